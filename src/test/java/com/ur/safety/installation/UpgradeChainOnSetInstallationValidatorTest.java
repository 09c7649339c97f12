/*
 * Builds the whole program for one generation with URGUI.bindServices, runs the post-create
 * extensions on the new installation and makes it current. Tests then save and reload
 * installations through a temporary folder and set them as current. A version 1.0 G3 file set
 * under G5 ends at version 5.5 and unverified once the conversion dialog is answered. A file with
 * one limit edited is refused. Initializing the robot on a new installation copies the bound joint
 * limits and saves default.installation. Name order runs the crc test first, then the upgrade,
 * then the new installation.
 */
package com.ur.safety.installation;

import com.ur.injection.Injector;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.polyscope.installation.domain.PostCreateInstallation;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.safety.DialogAnswer;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.monitor.model.JointType;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;

import gui.main.InitializeRobotListener;
import gui.main.URGUI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * Setting a loaded installation: the crc check and the upgrade chain; and a new installation.
 * G3 bindings come first: a G5 binding leaves the tool sphere visualizer listening for loaded
 * setups in this JVM, and a G3 setup has no tool spheres (the program runs one generation only).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpgradeChainOnSetInstallationValidatorTest {

    /**
     * Each test gets a fresh folder, deleted after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The program as bound, with a new installation current (as at start). */
    private static Injector injector(boolean g5) {
        // bindServices is typed as a Builder, so it is cast to reach Injector methods.
        Injector injector = (Injector) URGUI.bindServices(g5 ? GenerationService.Generation.G5 : GenerationService.Generation.G3);
        Installation installation = injector.get(Installation.class);
        // Each PostCreateInstallation extension completes the new installation before it is set,
        // as at start.
        for (PostCreateInstallation each : injector.getExtensions(PostCreateInstallation.class)) {
            each.postCreate(installation);
        }
        // setInstallation reports refusal with false; the starting installation must be accepted,
        // or later results would be read against the wrong current installation.
        assertTrue(injector.get(RobotInstallationSite.class).setInstallation(installation));
        return injector;
    }

    /** A G3 installation saved at checksum version 1.0. */
    private File savedAtVersion1() throws Exception {
        Installation installation = injector(false).get(Installation.class);
        // Lowering the checksum version before saving makes the file look old, so loading it runs
        // the upgrade chain.
        installation.getComponent(SafetySetup.class).getComponent(VersionComponent.class).setChecksumVersion(ChecksumVersion.VERSION_1_0);
        File file = folder.newFile("old.installation");
        // The metadata gives save its name and target file.
        installation.setMetaData(new PersistanceMetaData("old", file));
        RobotInstallationPersistence.save(installation);
        return file;
    }

    @Test
    public void loadedVersion1SetupIsUpgradedTo32ThenToG5() throws Exception {
        // Saved with G3 bindings, loaded with G5 ones, so setting it needs the generation
        // conversion.
        File file = savedAtVersion1();
        Injector g5 = injector(true);
        Installation loaded = RobotInstallationPersistence.load(file);

        // The answer is armed before setInstallation, which shows the confirm-conversion dialog.
        DialogAnswer.clickOnNextDialog(g5.get(SafetyTextResource.class).confirmConvertSafetyToG5Action());
        assertTrue(g5.get(RobotInstallationSite.class).setInstallation(loaded));

        VersionComponent version = loaded.getComponent(SafetySetup.class).getComponent(VersionComponent.class);
        assertEquals(ChecksumVersion.VERSION_5_5, version.getChecksumVersion());
        assertFalse(version.isVerified());
        assertEquals(loaded, g5.get(RobotInstallationSite.class).getInstallation());
    }

    @Test
    public void crcMismatchingSetupIsRefused() throws Exception {
        File file = savedAtVersion1();
        Injector g3 = injector(false);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The stored max TCP speed changes from 1.5 to 1.4 while the stored crc stays, so the
        // setup no longer matches it.
        Files.write(file.toPath(), text.replace("maxTcpSpeed = 1.5", "maxTcpSpeed = 1.4").getBytes(StandardCharsets.UTF_8));

        Installation loaded = RobotInstallationPersistence.load(file);

        assertFalse(g3.get(RobotInstallationSite.class).setInstallation(loaded));
        // The refused installation does not replace the current one.
        assertNotSame(loaded, g3.get(RobotInstallationSite.class).getInstallation());
    }

    @Test
    public void newInstallationGetsJointLimitsOfTheRobot() throws Exception {
        // Points the installations directory at the temporary folder, where the last assertion
        // looks for default.installation.
        System.setProperty("installations.dir", folder.getRoot().getPath());
        Injector g5 = injector(true);
        double[] min = {-1, -2, -3, -4, -5, -6};
        double[] max = {1, 2, 3, 4, 5, 6};
        // Bound after the program is built, so robot initialization reads these limits.
        g5.bindInstance(JointConfigurationSettings.class, new JointConfigurationSettings(max, min, max, false));

        g5.getExtensions(InitializeRobotListener.class).iterator().next().initializeRobot(true);

        SafetySetup setup = g5.get(RobotInstallationSite.class).getInstallation().getComponent(SafetySetup.class);
        SafetyLimitsComponent limits = setup.getComponent(SafetyLimitsComponent.class);
        // ELBOW is the third joint, so its minimum is min[2] = -3; WRIST3 is the sixth, so its
        // maximum is max[5] = 6.
        assertEquals(-3, limits.getMinimumJointLimit(JointType.ELBOW, true), 1e-9);
        assertEquals(6, limits.getMaximumJointLimit(JointType.WRIST3, false), 1e-9);
        // The crc recorded as loaded equals a fresh checksum of the same setup.
        assertEquals(g5.get(SafetySettingsLookupService.class).generateChecksum(setup),
                setup.getComponent(VersionComponent.class).getLoadedCRCValue());
        assertTrue(new File(folder.getRoot(), "default.installation").isFile());
    }
}
