/*
 * Shows and edits the safety I/O assignment: four input and four output combo boxes, each tied to
 * a pair of consecutive digital pins (0/1, 2/3, 4/5, 6/7). The constructor builds the widgets
 * through initComponents, which calls the subclass hooks initInputComponents, initOutputComponents
 * and createIOContent, then names the boxes, assigns help ids and registers them with the safety
 * lock. activate binds every box and several listeners to the SafetyIOConfiguration fetched from
 * the provider, collecting them in one CompoundRegistration that deactivate removes. Form
 * validation results flow into formStatus, which reports the panel status to its parent and
 * listeners. A safety reload or new tolerances rebinds everything against the current
 * configuration.
 */
package com.ur.safety.io;

import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.polyscope.viewfacade.pin.Pin;
import com.ur.safety.EnableComponentSafetyLockListener;
import com.ur.safety.Safety;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.impl.ValidationBindingUtils;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.safety.util.domain.ComboBoxUtils;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.safety.util.domain.UpdateParentWithFormState;
import com.ur.safety.util.infrastructure.ActivatablePanel;
import com.ur.swing.BindingRegistration;
import com.ur.swing.ComboBox;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.LabelProvider;
import com.ur.swing.SwingUtil;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.dialog.WarningMessage;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.util.event.EventNotificationService;

import gui.tools.DialogCreator;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang.ArrayUtils;

@SuppressWarnings("serial")
public abstract class SafetyIOPanel extends ActivatablePanel implements Errorable {

    /**
     * Evaluates to "showSafetyIOAction" followed by the simple class name, so the value stays tied
     * to this class name.
     */
    public static final String SHOW_SAFETY_IO_ACTION = "showSafetyIOAction" + SafetyIOPanel.class.getSimpleName();
    /**
     * Help id given to all four input combo boxes in initHelpIds.
     */
    protected static final String GUI_INPUTS = "gui:installation_safety_safety_io_inputs";
    /**
     * Help id given to all four output combo boxes in initHelpIds.
     */
    protected static final String GUI_OUTPUTS = "gui:installation_safety_safety_io_outputs";
    protected static final Color SEPARATOR_COLOR = new Color(160, 160, 160);
    /**
     * Component names set on the combo boxes by setIOSignalNames; getComboBoxSelectedItemByName
     * matches on these same strings, so both must stay in step.
     */
    public static String INPUT_0_AND_1 = "input0And1.SafetyIOPanel";
    public static String INPUT_2_AND_3 = "input2And3.SafetyIOPanel";
    public static String INPUT_4_AND_5 = "input4And5.SafetyIOPanel";
    public static String INPUT_6_AND_7 = "input6And7.SafetyIOPanel";
    public static String OUTPUT_0_AND_1 = "output0And1.SafetyIOPanel";
    public static String OUTPUT_2_AND_3 = "output2And3.SafetyIOPanel";
    public static String OUTPUT_4_AND_5 = "output4And5.SafetyIOPanel";
    public static String OUTPUT_6_AND_7 = "output6And7.SafetyIOPanel";

    /**
     * Source of the SafetyIOConfiguration; it is fetched again on every bind, so a configuration
     * replaced by a reload is the one that gets bound.
     */
    protected final SafetySettingsLookupService provider;
    protected final ViewContext viewContext;
    /**
     * Holds the validators for the current binding; bindFormValidation clears it and refills it
     * each time.
     */
    protected final SwingFormValidation safetyFormValidation = new SwingFormValidation();
    protected final HelpIdAssigner helpIdAssigner;
    protected final SafetyTextResource textResource;
    private final IOService ioService;
    /**
     * Listens to the form validation and keeps the overall status that getStatus returns and
     * status listeners receive.
     */
    private final UpdateParentWithFormState formStatus;
    protected final SafetyLock lock;
    //Input Function Combo boxes
    protected ComboBox[] inFunctionComboBoxes;
    //Output Function Combo boxes
    protected ComboBox[] outFunctionComboBoxes;
    /**
     * Every binding made by the last bindFormValidation call; null while the panel is not bound.
     */
    private CompoundRegistration registrations;

