/*
 * Shows and edits the position limits of the robot's six joints in normal and reduced safety mode,
 * in whole degrees. Each joint row has a read-only range label and a tolerance label, plus four
 * text fields bound to the min and max joint vectors of the safety setup's normal and reduced
 * limits. The constructor builds the components, fills the per-joint lists and registers the
 * fields with safety lock listeners. bindFormValidation must then be called to load model values
 * into the fields, wire edits back into the vectors and rebuild the validation rules. activate
 * re-applies the enabled states and handles wrist 3's unlimited mode, which shows "±unlimited"
 * text instead of numbers.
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
import com.ur.safety.EnableComponentSafetyLockListener;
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
import com.ur.swing.FormBuilder;
import com.ur.swing.FormBuilder.PanelConstraints;
import com.ur.swing.URFontFactory;
import com.ur.swing.ViewContext;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.help.HelpIdAssigner;
import com.ur.swing.number.Mode;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;
import com.ur.swing.units.ValueConverter.DoubleConverter;
import com.ur.swing.validation.FormValidation.FormListener;
import com.ur.swing.validation.FormValidation.ValidationLevel;
import com.ur.swing.validation.FormValidation.Validator;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.logging.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;

/**
 * deactivate holds no logic, so all refreshing happens in activate and in bindFormValidation.
 */
public class G5JointPositionRangePanel extends JPanel implements Activatable {

  /**
   * convertFrom turns model-unit values into degrees for display and validation, and getUnit
   * supplies the unit text used in labels and messages.
   */
  private static final UnitsConverter DEG_CONVERTER = Units.getDegreesConverter();
  /**
   * Used only when the tool allows infinite wrist 3 revolutions, as a symmetric bound (minus and
   * plus) after conversion to degrees and whole-number rounding.
   */
  private static final double WRIST3_LIMIT = 1.3493037697238832E10;

  private final URFontFactory fontFactory;
  private JLabel defaultValueHeader;
  private JLabel jointsHeader;
  private JLabel maxPositionUnitLabel2;
  private JLabel maxPositionUnitLabel3;
  private JLabel maxPositionUnitLabel4;
  private JLabel maxPositionUnitLabel5;
  private JLabel maxPositionUnitLabel0;
  private JLabel maxPositionUnitLabel1;
  private JLabel normalModeHeader;
  private JLabel reduceModeHeader;
  private final SafetyTextResource textResource;
  /**
   * The six lists below are indexed by joint number: createLists adds entries 0 to 5 in order, and
   * the rest of the class reaches joint i with get(i) and JointType.fromJointNumber(i), so all
   * lists must stay aligned.
   */
  private final List<JLabel> rangeLabels = new ArrayList<JLabel>();
  private final List<JTextField> minNormalFields = new ArrayList<JTextField>();
  private final List<JTextField> maxNormalFields = new ArrayList<JTextField>();
  private final List<JTextField> minReducedFields = new ArrayList<JTextField>();
  private final List<JTextField> maxReducedFields = new ArrayList<JTextField>();
  /**
   * Filled from tolerance1 to tolerance6, so toleranceN is the label for joint N-1.
   */
  private final List<JLabel> toleranceFields = new ArrayList<JLabel>();
  private final SafetySettingsLookupService safetySettingsLookupService;

  /**
   * Cleared and filled again on each bindFormValidation call, together with the form listeners
   * passed to it.
   */
  private final SwingFormValidation formValidation = new SwingFormValidation();
  /**
   * Collects the model bindings and text-field listeners that bindFormValidation adds; it is
   * removed at the start of each call so repeated binding does not stack listeners on the fields.
   */
  private final CompoundRegistration compoundRegistration = new CompoundRegistration();
  /**
   * Enables or disables each normal and reduced field per joint, depending on the safety lock;
   * fields are added to it in initTable.
   */
  final private EnableJointPositionLimitLockListener safetyLockListener;

  private final JointConfigurationSettings jointConfigurationSettings;
  private final SafetyLock safetyLock;
  private JLabel tolerance1;
  private JLabel tolerance2;
  private JLabel tolerance3;
  private JLabel tolerance4;
  private JLabel tolerance5;
  private JLabel tolerance6;
  /**
   * Shared by all four massBindToQVector calls, so every field edit is forwarded as an event to
   * the current safety setup.
   */
  private final ChangeListener changeListener = new ChangeListener();
  private JCheckBox infiniteRevolutionForWrist3;

  private final HelpIdAssigner helpIdAssigner;
  final private RobotTool robotTool;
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
  private JTextField maxPositionNormalMode0;
  private JTextField minPositionNormalMode0;
  /**
   * Holds the number-field validator bindings made in the private bindFormValidation; they are
   * removed and the list cleared before each rebuild.
   */
  private ArrayList<BindingRegistration> validatorBindingRegistrations = new ArrayList<>();
  private G5JointLimitsPanel parentPanel;
  private ViewContext viewContext;

  G5JointPositionRangePanel(G5JointLimitsPanel parentPanel, ViewContext viewContext, SafetySettingsLookupService safetySettingsLookupService, SafetyLock lock, RobotTool robotTool,
      JointConfigurationSettings jointConfigurationSettings) {
    this.parentPanel = parentPanel;
    this.viewContext = viewContext;
    this.safetySettingsLookupService = safetySettingsLookupService;
    this.safetyLock = lock;
    fontFactory = viewContext.getFontFactory();
    textResource = viewContext.getTextResource(SafetyTextResource.class);
    safetyLockListener = new EnableJointPositionLimitLockListener(this.safetyLock, this.safetySettingsLookupService);
    this.jointConfigurationSettings = jointConfigurationSettings;
    safetyLock.addSafetyLockListener(safetyLockListener);
    this.robotTool = robotTool;
    this.helpIdAssigner = viewContext.getHelpIdAssigner();
    // Order matters: initComponents creates every field and label that the later steps use, and
    // createLists must run before initTable because initTable loops over the lists and fills
    // rangeLabels and toleranceFields through updateMinAndMax.
    initComponents();
    translateGUILabels();
    createLists();
    initTable();
    bindNames();
    // The wrist 3 checkbox is not tied to a joint, so it gets its own lock listener instead of
    // joining safetyLockListener.
    EnableComponentSafetyLockListener infiniteRevoluteCheckboxSafetyLockListener = new EnableComponentSafetyLockListener(lock, this.safetySettingsLookupService);
    lock.addSafetyLockListener(infiniteRevoluteCheckboxSafetyLockListener);
    infiniteRevoluteCheckboxSafetyLockListener.addComponent(infiniteRevolutionForWrist3);
    // Sets the initial enabled state of the reduced-mode fields; activate repeats this each time
    // the panel is shown.
    ghostReducedModeWhenReducedModeUnavailable();
  }

