/*
 * Keeps program mode, safety operational mode and privilege restrictions consistent. When the
 * program mode changes and the operational mode is UI-driven, Editable selects MANUAL and every
 * other program mode selects AUTOMATIC. Operational-mode change events then rewrite the
 * restrictions this class owns, keyed by its own class object: AUTOMATIC denies expert, move,
 * freedrive, installation and report-export access, MANUAL lifts those but caps the speed slider,
 * and any other mode lifts everything. Both listeners are registered in the constructor, so
 * constructing the instance is what activates it.
 */
package com.ur.safety.security;

import com.ur.move.freedrive.FreedriveModeAvailability;
import com.ur.move.speedslider.SpeedSliderMode;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.security.LockablePrivilegeLevel;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.Privileges;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.safety.threepositionenabling.SafetyOperationalMode;
import com.ur.util.event.EventManager;

import javax.inject.Inject;

public class SynchronizeProgramModeWithSafetyOperationalMode {

  private final SafetyOperationalModeService safetyOperationalModeService;
  private final Privileges privileges;

  @Inject
  public SynchronizeProgramModeWithSafetyOperationalMode(SafetyOperationalModeService safetyOperationalModeService, Privileges privileges, EventManager eventManager) {
    this.safetyOperationalModeService = safetyOperationalModeService;
    this.privileges = privileges;

    // Two subscriptions: program-mode changes may set the operational mode, and operational-mode
    // changes set privileges.
    eventManager.addStrongListener(ProgramModeHolder.ProgramModeListener.class, new ProgramModeMonitor());
    eventManager.addStrongListener(SafetyOperationalModeService.OperationalModeListener.class, new SafetyOperationalModeService.OperationalModeListener() {
      @Override
      public void modeChanged(SafetyOperationalMode oldValue, SafetyOperationalMode newValue) {
        // Only the new mode matters; oldValue is ignored.
        setPrivileges(newValue);
      }
    });
  }

  /**
   * AUTOMATIC: caps each listed point at DENIED under this class's key, and clears the
   * speed-slider cap that MANUAL adds.
   */
  private void setRunningMode() {
    privileges.getPrivilege(LockableRestrictedPoint.EXPERT).addMaximumRestriction(
        SynchronizeProgramModeWithSafetyOperationalMode.class, LockablePrivilegeLevel.DENIED);

    privileges.getPrivilege(LockableRestrictedPoint.MOVE).addMaximumRestriction(
        SynchronizeProgramModeWithSafetyOperationalMode.class, LockablePrivilegeLevel.DENIED);

    privileges.getPrivilege(FreedriveModeAvailability.POINT).addMaximumRestriction(
        SynchronizeProgramModeWithSafetyOperationalMode.class, FreedriveModeAvailability.DENIED);

    privileges.getPrivilege(LockableRestrictedPoint.INSTALLATION).addMaximumRestriction(
        SynchronizeProgramModeWithSafetyOperationalMode.class, LockablePrivilegeLevel.DENIED);

    // Program editing is denied only when the operational mode is IO-driven; otherwise
    // EDIT_PROGRAM is left untouched by this method.
    if(safetyOperationalModeService.isIODriven()) {
      privileges.getPrivilege(LockableRestrictedPoint.EDIT_PROGRAM).addMaximumRestriction(
          SynchronizeProgramModeWithSafetyOperationalMode.class, LockablePrivilegeLevel.DENIED);
    }

    privileges.getPrivilege(LockableRestrictedPoint.REPORT_EXPORT).addMaximumRestriction(
        SynchronizeProgramModeWithSafetyOperationalMode.class, LockablePrivilegeLevel.DENIED);

    // Of all seven points, the speed slider is the only one AUTOMATIC frees.
    privileges.getPrivilege(SpeedSliderMode.POINT).removeRestrictions(SynchronizeProgramModeWithSafetyOperationalMode.class);
  }

