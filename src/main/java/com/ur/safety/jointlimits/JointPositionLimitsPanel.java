/*
 * Shows and edits the minimum and maximum position limits of six joints, in degrees, for normal
 * mode and for reduced mode, along with each joint's allowed range and tolerance. The constructor
 * builds the grid, swaps in translated labels, gathers the fields into four lists indexed by joint
 * number, registers them with the lock listener and number pickers, and fills the range and
 * tolerance labels. bindFormValidation must then be called to load the fields from the safety
 * setup's joint vectors, wire range, ordering, interval and normal-versus-reduced checks, and
 * write each accepted edit back into those vectors. Every accepted edit is also forwarded as a
 * property change event to the safety setup. activate re-applies the enabled states and the wrist
 * 3 unlimited display.
 */
package com.ur.safety.jointlimits;

import com.ur.lang.Defense;
import com.ur.lang.EqualsUtil;
import com.ur.lang.PrimitiveUtils;
import com.ur.lang.adt.Pair;
import com.ur.math.Revolution;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.robot.configuration.RobotTool;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.safety.EnableJointPositionLimitLockListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.impl.JTextFieldValidatorWithStrategy;
import com.ur.safety.impl.JTtextFieldValidationWithPreConditions;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.domain.Activatable;
import com.ur.safety.util.domain.Q;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.URFontFactory;
import com.ur.swing.number.Mode;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;
import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.logging.Log;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A Swing panel that other safety screens switch on and off through Activatable. Each joint's min,
 * max, range and tolerance widgets sit in parallel lists. Index i means the same joint in every
 * list and in the Q vectors bound to them.
 */
public class JointPositionLimitsPanel extends JPanel implements Activatable {

    /**
     * The only unit converter in the panel. convertFrom turns model angles, limits and tolerances
     * into the degree values shown and checked on screen. getUnit supplies the unit text for
     * labels and messages.
     */
    private static final UnitsConverter DEG_CONVERTER = Units.getDegreesConverter();
    /**
     * Used in model units only when wrist 3 may turn without limit. getVerificationBoundsInDegrees
     * converts it through DEG_CONVERTER and uses it as a symmetric bound, minus and plus the same
     * value.
     */
    private static final double WRIST3_LIMIT = 1.3493037697238832E10;

    /**
     * Supplies the bold header font in initComponents and the smaller or medium font for the wrist
     * 3 unlimited texts in activate.
     */
    private final URFontFactory fontFactory;

    /**
     * One range label per joint, filled by updateMinAndMax with either "min..max unit" or the
     * unlimited text.
     */
    private final List<JLabel> rangeLabels = new ArrayList<JLabel>();
    /**
     * Four parallel field lists: min normal, max normal, min reduced and max reduced. Each holds
     * six entries added in joint order by createLists. massBindToQVector relies on that order to
     * map entry i to JointType.fromJointNumber(i).
     */
    private final List<JTextField> minNormalFields = new ArrayList<JTextField>();
    private final List<JTextField> maxNormalFields = new ArrayList<JTextField>();
    private final List<JTextField> minReducedFields = new ArrayList<JTextField>();
    private final List<JTextField> maxReducedFields = new ArrayList<JTextField>();
    /**
     * Tolerance labels in joint order. tolerance1 sits at index 0 and belongs to joint 0.
     */
    private final List<JLabel> toleranceFields = new ArrayList<JLabel>();
    /**
     * Reused for every bindFormValidation call. clearForm empties it before new validators and
     * listeners are added, so old checks do not pile up.
     */
    private final SwingFormValidation formValidation = new SwingFormValidation();
    /**
     * Holds the document, focus, change and reset bindings made by the latest bindFormValidation
     * call. It is emptied through removeRegistration at the start of the next call.
     */
    private final CompoundRegistration compoundRegistration = new CompoundRegistration();
    /**
     * The single listener shared by all four Q bindings. Each accepted field edit reaches it and
     * is passed on to the current safety setup.
     */
    private final ChangeListener changeListener = new ChangeListener();
    private final SafetyTextResource textResource;
    private final SafetySettingsLookupService safetySettingsLookupService;
    /**
     * Created in the constructor and registered with the safety lock. initTable then hands it
     * every limit field, each tagged with its joint and with whether it is a normal or a reduced
     * mode field.
     */
    private final EnableJointPositionLimitLockListener safetyLockListener;
    private final SafetyLock safetyLock;
    private final RobotTool robotTool;

    /**
     * Registrations returned by the NumberFieldUtils validator bindings. bindFormValidation
     * removes every entry, skipping nulls, and clears the list before binding again, so each field
     * keeps only the current set.
     */
    private ArrayList<BindingRegistration> validatorBindingRegistrations = new ArrayList<BindingRegistration>();
    private JLabel defaultValueHeader;
    private JLabel jointsHeader;
    private JLabel maxPositionJointName0;
    private JLabel maxPositionJointName1;
    private JLabel maxPositionJointName2;
    private JLabel maxPositionJointName3;
    private JLabel maxPositionJointName4;
    private JLabel maxPositionJointName5;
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
    private JLabel maximumForNormalMode;
    private JLabel maximumForReducedMode;
    private JTextField minPositionNormalMode0;
    private JTextField minPositionNormalMode1;
    private JTextField minPositionNormalMode2;
    private JTextField minPositionNormalMode3;
    private JTextField minPositionNormalMode4;
    private JTextField minPositionNormalMode5;
    private JTextField minPositionReducedMode0;
    private JTextField minPositionReducedMode1;
    private JTextField minPositionReducedMode2;
    private JTextField minPositionReducedMode3;
    private JTextField minPositionReducedMode4;
    private JTextField minPositionReducedMode5;
    private JLabel minimumForNormalMode;
    private JLabel minimumForReducedMode;
    private JLabel normalModeHeader;
    private JLabel reducedModeHeader;
    private JLabel tolerance1;
    private JLabel tolerance2;
    private JLabel tolerance3;
    private JLabel tolerance4;
    private JLabel tolerance5;
    private JLabel tolerance6;
    /**
     * Gives the per-joint minimum and maximum limits, in model units, that become the allowed
     * range in getVerificationBoundsInDegrees.
     */
    private JointConfigurationSettings jointConfigurationSettings;

    /**
     * Wires the collaborators, then builds and prepares the table. The lock listener is registered
     * before any field exists, and the fields are handed to it later in initTable. The constructor
     * leaves the fields showing initComponents placeholders until bindFormValidation loads the
     * model values.
     */
    public JointPositionLimitsPanel(URFontFactory fontFactory, SafetyTextResource textResource,
                                    SafetySettingsLookupService safetySettingsLookupService, SafetyLock lock,
                                    RobotTool robotTool, JointConfigurationSettings jointConfigurationSettings) {

        this.fontFactory = fontFactory;
        this.textResource = textResource;
        this.safetySettingsLookupService = safetySettingsLookupService;
        this.safetyLock = lock;
        // The listener keeps the lock and lookup service so it can act on the components added to
        // it in initTable.
        safetyLockListener = new EnableJointPositionLimitLockListener(safetyLock, safetySettingsLookupService);
        this.jointConfigurationSettings = jointConfigurationSettings;
        // After this, lock changes reach the listener. Until initTable runs it has no components
        // to act on.
        safetyLock.addSafetyLockListener(safetyLockListener);
        this.robotTool = robotTool;

        // Must come first: every later step reads the label and field references created here, and
        // they are null before this call.
        initComponents();
        translateGUILabels();
        // Has to run after initComponents, which creates the fields it collects, and before
        // initTable, which walks these lists by index.
        createLists();
        // Also fills the range and tolerance labels through updateMinAndMax. Those labels are
        // reached via rangeLabels and toleranceFields, so the lists must already be filled.
        initTable();
        bindNames();
        // Sets the first enabled state of the reduced mode fields from the current setup and lock.
        // activate applies it again each time the panel is shown.
        ghostReducedModeWhenReducedModeUnavailable();
    }

