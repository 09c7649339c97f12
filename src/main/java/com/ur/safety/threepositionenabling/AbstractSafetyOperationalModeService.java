/*
 * Tracks the robot's safety operational mode (NONE, AUTOMATIC or MANUAL) and tells
 * OperationalModeListener subscribers whenever it is set. Safety setup events drive it: a
 * confirmed setup starts monitoring and picks a starting mode from which inputs are assigned, a
 * setup requested to be applied stops monitoring and resets to NONE, and a disconnect robot mode
 * tears monitoring down. While monitoring is on, mode observations from the injected broadcaster
 * replace the active mode. Teach pendant types from AdditionalInfo are cached for the UI-driven
 * check and rebroadcast, and mode requests go to the controller as a script without changing the
 * local mode.
 */
package com.ur.safety.threepositionenabling;

import com.ur.lang.EqualsUtil;
import com.ur.lang.react.Broadcaster;
import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.RobotModeListener;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.hardware.TeachPendantChangedListener;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.event.Subscription;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.TPType;

/**
 * A SafetyModeService that monitors robot modes and uses the
 * current operational mode.
 */
public abstract class AbstractSafetyOperationalModeService extends SafetyChangeListener.Template implements SafetyOperationalModeService {
    private final EventManager eventManager;
    protected final SafetySettingsLookupService safetyLookup;
    
    /**
     * Starts at NONE and is written only through setActiveOperationalMode;
     * getSafetyOperationalMode and the observation monitor read it without locking.
     */
    private SafetyOperationalMode activeOperationalMode = SafetyOperationalMode.NONE;
    private final DisableIndicatorWhenDisconnectedFromController robotModeMonitor;
    /**
     * Gates the observation monitor: set after a confirmed setup with a 3PE or operational mode
     * input, cleared when a setup is requested or monitoring is torn down.
     */
    private boolean doMonitoring;
    /**
     * Null while the robot mode listener is unregistered; the null check in adjustMonitoring keeps
     * repeated confirmations from registering it twice.
     */
    private Subscription monitorSubscriptions;
    private ControllerInterface controllerInterface;

    /**
     * Last teach pendant type seen from AdditionalInfo; null until the first report, which makes
     * isTpWith3PEConnected false.
     */
    private TPType tpType;

    public AbstractSafetyOperationalModeService(final EventManager eventManager,
                                                final SafetySettingsLookupService safetyLookup,
                                                @SafetyOperationalMode.Qualifier final Broadcaster safetyOperationModeObserver,
                                                final ControllerInterface controllerInterface,
                                                @Source(AdditionalInfo.class) final Recipe<AdditionalInfo> additionalInfoRecipe) {
        this.eventManager = eventManager;
        this.safetyLookup = safetyLookup;
        this.controllerInterface = controllerInterface;
        // Every observation reaches the monitor, so a repeated mode still replaces the starting
        // mode set by adjustMonitoring; the monitor passes on only a mode that differs from the
        // active one, so listeners only see real transitions.
        safetyOperationModeObserver.subscribe(new OperationalModeChangeMonitor());
        //Create the monitor, but don't add in to listeners until we need it.
        robotModeMonitor = new DisableIndicatorWhenDisconnectedFromController();
        // Teach pendant reports are handled on the UI thread, so tpType is written there.
        additionalInfoRecipe.executeOnUIThread().subscribe(new AdditionalInfoConsumer());
    }
    
    @Override
    public boolean isUIDriven() {
        // && binds tighter than ||, so either case alone gives true; e.g. a 3PE input with no
        // operational mode input gives true whatever the pendant, while with both inputs assigned
        // it needs the TP 3PE switch enabled and a reported 3PE pendant.
        SafetySetup safetySetup = safetyLookup.getSafetySetup();
        //If a 3PE input is assigned without an operational mode input, or using the TP switch with a TP3PE connected to controller.
        return isThreePositionEnablingInputAssigned(safetySetup) && !isOperationalModeInputAssigned(safetySetup) 
                || (isTpThreePositionSwitchEnabled(safetySetup) && isTpWith3PEConnected());
    }

    @Override
    public boolean isThreePositionDeviceEnabled() {
        // True if either a 3PE input is assigned or the teach pendant switch is enabled; a null
        // setup gives false.
        SafetySetup safetySetup = safetyLookup.getSafetySetup();
        return  isThreePositionEnablingInputAssigned(safetySetup) || isTpThreePositionSwitchEnabled(safetySetup);
    }

    @Override
    public void safetyOnControllerConfirmed(final SafetySetup setup) {
        // Each confirmation recomputes monitoring from scratch, which also resets the active mode
        // to the starting mode for the new setup.
        adjustMonitoring(setup);
    }
    
    @Override
    public void safetyRequestedToBeApplied(final SafetySetup setup) {
        //Once we have requested a setup to be applied stop monitoring.
        doMonitoring = false;
        // The robot mode listener stays registered; only doMonitoring is cleared, so the next
        // confirmation resumes monitoring without registering again.
        setActiveOperationalMode(SafetyOperationalMode.NONE);
    }