    /**
     * The initializer gives the panel a usable instance when it is created without injection;
     * field injection, if it happens, replaces it after the constructor has run.
     */
    @Inject
    private DialogCreator dialogCreator = new DialogCreator();

    /**
     * Order matters here: initComponents must fill both combo box arrays before initHelpIds,
     * setIOSignalNames and the lock listener loop over them. Because these calls run inside this
     * constructor, subclass overrides of the hooks run before the subclass constructor body and
     * its field initializers.
     */
    public SafetyIOPanel(final SafetyLock lock,
                         final ViewContext viewContext,
                         @Safety ShowIcon showIconForParent,
                         final SafetySettingsLookupService provider,
                         final IOService ioService) {
        formStatus = new UpdateParentWithFormState(showIconForParent, this);
        this.provider = provider;
        this.ioService = ioService;
        this.viewContext = viewContext;
        helpIdAssigner = viewContext.getHelpIdAssigner();
        textResource = viewContext.getTextResource(SafetyTextResource.class);
        this.lock = lock;
        initComponents();
        initHelpIds();
        setIOSignalNames();
        // The listener gets every combo box before it is added to the lock, so all of them are
        // covered from its first notification.
        EnableComponentSafetyLockListener safetyLockListener = new EnableComponentSafetyLockListener(lock, provider);
        addComponentsToSafetyLockListener(safetyLockListener);
        lock.addSafetyLockListener(safetyLockListener);
        // Safety events such as a reloaded setup or new tolerances reach SafetyIOChangeListener,
        // which rebinds the panel.
        EventNotificationService.register(this, SafetyChangeListener.class, new SafetyIOChangeListener());
    }

    /**
     * Protected so a subclass can register more components; an override that skips this one leaves
     * the function combo boxes out of the lock listener.
     */
    protected void addComponentsToSafetyLockListener(EnableComponentSafetyLockListener safetyLockListener) {
        for (ComboBox inFunctionComboBox : inFunctionComboBoxes) {
            safetyLockListener.addComponent(inFunctionComboBox);
        }
        for (ComboBox outFunctionComboBox : outFunctionComboBoxes) {
            safetyLockListener.addComponent(outFunctionComboBox);
        }
    }

    protected void initHelpIds() {
        for (ComboBox inFunctionComboBox : inFunctionComboBoxes) {
            helpIdAssigner.assignHelpId(inFunctionComboBox, GUI_INPUTS);
        }
        for (ComboBox outFunctionComboBox : outFunctionComboBoxes) {
            helpIdAssigner.assignHelpId(outFunctionComboBox, GUI_OUTPUTS);
        }
    }

    /**
     * Assumes both arrays hold at least four boxes; index i gets the name of pin pair 2i and 2i+1,
     * matching the pins bound in bindFormValidation.
     */
    private void setIOSignalNames() {
        inFunctionComboBoxes[0].setName(INPUT_0_AND_1);
        inFunctionComboBoxes[1].setName(INPUT_2_AND_3);
        inFunctionComboBoxes[2].setName(INPUT_4_AND_5);
        inFunctionComboBoxes[3].setName(INPUT_6_AND_7);
        outFunctionComboBoxes[0].setName(OUTPUT_0_AND_1);
        outFunctionComboBoxes[1].setName(OUTPUT_2_AND_3);
        outFunctionComboBoxes[2].setName(OUTPUT_4_AND_5);
        outFunctionComboBoxes[3].setName(OUTPUT_6_AND_7);
    }

    /**
     * Binding happens only while active; each activation creates fresh bindings against the
     * current configuration.
     */
    @Override
    public void activate() {
        bindFormValidation();
    }


    @Override
    public void deactivate() {
        removeFormValidation();
    }

    /**
     * Delegates to formStatus, which is fed by safetyFormValidation once a bind has added it as a
     * form listener.
     */
    @Override
    public Status getStatus() {
        return formStatus.getOverallStatus();
    }

