/*
 * Registers the safety module's services with the injection framework and then starts its
 * listeners, splitting the work by the robot generation given to the constructor. bind() maps
 * interfaces to implementations, adds contributions to extension points and binds a few providers
 * and pre-built instances, and then calls bindG3 or bindG5. load() obtains objects from the
 * Builder, registers most of them as event listeners, and then calls loadG3 or loadG5 on the same
 * generation test. load relies on bindings that bind made for the same generation, for example
 * AbstractProgramChecksumHandler, which only the two generation-specific bind methods map to a
 * concrete class. The generation is the only state held across calls.
 */
package com.ur.safety;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.lang.react.Broadcaster;
import com.ur.log.logentry.robotmessage.RobotMessageConsumer;
import com.ur.log.logentry.robotmessage.RobotMessageListener;
import com.ur.log.logentry.robotmessage.RobotMessagePreprocessor;
import com.ur.move.JointPositionMessageProvider;
import com.ur.move.MoveTabPointStrategy;
import com.ur.polyscope.controllerinterface.MessageConsumer;
import com.ur.polyscope.controllerinterface.RobotStatePackageConsumer;
import com.ur.polyscope.installation.InstallationComponent;
import com.ur.polyscope.installation.InstallationComponentConversionStrategy;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.polyscope.installation.domain.PostCreateInstallation;
import com.ur.polyscope.installation.domain.PostSetInstallation;
import com.ur.polyscope.installation.domain.SetInstallationValidator;
import com.ur.polyscope.pin.ConfigurableName;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.polyscope.program.ProgramComponent;
import com.ur.polyscope.robot.configuration.joint.JointPositionRangeProvider;
import com.ur.polyscope.robot.configuration.joint.JointTolerances;
import com.ur.polyscope.safety.checksum.ChecksumService;
import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.polyscope.viewfacade.safety.SafeHomeConfigurationFacade;
import com.ur.polyscope.viewfacade.safety.SafetyOperationalModeIndicator;
import com.ur.polyscope.viewfacade.security.PrivilegeChangeNotifier;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.boundaries.domain.BoundariesPersistence;
import com.ur.safety.boundaries.domain.BoundariesToHTMLConverter;
import com.ur.safety.boundaries.domain.BoundaryMessageParser;
import com.ur.safety.boundaries.domain.G3BoundaryMessageParser;
import com.ur.safety.boundaries.domain.G5BoundaryMessageParser;
import com.ur.safety.boundaries.domain.exposed.BoundariesContribution;
import com.ur.safety.boundaries.externalapi.BoundariesPresenter;
import com.ur.safety.boundaries.externalapi.BoundaryInputBinder;
import com.ur.safety.boundaries.externalapi.BoundaryInputBinderImpl;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneDistanceStrategy;
import com.ur.safety.boundaries.externalapi.G3BoundaryPlaneDistanceStrategy;
import com.ur.safety.boundaries.externalapi.G5BoundaryPlaneDistanceStrategy;
import com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy;
import com.ur.safety.boundaries.infrastructure.Boundaries3DViewPanel;
import com.ur.safety.boundaries.infrastructure.BoundariesPanel;
import com.ur.safety.boundaries.infrastructure.BoundaryPlanesProximityVisualizer;
import com.ur.safety.boundaries.infrastructure.ElbowSphereProximityVisualizer;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.boundaries.infrastructure.PlanesMenuExtension;
import com.ur.safety.boundaries.infrastructure.ToolDirectionProximityVisualizer;
import com.ur.safety.boundaries.infrastructure.ToolDirectionVisualizer;
import com.ur.safety.boundaries.infrastructure.ToolOrientationBoundaryProximityVisualizer;
import com.ur.safety.checksum.ChecksumServiceImpl;
import com.ur.safety.checksum.CrcComponent;
import com.ur.safety.checksum.InstallationSavedChecksumHandler;
import com.ur.safety.checksum.SafetyChecksumMenuContribution;
import com.ur.safety.checksum.VersionContribution;
import com.ur.safety.checksum.infrastructure.CrcComponentConversionStrategy;
import com.ur.safety.controllerinterface.G3ParsersProvider;
import com.ur.safety.controllerinterface.G5ParsersProvider;
import com.ur.safety.controllerinterface.SafetyComplianceTolerancesMessageConsumer;
import com.ur.safety.controllerinterface.SafetyModeMessageConsumer;
import com.ur.safety.controllerinterface.SafetyRequestFromController;
import com.ur.safety.controllerinterface.SafetySetupBroadcastMessageConsumer;
import com.ur.safety.controllerinterface.SafetySetupMessage;
import com.ur.safety.controllerinterface.SafetyVersionMessageConsumer;
import com.ur.safety.controllerinterface.impl.SafetyRequestFromControllerImpl;
import com.ur.safety.dashboardservercontributions.CloseSafetyMessageAction;
import com.ur.safety.dashboardservercontributions.DebugSafetyAction;
import com.ur.safety.dashboardservercontributions.ElbowRadiusAction;
import com.ur.safety.dashboardservercontributions.FileUpdatedOnControllerVerifier;
import com.ur.safety.dashboardservercontributions.FireSafetyModeInRobotStateAction;
import com.ur.safety.dashboardservercontributions.RestartSafetyAction;
import com.ur.safety.dashboardservercontributions.SafetyModeAction;
import com.ur.safety.dashboardservercontributions.SafetyStatusAction;
import com.ur.safety.dashboardservercontributions.UnlockSafetyAction;
import com.ur.safety.generallimits.domain.G3GeneralLimitsPersistence;
import com.ur.safety.generallimits.domain.G3ModeLimitsParser;
import com.ur.safety.generallimits.domain.G5GeneralLimitsPersistence;
import com.ur.safety.generallimits.domain.G5ModeLimitsParser;
import com.ur.safety.generallimits.domain.GeneralLimitsPersistence;
import com.ur.safety.generallimits.domain.ModeLimitsParser;
import com.ur.safety.generallimits.domain.SafetyLimitsContribution;
import com.ur.safety.generallimits.externalapi.GeneralLimitsInputBinder;
import com.ur.safety.generallimits.externalapi.GeneralLimitsInputBinderImpl;
import com.ur.safety.generallimits.externalapi.GeneralLimitsPresenter;
import com.ur.safety.generallimits.externalapi.SafetyMaxForceProvider;
import com.ur.safety.generallimits.infrastructure.G3GeneralLimitsHtmlRenderer;
import com.ur.safety.generallimits.infrastructure.G5GeneralLimitsHtmlRenderer;
import com.ur.safety.generallimits.infrastructure.G5RobotLimitsPanel;
import com.ur.safety.generallimits.infrastructure.GeneralLimitsPanel;
import com.ur.safety.generallimits.infrastructure.RobotLimitsMenuExtension;
import com.ur.safety.hardware.SafetyMiscContribution;
import com.ur.safety.impl.G5SafetySetupProvider;
import com.ur.safety.impl.G5SafetyShowIcon;
import com.ur.safety.impl.ReloadOnSafetyLoaded;
import com.ur.safety.impl.ReloadOnSafetyLoadedListener;
import com.ur.safety.impl.SafetyButtonFactoryImpl;
import com.ur.safety.impl.SafetySettingsConversionStrategy;
import com.ur.safety.impl.SafetyTextResourceImpl;
import com.ur.safety.impl.SynchronizeWithSafetyOperationalMode;
import com.ur.safety.installation.CreateDefaultSafetyOnInitializeRobotListener;
import com.ur.safety.installation.FinalizeCreationOfSafety;
import com.ur.safety.installation.JointPositionRobotCompatibilityValidator;
import com.ur.safety.installation.NotifySafetyListenersOnPostSetInstallation;
import com.ur.safety.installation.SafetySetupConverter;
import com.ur.safety.installation.UpgradeChainOnSetInstallationValidator;
import com.ur.safety.installation.UpgradeStrategy;
import com.ur.safety.installation.impl.UpgradeTo3_2Strategy;
import com.ur.safety.installation.impl.UpgradeToG5Strategy;
import com.ur.safety.io.G3IOConfigurationToHtmlRenderer;
import com.ur.safety.io.G3SafetyIOConfiguration;
import com.ur.safety.io.G5IOConfigurationToHtmlRenderer;
import com.ur.safety.io.G5SafetyIOConfiguration;
import com.ur.safety.io.G5SafetyIOPanel;
import com.ur.safety.io.IOContribution;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOMenuExtension;
import com.ur.safety.io.SafetyIOPanel;
import com.ur.safety.io.SafetyNameProvider;
import com.ur.safety.jointlimits.G5JointLimitsPanel;
import com.ur.safety.jointlimits.JointLimitsMenuExtension;
import com.ur.safety.jointlimits.JointLimitsPanel;
import com.ur.safety.jointlimits.JointLimitsToHtmlRenderer;
import com.ur.safety.jointlimits.JointPositionToHtmlRenderer;
import com.ur.safety.jointlimits.JointSpeedToHtmlRenderer;
import com.ur.safety.jointlimits.SafetyJointPositionRangeProvider;
import com.ur.safety.misc.G5MiscSetupPanel;
import com.ur.safety.misc.HardwareMenuExtension;
import com.ur.safety.misc.MiscConfigurationToHtmlRenderer;
import com.ur.safety.misc.infrastructure.ErrorCodeRobotMessageListener;
import com.ur.safety.misc.infrastructure.G3ErrorCodeMessageListener;
import com.ur.safety.misc.infrastructure.G5ErrorCodeMessageListener;
import com.ur.safety.monitor.ErrorReporterMessagePreprocessor;
import com.ur.safety.monitor.InformOnSafetyMessageSent;
import com.ur.safety.monitor.MonitorSafetySetupApplicationWorkflow;
import com.ur.safety.monitor.PowerOffOnEditSafetyLockListener;
import com.ur.safety.monitor.SafetyStateMessageConsumer;
import com.ur.safety.monitor.SafetyStopMessageListenerFacadeImplementation;
import com.ur.safety.monitor.ValidateChecksumFromController;
import com.ur.safety.recovery.G3EmptyRecoveryMoveTabStrategy;
import com.ur.safety.recovery.RecoveryMoveTabStrategy;
import com.ur.safety.safehome.SafeHomeCardPanel;
import com.ur.safety.safehome.SafeHomeContribution;
import com.ur.safety.safehome.SafeHomePresenter;
import com.ur.safety.safehome.SafeHomeSafetyCardPanel;
import com.ur.safety.safehome.SafeHomeSafetyMenuExtension;
import com.ur.safety.safehome.SafeHomeToHtmlRenderer;
import com.ur.safety.safehome.infrastructure.SafeHomeInstallationComponentExtension;
import com.ur.safety.security.G5SafetyLockPreAction;
import com.ur.safety.security.NotifyPrivilegesOfLockStateChange;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.security.SafetyLockPreAction;
import com.ur.safety.security.SynchronizeProgramModeWithSafetyOperationalMode;
import com.ur.safety.threepositionenabling.G3SafetyOperationalModeServiceImpl;
import com.ur.safety.threepositionenabling.G5SafetyOperationalModeServiceImpl;
import com.ur.safety.threepositionenabling.SafetyOperationalMode;
import com.ur.safety.threepositionenabling.SafetyOperationalModeIndicatorImpl;
import com.ur.safety.threepositionenabling.ThreePositionEnablingCardPanel;
import com.ur.safety.threepositionenabling.ThreePositionEnablingContribution;
import com.ur.safety.threepositionenabling.ThreePositionEnablingMenuExtension;
import com.ur.safety.threepositionenabling.ThreePositionEnablingPanel;
import com.ur.safety.threepositionenabling.ThreePositionEnablingSafetyCardPanel;
import com.ur.safety.threepositionenabling.ThreePositionEnablingToHtmlRenderer;
import com.ur.safety.tolerances.JointSpeedTolerancesProxy;
import com.ur.safety.tolerances.SetControllerStateOnSafetyTolerancesReceived;
import com.ur.safety.toolorientation.domain.ToolOrientationToHtmlRenderer;
import com.ur.safety.toolorientation.externalapi.ToolOrientationBinder;
import com.ur.safety.toolorientation.externalapi.ToolOrientationInputBinderImpl;
import com.ur.safety.toolorientation.externalapi.ToolOrientationPresenter;
import com.ur.safety.toolorientation.framework.ToolDirectionMenuExtension;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.safety.version.DisplayScbAVersion;
import com.ur.safety.version.DisplayScbBVersion;
import com.ur.safety.workpiece.domain.G3WorkpieceParser;
import com.ur.safety.workpiece.domain.G5WorkpieceParser;
import com.ur.safety.workpiece.domain.ToolDefinitionToHtmlRenderer;
import com.ur.safety.workpiece.domain.WorkpieceContribution;
import com.ur.safety.workpiece.domain.WorkpieceParser;
import com.ur.safety.workpiece.externalapi.WorkpieceInputBinder;
import com.ur.safety.workpiece.externalapi.WorkpieceInputBinderImpl;
import com.ur.safety.workpiece.externalapi.WorkpiecePresenter;
import com.ur.safety.workpiece.infrastructure.ToolPositionMenuExtension;
import com.ur.safety.workpiece.infrastructure.ToolSphereProximityVisualizer;
import com.ur.swing.extensible.MenuExtension;
import com.ur.swing.extensible.VerticalPlacementExtension;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.installation.LoadFileCompleted;
import com.ur.view.installation.SafetySettingsComparator;

