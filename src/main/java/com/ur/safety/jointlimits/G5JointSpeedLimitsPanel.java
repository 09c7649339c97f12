/*
 * Shows and edits the maximum speed of six joints for the normal and the reduced safety mode, with
 * one row per joint in a card-bordered Swing grid. The constructor builds the grid, names the
 * fields, gathers them into joint-indexed lists and registers each field with the lock listener
 * and a whole-number picker. Each call to the public bindFormValidation recomputes the allowed
 * ranges, removes the previous bindings, binds the fields to the current setup's speed arrays and
 * adds range and cross-mode validators. Edits reach the current SafetySetup as property-change
 * events through ChangeListener, and activate sets whether the reduced column can be edited.
 */
package com.ur.safety.jointlimits;

import com.ur.monitor.model.JointType;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.safety.EnableJointSpeedLimitLockListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.impl.JTextFieldValidatorWithStrategy;
import com.ur.safety.impl.JTtextFieldValidationWithPreConditions;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.domain.Activatable;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompletedListener;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.number.Mode;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;

import static com.ur.lang.PrimitiveUtils.WHOLE_NUMBER_FORMAT;
import static com.ur.lang.PrimitiveUtils.applyDecimalFormat;

public class G5JointSpeedLimitsPanel extends JPanel implements Activatable {

    private final URFontFactory fontFactory;
    /**
     * These four lists are filled by createLists in joint order 0..5; the loops run to
     * normalFields.size() and read the other lists with the same index, so all four must stay the
     * same length and order.
     */
    private final List<JLabel> unitLabels                       = new ArrayList<>();
    private final List<JTextField> normalFields                 = new ArrayList<>();
    private final List<JTextField> reducedFields                = new ArrayList<>();
    private final List<JLabel> toleranceFields                  = new ArrayList<>();
    private final SwingFormValidation formValidation            = new SwingFormValidation();
    private final CompoundRegistration compoundRegistration     = new CompoundRegistration();
    private final ChangeListener changeListener                 = new ChangeListener();
    /**
     * The six zeros are overwritten with SafetyLimits.MIN_JOINT_SPEED in the constructor, so every
     * joint shares one lower bound; the length fixes the joint count at six.
     */
    private final double[] minimum                              = new double[]{0, 0, 0, 0, 0, 0};
    /**
     * Stored speeds pass through this converter before being rounded and shown, and its unit is
     * the one printed in the labels and the range message.
     */
    private final UnitsConverter converter                      = Units.getDegreesPerSecondConverter();

    private final SafetyTextResource textResource;
    private final SafetySettingsLookupService safetySettingsLookupService;
    private final EnableJointSpeedLimitLockListener safetyLockListener;
    private final SafetyLock safetyLock;
    /**
     * Not final because updateMinAndMax reads the joint configuration again on every call.
     */
    private double[] maximum;
    /**
     * One range validator per joint, rebuilt by updateMinAndMax; the normal and the reduced field
     * of a joint share the same validator.
     */
    private final ValidationStrategy[] errorRangeValidators;
    /**
     * Kept so bindFormValidation can remove the old field bindings before binding again; the
     * reduced entries stay null until a bind runs with reduced mode defined.
     */
    private final BindingRegistration[] normalFieldErrorRangeValidatorBindingRegistrations;
    private final BindingRegistration[] reducedFieldErrorRangeValidatorBindingRegistrations;

    private ViewContext viewContext;
    private JLabel defaultValueHeader;
    private JLabel jointsHeader;
    private JTextField maxPositionNormalMode0;
    private JTextField maxPositionNormalMode1;
    private JTextField maxPositionNormalMode2;
    private JTextField maxPositionNormalMode3;
    private JTextField maxPositionNormalMode4;
    private JTextField maxPositionNormalMode5;
    private JTextField maxPositionReducedMode0;
    private JTextField maxPositionReducedMode1;
    private JTextField maxPositionReducedMode2;
    private JTextField maxPositionReducedMode3;
    private JTextField maxPositionReducedMode4;
    private JTextField maxPositionReducedMode5;
    private JLabel maxPositionUnitLabel0;
    private JLabel maxPositionUnitLabel1;
    private JLabel maxPositionUnitLabel2;
    private JLabel maxPositionUnitLabel3;
    private JLabel maxPositionUnitLabel4;
    private JLabel maxPositionUnitLabel5;
    private JLabel normalModeHeader;
    private JLabel reducedModeHeader;
    private JLabel tolerance1;
    private JLabel tolerance2;
    private JLabel tolerance3;
    private JLabel tolerance4;
    private JLabel tolerance5;
    private JLabel tolerance6;
    private final JointConfigurationSettings jointConfigurationSettings;