    @Override
    public void addStatusListener(StatusListener listener) {
        formStatus.addStatusListener(listener);
    }

    @Override
    public void removeStatusListener(StatusListener listener) {
        formStatus.removeStatusListener(listener);
    }

    /**
     * Looked up on every call instead of cached, so callers always see the configuration currently
     * held by the provider.
     */
    protected SafetyIOConfiguration getSafetyIOConfiguration() {
        return provider.getSafetyComponent(SafetyIOConfiguration.class);
    }

    /**
     * Removing first keeps repeated calls (activate, reload, tolerance events) from stacking
     * duplicate listeners. Box index i is bound to the pin pair starting at 2i: index 2 gets pins
     * 4 and 5. All bindings go into one CompoundRegistration so removeFormValidation can undo them
     * with a single call.
     */
    private void bindFormValidation() {
        removeFormValidation();
        final SafetyIOConfiguration configuration = getSafetyIOConfiguration();
        BindingRegistration informUserWhenSafeguardResetDisabledRegistration = createInformUserWhenSafeguardResetDisabled(configuration);
        BindingRegistration updateInputFunctionOptionsRegistration = createAndBindInputFunctionOptionsUpdater(configuration);
        BindingRegistration updateOutputFunctionOptionsRegistration = createAndBindOutputFunctionOptionsUpdater(configuration);
        BindingRegistration automaticModeSafeguardStopSelectedListener = bindAutomaticModeSafeguardStopSelectedListener(configuration, dialogCreator);

        registrations = new CompoundRegistration(
                informUserWhenSafeguardResetDisabledRegistration,
                updateInputFunctionOptionsRegistration,
                updateOutputFunctionOptionsRegistration,
                automaticModeSafeguardStopSelectedListener,
                ComboBoxUtils.bindToField(inFunctionComboBoxes[0], new InputPinSafetyConfiguration(0, configuration)),
                ComboBoxUtils.bindToField(inFunctionComboBoxes[1], new InputPinSafetyConfiguration(2, configuration)),
                ComboBoxUtils.bindToField(inFunctionComboBoxes[2], new InputPinSafetyConfiguration(4, configuration)),
                ComboBoxUtils.bindToField(inFunctionComboBoxes[3], new InputPinSafetyConfiguration(6, configuration)),
                ValidationBindingUtils.bindToFormValidators((FormValidation) safetyFormValidation, configuration),
                ComboBoxUtils.bindToField(outFunctionComboBoxes[0], new OutputPinSafetyConfiguration(0, configuration)),
                ComboBoxUtils.bindToField(outFunctionComboBoxes[1], new OutputPinSafetyConfiguration(2, configuration)),
                ComboBoxUtils.bindToField(outFunctionComboBoxes[2], new OutputPinSafetyConfiguration(4, configuration)),
                ComboBoxUtils.bindToField(outFunctionComboBoxes[3], new OutputPinSafetyConfiguration(6, configuration))
        );
        // The form is cleared before formStatus and the subclass validators are added, and
        // validate runs last, so the status published reflects only the newly bound configuration.
        safetyFormValidation.clearForm();
        safetyFormValidation.addFormListener(formStatus);
        addAdditionalFormValidation();
        safetyFormValidation.validate();
    }

    /**
     * Called after clearForm on every bind, so anything a subclass adds here is registered again
     * after each rebind.
     */
    abstract void addAdditionalFormValidation();

    /**
     * Safe to call repeatedly; after the first call registrations is null and nothing more
     * happens.
     */
    private void removeFormValidation() {
        if (registrations != null) {
            registrations.removeRegistration();
            registrations = null;
        }
    }

