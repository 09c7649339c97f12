/*
 * Decides whether a program may start, judged from the current safety masterboard state and the
 * configured safety I/O.
 */
package com.ur.safety.monitor;

import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.monitor.model.SafetyMasterboard;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.program.PlayProgramRequirement;

import javax.inject.Inject;
import javax.inject.Provider;

public class SafeGuardStopRequirement implements PlayProgramRequirement {

    private final Provider<SafetyMasterboard> masterBoardProvider;
    private SafetySettingsLookupService lookupService;

    @Inject
    SafeGuardStopRequirement( SafetySettingsLookupService lookupService, @Source(SafetyMasterboard.class)Recipe<SafetyMasterboard> masterBoardRecipe ) {
        this.lookupService = lookupService;
        masterBoardProvider = masterBoardRecipe.lastProvider();
    }

    public boolean check() {
        SafetyMasterboard state = masterBoardProvider.get();
        SafetyIOConfiguration safetyIO = lookupService.getSafetyComponent(SafetyIOConfiguration.class);

        boolean normalOrReducedSafety = state.isNormalOrReducedMode();
        boolean safeguardStopped = state.isSafeguardStopped();
        boolean resetConfigured = safetyIO.getSafeguardStopResetInputs().isAssigned();
        // && binds tighter than ||, so the test passes in three cases: normal or reduced mode; a
        // safeguard stop with reset inputs assigned; or the teach pendant three-position enabling
        // stop. Example: safeguard stopped, no reset input assigned and not in that enabling stop
        // gives false.
        return normalOrReducedSafety
                || safeguardStopped && resetConfigured
                || state.getSafetyMode() == SafetyMode.TP_THREE_POSITION_ENABLING_STOP;
    }
}
