/*
 * Keeps the icon of a ShowActiveSafetyLimitsAction in step with the active safety checksum, and
 * shows a tooltip when the checksum changes to a different non-NULL value. Each event first
 * compares the service's current checksum with the one remembered by the last update, then update
 * refreshes the icon and stores the new value. The action is held weakly, so once it has been
 * collected every step does nothing.
 */
package com.ur.safety;

import com.ur.polyscope.safety.checksum.ActiveSafetyChecksumEvent;
import com.ur.polyscope.safety.checksum.ActiveSafetyChecksumListener;
import com.ur.polyscope.safety.checksum.ChecksumService;
import com.ur.polyscope.safety.checksum.SafetyChecksum;
import com.ur.swing.SwingUtil;

import java.lang.ref.WeakReference;

public class ActiveSafetyChecksumChanged implements ActiveSafetyChecksumListener {
  private WeakReference<ShowActiveSafetyLimitsAction> reference;
  /**
   * Last non-NULL checksum seen by update; it is null until then, so the first real checksum never
   * triggers the tooltip.
   */
  private SafetyChecksum oldSafetyChecksum;
  private final ChecksumService checksumService;
  private SafetyTextResource safetyTextResource;

  public ActiveSafetyChecksumChanged(ShowActiveSafetyLimitsAction action, ChecksumService checksumService,
                                     SafetyTextResource safetyTextResource) {
    reference = new WeakReference<ShowActiveSafetyLimitsAction>(action);
    this.checksumService = checksumService;
    this.safetyTextResource = safetyTextResource;
  }

  @Override
  public void activeSafetyChecksumChanged(ActiveSafetyChecksumEvent e) {
    if (checksumHasChanged()) {
      doShowToolTip();
    }
    update();
  }

  private ShowActiveSafetyLimitsAction getAction() {
    return reference.get();
  }

  private boolean checksumHasChanged() {
    return !checksumService.getActiveSafetyChecksum().equals(SafetyChecksum.NULL)
        && oldSafetyChecksum != null
        && !checksumService.getActiveSafetyChecksum().equals(oldSafetyChecksum);
  }

  /**
   * The reference is checked again on the Swing thread because the action may have been collected
   * after the event arrived.
   */
  private void doShowToolTip() {
    SwingUtil.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (reference.get() == null) {
          return;
        }
        String displayMessage = safetyTextResource.safetySettingsChangedToolTip();
        getAction().showTooltip(displayMessage);
      }
    });
  }

  public void update() {
    if (reference.get() == null) {
      return;
    }

    SafetyChecksum checksum = checksumService.getActiveSafetyChecksum();
    getAction().putValue("SmallIcon", new SafetyChecksumIcon(checksum));
    if (checksum != SafetyChecksum.NULL) {
      oldSafetyChecksum = checksum;
    }
  }
}
