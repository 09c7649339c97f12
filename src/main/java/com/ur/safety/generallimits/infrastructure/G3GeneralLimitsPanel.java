/*
 * Builds and runs a Swing panel for editing the four general safety limits (force, power, speed,
 * momentum) for both normal and reduced mode. It has two cards: a basic card, where a four-step
 * slider picks a preset limits mode and a value panel shows the result, and an advanced card with
 * eight whole-number text fields. The constructor builds the components, labels them, binds
 * validation and field behavior, and registers listeners for the safety lock, the mode button, the
 * slider and safety-setup events. activate() and deactivate() attach and detach two-way bindings
 * between the fields and the normal and reduced SafetyLimits. Validation is torn down and rebuilt
 * whenever the setup, reduced-mode availability or tolerances change.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.lang.BijectiveEnumMap;
import com.ur.polyscope.robot.configuration.RobotConfigurationProvider;
import com.ur.polyscope.viewfacade.lang.Errorable;
import com.ur.resources.ImageResource;
import com.ur.safety.EnableComponentSafetyLockListener;
import com.ur.safety.RebindWhenReducedAndNonReducedModeAvailable;
import com.ur.safety.Safety;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode;
import com.ur.safety.impl.JTextFieldValidatorWithStrategy;
import com.ur.safety.impl.JTtextFieldValidationWithPreConditions;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.safety.util.domain.ShowIcon;
import com.ur.safety.util.domain.UpdateParentWithFormState;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompletedListener;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.SwingUtil;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.number.Mode;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;
import com.ur.swing.validation.FormValidation.ValidationLevel;
import com.ur.swing.validation.FormValidation.Validator;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.event.EventNotificationService;
import com.ur.util.swing.HTML;

import gui.tools.URDialogCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The setName constants used in translateGUILabels (ADVANCED_MODE_TOGGLE, FORCE_NORMAL_MODE and
 * the others) are not declared in this class, so they come from GeneralLimitsPanel.
 */
public class G3GeneralLimitsPanel extends GeneralLimitsPanel {

	/**
	 * Maps each preset mode to a slider position. The four presets take positions 1 to 4, matching
	 * the slider's 1..4 range set in initComponents. CUSTOMIZED_MODE maps to -1, which lies
	 * outside that range, so selectTheGeneralLimitsMode branches away from the slider for it and
	 * never passes it to setValue. The map is sealed after the five entries.
	 */
	static final BijectiveEnumMap<GeneralLimitsMode, Integer> SLIDER_POSITION = new BijectiveEnumMap<GeneralLimitsMode, Integer>(GeneralLimitsMode.class)
		.put(GeneralLimitsMode.MOST_RESTRICTED_MODE, 1)
		.put(GeneralLimitsMode.RESTRICTED_MODE, 2)
		.put(GeneralLimitsMode.DEFAULT_MODE, 3)
		.put(GeneralLimitsMode.LEAST_RESTRICTED_MODE, 4)
		.put(GeneralLimitsMode.CUSTOMIZED_MODE, -1).seal();
	

	/**
	 * Pattern "###" has no fraction digits, so every limit field shows a whole number; for example
	 * 150.7 is displayed as "151". All eight formatted fields share this one format instance.
	 */
	private static final NumberFormat FORMAT = new DecimalFormat("###");
	private final SafetyTextResource textResource;
	private final SafetySettingsLookupService safetySettingsLookupService;
	private final URFontFactory fontFactory;
	private final RobotConfigurationProvider robot;

	/**
	 * Single validation form for all eight fields. bindFormValidation clears and refills it, so
	 * validators from an earlier setup never pile up.
	 */
	private final SwingFormValidation formValidation = new SwingFormValidation();
	/**
	 * Added to the SafetySetup's property-change listeners in bindFormValidation. Its rebind hook
	 * calls bindFormValidation again, so validation is rebuilt when reduced-mode availability
	 * changes.
	 */
	private final RebindWhenReducedModeAvailable reducedModeAvailablelistener;
	private final SafetyLock lock;
	/**
	 * Collects the form's validation results for getStatus and the status listeners, and passes
	 * state up to the parent's icon.
	 */
	private final UpdateParentWithFormState formStatus;
	/**
	 * Holds whether the advanced card is active. It is assigned only after the constructor's first
	 * bindFormValidation call, which is why that method checks it for null.
	 */
	private final SwitchModesActionListener switchModesActionListener;
	/**
	 * Read-only display of the selected preset's values in the basic card. It is created before
	 * initComponents because initComponents places it into the layout.
	 */
	private final GeneralLimitsValuePanel generalLimitsValuePanel;
	private final HelpIdAssigner helpIdAssigner;
	
