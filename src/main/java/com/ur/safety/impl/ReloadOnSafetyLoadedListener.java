package com.ur.safety.impl;

import com.ur.safety.G5SafetyScreens;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySetup;
import com.ur.util.event.EventManager;
import com.ur.util.logging.Log;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Resets every ReloadOnSafetyLoaded extension when a safety setup has been loaded. The extensions
 * are looked up only then, after the safety screens are built, since a presenter resets into its
 * screen; so nothing is built before a setup exists. When the screens cannot be built (a host
 * service they need is missing), that is logged and the load goes on without them.
 */
@Singleton
public class ReloadOnSafetyLoadedListener extends SafetyChangeListener.Template {

  private final Provider<G5SafetyScreens> screens;
  private final Provider<Set<ReloadOnSafetyLoaded>> reloadables;

  @Inject
  public ReloadOnSafetyLoadedListener(Provider<G5SafetyScreens> screens, Provider<Set<ReloadOnSafetyLoaded>> reloadables,
      EventManager eventManager) {
    this.screens = screens;
    this.reloadables = reloadables;
    // Registered in the constructor, so every load after this singleton is built is seen.
    eventManager.addStrongListener(SafetyChangeListener.class, this);
  }

  @Override
  public void safetyLoaded(SafetySetup setup) {
    // A failed build skips every reset for this load only; the next safetyLoaded builds and tries
    // again.
    try {
      screens.get().build();
    } catch (RuntimeException e) {
      Log.error("The safety screens could not be built", e);
      return;
    }
    // The set is fetched on each load, so its extensions are created only once the screens exist.
    for (ReloadOnSafetyLoaded each : reloadables.get()) {
      each.reset();
    }
  }
}
