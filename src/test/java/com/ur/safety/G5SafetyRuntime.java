/*
 * Sets system properties that point the controller directory and the controller host and port at a
 * loopback server socket. It then binds the G5 safety services in an injector and puts the
 * injected safety setup into an installation. An acceptor thread hands each incoming connection to
 * a reader thread, and each reader pushes the UTF-8 lines it reads into a shared queue. The
 * constructor returns only once the ControllerLink reports it is connected. Tests then read the
 * sent lines with linesReceived() and must call stop(), which stops the link and then closes the
 * socket, ending the acceptor loop.
 */
package com.ur.safety;

import com.ur.injection.Injector;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.ControllerLink;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationComponentConversionStrategy;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.safety.boundaries.domain.exposed.BoundariesContribution;
import com.ur.safety.checksum.VersionContribution;
import com.ur.safety.generallimits.domain.G5GeneralLimitsPersistence;
import com.ur.safety.generallimits.domain.GeneralLimitsPersistence;
import com.ur.safety.generallimits.domain.SafetyLimitsContribution;
import com.ur.safety.hardware.SafetyMiscContribution;
import com.ur.safety.impl.G5SafetySetupProvider;
import com.ur.safety.io.G5SafetyIOConfiguration;
import com.ur.safety.io.IOContribution;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.safehome.SafeHomeContribution;
import com.ur.safety.threepositionenabling.ThreePositionEnablingContribution;
import com.ur.safety.workpiece.domain.WorkpieceContribution;

import gui.installation.InstallationComponentProvider;
import gui.installation.RobotInstallationLookupService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

/**
 * The G5 safety services bound as ServiceBinderImpl binds them, an installation holding a G5 safety
 * setup, and a controller played on a loopback socket that records the lines it is sent.
 */
public class G5SafetyRuntime {

    public final Injector injector = new Injector();
    public final SafetySetup setup;
    private final ServerSocket controller;
    private final ControllerLink link;
    /**
     * Filled by reader threads and drained by the test thread, which is why a thread-safe blocking
     * queue is used.
     */
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();

    public G5SafetyRuntime(File controllerDirectory) throws Exception {
        System.setProperty("urcontrol.dir", controllerDirectory.getPath());
        // Port 0 makes the system pick a free port, and binding to loopback keeps the fake
        // controller local. 10 is the backlog of pending connections.
        controller = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        // The properties are set before anything is bound or the link is created, so they are
        // already in place when ControllerLink is obtained from the injector.
        System.setProperty(ControllerLink.HOST_SETTING, InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty(ControllerLink.PORT_SETTING, String.valueOf(controller.getLocalPort()));

        injector.bindClass(ControllerInterface.class, ControllerLink.class);
        injector.bindClass(InstallationComponentLookup.class, RobotInstallationLookupService.class);
        injector.bindClass(SafetySettingsLookupService.class, SafetySettingsLookupServiceImpl.class);
        injector.bindProvider(SafetySetup.class, G5SafetySetupProvider.class);
        injector.bindClass(SafetyEndianConverter.class, SafetyEndianConverter.G5SafetyEndianConverter.class);
        injector.bindClass(SafetyIOConfiguration.class, G5SafetyIOConfiguration.class);
        injector.bindClass(GeneralLimitsPersistence.class, G5GeneralLimitsPersistence.class);
        injector.bindProvider(JointConfigurationSettings.class, new Provider<JointConfigurationSettings>() {
            @Override
            public JointConfigurationSettings get() {
                // The same array serves as all three arguments. Each get() builds a fresh one, so
                // no two settings share it.
                double[] range = {2 * Math.PI, 2 * Math.PI, 2 * Math.PI, 2 * Math.PI, 2 * Math.PI, 2 * Math.PI};
                return new JointConfigurationSettings(range, range, range, false);
            }
        });
        // Contributions are added either as ready instances or as classes the injector builds.
        injector.bindToExtensionPoint(SafetySetupContribution.class, new SafetyMiscContribution());
        injector.bindToExtensionPoint(SafetySetupContribution.class, IOContribution.class);
        injector.bindToExtensionPoint(SafetySetupContribution.class, VersionContribution.class);
        injector.bindToExtensionPoint(SafetySetupContribution.class, BoundariesContribution.createG5Contribution());
        injector.bindToExtensionPoint(SafetySetupContribution.class, new WorkpieceContribution());
        injector.bindToExtensionPoint(SafetySetupContribution.class, SafetyLimitsContribution.class);
        injector.bindToExtensionPoint(SafetySetupContribution.class, SafeHomeContribution.class);
        injector.bindToExtensionPoint(SafetySetupContribution.class, ThreePositionEnablingContribution.class);

        // The installation has no component providers or conversion strategies. It holds just the
        // injected safety setup and becomes the current installation through
        // RobotInstallationSite.
        Installation installation = new Installation(Collections.<InstallationComponentProvider>emptySet(),
                Collections.<InstallationComponentConversionStrategy>emptySet());
        setup = injector.get(SafetySetup.class);
        installation.setComponent(setup);
        injector.get(RobotInstallationSite.class).setInstallation(installation);

        // Every connection is read: a link left running elsewhere may reach this port first.
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loops until accept() throws, which happens when stop() closes the server
                    // socket. Being a daemon thread, it never keeps the JVM alive.
                    while (true) {
                        read(controller.accept());
                    }
                } catch (Exception e) {
                    // The controller was stopped.
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        link = injector.get(ControllerLink.class);
        link.start();
        // Polls every 10 ms with no timeout, so a link that never connects hangs the constructor.
        while (!link.isConnected()) {
            Thread.sleep(10);
        }
    }

    /**
     * Each connection gets its own daemon reader. It adds lines until the stream ends or reading
     * fails, for example once the link closes its end.
     */
    private void read(final Socket connection) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        received.add(line);
                    }
                } catch (Exception e) {
                    // The link was stopped.
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    public SafetySettingsLookupService lookup() {
        return injector.get(SafetySettingsLookupService.class);
    }

    /** A copy of the given setup, as the controller would report it back. */
    public SafetySetup copyOf(SafetySetup original) {
        Options options = new Options();
        original.copyTo(options);
        SafetySetup copy = injector.get(SafetySetup.class);
        copy.readFrom(options);
        return copy;
    }

    /** The lines the controller received, waiting up to five seconds for the expected count. */
    public List<String> linesReceived(int expected) throws InterruptedException {
        List<String> lines = new ArrayList<String>();
        long end = System.currentTimeMillis() + 5000;
        while (lines.size() < expected && System.currentTimeMillis() < end) {
            String line = received.poll(50, TimeUnit.MILLISECONDS);
            if (line != null) {
                lines.add(line);
            }
        }
        received.drainTo(lines);
        return lines;
    }

    public void stop() throws Exception {
        // The link stops first, then the socket closes, which ends the accept loop in the acceptor
        // thread.
        link.stop();
        controller.close();
    }
}