import gui.commandpanels.MaxForceProvider;
import gui.installation.InstallationComponentProvider;
import gui.main.InitializeRobotListener;
import gui.polyscope.setup.treenodes.SetupTreeContainer;
import gui.program.PreProgramLoad;
import gui.program.persistence.MetaComponentConversionStrategy;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Bind required interfaces to implementations to support dependency injection.
 */
public class ServiceBinderImpl implements ServicesBinder {

    /**
     * Stores the generation once. bind and load both compare it against G3, so the bindings and
     * the listeners that are started always come from the same branch.
     */
    public ServiceBinderImpl(GenerationService.Generation generation) {
        this.generation = generation;
    }

    /**
     * Binds shared services first and leaves the generation branch for the end. Several extension
     * points receive more than one bindToExtensionPoint call, for example
     * SetInstallationValidator, DashBoardAction and SafetySetupContribution, with one call per
     * contribution.
     */
    @Override
    public void bind(final Binder binder) {
        // One of two SetInstallationValidator contributions in this method. The other,
        // JointPositionRobotCompatibilityValidator, follows a few lines below.
        binder.bindToExtensionPoint(SetInstallationValidator.class, UpgradeChainOnSetInstallationValidator.class);

        binder.bindClass(SafetyTextResource.class, SafetyTextResourceImpl.class);

        // Hooks into the installation lifecycle: robot initialization, validation before an
        // installation is set, completion after creation, and notification after an installation
        // is set.
        binder.bindToExtensionPoint(InitializeRobotListener.class, CreateDefaultSafetyOnInitializeRobotListener.class);
        binder.bindToExtensionPoint(SetInstallationValidator.class, JointPositionRobotCompatibilityValidator.class);
        binder.bindToExtensionPoint(PostCreateInstallation.class, FinalizeCreationOfSafety.class);
        binder.bindToExtensionPoint(PostSetInstallation.class, NotifySafetyListenersOnPostSetInstallation.class);

        // Keyed binding: the consumer is registered under the SAFETY_MODE message type, so it is
        // selected by that key rather than added to every robot message. The next line does the
        // same for SAFETY_VERSION.
        binder.bindKeyToExtensionPoint(RobotMessageType.SAFETY_MODE, RobotMessageConsumer.class, SafetyModeMessageConsumer.class);
        binder.bindKeyToExtensionPoint(RobotMessageType.SAFETY_VERSION, RobotMessageConsumer.class, SafetyVersionMessageConsumer.class);

        // Consumers for controller messages and robot state packages. JointTolerances is bound to
        // a proxy class in between them.
        binder.bindToExtensionPoint(MessageConsumer.class, SafetyComplianceTolerancesMessageConsumer.class);
        binder.bindClass(JointTolerances.class, JointSpeedTolerancesProxy.class);
        binder.bindToExtensionPoint(MessageConsumer.class, SafetySetupBroadcastMessageConsumer.class);
        binder.bindToExtensionPoint(RobotStatePackageConsumer.class, SafetyStateMessageConsumer.class);

        // The lookup service is bound as a class. The caretaker on the next line is not built
        // directly; its provider fetches it from this lookup service.
        binder.bindClass(SafetySettingsLookupService.class, SafetySettingsLookupServiceImpl.class);
        // Uses SafetySettingsCaretakerProvider, defined at the end of this class, so every
        // SafetySettingsCaretaker injection goes through the lookup service's getCaretaker().
        binder.bindProvider(SafetySettingsCaretaker.class, SafetySettingsCaretakerProvider.class);

        // One broadcaster instance backs two bindings. Code that injects the qualified Broadcaster
        // and code that injects ElbowPosition through the latestProvider both work on this same
        // object.
        Broadcaster<ElbowPosition> elbowPositionBroadcaster = new Broadcaster<ElbowPosition>();
        // The qualifier is needed because the raw Broadcaster.class key is also used for the
        // operational-mode broadcaster below. Without ElbowPosition.Qualifier the two instance
        // bindings would share one key.
        binder.bindInstanceWithQualifier(Broadcaster.class, elbowPositionBroadcaster, ElbowPosition.Qualifier.class);
        binder.bindProvider(ElbowPosition.class, Broadcaster.latestProvider(elbowPositionBroadcaster));

        // Same pattern as the elbow broadcaster, with a separate instance and its own
        // SafetyOperationalMode.Qualifier to keep the two Broadcaster.class bindings apart.
        Broadcaster<SafetyOperationalMode> operationalModeBroadcaster = new Broadcaster<SafetyOperationalMode>();
        binder.bindInstanceWithQualifier(Broadcaster.class, operationalModeBroadcaster, SafetyOperationalMode.Qualifier.class);
        binder.bindProvider(SafetyOperationalMode.class, Broadcaster.latestProvider(operationalModeBroadcaster));

        binder.bindClass(SafetyRequestFromController.class, SafetyRequestFromControllerImpl.class);
        // SafetySetup is added as an installation component. Under G5, bindG5 also binds
        // SafetySetup itself to a provider, which is a different key from this extension point.
        binder.bindToExtensionPoint(InstallationComponent.class, SafetySetup.class);
        binder.bindClass(SafetyOperationalModeIndicator.class, SafetyOperationalModeIndicatorImpl.class);
        binder.bindToExtensionPoint(InstallationComponentConversionStrategy.class, SafetySettingsConversionStrategy.class);
        // SafetyButtonFactoryImpl serves as the action factory for both generations. bindG5 also
        // adds the same class as a MenuExtension.
        binder.bindClass(SafetyActionFactory.class, SafetyButtonFactoryImpl.class);
        binder.bindClass(SafetyToolTip.class, ShowActiveSafetyLimitsAction.class);

        // Checksum support: a service implementation, plus CrcComponent added both as a program
        // component and with its matching conversion strategy for program meta components.
        binder.bindClass(ChecksumService.class, ChecksumServiceImpl.class);
        binder.bindToExtensionPoint(ProgramComponent.class, CrcComponent.class);
        binder.bindToExtensionPoint(MetaComponentConversionStrategy.class, CrcComponentConversionStrategy.class);

        binder.bindToExtensionPoint(JointPositionMessageProvider.class, SafetyMessageProvider.class);

        // Providers for the maximum force and the joint position ranges used by other modules are
        // bound to safety-backed implementations.
        binder.bindClass(MaxForceProvider.class, SafetyMaxForceProvider.class);
        binder.bindClass(JointPositionRangeProvider.class, SafetyJointPositionRangeProvider.class);

        // These three proximity visualizers are shared by both generations. bindG5 adds the tool
        // sphere and elbow sphere visualizers on top of them.
        binder.bindToExtensionPoint(ElementsVisualizer.class, BoundaryPlanesProximityVisualizer.class);
        binder.bindToExtensionPoint(ElementsVisualizer.class, ToolOrientationBoundaryProximityVisualizer.class);
        binder.bindToExtensionPoint(ElementsVisualizer.class, ToolDirectionProximityVisualizer.class);

        // Binds the facade nested in InformOnSafetyMessageSent. load later obtains
        // InformOnSafetyMessageSent itself and registers it as a RobotMessageListener.
        binder.bindClass(InformOnSafetyMessageSent.SafetyStopMessageListenerFacade.class, SafetyStopMessageListenerFacadeImplementation.class);

        // Six dashboard actions are always registered here. The development-mode block below adds
        // two more.
        binder.bindToExtensionPoint(DashBoardAction.class, CloseSafetyMessageAction.class);
        binder.bindToExtensionPoint(DashBoardAction.class, UnlockSafetyAction.class);
        binder.bindToExtensionPoint(DashBoardAction.class, ElbowRadiusAction.class);
        binder.bindToExtensionPoint(DashBoardAction.class, SafetyModeAction.class);
        binder.bindToExtensionPoint(DashBoardAction.class, SafetyStatusAction.class);
        binder.bindToExtensionPoint(DashBoardAction.class, RestartSafetyAction.class);
        // LoadFileCompleted gets a verifier that runs after a file load completes.
        binder.bindToExtensionPoint(LoadFileCompleted.class, FileUpdatedOnControllerVerifier.class);
        // The debug and fire-safety-mode actions are registered only when development mode is on.
        // Otherwise these two dashboard actions do not exist.
        if (com.ur.view.Settings.isRunningInDevelopmentMode()) {
            binder.bindToExtensionPoint(DashBoardAction.class, DebugSafetyAction.class);
            binder.bindToExtensionPoint(DashBoardAction.class, FireSafetyModeInRobotStateAction.class);
        }

        // Adds SafetySetupProvider as an installation component provider, separate from the
        // G5-only SafetySetup provider binding.
        binder.bindToExtensionPoint(InstallationComponentProvider.class, SafetySetupProvider.class);

        // The misc contribution is created here and bound as a ready instance, unlike the
        // class-based contributions around it.
        SafetyMiscContribution safetyMiscConfiguration = new SafetyMiscContribution();
        binder.bindToExtensionPoint(SafetySetupContribution.class, safetyMiscConfiguration);

        binder.bindToExtensionPoint(SafetySetupContribution.class, IOContribution.class);

        // VersionContribution is added to two extension points, as a setup contribution and as a
        // setup converter.
        binder.bindToExtensionPoint(SafetySetupContribution.class, VersionContribution.class);
        binder.bindToExtensionPoint(SafetySetupConverter.class, VersionContribution.class);

        binder.bindClass(ConfigurableName.class, SafetyNameProvider.class);
        binder.bindClass(SafetySettingsComparator.class, SafetySettingsComparatorImpl.class);

        // Any generation other than G3 takes the G5 branch, so every non-G3 enum value is treated
        // as G5 here and again in load.
        if (generation == GenerationService.Generation.G3) {
            bindG3(binder);
        } else {
            bindG5(binder);
        }
    }

