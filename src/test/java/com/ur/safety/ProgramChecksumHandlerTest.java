/*
 * Checks how the G5 and G3 checksum handlers treat a program file whose stored crc differs from
 * the installation's crc of 1234. In automatic mode (G3: read-only mode), loading throws an
 * ErrorMessageException and no dialog is shown. In manual mode (G3: default mode), a dialog warns
 * and the program is marked changed. Texts come from LocalSetups.texts(), so messages equal their
 * keys. The error dialog creator records each shown message in a list the tests inspect.
 */
package com.ur.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ur.i18n.TextResource;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.program.ProgramComponent;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.CrcComponent;
import com.ur.safety.checksum.VersionComponent;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.view.constants.dev.OperationalMode;

import gui.installation.services.ProgramLookupService;
import gui.polyscope.SaveProgramService;
import gui.program.ErrorMessageException;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A program whose stored crc differs from the installation's safety crc is refused in automatic
 * mode (G3: a read-only program) and only warned about in manual mode.
 */
public class ProgramChecksumHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit builds a new instance per test, so this list starts empty in each test.
     */
    private final List<String> errorsShown = new ArrayList<String>();
    private final UserAccessControl userAccessControl = new UserAccessControl();
    private final SaveProgramService saveProgramService = new SaveProgramService();
    private final ProgramLookupService programs = new ProgramLookupService(Collections.<ProgramComponent>singleton(new CrcComponent()));
    private final ErrorDialogCreator errors = new ErrorDialogCreator() {
        @Override
        public void showErrorDialog(ErrorMessage message, Component parent) {
            errorsShown.add(message.getText());
        }
    };
    private InstallationComponentLookup installation;
    private G5ProgramChecksumHandler handler;

    @Before
    public void setUp() {
        VersionComponent version = new VersionComponent(ChecksumVersion.VERSION_5_5, true);
        version.setCRCValue("1234");
        installation = LocalSetups.installation(ControllerSetups.setupWith(version));
        handler = new G5ProgramChecksumHandler(programs, installation, userAccessControl, errors, LocalSetups.texts(),
                new TextResource(), saveProgramService);
        // The operational mode is taken from the safety I/O source, the same source each test sets
        // its mode on.
        userAccessControl.setActive(OperationalModeSource.SAFETY_IO);
    }

    private File program(String crc) throws Exception {
        File file = folder.newFile();
        // Writes the smallest program text carrying a crcValue attribute, so only the crc varies
        // between cases.
        Files.write(file.toPath(), ("<URProgram name=\"p\" crcValue=\"" + crc + "\"><children/></URProgram>").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void differentCrcIsRefusedInAutomaticMode() throws Exception {
        userAccessControl.setOperationalMode(OperationalModeSource.SAFETY_IO, OperationalMode.AUTOMATIC);
        // A matching crc of 1234 must load without throwing, so the later refusal comes from the
        // mismatch alone.
        handler.onPreProgramLoad(program("1234"));
        try {
            handler.onPreProgramLoad(program("999"));
            fail("loaded");
        } catch (ErrorMessageException e) {
            assertEquals("crcMismatchAutomatic", e.getErrorMessage().getText());
        }
        // A refusal is reported only through the exception, not through a dialog.
        assertTrue(errorsShown.isEmpty());
    }

    @Test
    public void differentCrcIsWarnedInManualModeAndMarksTheProgramChanged() throws Exception {
        userAccessControl.setOperationalMode(OperationalModeSource.SAFETY_IO, OperationalMode.MANUAL);
        handler.onPreProgramLoad(program("999"));
        // Marking the program changed is expected only after this post-new-program step, following
        // the warning at load.
        handler.onPostPostNewProgram(programs.getProgramRootNode());

        assertEquals(Collections.singletonList("crcMismatchManual"), errorsShown);
        assertTrue(saveProgramService.isProgramChanged());
    }

    @Test
    public void g3RefusesADifferentCrcOnlyWhenTheProgramIsReadOnly() throws Exception {
        ProgramModeHolder modes = new ProgramModeHolder();
        G3ProgramChecksumHandler g3 = new G3ProgramChecksumHandler(programs, installation, modes, errors, LocalSetups.texts(),
                new TextResource(), saveProgramService);
        // In the holder's default mode, G3 only warns, as in G5 manual mode.
        g3.onPreProgramLoad(program("999"));
        assertEquals(Collections.singletonList("crcMismatchManual"), errorsShown);

        modes.setMode(ProgramModeHolder.ProgramMode.ReadOnly);
        try {
            g3.onPreProgramLoad(program("999"));
            fail("loaded");
        } catch (ErrorMessageException e) {
            assertEquals("crcMismatchAutomatic", e.getErrorMessage().getText());
        }
    }
}