    /**
     * If a three position enabling input or an operational mode input is assigned,
     * enable listeners that check for OperationalMode changes
     */
    private void adjustMonitoring(final SafetySetup safetySetup) {
        // Example: with only a 3PE input assigned, monitoring starts in MANUAL; with an
        // operational mode input assigned, with or without a 3PE input, it starts in AUTOMATIC.
        if (isThreePositionEnablingInputAssigned(safetySetup) || isOperationalModeInputAssigned(safetySetup)) {
            doMonitoring = true;
            if (monitorSubscriptions == null) {
                // Registered as a strong listener and kept until the subscription is disposed in
                // the else branch.
                monitorSubscriptions = eventManager.addStrongListener(RobotModeListener.class, robotModeMonitor);
            }
            if (isOperationalModeInputAssigned(safetySetup)) {
                setActiveOperationalMode(SafetyOperationalMode.AUTOMATIC);
            } else {
                setActiveOperationalMode(SafetyOperationalMode.MANUAL);
            }
        } else {
            // Teardown runs only if a subscription exists; otherwise doMonitoring and the mode are
            // left as they are.
            if (monitorSubscriptions != null) {
                doMonitoring = false;
                monitorSubscriptions.dispose();
                monitorSubscriptions = null;
                setActiveOperationalMode(SafetyOperationalMode.NONE);
            }
        }
    }

    /**
     * Synchronized so reading the old mode and storing the new one happen together for concurrent
     * callers; an event fires on every call, even when old and new are equal, e.g. on a second
     * confirmation of the same setup.
     */
    private synchronized void setActiveOperationalMode(final SafetyOperationalMode mode) {
        final SafetyOperationalMode oldOperationalMode = activeOperationalMode;
        activeOperationalMode = mode;
        notifyOperationalModeChange(oldOperationalMode, activeOperationalMode);
    }

    private void notifyOperationalModeChange(final SafetyOperationalMode oldOperationalMode, final SafetyOperationalMode newOperationalMode) {
        eventManager.fireEvent(OperationalModeListener.class, new NotificationStrategy<OperationalModeListener>() {
            @Override
            public void notify(final OperationalModeListener listener) {
                listener.modeChanged(oldOperationalMode, newOperationalMode);
            }
        });

    }

    // if a setup has been created and a three position device input is assigned we should monitor
    protected boolean isThreePositionEnablingInputAssigned(final SafetySetup safetySetup) {
        // A null setup, as passed on disconnect, counts as unassigned in all three helpers.
        return safetySetup != null && safetySetup.getComponent(SafetyIOConfiguration.class).getThreePositionEnablingInputs().isAssigned();
    }

    // If a setup has been created and the operational mode is assigned
    protected boolean isOperationalModeInputAssigned(final SafetySetup safetySetup) {
        return safetySetup != null && safetySetup.getComponent(SafetyIOConfiguration.class).getOperationalModeInputs().isAssigned();
    }

    // If a setup has been created and TP used to handle 3PE
    protected boolean isTpThreePositionSwitchEnabled(final SafetySetup safetySetup) {
        // Reads the TP switch flag from ThreePositionEnablingConfiguration, not from the IO
        // configuration.
        return safetySetup != null && safetySetup.getComponent(ThreePositionEnablingConfiguration.class).getUseTp3pe();
    }

    private boolean isTpWith3PEConnected() {
        // Only a pendant reported as THREE_POSITION_ENABLING counts.
        return tpType != null && tpType.equals(TPType.THREE_POSITION_ENABLING);
    }
    
    @Override
    public SafetyOperationalMode getSafetyOperationalMode() {
        return activeOperationalMode;
    }
    
    @Override
    public void setSafetyOperationalMode(final SafetyOperationalMode operationalMode) {
        // Does not touch activeOperationalMode; the new mode appears locally only when the
        // broadcaster observes it while monitoring is on.
        sendSetOperationalMode(operationalMode);
    }

    private void sendSetOperationalMode(final SafetyOperationalMode mode) {
        // NONE and null are ignored, so no script is sent.
        if (!EqualsUtil.equalsOneOf(mode, SafetyOperationalMode.AUTOMATIC, SafetyOperationalMode.MANUAL)) {
            return;
        }
        
        // AUTOMATIC maps to the word running and MANUAL to programming, e.g. MANUAL sends set
        // operational mode programming.
        String command = "set operational mode ";
        if (mode == SafetyOperationalMode.AUTOMATIC) {
            command += "running";
        } else { // MANUAL
            command += "programming";
        }

        controllerInterface.runScript(command);
    }
    
    private class AdditionalInfoConsumer implements Consumer<AdditionalInfo> {

        @Override
        public void accept(final AdditionalInfo additionalInfo) {
            // Fires only on the first report or when the type changes, so repeated identical
            // reports send nothing.
            if (tpType == null || !tpType.equals(additionalInfo.getTeachPendantType())) {
                tpType = additionalInfo.getTeachPendantType();
                eventManager.fireEvent(TeachPendantChangedListener.class, new NotificationStrategy<TeachPendantChangedListener>() {
                    @Override
                    public void notify(final TeachPendantChangedListener listener) {
                        listener.teachPendantHasChanged(tpType);
                    }
                });
            }
        }
        
    }
    
    private final class DisableIndicatorWhenDisconnectedFromController implements RobotModeListener {
        @Override
        public void modeChanged(final RobotMode oldValue, final RobotMode newValue) {
            // This listener is registered only while monitorSubscriptions is set, so passing null
            // here unregisters it, clears doMonitoring and drops the mode to NONE.
            if (EqualsUtil.equalsOneOf(newValue, RobotMode.NO_CONTROLLER, RobotMode.DISCONNECTED)) {
                adjustMonitoring(null);
            }
        }
    }

    private class OperationalModeChangeMonitor implements Consumer<SafetyOperationalMode> {
        @Override
        public void accept(SafetyOperationalMode safetyOperationalMode) {
            // Observations arriving while doMonitoring is false are dropped, not queued, so after
            // the next confirmation the starting mode holds until a new observation arrives.
            if (doMonitoring && safetyOperationalMode != activeOperationalMode) {
                setActiveOperationalMode(safetyOperationalMode);
            }
        }
    }
}