  /**
   * Index 1 of each JointLimitsPanel name array names the min field and index 2 names the max
   * field; index 0 is not used here.
   */
  private void bindNames() {
    minPositionNormalMode0.setName(JointLimitsPanel.BASE_NORMAL_MODE[1]);
    minPositionNormalMode1.setName(JointLimitsPanel.SHOULDER_NORMAL_MODE[1]);
    minPositionNormalMode2.setName(JointLimitsPanel.ELBOW_NORMAL_MODE[1]);
    minPositionNormalMode3.setName(JointLimitsPanel.WRIST_1_NORMAL_MODE[1]);
    minPositionNormalMode4.setName(JointLimitsPanel.WRIST_2_NORMAL_MODE[1]);
    minPositionNormalMode5.setName(JointLimitsPanel.WRIST_3_NORMAL_MODE[1]);

    maxPositionNormalMode0.setName(JointLimitsPanel.BASE_NORMAL_MODE[2]);
    maxPositionNormalMode1.setName(JointLimitsPanel.SHOULDER_NORMAL_MODE[2]);
    maxPositionNormalMode2.setName(JointLimitsPanel.ELBOW_NORMAL_MODE[2]);
    maxPositionNormalMode3.setName(JointLimitsPanel.WRIST_1_NORMAL_MODE[2]);
    maxPositionNormalMode4.setName(JointLimitsPanel.WRIST_2_NORMAL_MODE[2]);
    maxPositionNormalMode5.setName(JointLimitsPanel.WRIST_3_NORMAL_MODE[2]);

    minPositionReducedMode0.setName(JointLimitsPanel.BASE_REDUCED_MODE[1]);
    minPositionReducedMode1.setName(JointLimitsPanel.SHOULDER_REDUCED_MODE[1]);
    minPositionReducedMode2.setName(JointLimitsPanel.ELBOW_REDUCED_MODE[1]);
    minPositionReducedMode3.setName(JointLimitsPanel.WRIST_1_REDUCED_MODE[1]);
    minPositionReducedMode4.setName(JointLimitsPanel.WRIST_2_REDUCED_MODE[1]);
    minPositionReducedMode5.setName(JointLimitsPanel.WRIST_3_REDUCED_MODE[1]);

    maxPositionReducedMode0.setName(JointLimitsPanel.BASE_REDUCED_MODE[2]);
    maxPositionReducedMode1.setName(JointLimitsPanel.SHOULDER_REDUCED_MODE[2]);
    maxPositionReducedMode2.setName(JointLimitsPanel.ELBOW_REDUCED_MODE[2]);
    maxPositionReducedMode3.setName(JointLimitsPanel.WRIST_1_REDUCED_MODE[2]);
    maxPositionReducedMode4.setName(JointLimitsPanel.WRIST_2_REDUCED_MODE[2]);
    maxPositionReducedMode5.setName(JointLimitsPanel.WRIST_3_REDUCED_MODE[2]);
  }

  /**
   * The add order fixes the list index and so the joint number: label, min and max fields of joint
   * 0 first, up to joint 5.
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

    toleranceFields.add(tolerance1);
    toleranceFields.add(tolerance2);
    toleranceFields.add(tolerance3);
    toleranceFields.add(tolerance4);
    toleranceFields.add(tolerance5);
    toleranceFields.add(tolerance6);

    // Right-aligns the numbers in all 24 edit fields.
    for (final JTextField each : minNormalFields) {
      each.setHorizontalAlignment(JTextField.RIGHT);
    }
    for (final JTextField each : maxNormalFields) {
      each.setHorizontalAlignment(JTextField.RIGHT);
    }
    for (final JTextField each : minReducedFields) {
      each.setHorizontalAlignment(JTextField.RIGHT);
    }
    for (final JTextField each : maxReducedFields) {
      each.setHorizontalAlignment(JTextField.RIGHT);
    }

  }

  /**
   * Replaces the header texts; the "[unit]" and "<tolerance>" placeholders set in initComponents
   * are replaced later by updateMinAndMax.
   */
  private void translateGUILabels() {
    jointsHeader.setText(textResource.jointColumnHeader());
    defaultValueHeader.setText(textResource.rangeColumnHeader());
    normalModeHeader.setText(textResource.normalModeColumnHeader());
    reduceModeHeader.setText(textResource.reducedModeColumnHeader());
    helpIdAssigner.assignHelpId(infiniteRevolutionForWrist3, "gui:installation_safety_joint_limits_position_range");
  }

  /**
   * For each joint index, registers the normal fields with the lock listener through addComponent
   * and the reduced fields through addReducedModeComponent, then binds a whole-number picker to
   * each field. It ends by filling the range and tolerance labels.
   */
  private void initTable() {
    for (int i = 0; i < minNormalFields.size(); i++) {
      final JTextField minNormalField = minNormalFields.get(i);
      final JTextField maxNormalField = maxNormalFields.get(i);
      final JTextField minReducedField = minReducedFields.get(i);
      final JTextField maxReducedField = maxReducedFields.get(i);

      safetyLockListener.addComponent(minNormalField, JointType.fromJointNumber(i));
      safetyLockListener.addComponent(maxNormalField, JointType.fromJointNumber(i));
      safetyLockListener.addReducedModeComponent(minReducedField, JointType.fromJointNumber(i));
      safetyLockListener.addReducedModeComponent(maxReducedField, JointType.fromJointNumber(i));

      NumberFieldUtils.bindNumberPicker(minNormalField, Mode.WholeNumbers);
      NumberFieldUtils.bindNumberPicker(maxNormalField, Mode.WholeNumbers);
      NumberFieldUtils.bindNumberPicker(minReducedField, Mode.WholeNumbers);
      NumberFieldUtils.bindNumberPicker(maxReducedField, Mode.WholeNumbers);
    }
    updateMinAndMax();
  }