    /**
     * Creates new form G5JointSpeedLimitsPanel
     */
    public G5JointSpeedLimitsPanel(ViewContext viewContext, SafetySettingsLookupService safetySettingsLookupService,
                                    SafetyLock safetyLock, JointConfigurationSettings jointConfigurationSettings)
    {
        this.viewContext = viewContext;
        this.safetySettingsLookupService = safetySettingsLookupService;
        this.safetyLock = safetyLock;
        this.fontFactory = viewContext.getFontFactory();
        this.textResource = viewContext.getTextResource(SafetyTextResource.class);
        this.safetyLockListener = new EnableJointSpeedLimitLockListener(safetyLock,safetySettingsLookupService);
        this.jointConfigurationSettings = jointConfigurationSettings;
        // The three arrays below get their length from this array, but the loops index them up to
        // normalFields.size(), so it must hold at least six entries.
        this.maximum = jointConfigurationSettings.getJointMaxSpeed();
        this.errorRangeValidators = new ValidationStrategy[maximum.length];
        this.normalFieldErrorRangeValidatorBindingRegistrations = new BindingRegistration[maximum.length];
        this.reducedFieldErrorRangeValidatorBindingRegistrations = new BindingRegistration[maximum.length];
        // The listener is registered here, and initTable later hands it each field with its joint
        // type.
        safetyLock.addSafetyLockListener(safetyLockListener);
        // initComponents has to run first because the label, naming and list steps after it use
        // the components it creates; createLists has to come before initTable, which iterates the
        // lists.
        initComponents();
        translateGUILabels();
        // This has to come before initTable, because initTable calls updateMinAndMax, which reads
        // minimum.
        Arrays.fill(minimum, SafetyLimits.MIN_JOINT_SPEED);
        bindNames();
        createLists();
        initTable();
    }

    /**
     * Gives each field the first entry of the matching JointLimitsPanel name array as its Swing
     * component name, normal and reduced per joint.
     */
    private void bindNames() {
        maxPositionNormalMode0.setName(JointLimitsPanel.BASE_NORMAL_MODE[0]);
        maxPositionNormalMode1.setName(JointLimitsPanel.SHOULDER_NORMAL_MODE[0]);
        maxPositionNormalMode2.setName(JointLimitsPanel.ELBOW_NORMAL_MODE[0]);
        maxPositionNormalMode3.setName(JointLimitsPanel.WRIST_1_NORMAL_MODE[0]);
        maxPositionNormalMode4.setName(JointLimitsPanel.WRIST_2_NORMAL_MODE[0]);
        maxPositionNormalMode5.setName(JointLimitsPanel.WRIST_3_NORMAL_MODE[0]);

        maxPositionReducedMode0.setName(JointLimitsPanel.BASE_REDUCED_MODE[0]);
        maxPositionReducedMode1.setName(JointLimitsPanel.SHOULDER_REDUCED_MODE[0]);
        maxPositionReducedMode2.setName(JointLimitsPanel.ELBOW_REDUCED_MODE[0]);
        maxPositionReducedMode3.setName(JointLimitsPanel.WRIST_1_REDUCED_MODE[0]);
        maxPositionReducedMode4.setName(JointLimitsPanel.WRIST_2_REDUCED_MODE[0]);
        maxPositionReducedMode5.setName(JointLimitsPanel.WRIST_3_REDUCED_MODE[0]);
    }

