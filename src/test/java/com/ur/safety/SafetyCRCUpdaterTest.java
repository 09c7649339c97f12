/*
 * Saves a fresh installation through the bundle's own services, optionally edits a safety value in
 * the saved text, and runs SafetyCRCUpdater on it in a child JVM. The test then checks the exit
 * status and the file. When it reloads the file, it compares the stored crc with a checksum
 * computed by the injector kept from saving. Methods run in name order, so
 * aG3FileNamedByTheGenerationPropertyKeepsItsVersion sorts before editedSafetySettingsGetTheirCrc
 * and runs first, as the class comment requires.
 */
package com.ur.safety;

import com.ur.injection.Injector;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.polyscope.installation.domain.PostCreateInstallation;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.safety.checksum.VersionComponent;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;

import gui.main.URGUI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The command-line tool, run in a JVM of its own (it ends with System.exit), on a file saved
 * through the bundle. The G3 case runs first: a G5 binding leaves the tool sphere visualizer
 * listening for loaded setups in this JVM, and a G3 setup has no tool spheres.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SafetyCRCUpdaterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept from the last save so the test can compute the expected checksum with the same
     * bindings.
     */
    private Injector injector;

    private File saveNewInstallation(GenerationService.Generation generation, String name) {
        // The given generation, possibly null, is passed straight to bindServices. Post-create
        // extensions then run before saving, so the file holds a fully initialized installation.
        injector = (Injector) URGUI.bindServices(generation);
        Installation installation = injector.get(Installation.class);
        for (PostCreateInstallation each : injector.getExtensions(PostCreateInstallation.class)) {
            each.postCreate(installation);
        }
        File saved = new File(folder.getRoot(), name + ".installation");
        // The metadata carries the target file, which is where save() writes.
        installation.setMetaData(new PersistanceMetaData(name, saved));
        injector.get(RobotInstallationSite.class).setInstallation(installation);
        RobotInstallationPersistence.save(installation);
        return saved;
    }

    private static int runUpdater(File file, String... properties) throws Exception {
        // Uses the running JVM's java binary and class path, so the child sees the same classes.
        // Extra properties go before -cp so they are read as JVM options and not as program
        // arguments.
        List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=false", "-Djava.library.path=/usr/lib/jni"));
        command.addAll(Arrays.asList(properties));
        command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), SafetyCRCUpdater.class.getName(), file.getPath()));
        Process process = new ProcessBuilder(command).inheritIO().start();
        // Waits at most 60 seconds. destroyForcibly ends a hung tool, and the assertion comes
        // before exitValue(), which would throw for a process still running.
        boolean ended = process.waitFor(60, TimeUnit.SECONDS);
        process.destroyForcibly();
        assertTrue("the tool did not end", ended);
        return process.exitValue();
    }

    @Test
    public void editedSafetySettingsGetTheirCrc() throws Exception {
        File file = saveNewInstallation(null, "test");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Changes one safety value directly in the text, so the stored crc no longer matches the
        // settings. If the saved text lacks this exact string, nothing is replaced.
        Files.write(file.toPath(), text.replace("maxTcpSpeed = 1.5", "maxTcpSpeed = 1.2").getBytes(StandardCharsets.UTF_8));

        assertEquals(0, runUpdater(file));

        SafetySetup setup = RobotInstallationPersistence.load(file).getComponent(SafetySetup.class);
        String crc = setup.getComponent(VersionComponent.class).getLoadedCRCValue();
        assertEquals(injector.get(SafetySettingsLookupService.class).generateChecksum(setup), crc);
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("maxTcpSpeed = 1.2"));
        // With dotall on and a greedy leading match, the expression captures the digits after the
        // last "crc = " in the original text, and that old crc must differ from the new one.
        assertNotEquals(crc, text.replaceAll("(?s).*crc = (\\d+).*", "$1"));
    }

    @Test
    public void fileWithItsRightCrcIsLeftAsItWas() throws Exception {
        File file = saveNewInstallation(null, "test");
        byte[] before = Files.readAllBytes(file.toPath());

        assertEquals(0, runUpdater(file));

        // An installation whose crc already matches must be written back byte for byte, or not
        // rewritten at all.
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aG3FileNamedByTheGenerationPropertyKeepsItsVersion() throws Exception {
        File g3 = saveNewInstallation(GenerationService.Generation.G3, "g3");
        byte[] before = Files.readAllBytes(g3.toPath());
        String generation = "-D" + GenerationService.GENERATION_PROPERTY + "=G3";

        // With the generation property set to G3, an unedited G3 file stays byte-identical.
        assertEquals(0, runUpdater(g3, generation));
        assertArrayEquals(before, Files.readAllBytes(g3.toPath()));

        String text = new String(before, StandardCharsets.UTF_8);
        Files.write(g3.toPath(), text.replace("maxTcpSpeed = 1.5", "maxTcpSpeed = 1.2").getBytes(StandardCharsets.UTF_8));
        assertEquals(0, runUpdater(g3, generation));
        SafetySetup setup = RobotInstallationPersistence.load(g3).getComponent(SafetySetup.class);
        assertEquals(injector.get(SafetySettingsLookupService.class).generateChecksum(setup), setup.getComponent(VersionComponent.class).getLoadedCRCValue());
        // After the edit the crc is regenerated, but the checksum version must stay the G3 value
        // 3.1.
        assertEquals("3.1", setup.getComponent(VersionComponent.class).getChecksumVersion().toString());
    }

    @Test
    public void missingFileEndsWithStatus1() throws Exception {
        // A file that does not exist must end the tool with status 1.
        assertEquals(1, runUpdater(new File(folder.getRoot(), "missing.installation")));
    }
}
