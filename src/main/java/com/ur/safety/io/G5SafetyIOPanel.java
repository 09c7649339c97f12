/*
 * Adds a per-output OSSD checkbox column to the safety I/O panel, along with board-specific input
 * and output function options. Four output rows each pair a function combo box with a checkbox.
 * OssdListener keeps each checkbox enabled only while the lock is open and its combo holds an
 * assigned output function, and copies the tick into the bound SafetyIOConfiguration. The
 * checkboxes are created in initOutputComponents, bound and synced in addAdditionalFormValidation,
 * and toggled by a lock listener on every lock and unlock. Function options come from updaters
 * that requery the settings provider whenever the bound configuration fires a property change.
 */
package com.ur.safety.io;

import com.ur.polyscope.pin.service.IOService;
import com.ur.safety.Safety;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.io.validator.ErrorOnAutomaticModeSafeguardWithout3PE;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.safehome.SafeHomeConfiguration;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.swing.BindingRegistration;
import com.ur.swing.ComboBox;
import com.ur.swing.FormBuilder;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.inject.Inject;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_1_COLUMN;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_3_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_4_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_9_COLUMNS;

public class G5SafetyIOPanel extends SafetyIOPanel {

  /**
   * One checkbox per output combo, matched by index; it is built in initOssdComponents and read by
   * the layout and the lock listener, so it must exist before either uses it.
   */
  private JCheckBox[] ossdCheckBoxes;
  private SafetyControlBoardVersionSite versionSite;
  /**
   * Null until initiateOssdComponents runs; while it is null, OssdListener adjusts only the
   * widgets and writes nothing to a configuration.
   */
  private SafetyIOConfiguration bindedSafetyIOConfiguration;

  @Inject
  public G5SafetyIOPanel(SafetyLock lock, ViewContext viewContext, @Safety ShowIcon showIconForParent,
                         SafetySettingsLookupService provider, IOService ioService,
                         SafetyControlBoardVersionSite versionSite) {
    super(lock, viewContext, showIconForParent, provider, ioService);
    this.versionSite = versionSite;
    // The lock listener reads ossdCheckBoxes and outFunctionComboBoxes at each lock or unlock
    // event, not at registration time.
    addLockListenerToOssdCheckboxes();
  }

  private void addLockListenerToOssdCheckboxes() {
    class OssdSafetyLockListener implements SafetyLock.SafetyLockListener {
      @Override
      public void doUnlock() {
        // On unlock each checkbox gets back the enabled state that its combo's current selection
        // allows; its tick is left unchanged.
        for (int i = 0; i!=ossdCheckBoxes.length; i++) {
          ossdCheckBoxes[i].setEnabled(enableOssdSetting(outFunctionComboBoxes[i].getSelectedItem()));
        }
      }

      @Override
      public void doLock() {
        // Locking disables every checkbox but keeps its tick, so the stored OSSD value stays
        // visible.
        for (int i = 0; i!=ossdCheckBoxes.length; i++) {
          ossdCheckBoxes[i].setEnabled(false);
        }
      }
    }
    lock.addSafetyLockListener(new OssdSafetyLockListener());
  }

