/*
 * Declares, as one typed interface, the localized texts shown by the safety user interface. Each
 * text method carries a @Key annotation naming its resource entry, and the method returns the text
 * for that entry. Methods with parameters take the values that belong in the message, such as a
 * joint name, an angle, a limit or a unit, so callers pass raw numbers and unit labels rather than
 * building strings. The interface holds no state and needs no call order. Its one method without
 * @Key, contains, reports whether a key exists.
 */
package com.ur.safety;

import com.ur.lang.resources.Key;
import com.ur.monitor.model.JointType;
import com.ur.safety.toolorientation.externalapi.SphericalAngleCoordinates;

/**
 * Localized texts used by the safety user interface
 */
public interface SafetyTextResource
{

    /**
     * The four target-versus-joint-limit texts share one positional argument list: joint, angle,
     * unit. Only the method chosen decides between close-to and violates and between minimum and
     * maximum. The unit is a separate string, so the caller picks the unit label that matches the
     * angle it passes.
     */
    @Key("targetCloseToJointMaximumLimit")
    public String targetCloseToJointMaximumLimit(String joint, double angle, String unit);

    @Key("targetCloseToJointMinimumLimit")
    public String targetCloseToJointMinimumLimit(String joint, double angle, String unit);

    /**
     * The violation pair is declared minimum-first, while the close-to pair above is
     * maximum-first. Each method is bound to its own key, so declaration order has no effect on
     * callers.
     */
    @Key("targetViolatesJointMinimumLimit")
    public String targetViolatesJointMinimumLimit(String joint, double angle, String unit);

    @Key("targetViolatesJointMaximumLimit")
    public String targetViolatesJointMaximumLimit(String joint, double angle, String unit);

    /**
     * danger and alwaysMakeRiskAssessment take no arguments, so their texts vary only with the
     * active language.
     */
    @Key("danger")
    public String danger();

    @Key("alwaysMakeRiskAssessment")
    public String alwaysMakeRiskAssessment();

    @Key("SAFETY_label_force")
    public String safetyLabelForce();

    @Key("SAFETY_label_power")
    public String safetyLabelPower();

    @Key("SAFETY_label_speed")
    public String safetyLabelSpeed();

    @Key("SAFETY_label_momentum")
    public String safetyLabelMomentum();

    @Key("jointColumnHeader")
    public String jointColumnHeader();

    /**
     * The limit, range, maximum and minimum headers are separate no-argument keys, so each table
     * column label can be translated on its own.
     */
    @Key("SAFETY_header_limit")
    public String safetyHeaderLimit();

    @Key("rangeColumnHeader")
    public String rangeColumnHeader();

    @Key("maximumColumnHeader")
    public String maximumColumnHeader();

    @Key("minimumColumnHeader")
    public String minimumColumnHeader();

    /**
     * The column headers for normal and reduced mode are distinct from the plain normal() and
     * reduced() texts further down, which have their own keys.
     */
    @Key("normalModeColumnHeader")
    public String normalModeColumnHeader();

    @Key("reducedModeColumnHeader")
    public String reducedModeColumnHeader();

    @Key("faultMode")
    public String faultMode();

    @Key("violationMode")
    public String violationMode();

    @Key("factoryPresets")
    public String factoryPresets();

    @Key("SAFETY_PLACEHOLDER_FEATURE")
    public String safetyPlaceholderFeature();

    @Key("SAFETY_3D_View")
    public String safety3dView();

    @Key("SAFETY_Safety_Boundaries")
    public String safetySafetyBoundaries();

    @Key("SAFETY_Please_select_a_safety_boundary")
    public String safetyPleaseSelectASafetyBoundary();

    @Key("safetyBoundaryProperties")
    public String safetyBoundaryProperties();

    /**
     * safetyHeaderRestrictElbow and RestrictsElbow further down are two different keys despite
     * similar names, and each must match its resource entry as written.
     */
    @Key("safetyHeaderRestrictElbow")
    public String safetyHeaderRestrictElbow();

    @Key("properties")
    public String properties();

    @Key("limitProperties")
    public String limitProperties();

    @Key("toolProperties")
    public String toolProperties();

    @Key("SAFETY_Safety_Plane_Properties")
    public String safetySafetyPlaneProperties();

    @Key("SAFETY_Header_Name")
    public String safetyHeaderName();

    /**
     * nameLengthTooLong takes the length limit as an int, while nameLengthTooShort takes nothing,
     * so only the too-long text can carry a number, e.g. nameLengthTooLong(30).
     */
    @Key("nameLengthTooLong")
    public String nameLengthTooLong(int maxLength);

