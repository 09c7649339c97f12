/*
 * Builds the joint speed page of the safety setup's HTML summary: a table with one row for each of
 * six joints, showing the maximum joint speed read from the safety limits component.
 * createContributedPage first picks a number format and a speed unit converter from the SI flag
 * and makes a new row generator, storing all three in fields. One of two table builders then calls
 * the matching row builder, which reads those fields. With no reduced mode defined and SI units
 * off, the table has one speed column with the unit in each cell; otherwise it shows normal and
 * reduced speeds with the unit in a separate column.
 */
package com.ur.safety.jointlimits;

import com.ur.lang.PrimitiveUtils;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.swing.HTML;

import java.text.DecimalFormat;

import javax.inject.Inject;

public class JointSpeedToHtmlRenderer implements SafetySetupToHtmlContribution {

    private final SafetyTextResource translation;
    private final SafetySetupPanesLookAndFeel lookAndFeel;
    /**
     * These three fields are set on each createContributedPage call and read by both row builders,
     * so the row builders only work after that call has run.
     */
    private UnitsConverter jointSpeedConverter;
    private DecimalFormat degFormat;
    /**
     * A new generator is made for each page, so any state it keeps between rows does not carry
     * over from an earlier page.
     */
    private AlternatingBackgroundRowGenerator rowGenerator;

    @Inject
    public JointSpeedToHtmlRenderer(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel) {
        this.translation = translation;
        this.lookAndFeel = lookAndFeel;
    }

    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
        // With SI units, speeds show four decimals: 3.14159 formats as 3.1416. The leading #
        // digits are optional, so 0.5 gives 0.5000.
        degFormat = useSIUnits ? new DecimalFormat("##0.0000") : PrimitiveUtils.WHOLE_NUMBER_FORMAT;
        jointSpeedConverter = useSIUnits ? Units.getRadiansPerSecondConverterSI() : Units.getDegreesPerSecondConverter();
        rowGenerator = new AlternatingBackgroundRowGenerator();
        SafetyLimits normalMode = safetySetup.getComponent(SafetyLimitsComponent.class).getNormalLimits();
        SafetyLimits reducedMode = safetySetup.getComponent(SafetyLimitsComponent.class).getReducedLimits();
        // The compact single-column table is used only when reduced mode is undefined and SI units
        // are off. Any other combination, including SI units with no reduced mode, falls through
        // to the table with both normal and reduced columns.
        if (!safetySetup.isReducedModeDefined() && !useSIUnits) {
            return new HTMLPage(translation.jointSpeed(), generateJointLimits(normalMode));
        }
        return new HTMLPage(translation.jointSpeed(), generateJointLimits(normalMode, reducedMode));
    }

    /**
     * The reduced mode heading spans two columns because each row puts the reduced value and the
     * unit in separate cells. Rows are built for joint indexes 0 to 5 in order.
     */
    private String generateJointLimits(SafetyLimits normalMode, SafetyLimits reducedMode) {
        return HTML.table(
                lookAndFeel.panelWidth,
                new String[]{
                HTML.tableRow(new String[]{
                        HTML.tableHeaderWithProperties("align=left", translation.jointColumnHeader()),
                        HTML.tableHeaderWithProperties("align=center", translation.normalModeColumnHeader()),
                        HTML.tableHeaderWithProperties("align=center colspan=2", translation.reducedModeColumnHeader())}),
                jointLimitRow(translation.joint0Name(), normalMode, reducedMode, 0),
                jointLimitRow(translation.joint1Name(), normalMode, reducedMode, 1),
                jointLimitRow(translation.joint2Name(), normalMode, reducedMode, 2),
                jointLimitRow(translation.joint3Name(), normalMode, reducedMode, 3),
                jointLimitRow(translation.joint4Name(), normalMode, reducedMode, 4),
                jointLimitRow(translation.joint5Name(), normalMode, reducedMode, 5)}
        );
    }

    /**
     * This single-mode table has only a joint column and a maximum speed column, because each row
     * puts the unit in the speed cell itself.
     */
    private String generateJointLimits(SafetyLimits normalMode) {
        return HTML.table(
                lookAndFeel.panelWidth,
                new String[]{
                HTML.tableRow(new String[]{
                        HTML.tableHeaderWithProperties("align=left", translation.jointColumnHeader()),
                        HTML.tableHeaderWithProperties("align=center", translation.maxSpeed())
                }),
                jointLimitRow(translation.joint0Name(), normalMode, 0),
                jointLimitRow(translation.joint1Name(), normalMode, 1),
                jointLimitRow(translation.joint2Name(), normalMode, 2),
                jointLimitRow(translation.joint3Name(), normalMode, 3),
                jointLimitRow(translation.joint4Name(), normalMode, 4),
                jointLimitRow(translation.joint5Name(), normalMode, 5)}
        );
    }

    /**
     * Converts the normal-mode maximum speed at jointId with the current converter, formats it,
     * and appends the unit after a space, giving text of the form "<number> <unit>". jointId must
     * be a valid index into getMaxJointSpeeds.
     */
    private String jointLimitRow(String jointName, SafetyLimits normalMode, int jointId) {
        String maxSpeedFormatted = degFormat.format(jointSpeedConverter.convertFrom(normalMode.getMaxJointSpeeds()[jointId]));
        String maxSpeed = String.format("%s %s", maxSpeedFormatted, jointSpeedConverter.getUnit());

        return rowGenerator.generate(
                HTML.tableCell(jointName),
                HTML.tableCellWithProperties("align=center", maxSpeed)
        );
    }

    /**
     * Produces four cells: the name, the centred normal speed, the reduced speed and finally the
     * unit. The reduced value and the unit sit under the header cell that spans two columns, and
     * the normal value carries no unit of its own.
     */
    private String jointLimitRow(String jointName, SafetyLimits normalMode, SafetyLimits reducedMode, int jointId) {
        String maxSpeedNormalFormatted = degFormat.format(jointSpeedConverter.convertFrom(normalMode.getMaxJointSpeeds()[jointId]));
        String maxSpeedReducedFormatted = degFormat.format(jointSpeedConverter.convertFrom(reducedMode.getMaxJointSpeeds()[jointId]));

        String normalMaxSpeed = String.format("%s", maxSpeedNormalFormatted);
        String reducedMaxSpeed = String.format("%s", maxSpeedReducedFormatted);

        return rowGenerator.generate(
                HTML.tableCell(jointName),
                HTML.tableCellWithProperties("align=center", normalMaxSpeed),
                HTML.tableCellNumber(reducedMaxSpeed),
                HTML.tableCell(jointSpeedConverter.getUnit())
        );
    }
}