    /**
     * Works on objects the Builder supplies and uses bindings made by bind, including the
     * generation-specific ones. The first three get calls discard their results, so they matter
     * only for the effect of obtaining those instances.
     */
    @Override
    public void load(final Builder builder) {
        builder.get(SetControllerStateOnSafetyTolerancesReceived.class);

        builder.get(PowerOffOnEditSafetyLockListener.class);
        builder.get(SynchronizeWithSafetyOperationalMode.class);

        // Each builder.get result is registered under the listener interface given as the second
        // argument. Both this line and the next register RobotMessageListener instances.
        EventNotificationService.register(null, RobotMessageListener.class, builder.get(ErrorCodeRobotMessageListener.class));
        EventNotificationService.register(null, RobotMessageListener.class, builder.get(InformOnSafetyMessageSent.class));

        // Two listeners for safety changes: controller checksum validation and monitoring of the
        // setup application workflow.
        EventNotificationService.register(null, SafetyChangeListener.class, builder.get(ValidateChecksumFromController.class));
        EventNotificationService.register(null, SafetyChangeListener.class, builder.get(MonitorSafetySetupApplicationWorkflow.class));

        // AbstractProgramChecksumHandler is resolved to G3ProgramChecksumHandler or
        // G5ProgramChecksumHandler by bindG3 or bindG5. It is requested twice, once as a
        // ProgramEventListener and once as a PreProgramLoad listener.
        EventNotificationService.register(null, ProgramEventListener.class, builder.get(AbstractProgramChecksumHandler.class));
        EventNotificationService.register(null, PreProgramLoad.class, builder.get(AbstractProgramChecksumHandler.class));

        // Registers the handler for installation state events, tied to saving the installation.
        EventNotificationService.register(null, InstallationStateListener.class, builder.get(InstallationSavedChecksumHandler.class));

        // Registered as a RobotMessagePreprocessor rather than a RobotMessageListener.
        EventNotificationService.register(null, RobotMessagePreprocessor.class, builder.get(ErrorReporterMessagePreprocessor.class));

        // The same generation test as in bind, so load starts listeners only for the bindings that
        // bind made.
        if (generation == GenerationService.Generation.G3) {
            loadG3(builder);
        } else {
            loadG5(builder);
        }
    }

