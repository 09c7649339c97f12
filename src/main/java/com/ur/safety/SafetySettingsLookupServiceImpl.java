/*
 * Keeps two copies of the safety configuration, one from the loaded installation and one reported
 * by the controller, and compares them by checksum to decide whether they differ. Each checksum is
 * computed by the generator registered for a checksum version in the constructor. When the
 * controller reports a setup, setSafetySetupFromController either signals a mismatch or stores an
 * independent copy of the installation's values. Applying changes optionally asks the user, powers
 * the robot off, writes safety.conf and .tcp.conf and restarts the safety control board. Reverting
 * copies the controller's values back into the installation's setup.
 */
package com.ur.safety;

import com.ur.disk.Directories;
import com.ur.i18n.TextResource;
import com.ur.lang.EqualsUtil;
import com.ur.log.logentry.robotmessage.RobotMessageProducer;
import com.ur.monitor.model.JointPositionVector;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.checksum.ChecksumGenerator;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.SafetyChecksumGenerator;
import com.ur.safety.checksum.SafetyFeatureSupport;
import com.ur.safety.checksum.SafetyFeatureSupportListener;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_1_0;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_3_1;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_3_2;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_0;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_2;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_3;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_4;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_5_5;
import com.ur.safety.io.AbstractSafetyIOConfiguration;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.io.SafetyIOInputFunction;
import com.ur.safety.safehome.SafeHomeConfiguration;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.dialog.WarningMessage;
import com.ur.util.Optional;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.logging.Log;
import com.ur.util.persist.FileUtils;

import gui.tools.URDialogCreator;
import gui.tools.URFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * One shared instance; the constructor installs process-wide hooks, the global checksum generator
 * and a feature-support listener, that call back into this object.
 */
@Singleton
class SafetySettingsLookupServiceImpl implements SafetySettingsLookupService, SafetySettingsCaretaker {

    /**
     * Created once and handed out as is by getSafetyComplianceTolerances, so all callers share and
     * see the same object.
     */
    private final SafetyComplianceTolerances tolerances = new SafetyComplianceTolerances();

    /**
     * Filled only in the constructor; only the versions put there, plus the null key, have a
     * generator, and every checksum in this class goes through a lookup here.
     */
    private final Map<ChecksumVersion, SafetyChecksumGenerator> generators = new HashMap<>();
    private final InstallationComponentLookup installationLookupService;
    private final SafetyControlBoardVersionSite versionSite;
    private final Provider<SafetySetup> safetySetupProvider;
    private final TextResource textResource;

    /**
     * Null until the controller reports a setup, and set back to null by a revert when no
     * controller setup exists; canRevert and all "altered" checks depend on it.
     */
    private SafetySetup safetySetupFromController;
    private ControllerInterface controllerInterface;

