package gui.main;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.DashboardServer;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.Injector;
import com.ur.injection.ServicesBinder;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.RobotMode;
import com.ur.monitor.model.safety.SafetyStatus;
import com.ur.move.MoveTab;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.ControllerLink;
import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.geomfeature.BaseSpatialFeature;
import com.ur.polyscope.geomfeature.SpatialFeature;
import com.ur.polyscope.geomfeature.ToolSpatialFeature;
import com.ur.polyscope.immi.Immi;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationComponentConversionStrategy;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.installation.domain.PostCreateInstallation;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.polyscope.internaltcp.domain.TCPSettings;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.viewfacade.safety.SafetyOperationalModeIndicator;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.safety.SafetyTab;
import com.ur.swing.CardPanel;
import com.ur.swing.RenderingStrategy;
import com.ur.swing.ToolbarSite;
import com.ur.swing.card.GetCardClass;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.MenuExtension;
import com.ur.swing.extensible.VerticalPlacementExtension;
import com.ur.util.Predicate;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;
import com.ur.view.polyscope.persistence.installation.safehome.SafeHomeSettings;

import gui.installation.InstallationComponentProvider;
import gui.installation.RobotInstallationLookupService;
import gui.polyscope.setup.treenodes.SetupTreeContainer;
import gui.polyscope.setup.treenodes.geom.SetupFeatureContainerNode;
import gui.program.ProgramFileService;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.inject.Inject;
import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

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
     * services, starts the dashboard server, makes the start installation current, opens the main
     * window and then starts the controller link, so that the window's extensions (the checksum
     * label and button among them) hear the robot mode change the first robot state brings.
     */
    public static void main(String[] args) throws Exception {
        final GenerationService.Generation generation = args.length > 0 ? GenerationService.Generation.valueOf(args[0]) : GenerationService.Generation.G5;
        final Injector injector = (Injector) bindServices(generation);
        new DashboardServer(injector.getExtensions(DashBoardAction.class), DashboardServer.configuredPort()).start();
        startInstallation(injector);
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                openMainWindow(injector, generation);
            }
        });
        injector.get(ControllerLink.class).start();
        initialized = true;
    }

    /**
     * Makes the installation "default" of the installations directory current, or a new one when
     * there is none or it is refused.
     */
    static void startInstallation(Injector injector) throws IOException {
        File file = new File(RobotInstallationPersistence.installationsDirectory(), "default" + RobotInstallationPersistence.EXTENSION);
        RobotInstallationSite site = injector.get(RobotInstallationSite.class);
        if (file.isFile() && site.setInstallation(RobotInstallationPersistence.load(file))) {
            return;
        }
        Installation installation = injector.get(Installation.class);
        for (PostCreateInstallation each : injector.getExtensions(PostCreateInstallation.class)) {
            each.postCreate(installation);
        }
        site.setInstallation(installation);
    }

    /**
     * The plain main window: the header and menu-bar extensions on top, the cards in the middle; G3
     * has the setup tree on the left (the safety tab with its Misc setup tab, as the host enables it),
     * the tool bar below and an About entry in the header, G5 the installation menu on the left and
     * the operational-mode indicator beside the header's checksum button.
     */
    static JFrame openMainWindow(Injector injector, GenerationService.Generation generation) {
        final MainView mainView = injector.get(MainView.class);
        CardPanel.setScreenSwitcher(new CardPanel.ScreenSwitcher() {
            @Override
            public void switchTo(Class<? extends CardPanel> card, Object data) {
                mainView.show(card, data);
            }
        });
        JPanel header = new JPanel(new BorderLayout());
        JPanel headerMenu = menu(injector, "HeaderMenu", new JPanel(new FlowLayout(FlowLayout.LEFT)));
        header.add(headerMenu, BorderLayout.WEST);
        header.add(menu(injector, "MenuBar", new JPanel(new FlowLayout(FlowLayout.RIGHT))), BorderLayout.EAST);
        // The host's own entries between them: Move opens the Move card.
        JPanel entries = new JPanel();
        entries.add(new JButton(new AbstractAction("Move") {
            @Override
            public void actionPerformed(ActionEvent e) {
                mainView.show(MoveTab.class, null);
            }
        }));
        header.add(entries, BorderLayout.CENTER);
        JFrame frame = new JFrame("Teach pendant " + generation);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setJMenuBar(new JMenuBar());
        frame.getJMenuBar().add(programMenu(injector, frame, generation));
        frame.add(header, BorderLayout.NORTH);
        frame.add(mainView, BorderLayout.CENTER);
        if (generation == GenerationService.Generation.G3) {
            JTree tree = new JTree(injector.get(SetupTreeContainer.class).getRoot());
            tree.addTreeSelectionListener(new TreeSelectionListener() {
                @Override
                public void valueChanged(TreeSelectionEvent e) {
                    Object node = e.getPath().getLastPathComponent();
                    if (node instanceof GetCardClass) {
                        mainView.show(((GetCardClass) node).getCardClass(), null);
                    }
                }
            });
            // A click on the selected node, whose card another one (such as Move) has replaced, shows it again.
            tree.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                    Object node = path == null ? null : path.getLastPathComponent();
                    if (node instanceof GetCardClass && !mainView.isShown(((GetCardClass) node).getCardClass())) {
                        mainView.show(((GetCardClass) node).getCardClass(), null);
                    }
                }
            });
            frame.add(new JScrollPane(tree), BorderLayout.WEST);
            frame.add(injector.get(ToolbarSite.class), BorderLayout.SOUTH);
            injector.get(SafetyTab.class).enableMiscSetupTab(true);
            headerMenu.add(aboutButton(injector));
        } else {
            headerMenu.add(injector.get(SafetyOperationalModeIndicator.class).createIndicator());
            JPanel installationMenu = new JPanel();
            installationMenu.setLayout(new BoxLayout(installationMenu, BoxLayout.Y_AXIS));
            frame.add(new JScrollPane(menu(injector, "InstallationMenu", installationMenu)), BorderLayout.WEST);
        }
        frame.setSize(1280, 800);
        frame.setVisible(true);
        return frame;
    }

    /**
     * The About entry: a dialog of the "AboutInfo" placements by location, each beside its "title".
     */
    private static JButton aboutButton(final Injector injector) {
        return new JButton(new AbstractAction("About") {
            @Override
            public void actionPerformed(ActionEvent e) {
                List<VerticalPlacementExtension.PlacementContribution> placements = new ArrayList<VerticalPlacementExtension.PlacementContribution>();
                for (VerticalPlacementExtension each : injector.getExtensions(VerticalPlacementExtension.class)) {
                    Extension extension = each.getClass().getAnnotation(Extension.class);
                    if (extension != null && extension.value().equals("AboutInfo")) {
                        placements.add(each.create());
                    }
                }
                Collections.sort(placements, new Comparator<VerticalPlacementExtension.PlacementContribution>() {
                    @Override
                    public int compare(VerticalPlacementExtension.PlacementContribution a, VerticalPlacementExtension.PlacementContribution b) {
                        return Integer.compare(a.getLocation(), b.getLocation());
                    }
                });
                JPanel about = new JPanel(new GridLayout(0, 2, 10, 5));
                for (VerticalPlacementExtension.PlacementContribution each : placements) {
                    about.add(new JLabel((String) each.getComponent().getClientProperty("title")));
                    about.add(each.getComponent());
                }
                JOptionPane.showMessageDialog((Component) e.getSource(), about, "About", JOptionPane.PLAIN_MESSAGE);
            }
        });
    }

    /**
     * The program menu: a new program, and program files saved and opened through a file chooser
     * on the programs directory; G3 also sets the program mode (editable or read-only).
     */
    private static JMenu programMenu(final Injector injector, final JFrame frame, GenerationService.Generation generation) {
        final ProgramFileService programs = injector.get(ProgramFileService.class);
        ProgramFileService.programsDirectory().mkdirs();
        final JFileChooser chooser = new JFileChooser(ProgramFileService.programsDirectory());
        final JCheckBoxMenuItem readOnly = new JCheckBoxMenuItem("Read-only program");
        ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    if (e.getSource() == readOnly) {
                        injector.get(ProgramModeHolder.class).setMode(readOnly.isSelected() ? ProgramModeHolder.ProgramMode.ReadOnly : ProgramModeHolder.ProgramMode.Editable);
                    } else if (e.getActionCommand().equals("New program")) {
                        programs.newProgram();
                    } else if (e.getActionCommand().equals("Save program") && chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
                        programs.save(chooser.getSelectedFile());
                    } else if (e.getActionCommand().equals("Open program") && chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
                        programs.open(chooser.getSelectedFile());
                    }
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            }
        };
        JMenu menu = new JMenu("Program");
        for (String each : new String[] {"New program", "Save program", "Open program"}) {
            menu.add(each).addActionListener(listener);
        }
        if (generation == GenerationService.Generation.G3) {
            menu.add(readOnly).addActionListener(listener);
        }
        return menu;
    }

    /**
     * Fills the panel with the entries of the menu extensions marked with the extension point's
     * name, by group (groups in the order they first appear), each group's entries by location.
     */
    private static JPanel menu(Injector injector, String extensionPoint, JPanel panel) {
        Map<String, List<MenuExtension.MenuContribution>> groups = new LinkedHashMap<String, List<MenuExtension.MenuContribution>>();
        for (MenuExtension each : injector.getExtensions(MenuExtension.class)) {
            Extension extension = each.getClass().getAnnotation(Extension.class);
            if (extension != null && extension.value().equals(extensionPoint)) {
                MenuExtension.MenuContribution contribution = each.create();
                if (!groups.containsKey(contribution.getGroup())) {
                    groups.put(contribution.getGroup(), new ArrayList<MenuExtension.MenuContribution>());
                }
                groups.get(contribution.getGroup()).add(contribution);
            }
        }
        for (Map.Entry<String, List<MenuExtension.MenuContribution>> group : groups.entrySet()) {
            Collections.sort(group.getValue(), new Comparator<MenuExtension.MenuContribution>() {
                @Override
                public int compare(MenuExtension.MenuContribution a, MenuExtension.MenuContribution b) {
                    return Integer.compare(a.getLocation(), b.getLocation());
                }
            });
            if (panel.getLayout() instanceof BoxLayout && group.getKey() != null) {
                panel.add(new JLabel(group.getKey()));
            }
            for (MenuExtension.MenuContribution each : group.getValue()) {
                panel.add(each.createComponent(each.getAction()));
            }
        }
        return panel;
    }

    /**
     * Binds the bundle's services for a generation (null: the one the system property
     * {@link GenerationService#GENERATION_PROPERTY} names, default G5) and returns the builder.
     */
    public static Builder bindServices(GenerationService.Generation generation) {
        GenerationService.Generation chosen = generation != null ? generation
                : GenerationService.Generation.valueOf(System.getProperty(GenerationService.GENERATION_PROPERTY, "G5"));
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
            binder.bindClass(FeaturesLookup.class, InstallationFeatures.class);
            binder.bindToExtensionPoint(InstallationComponentProvider.class, Immi.Provider.class);
            binder.bindToExtensionPoint(InstallationComponentProvider.class, new InstallationComponentProvider<IOService>() {
                @Override
                public IOService createComponent() {
                    return new IOService();
                }
            });
            binder.bindToExtensionPoint(InstallationComponentProvider.class, new InstallationComponentProvider<SafeHomeSettings>() {
                @Override
                public SafeHomeSettings createComponent() {
                    return new SafeHomeSettings();
                }
            });
            binder.bindToExtensionPoint(InstallationComponentConversionStrategy.class, SafeHomeSettings.ConversionStrategy.class);
            binder.bindToExtensionPoint(InstallationComponentProvider.class, new InstallationComponentProvider<SetupFeatureContainerNode>() {
                @Override
                public SetupFeatureContainerNode createComponent() {
                    SetupFeatureContainerNode features = new SetupFeatureContainerNode();
                    features.addFeature(new BaseSpatialFeature("Base", true));
                    features.addFeature(new ToolSpatialFeature("Tool", true));
                    return features;
                }
            });
            binder.bindToExtensionPoint(InstallationComponentProvider.class, new InstallationComponentProvider<TCPSettings>() {
                @Override
                public TCPSettings createComponent() {
                    TCPSettings tcps = new TCPSettings();
                    tcps.addTCP(new TCP(UUID.randomUUID(), "TCP", new Pose6d()));
                    return tcps;
                }
            });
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

    /**
     * The host's feature lookup: the features of the current installation's feature container.
     */
    static final class InstallationFeatures implements FeaturesLookup {

        private final InstallationComponentLookup installation;

        @Inject
        InstallationFeatures(InstallationComponentLookup installation) {
            this.installation = installation;
        }

        private List<GeomFeature> features() {
            SetupFeatureContainerNode container = installation.getComponent(SetupFeatureContainerNode.class);
            return container == null ? Collections.<GeomFeature>emptyList() : container.getAllDefinedGeomFeatures();
        }

        @Override
        public GeomFeature getFeatureByUUID(UUID id) {
            for (GeomFeature each : features()) {
                if (each.getUUID().equals(id)) {
                    return each;
                }
            }
            return null;
        }

        @Override
        public Iterable<SpatialFeature> getFeaturesBy(Predicate<SpatialFeature> predicate) {
            List<SpatialFeature> result = new ArrayList<SpatialFeature>();
            for (GeomFeature each : features()) {
                if (each instanceof SpatialFeature && predicate.test((SpatialFeature) each)) {
                    result.add((SpatialFeature) each);
                }
            }
            return result;
        }
    }
}
