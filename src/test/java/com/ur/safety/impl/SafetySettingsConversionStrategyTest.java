/*
 * Binds the whole program for one generation with URGUI.bindServices, makes a new installation
 * current, changes its safety setup, saves it to a temporary file and loads it back. The tests
 * check equality, the loaded checksum against the lookup service, and the text form the setup
 * writes. The G5 plane test instead drives the boundaries panel's widgets and checks the
 * displacement across a reload, a revert and a file stripped of displacement lines.
 */
package com.ur.safety.impl;

import com.ur.injection.Builder;
import com.ur.injection.Injector;
import com.ur.math.Length;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.polyscope.installation.domain.PostCreateInstallation;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.safety.DialogAnswer;
import com.ur.safety.LocalSetups;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.io.AbstractSafetyIOConfiguration;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOInputFunction;
import com.ur.safety.safehome.SafeHomeConfiguration;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;

import gui.main.URGUI;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A changed safety setup saved into an installation file and loaded back, in the program as bound.
 * G3 runs first: a G5 binding leaves the tool sphere visualizer listening for loaded setups in
 * this JVM, and a G3 setup has no tool spheres (the program runs one generation only).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SafetySettingsConversionStrategyTest {

    /**
     * Each test gets a fresh folder, which is removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A new installation, finished and made current as the program does.
     */
    public static Installation newCurrentInstallation(Builder builder) {
        Installation installation = builder.get(Installation.class);
        // The builder is cast to Injector to reach the PostCreateInstallation extensions, and each
        // of them runs on the installation before it becomes current.
        for (PostCreateInstallation each : ((Injector) builder).getExtensions(PostCreateInstallation.class)) {
            each.postCreate(installation);
        }
        // setInstallation must return true for the installation to count as made current.
        assertTrue(builder.get(RobotInstallationSite.class).setInstallation(installation));
        return installation;
    }

    /**
     * Changes a limit, a plane and an input, saves the installation and loads it back; the loaded
     * setup equals the saved one and its crc is the lookup service's.
     */
    private SafetySetup saveChangedAndLoad(Builder builder, Installation installation) throws Exception {
        SafetySetup setup = installation.getComponent(SafetySetup.class);
        setup.getComponent(SafetyLimitsComponent.class).getReducedLimits().setMaxToolForce(110);
        BoundaryPlane plane = setup.getComponent(SafetyBoundaries.class).getBoundaryPlane(2);
        // The normal (0.6, 0, 0.8) has length 1 (0.36 + 0.64 = 1), and the distance is -0.25 m.
        plane.setPlaneParameters(new HessianNormalFormPlane(new Vector3(0.6, 0, 0.8), Length.from(-0.25, Length.Unit.SI)));
        plane.setSafetyMode(SafetyLimitMode.TRIGGER);
        plane.setName("Conveyor");
        // The input pair (2, 3) becomes the reduced-mode input; the G3 text form shows this as
        // reducedModeInputA = 2.
        setup.getComponent(SafetyIOConfiguration.class).setInput(new AbstractSafetyIOConfiguration.IOPair(2, 3), SafetyIOInputFunction.REDUCED_MODE);

        File file = folder.newFile("changed.installation");
        // The metadata points save at the temporary file, which the load below reads.
        installation.setMetaData(new PersistanceMetaData("changed", file));
        RobotInstallationPersistence.save(installation);
        SafetySetup loaded = RobotInstallationPersistence.load(file).getComponent(SafetySetup.class);

        SafetySettingsLookupService lookup = builder.get(SafetySettingsLookupService.class);
        String crc = loaded.getComponent(VersionComponent.class).getLoadedCRCValue();
        // The loaded setup equals the saved one, and the checksum the lookup service computes for
        // each equals the CRC stored in the loaded VersionComponent.
        assertTrue(loaded.completelyEquals(setup));
        assertEquals(lookup.generateChecksum(setup), crc);
        assertEquals(lookup.generateChecksum(loaded), crc);
        return loaded;
    }

    @Test
    public void g5InstallationIsLoadedAsSaved() throws Exception {
        Builder builder = URGUI.bindServices(GenerationService.Generation.G5);
        Installation installation = newCurrentInstallation(builder);
        SafetySetup setup = installation.getComponent(SafetySetup.class);
        // In the G5 text form this makes plane 2 end with 1, where the untouched planes end with
        // 0; the G3 form has no such fifth value.
        setup.getComponent(SafetyBoundaries.class).getBoundaryPlane(2).getExtension(BoundaryPlane.ElbowExtension.class).setElbowRestricted(true);
        setup.getComponent(WorkpieceConfiguration.class).setWorkpieces(Collections.singletonList(
                new Workpiece("Gripper", null, new Sphere(new Vector3(0, 0.02, 0.15), Length.from(0.06, Length.Unit.SI)))));
        setup.getComponent(SafeHomeConfiguration.class).setSafeHomePosition(new float[]{0, -1.57f, 1.2f, 0, 1.57f, 0});

        SafetySetup loaded = saveChangedAndLoad(builder, installation);

        assertEquals(ChecksumVersion.VERSION_5_5, loaded.getComponent(VersionComponent.class).getChecksumVersion());
        // After the reload, safe home reads as enabled once a position was set.
        assertTrue(loaded.getComponent(SafeHomeConfiguration.class).isEnabled());
        assertEquals("Conveyor", loaded.getComponent(SafetyBoundaries.class).getBoundaryPlane(2).getName());
        assertTrue(loaded.toString().contains("[ReducedModeTriggerPlanes]\nplane0 = [0.0, 0.0, 0.0, 0.0, 0]\nplane1 = [0.0, 0.0, 0.0, 0.0, 0]\n"
                + "plane2 = [0.6, 0.0, 0.8, -0.25, 1]\n"));
        assertTrue(loaded.toString().contains("[SafeHome]\nsafeHomePosition = [0.0, -1.57, 1.2, 0.0, 1.57, 0.0]\n"));
        // The loaded setup differs from the setup of the Installation the builder returns here.
        assertFalse(loaded.completelyEquals(builder.get(Installation.class).getComponent(SafetySetup.class)));
    }

    @Test
    public void g3InstallationIsLoadedAsSaved() throws Exception {
        Builder builder = URGUI.bindServices(GenerationService.Generation.G3);

        SafetySetup loaded = saveChangedAndLoad(builder, newCurrentInstallation(builder));

        // The G3 binding saves with VERSION_3_1.
        assertEquals(ChecksumVersion.VERSION_3_1, loaded.getComponent(VersionComponent.class).getChecksumVersion());
        String controllerForm = loaded.toString();
        assertTrue(controllerForm.contains("plane2 = [0.6, 0.0, 0.8, -0.25]\n"));
        assertTrue(controllerForm.contains("[SafetyIOConfiguration]\nemergencyStopInputA = 255\nemergencyStopInputB = 255\nreducedModeInputA = 2\n"));
        // A G3 setup writes no workpiece section.
        assertFalse(controllerForm.contains("[WorkpieceConfiguration]"));
    }

    /**
     * G5 Planes: plane 1 copied from Base and displaced by -150 mm. After a restart (the
     * installation saved and loaded) and after a revert to the controller's setup the screen shows
     * -150 and typing it again leaves the plane at -0.15 m; a file saved without displacements
     * loads with displacement 0.
     */
    @Test
    public void g5PlaneDisplacementIsShownAfterARestartAndARevert() throws Exception {
        Builder builder = URGUI.bindServices(GenerationService.Generation.G5);
        Installation installation = newCurrentInstallation(builder);
        G5BoundariesPanel panel = builder.get(G5BoundariesPanel.class);
        builder.get(SafetyLock.class).unlockSafety();
        JList<?> planes = LocalSetups.find(panel, G5BoundariesPanel.SAFETY_PLANES_LIST, JList.class);
        Rectangle add = planes.getCellBounds(0, 0);
        // A mouse release just inside cell 0 of the planes list adds the plane that later reads
        // back as plane 0.
        planes.dispatchEvent(new MouseEvent(planes, MouseEvent.MOUSE_RELEASED, 0, 0, add.x + 1, add.y + 1, 1, false));
        JComboBox<?> features = LocalSetups.find(panel, G5BoundariesPanel.FEATURES_COMBO_BOX, JComboBox.class);
        // Index 1 of the features box is Base, as the next line checks.
        features.setSelectedIndex(1);
        assertEquals("Base", features.getSelectedItem().toString());
        JTextField displacement = LocalSetups.find(panel, G5BoundariesPanel.DISPLACEMENT_FIELD, JTextField.class);
        displacement.setText("-150");
        displacement.postActionEvent();

        File file = folder.newFile("planes.installation");
        installation.setMetaData(new PersistanceMetaData("planes", file));
        RobotInstallationPersistence.save(installation);
        // Loading the saved file and making it current stands in for a restart; the field must
        // still show -150.0.
        assertTrue(builder.get(RobotInstallationSite.class).setInstallation(RobotInstallationPersistence.load(file)));
        assertEquals("-150.0", displacement.getText());

        SafetySettingsLookupService lookup = builder.get(SafetySettingsLookupService.class);
        // Queues the answer to the confirm dialog, which the steps that follow open.
        DialogAnswer.clickOnNextDialog(builder.get(SafetyTextResource.class).confirmChangesToTheSettingsAction());
        lookup.getCaretaker().setSafetySetupFromController(lookup.getSafetySetup());
        displacement.setText("-100");
        displacement.postActionEvent();
        // The -100 typed after the controller state was set is dropped by the revert, so the field
        // shows -150.0 again.
        lookup.getCaretaker().revertToControllerState();
        assertEquals("-150.0", displacement.getText());
        displacement.setText("-150");
        displacement.postActionEvent();
        BoundaryPlane plane = lookup.getSafetyComponent(SafetyBoundaries.class).getBoundaryPlane(0);
        // -150 typed in millimetres gives a plane distance of -0.15 m.
        assertEquals(-0.15, plane.getPlaneParameters().getDistanceToOrigin().asDouble(), 1e-9);

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Deletes every planeNDisplacement line from the saved file.
        Files.write(file.toPath(), text.replaceAll("plane\\dDisplacement = .*\n", "").getBytes(StandardCharsets.UTF_8));
        plane = RobotInstallationPersistence.load(file).getComponent(SafetySetup.class).getComponent(SafetyBoundaries.class).getBoundaryPlane(0);
        assertEquals(0, plane.getDisplacement(), 0);
        // Without displacement lines the displacement loads as 0, but the distance stays -0.15 m,
        // so the distance is stored apart from the displacement.
        assertEquals(-0.15, plane.getPlaneParameters().getDistanceToOrigin().asDouble(), 1e-9);
    }
}
