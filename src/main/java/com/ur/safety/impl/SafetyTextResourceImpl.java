/*
 * Supplies the localized text of the safety screens by reading keys from one ResourceBundle that
 * the constructor loads for a chosen locale. Plain getters return the entry stored under a fixed
 * key. Parameterized ones fetch a template and fill its {name} or {name:type:pattern} placeholders
 * with String.replaceAll, formatting doubles with a new DecimalFormat on each call. A few methods
 * make a second lookup, either by an enum constant's name or by a {@key} reference, and splice
 * that entry in. Each lookup is wrapped so that any exception returns the key between exclamation
 * marks instead of propagating.
 */
package com.ur.safety.impl;

import com.ur.i18n.impl.TextResourceImpl;
import com.ur.lang.resources.LocaleProvider;
import com.ur.lang.resources.UTF8Control;
import com.ur.monitor.model.JointType;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.toolorientation.externalapi.SphericalAngleCoordinates;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.inject.Inject;

/**
 * Every getter below reads only the resource field and local values, so the text it returns
 * depends solely on the bundle chosen in the constructor. Number formatting instead follows the
 * JVM default format locale. Getters whose keys differ only in letter case, such as normal() and
 * NORMAL(), read separate entries, because bundle keys are case sensitive.
 */
public class SafetyTextResourceImpl extends TextResourceImpl implements SafetyTextResource {

    // Bundle base name taken from the build-time resource path, relative to "resources/"
    private final String fileName = "/home/docker/com.ur.safety/src/main/resources/i18n/translations"
            .substring("/home/docker/com.ur.safety/src/main/resources/i18n/translations".lastIndexOf("resources/") + "resources/".length());
    /**
     * Assigned once, in the locale constructor, and read by every getter; no shown code reassigns
     * it. getBundle throws rather than returning null when no bundle is found, so an instance that
     * finished construction always holds a loaded bundle here.
     */
    private ResourceBundle resource;


    /**
     * Marked for dependency injection, so an injector builds instances through this constructor.
     * The LocaleProvider is asked for its locale exactly once, here. A later change of the
     * provider's locale does not reach an existing instance, because its bundle is fixed at
     * construction.
     */
    @Inject
    public SafetyTextResourceImpl(LocaleProvider localeProvider) {
        this(localeProvider.getLocale());
    }
    
	/**
	 * Lets callers pick a locale directly, without an injector. Java requires super(locale) to run
	 * first. Instance field initializers, including fileName, run right after super returns and
	 * before the next statement, so fileName is already set when getBundle receives it.
	 */
	public SafetyTextResourceImpl(Locale locale){
        super(locale);
		// Worked example for the base name: lastIndexOf finds the final "resources/" in the path
		// literal, and adding its length of 10 skips past it, so fileName becomes
		// "i18n/translations". UTF8Control is passed as the ResourceBundle.Control that governs
		// how candidate bundles are located and read. If no bundle can be loaded,
		// MissingResourceException leaves this constructor uncaught, unlike the getters, which
		// swallow every lookup error.
		this.resource = ResourceBundle.getBundle(fileName,locale,new UTF8Control());
	}

	/**
	 * Template methods follow one sequence: fetch the template by key, replace each placeholder in
	 * turn, then return. Worked example: a template "{jointName} at {angleDegrees:double:##0.0}
	 * {units}" called with ("Base", 179.96, "deg") becomes "Base at 180.0 deg". An exception at
	 * any step discards the partial result, and the marker is returned instead.
	 */
	@Override
	public String targetCloseToJointMaximumLimit( String jointName, double angleDegrees, String units) {
	    try {
			// A missing key raises MissingResourceException, and a non-string value under the key
			// raises ClassCastException. Both land in the catch below, so the caller receives
			// "!targetCloseToJointMaximumLimit!" rather than an exception.
			String result = resource.getString( "targetCloseToJointMaximumLimit");
			// Both arguments of replaceAll are regular expressions, so the braces are escaped to
			// match literally. The replacement is not taken literally either: a '$' or backslash
			// in jointName is read as a group reference or an escape, and an invalid one throws,
			// which the catch turns into the marker. A null jointName becomes the text "null"
			// through the string concatenation.
			result = result.replaceAll("\\{jointName\\}", ""+ jointName);

			// Because a new DecimalFormat is built on each call, no formatter state is shared
			// between calls or threads. It uses the JVM default format locale, not the bundle's
			// locale, so the decimal separator may not match the translation's language. Rounding
			// is half-even: 2.25 gives "2.2" and 2.75 gives "2.8". The pattern has no grouping, so
			// 1234.5 prints as "1234.5", and 0.04 prints as "0.0".
			String angleDegreesformatted = new DecimalFormat("##0.0").format(angleDegrees);
			// The template must spell the placeholder with the exact pattern text "##0.0". A
			// template that writes it differently, or leaves it out, keeps that part unchanged,
			// because replaceAll finds no match and does not fail. Every occurrence is replaced,
			// so the angle may appear more than once.
			result = result.replaceAll("\\{angleDegrees\\:double\\:##0.0\\}", ""+ angleDegreesformatted);
			// Each replacement scans the result of the previous steps, so text inserted earlier is
			// searched again. For example, a jointName of "{units}" would itself be replaced by
			// the units argument at this step.
			result = result.replaceAll("\\{units\\}", ""+ units);
			return result;
		} catch (Exception e) {}
		// The marker is built from the bundle key, not the method name. For methods such as
		// safetyLabelForce, which reads "SAFETY_label_force", the two differ.
		return "!targetCloseToJointMaximumLimit!";
	}

	/**
	 * Same steps and placeholder names as the maximum variant; only the key differs. Placeholders
	 * are matched by name, so a translation may put them in any order. Only the argument order of
	 * the Java signature is fixed.
	 */
	@Override
	public String targetCloseToJointMinimumLimit( String jointName, double angleDegrees, String units) {
	    try {
			String result = resource.getString( "targetCloseToJointMinimumLimit");
			result = result.replaceAll("\\{jointName\\}", ""+ jointName);

			String angleDegreesformatted = new DecimalFormat("##0.0").format(angleDegrees);
			result = result.replaceAll("\\{angleDegrees\\:double\\:##0.0\\}", ""+ angleDegreesformatted);
			result = result.replaceAll("\\{units\\}", ""+ units);
			return result;
		} catch (Exception e) {}
		return "!targetCloseToJointMinimumLimit!";
	}

	/**
	 * The violation messages reuse the close-to-limit placeholders. A negative angle keeps its
	 * sign through DecimalFormat, so -361.04 prints as "-361.0".
	 */
	@Override
	public String targetViolatesJointMinimumLimit( String jointName, double angleDegrees, String units) {
	    try {
			String result = resource.getString( "targetViolatesJointMinimumLimit");
			result = result.replaceAll("\\{jointName\\}", ""+ jointName);

			String angleDegreesformatted = new DecimalFormat("##0.0").format(angleDegrees);
			result = result.replaceAll("\\{angleDegrees\\:double\\:##0.0\\}", ""+ angleDegreesformatted);
			result = result.replaceAll("\\{units\\}", ""+ units);
			return result;
		} catch (Exception e) {}
		return "!targetViolatesJointMinimumLimit!";
	}

	/**
	 * Completes the four joint-limit messages, covering minimum and maximum in a close form and a
	 * violating form. All four format the angle with "##0.0" and replace {units} last.
	 */
	@Override
	public String targetViolatesJointMaximumLimit( String jointName, double angleDegrees, String units) {
	    try {
			String result = resource.getString( "targetViolatesJointMaximumLimit");
			result = result.replaceAll("\\{jointName\\}", ""+ jointName);

			String angleDegreesformatted = new DecimalFormat("##0.0").format(angleDegrees);
			result = result.replaceAll("\\{angleDegrees\\:double\\:##0.0\\}", ""+ angleDegreesformatted);
			result = result.replaceAll("\\{units\\}", ""+ units);
			return result;
		} catch (Exception e) {}
		return "!targetViolatesJointMaximumLimit!";
	}

	/**
	 * The simplest form, used by most methods below: one getString call whose result is returned
	 * as stored. Any placeholder text inside such an entry therefore reaches the caller
	 * unreplaced. getString also searches the parent bundles that getBundle attached before it
	 * throws MissingResourceException.
	 */
	@Override
	public String danger() {
	    try { return resource.getString( "danger"); } catch (Exception e) {}
		return "!danger!";
	}

	@Override
	public String alwaysMakeRiskAssessment() {
	    try { return resource.getString( "alwaysMakeRiskAssessment"); } catch (Exception e) {}
		return "!alwaysMakeRiskAssessment!";
	}

	/**
	 * The key and the method name are independent: this method reads "SAFETY_label_force".
	 * Renaming the method leaves the lookup intact, but any change to the key string must be
	 * matched in every bundle file.
	 */
	@Override
	public String safetyLabelForce() {
	    try { return resource.getString( "SAFETY_label_force"); } catch (Exception e) {}
		return "!SAFETY_label_force!";
	}

	@Override
	public String safetyLabelPower() {
	    try { return resource.getString( "SAFETY_label_power"); } catch (Exception e) {}
		return "!SAFETY_label_power!";
	}

	@Override
	public String safetyLabelSpeed() {
	    try { return resource.getString( "SAFETY_label_speed"); } catch (Exception e) {}
		return "!SAFETY_label_speed!";
	}

	/**
	 * The four labels for force, power, speed and momentum use the "SAFETY_label_" prefix. The
	 * later power() and momentum() methods read the unprefixed keys "power" and "momentum", which
	 * are separate entries and may hold different text.
	 */
	@Override
	public String safetyLabelMomentum() {
	    try { return resource.getString( "SAFETY_label_momentum"); } catch (Exception e) {}
		return "!SAFETY_label_momentum!";
	}

	@Override
	public String jointColumnHeader() {
	    try { return resource.getString( "jointColumnHeader"); } catch (Exception e) {}
		return "!jointColumnHeader!";
	}

	@Override
	public String safetyHeaderLimit() {
	    try { return resource.getString( "SAFETY_header_limit"); } catch (Exception e) {}
		return "!SAFETY_header_limit!";
	}

	@Override
	public String rangeColumnHeader() {
	    try { return resource.getString( "rangeColumnHeader"); } catch (Exception e) {}
		return "!rangeColumnHeader!";
	}

	@Override
	public String maximumColumnHeader() {
	    try { return resource.getString( "maximumColumnHeader"); } catch (Exception e) {}
		return "!maximumColumnHeader!";
	}

	@Override
	public String minimumColumnHeader() {
	    try { return resource.getString( "minimumColumnHeader"); } catch (Exception e) {}
		return "!minimumColumnHeader!";
	}

	/**
	 * normalModeColumnHeader and reducedModeColumnHeader read their own keys. These are distinct
	 * from the keys read by normal(), reduced(), NORMAL(), REDUCED(), safetyModeNormal() and
	 * safetyModeReduced(), so each label can be translated separately.
	 */
	@Override
	public String normalModeColumnHeader() {
	    try { return resource.getString( "normalModeColumnHeader"); } catch (Exception e) {}
		return "!normalModeColumnHeader!";
	}

	@Override
	public String reducedModeColumnHeader() {
	    try { return resource.getString( "reducedModeColumnHeader"); } catch (Exception e) {}
		return "!reducedModeColumnHeader!";
	}