    @Key("nameLengthTooShort")
    public String nameLengthTooShort();

    @Key("SAFETY_Header_Copy_from")
    public String safetyHeaderCopyFrom();

    @Key("SAFETY_Header_Displacement")
    public String safetyHeaderDisplacement();

    @Key("SAFETY_Header_Deviation")
    public String safetyHeaderDeviation();

    @Key("SAFETY_Header_Output_Signal")
    public String safetyHeaderOutputSignal();

    @Key("SAFETY_Header_Input_Signal")
    public String safetyHeaderInputSignal();

    @Key("SAFETY_Header_Function")
    public String safetyHeaderFunction();

    @Key("SAFETY_Header_Restrictions")
    public String safetyHeaderRestrictions();

    @Key("updateFromFeature")
    public String updateFromFeature();

    @Key("tolerance")
    public String tolerance();

    /**
     * normal and reduced use lower-case keys. The upper-case NORMAL and REDUCED methods later are
     * different key strings and resolve independently.
     */
    @Key("normal")
    public String normal();

    @Key("reduced")
    public String reduced();

    @Key("power")
    public String power();

    @Key("momentum")
    public String momentum();

    @Key("stoppingTime")
    public String stoppingTime();

    @Key("stoppingDistance")
    public String stoppingDistance();

    @Key("tcpSpeed")
    public String tcpSpeed();

    @Key("tcpForce")
    public String tcpForce();

    @Key("elbowSpeed")
    public String elbowSpeed();

    @Key("elbowForce")
    public String elbowForce();

    @Key("updateChanges")
    public String updateChanges();

    @Key("RestrictsElbow")
    public String RestrictsElbow();

    @Key("leastRestricted")
    public String leastRestricted();

    @Key("mostRestricted")
    public String mostRestricted();

    @Key("toolPosition")
    public String toolPosition();

    @Key("toolPayload")
    public String toolPayload();

    @Key("copyFromTCP")
    public String copyFromTCP();

    @Key("editPosition")
    public String editPosition();

    @Key("editOrientation")
    public String editOrientation();

    @Key("radius")
    public String radius();

    /**
     * radiusWithMax is the parameterised counterpart of radius. It takes the upper bound as a
     * double and its unit as a string, e.g. radiusWithMax(2.5, "m"), so the label can show the
     * maximum beside the field.
     */
    @Key("radiusWithMax")
    public String radiusWithMax(double maxValue, String unit);

    @Key("tool")
    public String tool();

    @Key("origin")
    public String origin();

    @Key("custom")
    public String custom();

    @Key("defaultWorkpiece")
    public String defaultWorkpiece();

    @Key("center")
    public String center();

    /**
     * undefined (lower-case key) and Undefined (capitalised key, declared much later) are two
     * separate methods bound to two separate keys.
     */
    @Key("undefined")
    public String undefined();

    @Key("deleteLastResetsToDefault")
    public String deleteLastResetsToDefault();

    @Key("addWorkpiece")
    public String addWorkpiece();

    @Key("recoveryMode")
    public String recoveryMode();

    /**
     * This method name starts with a capital letter to mirror its key. Callers must use this exact
     * spelling.
     */
    @Key("SafetyMessage")
    public String SafetyMessage();

    @Key("SAFETY_MODE")
    public String safetyMode();

    @Key("safetyOrientationProperties")
    public String safetyOrientationProperties();

    @Key("safetyToolBoundary")
    public String safetyToolBoundary();

    @Key("securityStoped")
    public String securityStoped();

    /**
     * The three decimal-count range texts share the argument list (min, max, unit) and differ only
     * in key. The key name states the number of decimals, so the caller selects precision by
     * choosing which method to call.
     */
    @Key("minimumAndMaximumValuesTo3Decimals")
    public String minimumAndMaximumValuesTo3Decimals(double min, double max, String unit);

    @Key("minimumAndMaximumValuesTo2Decimals")
    public String minimumAndMaximumValuesTo2Decimals(double min, double max, String unit);

    @Key("minimumAndMaximumValuesTo1Decimals")
    public String minimumAndMaximumValuesTo1Decimals(double min, double max, String unit);

    /**
     * minimumAndMaximumValues has the same (min, max, unit) arguments as the three above, but its
     * key names no decimal count.
     */
    @Key("minimumAndMaximumValues")
    public String minimumAndMaximumValues(double min, double max, String unit);

    /**
     * The tolerance texts come in three sign forms (plus-minus, plus, minus). Each takes the
     * tolerance as a double followed by the unit string.
     */
    @Key("plusMinusTolerance")
    public String plusMinusTolerance(double tolerance, String unit);