    /**
     * Static and dependent only on its Binder argument, so it can run without an instance. It is
     * called from bind when the generation is G3.
     */
    public static void bindG3(final Binder binder) {
        binder.bindProvider(SafetySetupMessage.Parsers.class, G3ParsersProvider.class);
        binder.bindClass(ErrorCodeRobotMessageListener.ErrorCodeMessageListenerFacade.class, G3ErrorCodeMessageListener.class);

        // Move Tab & Panels
        binder.bindClass(SafetyTabPanel.class, G3SafetyTabPanel.class);
        // G3 uses G3EmptyRecoveryMoveTabStrategy where G5 binds RecoveryMoveTabStrategy.
        binder.bindToExtensionPoint(MoveTabPointStrategy.class, G3EmptyRecoveryMoveTabStrategy.class);

        // Upgrades
        binder.bindToExtensionPoint(UpgradeStrategy.class, UpgradeTo3_2Strategy.class);

        // Boundaries
        binder.bindToExtensionPoint(SafetySetupContribution.class, BoundariesContribution.createG3Contribution());

        // General Limits
        binder.bindToExtensionPoint(SafetySetupContribution.class, SafetyLimitsContribution.class);
        // The G3 persistence is bound as the class. G5 binds G5GeneralLimitsPersistence under the
        // same key.
        binder.bindClass(GeneralLimitsPersistence.class, G3GeneralLimitsPersistence.class);

        // HTML conversion
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, G3GeneralLimitsHtmlRenderer.class);
        // G3 renders joint limits with one JointLimitsToHtmlRenderer. G5 splits them into separate
        // position and speed renderers.
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, JointLimitsToHtmlRenderer.class);
        // G3 uses the nested G3Contribution variants of the boundaries and misc HTML renderers.
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, BoundariesToHTMLConverter.G3Contribution.class);
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, G3IOConfigurationToHtmlRenderer.class);
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, MiscConfigurationToHtmlRenderer.G3Contribution.class);

        // Misc
        binder.bindClass(SafetyEndianConverter.class, SafetyEndianConverter.G3SafetyEndianConverter.class);
        // G3 binds SafetyLockPreAction to its nested Template class. G5 uses
        // G5SafetyLockPreAction.
        binder.bindClass(SafetyLockPreAction.class, SafetyLockPreAction.Template.class);

        // G3 parsers for boundaries, mode limits and workpieces. bindG5 binds the G5 parser
        // classes to the same three keys.
        binder.bindClass(BoundaryMessageParser.class, G3BoundaryMessageParser.class);

        binder.bindClass(ModeLimitsParser.class, G3ModeLimitsParser.class);

        binder.bindClass(WorkpieceParser.class, G3WorkpieceParser.class);

        // This binding is what load fetches when it registers the program checksum handler, so it
        // must be present before load runs under G3.
        binder.bindClass(AbstractProgramChecksumHandler.class, G3ProgramChecksumHandler.class);

        // The two version displays are added as vertical placement extensions, and only in the G3
        // branch.
        binder.bindToExtensionPoint(VerticalPlacementExtension.class, DisplayScbAVersion.class);
        binder.bindToExtensionPoint(VerticalPlacementExtension.class, DisplayScbBVersion.class);

        // Distance and tool-orientation visualization strategies use the G3 implementations, with
        // the G5 counterparts bound in bindG5.
        binder.bindClass(BoundaryPlaneDistanceStrategy.class, G3BoundaryPlaneDistanceStrategy.class);
        binder.bindClass(ToolOrientationVisualizationStrategy.class, ToolOrientationVisualizationStrategy.G3ToolOrientationVisualizationStrategy.class);

        // The G3 tool direction visualizer and the G3 3D boundaries view are nested classes of
        // their base types.
        binder.bindClass(ToolDirectionVisualizer.class, ToolDirectionVisualizer.G3ToolDirectionVisualizer.class);
        binder.bindClass(Boundaries3DViewPanel.class, Boundaries3DViewPanel.G3Boundaries3DViewPanel.class);

        // ThreePositionEnablingContribution is added in both generations. bindG5 adds it at its
        // own point.
        binder.bindToExtensionPoint(SafetySetupContribution.class, ThreePositionEnablingContribution.class);
        // A ready look-and-feel instance built with 460. bindG5 builds it with 600.
        binder.bindInstance(SafetySetupPanesLookAndFeel.class, new SafetySetupPanesLookAndFeel(460));
        binder.bindClass(SafetyIOConfiguration.class, G3SafetyIOConfiguration.class);

        // The operational mode service interface is bound here. loadG3, however, requests the
        // concrete G3SafetyOperationalModeServiceImpl class when it adds the strong listener.
        binder.bindClass(SafetyOperationalModeService.class, G3SafetyOperationalModeServiceImpl.class);

        binder.bindToExtensionPoint(MenuExtension.class, SafetyChecksumMenuContribution.class);
        // SafetyOperationalModeIndicatorImpl is also bound as the SafetyOperationalModeIndicator
        // in bind. Only G3 adds it as a MenuExtension.
        binder.bindToExtensionPoint(MenuExtension.class, SafetyOperationalModeIndicatorImpl.class);
    }

    /**
     * Static, called from load under G3. It relies on the G3 bindings being present.
     */
    public static void loadG3(final Builder builder) {
        builder.get(SynchronizeProgramModeWithSafetyOperationalMode.class);
        SetupTreeContainer setupTreeContainer = builder.get(SetupTreeContainer.class);
        // Replaces the top-level safety node of the setup tree with a new SetupSafetyTabTreeNode,
        // which only happens for G3.
        setupTreeContainer.replaceTopLevelSafetyNode(new SetupSafetyTabTreeNode());

        EventManager eventManager = builder.get(EventManager.class);
        // The operational mode service is added as a strong listener through the EventManager, not
        // through EventNotificationService like the listeners in load.
        eventManager.addStrongListener(SafetyChangeListener.class, builder.get(G3SafetyOperationalModeServiceImpl.class));
    }

    /**
     * Static, called from bind for every generation other than G3. It binds many more safety
     * screens and extension points than bindG3.
     */
    public static void bindG5(final Binder binder) {
        // The G5 parser provider and error code listener take the same keys that bindG3 fills with
        // its G3 classes.
        binder.bindProvider(SafetySetupMessage.Parsers.class, G5ParsersProvider.class);
        binder.bindClass(ErrorCodeRobotMessageListener.ErrorCodeMessageListenerFacade.class, G5ErrorCodeMessageListener.class);

        // Move Tab & Panels
        binder.bindToExtensionPoint(MoveTabPointStrategy.class, RecoveryMoveTabStrategy.class);

        // Upgrades
        binder.bindToExtensionPoint(UpgradeStrategy.class, UpgradeTo3_2Strategy.class);
        // Both upgrade strategies are registered for G5: the 3.2 upgrade shared with G3 and the G5
        // upgrade.
        binder.bindToExtensionPoint(UpgradeStrategy.class, UpgradeToG5Strategy.class);

        // HTML conversion
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, G5GeneralLimitsHtmlRenderer.class);
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, JointPositionToHtmlRenderer.class);
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, JointSpeedToHtmlRenderer.class);
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, BoundariesToHTMLConverter.G5Contribution.class);
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, ToolDefinitionToHtmlRenderer.class);
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, ToolOrientationToHtmlRenderer.class);
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, G5IOConfigurationToHtmlRenderer.class);
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, MiscConfigurationToHtmlRenderer.G5Contribution.class);
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, SafeHomeToHtmlRenderer.class);
        binder.bindToExtensionPoint(SafetySetupToHtmlContribution.class, ThreePositionEnablingToHtmlRenderer.class);

        // Adds the Safe Home installation component menu extension.
        binder.bindToExtensionPoint(MenuExtension.class, SafeHomeInstallationComponentExtension.class);

        // ShowIcon is bound under the Safety qualifier, so only injections that carry that
        // qualifier receive G5SafetyShowIcon.
        binder.bindClassWithQualifier(ShowIcon.class, G5SafetyShowIcon.class, Safety.class);
        // Supplies the G5 program checksum handler that load registers as both a
        // ProgramEventListener and a PreProgramLoad listener.
        binder.bindClass(AbstractProgramChecksumHandler.class, G5ProgramChecksumHandler.class);

        // Safety Settings
        binder.bindProvider(SafetySetup.class, G5SafetySetupProvider.class);
        binder.bindClass(SafetyEndianConverter.class, SafetyEndianConverter.G5SafetyEndianConverter.class);
        binder.bindClass(SafetyLockPreAction.class, G5SafetyLockPreAction.class);

        binder.bindClass(BoundaryMessageParser.class, G5BoundaryMessageParser.class);

        // Boundaries wiring: the panel and input binder classes, a contribution instance from the
        // G5 factory, a separate persistence instance as the converter, and the presenter reloaded
        // after safety is loaded.
        binder.bindClass(BoundariesPanel.class, G5BoundariesPanel.class);
        binder.bindClass(BoundaryInputBinder.class, BoundaryInputBinderImpl.class);
        final BoundariesContribution boundariesSafetyConfiguration = BoundariesContribution.createG5Contribution();
        binder.bindToExtensionPoint(SafetySetupContribution.class, boundariesSafetyConfiguration);
        binder.bindToExtensionPoint(SafetySetupConverter.class, BoundariesPersistence.createG5Persistence());
        binder.bindToExtensionPoint(ReloadOnSafetyLoaded.class, BoundariesPresenter.class);

        // A single WorkpieceContribution instance is created and bound both as a setup
        // contribution and as a setup converter, so both roles share one object.
        final WorkpieceContribution workpieceSafetyConfiguration = new WorkpieceContribution();
        binder.bindClass(WorkpieceParser.class, G5WorkpieceParser.class);
        binder.bindClass(WorkpieceInputBinder.class, WorkpieceInputBinderImpl.class);
        binder.bindToExtensionPoint(SafetySetupContribution.class, workpieceSafetyConfiguration);
        binder.bindToExtensionPoint(SafetySetupConverter.class, workpieceSafetyConfiguration);
        binder.bindToExtensionPoint(ReloadOnSafetyLoaded.class, WorkpiecePresenter.class);

        // The tool orientation input binder and presenter. The presenter is added to
        // ReloadOnSafetyLoaded like the other G5 presenters.
        binder.bindClass(ToolOrientationBinder.class, ToolOrientationInputBinderImpl.class);
        binder.bindToExtensionPoint(ReloadOnSafetyLoaded.class, ToolOrientationPresenter.class);

        binder.bindClass(ModeLimitsParser.class, G5ModeLimitsParser.class);

        // General limits wiring: the input binder and panel classes, SafetyLimitsContribution
        // added by class as both contribution and converter, the presenter on reload, and the G5
        // persistence.
        binder.bindClass(GeneralLimitsInputBinder.class, GeneralLimitsInputBinderImpl.class);
        binder.bindClass(GeneralLimitsPanel.class, G5RobotLimitsPanel.class);

        // The joint limits panel is bound to its G5 implementation.
        binder.bindClass(JointLimitsPanel.class, G5JointLimitsPanel.class);

        binder.bindToExtensionPoint(SafetySetupContribution.class, SafetyLimitsContribution.class);
        binder.bindToExtensionPoint(SafetySetupConverter.class, SafetyLimitsContribution.class);
        binder.bindToExtensionPoint(ReloadOnSafetyLoaded.class, GeneralLimitsPresenter.class);
        binder.bindClass(GeneralLimitsPersistence.class, G5GeneralLimitsPersistence.class);

        // The safety I/O panel is bound to the G5 class. SafetyButtonFactoryImpl, already the
        // SafetyActionFactory, is added here as a MenuExtension as well.
        binder.bindClass(SafetyIOPanel.class, G5SafetyIOPanel.class);
        binder.bindToExtensionPoint(MenuExtension.class, SafetyButtonFactoryImpl.class);

        // Safe Home is added as a setup contribution, and its presenter is reloaded after safety
        // is loaded.
        binder.bindToExtensionPoint(SafetySetupContribution.class, SafeHomeContribution.class);
        binder.bindToExtensionPoint(ReloadOnSafetyLoaded.class, SafeHomePresenter.class);

        binder.bindToExtensionPoint(SafetySetupContribution.class, ThreePositionEnablingContribution.class);
        binder.bindToExtensionPoint(ReloadOnSafetyLoaded.class, ThreePositionEnablingPanel.class);

        // These keys match those in bindG3, with the G5 implementations bound instead.
        binder.bindClass(BoundaryPlaneDistanceStrategy.class, G5BoundaryPlaneDistanceStrategy.class);
        binder.bindClass(ToolOrientationVisualizationStrategy.class, ToolOrientationVisualizationStrategy.G5ToolOrientationVisualizationStrategy.class);

        binder.bindClass(ToolDirectionVisualizer.class, ToolDirectionVisualizer.G5ToolDirectionVisualizer.class);
        binder.bindClass(Boundaries3DViewPanel.class, Boundaries3DViewPanel.G5Boundaries3DViewPanel.class);

        // Proximity visualizers for the tool sphere and the elbow sphere, added only for G5 on top
        // of the three shared ones.
        binder.bindToExtensionPoint(ElementsVisualizer.class, ToolSphereProximityVisualizer.class);
        binder.bindToExtensionPoint(ElementsVisualizer.class, ElbowSphereProximityVisualizer.class);
        // The G5 look-and-feel instance is built with 600, against 460 in bindG3.
        binder.bindInstance(SafetySetupPanesLookAndFeel.class, new SafetySetupPanesLookAndFeel(600));

        // Binds the facade to the lookup service interface rather than to a concrete class. bind
        // maps that interface to SafetySettingsLookupServiceImpl.
        binder.bindClass(SafeHomeConfigurationFacade.class, SafetySettingsLookupService.class);

        // Menu extensions for the G5 safety screens, from three-position enabling through
        // hardware.
        binder.bindToExtensionPoint(MenuExtension.class, ThreePositionEnablingMenuExtension.class);
        binder.bindToExtensionPoint(MenuExtension.class, SafeHomeSafetyMenuExtension.class);
        // The other safety screens open inside G5SafetyCardPanel.
        binder.bindToExtensionPoint(MenuExtension.class, RobotLimitsMenuExtension.class);
        binder.bindToExtensionPoint(MenuExtension.class, JointLimitsMenuExtension.class);
        binder.bindToExtensionPoint(MenuExtension.class, PlanesMenuExtension.class);
        binder.bindToExtensionPoint(MenuExtension.class, ToolPositionMenuExtension.class);
        binder.bindToExtensionPoint(MenuExtension.class, ToolDirectionMenuExtension.class);
        binder.bindToExtensionPoint(MenuExtension.class, SafetyIOMenuExtension.class);
        binder.bindToExtensionPoint(MenuExtension.class, HardwareMenuExtension.class);
        // Safe Home and Three-Position Enabling get the password field and Apply too.
        binder.bindClass(SafeHomeCardPanel.class, SafeHomeSafetyCardPanel.class);
        binder.bindClass(ThreePositionEnablingCardPanel.class, ThreePositionEnablingSafetyCardPanel.class);

        binder.bindClass(SafetyIOConfiguration.class, G5SafetyIOConfiguration.class);

        // The G5 operational mode service. loadG5 requests the concrete class when it adds the
        // strong listener.
        binder.bindClass(SafetyOperationalModeService.class, G5SafetyOperationalModeServiceImpl.class);

        // The G5 misc setup panel is added as a ReloadOnSafetyLoaded extension.
        binder.bindToExtensionPoint(ReloadOnSafetyLoaded.class, G5MiscSetupPanel.class);
        binder.bindToExtensionPoint(ReloadOnSafetyLoaded.class, ThreePositionEnablingPanel.class);
    }

    /**
     * Static, called from load for every generation other than G3. It starts the reload listener,
     * adds the G5 operational mode service as a strong SafetyChangeListener, and connects the
     * safety lock to privilege notifications.
     */
    public static void loadG5(final Builder builder) {
        builder.get(ReloadOnSafetyLoadedListener.class);
        EventManager eventManager = builder.get(EventManager.class);
        eventManager.addStrongListener(SafetyChangeListener.class, builder.get(G5SafetyOperationalModeServiceImpl.class));

        // The notifier is obtained first, because the lock listener built below takes it as its
        // constructor argument.
        final PrivilegeChangeNotifier privilegeChangeNotifier = builder.get(PrivilegeChangeNotifier.class);
        SafetyLock safetyLock = builder.get(SafetyLock.class);
        // A new NotifyPrivilegesOfLockStateChange is created here, wrapping the notifier, and
        // attached to the lock.
        safetyLock.addSafetyLockListener(new NotifyPrivilegesOfLockStateChange(privilegeChangeNotifier));
    }

    /**
     * Bound in bind as the provider for SafetySettingsCaretaker. It does not build a caretaker
     * itself; it delegates to whichever SafetySettingsLookupService the Builder returns.
     */
    private static class SafetySettingsCaretakerProvider implements Provider<SafetySettingsCaretaker> {
        /**
         * Keeps the Builder so that each get() call can look up the service at that time.
         */
        private Builder builder;

        @Inject
        private SafetySettingsCaretakerProvider(final Builder builder) {
            this.builder = builder;
        }

        @Override
        public SafetySettingsCaretaker get() {
            // Asks the Builder for the lookup service on every call and returns that service's
            // caretaker.
            return builder.get(SafetySettingsLookupService.class).getCaretaker();
        }
    }

    /**
     * Set once by the constructor and read by bind and load to choose between the G3 and G5 paths.
     */
    private final GenerationService.Generation generation;
}
