package com.ur.safety.boundaries.infrastructure;

import com.ur.injection.Builder;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.safety.DialogAnswer;
import com.ur.safety.LocalSetups;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.impl.SafetySettingsConversionStrategyTest;
import com.ur.safety.security.SafetyLock;

import gui.main.URGUI;
import gui.main.URGUITest;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertTrue;

/**
 * The G5 Planes screen in the program as bound (its own JVM: every binding registers its apply
 * workflow in the host's static event registry).
 */
public class G5BoundariesPanelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Restrict Elbow ticked on a confirmed plane, and nothing else, is confirmed by the user when
     * the controller reports it, and Confirm saves the installation with the elbow flag.
     */
    @Test
    public void elbowRestrictedAloneIsConfirmedAndSaved() throws Exception {
        // Binds the whole G5 program. Per the class note, this needs its own JVM.
        Builder builder = URGUI.bindServices(GenerationService.Generation.G5);
        Installation installation = SafetySettingsConversionStrategyTest.newCurrentInstallation(builder);
        File file = folder.newFile("elbow.installation");
        // Points the installation at the temporary file, which the final assertion reads after the
        // save.
        installation.setMetaData(new PersistanceMetaData("elbow", file));
        G5BoundariesPanel panel = builder.get(G5BoundariesPanel.class);
        // Unlocks safety so the plane controls accept input.
        builder.get(SafetyLock.class).unlockSafety();
        JList<?> planes = LocalSetups.find(panel, G5BoundariesPanel.SAFETY_PLANES_LIST, JList.class);
        Rectangle add = planes.getCellBounds(0, 0);
        // Releasing the mouse inside the first cell of the list adds a plane.
        planes.dispatchEvent(new MouseEvent(planes, MouseEvent.MOUSE_RELEASED, 0, 0, add.x + 1, add.y + 1, 1, false));
        LocalSetups.find(panel, G5BoundariesPanel.FEATURES_COMBO_BOX, JComboBox.class).setSelectedIndex(1);
        SafetySettingsLookupService lookup = builder.get(SafetySettingsLookupService.class);
        // Marks the settings as verified, so the new plane counts as a confirmed one.
        lookup.getSafetyComponent(VersionComponent.class).setVerified(true);

        URGUITest.find(panel, JCheckBox.class, "Restrict Elbow").doClick();
        // Arms the answer before the controller report below, which is where the confirm dialog
        // comes up.
        DialogAnswer.clickOnNextDialog(builder.get(SafetyTextResource.class).confirmChangesToTheSettingsAction());
        // The controller reporting the setup triggers the confirmation. Confirm then saves the
        // installation.
        lookup.getCaretaker().setSafetySetupFromController(lookup.getSafetySetup());

        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("plane0Elbow = true"));
    }
}