    @Key("plusTolerance")
    public String plusTolerance(double tolerance, String unit);

    @Key("minusTolerance")
    public String minusTolerance(double tolerance, String unit);

    /**
     * This trio repeats the three sign forms under keys marked NoDecimals. The tolerance is still
     * passed as a double, so the key rather than the argument type carries the precision.
     */
    @Key("plusMinusToleranceNoDecimals")
    public String plusMinusToleranceNoDecimals(double tolerance, String unit);

    @Key("plusToleranceNoDecimals")
    public String plusToleranceNoDecimals(double tolerance, String unit);

    @Key("minusToleranceNoDecimals")
    public String minusToleranceNoDecimals(double tolerance, String unit);

    /**
     * Together with the two trios above, this trio makes nine tolerance methods, one for each
     * pairing of sign form with an unmarked, NoDecimals or OneDecimal key.
     */
    @Key("plusMinusToleranceOneDecimal")
    public String plusMinusToleranceOneDecimal(double tolerance, String unit);

    @Key("plusToleranceOneDecimal")
    public String plusToleranceOneDecimal(double tolerance, String unit);

    @Key("minusToleranceOneDecimal")
    public String minusToleranceOneDecimal(double tolerance, String unit);

    @Key("unlimitedLimits")
    public String unlimitedLimits();

    @Key("safetyCheck")
    public String safetyCheck();

    @Key("releaseProtectiveStop")
    public String releaseProtectiveStop();

    // Tabs
    @Key("SAFETY_TAB_LIMITS_BUBBLE_TITLE")
    public String safetyTabLimitsBubbleTitle();

    /**
     * Tab keys mix upper-case SAFETY_TAB_ names with camel-case names such as safetyTabRobotLimits
     * and safetyTabIO. Each method resolves only the exact key in its annotation, so a new tab
     * text must copy the resource's spelling.
     */
    @Key("SAFETY_TAB_JOINT_LIMITS")
    public String safetyTabJointLimits();

    @Key("SAFETY_TAB_GENERAL_LIMITS")
    public String safetyTabGeneralLimits();

    @Key("safetyTabRobotLimits")
    public String safetyTabRobotLimits();

    @Key("SAFETY_TAB_IO_SETUP")
    public String safetyTabIoSetup();

    @Key("safetyTabIO")
    public String safetyTabIO();

    @Key("SAFETY_TAB_PASSWORD")
    public String safetyTabPassword();

    @Key("SAFETY_TAB_BOUNDARIES")
    public String safetyTabBoundaries();

    @Key("safetyTabPlanes")
    public String safetyTabPlanes();

    @Key("SAFETY_TAB_MISC_SETUP")
    public String safetyTabMiscSetup();

    @Key("safetyTabHardware")
    public String safetyTabHardware();

    /**
     * The password texts here use SAFETY_PW_ keys, separate from safetyPassword and
     * incorrectSafetyPassword below, which use camel-case keys.
     */
    @Key("SAFETY_PW_Set_safety_password")
    public String safetyPwSetSafetyPassword();

    @Key("SAFETY_PW_description")
    public String safetyPwDescription();

    @Key("SAFETY_infinite_revolute_wrist3")
    public String safetyInfiniteRevoluteWrist3();

    @Key("safetyPassword")
    public String safetyPassword();

    @Key("incorrectSafetyPassword")
    public String incorrectSafetyPassword();

    /**
     * These three validation texts take no arguments, so they cannot show the offending value. The
     * parameterised texts such as valueOutOfRange are the ones that carry numbers.
     */
    @Key("valueIsHigherInReducedThanNormal")
    public String valueIsHigherInReducedThanNormal();

    @Key("valueMustBeEqualOrAboveReducedValue")
    public String valueMustBeEqualOrAboveReducedValue();

    @Key("valueMustBeEqualOrBelowNormalValue")
    public String valueMustBeEqualOrBelowNormalValue();

    /**
     * Arguments are positional: maximum, unit, requested payload. Passing the two doubles the
     * other way round still compiles, but puts the requested value in the maximum's place, e.g.
     * payloadViolatesSafetyRange(5.0, "kg", 6.2).
     */
    @Key("payloadViolatesSafetyRange")
    public String payloadViolatesSafetyRange(double max, String unit, double requestedPayload);

    @Key("valueOutsideOfRange")
    public String valueOutsideOfRange();