    /**
     * Gives each limit field a component name taken from the per-joint name arrays of
     * JointLimitsPanel. Index 1 of an array names the minimum field and index 2 names the maximum
     * field, with separate arrays for normal and reduced mode. Code that looks fields up by name
     * relies on these pairings.
     */
    private void bindNames() {
        this.minPositionNormalMode0.setName(JointLimitsPanel.BASE_NORMAL_MODE[1]);
        this.minPositionNormalMode1.setName(JointLimitsPanel.SHOULDER_NORMAL_MODE[1]);
        this.minPositionNormalMode2.setName(JointLimitsPanel.ELBOW_NORMAL_MODE[1]);
        this.minPositionNormalMode3.setName(JointLimitsPanel.WRIST_1_NORMAL_MODE[1]);
        this.minPositionNormalMode4.setName(JointLimitsPanel.WRIST_2_NORMAL_MODE[1]);
        this.minPositionNormalMode5.setName(JointLimitsPanel.WRIST_3_NORMAL_MODE[1]);

        // Maximum fields take element 2 of the same per-joint arrays used above.
        this.maxPositionNormalMode0.setName(JointLimitsPanel.BASE_NORMAL_MODE[2]);
        this.maxPositionNormalMode1.setName(JointLimitsPanel.SHOULDER_NORMAL_MODE[2]);
        this.maxPositionNormalMode2.setName(JointLimitsPanel.ELBOW_NORMAL_MODE[2]);
        this.maxPositionNormalMode3.setName(JointLimitsPanel.WRIST_1_NORMAL_MODE[2]);
        this.maxPositionNormalMode4.setName(JointLimitsPanel.WRIST_2_NORMAL_MODE[2]);
        this.maxPositionNormalMode5.setName(JointLimitsPanel.WRIST_3_NORMAL_MODE[2]);

        // Reduced mode fields use the REDUCED_MODE arrays, with the same 1 for min and 2 for max
        // pattern.
        this.minPositionReducedMode0.setName(JointLimitsPanel.BASE_REDUCED_MODE[1]);
        this.minPositionReducedMode1.setName(JointLimitsPanel.SHOULDER_REDUCED_MODE[1]);
        this.minPositionReducedMode2.setName(JointLimitsPanel.ELBOW_REDUCED_MODE[1]);
        this.minPositionReducedMode3.setName(JointLimitsPanel.WRIST_1_REDUCED_MODE[1]);
        this.minPositionReducedMode4.setName(JointLimitsPanel.WRIST_2_REDUCED_MODE[1]);
        this.minPositionReducedMode5.setName(JointLimitsPanel.WRIST_3_REDUCED_MODE[1]);

        this.maxPositionReducedMode0.setName(JointLimitsPanel.BASE_REDUCED_MODE[2]);
        this.maxPositionReducedMode1.setName(JointLimitsPanel.SHOULDER_REDUCED_MODE[2]);
        this.maxPositionReducedMode2.setName(JointLimitsPanel.ELBOW_REDUCED_MODE[2]);
        this.maxPositionReducedMode3.setName(JointLimitsPanel.WRIST_1_REDUCED_MODE[2]);
        this.maxPositionReducedMode4.setName(JointLimitsPanel.WRIST_2_REDUCED_MODE[2]);
        this.maxPositionReducedMode5.setName(JointLimitsPanel.WRIST_3_REDUCED_MODE[2]);
    }

    /**
     * The order of the add calls fixes the joint index of every widget. Moving a line would bind a
     * field to the wrong joint in the Q vectors, the lock listener and the validators, all of
     * which use the list position as the joint number.
     */
    private void createLists() {
        rangeLabels.add(maxPositionUnitLabel0);
        rangeLabels.add(maxPositionUnitLabel1);
        rangeLabels.add(maxPositionUnitLabel2);
        rangeLabels.add(maxPositionUnitLabel3);
        rangeLabels.add(maxPositionUnitLabel4);
        rangeLabels.add(maxPositionUnitLabel5);

        minNormalFields.add(minPositionNormalMode0);
        minNormalFields.add(minPositionNormalMode1);
        minNormalFields.add(minPositionNormalMode2);
        minNormalFields.add(minPositionNormalMode3);
        minNormalFields.add(minPositionNormalMode4);
        minNormalFields.add(minPositionNormalMode5);

        maxNormalFields.add(maxPositionNormalMode0);
        maxNormalFields.add(maxPositionNormalMode1);
        maxNormalFields.add(maxPositionNormalMode2);
        maxNormalFields.add(maxPositionNormalMode3);
        maxNormalFields.add(maxPositionNormalMode4);
        maxNormalFields.add(maxPositionNormalMode5);

        minReducedFields.add(minPositionReducedMode0);
        minReducedFields.add(minPositionReducedMode1);
        minReducedFields.add(minPositionReducedMode2);
        minReducedFields.add(minPositionReducedMode3);
        minReducedFields.add(minPositionReducedMode4);
        minReducedFields.add(minPositionReducedMode5);

        maxReducedFields.add(maxPositionReducedMode0);
        maxReducedFields.add(maxPositionReducedMode1);
        maxReducedFields.add(maxPositionReducedMode2);
        maxReducedFields.add(maxPositionReducedMode3);
        maxReducedFields.add(maxPositionReducedMode4);
        maxReducedFields.add(maxPositionReducedMode5);

        // The numbered tolerance labels run from 1, so tolerance1 lands at index 0 and serves
        // joint 0.
        toleranceFields.add(tolerance1);
        toleranceFields.add(tolerance2);
        toleranceFields.add(tolerance3);
        toleranceFields.add(tolerance4);
        toleranceFields.add(tolerance5);
        toleranceFields.add(tolerance6);
    }

    /**
     * Overwrites the fixed English placeholder texts set in initComponents with strings from the
     * text resource. The unit and tolerance placeholders are not replaced here; updateMinAndMax
     * replaces them.
     */
    private void translateGUILabels() {
        jointsHeader.setText(textResource.jointColumnHeader());
        defaultValueHeader.setText(textResource.rangeColumnHeader());
        normalModeHeader.setText(textResource.normalModeColumnHeader());
        reducedModeHeader.setText(textResource.reducedModeColumnHeader());
        // Both mode columns share the same maximum and minimum sub-header texts.
        maximumForNormalMode.setText(textResource.maximumColumnHeader());
        maximumForReducedMode.setText(textResource.maximumColumnHeader());
        minimumForNormalMode.setText(textResource.minimumColumnHeader());
        minimumForReducedMode.setText(textResource.minimumColumnHeader());

        // Each joint name label gets the matching joint name from the text resource, by index 0 to
        // 5.
        maxPositionJointName0.setText(textResource.joint0Name());
        maxPositionJointName1.setText(textResource.joint1Name());
        maxPositionJointName2.setText(textResource.joint2Name());
        maxPositionJointName3.setText(textResource.joint3Name());
        maxPositionJointName4.setText(textResource.joint4Name());
        maxPositionJointName5.setText(textResource.joint5Name());
    }

    /**
     * Walks the four field lists together by joint index. It registers every field with the lock
     * listener and attaches a whole-number picker, then fills the derived labels.
     */
    private void initTable() {
        for (int i = 0; i < minNormalFields.size(); i++) {
            JTextField minNormalField = minNormalFields.get(i);
            JTextField maxNormalField = maxNormalFields.get(i);
            JTextField minReducedField = minReducedFields.get(i);
            JTextField maxReducedField = maxReducedFields.get(i);
            // Normal fields go through addComponent and reduced fields through
            // addReducedModeComponent, each with its JointType. This lets the lock listener handle
            // the two groups apart.
            safetyLockListener.addComponent(minNormalField, JointType.fromJointNumber(i));
            safetyLockListener.addComponent(maxNormalField, JointType.fromJointNumber(i));
            safetyLockListener.addReducedModeComponent(minReducedField, JointType.fromJointNumber(i));
            safetyLockListener.addReducedModeComponent(maxReducedField, JointType.fromJointNumber(i));
            // All four fields of a joint use the WholeNumbers picker mode, which matches the
            // whole-number format used when values are loaded and checked.
            NumberFieldUtils.bindNumberPicker(minNormalField, Mode.WholeNumbers);
            NumberFieldUtils.bindNumberPicker(maxNormalField, Mode.WholeNumbers);
            NumberFieldUtils.bindNumberPicker(minReducedField, Mode.WholeNumbers);
            NumberFieldUtils.bindNumberPicker(maxReducedField, Mode.WholeNumbers);
        }
        updateMinAndMax();
    }