  @Override
  protected JPanel createIOContent(WidgetFactory factory, SafetyTextResource text, JLabel[] inputLabels, JLabel[] outputLabels) {
    // Each row spans nine columns: the label takes 3 and the combo 4. Input rows then pad with
    // spacer(2), while output rows place a spacer and the one-column OSSD checkbox, which keeps
    // both sections aligned under the nine-column separators. Rows use indexes 0 to 3, so each
    // array needs at least four entries.
    FormBuilder formBuilder = viewContext.createFormBuilder()
      .end()
        .columnTitle(text.safetyHeaderInputSignal(), SPAN_3_COLUMNS)
        .columnTitle(text.safetyHeaderFunction(), SPAN_4_COLUMNS)
          .spacer(2)
        .end()
        .component(factory.createSeparator(SEPARATOR_COLOR), SPAN_9_COLUMNS)
        .end()
          .component(inputLabels[0], SPAN_3_COLUMNS)
          .component(inFunctionComboBoxes[0], SPAN_4_COLUMNS).spacer(2)
        .end()
          .component(inputLabels[1], SPAN_3_COLUMNS)
          .component(inFunctionComboBoxes[1], SPAN_4_COLUMNS).spacer(2)
        .end()
          .component(inputLabels[2], SPAN_3_COLUMNS)
          .component(inFunctionComboBoxes[2], SPAN_4_COLUMNS).spacer(2)
        .end()
          .component(inputLabels[3], SPAN_3_COLUMNS)
          .component(inFunctionComboBoxes[3], SPAN_4_COLUMNS).spacer(2)
        .end()
      .end()
        .columnTitle(text.safetyHeaderOutputSignal(), SPAN_3_COLUMNS)
        .columnTitle(text.safetyHeaderFunction(), SPAN_4_COLUMNS)
          .spacer()
          .columnTitle(text.ossd(), SPAN_1_COLUMN)
        .end()
        .component(factory.createSeparator(SEPARATOR_COLOR), SPAN_9_COLUMNS)
        .end()
          .component(outputLabels[0], SPAN_3_COLUMNS)
          .component(outFunctionComboBoxes[0], SPAN_4_COLUMNS)
          .spacer()
          .component(ossdCheckBoxes[0], SPAN_1_COLUMN)
        .end()
          .component(outputLabels[1], SPAN_3_COLUMNS)
          .component(outFunctionComboBoxes[1], SPAN_4_COLUMNS)
          .spacer()
          .component(ossdCheckBoxes[1], SPAN_1_COLUMN)
        .end()
          .component(outputLabels[2], SPAN_3_COLUMNS)
          .component(outFunctionComboBoxes[2], SPAN_4_COLUMNS)
          .spacer()
          .component(ossdCheckBoxes[2], SPAN_1_COLUMN)
        .end()
          .component(outputLabels[3], SPAN_3_COLUMNS)
          .component(outFunctionComboBoxes[3], SPAN_4_COLUMNS)
          .spacer()
          .component(ossdCheckBoxes[3], SPAN_1_COLUMN)
        .end();

    JPanel panel = formBuilder.getPanel();
    // EmptyBorder takes top, left, bottom, right: 15 pixels above and below, 75 on each side.
    panel.setBorder(new EmptyBorder(15, 75, 15, 75));
    return panel;
  }

  @Override
  protected BindingRegistration createAndBindOutputFunctionOptionsUpdater(SafetyIOConfiguration configuration) {
    // The updater fills the output combos once when it is built and again on each property change
    // of the configuration; the returned registration removes that same listener so the caller can
    // detach it.
    final OutputFunctionOptionsUpdater updateOutputFunctionOptions = new G5OutputFunctionOptionsUpdater(provider, outFunctionComboBoxes);
    configuration.addPropertyChangeListener(updateOutputFunctionOptions);
    return new BindingRegistration() {
      @Override
      public void removeRegistration() {
        configuration.removePropertyChangeListener(updateOutputFunctionOptions);
      }
    };
  }

  @Override
  protected BindingRegistration createAndBindInputFunctionOptionsUpdater(SafetyIOConfiguration configuration) {
    // Same pattern as the output updater, but input options also depend on the control board
    // version site.
    final InputFunctionOptionsUpdater updateInputFunctionOptions = new G5InputFunctionOptionsUpdater(provider, versionSite, inFunctionComboBoxes);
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
    initiateOssdComponents();
    validateAutomaticModeSafeguard(provider);
  }

  private void initiateOssdComponents() {
    // Later checkbox edits in OssdListener write to this captured instance.
    bindedSafetyIOConfiguration = getSafetyIOConfiguration();
    // The loop runs over the output combos but indexes ossdCheckBoxes, so both arrays must have
    // the same length (four, as built here).
    for (int i = 0; i!=outFunctionComboBoxes.length; i++) {
      ossdCheckBoxes[i].setEnabled(enableOssdSetting(outFunctionComboBoxes[i].getSelectedItem()));
      // setSelected fires no ActionEvent, so loading the stored OSSD flag does not trigger
      // OssdListener and does not write back to the model.
      ossdCheckBoxes[i].setSelected(bindedSafetyIOConfiguration.hasOSSD(i));
    }
  }

  private void validateAutomaticModeSafeguard(SafetySettingsLookupService provider) {
    // Each input combo gets its own validator, built with the provider's current safety setup, the
    // combo itself and the text resource.
    for (ComboBox inFunctionComboBox : inFunctionComboBoxes) {
      safetyFormValidation.addErrorValidation(inFunctionComboBox, new ErrorOnAutomaticModeSafeguardWithout3PE(provider.getSafetySetup(), inFunctionComboBox, textResource));
    }
  }

  @Override
  protected void initOutputComponents(WidgetFactory factory, SafetyTextResource text) {
    // The superclass call must come first because initOssdComponents pairs each checkbox with
    // outFunctionComboBoxes[i].
    super.initOutputComponents(factory, text);
    initOssdComponents();
  }

  private void initOssdComponents() {
    ossdCheckBoxes = new JCheckBox[] { new JCheckBox(), new JCheckBox(), new JCheckBox(), new JCheckBox()};
    for (int i = 0; i!=ossdCheckBoxes.length; i++) {
      JComboBox ioComboBox = outFunctionComboBoxes[i];
      JCheckBox ossdCheckbox = ossdCheckBoxes[i];
      // The listener registers itself on both widgets in its constructor, so the discarded
      // reference stays reachable through their listener lists.
      new OssdListener(ioComboBox, ossdCheckbox, i);
    }
  }

