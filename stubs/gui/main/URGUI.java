package gui.main;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.DashboardServer;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.Injector;
import com.ur.injection.ServicesBinder;
import com.ur.monitor.model.RobotMode;
import com.ur.monitor.model.safety.SafetyStatus;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.ControllerLink;
import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.swing.RenderingStrategy;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;

import gui.installation.RobotInstallationLookupService;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the host program's main class. {@link #bindServices} starts an embedded OSGi framework
 * (Felix) with the generation as a framework property, starts the bundle's {@code Bundle-Activator}
 * (read from its {@code META-INF/MANIFEST.MF}) on the framework's context, then binds and loads every
 * registered {@link ServicesBinder} on one injector, after the host stand-ins' own bindings.
 */
public final class URGUI {

    /** Symbolic name of the bundle whose manifest names the activator. */
    static final String BUNDLE_SYMBOLIC_NAME = "com.ur.safety";

    private static volatile boolean initialized;
    private static final List<Framework> frameworks = new ArrayList<Framework>();

    private URGUI() {
    }

    /**
     * True once the main window is up.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Starts the program: args[0] is the generation (G3 or G5, default G5). Binds the bundle's
     * services, starts the controller link and the dashboard server, and opens the main window.
     */
    public static void main(String[] args) throws Exception {
        GenerationService.Generation generation = args.length > 0 ? GenerationService.Generation.valueOf(args[0]) : null;
        Injector injector = (Injector) bindServices(generation);
        injector.get(ControllerLink.class).start();
        DashboardServer dashboardServer = new DashboardServer(injector.getExtensions(DashBoardAction.class), DashboardServer.configuredPort());
        dashboardServer.start();
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                JFrame frame = new JFrame("Teach pendant");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(1024, 768);
                frame.setVisible(true);
            }
        });
        initialized = true;
    }

    /**
     * Binds the bundle's services for a generation (null: G5) and returns the builder.
     */
    public static Builder bindServices(GenerationService.Generation generation) {
        GenerationService.Generation chosen = generation == null ? GenerationService.Generation.G5 : generation;
        try {
            Map<String, Object> configuration = new HashMap<String, Object>();
            configuration.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix-cache").toString());
            configuration.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
            configuration.put(GenerationService.GENERATION_PROPERTY, chosen.name());
            Framework framework = new Felix(configuration);
            framework.start();
            synchronized (frameworks) {
                frameworks.add(framework);
            }
            BundleContext context = framework.getBundleContext();

            BundleActivator activator = (BundleActivator) Class.forName(bundleActivatorName())
                    .getDeclaredConstructor().newInstance();
            activator.start(context);

            List<ServicesBinder> binders = new ArrayList<ServicesBinder>();
            binders.add(new HostServices());
            binders.addAll(registeredBinders(context));

            Injector injector = new Injector();
            for (ServicesBinder binder : binders) {
                binder.bind(injector);
            }
            for (ServicesBinder binder : binders) {
                binder.load(injector);
            }
            return injector;
        } catch (Exception e) {
            throw new IllegalStateException("Binding the bundle's services failed", e);
        }
    }

    private static List<ServicesBinder> registeredBinders(BundleContext context) throws Exception {
        ServiceReference<?>[] references = context.getServiceReferences(ServicesBinder.class.getName(), null);
        List<ServicesBinder> binders = new ArrayList<ServicesBinder>();
        if (references == null) {
            return binders;
        }
        // In registration order.
        Arrays.sort(references, new Comparator<ServiceReference<?>>() {
            @Override
            public int compare(ServiceReference<?> a, ServiceReference<?> b) {
                return Long.compare((Long) a.getProperty(Constants.SERVICE_ID), (Long) b.getProperty(Constants.SERVICE_ID));
            }
        });
        for (ServiceReference<?> reference : references) {
            binders.add((ServicesBinder) context.getService(reference));
        }
        return binders;
    }

    /**
     * The Bundle-Activator of the bundle's manifest on the class path.
     */
    static String bundleActivatorName() throws IOException {
        Enumeration<URL> manifests = URGUI.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            InputStream in = manifests.nextElement().openStream();
            try {
                Attributes attributes = new Manifest(in).getMainAttributes();
                String symbolicName = attributes.getValue(Constants.BUNDLE_SYMBOLICNAME);
                String activator = attributes.getValue(Constants.BUNDLE_ACTIVATOR);
                if (activator != null && symbolicName != null && symbolicName.trim().startsWith(BUNDLE_SYMBOLIC_NAME)) {
                    return activator.trim();
                }
            } finally {
                in.close();
            }
        }
        throw new IllegalStateException("No manifest of bundle " + BUNDLE_SYMBOLIC_NAME + " names a Bundle-Activator");
    }

    /**
     * The host stand-ins' own bindings for the host services the bundle injects. The bundle's binders
     * come after these and may replace them.
     */
    static final class HostServices implements ServicesBinder {

        @Override
        public void bind(Binder binder) {
            ControllerLink.Streams streams = new ControllerLink.Streams();
            binder.bindInstance(ControllerLink.Streams.class, streams);
            binder.bindSource(SafetyStatus.class, streams.safetyStatus);
            binder.bindSource(RobotMode.class, streams.robotMode);
            binder.bindSource(AdditionalInfo.class, streams.additionalInfo);
            binder.bindClass(ControllerInterface.class, ControllerLink.class);
            binder.bindClass(HMCInterface.class, ControllerLink.class);
            binder.bindClass(InstallationComponentLookup.class, RobotInstallationLookupService.class);
            binder.bindInstanceWithName(RenderingStrategy.class, new RenderingStrategy() {
                @Override
                public String getText(Object value) {
                    return value instanceof TCP ? ((TCP) value).getName() : String.valueOf(value);
                }
            }, "tcp-renderer");
        }

        @Override
        public void load(Builder builder) {
            RobotInstallationPersistence.useBuilder(builder);
        }
    }
}
