/*
 * Checks that the G3 menu bar checksum label shows the controller setup's checksum and runs the
 * show-limits action when clicked. The test installs the 5.5 checksum generator globally, then
 * builds a safety setup from version, misc, IO, safe home, three-position enabling and workpiece
 * contributions. It adds default limits and boundaries and passes the setup to the label through a
 * controller lookup. The expected text comes from the same global generator, so label and
 * assertion agree on the algorithm.
 */
package com.ur.safety.checksum;

import com.ur.polyscope.controllerinterface.RobotModeListener;
import com.ur.polyscope.robot.configuration.RobotChecksum;
import com.ur.safety.ControllerSetups;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetyEndianConverter;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_5;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.hardware.SafetyMiscContribution;
import com.ur.safety.io.G5SafetyIOConfiguration;
import com.ur.safety.io.IOContribution;
import com.ur.safety.safehome.SafeHomeContribution;
import com.ur.safety.threepositionenabling.ThreePositionEnablingContribution;
import com.ur.safety.workpiece.domain.WorkpieceContribution;
import com.ur.safety.impl.SafetyTextResourceImpl;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.util.event.EventNotificationService;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The checksum label of the G3 menu bar shows the checksum of the controller's safety setup and
 * opens the active limits when clicked.
 */
public class SafetyChecksumMenuContributionTest {

    /**
     * Kept in a field so tearDown can unregister it after the test.
     */
    private SafetyChecksumMenuContribution label;

    /** The label listens through the static registry; later tests must not reach it. */
    @After
    public void tearDown() {
        EventNotificationService.unregister(label, SafetyChangeListener.class);
        EventNotificationService.unregister(label, RobotModeListener.class);
        // The generator is global, so it is reset to NULL for the next test.
        ChecksumGenerator.initializeChecksumGenerator(SafetyChecksumGenerator.NULL);
    }

    @Test
    public void labelShowsTheControllerChecksumAndOpensTheActiveLimits() {
        ChecksumGenerator.initializeChecksumGenerator(new SafetyChecksumGenerator_5_5(
                new SafetyEndianConverter.G5SafetyEndianConverter(), new RobotChecksum()));
        SafetySetup setup = new SafetySetup(new SafetyControlBoardVersionSite(), new HashSet<SafetySetupContribution>(Arrays.asList(
                new VersionContribution(new SafetyControlBoardVersionSite()), new SafetyMiscContribution(),
                new IOContribution(G5SafetyIOConfiguration::new), new SafeHomeContribution(),
                new ThreePositionEnablingContribution(), new WorkpieceContribution())));
        setup.setComponent(SafetyLimitsComponent.class, new SafetyLimitsComponent());
        setup.setComponent(SafetyBoundaries.class, new SafetyBoundaries());
        // A one-element array lets the anonymous action count clicks from inside its body.
        final int[] opened = {0};
        final Action showLimits = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                opened[0]++;
            }
        };

        // The factory ignores its parent argument and always returns the counting action.
        label = new SafetyChecksumMenuContribution(ControllerSetups.lookup(setup),
                parent -> showLimits, () -> true, new HelpIdAssigner(), new SafetyTextResourceImpl(Locale.ENGLISH));
        // A single click event, with a click count of 1, sent straight to the label.
        label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));

        String checksum = ChecksumGenerator.generateCheckSum(setup).toHTML();
        // Guards against an empty checksum, which any label text would contain.
        assertTrue(checksum.length() > 0);
        assertTrue(label.getText().contains(checksum));
        // One click must run the action exactly once.
        assertEquals(1, opened[0]);
    }
}