    private void createLists() {
        unitLabels.add(maxPositionUnitLabel0);
        unitLabels.add(maxPositionUnitLabel1);
        unitLabels.add(maxPositionUnitLabel2);
        unitLabels.add(maxPositionUnitLabel3);
        unitLabels.add(maxPositionUnitLabel4);
        unitLabels.add(maxPositionUnitLabel5);

        normalFields.add(maxPositionNormalMode0);
        normalFields.add(maxPositionNormalMode1);
        normalFields.add(maxPositionNormalMode2);
        normalFields.add(maxPositionNormalMode3);
        normalFields.add(maxPositionNormalMode4);
        normalFields.add(maxPositionNormalMode5);

        reducedFields.add(maxPositionReducedMode0);
        reducedFields.add(maxPositionReducedMode1);
        reducedFields.add(maxPositionReducedMode2);
        reducedFields.add(maxPositionReducedMode3);
        reducedFields.add(maxPositionReducedMode4);
        reducedFields.add(maxPositionReducedMode5);

        toleranceFields.add(tolerance1);
        toleranceFields.add(tolerance2);
        toleranceFields.add(tolerance3);
        toleranceFields.add(tolerance4);
        toleranceFields.add(tolerance5);
        toleranceFields.add(tolerance6);
    }

    private void translateGUILabels() {
        jointsHeader.setText(textResource.jointColumnHeader());
        defaultValueHeader.setText(textResource.maximumColumnHeader());
        normalModeHeader.setText(textResource.normalModeColumnHeader());
        reducedModeHeader.setText(textResource.reducedModeColumnHeader());
    }

    /**
     * Links each joint's normal field to its reduced field. When the normal field loses focus or
     * its number picker applies a value, NumberFieldUtils updates the reduced field as a follower
     * while that field is enabled. Both pickers accept only positive whole numbers.
     */
    private void initTable() {

        for (int i = 0; i < normalFields.size(); i++) {
            final JTextField normalField  = normalFields.get(i);
            final JTextField reducedField = reducedFields.get(i);

            // JointType.fromJointNumber(i) ties list index i to the joint, so the list order must
            // match the joint numbering.
            safetyLockListener.addComponent(normalField, JointType.fromJointNumber(i));
            safetyLockListener.addReducedModeComponent(reducedField, JointType.fromJointNumber(i));

            normalField.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {
                    NumberFieldUtils.updateFollowerWhenEnabled(normalField, reducedField);
                }
            });

            NumberFieldUtils.bindNumberPicker(normalField, new CompletedListener.Template() {
                public void requestApply() {
                    NumberFieldUtils.updateFollowerWhenEnabled(normalField, reducedField);
                }
            }, Mode.PositiveWholeNumbers);

