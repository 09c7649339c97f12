/*
 * Builds the G3 safety I/O form and keeps its function drop-downs and validation in step with the
 * safety configuration. The form has four input rows and four output rows. Each row pairs a signal
 * label with one of the inherited function combo boxes. Two nested updaters fill those combo boxes
 * from the current SafetyIOConfiguration: they fill them once when they are created and again on
 * every property change of the configuration they are bound to. Each bind method returns a
 * registration whose removal detaches that listener. Form validation adds a mode-selector check to
 * every input combo box unless a PolyScope modification switches the check off.
 */
package com.ur.safety.io;

import com.ur.polyscope.pin.service.IOService;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.io.validator.ErrorOnModeSelectorWithout3PositionEnablingDevice;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.swing.BindingRegistration;
import com.ur.swing.ComboBox;
import com.ur.swing.FormBuilder;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.view.Settings;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_3_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_6_COLUMNS;

/**
 * Adds a layout with exactly four input and four output rows, version-dependent input options, and
 * an operational-mode validation.
 */
public class G3SafetyIOPanel extends SafetyIOPanel {
  /**
   * Kept only to pass to the input options updater, so the offered input functions can depend on
   * the control board version.
   */
  private SafetyControlBoardVersionSite versionSite;

  public G3SafetyIOPanel(
    SafetyLock lock,
    ViewContext viewContext,
    ShowIcon showIconForParent,
    SafetySettingsLookupService provider,
    IOService ioService,
    SafetyControlBoardVersionSite versionSite
  ) {
    super(lock, viewContext, showIconForParent, provider, ioService);
    this.versionSite = versionSite;
  }

  @Override
  protected JPanel createIOContent(WidgetFactory factory, SafetyTextResource text, JLabel[] inputLabels, JLabel[] outputLabels) {
    // Lays out a six-column grid in which each label and each combo box span three columns.
    // Indices 0 to 3 are read directly, so the label and combo box arrays must each hold at least
    // four entries, or an ArrayIndexOutOfBoundsException is thrown.
    FormBuilder formBuilder = viewContext
      .createFormBuilder()
        .end().spacer()
        .columnTitle(text.safetyHeaderInputSignal(), SPAN_3_COLUMNS).columnTitle(text.safetyHeaderFunction(), SPAN_3_COLUMNS)
      .end().spacer()
      .component(factory.createSeparator(SEPARATOR_COLOR), SPAN_6_COLUMNS)
      .end().spacer()
      .component(inputLabels[0], SPAN_3_COLUMNS).component(inFunctionComboBoxes[0], SPAN_3_COLUMNS).spacer().end().spacer()
      .component(inputLabels[1], SPAN_3_COLUMNS).component(inFunctionComboBoxes[1], SPAN_3_COLUMNS).spacer().end().spacer()
      .component(inputLabels[2], SPAN_3_COLUMNS).component(inFunctionComboBoxes[2], SPAN_3_COLUMNS).spacer().end().spacer()
      .component(inputLabels[3], SPAN_3_COLUMNS).component(inFunctionComboBoxes[3], SPAN_3_COLUMNS).spacer()
    .end().end().spacer()
      .columnTitle(text.safetyHeaderOutputSignal(), SPAN_3_COLUMNS).columnTitle(text.safetyHeaderFunction(), SPAN_3_COLUMNS)
    .end().spacer()
      .component(factory.createSeparator(SEPARATOR_COLOR), SPAN_6_COLUMNS)
    .end().spacer()
      .component(outputLabels[0], SPAN_3_COLUMNS).component(outFunctionComboBoxes[0], SPAN_3_COLUMNS)
      .end().spacer()
      .component(outputLabels[1], SPAN_3_COLUMNS).component(outFunctionComboBoxes[1], SPAN_3_COLUMNS).spacer()
      .end().spacer()
      .component(outputLabels[2], SPAN_3_COLUMNS).component(outFunctionComboBoxes[2], SPAN_3_COLUMNS).spacer()
      .end().spacer()
      .component(outputLabels[3], SPAN_3_COLUMNS).component(outFunctionComboBoxes[3], SPAN_3_COLUMNS).spacer()
    ;

    return formBuilder.getPanel();
  }