    /**
     * The parameter type is Enum<SphericalAngleCoordinates>, so only constants of that enum are
     * accepted where a coordinate label is needed.
     */
    @Key("sphericalAngleLabel")
    public String sphericalAngleLabel(Enum<SphericalAngleCoordinates> coordinate);

    /**
     * INCLINATION and AZIMUTH are no-argument texts with upper-case keys. The clarification texts
     * for the same words, further down, use different camel-case keys.
     */
    @Key("INCLINATION")
    public String INCLINATION();

    @Key("AZIMUTH")
    public String AZIMUTH();

    @Key("NoPlanesDefined")
    public String NoPlanesDefined();

    @Key("NoToolDirectionLimitDefined")
    public String NoToolDirectionLimitDefined();

    @Key("Direction")
    public String Direction();

    @Key("MaximumDeviation")
    public String MaximumDeviation();

    @Key("vectorInBaseCoordinates")
    public String vectorInBaseCoordinates();

    @Key("Property")
    public String Property();

    @Key("Clarification")
    public String Clarification();

    @Key("deviationClarification")
    public String deviationClarification();

    @Key("restrictionsClarification")
    public String restrictionsClarification();

    @Key("inclinationClarification")
    public String inclinationClarification();

    @Key("azimuthClarification")
    public String azimuthClarification();

    @Key("euromap67NotSupported")
    public String euromap67NotSupported();

    @Key("toolForce")
    public String toolForce();

    @Key("toolSpeed")
    public String toolSpeed();

    @Key("safetyPlanes")
    public String safetyPlanes();

    @Key("toolOrientationLimit")
    public String toolOrientationLimit();

    @Key("addPlane")
    public String addPlane();

    /**
     * Like sphericalAngleLabel, this takes an enum value, here of SafetyLimitMode from this
     * package. The five upper-case methods that follow are declared as separate keys of their own.
     */
    @Key("safetyLimitMode")
    public String safetyLimitMode(Enum<SafetyLimitMode> mode);

    /**
     * DISABLED, NORMAL, REDUCED, BOTH and TRIGGER take no arguments. Their key strings differ from
     * the camel-case safetyMode texts further down.
     */
    @Key("DISABLED")
    public String DISABLED();

    @Key("NORMAL")
    public String NORMAL();

    @Key("REDUCED")
    public String REDUCED();

    @Key("BOTH")
    public String BOTH();

    @Key("TRIGGER")
    public String TRIGGER();

    @Key("crcMismatchManual")
    public String crcMismatchManual();

    @Key("crcMismatchAutomatic")
    public String crcMismatchAutomatic();

    /**
     * Takes the plane number as an int so a default name can be produced per plane, e.g.
     * safetyPlaneDefaultName(3).
     */
    @Key("safetyPlaneDefaultName")
    public String safetyPlaneDefaultName(int planeNumber);

    @Key("moveRobotOutOfRestrictionZone")
    public String moveRobotOutOfRestrictionZone();

    @Key("safetySettingsChangedToolTip")
    public String safetySettingsChangedToolTip();

    @Key("syncSafeHomeButton")
    public String syncSafeHomeButton();

    @Key("homePositionNotSetTooltip")
    public String homePositionNotSetTooltip();

    @Key("safeHomeDeleteDescription")
    public String safeHomeDeleteDescription();

    @Key("syncSafeHomeWarning")
    public String syncSafeHomeWarning();

    // Joint modes
    @Key("JOINT_BOOTING_MODE")
    public String jointBootingMode();

    /**
     * This group of joint mode texts, starting with jointBootingMode, holds thirteen no-argument
     * methods, all keyed with a JOINT_ prefix. The keys of jointInitializationMode and
     * jointMotorInitialisationMode are spelled differently, and each must match its resource entry
     * as written.
     */
    @Key("JOINT_BACKDRIVE_MODE")
    public String jointBackdriveMode();

    @Key("JOINT_BOOTLOADER_MODE")
    public String jointBootloaderMode();

    @Key("JOINT_CALIBRATION_MODE")
    public String jointCalibrationMode();

    @Key("JOINT_PART_D_CALIBRATION_ERROR_MODE")
    public String jointPartDCalibrationErrorMode();

    @Key("JOINT_FAULT_MODE")
    public String jointFaultMode();

    @Key("JOINT_IDLE_MODE")
    public String jointIdleMode();

    @Key("JOINT_INITIALIZATION_MODE")
    public String jointInitializationMode();

    @Key("JOINT_MODE_UNKNOWN")
    public String jointModeUnknown();

    @Key("JOINT_MOTOR_INITIALISATION_MODE")
    public String jointMotorInitialisationMode();