            // The reduced picker has no completion callback, because nothing follows the reduced
            // value.
            NumberFieldUtils.bindNumberPicker(reducedField, Mode.PositiveWholeNumbers);
        }
        // Fills the maximum and tolerance labels at construction, before any form binding exists.
        updateMinAndMax();
    }

    /**
     * Rebuilds each joint's range validator and labels from the current joint maximum, the shared
     * minimum and the compliance tolerance. Every bound is converted and formatted to a whole
     * number first, so the range and its message match the whole numbers the fields accept.
     */
    private void updateMinAndMax() {
        final double[] tolerances = safetySettingsLookupService.getSafetyComplianceTolerances().getJointSpeedTolerance();
        maximum = jointConfigurationSettings.getJointMaxSpeed();

        // Fixed at six entries, matching the six rows of fields.
        final double[] minimumConverted = new double[6];
        final double[] maximumConverted = new double[6];

        for (int i = 0; i < normalFields.size(); i++) {

            minimumConverted[i] = applyDecimalFormat(WHOLE_NUMBER_FORMAT, converter.convertFrom(minimum[i]));
            maximumConverted[i] = applyDecimalFormat(WHOLE_NUMBER_FORMAT, converter.convertFrom(maximum[i]));

            double toleranceConverted = applyDecimalFormat(WHOLE_NUMBER_FORMAT, converter.convertFrom(tolerances[i]));

            // The casts to long only drop a fraction that the whole-number format has already
            // removed; bounds of 0 and 180 give a message built from 0, the unit and 180.
            String valueOutOfRange = textResource.wholeNumberOutOfRange((long) minimumConverted[i], converter.getUnit(), (long) maximumConverted[i]);
            double minI = minimumConverted[i];
            double maxI = maximumConverted[i];
            // A value is accepted only between the converted minimum and maximum of this joint,
            // for example 0 to 180 when those are the converted bounds.
            errorRangeValidators[i] = ValidationFactory.getRangeValidator(minI, maxI, valueOutOfRange);

            // Replaces the "[unit]" and "<tolerance>" placeholders set in initComponents.
            unitLabels.get(i).setText(textResource.maximumNumericValue(maximumConverted[i], converter.getUnit()));
            toleranceFields.get(i).setText(textResource.minusToleranceNoDecimals(toleranceConverted, converter.getUnit()));
        }
    }

    /**
     * Rebuilds all bindings and validation for the current safety setup and can be called again.
     * It calls updateMinAndMax first so the validators reflect the current joint configuration
     * before any field is bound to them.
     */
    public void bindFormValidation(final FormValidation.FormListener<JComponent>... listeners) {

        updateMinAndMax();

        final SafetySetup safetySetup  = safetySettingsLookupService.getSafetySetup();
        // The normal and reduced limits come from the same SafetyLimitsComponent of the setup
        // current at this call; the fields are bound to these arrays further down.
        final double[] normalMode = safetySetup.getComponent(SafetyLimitsComponent.class).getNormalLimits().getMaxJointSpeeds();
        final double[] reducedMode = safetySetup.getComponent(SafetyLimitsComponent.class).getReducedLimits().getMaxJointSpeeds();

        // Removing the earlier value bindings and clearing the form first means repeated calls do
        // not stack listeners or validators on the same fields.
        compoundRegistration.removeRegistration();
        formValidation.clearForm();

        // Entries can be null before the first bind, and reduced entries stay null when reduced
        // mode was not defined, hence the checks.
        for (BindingRegistration br: normalFieldErrorRangeValidatorBindingRegistrations) {
            if (br != null) {
                br.removeRegistration();
            }
        }
        for (BindingRegistration br: reducedFieldErrorRangeValidatorBindingRegistrations) {
            if (br != null) {
                br.removeRegistration();
            }
        }

        // The listeners passed to this call are added after the form has been cleared.
        for (FormValidation.FormListener<JComponent> each : listeners) {
            formValidation.addFormListener(each);
        }

        // Adds the validators and field error bindings for every joint, using the validators just
        // rebuilt by updateMinAndMax.
        bindFormValidation(formValidation);

        //Bind Values
        compoundRegistration.add(TextFieldUtils.massBindToDoubleArray(normalFields, normalMode, converter, WHOLE_NUMBER_FORMAT, changeListener));
        compoundRegistration.add(TextFieldUtils.massBindToDoubleArray(reducedFields, reducedMode, converter, WHOLE_NUMBER_FORMAT, changeListener));

        // Ties the edits of the twelve fields to the form so that a change runs its validation
        // again.
        compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, maxPositionNormalMode0, maxPositionNormalMode1, maxPositionNormalMode2, maxPositionNormalMode3, maxPositionNormalMode4, maxPositionNormalMode5));
        compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, maxPositionReducedMode0, maxPositionReducedMode1, maxPositionReducedMode2, maxPositionReducedMode3, maxPositionReducedMode4, maxPositionReducedMode5));

        compoundRegistration.add(TextFieldUtils.resetValueOnError(maxPositionNormalMode0, maxPositionNormalMode1, maxPositionNormalMode2, maxPositionNormalMode3, maxPositionNormalMode4, maxPositionNormalMode5));
        compoundRegistration.add(TextFieldUtils.resetValueOnError(maxPositionReducedMode0, maxPositionReducedMode1, maxPositionReducedMode2, maxPositionReducedMode3, maxPositionReducedMode4, maxPositionReducedMode5));
        // Validating once right after binding shows errors for values that were loaded out of
        // range.
        formValidation.validate();
    }

    /**
     * For each joint the normal field always gets its range validator. When reduced mode is
     * defined, the reduced field gets the same range check, and the two fields are also checked
     * against each other: normal may not fall below reduced, and reduced may not rise above
     * normal.
     */
    private void bindFormValidation(SwingFormValidation formValidation) {
        final String reducedValueInformationMessage = textResource.valueIsLargerThanInNormalMode();
        final String normalValueInformationMessage = textResource.valueIsSmallerThanInReducedMode();

        for (int i = 0; i < normalFields.size(); i++) {
            final JTextField normalField = normalFields.get(i);
            final JTextField reducedField = reducedFields.get(i);
            
            FormValidation.Validator normalValidRangeValidator = new JTextFieldValidatorWithStrategy(normalField, errorRangeValidators[i], FormValidation.ValidationLevel.Error);
            // This range-only binding stays on the field only while reduced mode is undefined;
            // otherwise it is replaced further down.
            normalFieldErrorRangeValidatorBindingRegistrations[i] = NumberFieldUtils.bindErrorValidator(normalField, errorRangeValidators[i]);
            formValidation.addErrorValidation(normalField, normalValidRangeValidator);

            // With no reduced mode, the reduced field gets no validation at all and its
            // registration slot stays null.
            if (safetySettingsLookupService.getSafetySetup().isReducedModeDefined()) {
                FormValidation.Validator reducedValidRangeValidator = new JTextFieldValidatorWithStrategy(reducedField, errorRangeValidators[i], FormValidation.ValidationLevel.Error);
                formValidation.addErrorValidation(reducedField, reducedValidRangeValidator);

                double maximumConverted = applyDecimalFormat(WHOLE_NUMBER_FORMAT, converter.convertFrom(maximum[i]));
                // The allowed normal range runs from the reduced field's current text up to the
                // joint maximum; with reduced at 120 and a maximum of 180, normal must lie between
                // 120 and 180.
                ValidationStrategy normalNotLowerThanReducedLimitCheck = ValidationFactory.getRangeValidator(reducedField, "text", maximumConverted, normalValueInformationMessage);
                // The cross-field validator gets both range validators as well as the check
                // itself.
                FormValidation.Validator normalNotLowerThanReducedValidator = new JTtextFieldValidationWithPreConditions(normalField, reducedField, normalNotLowerThanReducedLimitCheck, true, true, FormValidation.ValidationLevel.Error, reducedValidRangeValidator, normalValidRangeValidator);

                double minimumconverted = applyDecimalFormat(WHOLE_NUMBER_FORMAT, converter.convertFrom(minimum[i]));
                // The allowed reduced range runs from the joint minimum up to the normal field's
                // current text; with normal at 150, reduced may go from the minimum to 150.
                ValidationStrategy reducedNotHigherThanNormalLimitCheck = ValidationFactory.getRangeValidator(minimumconverted, normalField, "text", reducedValueInformationMessage);
                FormValidation.Validator reducedNotHigherThanNormalValidator = new JTtextFieldValidationWithPreConditions(reducedField, normalField, reducedNotHigherThanNormalLimitCheck, true, true, FormValidation.ValidationLevel.Error, reducedValidRangeValidator, normalValidRangeValidator);

                formValidation.addErrorValidation(normalField,normalNotLowerThanReducedValidator);
                formValidation.addErrorValidation(reducedField,reducedNotHigherThanNormalValidator);

                // This replaces the range-only registration made above, so the field shows the
                // combined range and cross-field error. That registration is removed first.
                normalFieldErrorRangeValidatorBindingRegistrations[i].removeRegistration();
                normalFieldErrorRangeValidatorBindingRegistrations[i] = NumberFieldUtils.bindErrorValidator(normalField, new ValidationStrategy.Composite(errorRangeValidators[i], normalNotLowerThanReducedLimitCheck));
                // The reduced field gets the same kind of composite binding; its earlier
                // registration was already removed at the start of the public bindFormValidation.
                reducedFieldErrorRangeValidatorBindingRegistrations[i] = NumberFieldUtils.bindErrorValidator(reducedField, new ValidationStrategy.Composite(errorRangeValidators[i], reducedNotHigherThanNormalLimitCheck));

            }
        }
    }

    /**
     * Reduced fields can be edited only when the setup defines a reduced mode and the safety lock
     * is not held; otherwise all six are disabled.
     */
    private void ghostReducedModeWhenReducedModeUnavailable() {
        final SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
        final boolean isEnabled = safetySetup.isReducedModeDefined() && !safetyLock.isLocked();
        for (JTextField each : reducedFields) {
            each.setEnabled(isEnabled);
        }
    }

    /**
     * Creates the header row and the six joint rows with placeholder texts that translateGUILabels
     * and updateMinAndMax replace later.
     */
    private void initComponents() {
        jointsHeader = new JLabel();
        defaultValueHeader = new JLabel();
        normalModeHeader = new JLabel();
        reducedModeHeader = new JLabel();
        maxPositionNormalMode0 = new JTextField();
        maxPositionReducedMode0 = new JTextField();
        maxPositionNormalMode1 = new JTextField();
        maxPositionReducedMode1 = new JTextField();
        maxPositionNormalMode2 = new JTextField();
        maxPositionReducedMode2 = new JTextField();
        maxPositionNormalMode3 = new JTextField();
        maxPositionReducedMode3 = new JTextField();
        maxPositionNormalMode4 = new JTextField();
        maxPositionReducedMode4 = new JTextField();
        maxPositionNormalMode5 = new JTextField();
        maxPositionReducedMode5 = new JTextField();
        maxPositionUnitLabel0 = new JLabel();
        maxPositionUnitLabel1 = new JLabel();
        maxPositionUnitLabel2 = new JLabel();
        maxPositionUnitLabel3 = new JLabel();
        maxPositionUnitLabel4 = new JLabel();
        maxPositionUnitLabel5 = new JLabel();
        tolerance1 = new JLabel();
        tolerance2 = new JLabel();
        tolerance3 = new JLabel();
        tolerance4 = new JLabel();
        tolerance5 = new JLabel();
        tolerance6 = new JLabel();

        jointsHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));

        defaultValueHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        defaultValueHeader.setHorizontalAlignment(SwingConstants.CENTER);

        normalModeHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        normalModeHeader.setHorizontalAlignment(SwingConstants.CENTER);

        reducedModeHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        reducedModeHeader.setHorizontalAlignment(SwingConstants.CENTER);

        final String UNIT_TEXT = "[unit]";
        maxPositionUnitLabel0.setText(UNIT_TEXT);
        maxPositionUnitLabel1.setText(UNIT_TEXT);
        maxPositionUnitLabel2.setText(UNIT_TEXT);
        maxPositionUnitLabel3.setText(UNIT_TEXT);
        maxPositionUnitLabel4.setText(UNIT_TEXT);
        maxPositionUnitLabel5.setText(UNIT_TEXT);

        final String TOLERANCE = "<tolerance>";
        tolerance1.setText(TOLERANCE);
        tolerance2.setText(TOLERANCE);
        tolerance3.setText(TOLERANCE);
        tolerance4.setText(TOLERANCE);
        tolerance5.setText(TOLERANCE);
        tolerance6.setText(TOLERANCE);

        // Each row holds, in order, the joint name, the maximum label, the normal field, the
        // reduced field and the tolerance label; the header row holds four labels and a two-cell
        // spacer.
        viewContext.createFormBuilder()
            .label(jointsHeader)
            .label(defaultValueHeader)
            .label(normalModeHeader)
            .label(reducedModeHeader)
            .spacer(2)
            .end()
            .label(textResource.joint0Name()).label(maxPositionUnitLabel0).component(maxPositionNormalMode0).component(maxPositionReducedMode0).label(tolerance1).end()
            .label(textResource.joint1Name()).label(maxPositionUnitLabel1).component(maxPositionNormalMode1).component(maxPositionReducedMode1).label(tolerance2).end()
            .label(textResource.joint2Name()).label(maxPositionUnitLabel2).component(maxPositionNormalMode2).component(maxPositionReducedMode2).label(tolerance3).end()
            .label(textResource.joint3Name()).label(maxPositionUnitLabel3).component(maxPositionNormalMode3).component(maxPositionReducedMode3).label(tolerance4).end()
            .label(textResource.joint4Name()).label(maxPositionUnitLabel4).component(maxPositionNormalMode4).component(maxPositionReducedMode4).label(tolerance5).end()
            .label(textResource.joint5Name()).label(maxPositionUnitLabel5).component(maxPositionNormalMode5).component(maxPositionReducedMode5).label(tolerance6).end()
            .setOnPanel(this);

        // Wraps whatever border the form builder left on the panel inside a card border titled
        // with the maximum-joint-speed text.
        setBorder(new CompoundBorder(new CardBorder(textResource.safetyLimitsMaxJointSpeed()), getBorder()));
    }

    @Override
    public void activate() {
        // Re-checks reduced-mode availability and lock state each time the panel is activated.
        ghostReducedModeWhenReducedModeUnavailable();
    }

    @Override
    public void deactivate() {

    }

    /**
     * Looks up the setup at the time of each event instead of keeping a reference, so events go to
     * whichever setup is current; when there is none, the event is dropped.
     */
    class ChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
            if(safetySetup!=null)
                safetySetup.fireEvent(evt);
        }
    }
}