    @Inject
    SafetySettingsLookupServiceImpl(
            InstallationComponentLookup installationLookupService,
            SafetyControlBoardVersionSite versionSite,
            Provider<SafetySetup> safetySetupProvider,
            SafetyEndianConverter safetyEndianConverter,
            ControllerInterface controllerInterface,
            RobotConfigurationProvider robot,
            TextResource textResource) {
        this.installationLookupService = installationLookupService;
        this.versionSite = versionSite;
        this.safetySetupProvider = safetySetupProvider;
        this.controllerInterface = controllerInterface;
        this.textResource = textResource;

        // HashMap accepts a null key, so a setup whose checksum version is unset gets the NULL
        // generator.
        generators.put(null, SafetyChecksumGenerator.NULL);
        generators.put(ChecksumVersion.NULL, SafetyChecksumGenerator.NULL);
        generators.put(ChecksumVersion.VERSION_1_0, new SafetyChecksumGenerator_1_0(robot.getRobotChecksum()));
        generators.put(ChecksumVersion.VERSION_3_1, new SafetyChecksumGenerator_3_1(robot.getRobotChecksum()));
        generators.put(ChecksumVersion.VERSION_3_2, new SafetyChecksumGenerator_3_2(robot.getRobotChecksum()));
        generators.put(ChecksumVersion.VERSION_5_0, new SafetyChecksumGenerator_5_0(safetyEndianConverter, robot.getRobotChecksum()));
        generators.put(ChecksumVersion.VERSION_5_2, new SafetyChecksumGenerator_5_2(safetyEndianConverter, robot.getRobotChecksum()));
        generators.put(ChecksumVersion.VERSION_5_3, new SafetyChecksumGenerator_5_3(safetyEndianConverter, robot.getRobotChecksum()));
        generators.put(ChecksumVersion.VERSION_5_4, new SafetyChecksumGenerator_5_4(safetyEndianConverter, robot.getRobotChecksum()));
        generators.put(ChecksumVersion.VERSION_5_5, new SafetyChecksumGenerator_5_5(safetyEndianConverter, robot.getRobotChecksum()));
        // The registered generator looks up the installation's version on every call, so static
        // checksum users follow later version changes without re-registering.
        ChecksumGenerator.initializeChecksumGenerator(new InternalSafetyChecksumGenerator());

        // The listener may restart the safety control board when the board's feature support
        // changes; see RestartSCBIfNecessary.
        EventNotificationService.register(this, SafetyFeatureSupportListener.class, new RestartSCBIfNecessary());
    }

    @Override
    public <T extends SafetySetupComponent> T getSafetyComponent(Class<T> safetySetupComponent) {
        //safety component can be null if installation not loaded yet.
        if (getSafetySetup() == null) {
            // Callers must handle null here, which is distinct from a missing component in a
            // loaded setup.
            return null;
        }

        // Re-queries the installation lookup, so the component always comes from the currently
        // loaded installation.
        return getSafetySetup().getComponent(safetySetupComponent);
    }

    @Override
    public <T extends SafetySetupComponent> Optional<T> getControllerComponent(Class<T> safetyComponentClass) {
        // Only the stored controller setup is consulted; nothing is fetched from the controller
        // here.
        Optional<SafetySetup> safetySetup = getControllerSafetySetup();
        if (safetySetup.isPresent()) {
            return Optional.of(safetySetup.get().getComponent(safetyComponentClass));
        }

        return Optional.empty();
    }

    @Override
    public SafetySetup getSafetySetup() {
        // Returns null rather than an empty Optional when no installation is loaded, unlike
        // getControllerSafetySetup.
        return installationLookupService.hasInstallation()
                ? installationLookupService.getComponent(SafetySetup.class)
                : null;
    }

    @Override
    public Optional<SafetySetup> getControllerSafetySetup() {
        return safetySetupFromController == null
                ? Optional.empty()
                : Optional.of(safetySetupFromController);
    }

    @Override
    public SafetyComplianceTolerances getSafetyComplianceTolerances() {
        return tolerances;
    }

    @Override
    public SafetySettingsCaretaker getCaretaker() {
        return this;
    }

    @Override
    public boolean canRevert() {
        // True as soon as any controller setup has been stored, whether or not it matches the
        // installation.
        return safetySetupFromController != null;
    }

    @Override
    public void resetControllerWithSafetySetup(SafetySetup oldSetup) {
        // Copies oldSetup into the installation, then applies without a dialog and without a
        // version update, so the board restarts with those values; a null oldSetup only clears the
        // stored controller setup before applying the current installation.
        revertToControllerState(oldSetup);
        applyChangesToController(AskUserToApply.NoConfirmation, false);
    }

    @Override
    public void revertToControllerState() {
        // With no controller setup this passes null, which just clears the field.
        Optional<SafetySetup> controllerSafetySetup = getControllerSafetySetup();
        if (controllerSafetySetup.isPresent()) {
            revertToControllerState(controllerSafetySetup.get());
        } else {
            revertToControllerState(null);
        }
    }

