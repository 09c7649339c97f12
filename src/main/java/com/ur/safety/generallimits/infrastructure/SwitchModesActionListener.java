/*
 * Switches a CardLayout panel between basic and advanced general-limit settings when the mode
 * button is pressed. The button text and help id then point to the other mode. Before switching,
 * the listener checks the current safety setup: leaving advanced mode while the limits are
 * customized needs the user's confirmation. On confirmation it applies the default preset and
 * moves the slider to it; if the user declines, the panel stays in advanced mode. Otherwise the
 * slider is synced to the setup's current mode when that mode is not customized.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection;
import com.ur.swing.ViewContext;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;

class SwitchModesActionListener implements ActionListener
{
   /**
    * Starts true and flips only when the card actually changes, so it must stay in step with the
    * shown card.
    */
   private boolean isShowingBasicMode = true;
   private final JPanel panelSettingsMode;
   private final JButton modeSelection;
   private final SafetySettingsLookupService lookupService;
   private final UserNotificationFacade notificationFacade;
   private final JSlider selectLimitsMode;
   private final ViewContext viewContext;
   private final SafetyTextResource textResource;

   SwitchModesActionListener(JButton modeSelection, JPanel panelSettingsMode, JSlider selectLimitsMode, UserNotificationFacade notificationFacade, SafetySettingsLookupService lookupService, ViewContext viewContext)
   {
      this.modeSelection = modeSelection;
      this.panelSettingsMode = panelSettingsMode;
      this.selectLimitsMode = selectLimitsMode;
      this.notificationFacade = notificationFacade;
      this.lookupService = lookupService;
      this.viewContext = viewContext;
      textResource = viewContext.getTextResource(SafetyTextResource.class);
   }

   boolean isInAdvancedMode()
   {
      return !isShowingBasicMode;
   }

   public void actionPerformed(ActionEvent e)
   {
      // CardLayout.next wraps after the last card, so the flag flip below matches the shown card
      // only while the panel alternates between two cards.
      if (ifAdvancedSettingsVisibleShouldWeSwitchToBasicMode())
      {
         ((CardLayout) panelSettingsMode.getLayout()).next(panelSettingsMode);
         isShowingBasicMode = !isShowingBasicMode;
         // The button label names the mode the user can switch to, not the one currently shown.
         if (isShowingBasicMode)
         {
            modeSelection.setText(textResource.advancedSettings());
            viewContext.getHelpIdAssigner().updateHelpId(modeSelection, modeSelection, "gui:installation_safety_general_limits_switching_to_advanced");
         }
         else
         {
            modeSelection.setText(textResource.basicSettings());
            viewContext.getHelpIdAssigner().updateHelpId(modeSelection, modeSelection, "gui:installation_safety_general_limits_switching_to_basic");
         }
      }
   }

   /**
    * Returns whether the card switch may go ahead, and may change the setup and the slider as a
    * side effect.
    */
   private boolean ifAdvancedSettingsVisibleShouldWeSwitchToBasicMode()
   {
      SafetySetup safetySetup = lookupService.getSafetySetup();
      boolean isCustomized = GeneralLimitsModeSelection.GeneralLimitsMode.getMode(safetySetup) == GeneralLimitsModeSelection.GeneralLimitsMode.CUSTOMIZED_MODE;
      // Example: advanced shown with a customized setup, so the user is asked whether the
      // customized changes may be lost.
      if (!isShowingBasicMode && isCustomized)
      {
         boolean shouldRevertToDefault = notificationFacade.confirmUserCustomizedChangesWillBeLost();

         if (shouldRevertToDefault)
         {
            GeneralLimitsModeSelection.GeneralLimitsMode.DEFAULT_MODE.applyPreset(safetySetup);
            selectLimitsMode.setValue(G3GeneralLimitsPanel.SLIDER_POSITION.getValue(GeneralLimitsModeSelection.GeneralLimitsMode.DEFAULT_MODE));
         }
         // A false result keeps the advanced card and leaves the customized setup untouched.
         return shouldRevertToDefault;
      }

      // Reached when switching from basic to advanced, or from advanced with a non-customized
      // setup. A customized setup entered from basic leaves the slider as it is.
      if (!isCustomized)
         selectLimitsMode.setValue(G3GeneralLimitsPanel.SLIDER_POSITION.getValue(GeneralLimitsModeSelection.GeneralLimitsMode.getMode(safetySetup)));

      return true;
   }

   /**
    * Asks the user to confirm; true means discard the customized values and revert to defaults.
    */
   interface UserNotificationFacade
   {
      boolean confirmUserCustomizedChangesWillBeLost();
   }

}