	/**
	 * Starts as the no-op registration so the first clear is harmless. deactivate sets it to null,
	 * so clearTextFieldRegistrations must check for null before removing.
	 */
	private BindingRegistration bindToFieldRegistrations = BindingRegistration.NULL_REGISTRATION;
	/**
	 * Change listeners that revalidate the form on edits in any of the eight fields. They are
	 * removed before each rebind so every edit triggers only one validation.
	 */
	private BindingRegistration validateOnChangeRegistration = BindingRegistration.NULL_REGISTRATION;
	/**
	 * Per-field validator bindings created in bindFormValidationToBounds. They are kept here so
	 * each rebind can remove them all before adding fresh ones.
	 */
	private ArrayList<BindingRegistration> validatorBindingRegistrations = new ArrayList<BindingRegistration>();
	
	
	/**
	 * The order of steps matters. initComponents must create every field before labeling and
	 * binding. bindFormValidation runs while switchModesActionListener is still null. The slider
	 * and button listeners are attached last, after all components exist.
	 */
	@Inject	
	public G3GeneralLimitsPanel(SafetyLock lock,
								ViewContext viewContext,
								@Safety ShowIcon showIconForParent,
								SafetySettingsLookupService safetySettingsLookupService,
								RobotConfigurationProvider robot) {
		// Sets a static flag on GeneralLimitsModeSelection. The flag is shared by every user of
		// that class, not just this panel, and it is set before any mode lookup here.
		GeneralLimitsModeSelection.ignoreG5Values = true;
		
		this.lock = lock;
		this.textResource = viewContext.getTextResource(SafetyTextResource.class);
		this.safetySettingsLookupService = safetySettingsLookupService;
		this.fontFactory = viewContext.getFontFactory();
		this.robot = robot;
		this.helpIdAssigner = viewContext.getHelpIdAssigner();
		// Must exist before bindFormValidation, which registers it on the current SafetySetup.
		this.reducedModeAvailablelistener = new RebindWhenReducedModeAvailable(safetySettingsLookupService);
		this.formStatus = new UpdateParentWithFormState(showIconForParent, this);
		this.generalLimitsValuePanel = new GeneralLimitsValuePanel(textResource, safetySettingsLookupService, fontFactory);
		
		// Creates every component field. The translate and bind steps below dereference these
		// fields, so this call has to come first.
		initComponents();
		
		translateGUILabels();
		bindFormValidation();
		bindBehavior();
		initHelpId();

		// Enables or disables the registered components when the safety lock changes. The
		// reduced-mode fields are registered separately because they also depend on whether
		// reduced mode is defined.
		final EnableComponentSafetyLockListener safetyLockListener = new EnableComponentSafetyLockListener(lock, 
				                                                                                           safetySettingsLookupService);
		// Add components, remember that if reduced mode is not available the disabled component must not be enabled
		safetyLockListener.addComponent(this.forceNormalMode);
		safetyLockListener.addComponent(this.powerNormalMode);
		safetyLockListener.addComponent(this.speedNormalMode);
		safetyLockListener.addComponent(this.momentumNormalMode);
		// The preset slider is locked together with the normal-mode fields, so a locked setup
		// cannot change either the preset or the custom values.
		safetyLockListener.addComponent(this.selectLimitsMode);
		safetyLockListener.addReducedModeComponent(this.forceReducedMode);
		safetyLockListener.addReducedModeComponent(this.powerReducedMode);
		safetyLockListener.addReducedModeComponent(this.speedReducedMode);
		safetyLockListener.addReducedModeComponent(this.momentumReducedMode);
		lock.addSafetyLockListener(safetyLockListener);

		
		// Built only here, after bindFormValidation has already run once in this constructor. The
		// UserConfirmation passed in lets it ask before custom values are discarded.
		this.switchModesActionListener = new SwitchModesActionListener(this.modeSelection, this.panelSettingsMode, this.selectLimitsMode, new UserConfirmation(), safetySettingsLookupService, viewContext);
		this.modeSelection.addActionListener(switchModesActionListener);
		// Registered before the mode listener: a slider notifies its last-added listener first, so
		// the value panel is refreshed after the preset is applied.
		this.selectLimitsMode.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				generalLimitsValuePanel.activate();
			}});
		// Added last, so it is the first listener notified when the slider moves, ahead of the
		// value-panel refresh registered just above.
		this.selectLimitsMode.addChangeListener(new SelectGeneralLimitsModeListener(this.selectLimitsMode, safetySettingsLookupService));
		// Added after the switch listener. Because a Swing button notifies its last-added action
		// listener first, the fields are refilled and rebound before the card switch is handled.
		this.modeSelection.addActionListener(new UpdateTextOnFields(safetySettingsLookupService));
		
		// Subscribes to setup-loaded and tolerances-received events. Both are handled by fully
		// reactivating the panel and rebuilding validation.
		EventNotificationService.register(this, SafetyChangeListener.class, new GeneralLimitsChangeListener());
	}

	
	/**
	 * Assigns context-help identifiers to the slider row, the advanced grid and the mode button,
	 * so help lookups resolve per area.
	 */
	private void initHelpId() {
		helpIdAssigner.assignHelpId(this.safetyModeSelectionPanel, "gui:installation_safety_general_limits_basic_settings");
		helpIdAssigner.assignHelpId(this.advancedPanel, "gui:installation_safety_general_limits_advanced_settings");
		helpIdAssigner.assignHelpId(this.modeSelection, "gui:installation_safety_general_limits_switching_to_advanced");
	}

	
	
	/**
	 * Restricts all eight fields to positive whole-number entry and defines what happens when a
	 * normal-mode edit completes.
	 */
	private void bindBehavior() {
		NumberFieldUtils.bindNumberPicker(forceNormalMode, Mode.PositiveWholeNumbers);
		NumberFieldUtils.bindNumberPicker(powerNormalMode, Mode.PositiveWholeNumbers);
		// Only speed and momentum chain normal to reduced. When a normal value is applied, the
		// reduced field is updated from it, but only while the reduced field is enabled (see
		// ghostReducedModeWhenReducedModeUnavailable). Force and power have no follower.
		NumberFieldUtils.bindNumberPicker(speedNormalMode, new CompletedListener.Template() {
			public void requestApply() {
				NumberFieldUtils.updateFollowerWhenEnabled(speedNormalMode, speedReducedMode);
			}
		}, Mode.PositiveWholeNumbers);
		NumberFieldUtils.bindNumberPicker(momentumNormalMode, new CompletedListener.Template() {
			public void requestApply() {
				NumberFieldUtils.updateFollowerWhenEnabled(momentumNormalMode, momentumReducedMode);
			}
		}, Mode.PositiveWholeNumbers);
		NumberFieldUtils.bindNumberPicker(forceReducedMode, Mode.PositiveWholeNumbers);
		NumberFieldUtils.bindNumberPicker(powerReducedMode, Mode.PositiveWholeNumbers);
		NumberFieldUtils.bindNumberPicker(speedReducedMode, Mode.PositiveWholeNumbers);
		NumberFieldUtils.bindNumberPicker(momentumReducedMode, Mode.PositiveWholeNumbers);
		
		// A field whose entry fails its check reverts to its previous value rather than keeping
		// the bad text.
		TextFieldUtils.resetValueOnError(forceNormalMode, powerNormalMode, speedNormalMode, momentumNormalMode);
		TextFieldUtils.resetValueOnError(forceReducedMode, powerReducedMode, speedReducedMode, momentumReducedMode);		
	}
	

	
	/**
	 * Replaces the placeholder texts from initComponents with resource strings, assigns component
	 * names, and writes each limit's maximum into its unit label.
	 */
	private void translateGUILabels() {

		// Labels
		modeExplanationLabel.setText(textResource.safetySummaryExplanation());
		limitHeader.setText(textResource.safetyHeaderLimit());
		defaultValueHeader.setText(textResource.maximumColumnHeader());
		normalModeHeader.setText(textResource.normalModeColumnHeader());
		reducedModeHeader.setText(textResource.reducedModeColumnHeader());
		forceLimitLabel.setText(textResource.safetyLabelForce());
		powerLimitLabel.setText(textResource.safetyLabelPower());
		speedLimitLabel.setText(textResource.safetyLabelSpeed());
		momentumLimitLabel.setText(textResource.safetyLabelMomentum());
		
		// general limit mode slider
		Dictionary<Integer, JComponent> sliderLabels  = new Hashtable<Integer, JComponent>();
		sliderLabels.put(1, new JLabel(textResource.verySafeLabel()));
		sliderLabels.put(4, new JLabel(textResource.fullSpeedLabel()));
		selectLimitsMode.setLabelTable(sliderLabels);
		selectLimitsModeLabel.setText(textResource.selectSafetyLimitsMode());

		// Names
		modeSelection.setText(textResource.advancedSettings());
		// Names let these components be located by name; every field and the slider gets one
		// below.
		modeSelection.setName(ADVANCED_MODE_TOGGLE);
		// The danger prefix and risk-assessment text are joined and passed through HTML.html
		// before going on the label, next to the warning icon.
		legalSafetyText.setText(HTML.html(textResource.danger() + ": " + textResource.alwaysMakeRiskAssessment()));
		legalSafetyText.setIcon(ImageResource.warningBigger());
		
		forceNormalMode.setName(FORCE_NORMAL_MODE);
		powerNormalMode.setName(POWER_NORMAL_MODE);
		speedNormalMode.setName(SPEED_NORMAL_MODE);
		momentumNormalMode.setName(MOMENTUM_NORMAL_MODE);
		selectLimitsMode.setName(LIMITS_MODE_SELECTOR);
		forceReducedMode.setName(FORCE_REDUCED_MODE);
		powerReducedMode.setName(POWER_REDUCED_MODE);
		speedReducedMode.setName(SPEED_REDUCED_MODE);
		momentumReducedMode.setName(MOMENTUM_REDUCED_MODE);

		// Unit info
		double maxForceValue = Math.floor(Units.getNewtonsConverter().convertFrom(250.0));
		double maxPowerValue = Math.floor(Units.getWattConverter().convertFrom(1000d));
		// 5000d / 1000d evaluates to 5.0, which is the speed maximum passed to ValidationBounds in
		// bindFormValidation, in the converter's input unit.
		double maxSpeedValue = Math.floor(Units.getMmPerSecondConverter().convertFrom(5000d / 1000d));
		double maxMomentumValue = Math.floor(Units.getKgMsConverter().convertFrom(100d));
		
		forceUnitLabel.setText(textResource.maximumNumericValue(maxForceValue, Units.getText().unitN()));
		powerUnitLabel.setText(textResource.maximumNumericValue(maxPowerValue, Units.getText().unitW()));
		speedUnitLabel.setText(textResource.maximumNumericValue(maxSpeedValue, Units.getText().unitMmS()));
		momentumUnitLabel.setText(textResource.maximumNumericValue(maxMomentumValue, Units.getText().unitKgMS()));
	}
	
	
	/**
	 * Does nothing until a SafetySetup exists. Otherwise it removes the old change listeners,
	 * clears the form and every validator binding, then re-adds the form listener and binds all
	 * four limit pairs from scratch. It is synchronized because it is reached from the
	 * constructor, the reduced-mode listener and the safety-event handlers.
	 */
	private synchronized void bindFormValidation() {
		if (this.safetySettingsLookupService.getSafetySetup() != null) {
			// Old registrations must be removed before clearForm; otherwise stale listeners would
			// keep validating against a cleared form.
			validateOnChangeRegistration.removeRegistration();
			formValidation.clearForm();
			for(BindingRegistration br : validatorBindingRegistrations ) {
				br.removeRegistration();
			}
			validatorBindingRegistrations.clear();
			formValidation.addFormListener(formStatus);
			bindFormValidation(formValidation);
			// switchModesActionListener is still null during the constructor's call. Immediate
			// validation runs only in advanced mode, where the fields are visible; in basic mode
			// the form waits for the first edit.
			if(switchModesActionListener != null && switchModesActionListener.isInAdvancedMode()) {
				formValidation.validate();
			}
			SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
			safetySetup.addPropertyChangeListener(this.reducedModeAvailablelistener);
			// From here on, every edit in any of the eight fields revalidates the whole form.
			validateOnChangeRegistration = TextFieldUtils.bindChangeListenersToForm(formValidation, forceNormalMode, powerNormalMode, speedNormalMode, momentumNormalMode, forceReducedMode, powerReducedMode, speedReducedMode, momentumReducedMode);
		}
	}
	
	
	/**
	 * Wires one limit pair. Each field always gets an Error-level range check. When reduced mode
	 * is defined, a cross-field check is added between the pair at the given level, combined with
	 * the range checks in the per-field binding. Without reduced mode, only range checks are
	 * bound.
	 */
	private void bindFormValidationToBounds(ValidationBounds normalBounds,
			                                ValidationBounds reducedBounds,
											ValidationLevel normalReducedValidationLevel,
			                                UnitsConverter converter,
			                                JFormattedTextField normalMode,
			                                JFormattedTextField reducedMode,
			                                boolean reducedDefined) {
	
		// Normal range validators
		
		ValidationStrategy normalModeRangevalidationStrategy = getHardLimitValidatorStrategy(converter, normalBounds.getMinimum(), normalBounds.getMaximum());
		
		// Kept in a variable because the same validator is later handed to the cross-field
		// validator as well as added to the form.
		Validator normalRangeValidator = new JTextFieldValidatorWithStrategy(normalMode, normalModeRangevalidationStrategy, ValidationLevel.Error);
		formValidation.addErrorValidation(normalMode, normalRangeValidator);

		// Reduced range validators
		
		ValidationStrategy reducedModeRangevalidationStrategy = getHardLimitValidatorStrategy(converter, reducedBounds.getMinimum(), reducedBounds.getMaximum());
		
		Validator reducedRangeValidator = new JTextFieldValidatorWithStrategy(reducedMode, reducedModeRangevalidationStrategy, ValidationLevel.Error);
		formValidation.addErrorValidation(reducedMode, reducedRangeValidator);
		
		// Tell the field to show if the value dictates a warning, instead of actually changing the state

		NumberFieldUtils.bindWarningValidator(normalMode, new ValidationStrategy.AlwaysValid());
		
		if(reducedDefined) {
	
			// The reduced value must lie between the converted tolerance (not the bound's minimum)
			// and whatever the normal field holds. For speed, that is between convert(0.16) and
			// the current normal entry; failing shows the "larger than in normal mode" message.
			ValidationStrategy reducedGreaterThanNormalValidatorStrategy = getReducedLimitValidatorStrategyWithPreConditions(normalMode, converter, reducedBounds.getTolerance());
	
			// Mirror check for the normal field: its lower bound is the reduced field's value and
			// its upper bound is the converted normal maximum.
			ValidationStrategy normalLessThanReducedValidatorStrategy = getNormalLimitValidatorStrategyWithPreConditions(reducedMode, converter, normalBounds.getMaximum());
	
			// Cross-field validator attached to the reduced field, with the normal field as its
			// partner. Both range validators are passed in alongside the reduced-versus-normal
			// strategy.
			Validator reducedLessThanNormalValidator = new JTtextFieldValidationWithPreConditions(reducedMode,
					                                                                              normalMode,
					                                                                              reducedGreaterThanNormalValidatorStrategy,
					                                                                              true,
					                                                                              true,
			                                                                                      normalReducedValidationLevel,
					                                                                              reducedRangeValidator,
					                                                                              normalRangeValidator);
	
			// Force and power are bound at Warning level and speed and momentum at Error level
			// (see bindFormValidation). A reduced value above normal therefore only warns for
			// force and power but blocks for speed and momentum.
			if(normalReducedValidationLevel.equals(ValidationLevel.Warning)) {
				formValidation.addWarningValidation(reducedMode, reducedLessThanNormalValidator);
				
				// Add listeners in order to verify the reduceModeValue is valid within the context defined by the normalModevalue as well as within the limits of reducedModeValidatorStrategy

				validatorBindingRegistrations.add(NumberFieldUtils.bindValidator(normalMode,
                                                                                 normalModeRangevalidationStrategy,
                                                                                 normalLessThanReducedValidatorStrategy));

				validatorBindingRegistrations.add(NumberFieldUtils.bindValidator(reducedMode,
                                                                                 reducedModeRangevalidationStrategy,
                                                                                 reducedGreaterThanNormalValidatorStrategy));
	
			} else { // must be ValidationLevel.Error

				formValidation.addErrorValidation(reducedMode, reducedLessThanNormalValidator);
				
				// Error branch: each field's range and cross-field strategies are merged into one
				// Composite strategy bound as an error, so failing either one rejects the value.
				validatorBindingRegistrations.add(NumberFieldUtils.bindErrorValidator(normalMode,
						                                                              new ValidationStrategy.Composite(new ValidationStrategy[] { normalModeRangevalidationStrategy, 
										                                                                                                          normalLessThanReducedValidatorStrategy })));
				validatorBindingRegistrations.add(NumberFieldUtils.bindErrorValidator(reducedMode,
						                                                              new ValidationStrategy.Composite(new ValidationStrategy[] { reducedModeRangevalidationStrategy, 
										                                                                                                          reducedGreaterThanNormalValidatorStrategy })));
			}
		} else { // must be non-reduced-mode
			// Without reduced mode there is no cross-field rule. The reduced fields still get
			// range checks even though ghostReducedModeWhenReducedModeUnavailable disables them.
			validatorBindingRegistrations.add(NumberFieldUtils.bindErrorValidator(normalMode, normalModeRangevalidationStrategy));
			validatorBindingRegistrations.add(NumberFieldUtils.bindErrorValidator(reducedMode, reducedModeRangevalidationStrategy));
		}		
	}

	
	/**
	 * Calls bindFormValidationToBounds once per limit. All four calls add to the formValidation
	 * field.
	 */
	private void bindFormValidation(SwingFormValidation formValidation) {
		// Get the settings for the tolerances from the current robot
		SafetyComplianceTolerances st = safetySettingsLookupService.getSafetyComplianceTolerances();
		
		// Read once per rebind. If reduced mode becomes defined or undefined later, the rebind
		// listener calls this method again and the cross-field branch is chosen afresh.
		boolean isReducemodeDefined = safetySettingsLookupService.getSafetySetup().isReducedModeDefined();
		
		// Bind the Force Text fields
		ValidationBounds forceNormalBounds = new ValidationBounds(
				                                                  this.safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getNormalLimits().getMinimumForce(robot),
				                                                  250.0,
				                                                  st.getForceTolerance());
		
		ValidationBounds forceReducedBounds = new ValidationBounds(
				                                                   this.safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getReducedLimits().getMinimumForce(robot),
				                                                   250.0,
                                                                   st.getForceTolerance());
		
		bindFormValidationToBounds(forceNormalBounds,
				                   forceReducedBounds,
				                   ValidationLevel.Warning,
				                   Units.getNewtonsConverter(),
				                   this.forceNormalMode,
				                   this.forceReducedMode,
				                   isReducemodeDefined);
		

		// Bind the Power Text fields
		ValidationBounds powerNormalBounds = new ValidationBounds(
                                                80,
                                                1000.0,
                                                st.getPowerTolerance());
		
		bindFormValidationToBounds(powerNormalBounds,
				                   powerNormalBounds,
                                   ValidationLevel.Warning,
                                   Units.getWattConverter(),
                                   this.powerNormalMode,
                                   this.powerReducedMode,
				                   isReducemodeDefined);

		// Bind the Speed Text fields
		ValidationBounds speedNormalBounds = new ValidationBounds(
                                                0.16d,
                                                5.0,
                                                0.16);
		
		bindFormValidationToBounds(speedNormalBounds,
				                   speedNormalBounds,
                                   ValidationLevel.Error,
                                   Units.getMmPerSecondConverter(),
                                   this.speedNormalMode,
                                   this.speedReducedMode,
				                   isReducemodeDefined);

		// Bind the Momentum Text fields
		ValidationBounds momentumNormalBounds = new ValidationBounds(
                                                4.0,
                                                100.0,
                                                4.0);
		
		bindFormValidationToBounds(momentumNormalBounds,
				                   momentumNormalBounds,
                                   ValidationLevel.Error,
                                   Units.getKgMsConverter(),
                                   this.momentumNormalMode,
                                   this.momentumReducedMode,
				                   isReducemodeDefined);
	}
	
	
	/*
	 * returns a ValidationStrategy which checks that long value in the textField is within the converter reference values
	 * 
	 * Note that this method converts the minimum and maximum to the Units defined in the converter. 
	 */
	private ValidationStrategy getHardLimitValidatorStrategy(UnitsConverter converter, double minimum, double maximum) {
		// The checked range keeps the exact converted values, while the message rounds them inward
		// (ceil for the minimum, floor for the maximum) so it names whole numbers that are
		// themselves accepted. For example, a minimum converting to 79.6 is shown as 80, while
		// 79.6 stays the real bound.
		double theMinimum = converter.convertFrom(minimum);
		double theMaximum = converter.convertFrom(maximum);

		long displayedMinimum = (long) Math.ceil(theMinimum);
		long displayedMaximum = (long) Math.floor(theMaximum);
		
		// Built once per rebind, with the unit text from the same converter, so the message
		// matches the field's display unit.
		String outOfBoundsErrorMessage = this.textResource.wholeNumberOutOfRange(displayedMinimum, converter.getUnit(), displayedMaximum);
		return ValidationFactory.getRangeValidator(theMinimum, theMaximum, outOfBoundsErrorMessage);
	}
	
	
	/*
	 * 
	 * @param upperLimit
	 * @param converter
	 * @return a ValidationStrategy checking that the value in the textField lies between the minimum and the value of upperLimit
	 * 
	 * Note that this method converts the minimum to the Units defined in the converter. 
	 */
	private ValidationStrategy getReducedLimitValidatorStrategyWithPreConditions(JTextField upperLimit, UnitsConverter converter, double minimum) {
		double theMinimum = converter.convertFrom(minimum);
		
		String reducedValueInformationMessage  = this.textResource.valueIsLargerThanInNormalMode() ;
		
		// The upper bound is given as the normal-mode field, not as a number read now, so the
		// check is tied to that field rather than fixed at bind time.
		return ValidationFactory.getRangeValidator(theMinimum, upperLimit, "value", reducedValueInformationMessage);
	}
	
	
	/*
	 * 
	 * @param lowerLimit
	 * @param converter
	 * @return a ValidationStrategy checking that the value in the textField lies between the value of lowerLimit and the maximum
	 * 
	 * Note that this method converts the maximum to the Units defined in the converter. 
	 */
	private ValidationStrategy getNormalLimitValidatorStrategyWithPreConditions(JTextField lowerLimit, UnitsConverter converter, double maximum) {
		double theMaximum = converter.convertFrom(maximum);
		
		String normalValueInformationMessage  = this.textResource.valueIsSmallerThanInReducedMode() ;
		
		// Same arrangement as the reduced check, with the field supplying the lower bound and the
		// converted maximum fixed.
		return ValidationFactory.getRangeValidator(lowerLimit, "value", theMaximum, normalValueInformationMessage);
	}

	
	/**
	 * Binds each field to the "maxToolForce", "maxToolSpeed", "maxPower" or "maxMomentum" property
	 * of the normal or reduced SafetyLimits, converting through the matching units converter.
	 * Existing bindings are cleared first, so repeated calls never leave two bindings on one
	 * field.
	 */
	private void bindTextfields() {
		
		clearTextFieldRegistrations();
		
		SafetyLimitsComponent safetyComponent = safetySettingsLookupService.getSafetyComponent(SafetyLimitsComponent.class);
		SafetyLimits normalModeValues = safetyComponent.getNormalLimits();
		SafetyLimits reducedModeValues = safetyComponent.getReducedLimits();

		// Wrapped in one CompoundRegistration so a single removeRegistration detaches all eight
		// bindings.
		bindToFieldRegistrations = new CompoundRegistration(
				                TextFieldUtils.bindToField(forceNormalMode, normalModeValues, "maxToolForce", new ValueConverter.SimpleDoubleConverter(Units.getNewtonsConverter())),
				                TextFieldUtils.bindToField(forceReducedMode, reducedModeValues, "maxToolForce", new ValueConverter.SimpleDoubleConverter(Units.getNewtonsConverter())),
				                TextFieldUtils.bindToField(speedNormalMode, normalModeValues, "maxToolSpeed", new ValueConverter.SimpleDoubleConverter(Units.getMmPerSecondConverter())),
				                TextFieldUtils.bindToField(speedReducedMode, reducedModeValues, "maxToolSpeed", new ValueConverter.SimpleDoubleConverter(Units.getMmPerSecondConverter())),
				                TextFieldUtils.bindToField(powerNormalMode, normalModeValues, "maxPower", new ValueConverter.SimpleDoubleConverter(Units.getWattConverter())),
				                TextFieldUtils.bindToField(powerReducedMode, reducedModeValues, "maxPower", new ValueConverter.SimpleDoubleConverter(Units.getWattConverter())),
				                TextFieldUtils.bindToField(momentumNormalMode, normalModeValues, "maxMomentum", new ValueConverter.SimpleDoubleConverter(Units.getKgMsConverter())),
				                TextFieldUtils.bindToField(momentumReducedMode, reducedModeValues, "maxMomentum", new ValueConverter.SimpleDoubleConverter(Units.getKgMsConverter()))
				);
	}
	
	
	/**
	 * Fills the tolerance labels, syncs the card and slider to the setup's mode, and enables or
	 * disables the reduced fields. It then binds the text fields in advanced mode, or refreshes
	 * the value panel in basic mode.
	 */
	@Override
	public void activate() {
		final UnitsConverter newtonsConverter = Units.getNewtonsConverter();
		final UnitsConverter wattConverter = Units.getWattConverter();
		final UnitsConverter speedConverter = Units.getMmPerSecondConverter();
		final UnitsConverter momentumConverter = Units.getKgMsConverter();

		SafetyComplianceTolerances st = safetySettingsLookupService.getSafetyComplianceTolerances();
		
		// Tolerances are shown in display units. Each label uses the same converter as its limit
		// field, so the tolerance and the value read in the same unit.
		forceTolerance.setText(textResource.minusToleranceNoDecimals(newtonsConverter.convertFrom(st.getForceTolerance()), newtonsConverter.getUnit()));
		powerTolerance.setText(textResource.minusToleranceNoDecimals(wattConverter.convertFrom(st.getPowerTolerance()), wattConverter.getUnit()));
		speedTolerance.setText(textResource.minusToleranceNoDecimals(speedConverter.convertFrom(st.getSpeedTolerance()), speedConverter.getUnit()));
		momentumTolerance.setText(textResource.minusToleranceNoDecimals(momentumConverter.convertFrom(st.getMomentumTolerance()), momentumConverter.getUnit()));
				
		// May click the mode button, which runs UpdateTextOnFields and so binds the fields. The
		// bindTextfields call below clears those bindings before binding again, so no field ends
		// up bound twice.
		selectTheGeneralLimitsMode();
		
		ghostReducedModeWhenReducedModeUnavailable();
		
		if(this.switchModesActionListener.isInAdvancedMode()) {
			bindTextfields();
		} else { // Switch to user friendly mode
			this.generalLimitsValuePanel.activate();
		}
	}
	
	
	/**
	 * A setup that matches no preset forces the advanced card. A setup that matches a preset moves
	 * the slider to it and returns to the basic card only while the panel is not on screen.
	 */
	private void selectTheGeneralLimitsMode() {
		GeneralLimitsMode mode = GeneralLimitsMode.getMode(safetySettingsLookupService.getSafetySetup());
		if(mode == GeneralLimitsMode.CUSTOMIZED_MODE) {
			// The button's text tells which card is showing: reading advancedSettings means the
			// basic card is up, so a click is needed to reach the custom fields.
			if(modeSelection.getText().equals(textResource.advancedSettings())) {
				modeSelection.doClick();
			}
		} else {
			// The not-showing condition keeps a user who is looking at the advanced card from
			// being switched back just because the values happen to match a preset.
			if(modeSelection.getText().equals(textResource.basicSettings()) && !this.isShowing()) {
				modeSelection.doClick(); // Switch to basicSettings
			}
			
			// JSlider fires change events only when the value actually changes, so re-activating
			// with the same preset does not re-run the slider listeners.
			selectLimitsMode.setValue(SLIDER_POSITION.getValue(mode));
		}
	}
	

	/**
	 * The reduced fields are disabled when reduced mode is not defined or when the lock is
	 * engaged; either condition alone is enough.
	 */
	private void ghostReducedModeWhenReducedModeUnavailable() {
		final SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
		boolean isGhosted = !safetySetup.isReducedModeDefined() || lock.isLocked();
		
		forceReducedMode.setEnabled(!isGhosted);
	    powerReducedMode.setEnabled(!isGhosted);
		speedReducedMode.setEnabled(!isGhosted);
		momentumReducedMode.setEnabled(!isGhosted);
	}
	
	
	/**
	 * Detaches the field bindings so edits no longer reach the model while the panel is inactive,
	 * then moves focus to the panel itself.
	 */
	@Override	
	public void deactivate() {
		clearTextFieldRegistrations();
		// Null rather than the no-op registration; clearTextFieldRegistrations and bindTextfields
		// both handle this.
		this.bindToFieldRegistrations = null;

		requestFocus();
	}

	
	/**
	 * Guards against the null left by deactivate.
	 */
	private void clearTextFieldRegistrations() {
		if (bindToFieldRegistrations != null)
			bindToFieldRegistrations.removeRegistration();
	}
	
	
	/**
	 * Reports OK when formStatus is null; otherwise it reports the overall state gathered from the
	 * form.
	 */
	@Override
	public Errorable.Status getStatus() {
		return formStatus == null ? Errorable.Status.OK : formStatus.getOverallStatus();
	}

	
	/**
	 * Listeners are held by formStatus, so they hear about every validation result the form
	 * produces.
	 */
	@Override
	public void addStatusListener(Errorable.StatusListener listener) {
		formStatus.addStatusListener(listener);
	}

	
	@Override
	public void removeStatusListener(Errorable.StatusListener listener) {
		formStatus.removeStatusListener(listener);
	}

	
    /**
     * This method is called from within the constructor to initialize the form.
     */
	private void initComponents() {

		// Creates all component fields and lays them out. panelSettingsMode is a CardLayout
		// holding the basic card ("card2") and the advanced card ("card3"), with the mode button
		// docked at the bottom. Texts set here are placeholders replaced in translateGUILabels or
		// activate.
		panelSettingsMode = new JPanel();
		final JPanel basicPanel = new JPanel();
		final Box.Filler filler5 = new Box.Filler(new Dimension(0, 12), new Dimension(0, 12), new Dimension(32767, 12));
		legalSafetyText = new JLabel();
		final Box.Filler filler3 = new Box.Filler(new Dimension(0, 15), new Dimension(0, 15), new Dimension(32767, 15));
		selectLimitsModeLabel = new JLabel();
		final Box.Filler filler4 = new Box.Filler(new Dimension(0, 10), new Dimension(0, 10), new Dimension(32767, 10));
		safetyModeSelectionPanel = new JPanel();
		final Box.Filler filler1 = new Box.Filler(new Dimension(20, 0), new Dimension(20, 0), new Dimension(20, 0));
		selectLimitsMode = new JSlider();
		final Box.Filler filler2 = new Box.Filler(new Dimension(0, 20), new Dimension(0, 20), new Dimension(32767, 20));
		modeExplanationLabel = new JLabel();
		final Box.Filler filler6 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767));
		// The value panel is the placeholder slot in the basic card, which is why
		// generalLimitsValuePanel must be constructed before this method runs.
		final JPanel safetyLimitsPlaceholderPanel = this.generalLimitsValuePanel;
		final JPanel jPanel1 = new JPanel();
		advancedPanel = new JPanel();
		limitHeader = new JLabel();
		defaultValueHeader = new JLabel();
		normalModeHeader = new JLabel();
		reducedModeHeader = new JLabel();
		forceLimitLabel = new JLabel();
		forceNormalMode = new JFormattedTextField(FORMAT);
		forceReducedMode = new JFormattedTextField(FORMAT);
		powerLimitLabel = new JLabel();
		powerNormalMode = new JFormattedTextField(FORMAT);
		powerReducedMode = new JFormattedTextField(FORMAT);
		speedLimitLabel = new JLabel();
		speedNormalMode = new JFormattedTextField(FORMAT);
		speedReducedMode = new JFormattedTextField(FORMAT);
		final JSeparator jSeparator1 = new JSeparator();
		forceUnitLabel = new JLabel();
		powerUnitLabel = new JLabel();
		speedUnitLabel = new JLabel();
		momentumLimitLabel = new JLabel();
		momentumNormalMode = new JFormattedTextField(FORMAT);
		momentumReducedMode = new JFormattedTextField(FORMAT);
		momentumUnitLabel = new JLabel();
		speedTolerance = new JLabel();
		momentumTolerance = new JLabel();
		powerTolerance = new JLabel();
		forceTolerance = new JLabel();
		final JPanel jPanel2 = new JPanel();
		modeSelection = new JButton();

		setMinimumSize(new Dimension(715, 391));
		setPreferredSize(new Dimension(715, 391));
		setLayout(new BorderLayout());

		panelSettingsMode.setMinimumSize(new Dimension(725, 342));
		panelSettingsMode.setPreferredSize(new Dimension(725, 342));
		// CardLayout shows the first card added, so the panel starts on the basic card.
		panelSettingsMode.setLayout(new java.awt.CardLayout());

		basicPanel.setBorder(BorderFactory.createEmptyBorder(0, 50, 0, 50));
		basicPanel.setMinimumSize(new java.awt.Dimension(530, 200));
		basicPanel.setPreferredSize(new java.awt.Dimension(680, 200));
		basicPanel.setLayout(new BoxLayout(basicPanel, BoxLayout.PAGE_AXIS));
		basicPanel.add(filler5);

		legalSafetyText.setFont(fontFactory.getRelativeFont(URFontFactory.Style.ITALIC, URFontFactory.Size.MEDIUM));
		legalSafetyText.setHorizontalAlignment(SwingConstants.LEFT);
		legalSafetyText.setText("Some legal text should reside here");
		legalSafetyText.setVerticalAlignment(SwingConstants.TOP);
		legalSafetyText.setAlignmentX(0.5F);
		legalSafetyText.setIconTextGap(10);
		legalSafetyText.setMaximumSize(new Dimension(550, 85));
		legalSafetyText.setMinimumSize(new Dimension(550, 85));
		legalSafetyText.setPreferredSize(new Dimension(550, 85));
		legalSafetyText.setVerticalTextPosition(SwingConstants.TOP);
		basicPanel.add(legalSafetyText);
		basicPanel.add(filler3);

		selectLimitsModeLabel.setHorizontalAlignment(SwingConstants.LEFT);
		selectLimitsModeLabel.setText("select the safety mode");
		selectLimitsModeLabel.setAlignmentX(0.5F);
		selectLimitsModeLabel.setMaximumSize(new Dimension(700, 17));
		selectLimitsModeLabel.setMinimumSize(new Dimension(400, 17));
		selectLimitsModeLabel.setPreferredSize(new Dimension(500, 17));
		basicPanel.add(selectLimitsModeLabel);
		basicPanel.add(filler4);

		safetyModeSelectionPanel.setLayout(new BoxLayout(safetyModeSelectionPanel, BoxLayout.LINE_AXIS));

		safetyModeSelectionPanel.add(filler1);

		// Range 1..4 with snap-to-ticks keeps the slider on whole positions that match
		// SLIDER_POSITION's four presets.
		selectLimitsMode.setMajorTickSpacing(1);
		selectLimitsMode.setMaximum(4);
		selectLimitsMode.setMinimum(1);
		selectLimitsMode.setPaintLabels(true);
		selectLimitsMode.setPaintTicks(true);
		selectLimitsMode.setSnapToTicks(true);
		selectLimitsMode.setMinimumSize(new Dimension(400, 64));
		selectLimitsMode.setPreferredSize(new Dimension(400, 43));
		safetyModeSelectionPanel.add(selectLimitsMode);

		basicPanel.add(safetyModeSelectionPanel);
		basicPanel.add(filler2);

		modeExplanationLabel.setHorizontalAlignment(SwingConstants.LEFT);
		modeExplanationLabel.setText("The selected safety limits:");
		modeExplanationLabel.setVerticalAlignment(SwingConstants.TOP);
		modeExplanationLabel.setAlignmentX(0.5F);
		modeExplanationLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		modeExplanationLabel.setMaximumSize(new Dimension(640, 20));
		modeExplanationLabel.setMinimumSize(new Dimension(640, 20));
		modeExplanationLabel.setPreferredSize(new Dimension(640, 20));
		basicPanel.add(modeExplanationLabel);
		basicPanel.add(filler6);

		safetyLimitsPlaceholderPanel.setMaximumSize(new Dimension(640, 170));
		safetyLimitsPlaceholderPanel.setMinimumSize(new Dimension(560, 170));
		safetyLimitsPlaceholderPanel.setPreferredSize(new Dimension(550, 200));
		safetyLimitsPlaceholderPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
		basicPanel.add(safetyLimitsPlaceholderPanel);

		panelSettingsMode.add(basicPanel, "card2");

		jPanel1.setLayout(new BorderLayout());

		advancedPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		advancedPanel.setMinimumSize(new Dimension(715, 200));
		advancedPanel.setPreferredSize(new Dimension(715, 180));
		java.awt.GridBagLayout advancedPanelLayout = new java.awt.GridBagLayout();
		// Odd-indexed columns (12 px) and rows (5 px) are spacers. Components therefore sit only
		// at even grid indices: columns 2 to 10 and rows 2 to 12.
		advancedPanelLayout.columnWidths = new int[] {0, 12, 0, 12, 0, 12, 0, 12, 0, 12, 0, 12, 0};
		advancedPanelLayout.rowHeights = new int[] {0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0};
		advancedPanel.setLayout(advancedPanelLayout);

		limitHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
		limitHeader.setText("Limits");
		limitHeader.setPreferredSize(new Dimension(110, 17));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Grid plan: column 2 holds names, 4 the maximum labels, 6 normal values, 8 reduced values
		// and 10 tolerances. Row 2 is the header, row 4 the separator, and rows 6, 8, 10 and 12
		// are force, power, speed and momentum.
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		advancedPanel.add(limitHeader, gridBagConstraints);

		defaultValueHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
		defaultValueHeader.setHorizontalAlignment(SwingConstants.CENTER);
		defaultValueHeader.setText("Max Values");
		defaultValueHeader.setPreferredSize(new Dimension(110, 17));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 2;
		advancedPanel.add(defaultValueHeader, gridBagConstraints);

		normalModeHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
		normalModeHeader.setHorizontalAlignment(SwingConstants.CENTER);
		normalModeHeader.setText("Normal Mode");
		normalModeHeader.setPreferredSize(new Dimension(130, 17));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 2;
		advancedPanel.add(normalModeHeader, gridBagConstraints);

		reducedModeHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
		reducedModeHeader.setHorizontalAlignment(SwingConstants.CENTER);
		reducedModeHeader.setText("Reduced Mode");
		reducedModeHeader.setPreferredSize(new Dimension(130, 17));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 2;
		advancedPanel.add(reducedModeHeader, gridBagConstraints);

		forceLimitLabel.setHorizontalAlignment(SwingConstants.LEFT);
		forceLimitLabel.setText("Force");
		forceLimitLabel.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		advancedPanel.add(forceLimitLabel, gridBagConstraints);

		forceNormalMode.setHorizontalAlignment(SwingConstants.TRAILING);
		forceNormalMode.setMinimumSize(new Dimension(8, 28));
		forceNormalMode.setPreferredSize(new Dimension(50, 28));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		advancedPanel.add(forceNormalMode, gridBagConstraints);

		forceReducedMode.setHorizontalAlignment(SwingConstants.TRAILING);
		forceReducedMode.setMinimumSize(new Dimension(8, 28));
		forceReducedMode.setPreferredSize(new Dimension(50, 28));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		advancedPanel.add(forceReducedMode, gridBagConstraints);

		powerLimitLabel.setHorizontalAlignment(SwingConstants.LEFT);
		powerLimitLabel.setText("Power");
		powerLimitLabel.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		advancedPanel.add(powerLimitLabel, gridBagConstraints);

		powerNormalMode.setHorizontalAlignment(SwingConstants.TRAILING);
		powerNormalMode.setMinimumSize(new Dimension(8, 28));
		powerNormalMode.setPreferredSize(new Dimension(50, 28));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		advancedPanel.add(powerNormalMode, gridBagConstraints);

		powerReducedMode.setHorizontalAlignment(SwingConstants.TRAILING);
		powerReducedMode.setMinimumSize(new Dimension(8, 28));
		powerReducedMode.setPreferredSize(new Dimension(50, 28));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		advancedPanel.add(powerReducedMode, gridBagConstraints);

		speedLimitLabel.setHorizontalAlignment(SwingConstants.LEFT);
		speedLimitLabel.setText("Speed");
		speedLimitLabel.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		advancedPanel.add(speedLimitLabel, gridBagConstraints);

		speedNormalMode.setHorizontalAlignment(SwingConstants.TRAILING);
		speedNormalMode.setMinimumSize(new Dimension(8, 28));
		speedNormalMode.setPreferredSize(new Dimension(50, 28));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		advancedPanel.add(speedNormalMode, gridBagConstraints);

		speedReducedMode.setHorizontalAlignment(SwingConstants.TRAILING);
		speedReducedMode.setMinimumSize(new Dimension(8, 28));
		speedReducedMode.setPreferredSize(new Dimension(50, 28));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		advancedPanel.add(speedReducedMode, gridBagConstraints);

		jSeparator1.setForeground(new Color(160, 160, 160));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		// Spans columns 2 through 10, so the separator runs under all five header columns.
		gridBagConstraints.gridwidth = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		advancedPanel.add(jSeparator1, gridBagConstraints);

		forceUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
		forceUnitLabel.setText("[unit]");
		forceUnitLabel.setFocusable(false);
		forceUnitLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		advancedPanel.add(forceUnitLabel, gridBagConstraints);

		powerUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
		powerUnitLabel.setText("[unit]");
		powerUnitLabel.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		advancedPanel.add(powerUnitLabel, gridBagConstraints);

		speedUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
		speedUnitLabel.setText("[unit]");
		speedUnitLabel.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		advancedPanel.add(speedUnitLabel, gridBagConstraints);

		momentumLimitLabel.setText("Momentum");
		momentumLimitLabel.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		advancedPanel.add(momentumLimitLabel, gridBagConstraints);

		momentumNormalMode.setHorizontalAlignment(SwingConstants.TRAILING);
		momentumNormalMode.setMinimumSize(new Dimension(8, 28));
		momentumNormalMode.setPreferredSize(new Dimension(50, 28));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		advancedPanel.add(momentumNormalMode, gridBagConstraints);

		momentumReducedMode.setHorizontalAlignment(SwingConstants.TRAILING);
		momentumReducedMode.setMinimumSize(new Dimension(8, 28));
		momentumReducedMode.setPreferredSize(new Dimension(50, 28));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 8;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		advancedPanel.add(momentumReducedMode, gridBagConstraints);

		momentumUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
		momentumUnitLabel.setText("[unit]");
		momentumUnitLabel.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		advancedPanel.add(momentumUnitLabel, gridBagConstraints);

		// The four tolerance labels carry placeholder text until activate fills them from the
		// current tolerances.
		speedTolerance.setText("<tolerance>");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 10;
		advancedPanel.add(speedTolerance, gridBagConstraints);

		momentumTolerance.setText("<tolerance>");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 12;
		advancedPanel.add(momentumTolerance, gridBagConstraints);

		powerTolerance.setText("jLabel1");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 8;
		advancedPanel.add(powerTolerance, gridBagConstraints);

		forceTolerance.setText("jLabel2");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 10;
		gridBagConstraints.gridy = 6;
		advancedPanel.add(forceTolerance, gridBagConstraints);
		jPanel1.add(advancedPanel, BorderLayout.NORTH);
		advancedPanel.getAccessibleContext().setAccessibleName("");
		panelSettingsMode.add(jPanel1, "card3");

		add(panelSettingsMode, BorderLayout.CENTER);

		jPanel2.setLayout(new BorderLayout());

		// Placeholder text that translateGUILabels replaces. selectTheGeneralLimitsMode later
		// reads this button's text to tell which card is showing.
		modeSelection.setText("Advanced Settings >>");
		modeSelection.setMaximumSize(new Dimension(240, 29));
		modeSelection.setMinimumSize(new Dimension(240, 29));
		modeSelection.setPreferredSize(new Dimension(240, 29));
		jPanel2.add(modeSelection, BorderLayout.EAST);

		add(jPanel2, BorderLayout.SOUTH);
	}

	
    /**
     * Builds a fresh dialog message on each call from the current resource texts: title,
     * explanation, confirm action and cancel.
     */
    private ConfirmationMessage confirmCustomizedSafetyLimitsWillBeLost() {
    	return new ConfirmationMessage(textResource.confirmCustomizedSafetyLimitsWillBeLostTitle(),
    			                       textResource.confirmCustomizedSafetyLimitsWillBeLostExplanation(),
    			                       textResource.confirmCustomizedSafetyLimitsWillBeLostAction(),
    			                       textResource.Cancel());
    }
	
    
	/**
	 * One limit's minimum, maximum and tolerance in the converter's input unit; the conversion to
	 * display units happens only in the validator factory methods. The same instance may serve
	 * both modes, as it does for power, speed and momentum.
	 */
	private class ValidationBounds {
		private double minimum;
		private double maximum;
		private double tolerance;
		
		public ValidationBounds(double normalMinimum, double rightHandSideMaximum, double tolerance) {
			this.minimum = normalMinimum;
			this.maximum = rightHandSideMaximum;
			this.tolerance = tolerance;
		}

		public double getMinimum() {
			return minimum;
		}

		public double getMaximum() {
			return maximum;
		}

		public double getTolerance() {
			return tolerance;
		}
	}
	
	
    /**
     * Refills all eight fields from the current setup when the mode button is pressed. Bindings
     * are cleared first, so the texts are written while no field is bound, and then reattached.
     */
    private final class UpdateTextOnFields implements ActionListener {
		private final SafetySettingsLookupService safetySettingsLookupService;
		
		private UpdateTextOnFields(SafetySettingsLookupService safetySettingsLookupService) {
			this.safetySettingsLookupService = safetySettingsLookupService;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			clearTextFieldRegistrations();

			SafetyLimits normalLimits = safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getNormalLimits();
			setTextForUnits(normalLimits, forceNormalMode, powerNormalMode, speedNormalMode, momentumNormalMode);
			
			SafetyLimits reducedLimits = safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getReducedLimits();
			setTextForUnits(reducedLimits, forceReducedMode, powerReducedMode, speedReducedMode, momentumReducedMode);
			
			bindTextfields();
		}

		/**
		 * Each value is converted to display units before being written, using the same converters
		 * as bindTextfields, so the text matches what the binding would show.
		 */
		private void setTextForUnits(SafetyLimits limits, JTextField forceMode, JTextField powerMode, JTextField speedMode, JTextField momentumMode) {
			TextFieldUtils.setValueOrText(forceMode, Units.getNewtonsConverter().convertFrom(limits.getMaxToolForce()));
			TextFieldUtils.setValueOrText(powerMode, Units.getWattConverter().convertFrom(limits.getMaxPower()));
			TextFieldUtils.setValueOrText(speedMode, Units.getMmPerSecondConverter().convertFrom(limits.getMaxToolSpeed()));
			TextFieldUtils.setValueOrText(momentumMode, Units.getKgMsConverter().convertFrom(limits.getMaxMomentum()));
		}
	}
    
    
	/**
	 * Bridges setup property changes to this panel: when the base class decides validation must be
	 * rebuilt, it calls the outer bindFormValidation.
	 */
	private final class RebindWhenReducedModeAvailable extends RebindWhenReducedAndNonReducedModeAvailable {
        
        public RebindWhenReducedModeAvailable(SafetySettingsLookupService safetySettingsLookupService) {
        	super(safetySettingsLookupService);
        }


		@Override
		protected void rebindFormValidation() {
        	bindFormValidation();
        }
        
	}

	
	/**
	 * Asked before custom values are replaced. A locked setup shows a warning and refuses without
	 * asking. Otherwise the user must choose OK; any other dialog result counts as refusal.
	 */
	private final class UserConfirmation implements SwitchModesActionListener.UserNotificationFacade {
		@Override
		public boolean confirmUserCustomizedChangesWillBeLost() {
			if(lock.isLocked()) {
				URDialogCreator.showTitledWarningDialog(textResource.warningSafetyLimitsCannotBeChangedTitle(), 
                                                        textResource.warningSafetyLimitsCannotBeChangedExplanation());
				return false;
			}
			
			DialogReturnValue result = URDialogCreator.confirmMessageDialog(confirmCustomizedSafetyLimitsWillBeLost());
			
			return result == DialogReturnValue.OK;
		}
	}

	
	/**
	 * Both handlers run their work on the Swing event thread through invokeAndWait, so the event
	 * sender blocks until the panel has been rebuilt.
	 */
	private class GeneralLimitsChangeListener extends SafetyChangeListener.Template {
		
		@Override
		public void safetyLoaded(SafetySetup setup) {
			SwingUtil.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					deactivate();	// To clear status for old binding
					activate();
					// activate call the bindTextfields which is not allowed if the GeneralLimitsPanel is no longer showing
					if(!isShowing()) {
						deactivate();
					}
					// Validation is rebuilt after reactivation because the new setup may change
					// reduced-mode availability and the force minimums.
					bindFormValidation();
					// Only a newly loaded setup resets the reduced-mode listener's starting state;
					// a tolerance update leaves it as it was.
					reducedModeAvailablelistener.initReducedModeCapable();
				}});
		}

		@Override
		public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
			SwingUtil.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					deactivate();	// To clear status for old binding
					activate();
					// activate call the bindTextfields which is not allowed if the GeneralLimitsPanel is no longer showing
					if(!isShowing()) {
						deactivate();
					}
					// New tolerances change the force and power reduced-mode lower bounds, so
					// validation must be rebuilt for them.
					bindFormValidation();
				}});
		}
	};

	
	// Variables declaration
    private JPanel advancedPanel;
    private javax.swing.JLabel defaultValueHeader;
    /**
     * The eight formatted fields are the only editable inputs. Each normal and reduced pair is
     * bound to SafetyLimits in bindTextfields and checked in bindFormValidationToBounds.
     */
    private javax.swing.JFormattedTextField forceNormalMode;
    private JLabel forceLimitLabel;
    private javax.swing.JFormattedTextField forceReducedMode;
    private javax.swing.JLabel forceTolerance;
    private javax.swing.JLabel forceUnitLabel;
    /**
     * Toggles between the cards. Its action listeners refill the fields and switch modes, and its
     * text is what selectTheGeneralLimitsMode compares.
     */
    private javax.swing.JButton modeSelection;
    private javax.swing.JLabel legalSafetyText;
    private javax.swing.JLabel limitHeader;
    private javax.swing.JLabel modeExplanationLabel;
    private javax.swing.JFormattedTextField momentumNormalMode;
    private javax.swing.JLabel momentumLimitLabel;
    private javax.swing.JFormattedTextField momentumReducedMode;
    /**
     * CardLayout container for the basic and advanced cards.
     */
    private javax.swing.JPanel panelSettingsMode;
    private javax.swing.JLabel momentumTolerance;
    private javax.swing.JLabel momentumUnitLabel;
    private javax.swing.JLabel normalModeHeader;
    private javax.swing.JFormattedTextField powerNormalMode;
    private javax.swing.JLabel powerLimitLabel;
    private javax.swing.JFormattedTextField powerReducedMode;
    private javax.swing.JLabel powerTolerance;
    private javax.swing.JLabel powerUnitLabel;
    private javax.swing.JLabel reducedModeHeader;
    private javax.swing.JPanel safetyModeSelectionPanel;
    /**
     * Preset selector with positions 1 to 4. It has a listener that applies the chosen preset and
     * another that refreshes the value panel.
     */
    private javax.swing.JSlider selectLimitsMode;
    private javax.swing.JFormattedTextField speedNormalMode;
    private javax.swing.JLabel selectLimitsModeLabel;
    private javax.swing.JLabel speedLimitLabel;
    private javax.swing.JFormattedTextField speedReducedMode;
    private javax.swing.JLabel speedTolerance;
    private javax.swing.JLabel speedUnitLabel;
    // End of variables declaration
}
