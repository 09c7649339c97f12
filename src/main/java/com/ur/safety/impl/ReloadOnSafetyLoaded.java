package com.ur.safety.impl;

/**
 * Implemented by screens and presenters that rebuild their state from the safety setup whenever a
 * setup is loaded; ReloadOnSafetyLoadedListener calls every one bound to this extension point.
 */
public interface ReloadOnSafetyLoaded {
  /**
   * Called only after the safety screens were built; when building fails, no extension is reset.
   */
  void reset();
}