  /**
   * MANUAL: lifts every DENIED cap this class set, including EDIT_PROGRAM whether or not the mode
   * is IO-driven, and caps the speed slider at INCREMENTAL_INCREASE instead.
   */
  private void setProgrammingMode() {
    privileges.getPrivilege(LockableRestrictedPoint.EXPERT).removeRestrictions(
        SynchronizeProgramModeWithSafetyOperationalMode.class);

    privileges.getPrivilege(LockableRestrictedPoint.MOVE).removeRestrictions(
        SynchronizeProgramModeWithSafetyOperationalMode.class);

    privileges.getPrivilege(FreedriveModeAvailability.POINT).removeRestrictions(
        SynchronizeProgramModeWithSafetyOperationalMode.class);

    privileges.getPrivilege(LockableRestrictedPoint.INSTALLATION).removeRestrictions(
        SynchronizeProgramModeWithSafetyOperationalMode.class);

    privileges.getPrivilege(LockableRestrictedPoint.EDIT_PROGRAM).removeRestrictions(
        SynchronizeProgramModeWithSafetyOperationalMode.class);

    privileges.getPrivilege(LockableRestrictedPoint.REPORT_EXPORT).removeRestrictions(
        SynchronizeProgramModeWithSafetyOperationalMode.class);

    privileges.getPrivilege(SpeedSliderMode.POINT).addMaximumRestriction(
        SynchronizeProgramModeWithSafetyOperationalMode.class, SpeedSliderMode.INCREMENTAL_INCREASE);
  }

  /**
   * Any mode other than AUTOMATIC or MANUAL: removes this class's restriction from all seven
   * points, leaving those privileges to other restriction owners.
   */
  private void setNoneMode() {
    privileges.getPrivilege(LockableRestrictedPoint.EXPERT).removeRestrictions(
        SynchronizeProgramModeWithSafetyOperationalMode.class);

    privileges.getPrivilege(LockableRestrictedPoint.MOVE).removeRestrictions(
        SynchronizeProgramModeWithSafetyOperationalMode.class);

    privileges.getPrivilege(FreedriveModeAvailability.POINT).removeRestrictions(
        SynchronizeProgramModeWithSafetyOperationalMode.class);

    privileges.getPrivilege(LockableRestrictedPoint.INSTALLATION).removeRestrictions(
        SynchronizeProgramModeWithSafetyOperationalMode.class);

    privileges.getPrivilege(LockableRestrictedPoint.EDIT_PROGRAM).removeRestrictions(
        SynchronizeProgramModeWithSafetyOperationalMode.class);

    privileges.getPrivilege(LockableRestrictedPoint.REPORT_EXPORT).removeRestrictions(
        SynchronizeProgramModeWithSafetyOperationalMode.class);

    privileges.getPrivilege(SpeedSliderMode.POINT).removeRestrictions(
        SynchronizeProgramModeWithSafetyOperationalMode.class);
  }

  /**
   * Every value besides AUTOMATIC and MANUAL falls to the default branch, e.g. a third operational
   * mode lifts all restrictions.
   */
  private void setPrivileges(SafetyOperationalMode activeOperationalMode){
    switch (activeOperationalMode) {
      case AUTOMATIC:            setRunningMode();
                                 break;
      case MANUAL:               setProgrammingMode();
                                 break;
      default:                   setNoneMode();
                                 break;
    }
  }


  /**
   * Acts only when the operational mode is UI-driven; when it is IO-driven, program-mode changes
   * leave the operational mode alone.
   */
  private class ProgramModeMonitor implements ProgramModeHolder.ProgramModeListener {

    @Override
    public void changedMode(final ProgramModeHolder.ProgramMode newMode) {

      if (safetyOperationalModeService.isUIDriven()) {
        switch (newMode) {
        // Editable maps to MANUAL; every other program mode maps to AUTOMATIC.
        case Editable:
          safetyOperationalModeService.setSafetyOperationalMode(SafetyOperationalMode.MANUAL);
          break;
        default:
          safetyOperationalModeService.setSafetyOperationalMode(SafetyOperationalMode.AUTOMATIC);
          break;
        }
      }

    }
  }
}