    @Key("JOINT_NOT_RESPONDING_MODE")
    public String jointNotRespondingMode();

    @Key("JOINT_POWER_OFF_MODE")
    public String jointPowerOffMode();

    @Key("JOINT_RUNNING_MODE")
    public String jointRunningMode();

    // Default names of joints
    @Key("Joint_0_name")
    public String joint0Name();

    /**
     * Seven fixed joint-name methods cover Joint_0_name through Joint_6_name, one method per
     * index. A caller holding an index must select the method itself.
     */
    @Key("Joint_1_name")
    public String joint1Name();

    @Key("Joint_2_name")
    public String joint2Name();

    @Key("Joint_3_name")
    public String joint3Name();

    @Key("Joint_4_name")
    public String joint4Name();

    @Key("Joint_5_name")
    public String joint5Name();

    @Key("Joint_6_name")
    public String joint6Name();

    /**
     * joint takes an Enum<JointType>, giving an enum-driven alternative to the seven fixed
     * joint-name methods above.
     */
    @Key("joint")
    public String joint(Enum<JointType> jointType);

    // Yes/No/Enabled/Disabled
    @Key("Yes")
    public String Yes();

    @Key("No")
    public String No();

    /**
     * Enabled and Disabled are keys distinct from DISABLED and safetyModeDisabled, even though the
     * words overlap.
     */
    @Key("Enabled")
    public String Enabled();

    @Key("Disabled")
    public String Disabled();

    @Key("maxSpeed")
    public String maxSpeed();

    @Key("position")
    public String position();

    @Key("Joint_Position")
    public String jointPosition();
    
	/**
	 * selectSafetyMode and selectSafetyLimitsMode, declared later, are separate keys for separate
	 * prompts.
	 */
	@Key("selectSafetyMode")
    public String selectSafetyMode();

    @Key("Value")
    public String Value();

    @Key("Undefined")
    public String Undefined();

    /**
     * The singular minimumAndMaximumValue takes longs and has its own key, while the plural
     * minimumAndMaximumValues takes doubles. Passing longs to the plural one still compiles
     * through widening, so choose by key, not by argument type.
     */
    @Key("minimumAndMaximumValue")
    public String minimumAndMaximumValue(long min, long max, String unit);

    /**
     * The argument order is maximum, unit, requested, as in payloadViolatesSafetyRange, but with
     * long values, e.g. wholeNumberOutOfRange(10, "s", 12).
     */
    @Key("wholeNumberOutOfRange")
    public String wholeNumberOutOfRange(long max, String unit, long requested);

    /**
     * maximumNumericValue shows only an upper bound and its unit, with no lower bound argument.
     */
    @Key("maximumNumericValue")
    public String maximumNumericValue(double max, String unit);

    /**
     * This dialog uses four keys with one shared prefix and Title, Explanation, Action and Cancel
     * suffixes. Several dialogs below follow the same suffix pattern.
     */
    @Key("confirmConvertSafetyToG5Title")
    public String confirmConvertSafetyToG5Title();

    @Key("confirmConvertSafetyToG5Explanation")
    public String confirmConvertSafetyToG5Explanation();

    @Key("confirmConvertSafetyToG5Action")
    public String confirmConvertSafetyToG5Action();

    @Key("confirmConvertSafetyToG5Cancel")
    public String confirmConvertSafetyToG5Cancel();

    /**
     * Four comparison texts cover larger or smaller against normal or reduced mode. None take
     * arguments, so the message names no value.
     */
    @Key("valueIsLargerThanInNormalMode")
    public String valueIsLargerThanInNormalMode();

    @Key("valueIsSmallerThanInNormalMode")
    public String valueIsSmallerThanInNormalMode();

    @Key("valueIsLargerThanInReducedMode")
    public String valueIsLargerThanInReducedMode();

    @Key("valueIsSmallerThanInReducedMode")
    public String valueIsSmallerThanInReducedMode();

    /**
     * These bound texts take no arguments, unlike maximumNumericValue and valueOutOfRange, which
     * embed the limit.
     */
    @Key("valueCannotBeGreaterThanMaximum")
    public String valueCannotBeGreaterThanMaximum();

    @Key("valueCannotBeLessThanMinimum")
    public String valueCannotBeLessThanMinimum();

    @Key("Position")
    public String Position();

    @Key("Robot")
    public String Robot();

    /**
     * The four preset labels (fullSpeed, default, lowSpeed, verySafe) are independent keys. No
     * shown code links them to factoryPresets.
     */
    @Key("fullSpeedLabel")
    public String fullSpeedLabel();

