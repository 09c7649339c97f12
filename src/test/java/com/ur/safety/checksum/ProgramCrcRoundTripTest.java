/*
 * Round-trips a safety crc through installation save, program save and program load on a G5
 * runtime. The test binds the text resource, the crc program component and the G5 program checksum
 * handler, then puts the robot in automatic mode through the safety IO source. Saving the
 * installation must store the setup's generated crc as the loaded crc. The program root's crc is
 * written into a map of attributes and into a minimal program file. Loading that file must be
 * accepted, and reading the attributes back must give the same crc.
 */
package com.ur.safety.checksum;

import static org.junit.Assert.assertEquals;

import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;
import com.ur.polyscope.program.ProgramComponent;
import com.ur.polyscope.program.ProgramRootNode;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.safety.AbstractProgramChecksumHandler;
import com.ur.safety.G5ProgramChecksumHandler;
import com.ur.safety.G5SafetyRuntime;
import com.ur.safety.LocalSetups;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.infrastructure.CrcComponentConversionStrategy;
import com.ur.view.constants.dev.OperationalMode;

import gui.installation.services.ProgramLookupService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saving the installation stores its safety crc; a program saved then carries that crc in its file,
 * and loading the file in automatic mode is accepted.
 */
public class ProgramCrcRoundTripTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private G5SafetyRuntime runtime;

    @After
    public void tearDown() throws Exception {
        runtime.stop();
    }

    @Test
    public void savedCrcTravelsWithTheProgram() throws Exception {
        runtime = new G5SafetyRuntime(folder.getRoot());
        runtime.injector.bindInstance(SafetyTextResource.class, LocalSetups.texts());
        runtime.injector.bindToExtensionPoint(ProgramComponent.class, CrcComponent.class);
        runtime.injector.bindClass(AbstractProgramChecksumHandler.class, G5ProgramChecksumHandler.class);
        UserAccessControl userAccessControl = runtime.injector.get(UserAccessControl.class);
        // The safety IO source is made active first so that the automatic mode set next is the one
        // in force.
        userAccessControl.setActive(OperationalModeSource.SAFETY_IO);
        userAccessControl.setOperationalMode(OperationalModeSource.SAFETY_IO, OperationalMode.AUTOMATIC);

        runtime.injector.get(InstallationSavedChecksumHandler.class).installationSaved();
        String crc = runtime.lookup().generateChecksum(runtime.setup);
        // installationSaved stores the crc of the current setup in the version component.
        assertEquals(crc, runtime.setup.getComponent(VersionComponent.class).getLoadedCRCValue());

        runtime.injector.get(AbstractProgramChecksumHandler.class).onPreProgramSave();
        ProgramRootNode root = runtime.injector.get(ProgramLookupService.class).getProgramRootNode();
        final Map<String, String> attributes = new HashMap<String, String>();
        // The writer captures attributes into the map and ignores option values.
        new CrcComponentConversionStrategy().writeToAttributes(root, new PersistWriter() {
            public void addValue(Options options) { }
            public void addAttribute(String name, String value) { attributes.put(name, value); }
        });
        File program = folder.newFile("saved.urp");
        // The file holds only the root element with its crcValue attribute.
        Files.write(program.toPath(), ("<URProgram crcValue=\"" + attributes.get("crcValue") + "\"/>").getBytes(StandardCharsets.UTF_8));

        // In automatic mode the load must pass; it is accepted if no exception is thrown.
        runtime.injector.get(AbstractProgramChecksumHandler.class).onPreProgramLoad(program);
        // The reader is served from the same map, not from the file, and has no options.
        CrcComponent read = (CrcComponent) new CrcComponentConversionStrategy().readFromAttributes(new PersistReader() {
            public Options getOptionsValue() { return null; }
            public String getStringAttribute(String name) { return attributes.get(name); }
        });
        assertEquals(crc, read.getCrcValue());
    }
}
