/*
 * Builds and runs the Swing form for general safety limits: a danger warning on top, a
 * factory-preset radio button with a four-step slider in the centre, and a custom-settings radio
 * button above a grid of normal and reduced inputs for eight limits. The presenter pushes state in
 * through the GeneralLimitsView methods, and user changes flow back to it from the slider's change
 * listener and each input's updateValue hook. The inner SelectMode object shares the slider helper
 * and all eight inputs, and enables either the slider or the inputs depending on which radio
 * button is selected. An illustration label on the right swaps its icon to match the limit being
 * edited. The constructor must build the widgets before it registers validation or hands itself to
 * the presenter, because both of those steps reach into the widgets.
 */
package com.ur.safety.generallimits.infrastructure;

import static com.ur.swing.FormBuilder.PanelConstraints.FILL_ROWS;
import static com.ur.swing.FormBuilder.PanelConstraints.INDENT;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_2_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_2_ROWS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_4_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_5_COLUMNS;

import com.ur.lang.BijectiveEnumMap;
import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.resources.ImageResource;
import com.ur.safety.Safety;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode;
import com.ur.safety.generallimits.externalapi.GeneralLimitsInputBinder;
import com.ur.safety.generallimits.externalapi.GeneralLimitsPresenter;
import com.ur.safety.generallimits.externalapi.GeneralLimitsView;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.safety.util.infrastructure.SimpleSwingFormValidation;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.FormBuilder.PanelConstraints;
import com.ur.swing.ViewContext;
import com.ur.swing.WidgetFactory;
import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.number.OnEditListener;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsValueConverterFactory;
import com.ur.util.swing.HTML;
import com.ur.view.Settings;