    @Key("defaultLabel")
    public String defaultLabel();

    @Key("lowSpeedLabel")
    public String lowSpeedLabel();

    @Key("verySafeLabel")
    public String verySafeLabel();

    @Key("unassigned")
    public String unassigned();

    @Key("emergencyStop")
    public String emergencyStop();

    @Key("reducedMode")
    public String reducedMode();

    @Key("notReducedMode")
    public String notReducedMode();

    @Key("safeGuardReset")
    public String safeGuardReset();

    @Key("operationalModeInput")
    public String operationalModeInput();

    @Key("threePositionEnablingInput")
    public String threePositionEnablingInput();

    @Key("automaticModeSafeguardStopResetInput")
    public String automaticModeSafeguardStopResetInput();

    @Key("automaticModeSafeguardStopInput")
    public String automaticModeSafeguardStopInput();

    @Key("SAFETY_limits_max_joint_speed")
    public String safetyLimitsMaxJointSpeed();

    @Key("SAFETY_limits_range_joint_pos")
    public String safetyLimitsRangeJointPos();

    @Key("SAFETY_limits_explain_joint_limits")
    public String safetyLimitsExplainJointLimits();

    @Key("SAFETY_limits_explain_general_limits")
    public String safetyLimitsExplainGeneralLimits();
    
    @Key("selectSafetyLimitsMode")
    public String selectSafetyLimitsMode();

    @Key("safeHome")
    public String safeHome();

    @Key("safeHomeNotSet")
    public String safeHomeNotSet();

    @Key("safetyTabToolPosition")
    public String safetyTabToolPosition();

    @Key("SAFETY_TAB_TOOL_ORIENTATION")
    public String safetyTabToolOrientation();

    @Key("safetyTabToolDirection")
    public String safetyTabToolDirection();

    @Key("Euromap")
    public String Euromap();

    @Key("SafetySys")
    public String SafetySys();

    @Key("TeachPendant")
    public String TeachPendant();

    @Key("Joint_Speed")
    public String jointSpeed();

    /**
     * teachPendant and TeachPendant above have keys that differ only by case. Both exist, and each
     * resolves on its own.
     */
    @Key("teachPendant")
    public String teachPendant();

    @Key("infoInConfirmationDialogOfIOs")
    public String infoInConfirmationDialogOfIOs();

    @Key("robotNotStopping")
    public String robotNotStopping();

    @Key("robotMoving")
    public String robotMoving();

    @Key("safeguardStop")
    public String safeguardStop();

    @Key("systemEmergencyStop")
    public String systemEmergencyStop();

    @Key("Inputs")
    public String Inputs();

    @Key("Outputs")
    public String Outputs();

    /**
     * Euromap67 here and euromap67 further down likewise have keys that differ only in the first
     * letter's case.
     */
    @Key("Euromap67")
    public String Euromap67();

    @Key("TpThreePositionSwitch")
    public String TpThreePositionSwitch();

    @Key("RobotEmergencyStop")
    public String RobotEmergencyStop();

    @Key("SystemEmergencyStop")
    public String SystemEmergencyStop();

    /**
     * The safetyMode texts here are thirteen no-argument methods with camel-case keys. They are
     * separate from safetyMode(), which is keyed SAFETY_MODE.
     */
    @Key("safetyModeDisabled")
    public String safetyModeDisabled();

    @Key("safetyModeNormal")
    public String safetyModeNormal();

    @Key("safetyModeReduced")
    public String safetyModeReduced();

    @Key("safetyModeBoth")
    public String safetyModeBoth();

    @Key("safetyModeSafeguardStop")
    public String safetyModeSafeguardStop();

    @Key("safetyModeProtectiveStop")
    public String safetyModeProtectiveStop();

    @Key("safetyModeSystemEmergencyStop")
    public String safetyModeSystemEmergencyStop();

    @Key("safetyModeRobotEmergencyStop")
    public String safetyModeRobotEmergencyStop();

    @Key("safetyModeViolation")
    public String safetyModeViolation();

    @Key("safetyModeFault")
    public String safetyModeFault();

    @Key("safetyModeRecovery")
    public String safetyModeRecovery();

    @Key("safetyModeImmiEmergencyStop")
    public String safetyModeImmiEmergencyStop();

    @Key("safetyModeImmiSafeguardStop")
    public String safetyModeImmiSafeguardStop();

    /**
     * The order here is min, unit, max, with the unit between the two bounds, unlike the range
     * texts that put the unit last, e.g. valueOutOfRange(0.0, "kg", 5.0).
     */
    @Key("valueOutOfRange")
    public String valueOutOfRange(double min, String unit, double max);