	/**
	 * faultMode and violationMode read unprefixed keys. safetyModeFault() and
	 * safetyModeViolation() further down read "safetyModeFault" and "safetyModeViolation", which
	 * are separate entries.
	 */
	@Override
	public String faultMode() {
	    try { return resource.getString( "faultMode"); } catch (Exception e) {}
		return "!faultMode!";
	}

	@Override
	public String violationMode() {
	    try { return resource.getString( "violationMode"); } catch (Exception e) {}
		return "!violationMode!";
	}

	@Override
	public String factoryPresets() {
	    try { return resource.getString( "factoryPresets"); } catch (Exception e) {}
		return "!factoryPresets!";
	}

	@Override
	public String safetyPlaceholderFeature() {
	    try { return resource.getString( "SAFETY_PLACEHOLDER_FEATURE"); } catch (Exception e) {}
		return "!SAFETY_PLACEHOLDER_FEATURE!";
	}

	@Override
	public String safety3dView() {
	    try { return resource.getString( "SAFETY_3D_View"); } catch (Exception e) {}
		return "!SAFETY_3D_View!";
	}

	/**
	 * "SAFETY_Safety_Boundaries" and the "SAFETY_TAB_BOUNDARIES" key read by safetyTabBoundaries()
	 * are different entries, despite the similar wording. Changing one translation does not change
	 * the other.
	 */
	@Override
	public String safetySafetyBoundaries() {
	    try { return resource.getString( "SAFETY_Safety_Boundaries"); } catch (Exception e) {}
		return "!SAFETY_Safety_Boundaries!";
	}

	@Override
	public String safetyPleaseSelectASafetyBoundary() {
	    try { return resource.getString( "SAFETY_Please_select_a_safety_boundary"); } catch (Exception e) {}
		return "!SAFETY_Please_select_a_safety_boundary!";
	}

	@Override
	public String safetyBoundaryProperties() {
	    try { return resource.getString( "safetyBoundaryProperties"); } catch (Exception e) {}
		return "!safetyBoundaryProperties!";
	}

	@Override
	public String safetyHeaderRestrictElbow() {
	    try { return resource.getString( "safetyHeaderRestrictElbow"); } catch (Exception e) {}
		return "!safetyHeaderRestrictElbow!";
	}

	@Override
	public String properties() {
	    try { return resource.getString( "properties"); } catch (Exception e) {}
		return "!properties!";
	}

	@Override
	public String limitProperties() {
	    try { return resource.getString( "limitProperties"); } catch (Exception e) {}
		return "!limitProperties!";
	}

	@Override
	public String toolProperties() {
	    try { return resource.getString( "toolProperties"); } catch (Exception e) {}
		return "!toolProperties!";
	}

	@Override
	public String safetySafetyPlaneProperties() {
	    try { return resource.getString( "SAFETY_Safety_Plane_Properties"); } catch (Exception e) {}
		return "!SAFETY_Safety_Plane_Properties!";
	}

	/**
	 * The "SAFETY_Header_" keys use mixed case after the prefix, while the tab keys further down
	 * use "SAFETY_TAB_" in upper case. Each call must match the bundle's spelling exactly.
	 */
	@Override
	public String safetyHeaderName() {
	    try { return resource.getString( "SAFETY_Header_Name"); } catch (Exception e) {}
		return "!SAFETY_Header_Name!";
	}

	/**
	 * The int is inserted through string concatenation, which uses Integer.toString: there is no
	 * grouping and no locale-specific digits. So 1000 prints as "1000" and -1 as "-1", unlike the
	 * doubles above, which pass through DecimalFormat.
	 */
	@Override
	public String nameLengthTooLong( int maxLength) {
	    try {
			String result = resource.getString( "nameLengthTooLong");
			// The ":int" suffix is part of the literal placeholder text. A template written as
			// "{maxLength}" without it would be returned with the braces still in place.
			result = result.replaceAll("\\{maxLength\\:int\\}", ""+ maxLength);

			return result;
		} catch (Exception e) {}
		return "!nameLengthTooLong!";
	}

	/**
	 * Unlike nameLengthTooLong, this method substitutes nothing. Any limit its message mentions
	 * must be written into the entry itself.
	 */
	@Override
	public String nameLengthTooShort() {
	    try { return resource.getString( "nameLengthTooShort"); } catch (Exception e) {}
		return "!nameLengthTooShort!";
	}

	@Override
	public String safetyHeaderCopyFrom() {
	    try { return resource.getString( "SAFETY_Header_Copy_from"); } catch (Exception e) {}
		return "!SAFETY_Header_Copy_from!";
	}

	@Override
	public String safetyHeaderDisplacement() {
	    try { return resource.getString( "SAFETY_Header_Displacement"); } catch (Exception e) {}
		return "!SAFETY_Header_Displacement!";
	}

	@Override
	public String safetyHeaderDeviation() {
	    try { return resource.getString( "SAFETY_Header_Deviation"); } catch (Exception e) {}
		return "!SAFETY_Header_Deviation!";
	}

	@Override
	public String safetyHeaderOutputSignal() {
	    try { return resource.getString( "SAFETY_Header_Output_Signal"); } catch (Exception e) {}
		return "!SAFETY_Header_Output_Signal!";
	}

	@Override
	public String safetyHeaderInputSignal() {
	    try { return resource.getString( "SAFETY_Header_Input_Signal"); } catch (Exception e) {}
		return "!SAFETY_Header_Input_Signal!";
	}

	@Override
	public String safetyHeaderFunction() {
	    try { return resource.getString( "SAFETY_Header_Function"); } catch (Exception e) {}
		return "!SAFETY_Header_Function!";
	}

	@Override
	public String safetyHeaderRestrictions() {
	    try { return resource.getString( "SAFETY_Header_Restrictions"); } catch (Exception e) {}
		return "!SAFETY_Header_Restrictions!";
	}

	@Override
	public String updateFromFeature() {
	    try { return resource.getString( "updateFromFeature"); } catch (Exception e) {}
		return "!updateFromFeature!";
	}

	/**
	 * "tolerance" is a plain label. The formatted tolerance messages use their own keys, such as
	 * "plusMinusTolerance", further down.
	 */
	@Override
	public String tolerance() {
	    try { return resource.getString( "tolerance"); } catch (Exception e) {}
		return "!tolerance!";
	}

	/**
	 * Reads "normal". NORMAL(), normalModeColumnHeader() and safetyModeNormal() read three other
	 * keys, so changing this translation leaves them untouched.
	 */
	@Override
	public String normal() {
	    try { return resource.getString( "normal"); } catch (Exception e) {}
		return "!normal!";
	}

	@Override
	public String reduced() {
	    try { return resource.getString( "reduced"); } catch (Exception e) {}
		return "!reduced!";
	}

	@Override
	public String power() {
	    try { return resource.getString( "power"); } catch (Exception e) {}
		return "!power!";
	}

	@Override
	public String momentum() {
	    try { return resource.getString( "momentum"); } catch (Exception e) {}
		return "!momentum!";
	}

	@Override
	public String stoppingTime() {
	    try { return resource.getString( "stoppingTime"); } catch (Exception e) {}
		return "!stoppingTime!";
	}

	@Override
	public String stoppingDistance() {
	    try { return resource.getString( "stoppingDistance"); } catch (Exception e) {}
		return "!stoppingDistance!";
	}

	/**
	 * tcpSpeed and tcpForce read their own keys, which are separate from the "toolSpeed" and
	 * "toolForce" entries read further down and from the elbow variants that follow.
	 */
	@Override
	public String tcpSpeed() {
	    try { return resource.getString( "tcpSpeed"); } catch (Exception e) {}
		return "!tcpSpeed!";
	}

	@Override
	public String tcpForce() {
	    try { return resource.getString( "tcpForce"); } catch (Exception e) {}
		return "!tcpForce!";
	}

	@Override
	public String elbowSpeed() {
	    try { return resource.getString( "elbowSpeed"); } catch (Exception e) {}
		return "!elbowSpeed!";
	}

	@Override
	public String elbowForce() {
	    try { return resource.getString( "elbowForce"); } catch (Exception e) {}
		return "!elbowForce!";
	}

	@Override
	public String updateChanges() {
	    try { return resource.getString( "updateChanges"); } catch (Exception e) {}
		return "!updateChanges!";
	}

	/**
	 * The capitalized method name matches its key, "RestrictsElbow". That key is distinct from
	 * "safetyHeaderRestrictElbow", read by safetyHeaderRestrictElbow().
	 */
	@Override
	public String RestrictsElbow() {
	    try { return resource.getString( "RestrictsElbow"); } catch (Exception e) {}
		return "!RestrictsElbow!";
	}

	@Override
	public String leastRestricted() {
	    try { return resource.getString( "leastRestricted"); } catch (Exception e) {}
		return "!leastRestricted!";
	}

	@Override
	public String mostRestricted() {
	    try { return resource.getString( "mostRestricted"); } catch (Exception e) {}
		return "!mostRestricted!";
	}

	@Override
	public String toolPosition() {
	    try { return resource.getString( "toolPosition"); } catch (Exception e) {}
		return "!toolPosition!";
	}

	@Override
	public String toolPayload() {
	    try { return resource.getString( "toolPayload"); } catch (Exception e) {}
		return "!toolPayload!";
	}

	@Override
	public String copyFromTCP() {
	    try { return resource.getString( "copyFromTCP"); } catch (Exception e) {}
		return "!copyFromTCP!";
	}

	@Override
	public String editPosition() {
	    try { return resource.getString( "editPosition"); } catch (Exception e) {}
		return "!editPosition!";
	}

	@Override
	public String editOrientation() {
	    try { return resource.getString( "editOrientation"); } catch (Exception e) {}
		return "!editOrientation!";
	}

	@Override
	public String radius() {
	    try { return resource.getString( "radius"); } catch (Exception e) {}
		return "!radius!";
	}