import gui.tools.URDialogCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.inject.Inject;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class G5RobotLimitsPanel extends GeneralLimitsPanel implements GeneralLimitsView {

    /**
     * Public component names for the two radio buttons, suffixed with this class's simple name;
     * SelectMode assigns them so other code can find the buttons by name.
     */
    public static final String CUSTOM_SETTINGS_RADIO_BUTTON = "customSettingsRadioButton." + G5RobotLimitsPanel.class.getSimpleName();
    public static final String FACTORY_PRESET_RADIO_BUTTON = "factoryPresetRadioButton." + G5RobotLimitsPanel.class.getSimpleName();
    /**
     * Read from the look-and-feel defaults; UIManager.getColor returns null when the key is
     * absent, and setBackground(null) then makes the panel take its parent's background.
     */
    private static final Color BETWEEN_CARD_COLOR = UIManager.getColor("CardPanel.background");
    // Customized mode has no position on the slider
    private static final BijectiveEnumMap<GeneralLimitsMode, Integer> SLIDER_POSITION = new BijectiveEnumMap<GeneralLimitsMode, Integer>(GeneralLimitsMode.class)
            .put(GeneralLimitsMode.MOST_RESTRICTED_MODE, 0)
            .put(GeneralLimitsMode.RESTRICTED_MODE, 1)
            .put(GeneralLimitsMode.DEFAULT_MODE, 2)
            .put(GeneralLimitsMode.LEAST_RESTRICTED_MODE, 3)
            .put(GeneralLimitsMode.CUSTOMIZED_MODE, -1)
            .seal();
    private final GeneralLimitsInputBinder inputBinder;
    private final ViewContext view;
    private final GeneralLimitsPresenter presenter;
    /**
     * These helpers are not final because initComponents assigns them, and activate can call it
     * again to replace them.
     */
    private SelectMode selectMode;
    private LimitsSelection limitsSelection;
    private MaxPower power;
    private MaxMomentum momentum;
    private MaxStoppingTime stoppingTime;
    private MaxStoppingDistance stoppingDistance;
    private MaxTcpSpeed tcpSpeed;
    private MaxTcpForce tcpForce;
    private MaxElbowSpeed elbowSpeed;
    private MaxElbowForce elbowForce;
    /**
     * Illustration label; each input's requestEdit swaps its icon, and choosing a factory preset
     * puts the all-parts picture back.
     */
    private JLabel image;
    private final HelpIdAssigner helpIdAssigner;

    private SafetyTextResource textResource;

    /**
     * Order matters here: textResource must be set before initComponents reads it for labels,
     * initComponents must run before initValidation or every input field would still be null, and
     * presenter.setView comes last so any presenter callback finds a finished form.
     */
    @Inject
    private G5RobotLimitsPanel(
            final GeneralLimitsPresenter presenter,
            @Safety final ShowIcon showIcon,
            final GeneralLimitsInputBinder inputBinder,
            final ViewContext view,
            final HelpIdAssigner helpIdAssigner) {
        this.inputBinder = inputBinder;
        this.view = view;
        this.presenter = presenter;
        // Kept local because only initValidation needs it; showIcon is handed through to the
        // validation helper.
        final SimpleSwingFormValidation formValidation = new SimpleSwingFormValidation(this, showIcon);
        this.helpIdAssigner = helpIdAssigner;

        textResource = view.getTextResource(SafetyTextResource.class);
        initComponents(view);
        initValidation(formValidation);
        presenter.setView(this);
    }


    /**
     * Registers all sixteen fields with the form validation, the eight normal fields first and
     * then the eight reduced ones.
     */
    private void initValidation(final SimpleSwingFormValidation formValidation) {
        formValidation.addComponent(power.normal);
        formValidation.addComponent(momentum.normal);
        formValidation.addComponent(stoppingTime.normal);
        formValidation.addComponent(stoppingDistance.normal);
        formValidation.addComponent(tcpSpeed.normal);
        formValidation.addComponent(tcpForce.normal);
        formValidation.addComponent(elbowSpeed.normal);
        formValidation.addComponent(elbowForce.normal);
        formValidation.addComponent(power.reduce);
        formValidation.addComponent(momentum.reduce);
        formValidation.addComponent(stoppingTime.reduce);
        formValidation.addComponent(stoppingDistance.reduce);
        formValidation.addComponent(tcpSpeed.reduce);
        formValidation.addComponent(tcpForce.reduce);
        formValidation.addComponent(elbowSpeed.reduce);
        formValidation.addComponent(elbowForce.reduce);
    }

    /**
     * In development mode the whole component tree and every inner helper is thrown away and
     * rebuilt before the presenter activates, so the presenter's callbacks land on the new
     * widgets.
     */
    @Override
    public void activate() {
        if (Settings.isRunningInDevelopmentMode()) {
            removeAll();
            initComponents(view);
        }
        presenter.activate();
    }

    @Override
    public void deactivate() {
        presenter.deactivate();
    }

    /**
     * Lays the panel out with BorderLayout: warning in NORTH, preset selection in CENTER, custom
     * limits in SOUTH, with a 5-pixel gap between areas.
     */
    private void initComponents(final ViewContext view) {

        final WidgetFactory widgetFactory = view.createWidgetFactory();

        setBackground(BETWEEN_CARD_COLOR);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setLayout(new BorderLayout(5, 5));

        // The warning text is wrapped as HTML so the JLabel renders it as markup across the
        // two-column, two-row cell.
        final JPanel warning = view.createFormBuilder().label(HTML.html(textResource.alwaysMakeRiskAssessment()), PanelConstraints.SPAN_2_COLUMNS, PanelConstraints.SPAN_2_ROWS).end().end().getPanel();
        add(widgetFactory.withTitle(warning, ImageResource.formWarning(), textResource.danger()), BorderLayout.NORTH);

        // Created before SelectMode because SelectMode keeps a reference to it and drives the
        // slider's enabled state and thumb.
        limitsSelection = new LimitsSelection(textResource);

        // Each input binds its normal and reduced fields to the input binder and registers its own
        // edit listener inside its constructor.
        this.power = new MaxPower(widgetFactory, this.inputBinder);
        this.momentum = new MaxMomentum(widgetFactory, this.inputBinder);
        this.stoppingTime = new MaxStoppingTime(widgetFactory, this.inputBinder);
        this.stoppingDistance = new MaxStoppingDistance(widgetFactory, this.inputBinder);
        this.tcpSpeed = new MaxTcpSpeed(widgetFactory, this.inputBinder);
        this.tcpForce = new MaxTcpForce(widgetFactory, this.inputBinder);
        this.elbowSpeed = new MaxElbowSpeed(widgetFactory, this.inputBinder);
        this.elbowForce = new MaxElbowForce(widgetFactory, this.inputBinder);

        // All eight inputs go in as varargs; every enable or reduced-mode loop in SelectMode walks
        // this same array.
        this.selectMode = new SelectMode(textResource, widgetFactory, limitsSelection, power, momentum, stoppingTime, stoppingDistance, tcpSpeed, tcpForce, elbowSpeed, elbowForce);

        this.image = new JLabel();

        image.setIcon(ImageResource.safetyAllParts());

        // First row holds the preset radio button (2 columns) and the slider (4 columns, 2 rows),
        // followed by a spacer.
        final JPanel selection = view.createFormBuilder()
                .component(selectMode.factoryPresets, SPAN_2_COLUMNS)
                .component(limitsSelection.slider, SPAN_4_COLUMNS, SPAN_2_ROWS).spacer().end(2)
                .getPanel();

        // Top row holds the custom radio button and the illustration label, which fills the rows
        // down the right side; below it come the column titles and one row per limit, each with
        // its normal and its reduced field.
        final JPanel definedLimits = view.createFormBuilder()
                .component(selectMode.customizeSettings, SPAN_5_COLUMNS).component(image, FILL_ROWS).end(2)

                .columnTitle(textResource.safetyHeaderLimit(), INDENT, SPAN_2_COLUMNS)
                .columnTitle(textResource.normal())
                .columnTitle(textResource.reduced()).end()

                .label(textResource.power(), INDENT, SPAN_2_COLUMNS)
                .component(this.power.normal).component(power.reduce).end()

                .label(textResource.momentum(), INDENT, SPAN_2_COLUMNS)
                .component(this.momentum.normal).component(momentum.reduce).end()

                .label(textResource.stoppingTime(), INDENT, SPAN_2_COLUMNS)
                .component(stoppingTime.normal).component(stoppingTime.reduce).end()

                .label(textResource.stoppingDistance(), INDENT, SPAN_2_COLUMNS)
                .component(stoppingDistance.normal).component(stoppingDistance.reduce).end()

                .label(textResource.tcpSpeed(), INDENT, SPAN_2_COLUMNS)
                .component(tcpSpeed.normal).component(tcpSpeed.reduce).end()

                .label(textResource.tcpForce(), INDENT, SPAN_2_COLUMNS)
                .component(tcpForce.normal).component(tcpForce.reduce).end()

                .label(textResource.elbowSpeed(), INDENT, SPAN_2_COLUMNS)
                .component(elbowSpeed.normal).component(elbowSpeed.reduce).end()

                .label(textResource.elbowForce(), INDENT, SPAN_2_COLUMNS)
                .component(elbowForce.normal).component(elbowForce.reduce).end()

                .groupColumns(1, 3, 4, 6)

                .getPanel();
        // A BorderLayout SOUTH child is stretched to the container's width, so the zero width has
        // no effect and only the 380-pixel height counts.
        definedLimits.setPreferredSize(new Dimension(0, 380));

        add(selection, BorderLayout.CENTER);
        add(definedLimits, BorderLayout.SOUTH);

        // Help ids are attached to each whole section rather than to single widgets.
        helpIdAssigner.assignHelpId(selection, "gui:installation_safety_factory_presets");
        helpIdAssigner.assignHelpId(definedLimits, "gui:installation_safety_custom");
    }

    /**
     * Example: RESTRICTED_MODE clicks the preset radio button if it is not already selected, then
     * moves the slider to position 1 and resets the illustration. CUSTOMIZED_MODE only clicks the
     * custom radio button, so the -1 position is never written to the slider.
     */
    @Override
    public void selectGeneralLimitsMode(final GeneralLimitsMode mode) {
        if (mode == GeneralLimitsMode.CUSTOMIZED_MODE) {
            selectMode.selectCustomizeSettings();
        } else {
            selectMode.selectFactoryPresets();
            limitsSelection.setGeneralLimitsMode(mode);
            image.setIcon(ImageResource.safetyAllParts());
        }
    }

    /**
     * Passes the flag to every input's reduced field, whatever the current preset or custom
     * selection.
     */
    @Override
    public void setReduceMode(final boolean reducedModeDefined) {
        selectMode.setReducedMode(reducedModeDefined);
    }

    /**
     * The parameters list stopping distance before stopping time; each value still goes to the
     * input of matching unit type.
     */
    @Override
    public void setBaseValues(final Limit<Power> powerValue, final Limit<Momentum> momentumValue, final Limit<Length> stoppingDistanceValue, final Limit<Time> stoppingTimeValue) {
        power.setValue(powerValue);
        momentum.setValue(momentumValue);
        stoppingTime.setValue(stoppingTimeValue);
        stoppingDistance.setValue(stoppingDistanceValue);
    }

    @Override
    public void setToolValues(final Limit<Speed> speed, final Limit<Force> force) {
        tcpSpeed.setValue(speed);
        tcpForce.setValue(force);
    }

    @Override
    public void setElbowValues(final Limit<Speed> speed, final Limit<Force> force) {
        elbowSpeed.setValue(speed);
        elbowForce.setValue(force);
    }

    /**
     * SelectMode decides per widget: the radio buttons follow the flag directly, while the slider
     * and the inputs also depend on which radio button is selected.
     */
    @Override
    public void enableInputs(final boolean enablementState) {
        selectMode.setEnabled(enablementState);
    }

    /**
     * Arguments are title, explanation, confirm-button text and cancel-button text.
     */
    private ConfirmationMessage confirmCustomizedSafetyLimitsWillBeLost() {
        return new ConfirmationMessage(textResource.confirmCustomizedSafetyLimitsWillBeLostTitle(),
                textResource.confirmCustomizedSafetyLimitsWillBeLostExplanation(),
                textResource.confirmCustomizedSafetyLimitsWillBeLostAction(),
                textResource.Cancel());
    }

    /**
     * Only an OK result counts as consent; cancelling or any other dialog result returns false.
     */
    @Override
    public boolean confirmLossOfCustomizedSettings() {
        return URDialogCreator.confirmMessageDialog( confirmCustomizedSafetyLimitsWillBeLost() ) == DialogReturnValue.OK;
    }

    /**
     * The view always reports OK, and the listener methods below keep no listeners, so status
     * changes are never announced through Errorable.
     */
    @Override
    public Errorable.Status getStatus() {
        return Errorable.Status.OK;
    }

    @Override
    public void addStatusListener(final Errorable.StatusListener listener) {

    }

    @Override
    public void removeStatusListener(final Errorable.StatusListener listener) {

    }

    /**
     * Owns the two mode radio buttons in one ButtonGroup, so at most one is selected; before the
     * first selection neither is.
     */
    private class SelectMode {
        final JRadioButton factoryPresets;
        final JRadioButton customizeSettings;
        private final LimitsSelection limitsSelection;
        private final NormalAndReduceInput[] inputs;

        /**
         * The inputs array is kept as given and shared with both actions below.
         */
        public SelectMode(final SafetyTextResource text, final WidgetFactory widgetFactory, final LimitsSelection limitsSelection, final NormalAndReduceInput... inputs) {
            this.limitsSelection = limitsSelection;
            this.inputs = inputs;
            this.factoryPresets = widgetFactory.createRadioButton(new FactoryPresetAction(text));
            this.customizeSettings = widgetFactory.createRadioButton(new CustomSettingsAction(text));

            customizeSettings.setName(CUSTOM_SETTINGS_RADIO_BUTTON);
            factoryPresets.setName(FACTORY_PRESET_RADIO_BUTTON);

            final ButtonGroup group = new ButtonGroup();
            group.add(factoryPresets);
            group.add(customizeSettings);
        }

        /**
         * Skips the work when already selected, so repeated presenter pushes do not re-run the
         * action. Otherwise doClick fires the button's action, which runs FactoryPresetAction just
         * as a user click would.
         */
        public void selectFactoryPresets() {
            if (!(factoryPresets.isSelected())) {
                factoryPresets.setSelected(true);
                factoryPresets.doClick();
            }
        }

        /**
         * Same pattern as selectFactoryPresets; the click runs CustomSettingsAction, which
         * deactivates the slider and enables the inputs.
         */
        public void selectCustomizeSettings() {
            if (!(customizeSettings.isSelected())) {
                customizeSettings.setSelected(true);
                customizeSettings.doClick();
            }
        }

        /**
         * Example: enabled=true with presets selected gives an enabled slider showing its thumb
         * and all inputs disabled; with neither button selected, the slider and all inputs are
         * disabled and the thumb is hidden. The thumb follows the selection even when enabled is
         * false.
         */
        public void setEnabled(final boolean enabled) {
            factoryPresets.setEnabled(enabled);
            customizeSettings.setEnabled(enabled);

            limitsSelection.setEnabled(enabled && this.factoryPresets.isSelected());
            limitsSelection.setShowTick(this.factoryPresets.isSelected());

            for (final NormalAndReduceInput each : inputs) {
                each.setEnabled(enabled && this.customizeSettings.isSelected());
            }
        }

        /**
         * Independent of the enabled flag and of the selected mode; each input decides what
         * reduced-mode availability means for its reduced field.
         */
        public void setReducedMode(final boolean reducedMode) {
            for (final NormalAndReduceInput each : inputs) {
                each.setReducedEnabled(reducedMode);
            }
        }

        /**
         * Runs on both user clicks and programmatic doClick calls.
         */
        private class FactoryPresetAction extends AbstractActionDefinition {
            public FactoryPresetAction(final SafetyTextResource text) {
                putValue(Action.NAME, text.factoryPresets());
            }

            @Override
            public void actionPerformed(final ActionEvent e) {
                // If the presenter refuses, the selection is turned back to custom;
                // selectCustomizeSettings clicks that button, so CustomSettingsAction runs and
                // re-enables the inputs.
                final boolean canSwitchToFactoryPreset = presenter.canSwitchToFactoryPreset();
                if (!canSwitchToFactoryPreset) {
                    selectCustomizeSettings();
                    return;
                }
                // All sixteen fields are disabled before the presenter is told, so custom values
                // cannot be edited while presets apply.
                for (final NormalAndReduceInput each : inputs) {
                    each.normal.setEnabled(false);
                    each.reduce.setEnabled(false);
                }

                presenter.selectFactoryPreset();
                // follows the enabled state of this action
                limitsSelection.setActive(enabled);
            }
        }

        /**
         * Hides the slider's thumb and disables it, then gives each input the enabled state of
         * this action.
         */
        private class CustomSettingsAction extends AbstractActionDefinition {
            public CustomSettingsAction(final SafetyTextResource text) {
                putValue(Action.NAME, text.custom());
            }

            @Override
            public void actionPerformed(final ActionEvent e) {
                limitsSelection.setActive(false);
                for (final NormalAndReduceInput each : inputs) {
                    each.setEnabled(enabled);
                }
            }
        }
    }

    /**
     * The slider runs from 0 to 3 and snaps to whole ticks, and SLIDER_POSITION converts between
     * those positions and the four preset modes in both directions.
     */
    private class LimitsSelection implements ChangeListener {
        private final JSlider slider = new JSlider(JSlider.HORIZONTAL);

        public LimitsSelection(final SafetyTextResource text) {
            // JSlider.setLabelTable takes a Dictionary, hence the Hashtable; only the two ends are
            // labelled, leaving positions 1 and 2 bare.
            final Dictionary<Integer, JComponent> sliderLabels = new Hashtable<>();
            sliderLabels.put(0, new JLabel(text.mostRestricted()));
            sliderLabels.put(3, new JLabel(text.leastRestricted()));

            slider.setName(GeneralLimitsPanel.LIMITS_MODE_SELECTOR);
            slider.setLabelTable(sliderLabels);
            slider.setMajorTickSpacing(1);
            slider.setMinimum(0);
            slider.setMaximum(3);
            slider.setPaintLabels(true);
            slider.setPaintTicks(true);
            slider.setSnapToTicks(true);
            // Look-and-feel hint asking for an unfilled track.
            slider.putClientProperty("JSlider.isFilled", false);
            // The listener is attached last because a new JSlider starts at 50 in 0..100, and
            // setMaximum(3) pulls that value down to 3. With the listener already attached,
            // building the slider would have sent LEAST_RESTRICTED_MODE to the presenter.
            slider.addChangeListener(this);
        }

        public void setEnabled(final boolean enabled) {
            slider.setEnabled(enabled);
        }

        public void setShowTick(final boolean showTick) {
            // Stored as a client property under the key URSlider.ShowThumb; it is separate from
            // the enabled state, which setEnabled handles.
            slider.putClientProperty("URSlider.ShowThumb", showTick);
        }

        /**
         * Turns the slider on or off as a whole, covering both its enabled state and its thumb.
         */
        public void setActive(final boolean active) {
            setEnabled(active);
            setShowTick(active);
        }

        /**
         * Only called with non-customized modes, so the value always lies in 0..3; if the position
         * changes, the slider fires stateChanged, which reports the same mode back to the
         * presenter.
         */
        public void setGeneralLimitsMode(final GeneralLimitsMode mode) {
            slider.setValue(SLIDER_POSITION.getValue(mode));
        }

        /**
         * Runs on every value change, including programmatic ones and intermediate ticks while
         * dragging. For example, dragging from 0 to 3 can report RESTRICTED_MODE and DEFAULT_MODE
         * before LEAST_RESTRICTED_MODE.
         */
        @Override
        public void stateChanged(final ChangeEvent e) {
            presenter.setFactoryPreset(SLIDER_POSITION.getKey(slider.getValue()));
        }
    }

    /**
     * Power input; it passes an extra true flag to the base constructor, as the two force inputs
     * do.
     */
    private class MaxPower extends NormalAndReduceInput<Power> implements OnEditListener {
        public MaxPower(final WidgetFactory widgetFactory, final GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getWattConverter(), UnitsValueConverterFactory.getPowerConverter(), true);
            inputBinder.bindMaxPower(normal, reduce);
            normal.setName(POWER_NORMAL_MODE);
            reduce.setName(POWER_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        /**
         * Hook from NormalAndReduceInput that forwards the pair of power values to the presenter.
         */
        @Override
        void updateValue(final Limit<Power> newValue) {
            presenter.setPower(newValue);
        }

        /**
         * Power, momentum, stopping time and stopping distance all show the same momentum
         * illustration while edited.
         */
        @Override
        public void requestEdit() {
            image.setIcon(ImageResource.safetyMomentum());
        }
    }

    /**
     * Momentum input in the units the Kg·m/s converter handles, bound through the input binder's
     * momentum binding.
     */
    private class MaxMomentum extends NormalAndReduceInput<Momentum> implements OnEditListener {
        public MaxMomentum(final WidgetFactory widgetFactory, final GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getKgMsConverter(), UnitsValueConverterFactory.getMomentumConverter());
            inputBinder.bindMaxMomentum(normal, reduce);
            normal.setName(MOMENTUM_NORMAL_MODE);
            reduce.setName(MOMENTUM_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        /**
         * Passes the edited momentum limit to the presenter.
         */
        @Override
        void updateValue(final Limit<Momentum> newValue) {
            presenter.setMomentum(newValue);
        }

        @Override
        public void requestEdit() {
            image.setIcon(ImageResource.safetyMomentum());
        }
    }

    /**
     * Stopping-time input; both fields notify this object through OnEditListener.
     */
    private class MaxStoppingTime extends NormalAndReduceInput<Time> implements OnEditListener {
        public MaxStoppingTime(final WidgetFactory widgetFactory, final GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getTimeConverter(), UnitsValueConverterFactory.getTimeConverter());
            inputBinder.bindMaxStoppingTime(normal, reduce);
            normal.setName(STOPPING_TIME_NORMAL_MODE);
            reduce.setName(STOPPING_TIME_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        /**
         * Passes the edited stopping-time limit to the presenter.
         */
        @Override
        void updateValue(final Limit<Time> newValue) {
            presenter.setStoppingTime(newValue);
        }

        @Override
        public void requestEdit() {
            image.setIcon(ImageResource.safetyMomentum());
        }
    }

    /**
     * Stopping-distance input using the meters converter for display and the length converter for
     * values.
     */
    private class MaxStoppingDistance extends NormalAndReduceInput<Length> implements OnEditListener {
        public MaxStoppingDistance(final WidgetFactory widgetFactory, final GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getMetersConverter(), UnitsValueConverterFactory.getLengthConverter());
            inputBinder.bindMaxStoppingDistance(normal, reduce);
            normal.setName(STOPPING_DISTANCE_NORMAL_MODE);
            reduce.setName(STOPPING_DISTANCE_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        /**
         * Passes the edited stopping-distance limit to the presenter.
         */
        @Override
        void updateValue(final Limit<Length> newValue) {
            presenter.setStoppingDistance(newValue);
        }

        @Override
        public void requestEdit() {
            image.setIcon(ImageResource.safetyMomentum());
        }
    }

    /**
     * Tool speed input; it uses the same converters as the elbow speed input but binds and reports
     * through the tool-speed methods.
     */
    private class MaxTcpSpeed extends NormalAndReduceInput<Speed> implements OnEditListener {
        public MaxTcpSpeed(final WidgetFactory widgetFactory, final GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getMmPerSecondConverter(), UnitsValueConverterFactory.getSpeedConverter());
            inputBinder.bindMaxTcpSpeed(normal, reduce);
            normal.setName(SPEED_NORMAL_MODE);
            reduce.setName(SPEED_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        /**
         * Goes to the presenter's tool-speed setter, matching setToolValues on the way in.
         */
        @Override
        void updateValue(final Limit<Speed> newValue) {
            presenter.setToolSpeed(newValue);
        }

        /**
         * Both tool inputs switch the illustration to the TCP picture.
         */
        @Override
        public void requestEdit() {
            image.setIcon(ImageResource.safetyTCP());
        }
    }

    /**
     * Tool force input, using the newton converter and the extra true flag.
     */
    private class MaxTcpForce extends NormalAndReduceInput<Force> implements OnEditListener {
        public MaxTcpForce(final WidgetFactory widgetFactory, final GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getNewtonsConverter(), UnitsValueConverterFactory.getForceConverter(), true);
            inputBinder.bindMaxTcpForce(normal, reduce);
            normal.setName(FORCE_NORMAL_MODE);
            reduce.setName(FORCE_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        /**
         * Goes to the presenter's tool-force setter.
         */
        @Override
        void updateValue(final Limit<Force> newValue) {
            presenter.setToolForce(newValue);
        }

        @Override
        public void requestEdit() {
            image.setIcon(ImageResource.safetyTCP());
        }
    }


    /**
     * Elbow speed input; its values come in through setElbowValues and go out through
     * setElbowSpeed.
     */
    private class MaxElbowSpeed extends NormalAndReduceInput<Speed> implements OnEditListener {
        public MaxElbowSpeed(final WidgetFactory widgetFactory, final GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getMmPerSecondConverter(), UnitsValueConverterFactory.getSpeedConverter());
            inputBinder.bindMaxElbowSpeed(normal, reduce);
            normal.setName(ELBOW_SPEED_NORMAL_MODE);
            reduce.setName(ELBOW_SPEED_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        @Override
        void updateValue(final Limit<Speed> newValue) {
            presenter.setElbowSpeed(newValue);
        }

        /**
         * Both elbow inputs switch the illustration to the elbow picture.
         */
        @Override
        public void requestEdit() {
            image.setIcon(ImageResource.safetyElbow());
        }
    }

    /**
     * Elbow force input; its reduced field is named with ELBOW_FORCE_REDUCE_MODE.
     */
    private class MaxElbowForce extends NormalAndReduceInput<Force> implements OnEditListener {
        public MaxElbowForce(final WidgetFactory widgetFactory, final GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getNewtonsConverter(), UnitsValueConverterFactory.getForceConverter(), true);
            inputBinder.bindMaxElbowForce(normal, reduce);
            normal.setName(ELBOW_FORCE_NORMAL_MODE);
            reduce.setName(ELBOW_FORCE_REDUCE_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        /**
         * Goes to the presenter's elbow-force setter.
         */
        @Override
        void updateValue(final Limit<Force> newValue) {
            presenter.setElbowForce(newValue);
        }

        @Override
        public void requestEdit() {
            image.setIcon(ImageResource.safetyElbow());
        }
    }
}
