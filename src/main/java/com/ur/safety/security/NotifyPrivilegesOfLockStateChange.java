/*
 * Safety lock listener that raises one privilege-change notification on every lock and every
 * unlock, so privilege observers can re-check after either transition.
 */
package com.ur.safety.security;

import com.ur.polyscope.viewfacade.security.PrivilegeChangeNotifier;

public class NotifyPrivilegesOfLockStateChange implements SafetyLock.SafetyLockListener {

  private final PrivilegeChangeNotifier privilegeChangeNotifier;

  public NotifyPrivilegesOfLockStateChange(PrivilegeChangeNotifier privilegeChangeNotifier) {
    this.privilegeChangeNotifier = privilegeChangeNotifier;
  }

  @Override
  public void doUnlock() {
    privilegeChangeNotifier.notifyPrivilegeChanged();
  }

  @Override
  public void doLock() {
    privilegeChangeNotifier.notifyPrivilegeChanged();
  }
}