	/**
	 * "#.###" has no required integer digit and prints at most three decimals, dropping trailing
	 * zeros. So 0.25 gives ".25", 2.0 gives "2", and 1.23456 gives "1.235". Unlike the "##0.0"
	 * methods, a value below one loses its leading zero.
	 */
	@Override
	public String radiusWithMax( double maxValue, String unit) {
	    try {
			String result = resource.getString( "radiusWithMax");

			String maxValueformatted = new DecimalFormat("#.###").format(maxValue);
			// The '.' inside "#.###" is not escaped in this regex, so it matches any single
			// character. The literal dot that the template writes in the placeholder still
			// matches.
			result = result.replaceAll("\\{maxValue\\:double\\:#.###\\}", ""+ maxValueformatted);
			// This method's placeholder is the singular "{unit}", while the joint-limit templates
			// use "{units}". A template using the wrong form would keep it as literal text.
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!radiusWithMax!";
	}

	@Override
	public String tool() {
	    try { return resource.getString( "tool"); } catch (Exception e) {}
		return "!tool!";
	}

	@Override
	public String origin() {
	    try { return resource.getString( "origin"); } catch (Exception e) {}
		return "!origin!";
	}

	@Override
	public String custom() {
	    try { return resource.getString( "custom"); } catch (Exception e) {}
		return "!custom!";
	}

	@Override
	public String defaultWorkpiece() {
	    try { return resource.getString( "defaultWorkpiece"); } catch (Exception e) {}
		return "!defaultWorkpiece!";
	}

	@Override
	public String center() {
	    try { return resource.getString( "center"); } catch (Exception e) {}
		return "!center!";
	}

	/**
	 * Reads "undefined". Undefined() further down reads "Undefined", which is a separate entry
	 * because keys are case sensitive.
	 */
	@Override
	public String undefined() {
	    try { return resource.getString( "undefined"); } catch (Exception e) {}
		return "!undefined!";
	}

	@Override
	public String deleteLastResetsToDefault() {
	    try { return resource.getString( "deleteLastResetsToDefault"); } catch (Exception e) {}
		return "!deleteLastResetsToDefault!";
	}

	@Override
	public String addWorkpiece() {
	    try { return resource.getString( "addWorkpiece"); } catch (Exception e) {}
		return "!addWorkpiece!";
	}

	@Override
	public String recoveryMode() {
	    try { return resource.getString( "recoveryMode"); } catch (Exception e) {}
		return "!recoveryMode!";
	}

	@Override
	public String SafetyMessage() {
	    try { return resource.getString( "SafetyMessage"); } catch (Exception e) {}
		return "!SafetyMessage!";
	}

	/**
	 * Reads the upper-case key "SAFETY_MODE". The safetyModeDisabled() through
	 * safetyModeImmiSafeguardStop() getters further down read their own camel-case keys.
	 */
	@Override
	public String safetyMode() {
	    try { return resource.getString( "SAFETY_MODE"); } catch (Exception e) {}
		return "!SAFETY_MODE!";
	}

	@Override
	public String safetyOrientationProperties() {
	    try { return resource.getString( "safetyOrientationProperties"); } catch (Exception e) {}
		return "!safetyOrientationProperties!";
	}

	@Override
	public String safetyToolBoundary() {
	    try { return resource.getString( "safetyToolBoundary"); } catch (Exception e) {}
		return "!safetyToolBoundary!";
	}

	/**
	 * The key and the marker both use the spelling "securityStoped", so a bundle entry must carry
	 * exactly that key to be found.
	 */
	@Override
	public String securityStoped() {
	    try { return resource.getString( "securityStoped"); } catch (Exception e) {}
		return "!securityStoped!";
	}

	/**
	 * Both bounds use "##0.000", which always prints three decimals, so 0.1 gives "0.100" and
	 * 12.3456 gives "12.346". The values are inserted as given; nothing here checks that minimum
	 * is at most maximum.
	 */
	@Override
	public String minimumAndMaximumValuesTo3Decimals( double minimum, double maximum, String unit) {
	    try {
			String result = resource.getString( "minimumAndMaximumValuesTo3Decimals");

			String minimumformatted = new DecimalFormat("##0.000").format(minimum);
			result = result.replaceAll("\\{minimum\\:double\\:##0.000\\}", ""+ minimumformatted);

			String maximumformatted = new DecimalFormat("##0.000").format(maximum);
			result = result.replaceAll("\\{maximum\\:double\\:##0.000\\}", ""+ maximumformatted);
			// {unit} is replaced after both numbers, and no replacement follows it. The unit text,
			// even if it contains brace sequences, is therefore never scanned again.
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!minimumAndMaximumValuesTo3Decimals!";
	}

	/**
	 * The two-decimal variant rounds half-even on the exact binary value: 0.125 gives "0.12" and
	 * 0.375 gives "0.38". The template must write "##0.00" inside both placeholders.
	 */
	@Override
	public String minimumAndMaximumValuesTo2Decimals( double minimum, double maximum, String unit) {
	    try {
			String result = resource.getString( "minimumAndMaximumValuesTo2Decimals");

			String minimumformatted = new DecimalFormat("##0.00").format(minimum);
			result = result.replaceAll("\\{minimum\\:double\\:##0.00\\}", ""+ minimumformatted);

			String maximumformatted = new DecimalFormat("##0.00").format(maximum);
			result = result.replaceAll("\\{maximum\\:double\\:##0.00\\}", ""+ maximumformatted);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!minimumAndMaximumValuesTo2Decimals!";
	}

	/**
	 * The one-decimal variant: 0.25 gives "0.2" and 7 gives "7.0". Its placeholders differ from
	 * those of the two-decimal and three-decimal variants only in the pattern text.
	 */
	@Override
	public String minimumAndMaximumValuesTo1Decimals( double minimum, double maximum, String unit) {
	    try {
			String result = resource.getString( "minimumAndMaximumValuesTo1Decimals");

			String minimumformatted = new DecimalFormat("##0.0").format(minimum);
			result = result.replaceAll("\\{minimum\\:double\\:##0.0\\}", ""+ minimumformatted);

			String maximumformatted = new DecimalFormat("##0.0").format(maximum);
			result = result.replaceAll("\\{maximum\\:double\\:##0.0\\}", ""+ maximumformatted);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!minimumAndMaximumValuesTo1Decimals!";
	}

	/**
	 * The whole-number variant "##0" rounds exact halves to the even neighbour: 2.5 gives "2", 3.5
	 * gives "4", and 0.4 gives "0". minimumAndMaximumValue, singular, further down takes longs and
	 * skips DecimalFormat.
	 */
	@Override
	public String minimumAndMaximumValues( double minimum, double maximum, String unit) {
	    try {
			String result = resource.getString( "minimumAndMaximumValues");

			String minimumformatted = new DecimalFormat("##0").format(minimum);
			result = result.replaceAll("\\{minimum\\:double\\:##0\\}", ""+ minimumformatted);

			String maximumformatted = new DecimalFormat("##0").format(maximum);
			result = result.replaceAll("\\{maximum\\:double\\:##0\\}", ""+ maximumformatted);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!minimumAndMaximumValues!";
	}

	/**
	 * The nine tolerance methods (plus-minus, plus and minus, each with two, zero or one decimals)
	 * share the "numericValue" placeholder name and differ only in key and pattern. The value is
	 * formatted as given, so a negative argument carries its own minus: -0.5 gives "-0.50".
	 */
	@Override
	public String plusMinusTolerance( double numericValue, String unit) {
	    try {
			String result = resource.getString( "plusMinusTolerance");

			String numericValueformatted = new DecimalFormat("##0.00").format(numericValue);
			result = result.replaceAll("\\{numericValue\\:double\\:##0.00\\}", ""+ numericValueformatted);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!plusMinusTolerance!";
	}

	/**
	 * Same two-decimal formatting as plusMinusTolerance. Any plus sign comes from the template
	 * text, since DecimalFormat prints no sign for positive values.
	 */
	@Override
	public String plusTolerance( double numericValue, String unit) {
	    try {
			String result = resource.getString( "plusTolerance");

			String numericValueformatted = new DecimalFormat("##0.00").format(numericValue);
			result = result.replaceAll("\\{numericValue\\:double\\:##0.00\\}", ""+ numericValueformatted);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!plusTolerance!";
	}

	/**
	 * Same two-decimal formatting. A positive value prints without a sign, so a minus shown for
	 * this message must come from the template, and a negative value would add a second one.
	 */
	@Override
	public String minusTolerance( double numericValue, String unit) {
	    try {
			String result = resource.getString( "minusTolerance");

			String numericValueformatted = new DecimalFormat("##0.00").format(numericValue);
			result = result.replaceAll("\\{numericValue\\:double\\:##0.00\\}", ""+ numericValueformatted);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!minusTolerance!";
	}

	/**
	 * The no-decimal variants use "##0": 0.6 gives "1", 0.5 gives "0", and 1.5 gives "2",
	 * following half-even rounding.
	 */
	@Override
	public String plusMinusToleranceNoDecimals( double numericValue, String unit) {
	    try {
			String result = resource.getString( "plusMinusToleranceNoDecimals");

			String numericValueformatted = new DecimalFormat("##0").format(numericValue);
			result = result.replaceAll("\\{numericValue\\:double\\:##0\\}", ""+ numericValueformatted);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!plusMinusToleranceNoDecimals!";
	}

	@Override
	public String plusToleranceNoDecimals( double numericValue, String unit) {
	    try {
			String result = resource.getString( "plusToleranceNoDecimals");

			String numericValueformatted = new DecimalFormat("##0").format(numericValue);
			result = result.replaceAll("\\{numericValue\\:double\\:##0\\}", ""+ numericValueformatted);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!plusToleranceNoDecimals!";
	}

	@Override
	public String minusToleranceNoDecimals( double numericValue, String unit) {
	    try {
			String result = resource.getString( "minusToleranceNoDecimals");

			String numericValueformatted = new DecimalFormat("##0").format(numericValue);
			result = result.replaceAll("\\{numericValue\\:double\\:##0\\}", ""+ numericValueformatted);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!minusToleranceNoDecimals!";
	}

	/**
	 * The one-decimal variants use "##0.0": 1.25 gives "1.2" and 1.35 gives "1.4". Their
	 * placeholder pattern text "##0.0" must match the template exactly.
	 */
	@Override
	public String plusMinusToleranceOneDecimal( double numericValue, String unit) {
	    try {
			String result = resource.getString( "plusMinusToleranceOneDecimal");

			String numericValueformatted = new DecimalFormat("##0.0").format(numericValue);
			result = result.replaceAll("\\{numericValue\\:double\\:##0.0\\}", ""+ numericValueformatted);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!plusMinusToleranceOneDecimal!";
	}

	@Override
	public String plusToleranceOneDecimal( double numericValue, String unit) {
	    try {
			String result = resource.getString( "plusToleranceOneDecimal");

			String numericValueformatted = new DecimalFormat("##0.0").format(numericValue);
			result = result.replaceAll("\\{numericValue\\:double\\:##0.0\\}", ""+ numericValueformatted);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!plusToleranceOneDecimal!";
	}

	@Override
	public String minusToleranceOneDecimal( double numericValue, String unit) {
	    try {
			String result = resource.getString( "minusToleranceOneDecimal");

			String numericValueformatted = new DecimalFormat("##0.0").format(numericValue);
			result = result.replaceAll("\\{numericValue\\:double\\:##0.0\\}", ""+ numericValueformatted);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!minusToleranceOneDecimal!";
	}

	@Override
	public String unlimitedLimits() {
	    try { return resource.getString( "unlimitedLimits"); } catch (Exception e) {}
		return "!unlimitedLimits!";
	}

	@Override
	public String safetyCheck() {
	    try { return resource.getString( "safetyCheck"); } catch (Exception e) {}
		return "!safetyCheck!";
	}

	@Override
	public String releaseProtectiveStop() {
	    try { return resource.getString( "releaseProtectiveStop"); } catch (Exception e) {}
		return "!releaseProtectiveStop!";
	}

	/**
	 * The tab labels mix key styles: safetyTabJointLimits reads "SAFETY_TAB_JOINT_LIMITS", while
	 * safetyTabRobotLimits reads "safetyTabRobotLimits". The key string in each call, not the
	 * method name, decides the entry.
	 */
	@Override
	public String safetyTabLimitsBubbleTitle() {
	    try { return resource.getString( "SAFETY_TAB_LIMITS_BUBBLE_TITLE"); } catch (Exception e) {}
		return "!SAFETY_TAB_LIMITS_BUBBLE_TITLE!";
	}

	@Override
	public String safetyTabJointLimits() {
	    try { return resource.getString( "SAFETY_TAB_JOINT_LIMITS"); } catch (Exception e) {}
		return "!SAFETY_TAB_JOINT_LIMITS!";
	}

	@Override
	public String safetyTabGeneralLimits() {
	    try { return resource.getString( "SAFETY_TAB_GENERAL_LIMITS"); } catch (Exception e) {}
		return "!SAFETY_TAB_GENERAL_LIMITS!";
	}

	@Override
	public String safetyTabRobotLimits() {
	    try { return resource.getString( "safetyTabRobotLimits"); } catch (Exception e) {}
		return "!safetyTabRobotLimits!";
	}

	@Override
	public String safetyTabIoSetup() {
	    try { return resource.getString( "SAFETY_TAB_IO_SETUP"); } catch (Exception e) {}
		return "!SAFETY_TAB_IO_SETUP!";
	}

	@Override
	public String safetyTabIO() {
	    try { return resource.getString( "safetyTabIO"); } catch (Exception e) {}
		return "!safetyTabIO!";
	}

	@Override
	public String safetyTabPassword() {
	    try { return resource.getString( "SAFETY_TAB_PASSWORD"); } catch (Exception e) {}
		return "!SAFETY_TAB_PASSWORD!";
	}

	@Override
	public String safetyTabBoundaries() {
	    try { return resource.getString( "SAFETY_TAB_BOUNDARIES"); } catch (Exception e) {}
		return "!SAFETY_TAB_BOUNDARIES!";
	}

	@Override
	public String safetyTabPlanes() {
	    try { return resource.getString( "safetyTabPlanes"); } catch (Exception e) {}
		return "!safetyTabPlanes!";
	}

	@Override
	public String safetyTabMiscSetup() {
	    try { return resource.getString( "SAFETY_TAB_MISC_SETUP"); } catch (Exception e) {}
		return "!SAFETY_TAB_MISC_SETUP!";
	}

	@Override
	public String safetyTabHardware() {
	    try { return resource.getString( "safetyTabHardware"); } catch (Exception e) {}
		return "!safetyTabHardware!";
	}

	/**
	 * The password keys keep the "SAFETY_PW_" prefix with lower-case words. safetyPassword() and
	 * incorrectSafetyPassword() further down read unprefixed keys.
	 */
	@Override
	public String safetyPwSetSafetyPassword() {
	    try { return resource.getString( "SAFETY_PW_Set_safety_password"); } catch (Exception e) {}
		return "!SAFETY_PW_Set_safety_password!";
	}

	@Override
	public String safetyPwDescription() {
	    try { return resource.getString( "SAFETY_PW_description"); } catch (Exception e) {}
		return "!SAFETY_PW_description!";
	}

	@Override
	public String safetyInfiniteRevoluteWrist3() {
	    try { return resource.getString( "SAFETY_infinite_revolute_wrist3"); } catch (Exception e) {}
		return "!SAFETY_infinite_revolute_wrist3!";
	}

	@Override
	public String safetyPassword() {
	    try { return resource.getString( "safetyPassword"); } catch (Exception e) {}
		return "!safetyPassword!";
	}

	@Override
	public String incorrectSafetyPassword() {
	    try { return resource.getString( "incorrectSafetyPassword"); } catch (Exception e) {}
		return "!incorrectSafetyPassword!";
	}

	/**
	 * These comparison messages take no arguments, so any mode names or values they mention must
	 * be part of the stored text.
	 */
	@Override
	public String valueIsHigherInReducedThanNormal() {
	    try { return resource.getString( "valueIsHigherInReducedThanNormal"); } catch (Exception e) {}
		return "!valueIsHigherInReducedThanNormal!";
	}

	@Override
	public String valueMustBeEqualOrAboveReducedValue() {
	    try { return resource.getString( "valueMustBeEqualOrAboveReducedValue"); } catch (Exception e) {}
		return "!valueMustBeEqualOrAboveReducedValue!";
	}

	@Override
	public String valueMustBeEqualOrBelowNormalValue() {
	    try { return resource.getString( "valueMustBeEqualOrBelowNormalValue"); } catch (Exception e) {}
		return "!valueMustBeEqualOrBelowNormalValue!";
	}

	/**
	 * The argument order is minimum, units, maximum, unlike minimumAndMaximumValues, which takes
	 * minimum, maximum, unit. Both bounds are doubles, so a call that swaps them still compiles.
	 * Example: (0.0, "kg", 12.5) fills "0.00", "kg" and "12.50".
	 */
	@Override
	public String payloadViolatesSafetyRange( double minimum, String units, double maximum) {
	    try {
			String result = resource.getString( "payloadViolatesSafetyRange");

			String minimumformatted = new DecimalFormat("##0.00").format(minimum);
			result = result.replaceAll("\\{minimum\\:double\\:##0.00\\}", ""+ minimumformatted);
			// {units} is replaced between the two numbers. A units string containing
			// "{maximum:double:##0.00}" would therefore be overwritten by the next step. Formatted
			// numbers contain no braces, so they are not affected.
			result = result.replaceAll("\\{units\\}", ""+ units);

			String maximumformatted = new DecimalFormat("##0.00").format(maximum);
			result = result.replaceAll("\\{maximum\\:double\\:##0.00\\}", ""+ maximumformatted);
			return result;
		} catch (Exception e) {}
		return "!payloadViolatesSafetyRange!";
	}

	@Override
	public String valueOutsideOfRange() {
	    try { return resource.getString( "valueOutsideOfRange"); } catch (Exception e) {}
		return "!valueOutsideOfRange!";
	}

	/**
	 * Makes two lookups: the template, then the entry whose key is the constant's name(). A
	 * constant named INCLINATION would therefore read the same entry that INCLINATION() returns. A
	 * null argument throws at name(), and a missing inner key throws at getString; both yield the
	 * whole marker, not a partial label.
	 */
	@Override
	public String sphericalAngleLabel( Enum<SphericalAngleCoordinates> sphericalAngle) {
	    try {
			String result = resource.getString( "sphericalAngleLabel");
			// The placeholder spells the enum's fully qualified type as a fixed string, with
			// unescaped dots that match any character and literal angle brackets. Moving or
			// renaming the enum class leaves this string unchanged, so templates keep matching
			// only while they use the same spelling.
			result = result.replaceAll("\\{sphericalAngle\\:Enum<com.ur.safety.toolorientation.externalapi.SphericalAngleCoordinates>\\}", ""+ resource.getString(sphericalAngle.name()));
			return result;
		} catch (Exception e) {}
		return "!sphericalAngleLabel!";
	}

	/**
	 * INCLINATION and AZIMUTH read upper-case keys, the form an enum constant of that name
	 * produces when sphericalAngleLabel looks up its name().
	 */
	@Override
	public String INCLINATION() {
	    try { return resource.getString( "INCLINATION"); } catch (Exception e) {}
		return "!INCLINATION!";
	}

	@Override
	public String AZIMUTH() {
	    try { return resource.getString( "AZIMUTH"); } catch (Exception e) {}
		return "!AZIMUTH!";
	}

	@Override
	public String NoPlanesDefined() {
	    try { return resource.getString( "NoPlanesDefined"); } catch (Exception e) {}
		return "!NoPlanesDefined!";
	}

	@Override
	public String NoToolDirectionLimitDefined() {
	    try { return resource.getString( "NoToolDirectionLimitDefined"); } catch (Exception e) {}
		return "!NoToolDirectionLimitDefined!";
	}

	@Override
	public String Direction() {
	    try { return resource.getString( "Direction"); } catch (Exception e) {}
		return "!Direction!";
	}

	@Override
	public String MaximumDeviation() {
	    try { return resource.getString( "MaximumDeviation"); } catch (Exception e) {}
		return "!MaximumDeviation!";
	}

	@Override
	public String vectorInBaseCoordinates() {
	    try { return resource.getString( "vectorInBaseCoordinates"); } catch (Exception e) {}
		return "!vectorInBaseCoordinates!";
	}

	@Override
	public String Property() {
	    try { return resource.getString( "Property"); } catch (Exception e) {}
		return "!Property!";
	}

	@Override
	public String Clarification() {
	    try { return resource.getString( "Clarification"); } catch (Exception e) {}
		return "!Clarification!";
	}

	/**
	 * The clarification texts for deviation, restrictions, inclination and azimuth are plain
	 * entries with no substitution. The Clarification() label above reads its own key.
	 */
	@Override
	public String deviationClarification() {
	    try { return resource.getString( "deviationClarification"); } catch (Exception e) {}
		return "!deviationClarification!";
	}

	@Override
	public String restrictionsClarification() {
	    try { return resource.getString( "restrictionsClarification"); } catch (Exception e) {}
		return "!restrictionsClarification!";
	}

	@Override
	public String inclinationClarification() {
	    try { return resource.getString( "inclinationClarification"); } catch (Exception e) {}
		return "!inclinationClarification!";
	}

	@Override
	public String azimuthClarification() {
	    try { return resource.getString( "azimuthClarification"); } catch (Exception e) {}
		return "!azimuthClarification!";
	}

	@Override
	public String euromap67NotSupported() {
	    try { return resource.getString( "euromap67NotSupported"); } catch (Exception e) {}
		return "!euromap67NotSupported!";
	}

	@Override
	public String toolForce() {
	    try { return resource.getString( "toolForce"); } catch (Exception e) {}
		return "!toolForce!";
	}

	@Override
	public String toolSpeed() {
	    try { return resource.getString( "toolSpeed"); } catch (Exception e) {}
		return "!toolSpeed!";
	}

	@Override
	public String safetyPlanes() {
	    try { return resource.getString( "safetyPlanes"); } catch (Exception e) {}
		return "!safetyPlanes!";
	}

	@Override
	public String toolOrientationLimit() {
	    try { return resource.getString( "toolOrientationLimit"); } catch (Exception e) {}
		return "!toolOrientationLimit!";
	}

	@Override
	public String addPlane() {
	    try { return resource.getString( "addPlane"); } catch (Exception e) {}
		return "!addPlane!";
	}

	/**
	 * The parameter shares the method's name and shadows nothing used here. The inner lookup uses
	 * the constant's name(), so a constant named NORMAL would reuse the entry that NORMAL()
	 * returns. A null mode or a missing inner key returns "!safetyLimitMode!".
	 */
	@Override
	public String safetyLimitMode( Enum<SafetyLimitMode> safetyLimitMode) {
	    try {
			String result = resource.getString( "safetyLimitMode");
			// The placeholder carries the fully qualified enum type in its text. The second
			// getString is inside the try, so its failure discards the template as well.
			result = result.replaceAll("\\{safetyLimitMode\\:Enum<com.ur.safety.SafetyLimitMode>\\}", ""+ resource.getString(safetyLimitMode.name()));
			return result;
		} catch (Exception e) {}
		return "!safetyLimitMode!";
	}

	/**
	 * DISABLED through TRIGGER read five upper-case keys. These differ by case from the entries
	 * read by Disabled(), normal(), reduced() and the safetyMode getters.
	 */
	@Override
	public String DISABLED() {
	    try { return resource.getString( "DISABLED"); } catch (Exception e) {}
		return "!DISABLED!";
	}

	@Override
	public String NORMAL() {
	    try { return resource.getString( "NORMAL"); } catch (Exception e) {}
		return "!NORMAL!";
	}

	@Override
	public String REDUCED() {
	    try { return resource.getString( "REDUCED"); } catch (Exception e) {}
		return "!REDUCED!";
	}

	@Override
	public String BOTH() {
	    try { return resource.getString( "BOTH"); } catch (Exception e) {}
		return "!BOTH!";
	}

	@Override
	public String TRIGGER() {
	    try { return resource.getString( "TRIGGER"); } catch (Exception e) {}
		return "!TRIGGER!";
	}

	@Override
	public String crcMismatchManual() {
	    try { return resource.getString( "crcMismatchManual"); } catch (Exception e) {}
		return "!crcMismatchManual!";
	}

	@Override
	public String crcMismatchAutomatic() {
	    try { return resource.getString( "crcMismatchAutomatic"); } catch (Exception e) {}
		return "!crcMismatchAutomatic!";
	}

	/**
	 * The plane number is inserted with Integer.toString, so 3 gives "3" and 12 gives "12". No
	 * padding or prefix is added here, so any such text must come from the template.
	 */
	@Override
	public String safetyPlaneDefaultName( int planeNumber) {
	    try {
			String result = resource.getString( "safetyPlaneDefaultName");
			result = result.replaceAll("\\{planeNumber\\:int\\}", ""+ planeNumber);

			return result;
		} catch (Exception e) {}
		return "!safetyPlaneDefaultName!";
	}

	@Override
	public String moveRobotOutOfRestrictionZone() {
	    try { return resource.getString( "moveRobotOutOfRestrictionZone"); } catch (Exception e) {}
		return "!moveRobotOutOfRestrictionZone!";
	}

	@Override
	public String safetySettingsChangedToolTip() {
	    try { return resource.getString( "safetySettingsChangedToolTip"); } catch (Exception e) {}
		return "!safetySettingsChangedToolTip!";
	}

	@Override
	public String syncSafeHomeButton() {
	    try { return resource.getString( "syncSafeHomeButton"); } catch (Exception e) {}
		return "!syncSafeHomeButton!";
	}

	@Override
	public String homePositionNotSetTooltip() {
	    try { return resource.getString( "homePositionNotSetTooltip"); } catch (Exception e) {}
		return "!homePositionNotSetTooltip!";
	}

	@Override
	public String safeHomeDeleteDescription() {
	    try { return resource.getString( "safeHomeDeleteDescription"); } catch (Exception e) {}
		return "!safeHomeDeleteDescription!";
	}

	@Override
	public String syncSafeHomeWarning() {
	    try { return resource.getString( "syncSafeHomeWarning"); } catch (Exception e) {}
		return "!syncSafeHomeWarning!";
	}

	/**
	 * The joint-mode keys follow "JOINT_<state>_MODE", except jointModeUnknown, which reads
	 * "JOINT_MODE_UNKNOWN" with the words in a different order.
	 */
	@Override
	public String jointBootingMode() {
	    try { return resource.getString( "JOINT_BOOTING_MODE"); } catch (Exception e) {}
		return "!JOINT_BOOTING_MODE!";
	}

	@Override
	public String jointBackdriveMode() {
	    try { return resource.getString( "JOINT_BACKDRIVE_MODE"); } catch (Exception e) {}
		return "!JOINT_BACKDRIVE_MODE!";
	}

	@Override
	public String jointBootloaderMode() {
	    try { return resource.getString( "JOINT_BOOTLOADER_MODE"); } catch (Exception e) {}
		return "!JOINT_BOOTLOADER_MODE!";
	}

	@Override
	public String jointCalibrationMode() {
	    try { return resource.getString( "JOINT_CALIBRATION_MODE"); } catch (Exception e) {}
		return "!JOINT_CALIBRATION_MODE!";
	}

	@Override
	public String jointPartDCalibrationErrorMode() {
	    try { return resource.getString( "JOINT_PART_D_CALIBRATION_ERROR_MODE"); } catch (Exception e) {}
		return "!JOINT_PART_D_CALIBRATION_ERROR_MODE!";
	}

	@Override
	public String jointFaultMode() {
	    try { return resource.getString( "JOINT_FAULT_MODE"); } catch (Exception e) {}
		return "!JOINT_FAULT_MODE!";
	}

	@Override
	public String jointIdleMode() {
	    try { return resource.getString( "JOINT_IDLE_MODE"); } catch (Exception e) {}
		return "!JOINT_IDLE_MODE!";
	}

	@Override
	public String jointInitializationMode() {
	    try { return resource.getString( "JOINT_INITIALIZATION_MODE"); } catch (Exception e) {}
		return "!JOINT_INITIALIZATION_MODE!";
	}

	@Override
	public String jointModeUnknown() {
	    try { return resource.getString( "JOINT_MODE_UNKNOWN"); } catch (Exception e) {}
		return "!JOINT_MODE_UNKNOWN!";
	}

	@Override
	public String jointMotorInitialisationMode() {
	    try { return resource.getString( "JOINT_MOTOR_INITIALISATION_MODE"); } catch (Exception e) {}
		return "!JOINT_MOTOR_INITIALISATION_MODE!";
	}

	@Override
	public String jointNotRespondingMode() {
	    try { return resource.getString( "JOINT_NOT_RESPONDING_MODE"); } catch (Exception e) {}
		return "!JOINT_NOT_RESPONDING_MODE!";
	}

	@Override
	public String jointPowerOffMode() {
	    try { return resource.getString( "JOINT_POWER_OFF_MODE"); } catch (Exception e) {}
		return "!JOINT_POWER_OFF_MODE!";
	}

	@Override
	public String jointRunningMode() {
	    try { return resource.getString( "JOINT_RUNNING_MODE"); } catch (Exception e) {}
		return "!JOINT_RUNNING_MODE!";
	}

	/**
	 * joint0Name through joint6Name read "Joint_0_name" through "Joint_6_name". Each index is
	 * fixed in its key, so selecting a joint by number means choosing the getter, not passing an
	 * argument.
	 */
	@Override
	public String joint0Name() {
	    try { return resource.getString( "Joint_0_name"); } catch (Exception e) {}
		return "!Joint_0_name!";
	}

	@Override
	public String joint1Name() {
	    try { return resource.getString( "Joint_1_name"); } catch (Exception e) {}
		return "!Joint_1_name!";
	}

	@Override
	public String joint2Name() {
	    try { return resource.getString( "Joint_2_name"); } catch (Exception e) {}
		return "!Joint_2_name!";
	}

	@Override
	public String joint3Name() {
	    try { return resource.getString( "Joint_3_name"); } catch (Exception e) {}
		return "!Joint_3_name!";
	}

	@Override
	public String joint4Name() {
	    try { return resource.getString( "Joint_4_name"); } catch (Exception e) {}
		return "!Joint_4_name!";
	}

	@Override
	public String joint5Name() {
	    try { return resource.getString( "Joint_5_name"); } catch (Exception e) {}
		return "!Joint_5_name!";
	}

	@Override
	public String joint6Name() {
	    try { return resource.getString( "Joint_6_name"); } catch (Exception e) {}
		return "!Joint_6_name!";
	}

	/**
	 * Uses the same two-step lookup as sphericalAngleLabel. The inner key is the JointType
	 * constant's name() string itself; the "Joint_N_name" keys above are reached only through
	 * their own getters.
	 */
	@Override
	public String joint( Enum<JointType> joint) {
	    try {
			String result = resource.getString( "joint");
			result = result.replaceAll("\\{joint\\:Enum<com.ur.monitor.model.JointType>\\}", ""+ resource.getString(joint.name()));
			return result;
		} catch (Exception e) {}
		return "!joint!";
	}

	@Override
	public String Yes() {
	    try { return resource.getString( "Yes"); } catch (Exception e) {}
		return "!Yes!";
	}

	@Override
	public String No() {
	    try { return resource.getString( "No"); } catch (Exception e) {}
		return "!No!";
	}

	@Override
	public String Enabled() {
	    try { return resource.getString( "Enabled"); } catch (Exception e) {}
		return "!Enabled!";
	}

	@Override
	public String Disabled() {
	    try { return resource.getString( "Disabled"); } catch (Exception e) {}
		return "!Disabled!";
	}

	@Override
	public String maxSpeed() {
	    try { return resource.getString( "maxSpeed"); } catch (Exception e) {}
		return "!maxSpeed!";
	}

	@Override
	public String position() {
	    try { return resource.getString( "position"); } catch (Exception e) {}
		return "!position!";
	}

	/**
	 * Reads "Joint_Position". position() and Position() read two more keys, "position" and
	 * "Position", which are distinct entries.
	 */
	@Override
	public String jointPosition() {
	    try { return resource.getString( "Joint_Position"); } catch (Exception e) {}
		return "!Joint_Position!";
	}

	@Override
	public String selectSafetyMode() {
	    try { return resource.getString( "selectSafetyMode"); } catch (Exception e) {}
		return "!selectSafetyMode!";
	}

	@Override
	public String Value() {
	    try { return resource.getString( "Value"); } catch (Exception e) {}
		return "!Value!";
	}

	@Override
	public String Undefined() {
	    try { return resource.getString( "Undefined"); } catch (Exception e) {}
		return "!Undefined!";
	}

	/**
	 * The longs are inserted through Long.toString, so 1000000 gives "1000000" with no grouping,
	 * in any locale. The name differs from the double-based minimumAndMaximumValues by one letter,
	 * and so do the placeholders: "{minimum:long}" here.
	 */
	@Override
	public String minimumAndMaximumValue( long minimum, long maximum, String unit) {
	    try {
			String result = resource.getString( "minimumAndMaximumValue");
			result = result.replaceAll("\\{minimum\\:long\\}", ""+ minimum);
			result = result.replaceAll("\\{maximum\\:long\\}", ""+ maximum);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!minimumAndMaximumValue!";
	}

	/**
	 * Takes its arguments in the order minimum, units, maximum, like payloadViolatesSafetyRange,
	 * but prints the whole numbers without any pattern: -5 gives "-5".
	 */
	@Override
	public String wholeNumberOutOfRange( long minimum, String units, long maximum) {
	    try {
			String result = resource.getString( "wholeNumberOutOfRange");
			result = result.replaceAll("\\{minimum\\:long\\}", ""+ minimum);
			result = result.replaceAll("\\{units\\}", ""+ units);
			result = result.replaceAll("\\{maximum\\:long\\}", ""+ maximum);
			return result;
		} catch (Exception e) {}
		return "!wholeNumberOutOfRange!";
	}

	/**
	 * "##0" prints whole numbers with half-even rounding, so 99.5 gives "100" and 98.5 gives "98".
	 */
	@Override
	public String maximumNumericValue( double value, String unit) {
	    try {
			String result = resource.getString( "maximumNumericValue");

			String valueformatted = new DecimalFormat("##0").format(value);
			result = result.replaceAll("\\{value\\:double\\:##0\\}", ""+ valueformatted);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!maximumNumericValue!";
	}

	/**
	 * The four "confirmConvertSafetyToG5" getters are plain lookups. Unlike the
	 * confirmResolveSafetyErrorsExplanation method further down, none of them embeds another
	 * entry's text.
	 */
	@Override
	public String confirmConvertSafetyToG5Title() {
	    try { return resource.getString( "confirmConvertSafetyToG5Title"); } catch (Exception e) {}
		return "!confirmConvertSafetyToG5Title!";
	}

	@Override
	public String confirmConvertSafetyToG5Explanation() {
	    try { return resource.getString( "confirmConvertSafetyToG5Explanation"); } catch (Exception e) {}
		return "!confirmConvertSafetyToG5Explanation!";
	}

	@Override
	public String confirmConvertSafetyToG5Action() {
	    try { return resource.getString( "confirmConvertSafetyToG5Action"); } catch (Exception e) {}
		return "!confirmConvertSafetyToG5Action!";
	}

	@Override
	public String confirmConvertSafetyToG5Cancel() {
	    try { return resource.getString( "confirmConvertSafetyToG5Cancel"); } catch (Exception e) {}
		return "!confirmConvertSafetyToG5Cancel!";
	}

	@Override
	public String valueIsLargerThanInNormalMode() {
	    try { return resource.getString( "valueIsLargerThanInNormalMode"); } catch (Exception e) {}
		return "!valueIsLargerThanInNormalMode!";
	}

	@Override
	public String valueIsSmallerThanInNormalMode() {
	    try { return resource.getString( "valueIsSmallerThanInNormalMode"); } catch (Exception e) {}
		return "!valueIsSmallerThanInNormalMode!";
	}

	@Override
	public String valueIsLargerThanInReducedMode() {
	    try { return resource.getString( "valueIsLargerThanInReducedMode"); } catch (Exception e) {}
		return "!valueIsLargerThanInReducedMode!";
	}

	@Override
	public String valueIsSmallerThanInReducedMode() {
	    try { return resource.getString( "valueIsSmallerThanInReducedMode"); } catch (Exception e) {}
		return "!valueIsSmallerThanInReducedMode!";
	}

	/**
	 * The maximum and minimum messages take no numbers. Callers that need the bound shown use the
	 * formatted range methods instead.
	 */
	@Override
	public String valueCannotBeGreaterThanMaximum() {
	    try { return resource.getString( "valueCannotBeGreaterThanMaximum"); } catch (Exception e) {}
		return "!valueCannotBeGreaterThanMaximum!";
	}

	@Override
	public String valueCannotBeLessThanMinimum() {
	    try { return resource.getString( "valueCannotBeLessThanMinimum"); } catch (Exception e) {}
		return "!valueCannotBeLessThanMinimum!";
	}

	/**
	 * Reads "Position", which is separate from the "position" entry read by position() and from
	 * "Joint_Position".
	 */
	@Override
	public String Position() {
	    try { return resource.getString( "Position"); } catch (Exception e) {}
		return "!Position!";
	}

	@Override
	public String Robot() {
	    try { return resource.getString( "Robot"); } catch (Exception e) {}
		return "!Robot!";
	}

	@Override
	public String fullSpeedLabel() {
	    try { return resource.getString( "fullSpeedLabel"); } catch (Exception e) {}
		return "!fullSpeedLabel!";
	}

	@Override
	public String defaultLabel() {
	    try { return resource.getString( "defaultLabel"); } catch (Exception e) {}
		return "!defaultLabel!";
	}

	@Override
	public String lowSpeedLabel() {
	    try { return resource.getString( "lowSpeedLabel"); } catch (Exception e) {}
		return "!lowSpeedLabel!";
	}

	@Override
	public String verySafeLabel() {
	    try { return resource.getString( "verySafeLabel"); } catch (Exception e) {}
		return "!verySafeLabel!";
	}

	@Override
	public String unassigned() {
	    try { return resource.getString( "unassigned"); } catch (Exception e) {}
		return "!unassigned!";
	}

	/**
	 * emergencyStop, systemEmergencyStop and SystemEmergencyStop() further down read three
	 * different keys; the last two differ only in the case of their first letter.
	 */
	@Override
	public String emergencyStop() {
	    try { return resource.getString( "emergencyStop"); } catch (Exception e) {}
		return "!emergencyStop!";
	}

	@Override
	public String reducedMode() {
	    try { return resource.getString( "reducedMode"); } catch (Exception e) {}
		return "!reducedMode!";
	}

	@Override
	public String notReducedMode() {
	    try { return resource.getString( "notReducedMode"); } catch (Exception e) {}
		return "!notReducedMode!";
	}

	@Override
	public String safeGuardReset() {
	    try { return resource.getString( "safeGuardReset"); } catch (Exception e) {}
		return "!safeGuardReset!";
	}

	@Override
	public String operationalModeInput() {
	    try { return resource.getString( "operationalModeInput"); } catch (Exception e) {}
		return "!operationalModeInput!";
	}

	@Override
	public String threePositionEnablingInput() {
	    try { return resource.getString( "threePositionEnablingInput"); } catch (Exception e) {}
		return "!threePositionEnablingInput!";
	}

	@Override
	public String automaticModeSafeguardStopResetInput() {
	    try { return resource.getString( "automaticModeSafeguardStopResetInput"); } catch (Exception e) {}
		return "!automaticModeSafeguardStopResetInput!";
	}

	@Override
	public String automaticModeSafeguardStopInput() {
	    try { return resource.getString( "automaticModeSafeguardStopInput"); } catch (Exception e) {}
		return "!automaticModeSafeguardStopInput!";
	}

	/**
	 * These keys use "SAFETY_limits_" with lower-case words, a style separate from the
	 * "SAFETY_TAB_" keys read by the tab getters.
	 */
	@Override
	public String safetyLimitsMaxJointSpeed() {
	    try { return resource.getString( "SAFETY_limits_max_joint_speed"); } catch (Exception e) {}
		return "!SAFETY_limits_max_joint_speed!";
	}

	@Override
	public String safetyLimitsRangeJointPos() {
	    try { return resource.getString( "SAFETY_limits_range_joint_pos"); } catch (Exception e) {}
		return "!SAFETY_limits_range_joint_pos!";
	}

	@Override
	public String safetyLimitsExplainJointLimits() {
	    try { return resource.getString( "SAFETY_limits_explain_joint_limits"); } catch (Exception e) {}
		return "!SAFETY_limits_explain_joint_limits!";
	}

	@Override
	public String safetyLimitsExplainGeneralLimits() {
	    try { return resource.getString( "SAFETY_limits_explain_general_limits"); } catch (Exception e) {}
		return "!SAFETY_limits_explain_general_limits!";
	}

	@Override
	public String selectSafetyLimitsMode() {
	    try { return resource.getString( "selectSafetyLimitsMode"); } catch (Exception e) {}
		return "!selectSafetyLimitsMode!";
	}

	@Override
	public String safeHome() {
	    try { return resource.getString( "safeHome"); } catch (Exception e) {}
		return "!safeHome!";
	}

	@Override
	public String safeHomeNotSet() {
	    try { return resource.getString( "safeHomeNotSet"); } catch (Exception e) {}
		return "!safeHomeNotSet!";
	}

	@Override
	public String safetyTabToolPosition() {
	    try { return resource.getString( "safetyTabToolPosition"); } catch (Exception e) {}
		return "!safetyTabToolPosition!";
	}

	@Override
	public String safetyTabToolOrientation() {
	    try { return resource.getString( "SAFETY_TAB_TOOL_ORIENTATION"); } catch (Exception e) {}
		return "!SAFETY_TAB_TOOL_ORIENTATION!";
	}

	@Override
	public String safetyTabToolDirection() {
	    try { return resource.getString( "safetyTabToolDirection"); } catch (Exception e) {}
		return "!safetyTabToolDirection!";
	}

	@Override
	public String Euromap() {
	    try { return resource.getString( "Euromap"); } catch (Exception e) {}
		return "!Euromap!";
	}

	@Override
	public String SafetySys() {
	    try { return resource.getString( "SafetySys"); } catch (Exception e) {}
		return "!SafetySys!";
	}

	/**
	 * Reads "TeachPendant". teachPendant() just below reads "teachPendant", a separate entry.
	 */
	@Override
	public String TeachPendant() {
	    try { return resource.getString( "TeachPendant"); } catch (Exception e) {}
		return "!TeachPendant!";
	}

	@Override
	public String jointSpeed() {
	    try { return resource.getString( "Joint_Speed"); } catch (Exception e) {}
		return "!Joint_Speed!";
	}

	@Override
	public String teachPendant() {
	    try { return resource.getString( "teachPendant"); } catch (Exception e) {}
		return "!teachPendant!";
	}

	@Override
	public String infoInConfirmationDialogOfIOs() {
	    try { return resource.getString( "infoInConfirmationDialogOfIOs"); } catch (Exception e) {}
		return "!infoInConfirmationDialogOfIOs!";
	}

	@Override
	public String robotNotStopping() {
	    try { return resource.getString( "robotNotStopping"); } catch (Exception e) {}
		return "!robotNotStopping!";
	}

	@Override
	public String robotMoving() {
	    try { return resource.getString( "robotMoving"); } catch (Exception e) {}
		return "!robotMoving!";
	}

	@Override
	public String safeguardStop() {
	    try { return resource.getString( "safeguardStop"); } catch (Exception e) {}
		return "!safeguardStop!";
	}

	@Override
	public String systemEmergencyStop() {
	    try { return resource.getString( "systemEmergencyStop"); } catch (Exception e) {}
		return "!systemEmergencyStop!";
	}

	@Override
	public String Inputs() {
	    try { return resource.getString( "Inputs"); } catch (Exception e) {}
		return "!Inputs!";
	}

	@Override
	public String Outputs() {
	    try { return resource.getString( "Outputs"); } catch (Exception e) {}
		return "!Outputs!";
	}

	/**
	 * Reads "Euromap67", capitalized. euromap67() near the end reads "euromap67", and
	 * euromap67NotSupported() reads its own key.
	 */
	@Override
	public String Euromap67() {
	    try { return resource.getString( "Euromap67"); } catch (Exception e) {}
		return "!Euromap67!";
	}

	@Override
	public String TpThreePositionSwitch() {
	    try { return resource.getString( "TpThreePositionSwitch"); } catch (Exception e) {}
		return "!TpThreePositionSwitch!";
	}

	@Override
	public String RobotEmergencyStop() {
	    try { return resource.getString( "RobotEmergencyStop"); } catch (Exception e) {}
		return "!RobotEmergencyStop!";
	}

	@Override
	public String SystemEmergencyStop() {
	    try { return resource.getString( "SystemEmergencyStop"); } catch (Exception e) {}
		return "!SystemEmergencyStop!";
	}

	/**
	 * The safetyMode getters each read a camel-case key that matches the method name. They are
	 * separate from the upper-case DISABLED, NORMAL, REDUCED and BOTH entries.
	 */
	@Override
	public String safetyModeDisabled() {
	    try { return resource.getString( "safetyModeDisabled"); } catch (Exception e) {}
		return "!safetyModeDisabled!";
	}

	@Override
	public String safetyModeNormal() {
	    try { return resource.getString( "safetyModeNormal"); } catch (Exception e) {}
		return "!safetyModeNormal!";
	}

	@Override
	public String safetyModeReduced() {
	    try { return resource.getString( "safetyModeReduced"); } catch (Exception e) {}
		return "!safetyModeReduced!";
	}

	@Override
	public String safetyModeBoth() {
	    try { return resource.getString( "safetyModeBoth"); } catch (Exception e) {}
		return "!safetyModeBoth!";
	}

	@Override
	public String safetyModeSafeguardStop() {
	    try { return resource.getString( "safetyModeSafeguardStop"); } catch (Exception e) {}
		return "!safetyModeSafeguardStop!";
	}

	@Override
	public String safetyModeProtectiveStop() {
	    try { return resource.getString( "safetyModeProtectiveStop"); } catch (Exception e) {}
		return "!safetyModeProtectiveStop!";
	}

	@Override
	public String safetyModeSystemEmergencyStop() {
	    try { return resource.getString( "safetyModeSystemEmergencyStop"); } catch (Exception e) {}
		return "!safetyModeSystemEmergencyStop!";
	}

	@Override
	public String safetyModeRobotEmergencyStop() {
	    try { return resource.getString( "safetyModeRobotEmergencyStop"); } catch (Exception e) {}
		return "!safetyModeRobotEmergencyStop!";
	}

	@Override
	public String safetyModeViolation() {
	    try { return resource.getString( "safetyModeViolation"); } catch (Exception e) {}
		return "!safetyModeViolation!";
	}

	@Override
	public String safetyModeFault() {
	    try { return resource.getString( "safetyModeFault"); } catch (Exception e) {}
		return "!safetyModeFault!";
	}

	@Override
	public String safetyModeRecovery() {
	    try { return resource.getString( "safetyModeRecovery"); } catch (Exception e) {}
		return "!safetyModeRecovery!";
	}

	@Override
	public String safetyModeImmiEmergencyStop() {
	    try { return resource.getString( "safetyModeImmiEmergencyStop"); } catch (Exception e) {}
		return "!safetyModeImmiEmergencyStop!";
	}

	@Override
	public String safetyModeImmiSafeguardStop() {
	    try { return resource.getString( "safetyModeImmiSafeguardStop"); } catch (Exception e) {}
		return "!safetyModeImmiSafeguardStop!";
	}

	/**
	 * Unlike the patterned range methods, the doubles here pass through string concatenation,
	 * which uses Double.toString: 5 gives "5.0", 0.0001 gives "1.0E-4", and 1e7 gives "1.0E7". The
	 * output always uses a dot, whatever the locale.
	 */
	@Override
	public String valueOutOfRange( double minimum, String units, double maximum) {
	    try {
			String result = resource.getString( "valueOutOfRange");
			// The placeholder "{minimum:double}" has no pattern segment. A template carrying a
			// patterned form such as "{minimum:double:##0.00}" would not match here.
			result = result.replaceAll("\\{minimum\\:double\\}", ""+ minimum);
			result = result.replaceAll("\\{units\\}", ""+ units);
			result = result.replaceAll("\\{maximum\\:double\\}", ""+ maximum);
			return result;
		} catch (Exception e) {}
		return "!valueOutOfRange!";
	}

	@Override
	public String advancedSettings() {
	    try { return resource.getString( "advancedSettings"); } catch (Exception e) {}
		return "!advancedSettings!";
	}

	@Override
	public String basicSettings() {
	    try { return resource.getString( "basicSettings"); } catch (Exception e) {}
		return "!basicSettings!";
	}

	@Override
	public String safetySummaryExplanation() {
	    try { return resource.getString( "safetySummaryExplanation"); } catch (Exception e) {}
		return "!safetySummaryExplanation!";
	}

	@Override
	public String safetyProcessorA() {
	    try { return resource.getString( "safetyProcessorA"); } catch (Exception e) {}
		return "!safetyProcessorA!";
	}

	@Override
	public String safetyProcessorB() {
	    try { return resource.getString( "safetyProcessorB"); } catch (Exception e) {}
		return "!safetyProcessorB!";
	}

	/**
	 * The revision is inserted through Integer.toString with no formatting, so 7 gives "7".
	 */
	@Override
	public String safetyVersionOlderThanVersionSupportingVersionReporting( int revision) {
	    try {
			String result = resource.getString( "safetyVersionOlderThanVersionSupportingVersionReporting");
			result = result.replaceAll("\\{revision\\:int\\}", ""+ revision);

			return result;
		} catch (Exception e) {}
		return "!safetyVersionOlderThanVersionSupportingVersionReporting!";
	}

	/**
	 * The label and the description read separate keys, so either can change without the other.
	 */
	@Override
	public String teachPendantAndEuromap67Label() {
	    try { return resource.getString( "teachPendantAndEuromap67Label"); } catch (Exception e) {}
		return "!teachPendantAndEuromap67Label!";
	}

	@Override
	public String teachPendantAndEuromap67Description() {
	    try { return resource.getString( "teachPendantAndEuromap67Description"); } catch (Exception e) {}
		return "!teachPendantAndEuromap67Description!";
	}

	@Override
	public String ApplyAndRestart() {
	    try { return resource.getString( "ApplyAndRestart"); } catch (Exception e) {}
		return "!ApplyAndRestart!";
	}

	@Override
	public String useTP3PE() {
	    try { return resource.getString( "useTP3PE"); } catch (Exception e) {}
		return "!useTP3PE!";
	}

	@Override
	public String allowManualHighSpeed() {
	    try { return resource.getString( "allowManualHighSpeed"); } catch (Exception e) {}
		return "!allowManualHighSpeed!";
	}

	@Override
	public String threePosition() {
	    try { return resource.getString( "threePosition"); } catch (Exception e) {}
		return "!threePosition!";
	}

	@Override
	public String standard() {
	    try { return resource.getString( "standard"); } catch (Exception e) {}
		return "!standard!";
	}

	@Override
	public String threePositionEnabled() {
	    try { return resource.getString( "threePositionEnabled"); } catch (Exception e) {}
		return "!threePositionEnabled!";
	}

	@Override
	public String confirmCustomizedSafetyLimitsWillBeLostTitle() {
	    try { return resource.getString( "confirmCustomizedSafetyLimitsWillBeLostTitle"); } catch (Exception e) {}
		return "!confirmCustomizedSafetyLimitsWillBeLostTitle!";
	}

	@Override
	public String confirmCustomizedSafetyLimitsWillBeLostExplanation() {
	    try { return resource.getString( "confirmCustomizedSafetyLimitsWillBeLostExplanation"); } catch (Exception e) {}
		return "!confirmCustomizedSafetyLimitsWillBeLostExplanation!";
	}

	@Override
	public String confirmCustomizedSafetyLimitsWillBeLostAction() {
	    try { return resource.getString( "confirmCustomizedSafetyLimitsWillBeLostAction"); } catch (Exception e) {}
		return "!confirmCustomizedSafetyLimitsWillBeLostAction!";
	}

	@Override
	public String Info() {
	    try { return resource.getString( "Info"); } catch (Exception e) {}
		return "!Info!";
	}

	@Override
	public String Warning() {
	    try { return resource.getString( "Warning"); } catch (Exception e) {}
		return "!Warning!";
	}

	@Override
	public String SafeguardResetDisabledWarning() {
	    try { return resource.getString( "SafeguardResetDisabledWarning"); } catch (Exception e) {}
		return "!SafeguardResetDisabledWarning!";
	}

	@Override
	public String targetCloseToSafetyBoundary() {
	    try { return resource.getString( "targetCloseToSafetyBoundary"); } catch (Exception e) {}
		return "!targetCloseToSafetyBoundary!";
	}

	@Override
	public String targetViolatesSafetyBoundary() {
	    try { return resource.getString( "targetViolatesSafetyBoundary"); } catch (Exception e) {}
		return "!targetViolatesSafetyBoundary!";
	}

	@Override
	public String warningSafetyLimitsCannotBeChangedTitle() {
	    try { return resource.getString( "warningSafetyLimitsCannotBeChangedTitle"); } catch (Exception e) {}
		return "!warningSafetyLimitsCannotBeChangedTitle!";
	}

	@Override
	public String warningSafetyLimitsCannotBeChangedExplanation() {
	    try { return resource.getString( "warningSafetyLimitsCannotBeChangedExplanation"); } catch (Exception e) {}
		return "!warningSafetyLimitsCannotBeChangedExplanation!";
	}

	/**
	 * The long is inserted through Long.toString, followed by the unit. The key keeps the method's
	 * spelling, "intervalToSmall".
	 */
	@Override
	public String intervalToSmall( long minIntervalSize, String unit) {
	    try {
			String result = resource.getString( "intervalToSmall");
			result = result.replaceAll("\\{minIntervalSize\\:long\\}", ""+ minIntervalSize);
			result = result.replaceAll("\\{unit\\}", ""+ unit);
			return result;
		} catch (Exception e) {}
		return "!intervalToSmall!";
	}

	@Override
	public String ModeSelectorWithout3PositionEnablingInputError() {
	    try { return resource.getString( "ModeSelectorWithout3PositionEnablingInputError"); } catch (Exception e) {}
		return "!ModeSelectorWithout3PositionEnablingInputError!";
	}

	@Override
	public String automaticModeSafeguardWithout3PEError() {
	    try { return resource.getString( "automaticModeSafeguardWithout3PEError"); } catch (Exception e) {}
		return "!automaticModeSafeguardWithout3PEError!";
	}

	@Override
	public String lock() {
	    try { return resource.getString( "lock"); } catch (Exception e) {}
		return "!lock!";
	}

	@Override
	public String unlock() {
	    try { return resource.getString( "unlock"); } catch (Exception e) {}
		return "!unlock!";
	}

	@Override
	public String errorsInSafetySetup() {
	    try { return resource.getString( "errorsInSafetySetup"); } catch (Exception e) {}
		return "!errorsInSafetySetup!";
	}

	@Override
	public String confirmResolveSafetyErrorsTitle() {
	    try { return resource.getString( "confirmResolveSafetyErrorsTitle"); } catch (Exception e) {}
		return "!confirmResolveSafetyErrorsTitle!";
	}

	@Override
	public String confirmResolveSafetyErrorsExplanation() {
	    try {
			String result = resource.getString( "confirmResolveSafetyErrorsExplanation");
			// The '@' is literal in the regex. The inserted translation is treated as replacement
			// text, so a '$' in it is read as a group reference and may throw, ending in the
			// marker.
			result = result.replaceAll("\\{@errorsInSafetySetup\\}", ""+ resource.getString("errorsInSafetySetup"));
			// The references are filled in order. Text inserted by the previous step is scanned
			// again, so an embedded entry containing "{@confirmResolveSafetyErrorsAction}" would
			// also be replaced here.
			result = result.replaceAll("\\{@confirmResolveSafetyErrorsAction\\}", ""+ resource.getString("confirmResolveSafetyErrorsAction"));
			result = result.replaceAll("\\{@confirmResolveSafetyErrorsCancel\\}", ""+ resource.getString("confirmResolveSafetyErrorsCancel"));
			return result;
		} catch (Exception e) {}
		return "!confirmResolveSafetyErrorsExplanation!";
	}

	@Override
	public String confirmResolveSafetyErrorsAction() {
	    try { return resource.getString( "confirmResolveSafetyErrorsAction"); } catch (Exception e) {}
		return "!confirmResolveSafetyErrorsAction!";
	}

	@Override
	public String confirmResolveSafetyErrorsCancel() {
	    try { return resource.getString( "confirmResolveSafetyErrorsCancel"); } catch (Exception e) {}
		return "!confirmResolveSafetyErrorsCancel!";
	}

	@Override
	public String confirmApplySafetySettingsOrRevertTitle() {
	    try { return resource.getString( "confirmApplySafetySettingsOrRevertTitle"); } catch (Exception e) {}
		return "!confirmApplySafetySettingsOrRevertTitle!";
	}

	/**
	 * Embeds the Action and Cancel entries in the same way. Their getters further down read those
	 * same keys, so the explanation and the button texts stay in sync.
	 */
	@Override
	public String confirmApplySafetySettingsOrRevertExplanation() {
	    try {
			String result = resource.getString( "confirmApplySafetySettingsOrRevertExplanation");
			result = result.replaceAll("\\{@confirmApplySafetySettingsOrRevertAction\\}", ""+ resource.getString("confirmApplySafetySettingsOrRevertAction"));
			result = result.replaceAll("\\{@confirmApplySafetySettingsOrRevertCancel\\}", ""+ resource.getString("confirmApplySafetySettingsOrRevertCancel"));
			return result;
		} catch (Exception e) {}
		return "!confirmApplySafetySettingsOrRevertExplanation!";
	}

	@Override
	public String confirmApplySafetySettingsOrRevertAction() {
	    try { return resource.getString( "confirmApplySafetySettingsOrRevertAction"); } catch (Exception e) {}
		return "!confirmApplySafetySettingsOrRevertAction!";
	}

	@Override
	public String confirmApplySafetySettingsOrRevertCancel() {
	    try { return resource.getString( "confirmApplySafetySettingsOrRevertCancel"); } catch (Exception e) {}
		return "!confirmApplySafetySettingsOrRevertCancel!";
	}

	@Override
	public String confirmApplySafetySettingsOrCancelTitle() {
	    try { return resource.getString( "confirmApplySafetySettingsOrCancelTitle"); } catch (Exception e) {}
		return "!confirmApplySafetySettingsOrCancelTitle!";
	}

	/**
	 * Embeds the Action and Cancel entries that the OrCancel getters below read. A missing entry
	 * makes this method return its own marker rather than partial text.
	 */
	@Override
	public String confirmApplySafetySettingsOrCancelExplanation() {
	    try {
			String result = resource.getString( "confirmApplySafetySettingsOrCancelExplanation");
			result = result.replaceAll("\\{@confirmApplySafetySettingsOrCancelAction\\}", ""+ resource.getString("confirmApplySafetySettingsOrCancelAction"));
			result = result.replaceAll("\\{@confirmApplySafetySettingsOrCancelCancel\\}", ""+ resource.getString("confirmApplySafetySettingsOrCancelCancel"));
			return result;
		} catch (Exception e) {}
		return "!confirmApplySafetySettingsOrCancelExplanation!";
	}

	@Override
	public String confirmApplySafetySettingsOrCancelAction() {
	    try { return resource.getString( "confirmApplySafetySettingsOrCancelAction"); } catch (Exception e) {}
		return "!confirmApplySafetySettingsOrCancelAction!";
	}

	@Override
	public String confirmApplySafetySettingsOrCancelCancel() {
	    try { return resource.getString( "confirmApplySafetySettingsOrCancelCancel"); } catch (Exception e) {}
		return "!confirmApplySafetySettingsOrCancelCancel!";
	}

	@Override
	public String errorInSafetySetupTitle() {
	    try { return resource.getString( "errorInSafetySetupTitle"); } catch (Exception e) {}
		return "!errorInSafetySetupTitle!";
	}

	@Override
	public String errorInSafetySetupExplanation() {
	    try { return resource.getString( "errorInSafetySetupExplanation"); } catch (Exception e) {}
		return "!errorInSafetySetupExplanation!";
	}

	/**
	 * OK, Cancel, Close and None read generic keys from this same bundle. They have no link to the
	 * dialog-specific action and cancel keys above.
	 */
	@Override
	public String OK() {
	    try { return resource.getString( "OK"); } catch (Exception e) {}
		return "!OK!";
	}

	@Override
	public String Cancel() {
	    try { return resource.getString( "Cancel"); } catch (Exception e) {}
		return "!Cancel!";
	}

	@Override
	public String Close() {
	    try { return resource.getString( "Close"); } catch (Exception e) {}
		return "!Close!";
	}

	@Override
	public String None() {
	    try { return resource.getString( "None"); } catch (Exception e) {}
		return "!None!";
	}

	@Override
	public String safetyPasswordMustBeSet() {
	    try { return resource.getString( "SAFETY_PASSWORD_MUST_BE_SET"); } catch (Exception e) {}
		return "!SAFETY_PASSWORD_MUST_BE_SET!";
	}

	/**
	 * The "_G5" key is a separate entry from "SAFETY_PASSWORD_MUST_BE_SET", read just above.
	 * Callers pick the variant by calling the matching getter.
	 */
	@Override
	public String safetyPasswordMustBeSetG5() {
	    try { return resource.getString( "SAFETY_PASSWORD_MUST_BE_SET_G5"); } catch (Exception e) {}
		return "!SAFETY_PASSWORD_MUST_BE_SET_G5!";
	}

	@Override
	public String safetySetupFailedTitle() {
	    try { return resource.getString( "safetySetupFailedTitle"); } catch (Exception e) {}
		return "!safetySetupFailedTitle!";
	}

	@Override
	public String safetySetupFailedExplanation() {
	    try { return resource.getString( "safetySetupFailedExplanation"); } catch (Exception e) {}
		return "!safetySetupFailedExplanation!";
	}

	@Override
	public String safetySetupFailedSuggestion() {
	    try { return resource.getString( "safetySetupFailedSuggestion"); } catch (Exception e) {}
		return "!safetySetupFailedSuggestion!";
	}

	@Override
	public String AutomaticModeSafeguardStopWarning() {
	    try { return resource.getString( "AutomaticModeSafeguardStopWarning"); } catch (Exception e) {}
		return "!AutomaticModeSafeguardStopWarning!";
	}

	@Override
	public String ChecksumChangedForInstallationTitle() {
	    try { return resource.getString( "ChecksumChangedForInstallationTitle"); } catch (Exception e) {}
		return "!ChecksumChangedForInstallationTitle!";
	}

	@Override
	public String ChecksumChangedForInstallationText() {
	    try { return resource.getString( "ChecksumChangedForInstallationText"); } catch (Exception e) {}
		return "!ChecksumChangedForInstallationText!";
	}

	@Override
	public String RobotDoesNotSupport3PositionSwitchTitle() {
	    try { return resource.getString( "RobotDoesNotSupport3PositionSwitchTitle"); } catch (Exception e) {}
		return "!RobotDoesNotSupport3PositionSwitchTitle!";
	}

	@Override
	public String RobotDoesNotSupport3PositionSwitchText() {
	    try { return resource.getString( "RobotDoesNotSupport3PositionSwitchText"); } catch (Exception e) {}
		return "!RobotDoesNotSupport3PositionSwitchText!";
	}

	@Override
	public String AutomaticModeSafeguardResetWarning() {
	    try { return resource.getString( "AutomaticModeSafeguardResetWarning"); } catch (Exception e) {}
		return "!AutomaticModeSafeguardResetWarning!";
	}

	/**
	 * The key "AutomaticModeSafeguardStopReset_automaticallyAdded" differs from the method name in
	 * case and underscore, and the marker repeats the key.
	 */
	@Override
	public String automaticmodesafeguardstopresetAutomaticallyadded() {
	    try { return resource.getString( "AutomaticModeSafeguardStopReset_automaticallyAdded"); } catch (Exception e) {}
		return "!AutomaticModeSafeguardStopReset_automaticallyAdded!";
	}

	/**
	 * The double passes through Double.toString, so 0.5 gives "0.5", 2 gives "2.0", and 0.0001
	 * gives "1.0E-4". The key "Payload_minimum_value" does not follow the method's camel case.
	 */
	@Override
	public String payloadMinimumValue( double value, String units) {
	    try {
			String result = resource.getString( "Payload_minimum_value");
			// The placeholder "{value:double}" has no pattern segment, so it is distinct from the
			// patterned "{value:double:##0}" in maximumNumericValue.
			result = result.replaceAll("\\{value\\:double\\}", ""+ value);
			result = result.replaceAll("\\{units\\}", ""+ units);
			return result;
		} catch (Exception e) {}
		return "!Payload_minimum_value!";
	}

	@Override
	public String errorChecksumFailedWhenLoadingSafetySettingsTitle() {
	    try { return resource.getString( "errorChecksumFailedWhenLoadingSafetySettingsTitle"); } catch (Exception e) {}
		return "!errorChecksumFailedWhenLoadingSafetySettingsTitle!";
	}

	@Override
	public String errorChecksumFailedWhenLoadingSafetySettingsExplanation() {
	    try { return resource.getString( "errorChecksumFailedWhenLoadingSafetySettingsExplanation"); } catch (Exception e) {}
		return "!errorChecksumFailedWhenLoadingSafetySettingsExplanation!";
	}

	@Override
	public String infoInConfirmationDialogOfBoundaries() {
	    try { return resource.getString( "infoInConfirmationDialogOfBoundaries"); } catch (Exception e) {}
		return "!infoInConfirmationDialogOfBoundaries!";
	}

	@Override
	public String infoInConfirmationDialogOfToolBoundaries() {
	    try { return resource.getString( "infoInConfirmationDialogOfToolBoundaries"); } catch (Exception e) {}
		return "!infoInConfirmationDialogOfToolBoundaries!";
	}

	@Override
	public String confirmChangesToTheSettingsTitle() {
	    try { return resource.getString( "confirmChangesToTheSettingsTitle"); } catch (Exception e) {}
		return "!confirmChangesToTheSettingsTitle!";
	}

	@Override
	public String confirmChangesToTheSettingsAction() {
	    try { return resource.getString( "confirmChangesToTheSettingsAction"); } catch (Exception e) {}
		return "!confirmChangesToTheSettingsAction!";
	}

	@Override
	public String confirmChangesToTheSettingsCancel() {
	    try { return resource.getString( "confirmChangesToTheSettingsCancel"); } catch (Exception e) {}
		return "!confirmChangesToTheSettingsCancel!";
	}

	@Override
	public String applyingSafetySettingsToController() {
	    try { return resource.getString( "applyingSafetySettingsToController"); } catch (Exception e) {}
		return "!applyingSafetySettingsToController!";
	}

	@Override
	public String IMMI() {
	    try { return resource.getString( "IMMI"); } catch (Exception e) {}
		return "!IMMI!";
	}

	@Override
	public String injectionMoldingMachineInterface() {
	    try { return resource.getString( "injectionMoldingMachineInterface"); } catch (Exception e) {}
		return "!injectionMoldingMachineInterface!";
	}

	/**
	 * Reads "euromap67" in lower case. Euromap67() above reads "Euromap67", so the two getters can
	 * return different text.
	 */
	@Override
	public String euromap67() {
	    try { return resource.getString( "euromap67"); } catch (Exception e) {}
		return "!euromap67!";
	}

	@Override
	public String euromap12() {
	    try { return resource.getString( "euromap12"); } catch (Exception e) {}
		return "!euromap12!";
	}

	@Override
	public String spiAn116() {
	    try { return resource.getString( "spiAn116"); } catch (Exception e) {}
		return "!spiAn116!";
	}

	@Override
	public String spiAn146() {
	    try { return resource.getString( "spiAn146"); } catch (Exception e) {}
		return "!spiAn146!";
	}

	@Override
	public String ossd() {
	    try { return resource.getString( "ossd"); } catch (Exception e) {}
		return "!ossd!";
	}

	@Override
	public String applySettings() {
	    try { return resource.getString( "Apply_settings"); } catch (Exception e) {}
		return "!Apply_settings!";
	}
}