    /**
     * Builds the allowed range per joint in degrees and returns it as a raw Pair: first element
     * min array, second element max array, both double[6] indexed by joint number. Callers cast
     * the elements back to double[]. The result is recomputed on each call from the current joint
     * settings and the robot tool flag.
     */
    private Pair getVerificationBoundsInDegrees() {
        final double[] minimum = jointConfigurationSettings.getJointMinLimit();
        final double[] maximum = jointConfigurationSettings.getJointMaxLimit();
        // Sized for six joints. Each JointType's getJointNumber picks the slot, so any slot not
        // set in the loop stays 0.0.
        final double[] minimumConverted = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        final double[] maximumConverted = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

        for (final JointType jointType : JointType.values()) {
            int j = jointType.getJointNumber();
            // When wrist 3 may turn without limit, the configured wrist 3 limits are ignored and
            // the fixed constant is used instead.
            if (robotTool.isInfiniteRevolutionsWrist3Allowed() && jointType == JointType.WRIST3) {
                double wristLimit =
                        PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                                DEG_CONVERTER.convertFrom(WRIST3_LIMIT));
                // The wrist 3 range is symmetric: the negated converted constant as minimum and
                // the same value as maximum.
                minimumConverted[j] = -wristLimit;
                maximumConverted[j] = wristLimit;
            } else {
                // Other joints, and wrist 3 when unlimited turning is off, convert the configured
                // limit through DEG_CONVERTER and pass it through WHOLE_NUMBER_FORMAT.
                minimumConverted[j] =
                        PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                                DEG_CONVERTER.convertFrom(minimum[j]));
                maximumConverted[j] =
                        PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                                DEG_CONVERTER.convertFrom(maximum[j]));
            }
        }

        return new Pair(minimumConverted, maximumConverted);
    }

    /**
     * Refreshes the range and tolerance labels of all six joints from the current bounds and the
     * compliance tolerances. Called from initTable and again at the start of each
     * bindFormValidation, so the labels follow changes in settings or in the wrist 3 flag.
     */
    private void updateMinAndMax() {
        final Pair bounds = getVerificationBoundsInDegrees();
        final double[] minimumConverted = (double[]) bounds.getFirst();
        final double[] maximumConverted = (double[]) bounds.getSecond();
        // One tolerance per joint in model units, read from the lookup service each time so the
        // latest compliance tolerances are shown.
        final double[] tolerances =
                safetySettingsLookupService.
                        getSafetyComplianceTolerances().getJointPositionTolerance();

        for (final JointType jointType : JointType.values()) {
            int j = jointType.getJointNumber();
            // Converted to degrees and passed through WHOLE_NUMBER_FORMAT before being handed to
            // the text resource.
            double toleranceConverted =
                    PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                            DEG_CONVERTER.convertFrom(tolerances[j]));
            if (robotTool.isInfiniteRevolutionsWrist3Allowed() && jointType == JointType.WRIST3) {
                // Wrist 3 with infinite revolutions has no fixed range
                rangeLabels.get(j).setText(textResource.unlimitedLimits());
            } else {
                // The (long) casts drop any fraction left in the bounds and cut toward zero. For
                // example, -359.6 and 359.6 would be shown as -359 and 359.
                rangeLabels.get(j).setText(
                        textResource.minimumAndMaximumValue(
                                (long) minimumConverted[j],
                                (long) maximumConverted[j],
                                DEG_CONVERTER.getUnit()));
            }

            // The label joins the plus and minus forms of the same converted tolerance with " / ",
            // one value shown both ways.
            toleranceFields.get(j).setText(
                    textResource
                            .plusToleranceNoDecimals(toleranceConverted, DEG_CONVERTER.getUnit())
                            + " / "
                            + textResource.
                            minusToleranceNoDecimals(toleranceConverted, DEG_CONVERTER.getUnit()));
        }
    }

    /**
     * Rebinds the whole table to the safety setup's current normal and reduced limit vectors. Safe
     * to call repeatedly, because it first removes every binding and validator from the previous
     * call. The order matters: tear down, add form listeners, register validators, load and bind
     * the fields, hook change tracking and error reset, then run a first validation.
     */
    public void bindFormValidation(final FormValidation.FormListener<JComponent>... listeners) {
        // Labels are refreshed first so the shown range agrees with the bounds the validators use
        // below.
        updateMinAndMax();
        final SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
        // The limits are read fresh here, so each call binds the fields to the vectors of the
        // setup returned now.
        final SafetyLimits normalMode = safetySetup.getComponent(SafetyLimitsComponent.class).getNormalLimits();
        final SafetyLimits reducedMode = safetySetup.getComponent(SafetyLimitsComponent.class).getReducedLimits();

        // These Q objects are changed in place by the document listeners in massBindToQVector.
        // Field edits therefore reach the setup's limits directly.
        final Q minNormalModeVec = normalMode.getMinJointVector();
        final Q maxNormalModeVec = normalMode.getMaxJointVector();
        final Q minReducedModeVec = reducedMode.getMinJointVector();
        final Q maxReducedModeVec = reducedMode.getMaxJointVector();

        // Removes the document, focus and form bindings of the last call. Without this, each field
        // would keep older listeners still writing into earlier Q vectors and firing extra events.
        compoundRegistration.removeRegistration();
        formValidation.clearForm();

        // Entries may be null, so each is checked before removal.
        for (final BindingRegistration br : validatorBindingRegistrations) {
            if (br != null)
                br.removeRegistration();
        }

        validatorBindingRegistrations.clear();

        // Form listeners are added only after clearForm, so each call starts from the given
        // listeners alone.
        for (final FormValidation.FormListener<JComponent> each : listeners) {
            formValidation.addFormListener(each);
        }

        // Registers all per-field validators before the fields are loaded, so the validate call at
        // the end checks the values just taken from the model.
        bindFormValidation(formValidation);

        // Writes the model values into the fields and then starts listening. Each of the four
        // columns uses its own vector, the degree converter, whole-number formatting and the
        // shared change listener.
        compoundRegistration.add(massBindToQVector(minNormalFields,
                minNormalModeVec,
                DEG_CONVERTER,
                PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                changeListener));

        compoundRegistration.add(massBindToQVector(maxNormalFields,
                maxNormalModeVec,
                DEG_CONVERTER,
                PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                changeListener));

        compoundRegistration.add(massBindToQVector(minReducedFields,
                minReducedModeVec,
                DEG_CONVERTER,
                PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                changeListener));

        compoundRegistration.add(massBindToQVector(maxReducedFields,
                maxReducedModeVec,
                DEG_CONVERTER,
                PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                changeListener));

        // Ties text changes in every field to the shared form so its validation follows the user's
        // edits.
        compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, minNormalFields));
        compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, maxNormalFields));
        compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, minReducedFields));
        compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, maxReducedFields));

        // Adds the reset-on-error behaviour from TextFieldUtils to all four columns; its
        // registrations are removed with the others on the next bind.
        compoundRegistration.add(TextFieldUtils.resetValueOnError(minNormalFields));
        compoundRegistration.add(TextFieldUtils.resetValueOnError(maxNormalFields));
        compoundRegistration.add(TextFieldUtils.resetValueOnError(minReducedFields));
        compoundRegistration.add(TextFieldUtils.resetValueOnError(maxReducedFields));

        // Runs the form once so any limit already out of range or out of order is flagged as soon
        // as the table is bound.
        formValidation.validate();
    }

    /**
     * Binds six text fields to the six joints of a Q vector. Each field is first filled from the
     * model. A document listener then writes each parsed change back through setJoint and reports
     * it to changeListener, and a focus listener reformats the text on exit. The returned
     * registration removes both listeners from every field but leaves the texts in place.
     */
    public BindingRegistration massBindToQVector(final Collection<JTextField> fields,
                                                 final Q model,
                                                 final UnitsConverter converter,
                                                 final DecimalFormat formatter,
                                                 final PropertyChangeListener changeListener) {
        // The collection must hold exactly six fields, one per joint, because the index i maps to
        // JointType.fromJointNumber(i).
        Defense.isLength(fields, 6);
        final ValueConverter.DoubleConverter valueConverter =
                new ValueConverter.DoubleConverter(converter, formatter);
        final BindingRegistration[] registrations = new BindingRegistration[fields.size()];
        // The array fixes the iteration order of the collection, so index i names the same field
        // in the listeners, the initial fill and the removal.
        final JTextField[] fieldsAsArray = fields.toArray(new JTextField[]{});

        for (int i = 0; i < fields.size(); i++) {
            // A final copy of the loop index so the anonymous listeners below each refer to their
            // own joint.
            final int index = i;
            // Runs on every text change in the field, including changes made by code such as
            // setText in activate or defaultLimitsWrist3.
            DocumentUpdateListener listener = new DocumentUpdateListener() {
                @Override
                public void update() {
                    Log.trace("update bindings");
                    // Any failure, such as text that does not parse, leaves the model and the
                    // field text untouched and fires no event. The validators then flag the field
                    // instead.
                    try {
                        // The old value is read from the model each time rather than cached, so it
                        // reflects changes made by other bindings.
                        final Revolution oldValue = model.getJoint(JointType.fromJointNumber(index));
                        final String text = fieldsAsArray[index].getText();
                        // Sentinel texts and numbers go through getJointRevolution, so "+" or "-"
                        // followed by the unlimited text becomes an extreme revolution count
                        // rather than a parse error.
                        final Revolution newValue = getJointRevolution(text, valueConverter);

                        // Only a real change in the parsed Revolution writes the model and fires
                        // an event. A text edit that parses back to an equal value leaves the
                        // model alone.
                        if (!oldValue.equals(newValue)) {
                            model.setJoint(JointType.fromJointNumber(index), newValue);
                            // The event's source is the edited field, its property name is empty,
                            // and its old and new values are the total angles before and after the
                            // edit.
                            changeListener.propertyChange(new PropertyChangeEvent(
                                    fields.toArray()[index],
                                    "",
                                    oldValue.getTotalAngle(),
                                    newValue.getTotalAngle()));
                        }
                    } catch (final Throwable e) {
                        //if we get an error updating the underlying model we simply don't update.
                    }
                }
            };
            // On focus loss, rewrites a numeric entry in the formatter's form so the field shows
            // the same format as values loaded from the model.
            FocusListener formatOnExitListener = new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    try {
                        String valueAsString = fieldsAsArray[index].getText();
                        // parseDouble rejects non-numeric text, such as the "+"/"-" unlimited
                        // sentinels, with NumberFormatException, so those texts are left as they
                        // are.
                        double value = PrimitiveUtils.parseDouble(valueAsString);
                        String formattedValue = formatter.format(value);
                        // setText is called only when the formatted text differs. This avoids a
                        // needless document event and a round trip through the update listener.
                        if (!EqualsUtil.equals(formattedValue, valueAsString)) {
                            fieldsAsArray[index].setText(formattedValue);
                        }
                    } catch (NumberFormatException e1) {
                        // leave the field value as it was
                    }
                }
            };

            // The initial text is set before the document listener is attached, so loading the
            // model value neither writes back into the model nor fires a change event.
            setJointValueText(fieldsAsArray[i], model, i, valueConverter);
            fieldsAsArray[i].getDocument().addDocumentListener(listener);
            fieldsAsArray[i].addFocusListener(formatOnExitListener);
            // Each field's registration removes exactly the focus and document listeners created
            // for it in this call.
            registrations[i] = new BindingRegistration() {
                @Override
                public void removeRegistration() {
                    fieldsAsArray[index].removeFocusListener(formatOnExitListener);
                    fieldsAsArray[index].getDocument().removeDocumentListener(listener);
                }
            };

        }

        return new CompoundRegistration(registrations);
    }

    /**
     * Turns field text into a Revolution. "-" plus the unlimited text gives
     * Revolution(Integer.MIN_VALUE, 0.0), "+" plus it gives Integer.MAX_VALUE, and any other text
     * goes through fromGui, which may throw on text that does not parse. It is the inverse of
     * setJointValueText.
     */
    private Revolution getJointRevolution(String text, ValueConverter.DoubleConverter valueConverter) {
        if (text.equals("-" + textResource.unlimitedLimits()))
            return new Revolution(Integer.MIN_VALUE, 0.0);
        else if (text.equals("+" + textResource.unlimitedLimits()))
            return new Revolution(Integer.MAX_VALUE, 0.0);
        else
            return new Revolution(valueConverter.fromGui(text).doubleValue());
    }

    /**
     * Writes one joint of the model into a field. A revolution count of Integer.MAX_VALUE or
     * Integer.MIN_VALUE is shown as "+" or "-" plus the unlimited text, and any other value is
     * shown as the joint's total angle through fromModel.
     */
    private void setJointValueText(JTextField textField, Q model, int joint,
                                   ValueConverter.DoubleConverter valueConverter) {
        // Only the revolution count picks the sentinel; the total angle is ignored when the count
        // is at either extreme.
        int revolutions = model.getRevolutions()[joint];
        if (revolutions == Integer.MAX_VALUE)
            textField.setText("+" + textResource.unlimitedLimits());
        else if (revolutions == Integer.MIN_VALUE)
            textField.setText("-" + textResource.unlimitedLimits());
        else
            textField.setText(valueConverter.fromModel(Double.valueOf(model.getTotalAngles()[joint])));
    }


    /**
     * Registers, for each joint that has position limits, the error checks on all four fields:
     * range, min before max, and minimum interval. When reduced mode is defined, it also adds
     * warnings comparing reduced and normal values. Joints without position limits have all
     * strategies for their fields cleared instead.
     */
    private void bindFormValidation(SwingFormValidation formValidation) {
        // The smallest allowed gap between a field's min and max, converted to degrees and shared
        // by every interval check below.
        final double minJointRangeIntervalSizeInDegrees =
                DEG_CONVERTER.convertFrom(SafetyLimits.MIN_JOINT_RANGE_INTERVAL_SIZE);

        // All messages are fetched once per call and shared by the validators of all six joints.
        final String reducedValueLargerThanNormalValueMessage =
                textResource.valueIsLargerThanInNormalMode();
        final String reducedValueSmallerThanNormalValueMessage =
                textResource.valueIsSmallerThanInNormalMode();
        final String normalValueLargerThanReducedValueMessage =
                textResource.valueIsSmallerThanInReducedMode();
        final String normalValueSmallerThanReducedValueMessage =
                textResource.valueIsLargerThanInReducedMode();
        final String valueCannotBeLessThanMinimum =
                textResource.valueCannotBeLessThanMinimum();
        final String valueCannotBeGreaterThanMaximum =
                textResource.valueCannotBeGreaterThanMaximum();
        // The (long) cast cuts the interval size toward zero for the message only. For example,
        // 2.7 would read as 2, while the check itself still uses 2.7.
        final String rangeIntervalTooSmallMessage =
                textResource.intervalToSmall((long) minJointRangeIntervalSizeInDegrees,
                        DEG_CONVERTER.getUnit());
        // Recomputed here so the range validators use the same bounds that updateMinAndMax just
        // showed.
        final Pair bounds = getVerificationBoundsInDegrees();
        final double[] minimumConverted = (double[]) bounds.getFirst();
        final double[] maximumConverted = (double[]) bounds.getSecond();

        for (int i = 0; i < minNormalFields.size(); i++) {
            final JTextField minNormalField = minNormalFields.get(i);
            final JTextField maxNormalField = maxNormalFields.get(i);
            final JTextField minReducedField = minReducedFields.get(i);
            final JTextField maxReducedField = maxReducedFields.get(i);

            // All four fields of every joint are set non-focusable before the branch below, so
            // this holds whether or not the joint has position limits.
            minNormalField.setFocusable(false);
            maxNormalField.setFocusable(false);
            minReducedField.setFocusable(false);
            maxReducedField.setFocusable(false);

            // Read per joint from the current setup; a joint without position limits takes the
            // else branch.
            if (safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getWithPositionLimits(JointType.fromJointNumber(i))) {
                // The out-of-range message shows the joint's bounds as whole numbers, with the
                // same truncating cast as the range labels.
                final String valueOutOfRange = textResource.wholeNumberOutOfRange((long) minimumConverted[i], DEG_CONVERTER.getUnit(), (long) maximumConverted[i]);
                // One range strategy per joint, shared by all four of its fields, so normal and
                // reduced values must lie within the same bounds.
                final ValidationStrategy errorRangeValidator = ValidationFactory.getRangeValidator(minimumConverted[i], maximumConverted[i], valueOutOfRange);

                // Min Limit Normal
                // ----------------------------
                final FormValidation.Validator minNormalFieldRangeValidator =
                        new JTextFieldValidatorWithStrategy(
                                minNormalField,
                                errorRangeValidator,
                                FormValidation.ValidationLevel.Error);

                // Max Limit Normal
                // ----------------------------
                final FormValidation.Validator maxNormalFieldRangeValidator =
                        new JTextFieldValidatorWithStrategy(
                                maxNormalField,
                                errorRangeValidator,
                                FormValidation.ValidationLevel.Error);

                // Range errors are registered for both normal fields before the pair checks, which
                // take these range validators as arguments.
                formValidation.addErrorValidation(minNormalField, minNormalFieldRangeValidator);
                formValidation.addErrorValidation(maxNormalField, maxNormalFieldRangeValidator);

                // Min Limit Normal
                // ----------------------------
                final ValidationStrategy minLessThanMaxCheckNormal =
                        ValidationFactory.getLessThanValidator(
                                maxNormalField,
                                "text",
                                valueCannotBeGreaterThanMaximum);

                // Flags the min field when it lies closer than the minimum interval to the text of
                // the max field of the same mode. Together with the less-than check it forms the
                // min side of the ordering rule.
                final ValidationStrategy insideIntervalValidatorMinNormal =
                        ValidationFactory.getMinDistanceValidator(
                                maxNormalField,
                                "text",
                                minJointRangeIntervalSizeInDegrees,
                                rangeIntervalTooSmallMessage);

                // Checks the min field against the max field with the less-than strategy at error
                // level, and takes the two range validators of the pair as further arguments.
                final JTtextFieldValidationWithPreConditions
                        minLessThanMaxAndInsideIntervalValidatorNormal =
                        new JTtextFieldValidationWithPreConditions(
                                minNormalField,
                                maxNormalField,
                                minLessThanMaxCheckNormal,
                                true,
                                false,
                                FormValidation.ValidationLevel.Error,
                                minNormalFieldRangeValidator,
                                maxNormalFieldRangeValidator);

                // The interval strategy is added to the same validator, so one error registration
                // on the min field covers both ordering and spacing.
                minLessThanMaxAndInsideIntervalValidatorNormal.addValidationStrategy(insideIntervalValidatorMinNormal);
                formValidation.addErrorValidation(minNormalField, minLessThanMaxAndInsideIntervalValidatorNormal);
                // Gives the min field's picker the combined error strategy of range, ordering and
                // interval; the registration is kept for removal on the next bind.
                validatorBindingRegistrations.add(NumberFieldUtils.bindErrorValidator(
                        minNormalField,
                        new ValidationStrategy.Composite(
                                errorRangeValidator,
                                minLessThanMaxCheckNormal,
                                insideIntervalValidatorMinNormal)));

                // Max Limit Normal
                // ----------------------------
                final ValidationStrategy maxGreaterThanMinCheckNormal =
                        ValidationFactory.getGreaterThanValidator(
                                minNormalField,
                                "text",
                                valueCannotBeLessThanMinimum);

                // The max side of the spacing rule, measured against the text of the min field.
                final ValidationStrategy insideIntervalValidatorMaxNormal =
                        ValidationFactory.getMinDistanceValidator(
                                minNormalField,
                                "text",
                                minJointRangeIntervalSizeInDegrees,
                                rangeIntervalTooSmallMessage);

                // Mirrors the min validator with the fields and range validators swapped: the max
                // field is checked against the min field with the greater-than strategy.
                final JTtextFieldValidationWithPreConditions
                        maxGreaterThanMinAndInsideIntervalValidatorNormal =
                        new JTtextFieldValidationWithPreConditions(
                                maxNormalField,
                                minNormalField,
                                maxGreaterThanMinCheckNormal,
                                true,
                                false,
                                FormValidation.ValidationLevel.Error,
                                maxNormalFieldRangeValidator,
                                minNormalFieldRangeValidator);

                // As on the min side, the interval check joins the ordering check in one error
                // validator.
                maxGreaterThanMinAndInsideIntervalValidatorNormal.addValidationStrategy(insideIntervalValidatorMaxNormal);
                // The max field's form error is this combined validator, in addition to its range
                // validator added above.
                formValidation.addErrorValidation(maxNormalField, maxGreaterThanMinAndInsideIntervalValidatorNormal);

                // Binds the max field's picker to range, greater-than-min and interval together.
                validatorBindingRegistrations.add(
                        NumberFieldUtils.bindErrorValidator(
                                maxNormalField,
                                new ValidationStrategy.Composite(
                                        errorRangeValidator,
                                        maxGreaterThanMinCheckNormal,
                                        insideIntervalValidatorMaxNormal)));

                // The normal mode fields get no warning of their own here
                validatorBindingRegistrations.add(NumberFieldUtils.bindWarningValidator(maxNormalField, new ValidationStrategy.AlwaysValid()));
                // Both always-valid registrations are kept in the list, so the next
                // bindFormValidation removes them with the rest.
                validatorBindingRegistrations.add(NumberFieldUtils.bindWarningValidator(minNormalField, new ValidationStrategy.AlwaysValid()));

                // Reduced mode checks are added only if the setup defines reduced mode. Otherwise
                // the reduced fields get no validators here, and
                // ghostReducedModeWhenReducedModeUnavailable disables them.
                if (safetySettingsLookupService.getSafetySetup().isReducedModeDefined()) {
                    // Min Limit Reduced
                    // ----------------------------
                    final FormValidation.Validator minReducedFieldRangeValidator =
                            new JTextFieldValidatorWithStrategy(
                                    minReducedField,
                                    errorRangeValidator,
                                    FormValidation.ValidationLevel.Error);

                    // Max Limit Reduced
                    // ----------------------------
                    final FormValidation.Validator maxReducedFieldRangeValidator =
                            new JTextFieldValidatorWithStrategy(
                                    maxReducedField,
                                    errorRangeValidator,
                                    FormValidation.ValidationLevel.Error);

                    // Reduced fields share the joint's range strategy, so their bounds equal the
                    // normal mode bounds.
                    formValidation.addErrorValidation(minReducedField, minReducedFieldRangeValidator);
                    formValidation.addErrorValidation(maxReducedField, maxReducedFieldRangeValidator);

                    // Min Limit Reduced
                    // ----------------------------
                    final ValidationStrategy minLessThanMaxCheckReduced =
                            ValidationFactory.getLessThanValidator(
                                    maxReducedField,
                                    "text",
                                    valueCannotBeGreaterThanMaximum);

                    // Reduced min must keep the same minimum gap to the reduced max as the normal
                    // pair does.
                    final ValidationStrategy insideIntervalValidatorMinReduced =
                            ValidationFactory.getMinDistanceValidator(
                                    maxReducedField,
                                    "text",
                                    minJointRangeIntervalSizeInDegrees,
                                    rangeIntervalTooSmallMessage);

                    // Same build as the normal min validator, this time over the reduced min and
                    // max fields and their range validators.
                    final JTtextFieldValidationWithPreConditions
                            minLessThanMaxAndInsideIntervalValidatorReduced =
                            new JTtextFieldValidationWithPreConditions(
                                    minReducedField,
                                    maxReducedField,
                                    minLessThanMaxCheckReduced,
                                    true,
                                    false,
                                    FormValidation.ValidationLevel.Error,
                                    minReducedFieldRangeValidator,
                                    maxReducedFieldRangeValidator);

                    // The interval check joins the reduced min ordering check in one error
                    // validator.
                    minLessThanMaxAndInsideIntervalValidatorReduced.addValidationStrategy(insideIntervalValidatorMinReduced);
                    // Registered as an error on the reduced min field.
                    formValidation.addErrorValidation(minReducedField, minLessThanMaxAndInsideIntervalValidatorReduced);

                    // Max Limit Reduced
                    // ----------------------------
                    final ValidationStrategy maxGreaterThanMinCheckReduced =
                            ValidationFactory.getGreaterThanValidator(
                                    minReducedField,
                                    "text",
                                    valueCannotBeLessThanMinimum);

                    // Gap check for the reduced max against the reduced min.
                    final ValidationStrategy insideIntervalValidatorMaxReduced =
                            ValidationFactory.getMinDistanceValidator(
                                    minReducedField,
                                    "text",
                                    minJointRangeIntervalSizeInDegrees,
                                    rangeIntervalTooSmallMessage);

                    // Checks the reduced max field against the reduced min field with the
                    // greater-than strategy, mirroring the reduced min validator.
                    final JTtextFieldValidationWithPreConditions
                            maxGreaterThanMinAndInsideIntervalValidatorReduced =
                            new JTtextFieldValidationWithPreConditions(
                                    maxReducedField,
                                    minReducedField,
                                    maxGreaterThanMinCheckReduced,
                                    true,
                                    false,
                                    FormValidation.ValidationLevel.Error,
                                    maxReducedFieldRangeValidator,
                                    minReducedFieldRangeValidator);

                    // One validator on the reduced max field now covers both ordering and spacing.
                    maxGreaterThanMinAndInsideIntervalValidatorReduced.addValidationStrategy(insideIntervalValidatorMaxReduced);
                    // Registered as an error on the reduced max field.
                    formValidation.addErrorValidation(maxReducedField, maxGreaterThanMinAndInsideIntervalValidatorReduced);

                    // Min Reduced compared to Min Normal
                    // ----------------------------
                    final ValidationStrategy minReducedWarningLimitCheck =
                            ValidationFactory.getGreaterThanValidator(
                                    minNormalField,
                                    "text",
                                    reducedValueSmallerThanNormalValueMessage);

                    // Compares the reduced min with the normal min at warning level, flagging a
                    // reduced min below the normal min. Unlike the error validators, both boolean
                    // arguments are true, and the normal min's ordering validator is passed along
                    // with the two range validators.
                    final JTtextFieldValidationWithPreConditions
                            reducedMinLessThanNormalMinValidator =
                            new JTtextFieldValidationWithPreConditions(
                                    minReducedField,
                                    minNormalField,
                                    minReducedWarningLimitCheck,
                                    true,
                                    true,
                                    FormValidation.ValidationLevel.Warning,
                                    minReducedFieldRangeValidator,
                                    minNormalFieldRangeValidator,
                                    minLessThanMaxAndInsideIntervalValidatorNormal);

                    // Added as a warning, not an error, so a reduced min outside the normal range
                    // is reported at warning level.
                    formValidation.addWarningValidation(minReducedField, reducedMinLessThanNormalMinValidator);

                    // Max Reduced compared to Max Normal
                    // ----------------------------
                    final ValidationStrategy maxReducedWarningLimitCheck =
                            ValidationFactory.getLessThanValidator(
                                    maxNormalField,
                                    "text",
                                    reducedValueLargerThanNormalValueMessage);

                    // The max counterpart: the reduced max is compared with the normal max at
                    // warning level, flagging a reduced max above the normal max. It takes the
                    // range validators and the normal max ordering validator.
                    final JTtextFieldValidationWithPreConditions
                            reducedMaxGreaterThanNormalMaxValidator =
                            new JTtextFieldValidationWithPreConditions(
                                    maxReducedField,
                                    maxNormalField,
                                    maxReducedWarningLimitCheck,
                                    true,
                                    true,
                                    FormValidation.ValidationLevel.Warning,
                                    maxReducedFieldRangeValidator,
                                    maxNormalFieldRangeValidator,
                                    maxGreaterThanMinAndInsideIntervalValidatorNormal);

                    // Registered as a warning on the reduced max field.
                    formValidation.addWarningValidation(maxReducedField, reducedMaxGreaterThanNormalMaxValidator);

                    // Min Normal compared to Min Reduced
                    // ----------------------------
                    final ValidationStrategy minNormalWarningLimitCheck =
                            ValidationFactory.getLessThanValidator(
                                    minReducedField,
                                    "text",
                                    normalValueSmallerThanReducedValueMessage);

                    // Max Normal compared to Max Reduced
                    // ----------------------------
                    final ValidationStrategy maxNormalWarningLimitCheck =
                            ValidationFactory.getGreaterThanValidator(
                                    maxReducedField,
                                    "text",
                                    normalValueLargerThanReducedValueMessage);

                    // Binds the normal min picker to its error composite together with the warning
                    // against the reduced min. This registration is added on top of the earlier
                    // error and always-valid bindings for the same field, and all of them are
                    // removed together on the next bind.
                    validatorBindingRegistrations.add(
                            NumberFieldUtils.bindValidator(
                                    minNormalField,
                                    new ValidationStrategy.Composite(
                                            errorRangeValidator,
                                            minLessThanMaxCheckNormal,
                                            insideIntervalValidatorMinNormal),
                                    minNormalWarningLimitCheck));

                    // The normal max picker gets its error composite plus the warning against the
                    // reduced max.
                    validatorBindingRegistrations.add(
                            NumberFieldUtils.bindValidator(
                                    maxNormalField,
                                    new ValidationStrategy.Composite(
                                            errorRangeValidator,
                                            maxGreaterThanMinCheckNormal,
                                            insideIntervalValidatorMaxNormal),
                                    maxNormalWarningLimitCheck));

                    // Min Reduced validators
                    // ----------------------------
                    validatorBindingRegistrations.
                            add(NumberFieldUtils.bindValidator(
                                    minReducedField,
                                    new ValidationStrategy.Composite(
                                            errorRangeValidator,
                                            minLessThanMaxCheckReduced,
                                            insideIntervalValidatorMinReduced),
                                    minReducedWarningLimitCheck));

                    // Max Reduced validators
                    // ----------------------------
                    validatorBindingRegistrations.
                            add(NumberFieldUtils.bindValidator(
                                    maxReducedField,
                                    new ValidationStrategy.Composite(
                                            errorRangeValidator,
                                            maxGreaterThanMinCheckReduced,
                                            insideIntervalValidatorMaxReduced),
                                    maxReducedWarningLimitCheck));
                }
            } else {
                // A joint without position limits has every strategy removed from all four of its
                // fields, so no range, ordering or warning check applies to it.
                formValidation.clearStrategiesFor(minNormalField);
                formValidation.clearStrategiesFor(maxNormalField);
                formValidation.clearStrategiesFor(minReducedField);
                formValidation.clearStrategiesFor(maxReducedField);
            }
        }
    }

    /**
     * Reduced mode fields are greyed when the setup defines no reduced mode or when the safety
     * lock is locked; either condition alone is enough.
     */
    private boolean isReducedModeGhosted() {
        SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
        return !safetySetup.isReducedModeDefined() || safetyLock.isLocked();
    }

    /**
     * Enables or disables both reduced fields of every joint from the current setup and lock. The
     * fixed count of six matches the list sizes built in createLists.
     */
    private void ghostReducedModeWhenReducedModeUnavailable() {
        for (int i = 0; i < 6; i++) {
            // The ghost state is evaluated again for each field, so each call uses the current
            // lock and setup state.
            minReducedFields.get(i).setEnabled(!isReducedModeGhosted());
            maxReducedFields.get(i).setEnabled(!isReducedModeGhosted());
        }
    }

    /**
     * Creates every label and field and lays them out with GridBagLayout. Joint rows are 7, 9, 11,
     * 13, 15 and 17. The columns are 2 for names, 6 for ranges, 8 and 10 for normal min and max,
     * 12 and 14 for reduced min and max, and 16 for tolerances. Row 1 holds the headers, row 3 the
     * separator and row 5 the minimum and maximum sub-headers. The texts set here are placeholders
     * that later steps overwrite.
     */
    private void initComponents() {
        jointsHeader = new JLabel();
        defaultValueHeader = new JLabel();
        normalModeHeader = new JLabel();
        reducedModeHeader = new JLabel();
        maxPositionJointName0 = new JLabel();
        minPositionNormalMode0 = new JTextField();
        minPositionReducedMode0 = new JTextField();
        maxPositionJointName1 = new JLabel();
        minPositionNormalMode1 = new JTextField();
        minPositionReducedMode1 = new JTextField();
        maxPositionJointName2 = new JLabel();
        minPositionNormalMode2 = new JTextField();
        minPositionReducedMode2 = new JTextField();
        maxPositionJointName3 = new JLabel();
        minPositionNormalMode3 = new JTextField();
        minPositionReducedMode3 = new JTextField();
        maxPositionJointName4 = new JLabel();
        minPositionNormalMode4 = new JTextField();
        minPositionReducedMode4 = new JTextField();
        maxPositionJointName5 = new JLabel();
        minPositionNormalMode5 = new JTextField();
        minPositionReducedMode5 = new JTextField();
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
        // The separator is held only locally; nothing else refers to it after layout.
        JSeparator jSeparator2 = new JSeparator();
        maxPositionNormalMode0 = new JTextField();
        maxPositionNormalMode1 = new JTextField();
        maxPositionNormalMode2 = new JTextField();
        maxPositionNormalMode3 = new JTextField();
        maxPositionNormalMode4 = new JTextField();
        maxPositionNormalMode5 = new JTextField();
        maxPositionReducedMode0 = new JTextField();
        maxPositionReducedMode1 = new JTextField();
        maxPositionReducedMode2 = new JTextField();
        maxPositionReducedMode3 = new JTextField();
        maxPositionReducedMode4 = new JTextField();
        maxPositionReducedMode5 = new JTextField();
        minimumForNormalMode = new JLabel();
        maximumForNormalMode = new JLabel();
        minimumForReducedMode = new JLabel();
        maximumForReducedMode = new JLabel();

        // The panel is 380 high whether at minimum or preferred size, and only the width differs.
        setMinimumSize(new Dimension(600, 380));
        setPreferredSize(new Dimension(1000, 380));
        setLayout(new GridBagLayout());

        // Headers use the bold relative font from the font factory.
        jointsHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        // Placeholder text; translateGUILabels replaces it in the constructor.
        jointsHeader.setText("Joints");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 25, 0, 0);
        add(jointsHeader, gridBagConstraints);

        defaultValueHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        defaultValueHeader.setHorizontalAlignment(SwingConstants.CENTER);
        defaultValueHeader.setText("Range");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 0, 0, 5);
        add(defaultValueHeader, gridBagConstraints);

        normalModeHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        normalModeHeader.setHorizontalAlignment(SwingConstants.CENTER);
        normalModeHeader.setText("Normal Mode");
        normalModeHeader.setPreferredSize(new Dimension(180, 17));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        // The normal mode header spans four grid columns, from 8 to 11, so it sits over both
        // normal fields in columns 8 and 10.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 10, 0, 5);
        add(normalModeHeader, gridBagConstraints);

        reducedModeHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        reducedModeHeader.setHorizontalAlignment(SwingConstants.CENTER);
        reducedModeHeader.setText("Reduced Mode");
        reducedModeHeader.setPreferredSize(new Dimension(180, 17));
        gridBagConstraints = new GridBagConstraints();
        // The reduced mode header starts at column 12 and spans four columns over the reduced
        // fields in columns 12 and 14.
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 10, 0, 5);
        add(reducedModeHeader, gridBagConstraints);

        // Joint 0's name goes in column 2 of row 7. Each next joint moves down two rows.
        maxPositionJointName0.setHorizontalAlignment(SwingConstants.LEFT);
        maxPositionJointName0.setText("Joint_0_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxPositionJointName0, gridBagConstraints);

        minPositionNormalMode0.setColumns(6);
        minPositionNormalMode0.setHorizontalAlignment(SwingConstants.TRAILING);
        // The "10" and "2" texts are placeholders until massBindToQVector writes the model values.
        minPositionNormalMode0.setText("10");
        minPositionNormalMode0.setMaximumSize(new Dimension(120, 28));
        minPositionNormalMode0.setMinimumSize(new Dimension(10, 28));
        minPositionNormalMode0.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Every limit field column gets weightx 0.1, so extra width is shared evenly among the
        // four field columns.
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionNormalMode0, gridBagConstraints);

        minPositionReducedMode0.setColumns(6);
        minPositionReducedMode0.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionReducedMode0.setText("2");
        minPositionReducedMode0.setMaximumSize(new Dimension(120, 28));
        minPositionReducedMode0.setMinimumSize(new Dimension(80, 28));
        minPositionReducedMode0.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionReducedMode0, gridBagConstraints);

        maxPositionJointName1.setHorizontalAlignment(SwingConstants.LEFT);
        maxPositionJointName1.setText("Joint_1_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxPositionJointName1, gridBagConstraints);

        minPositionNormalMode1.setColumns(6);
        minPositionNormalMode1.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionNormalMode1.setText("10");
        minPositionNormalMode1.setMaximumSize(new Dimension(120, 28));
        minPositionNormalMode1.setMinimumSize(new Dimension(80, 28));
        minPositionNormalMode1.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionNormalMode1, gridBagConstraints);

        minPositionReducedMode1.setColumns(6);
        minPositionReducedMode1.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionReducedMode1.setText("2");
        minPositionReducedMode1.setMaximumSize(new Dimension(120, 28));
        minPositionReducedMode1.setMinimumSize(new Dimension(80, 28));
        minPositionReducedMode1.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionReducedMode1, gridBagConstraints);

        maxPositionJointName2.setHorizontalAlignment(SwingConstants.LEFT);
        maxPositionJointName2.setText("Joint_2_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxPositionJointName2, gridBagConstraints);

        minPositionNormalMode2.setColumns(6);
        minPositionNormalMode2.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionNormalMode2.setText("10");
        minPositionNormalMode2.setMaximumSize(new Dimension(120, 28));
        minPositionNormalMode2.setMinimumSize(new Dimension(80, 28));
        minPositionNormalMode2.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionNormalMode2, gridBagConstraints);

        minPositionReducedMode2.setColumns(6);
        minPositionReducedMode2.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionReducedMode2.setText("2");
        minPositionReducedMode2.setMaximumSize(new Dimension(120, 28));
        minPositionReducedMode2.setMinimumSize(new Dimension(80, 28));
        minPositionReducedMode2.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionReducedMode2, gridBagConstraints);

        maxPositionJointName3.setHorizontalAlignment(SwingConstants.LEFT);
        maxPositionJointName3.setText("Joint_3_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxPositionJointName3, gridBagConstraints);

        minPositionNormalMode3.setColumns(6);
        minPositionNormalMode3.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionNormalMode3.setText("10");
        minPositionNormalMode3.setMaximumSize(new Dimension(120, 28));
        minPositionNormalMode3.setMinimumSize(new Dimension(80, 28));
        minPositionNormalMode3.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionNormalMode3, gridBagConstraints);

        minPositionReducedMode3.setColumns(6);
        minPositionReducedMode3.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionReducedMode3.setText("2");
        minPositionReducedMode3.setMaximumSize(new Dimension(120, 28));
        minPositionReducedMode3.setMinimumSize(new Dimension(80, 28));
        minPositionReducedMode3.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionReducedMode3, gridBagConstraints);

        maxPositionJointName4.setHorizontalAlignment(SwingConstants.LEFT);
        maxPositionJointName4.setText("Joint_4_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxPositionJointName4, gridBagConstraints);

        minPositionNormalMode4.setColumns(6);
        minPositionNormalMode4.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionNormalMode4.setText("10");
        minPositionNormalMode4.setMaximumSize(new Dimension(120, 28));
        minPositionNormalMode4.setMinimumSize(new Dimension(80, 28));
        minPositionNormalMode4.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionNormalMode4, gridBagConstraints);

        minPositionReducedMode4.setColumns(6);
        minPositionReducedMode4.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionReducedMode4.setText("2");
        minPositionReducedMode4.setMaximumSize(new Dimension(120, 28));
        minPositionReducedMode4.setMinimumSize(new Dimension(80, 28));
        minPositionReducedMode4.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionReducedMode4, gridBagConstraints);

        maxPositionJointName5.setHorizontalAlignment(SwingConstants.LEFT);
        maxPositionJointName5.setText("Joint_5_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxPositionJointName5, gridBagConstraints);

        minPositionNormalMode5.setColumns(6);
        minPositionNormalMode5.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionNormalMode5.setText("10");
        minPositionNormalMode5.setMaximumSize(new Dimension(120, 28));
        minPositionNormalMode5.setMinimumSize(new Dimension(80, 28));
        minPositionNormalMode5.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 17;
        // The last joint's fields span two rows, 17 and 18.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionNormalMode5, gridBagConstraints);

        minPositionReducedMode5.setColumns(6);
        minPositionReducedMode5.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionReducedMode5.setText("2");
        minPositionReducedMode5.setMaximumSize(new Dimension(120, 28));
        minPositionReducedMode5.setMinimumSize(new Dimension(80, 28));
        minPositionReducedMode5.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionReducedMode5, gridBagConstraints);

        // The unit placeholder is replaced with the range text by updateMinAndMax when initTable
        // runs.
        maxPositionUnitLabel0.setText("[unit]");
        maxPositionUnitLabel0.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxPositionUnitLabel0, gridBagConstraints);

        maxPositionUnitLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        maxPositionUnitLabel1.setText("[unit]");
        maxPositionUnitLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxPositionUnitLabel1, gridBagConstraints);

        maxPositionUnitLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        maxPositionUnitLabel2.setText("[unit]");
        maxPositionUnitLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxPositionUnitLabel2, gridBagConstraints);

        maxPositionUnitLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        maxPositionUnitLabel3.setText("[unit]");
        maxPositionUnitLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxPositionUnitLabel3, gridBagConstraints);

        maxPositionUnitLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        maxPositionUnitLabel4.setText("[unit]");
        maxPositionUnitLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxPositionUnitLabel4, gridBagConstraints);

        maxPositionUnitLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        maxPositionUnitLabel5.setText("[unit]");
        maxPositionUnitLabel5.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxPositionUnitLabel5, gridBagConstraints);

        // Tolerance labels sit in column 16 of each joint row, with placeholder text until
        // updateMinAndMax fills them.
        tolerance1.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance1, gridBagConstraints);

        tolerance2.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance2, gridBagConstraints);

        tolerance3.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance3, gridBagConstraints);

        tolerance4.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance4, gridBagConstraints);

        tolerance5.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance5, gridBagConstraints);

        tolerance6.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance6, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        // The separator spans 15 columns from column 2, which reaches across to the tolerance
        // column 16.
        gridBagConstraints.gridwidth = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 25, 10, 0);
        add(jSeparator2, gridBagConstraints);

        // Max normal fields sit in column 10. A left inset of 0 keeps them close to the min field
        // in column 8.
        maxPositionNormalMode0.setColumns(6);
        maxPositionNormalMode0.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionNormalMode0.setText("10");
        maxPositionNormalMode0.setMaximumSize(new Dimension(120, 28));
        maxPositionNormalMode0.setMinimumSize(new Dimension(10, 28));
        maxPositionNormalMode0.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionNormalMode0, gridBagConstraints);

        maxPositionNormalMode1.setColumns(6);
        maxPositionNormalMode1.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionNormalMode1.setText("10");
        maxPositionNormalMode1.setMaximumSize(new Dimension(120, 28));
        maxPositionNormalMode1.setMinimumSize(new Dimension(80, 28));
        maxPositionNormalMode1.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionNormalMode1, gridBagConstraints);

        maxPositionNormalMode2.setColumns(6);
        maxPositionNormalMode2.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionNormalMode2.setText("10");
        maxPositionNormalMode2.setMaximumSize(new Dimension(120, 28));
        maxPositionNormalMode2.setMinimumSize(new Dimension(80, 28));
        maxPositionNormalMode2.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionNormalMode2, gridBagConstraints);

        maxPositionNormalMode3.setColumns(6);
        maxPositionNormalMode3.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionNormalMode3.setText("10");
        maxPositionNormalMode3.setMaximumSize(new Dimension(120, 28));
        maxPositionNormalMode3.setMinimumSize(new Dimension(80, 28));
        maxPositionNormalMode3.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionNormalMode3, gridBagConstraints);

        maxPositionNormalMode4.setColumns(6);
        maxPositionNormalMode4.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionNormalMode4.setText("10");
        maxPositionNormalMode4.setMaximumSize(new Dimension(120, 28));
        maxPositionNormalMode4.setMinimumSize(new Dimension(80, 28));
        maxPositionNormalMode4.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionNormalMode4, gridBagConstraints);

        maxPositionNormalMode5.setColumns(6);
        maxPositionNormalMode5.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionNormalMode5.setText("10");
        maxPositionNormalMode5.setMaximumSize(new Dimension(120, 28));
        maxPositionNormalMode5.setMinimumSize(new Dimension(80, 28));
        maxPositionNormalMode5.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionNormalMode5, gridBagConstraints);

        // Max reduced fields sit in column 14, paired with the reduced min fields in column 12.
        maxPositionReducedMode0.setColumns(6);
        maxPositionReducedMode0.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionReducedMode0.setText("10");
        maxPositionReducedMode0.setMaximumSize(new Dimension(120, 28));
        maxPositionReducedMode0.setMinimumSize(new Dimension(10, 28));
        maxPositionReducedMode0.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionReducedMode0, gridBagConstraints);

        maxPositionReducedMode1.setColumns(6);
        maxPositionReducedMode1.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionReducedMode1.setText("10");
        maxPositionReducedMode1.setMaximumSize(new Dimension(120, 28));
        maxPositionReducedMode1.setMinimumSize(new Dimension(80, 28));
        maxPositionReducedMode1.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionReducedMode1, gridBagConstraints);

        maxPositionReducedMode2.setColumns(6);
        maxPositionReducedMode2.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionReducedMode2.setText("10");
        maxPositionReducedMode2.setMaximumSize(new Dimension(120, 28));
        maxPositionReducedMode2.setMinimumSize(new Dimension(80, 28));
        maxPositionReducedMode2.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionReducedMode2, gridBagConstraints);

        maxPositionReducedMode3.setColumns(6);
        maxPositionReducedMode3.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionReducedMode3.setText("10");
        maxPositionReducedMode3.setMaximumSize(new Dimension(120, 28));
        maxPositionReducedMode3.setMinimumSize(new Dimension(80, 28));
        maxPositionReducedMode3.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionReducedMode3, gridBagConstraints);

        maxPositionReducedMode4.setColumns(6);
        maxPositionReducedMode4.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionReducedMode4.setText("10");
        maxPositionReducedMode4.setMaximumSize(new Dimension(120, 28));
        maxPositionReducedMode4.setMinimumSize(new Dimension(80, 28));
        maxPositionReducedMode4.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionReducedMode4, gridBagConstraints);

        maxPositionReducedMode5.setColumns(6);
        maxPositionReducedMode5.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionReducedMode5.setText("10");
        maxPositionReducedMode5.setMaximumSize(new Dimension(120, 28));
        maxPositionReducedMode5.setMinimumSize(new Dimension(80, 28));
        maxPositionReducedMode5.setPreferredSize(new Dimension(120, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionReducedMode5, gridBagConstraints);

        // The minimum and maximum sub-headers sit in row 5, above their field columns 8, 10, 12
        // and 14.
        minimumForNormalMode.setHorizontalAlignment(SwingConstants.CENTER);
        minimumForNormalMode.setText("minimum");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minimumForNormalMode, gridBagConstraints);

        maximumForNormalMode.setText("maximum");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maximumForNormalMode, gridBagConstraints);

        minimumForReducedMode.setText("minimum");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minimumForReducedMode, gridBagConstraints);

        maximumForReducedMode.setText("maximum");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maximumForReducedMode, gridBagConstraints);
    }

    /**
     * Runs when the panel is shown. It applies the reduced mode enabled state again, then deals
     * with wrist 3 only when the robot tool allows it to turn without limit. When wrist 3 has
     * position limits, its fields follow the lock. Without them, all four fields are disabled and
     * show the unlimited sentinel texts.
     */
    @Override
    public void activate() {
        ghostReducedModeWhenReducedModeUnavailable();

        // Index of wrist 3 in the field lists.
        int joint = JointType.WRIST3.getJointNumber();

        // When unlimited turning is not allowed, wrist 3 is left to the same enabled rules as the
        // other joints.
        if (robotTool.isInfiniteRevolutionsWrist3Allowed()) {
            // With position limits on, the wrist 3 normal fields are enabled only while the lock
            // is open, and the reduced ones only when reduced mode is not greyed.
            if (safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getWithPositionLimits(JointType.WRIST3)) {
                minNormalFields.get(joint).setEnabled(!safetyLock.isLocked());
                maxNormalFields.get(joint).setEnabled(!safetyLock.isLocked());
                minReducedFields.get(joint).setEnabled(!isReducedModeGhosted());
                maxReducedFields.get(joint).setEnabled(!isReducedModeGhosted());
            } else {
                // If bindFormValidation has already run, the setText calls below go through the
                // document listeners. getJointRevolution then turns the sentinel texts into
                // Integer.MIN_VALUE and MAX_VALUE revolutions, which are written into the Q
                // vectors and fired as change events when they differ from the stored values.
                String unlimitedLimits = textResource.unlimitedLimits();
                // The font size depends only on the unprefixed text: a text of 10 or more
                // characters uses SMALL, and 9 or fewer uses MEDIUM.
                Font font = fontFactory.getRelativeFont(unlimitedLimits.length() > 9 ? URFontFactory.Size.SMALL : URFontFactory.Size.MEDIUM);
                minNormalFields.get(joint).setEnabled(false);
                maxNormalFields.get(joint).setEnabled(false);
                minNormalFields.get(joint).setText("-" + unlimitedLimits);
                maxNormalFields.get(joint).setText("+" + unlimitedLimits);
                minNormalFields.get(joint).setFont(font);
                maxNormalFields.get(joint).setFont(font);
                minReducedFields.get(joint).setEnabled(false);
                maxReducedFields.get(joint).setEnabled(false);
                minReducedFields.get(joint).setText("-" + unlimitedLimits);
                maxReducedFields.get(joint).setText("+" + unlimitedLimits);
                minReducedFields.get(joint).setFont(font);
                maxReducedFields.get(joint).setFont(font);
            }
        }
    }

    /**
     * Fills all four wrist 3 fields with a symmetric default: minus and plus the same constant,
     * converted to degrees and rendered through WHOLE_NUMBER_FORMAT. Normal and reduced mode get
     * identical texts. If the fields are bound, each setText goes through the document listener
     * and updates the Q vectors like a user edit.
     */
    public void defaultLimitsWrist3() {
        // applyDecimalFormat gives a double, and WHOLE_NUMBER_FORMAT.format then renders it as the
        // string the field shows.
        final String minNormal = PrimitiveUtils.WHOLE_NUMBER_FORMAT.format(
                PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                DEG_CONVERTER.convertFrom(-JointConfigurationSettings.WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT)));
        final String maxNormal = PrimitiveUtils.WHOLE_NUMBER_FORMAT.format(
                PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                DEG_CONVERTER.convertFrom(JointConfigurationSettings.WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT)));
        final String minReduced = PrimitiveUtils.WHOLE_NUMBER_FORMAT.format(
                PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                DEG_CONVERTER.convertFrom(-JointConfigurationSettings.WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT)));
        final String maxReduced = PrimitiveUtils.WHOLE_NUMBER_FORMAT.format(
                PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                DEG_CONVERTER.convertFrom(JointConfigurationSettings.WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT)));

        // Only the wrist 3 row is changed; the other joints keep their texts.
        int joint = JointType.WRIST3.getJointNumber();
        minNormalFields.get(joint).setText(minNormal);
        maxNormalFields.get(joint).setText(maxNormal);
        minReducedFields.get(joint).setText(minReduced);
        maxReducedFields.get(joint).setText(maxReduced);
    }

    /**
     * Nothing is undone when the panel is hidden. Bindings and field states stay until the next
     * bindFormValidation or activate.
     */
    @Override
    public void deactivate() {

    }


    /**
     * Shared by all the field bindings. It passes each edit event on to whatever safety setup the
     * lookup service returns when the event fires.
     */
    class ChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            final SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();

            // A null setup drops the event silently, while the model change made before the event
            // still stands.
            if (safetySetup != null) {
                safetySetup.fireEvent(evt);
            }
        }
    }
}
