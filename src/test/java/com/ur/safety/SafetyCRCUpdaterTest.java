package com.ur.safety;

import com.ur.injection.Injector;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.polyscope.installation.domain.PostCreateInstallation;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.safety.checksum.VersionComponent;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;

import gui.main.URGUI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The command-line tool, run in a JVM of its own (it ends with System.exit), on a file saved
 * through the bundle.
 */
public class SafetyCRCUpdaterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Injector injector;
    private File file;

    @Before
    public void saveNewInstallation() {
        injector = (Injector) URGUI.bindServices(null);
        Installation installation = injector.get(Installation.class);
        for (PostCreateInstallation each : injector.getExtensions(PostCreateInstallation.class)) {
            each.postCreate(installation);
        }
        file = new File(folder.getRoot(), "test.installation");
        installation.setMetaData(new PersistanceMetaData("test", file));
        injector.get(RobotInstallationSite.class).setInstallation(installation);
        RobotInstallationPersistence.save(installation);
    }

    private static int runUpdater(File file) throws Exception {
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=false", "-Djava.library.path=/usr/lib/jni",
                "-cp", System.getProperty("java.class.path"), SafetyCRCUpdater.class.getName(), file.getPath())
                .inheritIO().start();
        boolean ended = process.waitFor(60, TimeUnit.SECONDS);
        process.destroyForcibly();
        assertTrue("the tool did not end", ended);
        return process.exitValue();
    }

    @Test
    public void editedSafetySettingsGetTheirCrc() throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Files.write(file.toPath(), text.replace("maxTcpSpeed = 1.5", "maxTcpSpeed = 1.2").getBytes(StandardCharsets.UTF_8));

        assertEquals(0, runUpdater(file));

        SafetySetup setup = RobotInstallationPersistence.load(file).getComponent(SafetySetup.class);
        String crc = setup.getComponent(VersionComponent.class).getLoadedCRCValue();
        assertEquals(injector.get(SafetySettingsLookupService.class).generateChecksum(setup), crc);
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("maxTcpSpeed = 1.2"));
        assertNotEquals(crc, text.replaceAll("(?s).*crc = (\\d+).*", "$1"));
    }

    @Test
    public void fileWithItsRightCrcIsLeftAsItWas() throws Exception {
        byte[] before = Files.readAllBytes(file.toPath());

        assertEquals(0, runUpdater(file));

        assertArrayEquals(before, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void missingFileEndsWithStatus1() throws Exception {
        assertEquals(1, runUpdater(new File(folder.getRoot(), "missing.installation")));
    }
}
