/*
 * Swing panel with two on/off switches that edit the three-position-enabling configuration held by
 * the safety settings lookup service. Each switch's listener writes its new state straight into
 * that configuration. update() copies the configuration back into the switches when the panel is
 * built, activated or reset. The teach pendant switch is shown only when the 3PE setting is on and
 * the last reported teach pendant type is three-position-enabling. A safety lock listener enables
 * the switches while unlocked and disables them while locked.
 */
package com.ur.safety.threepositionenabling;

import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.polyscope.controllerinterface.AdditionalInfo;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.Settings;
import com.ur.safety.impl.ReloadOnSafetyLoaded;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.infrastructure.ActivatablePanel;
import com.ur.swing.FormBuilder;
import com.ur.swing.OnOffSwitch;
import com.ur.swing.ViewContext;
import com.ur.view.constants.dev.TPType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

@Singleton
public class ThreePositionEnablingPanel extends ActivatablePanel implements ReloadOnSafetyLoaded, SafetyLock.SafetyLockListener {

  /**
   * Evaluates to "showThreePositionEnablingAction.ThreePositionEnablingPanel", because the simple
   * class name is appended to the prefix.
   */
  public static final String SHOW_THREE_POSITION_ENABLING_ACTION = "showThreePositionEnablingAction." + ThreePositionEnablingPanel.class.getSimpleName();

  private final ViewContext viewContext;
  private final SafetySettingsLookupService provider;
  private final Recipe<AdditionalInfo> additionalInfoRecipe;
  private OnOffSwitch useTPThreePosition;
  private OnOffSwitch allowManualHighSpeed;


  @Inject
  public ThreePositionEnablingPanel(ViewContext viewContext,
                                    SafetySettingsLookupService provider,
                                    SafetyLock safetyLock,
                                    @Source(AdditionalInfo.class) Recipe<AdditionalInfo> additionalInfoRecipe) {

    this.viewContext = viewContext;
    this.provider = provider;
    this.additionalInfoRecipe = additionalInfoRecipe;
    safetyLock.addSafetyLockListener(this);
    // The switches must exist before update() and setLocked() run, since both use the switch
    // fields.
    initComponents();
    update();
    // Applies the lock state once at construction, so the switches start enabled or disabled to
    // match the current lock.
    setLocked(safetyLock.isLocked());
  }

  private void initComponents() {

    useTPThreePosition = new OnOffSwitch("Use Teach Pendant 3PE");
    useTPThreePosition.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    allowManualHighSpeed = new OnOffSwitch("Allow Manual High Speed");
    allowManualHighSpeed.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    useTPThreePosition.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        // The configuration is looked up again on each click instead of being cached, so the edit
        // goes to the component the service holds at that moment.
        getConfiguration().setUseTp3pe(((JCheckBox)actionEvent.getSource()).isSelected());
      }
    });

    allowManualHighSpeed.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        getConfiguration().setAllowManualHighSpeed(((JCheckBox)actionEvent.getSource()).isSelected());
      }
    });

    FormBuilder formBuilder = viewContext.createFormBuilder().label(ImageResource.formInformation(), "Enable or disable the features for testing at high speeds").end().end();
    // Rows are added in call order, so the high-speed switch appears above the teach pendant
    // switch.
    formBuilder.buttonRow(allowManualHighSpeed, FormBuilder.PanelConstraints.LEFT_ALIGN).end();
    formBuilder.buttonRow(useTPThreePosition, FormBuilder.PanelConstraints.LEFT_ALIGN).end();

    final JPanel three3PEPanel = formBuilder.getCardPanel("Three Position");

    this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
    setAlignmentX(0f);
    add(three3PEPanel);
  }

  /**
   * The package-private getters expose the switches typed as JCheckBox, the same type the
   * listeners cast the event source to.
   */
  JCheckBox getUseTPThreePosition() {
    return useTPThreePosition;
  }

  JCheckBox getAllowManualHighSpeed() {
    return allowManualHighSpeed;
  }

  private ThreePositionEnablingConfiguration getConfiguration() {
    // Fetched on every call, so after a new safety setup is loaded, update() reads the new
    // component and not a stale one.
    return provider.getSafetyComponent(ThreePositionEnablingConfiguration.class);
  }

  private boolean isTpWith3PEConnected() {
    // Returns false when no AdditionalInfo has been provided yet, and also when the reported
    // pendant type is anything other than THREE_POSITION_ENABLING.
    return additionalInfoRecipe.lastProvider().get() != null && additionalInfoRecipe.lastProvider().get().getTeachPendantType().equals(TPType.THREE_POSITION_ENABLING);
  }

  private void update() {
    ThreePositionEnablingConfiguration configuration = getConfiguration();
    useTPThreePosition.setSelected(configuration.getUseTp3pe());
    allowManualHighSpeed.setSelected(configuration.getAllowManualHighSpeed());
    // The teach pendant switch's selection is still set from the configuration above even when the
    // switch is hidden, so it is correct if it later becomes visible.
    useTPThreePosition.setVisible(Settings.enable3PETP() && isTpWith3PEConnected());
  }

  @Override
  public void activate() {
    update();
  }

  @Override
  public void deactivate() {
    //Nothing to do
  }

  @Override
  public void reset() {
    // Reset reloads both switches and the teach pendant switch's visibility from the current
    // configuration.
    update();
  }

  private void setLocked(boolean locked) {
    // Locking only enables or disables the switches; their visibility and selection are left
    // unchanged.
    useTPThreePosition.setEnabled(!locked);
    allowManualHighSpeed.setEnabled(!locked);
  }

  @Override
  public void doUnlock() {
    setLocked(false);
  }

  @Override
  public void doLock() {
    setLocked(true);
  }
}