  /**
   * Returns the live array, not a copy.
   */
  JCheckBox[] getOssdCheckBoxes() {
    return ossdCheckBoxes;
  }

  private static class G5OutputFunctionOptionsUpdater extends OutputFunctionOptionsUpdater {
    private final SafetySettingsLookupService provider;

    private G5OutputFunctionOptionsUpdater(SafetySettingsLookupService provider, JComboBox ... comboBoxes) {
      super(comboBoxes);
      this.provider = provider;
      // Runs in the constructor so the combos hold options before any property change arrives.
      doUpdateOptions();
    }

    @Override
    protected SafetyIOOutputFunction[] getOutputFunctions() {
      // Both components are fetched from the provider on every call, not from the bound
      // configuration. The cast requires the provider's SafetyIOConfiguration to be a
      // G5SafetyIOConfiguration.
      SafeHomeConfiguration safeHomeConfiguration = provider.getSafetyComponent(SafeHomeConfiguration.class);
      G5SafetyIOConfiguration safetyIOConfiguration = (G5SafetyIOConfiguration)provider.getSafetyComponent(SafetyIOConfiguration.class);
      return safetyIOConfiguration.getSafetyOutputDropdownOptions(safeHomeConfiguration);
    }
  }

  private static class G5InputFunctionOptionsUpdater extends InputFunctionOptionsUpdater {
    private final SafetySettingsLookupService provider;
    private SafetyControlBoardVersionSite versionSite;

    private G5InputFunctionOptionsUpdater(SafetySettingsLookupService provider, SafetyControlBoardVersionSite versionSite, JComboBox ... comboBoxes) {
      super(comboBoxes);
      this.provider = provider;
      this.versionSite = versionSite;
      doUpdateOptions();
    }

    @Override
    protected SafetyIOInputFunction[] getInputFunctions() {
      // Input options depend on the board version and the misc configuration, both read fresh at
      // each update; the same G5SafetyIOConfiguration cast applies.
      SafetyMiscConfiguration miscConfiguration = provider.getSafetyComponent(SafetyMiscConfiguration.class);
      G5SafetyIOConfiguration safetyIOConfiguration = (G5SafetyIOConfiguration)provider.getSafetyComponent(SafetyIOConfiguration.class);
      return safetyIOConfiguration.getSafetyInputDropdownOptions(versionSite, miscConfiguration);
    }
  }

  /**
   * A null selection, or anything that is not an output function, yields false, since instanceof
   * is false for null.
   */
  private boolean enableOssdSetting(Object o) {
    return o instanceof SafetyIOOutputFunction && enableOssdSetting((SafetyIOOutputFunction)o);
  }

  /**
   * A locked panel or an UNASSIGNED output both disable the checkbox.
   */
  private boolean enableOssdSetting(SafetyIOOutputFunction function) {
    return !lock.isLocked() && function != SafetyIOOutputFunction.UNASSIGNED;
  }

  /**
   * Keeps one checkbox in step with its output combo and copies the tick into the bound
   * configuration at the same index.
   */
  private class OssdListener implements ActionListener {
    private final int index;
    private final JComboBox comboBox;
    private final JCheckBox checkbox;

    OssdListener(JComboBox comboBox, JCheckBox checkbox, int index) {
      this.comboBox = comboBox;
      this.checkbox = checkbox;
      this.index = index;
      addListener();
    }

    private void addListener() {
      // Because it listens on both widgets, a function change and a direct click run the same
      // enable-and-store logic.
      comboBox.addActionListener(this);
      checkbox.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      if (enableOssdSetting(comboBox.getSelectedItem())) {
        checkbox.setEnabled(true);
      } else {
        // Clearing the tick while disabling makes an unassigned output store false. For example,
        // if output 2 has OSSD true and is switched to UNASSIGNED, box 2 is disabled and unticked;
        // updateModel then sees old true and new false and calls setOSSD(2, false).
        checkbox.setEnabled(false);
        checkbox.setSelected(false);
      }
      updateModel();
    }

    private void updateModel() {
      // Before binding, events only adjust the widgets.
      if (bindedSafetyIOConfiguration != null) {
        boolean oldValue = bindedSafetyIOConfiguration.hasOSSD(index);
        boolean newValue = checkbox.isSelected();
        // Writes only on a real change, so repeated events with the same tick leave the
        // configuration untouched.
        if (newValue != oldValue) {
          bindedSafetyIOConfiguration.setOSSD(index, newValue);
        }
      }
    }
  }
}