    /**
     * Values travel through an Options object, so the installation keeps its own SafetySetup
     * instance and holders of that instance see the reverted values.
     */
    private void revertToControllerState(SafetySetup controller) {
        if (controller == null) {
            this.safetySetupFromController = null;
            return;
        }

        final SafetySetup polyscope = getSafetySetup();
        Options options = new Options();
        controller.copyTo(options);
        polyscope.readFrom(options);
        // Listeners are told only after readFrom, so they observe the reverted state.
        EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
            @Override
            public void notify(SafetyChangeListener listener) {
                listener.safetyLoaded(polyscope);
            }
        });

        // Uses the same Options that carried the controller values, after listeners have been
        // notified.
        polyscope.getComponent(VersionComponent.class).setVerified(options);
    }

    @Override
    public void setSafetySetupFromController(SafetySetup controllerSafetySetup) {
        // Must be stored first: hasSafetySetupBeenAltered reads this field to compare against the
        // installation.
        this.safetySetupFromController = controllerSafetySetup;

        if (hasSafetySetupBeenAltered()) {
            // On mismatch the controller's setup is dumped to from_controller_safety.conf in the
            // urcontrol directory and the reported object stays stored.
            FileUtils.writeToFile(controllerSafetySetup.writeAsString(),
                    new File(Directories.urcontrol(), "from_controller_safety.conf"));
            Log.error("Safety has been altered");
            EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
                @Override
                public void notify(SafetyChangeListener listener) {
                    listener.safetyMismatchWithController();
                }
            });
        } else {
            // On a match the stored controller setup is replaced by a fresh setup from the
            // provider filled with the installation's values.
            Options options = new Options();
            installationLookupService.getComponent(SafetySetup.class).copyTo(options);

            final SafetySetup copyOfOriginalSafetySetup = safetySetupProvider.get();
            // The copy gets the installation's checksum version before its values are read in.
            copyOfOriginalSafetySetup.getComponent(VersionComponent.class)
                    .setChecksumVersion(installationLookupService.getComponent(SafetySetup.class)
                            .getComponent(VersionComponent.class).getChecksumVersion());
            copyOfOriginalSafetySetup.readFrom(options);

            // Later comparisons therefore use an independent copy equal to the installation, not
            // the reported object.
            this.safetySetupFromController = copyOfOriginalSafetySetup;
            EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
                @Override
                public void notify(SafetyChangeListener listener) {
                    listener.safetyOnControllerUpdated(copyOfOriginalSafetySetup);
                }
            });
        }

        // Runs in both branches and uses the installation's checksum version, not the version of
        // the controller's setup.
        String controllerChecksum = generators.get(installationLookupService.getComponent(SafetySetup.class)
                .getComponent(VersionComponent.class).getChecksumVersion())
                .generateChecksum(controllerSafetySetup);
        // Message text, one space, then the formatted checksum.
        new RobotMessageProducer().generateAndNotify(textResource.
                safetyChecksumChangeMessage() + " "
                + ChecksumGenerator.generateCheckSumString(controllerChecksum));
    }

    @Override
    public boolean applyChangesToController(AskUserToApply informUserOfShutdown, boolean updateVersion) {
        // Nothing is powered off or written when the user declines; the result tells the caller
        // whether the apply happened.
        if (askUserIfUpdateIsNecessary(informUserOfShutdown)) {
            tryApplyAndRestartSafetyControlBoard(updateVersion);
            return true;
        }
        return false;
    }

    @Override
    public void applyOrRevertChangesToController(boolean updateVersion) {
        // Only acts when the setups differ; if the user declines the apply, the installation is
        // reset to the controller's values.
        if (hasSafetySetupBeenAlteredInLatestVersion()) {
            boolean didApplyChanges = applyChangesToController(AskUserToApply.OrRevert, updateVersion);
            if (!didApplyChanges) {
                revertToControllerState();
            }
        }
    }

    /**
     * Order matters: power off first, tell listeners, rewrite the files, then restart the board so
     * it reads the new files; when disconnected the files are still written but no script runs.
     */
    protected void tryApplyAndRestartSafetyControlBoard(boolean updateVersion) {
        if (controllerInterface.isConnected()) {
            controllerInterface.runScript("power off");
        }

        EventNotificationService.notify(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
            @Override
            public void notify(SafetyChangeListener listener) {
                listener.safetyRequestedToBeApplied(getSafetySetup());
            }
        });

        writeSafetyAndTCPConf(updateVersion);

        if (controllerInterface.isConnected()) {
            controllerInterface.runScript("restart scb\n");
        }
    }

    @Override
    public void writeSafetyAndTCPConf(boolean updateVersion) {
        // Runs before writing so the written checksum, version lines and CRC reflect any version
        // change.
        ensureChecksumVersionIsCorrect(updateVersion);

        writeSafetyConf(getSafetySetup(), "safety.conf");
        writeTCPConf(getSafetySetup(), ".tcp.conf");
    }

    /**
     * True for a version at or after the first G5 version that is not the latest.
     */
    private boolean g5CanUpgradeVersion() {
        ChecksumVersion currentVersion = getSafetyComponent(VersionComponent.class).getChecksumVersion();
        return currentVersion.atLeast(Settings.getFirstG5ChecksumVersion())
                && currentVersion != Settings.getLatestChecksumVersion();
    }

    /**
     * Updates the checksum version of the current safety setup: G5 setups are moved to the latest
     * checksum version when requested, older setups to the latest version the safety control board supports.
     */
    private void ensureChecksumVersionIsCorrect(boolean updateVersion) {
        SafetyFeatureSupport safetyFeatureSupport = versionSite.getSafetyFeatureSupport();

        // Captured before the G5 upgrade below, so the pre-G5 check uses the original version; a
        // G5 setup upgraded above is still at least G5 there and is not touched again.
        ChecksumVersion currentVersion = getSafetyComponent(VersionComponent.class).getChecksumVersion();

        if (g5CanUpgradeVersion() && updateVersion) {
            //Inform user before updating the checksum
            if (getSafetyComponent(VersionComponent.class).isCheckSumVersionSpecified()) {
                informCheckSumVersionChanged(safetyFeatureSupport);
            }
            getSafetySetup().getComponent(VersionComponent.class).setCRCValue("");
            getSafetySetup().getComponent(VersionComponent.class).setChecksumVersion(Settings.getLatestChecksumVersion());
        }

        // This return skips only the pre-G5 step; the G5 upgrade above has already been applied.
        if (safetyFeatureSupport == SafetyFeatureSupport.UNKNOWN) {
            //no setup loaded etc. no way to find proper version
            return;
        }

        ChecksumVersion latestVersion = safetyFeatureSupport.latestChecksum();

        // A pre-G5 setup is moved to the board's latest version in either direction, upward or
        // downward, whenever the two differ.
        if (currentVersion.before(Settings.getFirstG5ChecksumVersion()) && currentVersion != latestVersion) {
            //Inform user before updating the checksum
            if (getSafetyComponent(VersionComponent.class).isCheckSumVersionSpecified()) {
                informCheckSumVersionChanged(safetyFeatureSupport);
            }
            // When the board's latest version is below 3.2, the setup is marked unverified and
            // both the three-position enabling input and the operational mode input become
            // unassigned.
            if (!latestVersion.atLeast(ChecksumVersion.VERSION_3_2)) {
                getSafetyComponent(VersionComponent.class).setVerified(false);
                getSafetyComponent(SafetyIOConfiguration.class).setInput(
                        AbstractSafetyIOConfiguration.IOPair.UNASSIGNED, SafetyIOInputFunction.THREE_POSITION_ENABLING_INPUT
                );
                getSafetyComponent(SafetyIOConfiguration.class).setInput(
                        AbstractSafetyIOConfiguration.IOPair.UNASSIGNED, SafetyIOInputFunction.OPERATIONAL_MODE_INPUT);
            }

            getSafetySetup().getComponent(VersionComponent.class).setCRCValue("");
            getSafetySetup().getComponent(VersionComponent.class).setChecksumVersion(latestVersion);
        }
    }

    private WarningMessage createChecksumChangedForInstallation() {
        return new WarningMessage(textResource.ChecksumChangedForInstallationTitle(), textResource.ChecksumChangedForInstallationText());
    }

    /**
     * Public, unlike the other message factory, and used by informCheckSumVersionChanged.
     */
    public WarningMessage createRobotNotSupporting3PositionSwitch() {
        return new WarningMessage(textResource.RobotDoesNotSupport3PositionSwitchTitle(),
                textResource.RobotDoesNotSupport3PositionSwitchText());
    }

    /**
     * When feature support changes, it compares whether the setup's checksum version implies
     * three-position switch support with whether the new board supports it; on a mismatch it
     * reapplies with no dialog and no version update, and with no installation it does nothing.
     */
    private class RestartSCBIfNecessary implements SafetyFeatureSupportListener {

        @Override
        public void safetyFeatureSupportChanged(SafetyFeatureSupport newSafetyFeatureSupport) {

            SafetySetup setup = getSafetySetup();
            if (setup != null) {
                ChecksumVersion setupChecksum = setup.getComponent(VersionComponent.class).getChecksumVersion();

                boolean setupRequiures3PSSupport = SafetyFeatureSupport.supportsThreePositionSwitch(setupChecksum);
                boolean newSafetySupports3PS = newSafetyFeatureSupport.supportsThreePositionSwitch();

                if (newSafetySupports3PS != setupRequiures3PSSupport) {
                    tryApplyAndRestartSafetyControlBoard(false);
                }
            }
        }
    }

    /**
     * The generic warning is shown when the board supports the three-position switch or the setup
     * assigns no enabling inputs; otherwise the warning that the robot lacks the switch.
     */
    private void informCheckSumVersionChanged(SafetyFeatureSupport safetyFeatureSupport) {
        if (safetyFeatureSupport.supportsThreePositionSwitch()) {
            URDialogCreator.showWarningDialog(createChecksumChangedForInstallation());
        } else if (getSafetySetup().getComponent(SafetyIOConfiguration.class).getThreePositionEnablingInputs().equals(AbstractSafetyIOConfiguration.IOPair.UNASSIGNED)) {
            URDialogCreator.showWarningDialog(createChecksumChangedForInstallation());
        } else {
            URDialogCreator.showWarningDialog(createRobotNotSupporting3PositionSwitch());
        }
    }

    private void writeSafetyConf(SafetySetup safetySetup, String filename) {
        String contents = safetySetup.writeAsString();

        // Uses the setup's own checksum version, which ensureChecksumVersionIsCorrect may just
        // have changed.
        String generateChecksum = generateChecksum(safetySetup);
        contents += SafetyWriterUtils.createHeaderLine("Checksum");
        contents += SafetyWriterUtils.createContentLine("safetyParameters", generateChecksum);

        ChecksumVersion checksumVersion = safetySetup.getComponent(VersionComponent.class).getChecksumVersion();
        // Version lines are appended only from 3.2 onward, after the checksum line.
        if (checksumVersion.atLeast(ChecksumVersion.VERSION_3_2)) {
            contents += SafetyWriterUtils.createContentLine("majorVersion", checksumVersion.getMajor());
            contents += SafetyWriterUtils.createContentLine("minorVersion", checksumVersion.getMinor());
        }

        writeFile(filename, contents);
        // Written locally first, then mirrored to the remote path if one is configured.
        syncWriteFile(filename);
    }

    private void syncWriteFile(String filename) {
        String remoteFilePath = Settings.getControllerConfigurationAndSettingsPath();
        // A null path means no remote copy is made; IO failures are only logged and the caller
        // continues.
        if (remoteFilePath != null) {
            String localFilePath = Directories.urcontrol().getPath() + File.separator + filename;
            try {
                URFileUtils.syncWriteFile(localFilePath, remoteFilePath);
            } catch (IOException ex) {
                Log.error("Failed to sync " + filename + " file", ex);
            }
        }
    }

    private void writeTCPConf(SafetySetup safetySetup, String filename) {
        // The content comes entirely from the installation's SafetyBoundaries component.
        writeFile(filename, safetySetup.getComponent(SafetyBoundaries.class).createTCPSettings());
        syncWriteFile(filename);
    }

    private void writeFile(String filename, String contents) {
        // Any exception is logged and swallowed, so callers go on to sync even if this write
        // failed.
        try {
            URFileUtils.writeFile(
                    Directories.urcontrol().getPath() + File.separator + filename,
                    contents
                    );
        } catch (Exception ex) {
            Log.error("Failed to update the " + filename + " file", ex);
        }
    }

    @Override
    public boolean hasSafetySetupBeenAlteredInLatestVersion() {

        // Pre-G5 setups fall back to comparing each setup with its own version.
        if (getSafetyComponent(VersionComponent.class).getChecksumVersion().before(Settings.getFirstG5ChecksumVersion())) {
            return hasSafetySetupBeenAltered();
        }

        if (isControllerSafetySetupAvailable()) {
            // From G5 on both setups are checksummed with the latest version, not with their own
            // versions.
            String guiCRC = generateChecksumByLatestVersion(getSafetySetup());
            String controllerCRC = generateChecksumByLatestVersion(getControllerSafetySetup().get());
            return isChecksumDifferent(guiCRC, controllerCRC) || isSafetyBoundariesInvalid();

        } else {
            // No stored controller setup always counts as altered.
            return true;
        }

    }

    @Override
    public boolean hasSafetySetupBeenAltered() {
        if (isControllerSafetySetupAvailable()) {
            // Each setup is checksummed with its own version, so the two can differ when their
            // versions differ even if the other values match; invalid boundaries in the controller
            // setup also count as altered.
            String guiCRC = generateChecksum(getSafetySetup());
            String controllerCRC = generateChecksum(getControllerSafetySetup().get());
            return isChecksumDifferent(guiCRC, controllerCRC) || isSafetyBoundariesInvalid();
        } else {
            return true;
        }
    }

    private boolean isControllerSafetySetupAvailable() {
        return getControllerSafetySetup().isPresent();
    }

    private boolean isChecksumDifferent(String guiCRC, String controllerCRC) {
        return !EqualsUtil.equals(guiCRC, controllerCRC);
    }

    private boolean isSafetyBoundariesInvalid() {
        // Checks the controller's setup, not the installation's; callers check presence first, so
        // get() is not reached when empty.
        SafetySetup safetySetup = getControllerSafetySetup().get();
        return !safetySetup.getComponent(SafetyBoundaries.class).isValidGuiConfiguration();
    }

    @Override
    public boolean isSameAsActive(SafetySetup safetySetup) {
        Optional<SafetySetup> controllerSafetySetup = getControllerSafetySetup();
        if (controllerSafetySetup.isPresent()) {
            // Each side is checksummed with its own version.
            String toBeAppliedChecksum = generateChecksum(safetySetup);
            String controllerChecksum = generateChecksum(controllerSafetySetup.get());
            return EqualsUtil.equals(toBeAppliedChecksum, controllerChecksum);
        } else {
            // Without a controller setup, only a null setup counts as the same.
            return safetySetup == null;
        }
    }

    private String generateChecksumByLatestVersion(SafetySetup safetySetup) {
        // The setup's own checksum version is ignored here.
        ChecksumVersion latestVersion = Settings.getLatestChecksumVersion();
        return generateChecksum(safetySetup, latestVersion);
    }

    @Override
    public String generateChecksum(SafetySetup safetySetup) {
        return generateChecksum(safetySetup, safetySetup.getComponent(VersionComponent.class).getChecksumVersion());
    }

    @Override
    public String generateChecksum(SafetySetup safetySetup, ChecksumVersion checksumVersion) {
        // A null version resolves to the NULL generator through the null key.
        SafetyChecksumGenerator generator = generators.get(checksumVersion);
        return generator.generateChecksum(safetySetup);
    }

    private ConfirmationMessage confirmApplySafetySettingsOrCancel() {
        return new ConfirmationMessage(
                textResource.confirmApplySafetySettingsOrCancelTitle(),
                textResource.confirmApplySafetySettingsOrCancelExplanation(),
                textResource.confirmApplySafetySettingsOrCancelAction(),
                textResource.confirmApplySafetySettingsOrCancelCancel());
    }

    private ConfirmationMessage confirmApplySafetySettingsOrRevert() {
        return new ConfirmationMessage(
                textResource.confirmApplySafetySettingsOrRevertTitle(),
                textResource.confirmApplySafetySettingsOrRevertExplanation(),
                textResource.confirmApplySafetySettingsOrRevertAction(),
                textResource.confirmApplySafetySettingsOrRevertCancel());
    }

    /**
     * Ask user confirmation using dialogs if the requested type of confirmation needs one.
     *
     * @param informUserOfShutdown what type of confirmation to request from the user.
     * @return true if the user confirmed or no confirmation was needed.
     */
    protected boolean askUserIfUpdateIsNecessary(AskUserToApply informUserOfShutdown) {
        // Starts at OK so any value other than OrCancel or OrRevert returns true without showing a
        // dialog.
        DialogReturnValue result = DialogReturnValue.OK;
        switch (informUserOfShutdown) {
            case OrCancel:
                result = URDialogCreator.confirmMessageDialog(confirmApplySafetySettingsOrCancel());
                break;
            case OrRevert:
                result = URDialogCreator.confirmMessageDialog(confirmApplySafetySettingsOrRevert());
                break;
        }
        return result == DialogReturnValue.OK;
    }

    public boolean isSafeHomeEnabled() {
        // All safe-home values are read from the installation's setup, not the controller's.
        return getSafetyComponent(SafeHomeConfiguration.class).isEnabled();
    }

    public float[] getSafeHomePosition() {
        return getSafetyComponent(SafeHomeConfiguration.class).getSafeHomePosition();
    }

    public boolean isSafeHomeSyncedToHome(JointPositionVector homePositionVector) {
        return getSafetyComponent(SafeHomeConfiguration.class).isSafeHomeSyncedToHome(homePositionVector);
    }

    public int[] getSafeHomeOutputs() {
        SafetyIOConfiguration safetyIOConfiguration = getSafetyComponent(SafetyIOConfiguration.class);
        // Two-element array, output A first and B second.
        return new int[]{safetyIOConfiguration.getSafeHomeOutputs().getA(), safetyIOConfiguration.getSafeHomeOutputs().getB()};
    }

    public boolean isSafeHomeAssignedToOutputs() {
        return getSafetyComponent(SafetyIOConfiguration.class).getSafeHomeOutputs().isAssigned();
    }

    /**
     * Delegates to the generator of the installation's current version on each call, so presets
     * and version follow later changes; generateChecksum instead uses the passed setup's own
     * version.
     */
    private class InternalSafetyChecksumGenerator implements SafetyChecksumGenerator {

        @Override
        public ChecksumVersion checksumVersion() {
            return getSafetyComponent(VersionComponent.class).getChecksumVersion();
        }

        @Override
        public String generateChecksum(SafetySetup safety) {
            return SafetySettingsLookupServiceImpl.this.generateChecksum(safety);
        }

        @Override
        public String getDefaultPreset() {
            return getGenerator().getDefaultPreset();
        }

        @Override
        public String getFullSpeedPreset() {
            return getGenerator().getFullSpeedPreset();
        }

        @Override
        public String getLowSpeedPreset() {
            return getGenerator().getLowSpeedPreset();
        }

        @Override
        public String getVerySafePreset() {
            return getGenerator().getVerySafePreset();
        }

        private SafetyChecksumGenerator getGenerator() {
            // Resolves the installation's current version anew each time.
            return generators.get(checksumVersion());
        }
    }
}
