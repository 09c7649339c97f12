package com.ur.safety.impl;

import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySetup;
import com.ur.util.event.EventManager;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Resets every ReloadOnSafetyLoaded extension when a safety setup has been loaded. The extensions
 * (screens among them) are looked up only then, so none is built before a setup exists.
 */
@Singleton
public class ReloadOnSafetyLoadedListener extends SafetyChangeListener.Template {

  private final Provider<Set<ReloadOnSafetyLoaded>> reloadables;

  @Inject
  public ReloadOnSafetyLoadedListener(Provider<Set<ReloadOnSafetyLoaded>> reloadables, EventManager eventManager) {
    this.reloadables = reloadables;
    eventManager.addStrongListener(SafetyChangeListener.class, this);
  }

  @Override
  public void safetyLoaded(SafetySetup setup) {
    for (ReloadOnSafetyLoaded each : reloadables.get()) {
      each.reset();
    }
  }
}