  @Override
  protected BindingRegistration createAndBindOutputFunctionOptionsUpdater(final SafetyIOConfiguration configuration) {
    // The updater's constructor fills the output combo boxes straight away, so they show options
    // before any property change arrives.
    final SafetyIOPanel.OutputFunctionOptionsUpdater updateOutputFunctionOptions = new G3OutputFunctionOptionsUpdater(provider, outFunctionComboBoxes);
    configuration.addPropertyChangeListener(updateOutputFunctionOptions);
    // The registration removes the same listener instance it added; until it is called, the
    // configuration keeps a reference to the updater and its combo boxes.
    return new BindingRegistration() {
      @Override
      public void removeRegistration() {
        configuration.removePropertyChangeListener(updateOutputFunctionOptions);
      }
    };
  }

  @Override
  protected BindingRegistration createAndBindInputFunctionOptionsUpdater(final SafetyIOConfiguration configuration) {
    // Receives the version site as well as the provider, because input options depend on the
    // control board version and the misc configuration.
    final SafetyIOPanel.InputFunctionOptionsUpdater updateInputFunctionOptions = new G3InputFunctionOptionsUpdater(provider, versionSite, inFunctionComboBoxes);
    configuration.addPropertyChangeListener(updateInputFunctionOptions);
    return new BindingRegistration() {
      @Override
      public void removeRegistration() {
        configuration.removePropertyChangeListener(updateInputFunctionOptions);
      }
    };
  }

  @Override
  void addAdditionalFormValidation() {
    // Looks up the configuration at the time validation is added, not the one bound to the
    // updaters.
    SafetyIOConfiguration safetyIOConfiguration = provider.getSafetyComponent(SafetyIOConfiguration.class);
    validateOperationalMode(safetyIOConfiguration);
  }

  private void validateOperationalMode(SafetyIOConfiguration safetyIOConfiguration) {
    // When the PolyScope modification is present, no mode-selector validator is added to any input
    // combo box.
    if (!disableValidationOfOperationalMode()) {
      for (ComboBox inFunctionComboBox : inFunctionComboBoxes) {
        // Adds one validator per input combo box, each given the shared configuration and its own
        // box.
        safetyFormValidation.addErrorValidation(inFunctionComboBox, new ErrorOnModeSelectorWithout3PositionEnablingDevice(safetyIOConfiguration, inFunctionComboBox, textResource));
      }
    }
  }

  private boolean disableValidationOfOperationalMode() {
    return Settings.hasPolyScopeModification(Settings.PolyScopeModification.DISABLE_VALIDATION_OF_MODESELECTOR_WITHOUT_3POSITION_ENABLING_DEVICE);
  }

  /**
   * Reads the options through the provider on each update rather than from the event, so it always
   * reflects the configuration the provider currently returns.
   */
  private static class G3OutputFunctionOptionsUpdater extends SafetyIOPanel.OutputFunctionOptionsUpdater {
    private final SafetySettingsLookupService provider;

    private G3OutputFunctionOptionsUpdater(SafetySettingsLookupService provider, JComboBox... comboBoxes) {
      super(comboBoxes);
      this.provider = provider;
      // Runs only after provider is assigned, because getOutputFunctions reads it; calling it
      // before the assignment would dereference a null provider.
      doUpdateOptions();
    }

    @Override
    protected SafetyIOOutputFunction[] getOutputFunctions() {
      SafetyIOConfiguration safetyIOConfiguration = provider.getSafetyComponent(SafetyIOConfiguration.class);
      return safetyIOConfiguration.getSafetyOutputDropdownOptions();
    }
  }

  private static class G3InputFunctionOptionsUpdater extends SafetyIOPanel.InputFunctionOptionsUpdater {
    private final SafetySettingsLookupService provider;
    private SafetyControlBoardVersionSite versionSite;

    private G3InputFunctionOptionsUpdater(SafetySettingsLookupService provider, SafetyControlBoardVersionSite versionSite, JComboBox... comboBoxes) {
      super(comboBoxes);
      this.provider = provider;
      this.versionSite = versionSite;
      // As for the output updater, both fields must be set before this first fill, since
      // getInputFunctions uses them.
      doUpdateOptions();
    }

    @Override
    protected SafetyIOInputFunction[] getInputFunctions() {
      SafetyMiscConfiguration miscConfiguration = provider.getSafetyComponent(SafetyMiscConfiguration.class);
      SafetyIOConfiguration safetyIOConfiguration = provider.getSafetyComponent(SafetyIOConfiguration.class);
      // Asks the configuration for input options filtered by control board version and misc
      // settings, such as the teach pendant type.
      return safetyIOConfiguration.getSafetyInputDropdownOptions(versionSite, miscConfiguration);
    }
  }
}
