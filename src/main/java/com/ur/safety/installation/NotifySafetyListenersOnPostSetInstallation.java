/*
 * After an installation is set, wires its safety setup so that any property change fires
 * installationModified to InstallationStateListener listeners. It then announces the setup through
 * SafetyChangeListener.safetyLoaded. Separately, when the robot identification is specified, it
 * applies the safety settings to the controller without confirmation, even if no installation was
 * given.
 */
package com.ur.safety.installation;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.polyscope.installation.domain.PostSetInstallation;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsCaretaker;
import com.ur.safety.SafetySetup;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.constants.immi.ImmiType;
import com.ur.view.serialnumber.RobotIdentificationSpecification;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;
import javax.inject.Provider;

public class NotifySafetyListenersOnPostSetInstallation implements PostSetInstallation {
  private final EventManager manager;
  private final Provider<SafetySettingsCaretaker> caretaker;
  private final RobotIdentificationSpecification robotIdentificationSpecification;

  @Inject
  NotifySafetyListenersOnPostSetInstallation(EventManager manager, Provider<SafetySettingsCaretaker> caretaker, RobotIdentificationSpecification robotIdentificationSpecification) {
    this.manager = manager;
    this.caretaker = caretaker;
    this.robotIdentificationSpecification = robotIdentificationSpecification;
  }

  @Override
  public void postLoad(final Installation newInstallation) {
    // A null installation skips the listener wiring and the safetyLoaded event, but still reaches
    // the apply step below.
    if (newInstallation != null) {
      final SafetySetup safetySetup = newInstallation.getComponent(SafetySetup.class);
      // A new listener is added to the setup on each postLoad call, and each property change event
      // becomes an installationModified notification.
      safetySetup.addPropertyChangeListener(new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
          manager.fireEvent(InstallationStateListener.class, new NotificationStrategy<InstallationStateListener>() {
            @Override
            public void notify(InstallationStateListener listener) {
              listener.installationModified();
            }
          });
        }
      });
      // The loaded safety setup is only announced when there is an installation to read it from.
      manager.fireEvent(SafetyChangeListener.class, new NotificationStrategy<SafetyChangeListener>() {
        @Override
        public void notify(SafetyChangeListener listener) {
          // The setup is read from the installation again at notification time rather than reusing
          // the captured one.
          SafetySetup safetySetup = newInstallation.getComponent(SafetySetup.class);
          listener.safetyLoaded(safetySetup);
        }
      });
    }
    // The caretaker comes through a Provider, so it is obtained here at apply time, not at
    // construction.
    if (robotIdentificationSpecification.isSpecified()) {
      caretaker.get().applyChangesToController(SafetySettingsCaretaker.AskUserToApply.NoConfirmation, false);
    }
  }

  /**
   * True for any IMMI type other than NOT_PRESENT, for example E67.
   */
  protected boolean isImmiEnabled(final SafetySetup safetySetup) {
    return !safetySetup.getComponent(SafetyMiscConfiguration.class).getImmiType().equals(ImmiType.NOT_PRESENT);
  }

}
