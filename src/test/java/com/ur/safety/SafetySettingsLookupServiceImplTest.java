/*
 * Checks that applying an altered safety setup writes safety.conf and .tcp.conf into a temporary
 * folder and then sends two commands to the safety board. A G5SafetyRuntime built over the folder
 * supplies the setup, the lookup service and the lines it receives. The caretaker compares the
 * live setup with the controller copy it was handed, which is why the copy must be set before any
 * edit.
 */
package com.ur.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.safety.SafetySettingsCaretaker.AskUserToApply;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SafetySettingsLookupServiceImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A new runtime is made over each test's temporary folder and stopped in tearDown.
     */
    private G5SafetyRuntime runtime;

    @Before
    public void setUp() throws Exception {
        runtime = new G5SafetyRuntime(folder.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        runtime.stop();
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void applyingAChangedSetupWritesBothFilesThenRestartsTheSafetyBoard() throws Exception {
        SafetySetup setup = runtime.setup;
        SafetySettingsCaretaker caretaker = runtime.lookup().getCaretaker();
        // The caretaker gets a copy of the setup as the controller's, so the live setup starts
        // unaltered, and any later edit to it shows up as a difference.
        caretaker.setSafetySetupFromController(runtime.copyOf(setup));
        assertFalse(caretaker.hasSafetySetupBeenAltered());
        // Raising the normal maximum tool speed is the single change that makes the setup count as
        // altered.
        setup.getComponent(SafetyLimitsComponent.class).getNormalLimits().setMaxToolSpeed(1.0);
        assertTrue(caretaker.hasSafetySetupBeenAltered());

        // NoConfirmation applies without asking the user. The call returns true once the changes
        // have been applied.
        assertTrue(caretaker.applyChangesToController(AskUserToApply.NoConfirmation, false));

        ChecksumVersion version = setup.getComponent(VersionComponent.class).getChecksumVersion();
        // safety.conf must be the setup's own text followed by a Checksum section holding the
        // generated checksum and the checksum version's major and minor numbers, each line ending
        // in a newline.
        assertEquals(setup.writeAsString() + "[Checksum]\nsafetyParameters = " + runtime.lookup().generateChecksum(setup)
                + "\nmajorVersion = " + version.getMajor() + "\nminorVersion = " + version.getMinor() + "\n", read("safety.conf"));
        // The normal maximum tool speed is written under the key maxTcpSpeed.
        assertTrue(read("safety.conf").contains("maxTcpSpeed = 1.0"));
        assertEquals(setup.getComponent(SafetyBoundaries.class).createTCPSettings(), read(".tcp.conf"));
        // The runtime must have received exactly these two lines, in this order.
        assertEquals(Arrays.asList("power off", "restart scb"), runtime.linesReceived(2));
    }
}
