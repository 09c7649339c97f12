/*
 * Keeps the safety operational mode and the user access control operational mode in step in both
 * directions, by listening on the EventManager. A safety setup change picks which access-control
 * sources (SAFETY_UI, SAFETY_IO) are active and then pushes the mode one way. A UI-driven setup
 * copies the access-control mode into the safety service, and an IO-driven setup copies the safety
 * mode into access control. Later mode changes on either side go through the same two helper
 * methods. The constructor registers every listener, so building the object is all the setup it
 * needs.
 */
package com.ur.safety.impl;

import com.ur.polyscope.security.AccessControlStateListener;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.polyscope.security.UserAccessState;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.safety.SafetySetup;
import com.ur.safety.hardware.TeachPendantChangedListener;
import com.ur.safety.threepositionenabling.SafetyOperationalMode;
import com.ur.util.event.EventManager;
import com.ur.view.constants.dev.OperationalMode;
import com.ur.view.constants.dev.TPType;

import javax.inject.Inject;

public class SynchronizeWithSafetyOperationalMode {

  private final SafetyOperationalModeService safetyOperationalModeService;
  private final UserAccessControl userAccessControl;

  @Inject
  public SynchronizeWithSafetyOperationalMode(EventManager eventManager,
          SafetyOperationalModeService safetyOperationalModeService, UserAccessControl userAccessControl) {
    this.safetyOperationalModeService = safetyOperationalModeService;
    this.userAccessControl = userAccessControl;
    // A requested setup and a controller-confirmed setup both re-run the source selection, because
    // either can switch between UI-driven and IO-driven mode.
    eventManager.addStrongListener(SafetyChangeListener.class, new SafetyChangeListener.Template() {
      @Override
      public void safetyRequestedToBeApplied(SafetySetup setup) {
        safetyChanged();
      }

      @Override
      public void safetyOnControllerConfirmed(SafetySetup setup) {
        safetyChanged();
      }
    });
    // Mirrors the safety service's new mode into access control; updateAccessControlState ignores
    // it unless the setup is IO-driven.
    eventManager.addStrongListener(SafetyOperationalModeService.OperationalModeListener.class, new SafetyOperationalModeService.OperationalModeListener() {
      @Override
      public void modeChanged(SafetyOperationalMode oldValue, SafetyOperationalMode newValue) {
        updateAccessControlState(newValue);
      }
    });
    // Access-control changes flow the other way; updateSafetyOperationalMode writes nothing when
    // the setup is IO-driven.
    eventManager.addStrongListener(AccessControlStateListener.class, new AccessControlStateListener() {
      public void accessControlStateChanged(UserAccessState oldState, UserAccessState currentState) {
        updateSafetyOperationalMode(currentState);
      }
    });
    eventManager.addStrongListener(TeachPendantChangedListener.class, new TeachPendantChangedListener() {
      @Override
      public void teachPendantHasChanged(TPType tpType) {
        updateStartupOperationalMode(tpType);
      }
    });
  }

  /**
   * The branches are checked in order, so UI-driven wins over IO-driven. An IO-driven setup with
   * the three-position device enabled keeps both sources active; a plain IO-driven setup keeps
   * only SAFETY_IO; anything else deactivates both and pushes no mode. Example: IO-driven with the
   * device enabled makes UI and IO active, then writes the service's current mode to SAFETY_IO.
   */
  private void safetyChanged() {
    if (safetyOperationalModeService.isUIDriven()) {
      userAccessControl.setActive(OperationalModeSource.SAFETY_UI);
      userAccessControl.setInactive(OperationalModeSource.SAFETY_IO);
      // When the setup is UI-driven, access control holds the mode, so its current state is pushed
      // into the safety service.
      updateSafetyOperationalMode(userAccessControl.getCurrentState());
    } else if (safetyOperationalModeService.isIODriven() && safetyOperationalModeService.isThreePositionDeviceEnabled()) {
      userAccessControl.setActive(OperationalModeSource.SAFETY_UI);
      userAccessControl.setActive(OperationalModeSource.SAFETY_IO);
      updateAccessControlState(safetyOperationalModeService.getSafetyOperationalMode());
    } else if (safetyOperationalModeService.isIODriven()) {
      userAccessControl.setInactive(OperationalModeSource.SAFETY_UI);
      userAccessControl.setActive(OperationalModeSource.SAFETY_IO);
      updateAccessControlState(safetyOperationalModeService.getSafetyOperationalMode());
    } else {
      userAccessControl.setInactive(OperationalModeSource.SAFETY_UI);
      userAccessControl.setInactive(OperationalModeSource.SAFETY_IO);
    }
  }

  /**
   * When UI-driven, only AUTOMATIC and MANUAL are copied; any other access-control mode leaves the
   * safety mode unchanged. When neither UI- nor IO-driven, the safety mode is forced to NONE. When
   * IO-driven, nothing is written.
   */
  private void updateSafetyOperationalMode(UserAccessState currentState) {
    if (safetyOperationalModeService.isUIDriven()) {
      switch (currentState.getOperationalMode()) {
        case AUTOMATIC:
          safetyOperationalModeService.setSafetyOperationalMode(SafetyOperationalMode.AUTOMATIC);
          break;
        case MANUAL:
          safetyOperationalModeService.setSafetyOperationalMode(SafetyOperationalMode.MANUAL);
          break;
      }
    } else if (!safetyOperationalModeService.isIODriven()) {
      safetyOperationalModeService.setSafetyOperationalMode(SafetyOperationalMode.NONE);
    }
  }

  /**
   * Acts only when IO-driven. AUTOMATIC and MANUAL are written to the SAFETY_IO source; any other
   * value, such as NONE, leaves the access-control mode as it was.
   */
  private void updateAccessControlState(SafetyOperationalMode newValue) {
    if (safetyOperationalModeService.isIODriven()) {
      switch (newValue) {
        case AUTOMATIC:
          userAccessControl.setOperationalMode(OperationalModeSource.SAFETY_IO, OperationalMode.AUTOMATIC);
          break;
        case MANUAL:
          userAccessControl.setOperationalMode(OperationalModeSource.SAFETY_IO, OperationalMode.MANUAL);
          break;
      }
    }
  }

  /**
   * Only a three-position enabling pendant on a UI-driven setup sets SAFETY_UI to AUTOMATIC.
   * tpType must be non-null because equals is called on it.
   */
  private void updateStartupOperationalMode(TPType tpType) {
    if (tpType.equals(TPType.THREE_POSITION_ENABLING) && safetyOperationalModeService.isUIDriven()) {
      userAccessControl.setOperationalMode(OperationalModeSource.SAFETY_UI, OperationalMode.AUTOMATIC);
    }
  }
}