    @Key("advancedSettings")
    public String advancedSettings();

    @Key("basicSettings")
    public String basicSettings();

    @Key("safetySummaryExplanation")
    public String safetySummaryExplanation();

    @Key("safetyProcessorA")
    public String safetyProcessorA();

    @Key("safetyProcessorB")
    public String safetyProcessorB();

    /**
     * Takes the version as an int so the number can appear in the message.
     */
    @Key("safetyVersionOlderThanVersionSupportingVersionReporting")
    public String safetyVersionOlderThanVersionSupportingVersionReporting(int version);

    @Key("teachPendantAndEuromap67Label")
    public String teachPendantAndEuromap67Label();

    @Key("teachPendantAndEuromap67Description")
    public String teachPendantAndEuromap67Description();

    @Key("ApplyAndRestart")
    public String ApplyAndRestart();

    /**
     * useTP3PE, allowManualHighSpeed and the three-position texts are plain labels without
     * arguments.
     */
    @Key("useTP3PE")
    public String useTP3PE();

    @Key("allowManualHighSpeed")
    public String allowManualHighSpeed();

    @Key("threePosition")
    public String threePosition();

    @Key("standard")
    public String standard();

    @Key("threePositionEnabled")
    public String threePositionEnabled();

    /**
     * This dialog has Title, Explanation and Action keys but no Cancel key, unlike the four-part
     * dialogs around it.
     */
    @Key("confirmCustomizedSafetyLimitsWillBeLostTitle")
    public String confirmCustomizedSafetyLimitsWillBeLostTitle();

    @Key("confirmCustomizedSafetyLimitsWillBeLostExplanation")
    public String confirmCustomizedSafetyLimitsWillBeLostExplanation();

    @Key("confirmCustomizedSafetyLimitsWillBeLostAction")
    public String confirmCustomizedSafetyLimitsWillBeLostAction();

    @Key("Info")
    public String Info();

    @Key("Warning")
    public String Warning();

    @Key("SafeguardResetDisabledWarning")
    public String SafeguardResetDisabledWarning();

    @Key("targetCloseToSafetyBoundary")
    public String targetCloseToSafetyBoundary();

    @Key("targetViolatesSafetyBoundary")
    public String targetViolatesSafetyBoundary();

    @Key("warningSafetyLimitsCannotBeChangedTitle")
    public String warningSafetyLimitsCannotBeChangedTitle();

    @Key("warningSafetyLimitsCannotBeChangedExplanation")
    public String warningSafetyLimitsCannotBeChangedExplanation();

    /**
     * Takes a duration in milliseconds as a long plus a free-form hint string from the caller,
     * e.g. intervalToSmall(50, hint).
     */
    @Key("intervalToSmall")
    public String intervalToSmall(long millis, String hint);

    @Key("ModeSelectorWithout3PositionEnablingInputError")
    public String ModeSelectorWithout3PositionEnablingInputError();

    @Key("automaticModeSafeguardWithout3PEError")
    public String automaticModeSafeguardWithout3PEError();

    @Key("lock")
    public String lock();

    @Key("unlock")
    public String unlock();

    @Key("errorsInSafetySetup")
    public String errorsInSafetySetup();

    /**
     * The resolve-errors dialog uses the full Title, Explanation, Action and Cancel set.
     */
    @Key("confirmResolveSafetyErrorsTitle")
    public String confirmResolveSafetyErrorsTitle();

    @Key("confirmResolveSafetyErrorsExplanation")
    public String confirmResolveSafetyErrorsExplanation();

    @Key("confirmResolveSafetyErrorsAction")
    public String confirmResolveSafetyErrorsAction();

    @Key("confirmResolveSafetyErrorsCancel")
    public String confirmResolveSafetyErrorsCancel();

    /**
     * The Revert and Cancel apply dialogs both have all four suffixes. Their keys differ only in
     * the word after "Or", so they must not be swapped when one dialog is edited.
     */
    @Key("confirmApplySafetySettingsOrRevertTitle")
    public String confirmApplySafetySettingsOrRevertTitle();

    @Key("confirmApplySafetySettingsOrRevertExplanation")
    public String confirmApplySafetySettingsOrRevertExplanation();

    @Key("confirmApplySafetySettingsOrRevertAction")
    public String confirmApplySafetySettingsOrRevertAction();

    @Key("confirmApplySafetySettingsOrRevertCancel")
    public String confirmApplySafetySettingsOrRevertCancel();

