/*
 * Adds an entry to the installation menu, in the "Safety" group, that opens
 * ThreePositionEnablingCardPanel. The entry's label comes from the safety text resource, and its
 * help topic comes from the HelpId value.
 */
package com.ur.safety.threepositionenabling;

import com.ur.safety.SafetyTextResource;
import com.ur.swing.ShowScreenActionImpl;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.MenuExtension;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
@Extension("InstallationMenu")
public class ThreePositionEnablingMenuExtension extends ShowScreenActionImpl implements MenuExtension {

  @Inject
  public ThreePositionEnablingMenuExtension(SafetyTextResource textResource) {
    super(ThreePositionEnablingCardPanel.class, null);
    this.putValue(NAME, textResource.threePosition());
    this.putValue("HelpId", "gui:installation_Three_Position_Enabling");
  }

  @Override
  public MenuContribution create() {
    // The group is "Safety" and the third argument is null.
    return new MenuContribution(this, "Safety", null);
  }
}
