package com.ur.safety;

import com.ur.swing.CardPanel;
import com.ur.swing.ShowScreenActionImpl;
import com.ur.swing.extensible.MenuExtension;

import java.awt.event.ActionEvent;
/**
 * An entry of the installation menu's "Safety" group that shows one safety screen inside
 * G5SafetyCardPanel, above the password field and the Apply button. The safety screens are built
 * (once) when an entry is first chosen; the card's class is the data the safety card is entered
 * with, so the ErrorablePanel shows that card.
 */
public abstract class G5SafetyScreenMenuExtension extends ShowScreenActionImpl implements MenuExtension {

  /** The number of screens placed this way, in the order of their position argument. */
  static final int SCREENS = 7;

  private final G5SafetyScreens screens;
  private final int position;

  protected G5SafetyScreenMenuExtension(Class<? extends CardPanel> cardClass, G5SafetyScreens screens, int position,
      String name, String internalName, String helpId) {
    // The screen shown is always the safety card panel; cardClass is the data it is entered with
    // and picks the card.
    super(G5SafetyCardPanel.class, cardClass);
    this.screens = screens;
    this.position = position;
    putValue("Name", name);
    putValue("InternalName", internalName);
    putValue("HelpId", helpId);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The screens must exist before the card is shown; after one complete run, build does nothing
    // more.
    screens.build();
    super.actionPerformed(e);
  }

  /**
   * The safety screens come before the entries placed in the middle of the group (Safe Home,
   * Three-Position Enabling), in the order of their position.
   */
  @Override
  public MenuContribution create() {
    // With MIDDLE at m, position 0 goes before m - 7 and position 6 before m - 1, so all seven
    // land before the middle entries and keep their order.
    return MenuContribution.locateBefore(MenuContribution.MIDDLE - SCREENS + position,
        new MenuContribution(this, "Safety", null));
  }
}