    @Key("confirmApplySafetySettingsOrCancelTitle")
    public String confirmApplySafetySettingsOrCancelTitle();

    @Key("confirmApplySafetySettingsOrCancelExplanation")
    public String confirmApplySafetySettingsOrCancelExplanation();

    @Key("confirmApplySafetySettingsOrCancelAction")
    public String confirmApplySafetySettingsOrCancelAction();

    @Key("confirmApplySafetySettingsOrCancelCancel")
    public String confirmApplySafetySettingsOrCancelCancel();

    @Key("errorInSafetySetupTitle")
    public String errorInSafetySetupTitle();

    @Key("errorInSafetySetupExplanation")
    public String errorInSafetySetupExplanation();

    /**
     * OK, Cancel, Close and None are general button and choice texts with capitalised keys.
     */
    @Key("OK")
    public String OK();

    @Key("Cancel")
    public String Cancel();

    @Key("Close")
    public String Close();

    @Key("None")
    public String None();

    /**
     * Two password-required texts exist, one plain and one with a G5 suffix. The caller selects
     * which one to show.
     */
    @Key("SAFETY_PASSWORD_MUST_BE_SET")
    public String safetyPasswordMustBeSet();

    @Key("SAFETY_PASSWORD_MUST_BE_SET_G5")
    public String safetyPasswordMustBeSetG5();

    @Key("safetySetupFailedTitle")
    public String safetySetupFailedTitle();

    @Key("safetySetupFailedExplanation")
    public String safetySetupFailedExplanation();

    @Key("safetySetupFailedSuggestion")
    public String safetySetupFailedSuggestion();

    @Key("AutomaticModeSafeguardStopWarning")
    public String AutomaticModeSafeguardStopWarning();

    @Key("ChecksumChangedForInstallationTitle")
    public String ChecksumChangedForInstallationTitle();

    @Key("ChecksumChangedForInstallationText")
    public String ChecksumChangedForInstallationText();

    @Key("RobotDoesNotSupport3PositionSwitchTitle")
    public String RobotDoesNotSupport3PositionSwitchTitle();

    @Key("RobotDoesNotSupport3PositionSwitchText")
    public String RobotDoesNotSupport3PositionSwitchText();

    @Key("AutomaticModeSafeguardResetWarning")
    public String AutomaticModeSafeguardResetWarning();
    
    /**
     * The method name is an all-lower-case form of its mixed-case key. Callers use the method
     * name, and the key stays exactly as annotated.
     */
    @Key("AutomaticModeSafeguardStopReset_automaticallyAdded")
    public String automaticmodesafeguardstopresetAutomaticallyadded();

    /**
     * minValue comes first and the unit string second. The parameter is named g5Unit but is passed
     * like any other unit string.
     */
    @Key("Payload_minimum_value")
    public String payloadMinimumValue(double minValue, String g5Unit);

    @Key("errorChecksumFailedWhenLoadingSafetySettingsTitle")
    public String errorChecksumFailedWhenLoadingSafetySettingsTitle();

    @Key("errorChecksumFailedWhenLoadingSafetySettingsExplanation")
    public String errorChecksumFailedWhenLoadingSafetySettingsExplanation();

    @Key("infoInConfirmationDialogOfBoundaries")
    public String infoInConfirmationDialogOfBoundaries();

    @Key("infoInConfirmationDialogOfToolBoundaries")
    public String infoInConfirmationDialogOfToolBoundaries();

    /**
     * This dialog has Title, Action and Cancel keys but no Explanation key.
     */
    @Key("confirmChangesToTheSettingsTitle")
    public String confirmChangesToTheSettingsTitle();

    @Key("confirmChangesToTheSettingsAction")
    public String confirmChangesToTheSettingsAction();

    @Key("confirmChangesToTheSettingsCancel")
    public String confirmChangesToTheSettingsCancel();

    @Key("applyingSafetySettingsToController")
    public String applyingSafetySettingsToController();

    @Key("IMMI")
    public String IMMI();

    @Key("injectionMoldingMachineInterface")
    public String injectionMoldingMachineInterface();

    @Key("euromap67")
    public String euromap67();

    @Key("euromap12")
    public String euromap12();

    @Key("spiAn116")
    public String spiAn116();

    @Key("spiAn146")
    public String spiAn146();

    @Key("ossd")
    public String ossd();

    @Key("Apply_settings")
    public String applySettings();
    
    /**
     * Checks if a key exists in the language resources
     * @param key the text key to look up
     * @return true if the key exists
     */
	public abstract boolean contains(String key);


}