  /**
   * Returns a Pair whose first element is the min array and whose second element is the max array,
   * in degrees, indexed by joint number. Each JointType writes its own slot: configuration limits
   * are converted with DEG_CONVERTER and rounded through WHOLE_NUMBER_FORMAT, except wrist 3 when
   * the tool allows infinite revolutions, which gets ±WRIST3_LIMIT converted and rounded the same
   * way. Both updateMinAndMax and the validation rules read these bounds, so labels and range
   * checks match.
   */
  private Pair getVerificationBoundsInDegrees() {
    final double[] min = jointConfigurationSettings.getJointMinLimit();
    final double[] max = jointConfigurationSettings.getJointMaxLimit();

    final double[] minDeg = new double[]{0, 0, 0, 0, 0, 0};
    final double[] maxDeg = new double[]{0, 0, 0, 0, 0, 0};
    for (final JointType value : JointType.values()) {
      final int j = value.getJointNumber();
      // Only the tool setting is checked here, not whether wrist 3 currently has position limits;
      // both the label and the range check use the wide bound whenever the tool allows it.
      if (robotTool.isInfiniteRevolutionsWrist3Allowed() && value == JointType.WRIST3) {
        final double notQuiteInf = PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT, DEG_CONVERTER.convertFrom(WRIST3_LIMIT));
        minDeg[j] = -notQuiteInf;
        maxDeg[j] = notQuiteInf;
      } else {
        minDeg[j] = PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT, DEG_CONVERTER.convertFrom(min[j]));
        maxDeg[j] = PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT, DEG_CONVERTER.convertFrom(max[j]));
      }
    }
    return new Pair(minDeg, maxDeg);
  }

  /**
   * Fills each joint's range label and tolerance label. A joint with bounds -363.0 and 363.0, for
   * example, gets the label text built from the longs -363 and 363, and a tolerance converted to
   * degrees and rounded is shown twice, as plus then minus, separated by " / ".
   */
  private void updateMinAndMax() {
    final Pair minMaxPair = getVerificationBoundsInDegrees();
    final double[] minDeg = (double[]) minMaxPair.getFirst();
    final double[] maxDeg = (double[]) minMaxPair.getSecond();
    final double[] tolerances = safetySettingsLookupService.getSafetyComplianceTolerances().getJointPositionTolerance();
    for (final JointType jt : JointType.values()) {
      final int jointNumber = jt.getJointNumber();
      final double toleranceDeg = PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT, DEG_CONVERTER.convertFrom(tolerances[jointNumber]));
      // With infinite wrist 3 revolutions allowed, the label shows the unlimited text instead of
      // the very large numeric bounds.
      if (robotTool.isInfiniteRevolutionsWrist3Allowed() && jt == JointType.WRIST3) {
        rangeLabels.get(jointNumber).setText(textResource.unlimitedLimits());
      } else {
        rangeLabels.get(jointNumber).setText(textResource.minimumAndMaximumValue((long) minDeg[jointNumber], (long) maxDeg[jointNumber], DEG_CONVERTER.getUnit()));
      }
      toleranceFields.get(jointNumber).setText(textResource.plusToleranceNoDecimals(toleranceDeg, DEG_CONVERTER.getUnit()) +
          " / " + textResource.minusToleranceNoDecimals(toleranceDeg, DEG_CONVERTER.getUnit()));
    }
  }

  /**
   * Rebuilds the whole binding and validation setup for the current safety setup and may be called
   * again. It first refreshes the labels and reads the four joint vectors. It then removes the old
   * model bindings, form state and validator bindings, adds the given form listeners and builds
   * the per-joint rules. Next it binds each field list to its vector, which also writes the model
   * values into the fields, and hooks field changes to the form. A final validate runs once every
   * field holds model text.
   */
  @SuppressWarnings("unchecked")
  public void bindFormValidation(FormListener<JComponent>... listeners) {
    updateMinAndMax();
    final SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
    SafetyLimits safetyLimits = safetySetup.getComponent(SafetyLimitsComponent.class).getNormalLimits();
    SafetyLimits reducedSafetyLimits = safetySetup.getComponent(SafetyLimitsComponent.class).getReducedLimits();
    final Q minNormalModeVec = safetyLimits.getMinJointVector();
    final Q maxNormalModeVec = safetyLimits.getMaxJointVector();
    final Q minReducedModeVec = reducedSafetyLimits.getMinJointVector();
    final Q maxReducedModeVec = reducedSafetyLimits.getMaxJointVector();
    // Must precede the new registrations below; otherwise the old document and focus listeners
    // would keep writing into the previous vectors.
    compoundRegistration.removeRegistration();
    formValidation.clearForm();
    for (final BindingRegistration br : validatorBindingRegistrations) {
      if (br != null) {
        br.removeRegistration();
      }
    }
    validatorBindingRegistrations.clear();
    for (final FormListener<JComponent> each : listeners) {
      formValidation.addFormListener(each);
    }
    // Rules are built before the fields hold model text; this works because nothing is validated
    // until formValidation.validate at the end.
    bindFormValidation(formValidation);
    // Each call writes one vector's values into six fields and from then on copies edits of those
    // fields back into the same Q object.
    compoundRegistration.add(massBindToQVector(minNormalFields, minNormalModeVec, DEG_CONVERTER,
        PrimitiveUtils.WHOLE_NUMBER_FORMAT, changeListener));
    compoundRegistration.add(massBindToQVector(maxNormalFields, maxNormalModeVec, DEG_CONVERTER,
        PrimitiveUtils.WHOLE_NUMBER_FORMAT, changeListener));
    compoundRegistration.add(massBindToQVector(minReducedFields, minReducedModeVec, DEG_CONVERTER,
        PrimitiveUtils.WHOLE_NUMBER_FORMAT, changeListener));
    compoundRegistration.add(massBindToQVector(maxReducedFields, maxReducedModeVec, DEG_CONVERTER,
        PrimitiveUtils.WHOLE_NUMBER_FORMAT, changeListener));

    // Makes text changes in each field notify formValidation, so the rules set up above run again
    // as the user types.
    compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, minNormalFields));
    compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, maxNormalFields));
    compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, minReducedFields));
    compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, maxReducedFields));

    // If no valid value is entered, revert entry to last known good value.
    compoundRegistration.add(TextFieldUtils.resetValueOnError(minNormalFields));
    compoundRegistration.add(TextFieldUtils.resetValueOnError(maxNormalFields));
    compoundRegistration.add(TextFieldUtils.resetValueOnError(minReducedFields));
    compoundRegistration.add(TextFieldUtils.resetValueOnError(maxReducedFields));

    // Checks all rules once against the freshly loaded values, so the listeners added above see
    // the starting state.
    formValidation.validate();
  }

  /**
   * Two-way binding between six text fields and one joint vector; Defense.isLength rejects any
   * other count. For field i, a document listener parses the text into a Revolution and, if it
   * differs from the model's joint i, stores it and fires a change event with the old and new
   * total angles. A focus-lost listener reformats numeric text with the given formatter. The
   * returned registration removes both listeners from every field.
   */
  public BindingRegistration massBindToQVector(Collection<JTextField> fields, final Q model, UnitsConverter converter, final DecimalFormat formatter, final PropertyChangeListener changeListener) {
    Defense.isLength(fields, 6);
    final DoubleConverter valueConverter = new ValueConverter.DoubleConverter(converter, formatter);
    final BindingRegistration[] registrations = new BindingRegistration[fields.size()];
    final JTextField[] fieldsAsArray = fields.toArray(new JTextField[]{});
    for (int i = 0; i < fields.size(); i++) {
      // Copies the loop index into a final local so the listener classes below can capture it.
      final int index = i;
      final DocumentUpdateListener listener = new DocumentUpdateListener() {
        @Override
        public void update() {
          Log.trace("update bindings");
          try {
            final Revolution oldValue = model.getJoint(JointType.fromJointNumber(index));
            final String text = fieldsAsArray[index].getText();
            final Revolution newValue = getJointRevolution(text, valueConverter);
            // Text that parses to the value already stored changes nothing and fires no event;
            // this also covers the focus-lost reformat, which rewrites the text without changing
            // its value.
            if (!oldValue.equals(newValue)) {
              model.setJoint(JointType.fromJointNumber(index), newValue);
              // The event source is the edited field, the property name is empty, and the values
              // are the old and new total angles.
              changeListener.propertyChange(new PropertyChangeEvent(fields.toArray()[index], "", oldValue
                  .getTotalAngle(), newValue.getTotalAngle()));
            }
          } catch (Throwable t) {
            // Ignore invalid conversions
          }
        }
      };
      final FocusListener formatOnExitListener = new FocusAdapter() {

        @Override
        public void focusLost(FocusEvent e) {
          try {
            final String valueAsString = fieldsAsArray[index].getText();
            final double value = PrimitiveUtils.parseDouble(valueAsString);
            final String formattedValue = formatter.format(value);
            // Text is only rewritten when formatting changes it, because setText fires the
            // document listener again.
            if (!EqualsUtil.equals(formattedValue, valueAsString)) {
              fieldsAsArray[index].setText(formattedValue);
            }
          } catch (NumberFormatException nfe) {
            // Ignore invalid entries.
          }
        }
      };
      // The field gets its model text before the document listener is attached, so loading the
      // initial value does not write back into the model or fire a change event.
      setJointValueText(fieldsAsArray[i], model, i, valueConverter);
      fieldsAsArray[i].getDocument().addDocumentListener(listener);
      fieldsAsArray[i].addFocusListener(formatOnExitListener);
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
   * Inverse of setJointValueText: "-" plus the unlimited text gives Revolution(Integer.MIN_VALUE,
   * 0.0), "+" plus it gives Revolution(Integer.MAX_VALUE, 0.0), and any other text goes through
   * the converter's fromGui. A failure there is thrown to the caller, which swallows it.
   */
  private Revolution getJointRevolution(String text, DoubleConverter valueConverter) {
    if (text.equals("-" + textResource.unlimitedLimits())) {
      return new Revolution(Integer.MIN_VALUE, 0.0);
    } else if (text.equals("+" + textResource.unlimitedLimits())) {
      return new Revolution(Integer.MAX_VALUE, 0.0);
    } else {
      return new Revolution(valueConverter.fromGui(text).doubleValue());
    }
  }

  /**
   * Reads the joint's revolution count. Integer.MAX_VALUE or Integer.MIN_VALUE shows the plus or
   * minus unlimited text, and anything else shows the total angle formatted by the converter's
   * fromModel. These two sentinels are what getJointRevolution produces for the unlimited texts.
   */
  private void setJointValueText(JTextField textField, final Q model, int joint, DoubleConverter valueConverter) {
    final int revolutions = model.getRevolutions()[joint];
    if (revolutions == Integer.MAX_VALUE) {
      textField.setText("+" + textResource.unlimitedLimits());
    } else if (revolutions == Integer.MIN_VALUE) {
      textField.setText("-" + textResource.unlimitedLimits());
    } else {
      textField.setText(valueConverter.fromModel(model.getTotalAngles()[joint]));
    }
  }

  /**
   * Builds the rules for each joint. Joints without position limits get no rules. Otherwise each
   * of the four fields gets a range error against the degree bounds, and each min and max pair
   * gets an error unless min stays below max by at least the minimum interval size. When reduced
   * mode is defined, the same rules apply to the reduced fields, plus warnings when the reduced
   * range is not inside the normal range. The number-field bindings mirror these strategies on the
   * fields themselves.
   */
  private void bindFormValidation(SwingFormValidation formValidation) {
    // MIN_JOINT_RANGE_INTERVAL_SIZE is a model-unit value; it is converted once here and used by
    // every min-distance check below, and it is cast to long only for the message.
    final double minJointRangeIntervalSizeInDegrees = DEG_CONVERTER.convertFrom(SafetyLimits.MIN_JOINT_RANGE_INTERVAL_SIZE);

    final String reducedValueLargerThanNormalValueMessage = textResource.valueIsLargerThanInNormalMode();
    final String reducedValueSmallerThanNormalValueMessage = textResource.valueIsSmallerThanInNormalMode();

    final String normalValueLargerThanReducedValueMessage = textResource.valueIsSmallerThanInReducedMode();
    final String normalValueSmallerThanReducedValueMessage = textResource.valueIsLargerThanInReducedMode();

    final String valueCannotBeLessThanMinimum = textResource.valueCannotBeLessThanMinimum();
    final String valueCannotBeGreaterThanMaximum = textResource.valueCannotBeGreaterThanMaximum();

    final String rangeIntevalTooSmallMessage = textResource.intervalToSmall((long) minJointRangeIntervalSizeInDegrees, DEG_CONVERTER.getUnit());

    final Pair minMaxPair = getVerificationBoundsInDegrees();
    final double[] minDeg = (double[]) minMaxPair.getFirst();
    final double[] maxDeg = (double[]) minMaxPair.getSecond();
    for (int i = 0; i < minNormalFields.size(); i++) {
      final JTextField minNormalField = minNormalFields.get(i);
      final JTextField maxNormalField = maxNormalFields.get(i);
      final JTextField minReducedField = minReducedFields.get(i);
      final JTextField maxReducedField = maxReducedFields.get(i);

      // Keep the fields out of the tab/focus order.
      minNormalField.setFocusable(false);
      maxNormalField.setFocusable(false);
      minReducedField.setFocusable(false);
      maxReducedField.setFocusable(false);

      // Joints whose position limits are off, such as wrist 3 after its unlimited checkbox is
      // ticked, lose all rules; their fields may hold the non-numeric unlimited text that activate
      // writes.
      if (!safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getWithPositionLimits(JointType.fromJointNumber(i))) {
        formValidation.clearStrategiesFor(minNormalField);
        formValidation.clearStrategiesFor(maxNormalField);
        formValidation.clearStrategiesFor(minReducedField);
        formValidation.clearStrategiesFor(maxReducedField);
        Log.debug("Removed validations for " + JointType.fromJointNumber(i));
      } else {
        // The message shows the bounds truncated to long, so with bounds -363.0 and 363.0 it names
        // -363 and 363, and an entry of 400 fails the range validator built next.
        final String valueOutOfRange = textResource.wholeNumberOutOfRange((long) minDeg[i], DEG_CONVERTER.getUnit(), (long) maxDeg[i]);
        // A single range strategy is shared by all four fields of the joint, so normal and reduced
        // entries must lie within the same configured bounds.
        final ValidationStrategy errorRangeValidator = ValidationFactory.getRangeValidator(minDeg[i], maxDeg[i], valueOutOfRange);

        final Validator minNormalFieldRangeValidator = new JTextFieldValidatorWithStrategy(minNormalField, errorRangeValidator, ValidationLevel.Error);
        final Validator maxNormalFieldRangeValidator = new JTextFieldValidatorWithStrategy(maxNormalField, errorRangeValidator, ValidationLevel.Error);

        formValidation.addErrorValidation(minNormalField, minNormalFieldRangeValidator);
        formValidation.addErrorValidation(maxNormalField, maxNormalFieldRangeValidator);

        final ValidationStrategy minLessThanMaxCheckNormal = ValidationFactory.getLessThanValidator(maxNormalField, "text", valueCannotBeGreaterThanMaximum);

        final ValidationStrategy insideIntervalValidatorMinNormal = ValidationFactory.getMinDistanceValidator(maxNormalField, "text", minJointRangeIntervalSizeInDegrees,
            rangeIntevalTooSmallMessage);

        // Besides the min and max fields, the two range validators are passed in as preconditions,
        // and the min-distance strategy is added as a second check.
        final JTtextFieldValidationWithPreConditions minLessThanMaxAndInsideIntervalValidatorNormal =
            new JTtextFieldValidationWithPreConditions(minNormalField, maxNormalField, minLessThanMaxCheckNormal, true, false, ValidationLevel.Error,
                minNormalFieldRangeValidator, maxNormalFieldRangeValidator);
        minLessThanMaxAndInsideIntervalValidatorNormal.addValidationStrategy(insideIntervalValidatorMinNormal);

        formValidation.addErrorValidation(minNormalField, minLessThanMaxAndInsideIntervalValidatorNormal);
        // Binds the same three strategies to the field so it can show its own error state: range,
        // less-than-max and minimum distance to max.
        validatorBindingRegistrations.add(NumberFieldUtils.bindErrorValidator(minNormalField,
            new ValidationStrategy.Composite(errorRangeValidator, minLessThanMaxCheckNormal, insideIntervalValidatorMinNormal)));

        // Mirror of the min-side rules with the roles of the two fields swapped.
        final ValidationStrategy maxGreaterThanMinCheckNormal = ValidationFactory.getGreaterThanValidator(minNormalField, "text", valueCannotBeLessThanMinimum);

        final ValidationStrategy insideIntervalValidatorMaxNormal = ValidationFactory.getMinDistanceValidator(minNormalField, "text", minJointRangeIntervalSizeInDegrees,
            rangeIntevalTooSmallMessage);

        final JTtextFieldValidationWithPreConditions maxGreaterThanMinAndInsideIntervalValidatorNormal =
            new JTtextFieldValidationWithPreConditions(maxNormalField, minNormalField, maxGreaterThanMinCheckNormal, true, false, ValidationLevel.Error,
                maxNormalFieldRangeValidator, minNormalFieldRangeValidator);
        maxGreaterThanMinAndInsideIntervalValidatorNormal.addValidationStrategy(insideIntervalValidatorMaxNormal);

        formValidation.addErrorValidation(maxNormalField, maxGreaterThanMinAndInsideIntervalValidatorNormal);

        validatorBindingRegistrations.add(NumberFieldUtils.bindErrorValidator(maxNormalField,
            new ValidationStrategy.Composite(errorRangeValidator, maxGreaterThanMinCheckNormal, insideIntervalValidatorMaxNormal)));

        // AlwaysValid gives the normal fields a warning binding that never warns. When reduced
        // mode is defined, the bindValidator calls further down add warning checks against the
        // reduced fields.
        validatorBindingRegistrations.add(NumberFieldUtils.bindWarningValidator(maxNormalField, new ValidationStrategy.AlwaysValid()));
        validatorBindingRegistrations.add(NumberFieldUtils.bindWarningValidator(minNormalField, new ValidationStrategy.AlwaysValid()));

        // The reduced-mode rules are added only while reduced mode is defined; otherwise the
        // reduced fields get no rules at all in this pass.
        if (safetySettingsLookupService.getSafetySetup().isReducedModeDefined()) {
          // The reduced fields reuse the joint's normal-mode range strategy, so both modes share
          // the same bounds.
          final Validator minReducedFieldRangeValidator = new JTextFieldValidatorWithStrategy(minReducedField, errorRangeValidator, ValidationLevel.Error);
          final Validator maxReducedFieldRangeValidator = new JTextFieldValidatorWithStrategy(maxReducedField, errorRangeValidator, ValidationLevel.Error);

          formValidation.addErrorValidation(minReducedField, minReducedFieldRangeValidator);
          formValidation.addErrorValidation(maxReducedField, maxReducedFieldRangeValidator);

          final ValidationStrategy minLessThanMaxCheckReduced = ValidationFactory.getLessThanValidator(maxReducedField, "text", valueCannotBeGreaterThanMaximum);

          final ValidationStrategy insideIntervalValidatorMinReduced = ValidationFactory.getMinDistanceValidator(maxReducedField, "text", minJointRangeIntervalSizeInDegrees,
              rangeIntevalTooSmallMessage);

          final JTtextFieldValidationWithPreConditions minLessThanMaxAndInsideIntervalValidatorReduced =
              new JTtextFieldValidationWithPreConditions(minReducedField, maxReducedField, minLessThanMaxCheckReduced, true, false, ValidationLevel.Error,
                  minReducedFieldRangeValidator, maxReducedFieldRangeValidator);
          minLessThanMaxAndInsideIntervalValidatorReduced.addValidationStrategy(insideIntervalValidatorMinReduced);

          formValidation.addErrorValidation(minReducedField, minLessThanMaxAndInsideIntervalValidatorReduced);

          final ValidationStrategy maxGreaterThanMinCheckReduced = ValidationFactory.getGreaterThanValidator(minReducedField, "text", valueCannotBeLessThanMinimum);

          final ValidationStrategy insideIntervalValidatorMaxReduced = ValidationFactory.getMinDistanceValidator(minReducedField, "text", minJointRangeIntervalSizeInDegrees,
              rangeIntevalTooSmallMessage);

          final JTtextFieldValidationWithPreConditions maxGreaterThanMinAndInsideIntervalValidatorReduced =
              new JTtextFieldValidationWithPreConditions(maxReducedField, minReducedField, maxGreaterThanMinCheckReduced, true, false, ValidationLevel.Error,
                  maxReducedFieldRangeValidator, minReducedFieldRangeValidator);
          maxGreaterThanMinAndInsideIntervalValidatorReduced.addValidationStrategy(insideIntervalValidatorMaxReduced);
          formValidation.addErrorValidation(maxReducedField, maxGreaterThanMinAndInsideIntervalValidatorReduced);

          // Warning, not error: checks the reduced min against the normal min. Its preconditions
          // also include the normal min/max pair rule, so this check is tied to a valid normal
          // range.
          final ValidationStrategy minReducedWarningLimitCheck = ValidationFactory.getGreaterThanValidator(minNormalField, "text", reducedValueSmallerThanNormalValueMessage);
          final JTtextFieldValidationWithPreConditions reducedMinLessThanNormalMinValidator =
              new JTtextFieldValidationWithPreConditions(minReducedField, minNormalField, minReducedWarningLimitCheck, true, true, ValidationLevel.Warning,
                  minReducedFieldRangeValidator, minNormalFieldRangeValidator, minLessThanMaxAndInsideIntervalValidatorNormal);
          formValidation.addWarningValidation(minReducedField, reducedMinLessThanNormalMinValidator);

          // Same as above for the max side: checks the reduced max against the normal max, with
          // the normal max's pair rule as an added precondition.
          final ValidationStrategy maxReducedWarningLimitCheck = ValidationFactory.getLessThanValidator(maxNormalField, "text", reducedValueLargerThanNormalValueMessage);
          final JTtextFieldValidationWithPreConditions reducedMaxGreaterThanNormalMaxValidator =
              new JTtextFieldValidationWithPreConditions(maxReducedField, maxNormalField, maxReducedWarningLimitCheck, true, true, ValidationLevel.Warning,
                  maxReducedFieldRangeValidator, maxNormalFieldRangeValidator, maxGreaterThanMinAndInsideIntervalValidatorNormal);
          formValidation.addWarningValidation(maxReducedField, reducedMaxGreaterThanNormalMaxValidator);

          // From the normal field's side, the same relation is checked against the reduced min;
          // only the bindValidator call below uses it, not the form.
          final ValidationStrategy minNormalWarningLimitCheck = ValidationFactory.getLessThanValidator(minReducedField, "text", normalValueSmallerThanReducedValueMessage);

          final ValidationStrategy maxNormalWarningLimitCheck = ValidationFactory.getGreaterThanValidator(maxReducedField, "text", normalValueLargerThanReducedValueMessage);

          // Binds the error composite and a warning strategy to each of the four fields, so the
          // normal fields show warnings whenever their values conflict with the reduced ones.
          validatorBindingRegistrations.add(NumberFieldUtils.bindValidator(minNormalField, new ValidationStrategy.Composite(errorRangeValidator, minLessThanMaxCheckNormal,
              insideIntervalValidatorMinNormal), minNormalWarningLimitCheck));
          validatorBindingRegistrations.add(NumberFieldUtils.bindValidator(maxNormalField, new ValidationStrategy.Composite(errorRangeValidator, maxGreaterThanMinCheckNormal,
              insideIntervalValidatorMaxNormal), maxNormalWarningLimitCheck));
          validatorBindingRegistrations.add(NumberFieldUtils.bindValidator(minReducedField, new ValidationStrategy.Composite(errorRangeValidator, minLessThanMaxCheckReduced,
              insideIntervalValidatorMinReduced), minReducedWarningLimitCheck));
          validatorBindingRegistrations.add(NumberFieldUtils.bindValidator(maxReducedField, new ValidationStrategy.Composite(errorRangeValidator, maxGreaterThanMinCheckReduced,
              insideIntervalValidatorMaxReduced), maxReducedWarningLimitCheck));
        }
      }
    }
  }

  /**
   * Reduced fields stay disabled while reduced mode is undefined or the safety lock is closed; the
   * lock alone also disables them.
   */
  private boolean isReducedModeGhosted() {
    final SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
    return !safetySetup.isReducedModeDefined() || safetyLock.isLocked();
  }

  /**
   * Sets the enabled state of all reduced fields; the result of isReducedModeGhosted is read again
   * for every field.
   */
  private void ghostReducedModeWhenReducedModeUnavailable() {
    for (int i = 0; i < 6; i++) {
      minReducedFields.get(i).setEnabled(!isReducedModeGhosted());
      maxReducedFields.get(i).setEnabled(!isReducedModeGhosted());
    }
  }

  /**
   * Creates all labels and fields with placeholder texts that translateGUILabels and
   * updateMinAndMax replace later. It wires the wrist 3 checkbox and lays out the grid. Each joint
   * row has seven cells: name, range label, normal min and max, reduced min and max, and
   * tolerance. Above the rows are the header row and the min/max sub-header row, and the checkbox
   * comes last.
   */
  private void initComponents() {

    jointsHeader = new JLabel();
    defaultValueHeader = new JLabel();
    normalModeHeader = new JLabel();
    reduceModeHeader = new JLabel();
    minPositionNormalMode0 = new JTextField();
    minPositionReducedMode0 = new JTextField();
    minPositionNormalMode1 = new JTextField();
    minPositionReducedMode1 = new JTextField();
    minPositionNormalMode2 = new JTextField();
    minPositionReducedMode2 = new JTextField();
    minPositionNormalMode3 = new JTextField();
    minPositionReducedMode3 = new JTextField();
    minPositionNormalMode4 = new JTextField();
    minPositionReducedMode4 = new JTextField();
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

    jointsHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
    defaultValueHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
    defaultValueHeader.setHorizontalAlignment(SwingConstants.CENTER);
    normalModeHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
    normalModeHeader.setHorizontalAlignment(SwingConstants.CENTER);
    reduceModeHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
    reduceModeHeader.setHorizontalAlignment(SwingConstants.CENTER);
    maxPositionUnitLabel0.setHorizontalAlignment(SwingConstants.CENTER);
    maxPositionUnitLabel0.setText("[unit]");
    maxPositionUnitLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    maxPositionUnitLabel1.setText("[unit]");
    maxPositionUnitLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    maxPositionUnitLabel2.setText("[unit]");
    maxPositionUnitLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    maxPositionUnitLabel3.setText("[unit]");
    maxPositionUnitLabel4.setHorizontalAlignment(SwingConstants.CENTER);
    maxPositionUnitLabel4.setText("[unit]");
    maxPositionUnitLabel5.setText("[unit]");
    maxPositionUnitLabel5.setHorizontalAlignment(SwingConstants.CENTER);
    tolerance1.setText("<tolerance>");
    tolerance2.setText("<tolerance>");
    tolerance3.setText("<tolerance>");
    tolerance4.setText("<tolerance>");
    tolerance5.setText("<tolerance>");
    tolerance6.setText("<tolerance>");

    infiniteRevolutionForWrist3 = new JCheckBox();
    infiniteRevolutionForWrist3.setText(textResource.safetyInfiniteRevoluteWrist3());
    infiniteRevolutionForWrist3.addActionListener(new ActionListener() {

      public void actionPerformed(final ActionEvent evt) {
        Log.debug("Start Action invoked");
        final SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
        // A ticked box means unlimited wrist 3, so position limits are stored as the opposite of
        // the selection.
        safetySetup.getComponent(SafetyLimitsComponent.class).setWithPositionLimits(JointType.WRIST3, !infiniteRevolutionForWrist3.isSelected());
        if (!infiniteRevolutionForWrist3.isSelected()) {
          // Unticking fills the wrist 3 fields with the default limits text; once
          // bindFormValidation has bound the fields, these setText calls pass through the document
          // listeners into the joint vectors.
          defaultLimitsWrist3();
        }
        // Runs after the flag is written, so the parent's activate and deactivate see the new
        // value.
        parentPanel.activate();
        parentPanel.deactivate();
      }
    });

    // The order of the builder calls decides the grid: each end() closes a row, and each joint row
    // adds its cells left to right in the same column order as the headers.
    final FormBuilder builder = viewContext.createFormBuilder()
        .label(jointsHeader)
        .label(defaultValueHeader)
        .label(normalModeHeader, PanelConstraints.SPAN_2_COLUMNS)
        .label(reduceModeHeader, PanelConstraints.SPAN_2_COLUMNS).spacer(2).end()
        .spacer(2)
        .label(textResource.minimumColumnHeader(), PanelConstraints.CENTER)
        .label(textResource.maximumColumnHeader(), PanelConstraints.CENTER)
        .label(textResource.minimumColumnHeader(), PanelConstraints.CENTER)
        .label(textResource.maximumColumnHeader(), PanelConstraints.CENTER).end()

        .label(textResource.joint0Name())
        .label(maxPositionUnitLabel0)
        .component(minPositionNormalMode0)
        .component(maxPositionNormalMode0)
        .component(minPositionReducedMode0)
        .component(maxPositionReducedMode0)
        .label(tolerance1).end()
        .label(textResource.joint1Name())
        .label(maxPositionUnitLabel1)
        .component(minPositionNormalMode1)
        .component(maxPositionNormalMode1)
        .component(minPositionReducedMode1)
        .component(maxPositionReducedMode1)
        .label(tolerance2).end()
        .label(textResource.joint2Name())
        .label(maxPositionUnitLabel2)
        .component(minPositionNormalMode2)
        .component(maxPositionNormalMode2)
        .component(minPositionReducedMode2)
        .component(maxPositionReducedMode2)
        .label(tolerance3).end()
        .label(textResource.joint3Name())
        .label(maxPositionUnitLabel3)
        .component(minPositionNormalMode3)
        .component(maxPositionNormalMode3)
        .component(minPositionReducedMode3)
        .component(maxPositionReducedMode3)
        .label(tolerance4).end()
        .label(textResource.joint4Name())
        .label(maxPositionUnitLabel4)
        .component(minPositionNormalMode4)
        .component(maxPositionNormalMode4)
        .component(minPositionReducedMode4)
        .component(maxPositionReducedMode4)
        .label(tolerance5).end()
        .label(textResource.joint5Name())
        .label(maxPositionUnitLabel5)
        .component(minPositionNormalMode5)
        .component(maxPositionNormalMode5)
        .component(minPositionReducedMode5)
        .component(maxPositionReducedMode5)
        .label(tolerance6).end()

        .component(infiniteRevolutionForWrist3, PanelConstraints.INDENT, PanelConstraints.SPAN_5_COLUMNS);

    builder.setOnPanel(this);
    // Wraps the border the panel already has inside a card border titled with the joint position
    // range text.
    this.setBorder(new CompoundBorder(new CardBorder(textResource.safetyLimitsRangeJointPos()), this.getBorder()));
  }

  /**
   * Re-applies the reduced-field ghosting for all joints, then handles wrist 3. The checkbox is
   * hidden unless the tool allows infinite revolutions. If allowed and wrist 3 has position
   * limits, its fields follow the lock and the reduced-mode state and the box is unticked.
   * Otherwise all four wrist 3 fields are disabled, show the ±unlimited text, and the box is
   * ticked.
   */
  public void activate() {
    ghostReducedModeWhenReducedModeUnavailable();

    final int joint = JointType.WRIST3.getJointNumber();
    infiniteRevolutionForWrist3.setVisible(false);
    if (robotTool.isInfiniteRevolutionsWrist3Allowed()) {
      if (safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getWithPositionLimits(JointType.WRIST3)) {
        minNormalFields.get(joint).setEnabled(!safetyLock.isLocked());
        maxNormalFields.get(joint).setEnabled(!safetyLock.isLocked());
        minReducedFields.get(joint).setEnabled(!isReducedModeGhosted());
        maxReducedFields.get(joint).setEnabled(!isReducedModeGhosted());
        infiniteRevolutionForWrist3.setSelected(false);
      } else {
        minNormalFields.get(joint).setEnabled(false);
        maxNormalFields.get(joint).setEnabled(false);
        // Once the fields are bound, this text reaches the model through getJointRevolution: "-"
        // plus unlimited becomes Revolution(Integer.MIN_VALUE, 0.0), and "+" plus unlimited
        // becomes Integer.MAX_VALUE revolutions.
        minNormalFields.get(joint).setText("-" + textResource.unlimitedLimits());
        maxNormalFields.get(joint).setText("+" + textResource.unlimitedLimits());
        minReducedFields.get(joint).setEnabled(false);
        maxReducedFields.get(joint).setEnabled(false);
        minReducedFields.get(joint).setText("-" + textResource.unlimitedLimits());
        maxReducedFields.get(joint).setText("+" + textResource.unlimitedLimits());
        infiniteRevolutionForWrist3.setSelected(true);
      }
      infiniteRevolutionForWrist3.setVisible(true);
    }
  }

  /**
   * Writes a symmetric default range into the four wrist 3 fields:
   * ±WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT converted to degrees, rounded with
   * WHOLE_NUMBER_FORMAT, then formatted with it. Normal and reduced modes get the same values, and
   * when the fields are bound the text flows into the joint vectors.
   */
  public void defaultLimitsWrist3() {
    final String minNormal = PrimitiveUtils.WHOLE_NUMBER_FORMAT.format(PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
        DEG_CONVERTER.convertFrom(-JointConfigurationSettings.WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT)));
    final String maxNormal = PrimitiveUtils.WHOLE_NUMBER_FORMAT.format(PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
        DEG_CONVERTER.convertFrom(JointConfigurationSettings.WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT)));

    final String minReduced = PrimitiveUtils.WHOLE_NUMBER_FORMAT.format(PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
        DEG_CONVERTER.convertFrom(-JointConfigurationSettings.WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT)));
    final String maxReduced = PrimitiveUtils.WHOLE_NUMBER_FORMAT.format(PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
        DEG_CONVERTER.convertFrom(JointConfigurationSettings.WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT)));
    final int joint = JointType.WRIST3.getJointNumber();
    minNormalFields.get(joint).setText(minNormal);
    maxNormalFields.get(joint).setText(maxNormal);
    minReducedFields.get(joint).setText(minReduced);
    maxReducedFields.get(joint).setText(maxReduced);
  }

  /**
   * Nothing to release; the bindings made by bindFormValidation stay in place until it is called
   * again.
   */
  public void deactivate() {
  }

  /**
   * Forwards each field-edit event from massBindToQVector to whichever safety setup the lookup
   * service returns when the event arrives; if there is no setup, the event is dropped.
   */
  class ChangeListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
      final SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
      if (safetySetup != null) {
        safetySetup.fireEvent(evt);
      }
    }
  }
}
