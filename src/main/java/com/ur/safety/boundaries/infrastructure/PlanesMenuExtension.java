/*
 * Registers the planes screen as a singleton extension of the installation menu. The superclass
 * gets the card panel class to open, the screens registry, the constant 2, the tab title from the
 * text resource, the show-limits action and a GUI identifier string.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.safety.G5SafetyScreenMenuExtension;
import com.ur.safety.G5SafetyScreens;
import com.ur.safety.SafetyTextResource;
import com.ur.swing.extensible.Extension;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The "Safety" group's entry that opens the planes screen.
 */
@Singleton
@Extension("InstallationMenu")
public class PlanesMenuExtension extends G5SafetyScreenMenuExtension {

  @Inject
  public PlanesMenuExtension(SafetyTextResource safetyResource, G5SafetyScreens screens) {
    super(G5BoundariesCardPanel.class, screens, 2, safetyResource.safetyTabPlanes(), G5BoundariesPanel.SHOW_BOUNDARY_LIMITS_ACTION, "gui:installation_safety_boundaries_select_boundary");
  }
}