    /**
     * Returns a registration that detaches the same listener instance from the same configuration
     * object it was added to.
     */
    protected BindingRegistration bindAutomaticModeSafeguardStopSelectedListener(final SafetyIOConfiguration configuration,
                                                                                 DialogCreator dialogCreator) {
        final PropertyChangeListener automaticModeSafeguardStopSelectedListener = new AutomaticModeSafeguardStopSelectedListener(configuration, dialogCreator);
        configuration.addPropertyChangeListener(automaticModeSafeguardStopSelectedListener);

        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                configuration.removePropertyChangeListener(automaticModeSafeguardStopSelectedListener);
            }
        };
    }

    /**
     * Remembers whether the automatic mode safeguard stop inputs are assigned and reacts only when
     * that changes. When the stop becomes assigned while its reset is unassigned, it selects the
     * reset function in the first input box that shows UNASSIGNED and shows an info message there.
     * If no input box is free, it opens a warning dialog instead.
     */
    private final class AutomaticModeSafeguardStopSelectedListener implements PropertyChangeListener {
        private final SafetyIOConfiguration configuration;
        private DialogCreator dialogCreator;
        private boolean isStopAssigned;

        private AutomaticModeSafeguardStopSelectedListener(SafetyIOConfiguration configuration, DialogCreator dialogCreator) {
            this.configuration = configuration;
            this.dialogCreator = dialogCreator;
            // Takes the starting state at construction, so a stop that is already assigned when
            // binding does not trigger the dialog.
            updateCurrentState(configuration);
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Edits to other functions fire events too; only a change in the stop assignment is
            // handled, so the user is not prompted again on every edit. Example: stop unassigned
            // before, pair 2/3 now set to the stop with no reset, input box 0 showing UNASSIGNED:
            // box 0 is switched to the reset function.
            if (hasStopChanged()) {
                if (isStopConfiguredWithoutReset()) {
                    final ComboBox unassignedInputComboBox = getUnassignedInputComboBoxOrNull();
                    if (unassignedInputComboBox != null) {
                        unassignedInputComboBox.setSelectedItem(SafetyIOInputFunction.AUTOMATIC_MODE_SAFEGUARD_STOP_RESET);
                        DisplayMessageFactory.messageWithTitle(unassignedInputComboBox, textResource.Info(), textResource.automaticmodesafeguardstopresetAutomaticallyadded(), 350);
                    } else {
                        String title = textResource.automaticModeSafeguardStopResetInput();
                        String message = textResource.AutomaticModeSafeguardResetWarning();
                        WarningMessage warningMessage = new WarningMessage(title, message);
                        dialogCreator.showWarningMessageDialog(warningMessage, null);
                    }
                }
            }
            // Updated after handling, so the next event is compared with the state this event
            // left.
            updateCurrentState(configuration);
        }

        /**
         * True only when the stop has inputs and its reset has none; the change from assigned to
         * unassigned never passes this check.
         */
        private boolean isStopConfiguredWithoutReset() {
            return configuration.getAutomaticModeSafeguardStopInputs().isAssigned() &&
                    configuration.getAutomaticModeSafeguardStopResetInputs().isUnassigned();
        }

        /**
         * Takes the configuration as a parameter because the constructor calls it, and that call
         * passes the same object as the field.
         */
        private void updateCurrentState(SafetyIOConfiguration configuration) {
            isStopAssigned = configuration.getAutomaticModeSafeguardStopInputs().isAssigned();
        }

        private boolean hasStopChanged() {
            return isStopAssigned != configuration.getAutomaticModeSafeguardStopInputs().isAssigned();
        }
    }

    protected BindingRegistration createInformUserWhenSafeguardResetDisabled(final SafetyIOConfiguration configuration) {
        final PropertyChangeListener informUserWhenSafeguardResetDisabled = new InformUserWhenSafeguardResetDisabled(configuration);
        configuration.addPropertyChangeListener(informUserWhenSafeguardResetDisabled);
        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                configuration.removePropertyChangeListener(informUserWhenSafeguardResetDisabled);
            }
        };
    }

    /**
     * Warns when the safeguard stop reset goes from assigned to unassigned. The flag is true while
     * a reset is assigned.
     */
    private class InformUserWhenSafeguardResetDisabled implements PropertyChangeListener {
        private final SafetyIOConfiguration configuration;
        boolean hasSafeguardStopResetSpecified;

        private InformUserWhenSafeguardResetDisabled(SafetyIOConfiguration configuration) {
            this.configuration = configuration;
            this.hasSafeguardStopResetSpecified = !configuration.getSafeguardStopResetInputs().isUnassigned();
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The flag and isUnassigned are equal only when nothing changed (assigned and still
            // assigned, or unassigned and still unassigned), so the method returns early. Example:
            // flag true and reset now unassigned means the values differ and the event goes on.
            if (hasSafeguardStopResetSpecified != configuration.getSafeguardStopResetInputs().isUnassigned())
                return;
            if (hasSafeguardStopResetSpecified) {
                // Anchored to the focused combo box, which is normally the one the user just
                // changed.
                DisplayMessageFactory.messageWithTitle(getComboBoxWithFocus(), textResource.Warning(), textResource.SafeguardResetDisabledWarning(), 350);
            }
            // Flipped instead of recomputed; this is correct because the early return lets
            // execution reach this point only when the assignment state has actually changed.
            hasSafeguardStopResetSpecified = !hasSafeguardStopResetSpecified;
        }
    }

    /**
     * A subclass returns a registration that bind and unbind can use, usually wrapping an
     * InputFunctionOptionsUpdater attached to the configuration.
     */
    protected abstract BindingRegistration createAndBindInputFunctionOptionsUpdater(final SafetyIOConfiguration configuration);

    protected abstract BindingRegistration createAndBindOutputFunctionOptionsUpdater(final SafetyIOConfiguration configuration);

    /**
     * ArrayUtils.addAll builds an array with the component type of the input array, which makes
     * the cast to JComboBox[] work; input boxes come before output boxes.
     */
    private JComboBox getComboBoxWithFocus() {
        JComboBox[] comboBoxes = (JComboBox[]) ArrayUtils.addAll(inFunctionComboBoxes, outFunctionComboBoxes);
        return getComboBoxWithFocus(comboBoxes);
    }

    /**
     * Returns the focused box, or the first box if none has focus; null only for an empty argument
     * list.
     */
    private JComboBox getComboBoxWithFocus(JComboBox... comboBoxes) {
        for (JComboBox each : comboBoxes) {
            if (each.hasFocus()) return each;
        }
        return comboBoxes.length > 0 ? comboBoxes[0] : null;
    }

    /**
     * Called from initComponents during construction. An override must assign four boxes to
     * inFunctionComboBoxes, because the rest of the class indexes 0 to 3. The option list is read
     * once here; later changes go through the option updaters.
     */
    protected void initInputComponents(final WidgetFactory factory, final SafetyTextResource text) {
        final SafetyIOConfiguration configuration = provider.getSafetyComponent(SafetyIOConfiguration.class);
        final LabelProvider<SafetyIOInputFunction> inputOptionsProvider = new InputOptionsProvider(text);

        inFunctionComboBoxes = new ComboBox[]{
                factory.createComboBoxWithErrorBorder(inputOptionsProvider, configuration.getSafetyInputDropdownOptions()),
                factory.createComboBoxWithErrorBorder(inputOptionsProvider, configuration.getSafetyInputDropdownOptions()),
                factory.createComboBoxWithErrorBorder(inputOptionsProvider, configuration.getSafetyInputDropdownOptions()),
                factory.createComboBoxWithErrorBorder(inputOptionsProvider, configuration.getSafetyInputDropdownOptions())
        };
    }

    /**
     * Same contract as initInputComponents for outFunctionComboBoxes; these boxes are created
     * without the error border.
     */
    protected void initOutputComponents(final WidgetFactory factory, final SafetyTextResource text) {
        final SafetyIOConfiguration safetyIOConfiguration = provider.getSafetyComponent(SafetyIOConfiguration.class);
        final LabelProvider<SafetyIOOutputFunction> outputOptionsProvider = new OutputOptionsProvider(text);

        outFunctionComboBoxes = new ComboBox[]{
                factory.createComboBox(outputOptionsProvider, safetyIOConfiguration.getSafetyOutputDropdownOptions()),
                factory.createComboBox(outputOptionsProvider, safetyIOConfiguration.getSafetyOutputDropdownOptions()),
                factory.createComboBox(outputOptionsProvider, safetyIOConfiguration.getSafetyOutputDropdownOptions()),
                factory.createComboBox(outputOptionsProvider, safetyIOConfiguration.getSafetyOutputDropdownOptions())
        };
    }

    /**
     * Builds a label such as "A, B" from the default names of the two pins.
     */
    private String createSignalPairLabel(Pin<?> pinA, Pin<?> pinB) {
        return pinA.getDefaultName() + ", " + pinB.getDefaultName();
    }

    /**
     * Reads indexes 0 to 7 of both pin arrays, so the IO service must report at least eight
     * configurable inputs and eight outputs. Label i names the pins 2i and 2i+1 that box i is
     * bound to.
     */
    private void initComponents() {
        final WidgetFactory factory = viewContext.createWidgetFactory();
        final SafetyTextResource text = viewContext.getTextResource(SafetyTextResource.class);

        // Labels for signal names
        Pin<?>[] inSignalNames = ioService.getConfigurableDigitalInputPins();
        JLabel[] inputLabels = {
                factory.createLabel(createSignalPairLabel(inSignalNames[0], inSignalNames[1])),
                factory.createLabel(createSignalPairLabel(inSignalNames[2], inSignalNames[3])),
                factory.createLabel(createSignalPairLabel(inSignalNames[4], inSignalNames[5])),
                factory.createLabel(createSignalPairLabel(inSignalNames[6], inSignalNames[7]))
        };

        //Initialize Input Combo Boxes
        initInputComponents(factory, text);

        Pin<?>[] outSignalNames = ioService.getConfigurableDigitalOutputPins();
        JLabel[] outputLabels = {
                factory.createLabel(createSignalPairLabel(outSignalNames[0], outSignalNames[1])),
                factory.createLabel(createSignalPairLabel(outSignalNames[2], outSignalNames[3])),
                factory.createLabel(createSignalPairLabel(outSignalNames[4], outSignalNames[5])),
                factory.createLabel(createSignalPairLabel(outSignalNames[6], outSignalNames[7]))
        };

        //Initialize Output Combo Boxes
        initOutputComponents(factory, text);

        // A line axis layout holds the single content panel built by the subclass from the labels
        // and the combo boxes.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        setAlignmentX(LEFT_ALIGNMENT);

        add(createIOContent(factory, text, inputLabels, outputLabels));
    }

    protected abstract JPanel createIOContent(WidgetFactory factory, SafetyTextResource text, JLabel[] inputLabels, JLabel[] outputLabels);

    /**
     * Searches in index order, so the lowest-numbered free pin pair is chosen; returns null when
     * every input box has a function.
     */
    private ComboBox getUnassignedInputComboBoxOrNull() {
        for (ComboBox inFunctionComboBox : inFunctionComboBoxes) {
            if (isUnassigned(inFunctionComboBox)) {
                return inFunctionComboBox;
            }
        }
        return null;
    }

    /**
     * Identity comparison works because the values are enum constants.
     */
    private boolean isUnassigned(ComboBox comboBox) {
        return comboBox.getSelectedItem() != null && comboBox.getSelectedItem() == SafetyIOInputFunction.UNASSIGNED;
    }

    /**
     * Searches input boxes first, then output boxes, and returns the selection of the first box
     * with a matching name; null if no name matches.
     */
    Object getComboBoxSelectedItemByName(String componentName) {
        for (Object comboBox : ArrayUtils.addAll(inFunctionComboBoxes, outFunctionComboBoxes)) {
            if (((JComboBox) comboBox).getName().equals(componentName)) {
                return ((JComboBox) comboBox).getSelectedItem();
            }
        }
        return null;
    }

    /**
     * Hands out the field array itself, so changes the caller makes to its elements affect this
     * panel.
     */
    JComboBox[] getOutFunctionComboBoxes() {
        return outFunctionComboBoxes;
    }

    /**
     * On any configuration change, asks the subclass for the currently allowed input functions and
     * installs them in each box. A model is replaced only when the option count differs: going
     * from 8 to 7 options replaces it, while a list with the same count but different entries is
     * kept. A new DefaultComboBoxModel built from an array selects its first element.
     */
    protected static abstract class InputFunctionOptionsUpdater implements PropertyChangeListener {
        private final JComboBox[] comboBoxes;

        protected InputFunctionOptionsUpdater(JComboBox... comboBoxes) {
            this.comboBoxes = comboBoxes;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            doUpdateOptions();
        }

        protected void doUpdateOptions() {
            SafetyIOInputFunction[] safetyInputs = getInputFunctions();
            for (JComboBox each : comboBoxes) {
                // Replace the model only when the available options have changed
                if (each.getModel().getSize() != safetyInputs.length) {
                    each.setModel(new DefaultComboBoxModel<>(safetyInputs));
                }
            }
        }

        protected abstract SafetyIOInputFunction[] getInputFunctions();
    }

    /**
     * Output counterpart of InputFunctionOptionsUpdater with the same rule: a model is replaced
     * only when the option count differs. The array is protected so subclasses can reach the
     * boxes.
     */
    protected static abstract class OutputFunctionOptionsUpdater implements PropertyChangeListener {
        protected final JComboBox[] comboBoxes;

        protected OutputFunctionOptionsUpdater(JComboBox... comboBoxes) {
            this.comboBoxes = comboBoxes;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            doUpdateOptions();
        }

        protected void doUpdateOptions() {
            SafetyIOOutputFunction[] safetyOutputs = getOutputFunctions();
            for (JComboBox each : comboBoxes) {
                // Replace the model only when the available options have changed
                if (each.getModel().getSize() != safetyOutputs.length) {
                    each.setModel(new DefaultComboBoxModel<>(safetyOutputs));
                }
            }
        }

        protected abstract SafetyIOOutputFunction[] getOutputFunctions();
    }

    /**
     * Adapter that connects one input combo box to the pin pair (pinA, pinA + 1) in the
     * configuration. get scans the functions in enum declaration order and returns the first one
     * whose input pair starts at pinA, or UNASSIGNED if none does. Example: pinA 4 reads and
     * writes pair 4/5.
     */
    public static class InputPinSafetyConfiguration implements ComboBoxUtils.GetSetModel<SafetyIOInputFunction> {
        private final int pinA, pinB;
        private final SafetyIOConfiguration configuration;

        public InputPinSafetyConfiguration(final int pinA, final SafetyIOConfiguration configuration) {
            this.pinA = pinA;
            this.pinB = pinA + 1;
            this.configuration = configuration;
        }

        @Override
        public void set(final SafetyIOInputFunction inputFunction) {
            configuration.setInput(new AbstractSafetyIOConfiguration.IOPair(pinA, pinB), inputFunction);
        }

        @Override
        public SafetyIOInputFunction get() {
            for (final SafetyIOInputFunction each : SafetyIOInputFunction.values()) {
                // Only pin A is compared; pin B is used only in set, where it is always pinA + 1.
                if (configuration.getInput(each).getA() == pinA) {
                    return each;
                }
            }
            return SafetyIOInputFunction.UNASSIGNED;
        }

        /**
         * Listeners go onto the whole configuration, so a change to any pin refreshes this
         * binding.
         */
        @Override
        public void addPropertyChangeListener(PropertyChangeListener listener) {
            configuration.addPropertyChangeListener(listener);
        }

        @Override
        public void removePropertyChangeListener(PropertyChangeListener listener) {
            configuration.removePropertyChangeListener(listener);
        }
    }

    /**
     * Output counterpart of InputPinSafetyConfiguration with the same pairing (pinA, pinA + 1) and
     * the same first-match lookup in enum declaration order.
     */
    public static class OutputPinSafetyConfiguration implements ComboBoxUtils.GetSetModel<SafetyIOOutputFunction> {
        private final int pinA, pinB;
        private final SafetyIOConfiguration configuration;

        public OutputPinSafetyConfiguration(final int pinA, final SafetyIOConfiguration configuration) {
            this.pinA = pinA;
            this.pinB = pinA + 1;
            this.configuration = configuration;
        }

        @Override
        public void set(final SafetyIOOutputFunction outputFunction) {
            configuration.setOutput(new AbstractSafetyIOConfiguration.IOPair(pinA, pinB), outputFunction);
        }

        @Override
        public SafetyIOOutputFunction get() {
            for (final SafetyIOOutputFunction each : SafetyIOOutputFunction.values()) {
                if (configuration.getOutput(each).getA() == pinA) {
                    return each;
                }
            }
            return SafetyIOOutputFunction.UNASSIGNED;
        }

        @Override
        public void addPropertyChangeListener(PropertyChangeListener listener) {
            configuration.addPropertyChangeListener(listener);
        }

        @Override
        public void removePropertyChangeListener(PropertyChangeListener listener) {
            configuration.removePropertyChangeListener(listener);
        }
    }

    /**
     * Maps each input function to its localized label; a constant with no case here gets an empty
     * label. The value must not be null, because a switch on a null enum throws
     * NullPointerException.
     */
    public static class InputOptionsProvider implements LabelProvider<SafetyIOInputFunction> {
        private final SafetyTextResource resource;

        public InputOptionsProvider(final SafetyTextResource resource) {
            this.resource = resource;
        }

        @Override
        public String getText(final SafetyIOInputFunction value) {
            switch (value) {
                case EMERGENCY_STOP:
                    return resource.emergencyStop();
                case REDUCED_MODE:
                    return resource.reducedMode();
                case SAFEGUARD_STOP_RESET:
                    return resource.safeGuardReset();
                case THREE_POSITION_ENABLING_INPUT:
                    return resource.threePositionEnablingInput();
                case OPERATIONAL_MODE_INPUT:
                    return resource.operationalModeInput();
                case AUTOMATIC_MODE_SAFEGUARD_STOP:
                    return resource.automaticModeSafeguardStopInput();
                case AUTOMATIC_MODE_SAFEGUARD_STOP_RESET:
                    return resource.automaticModeSafeguardStopResetInput();
                case UNASSIGNED:
                    return resource.unassigned();
                default:
                    return "";
            }
        }
    }

    /**
     * Maps each output function to its localized label, with the same empty-label default and
     * non-null requirement as InputOptionsProvider.
     */
    public static class OutputOptionsProvider implements LabelProvider<SafetyIOOutputFunction> {
        private final SafetyTextResource resource;

        public OutputOptionsProvider(final SafetyTextResource resource) {
            this.resource = resource;
        }

        @Override
        public String getText(final SafetyIOOutputFunction value) {
            switch (value) {
                case ROBOT_NOT_STOPPING:
                    return resource.robotNotStopping();
                case ROBOT_MOVING:
                    return resource.robotMoving();
                case SYSTEM_EMERGENCY_STOP:
                    return resource.SystemEmergencyStop();
                case REDUCED_MODE:
                    return resource.reducedMode();
                case NOT_REDUCED_MODE:
                    return resource.notReducedMode();
                case SAFE_HOME:
                    return resource.safeHome();
                case UNASSIGNED:
                    return resource.unassigned();
                default:
                    return "";
            }
        }
    }

    /**
     * Keeps the bindings pointed at the current safety setup when safety events arrive.
     */
    private class SafetyIOChangeListener extends SafetyChangeListener.Template {
        @Override
        public void safetyLoaded(SafetySetup setup) {
            // A reload can replace the configuration object, so the old bindings are dropped and
            // new ones are made against what the provider now returns.
            deactivate();
            activate(); //New configuration must set up listeners
            // A panel that is not on screen goes back to unbound, as deactivate would have left
            // it.
            if(isShowing() == false) {
                deactivate();
            }
        }

        @Override
        public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
            // Deferred to the Swing event thread; bindFormValidation removes the previous
            // registrations itself before binding again.
            SwingUtil.invokeLater(new Runnable() {
                @Override
                public void run() {
                    bindFormValidation();
                }
            });
        }
    }
}
