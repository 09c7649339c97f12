/*
 * Builds the safety report page for the tool direction limit: a disabled limit yields a heading
 * only, otherwise a four-row table of mode, maximum deviation, inclination and azimuth. Values
 * come from two setup components: the limit from SafetyBoundaries and the direction from
 * WorkpieceConfiguration. SI output shows radians to four decimals, otherwise degrees to one. Both
 * converters are fed radian values, as angleRow shows, so the stored deviation is passed to them
 * unchanged as well.
 */
package com.ur.safety.toolorientation.domain;

import com.ur.math.Angle;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.safety.workpiece.core.SphericalUnitVector;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.swing.HTML;

import java.text.DecimalFormat;

import javax.inject.Inject;

/**
 * Renders the tool direction limit: its restriction mode, the largest allowed deviation and the
 * tool direction (tilt and pan). A disabled limit shows only a heading saying so.
 */
public class ToolOrientationToHtmlRenderer implements SafetySetupToHtmlContribution {

    private final SafetyTextResource translation;
    private final SafetySetupPanesLookAndFeel lookAndFeel;

    @Inject
    public ToolOrientationToHtmlRenderer(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel) {
        this.translation = translation;
        this.lookAndFeel = lookAndFeel;
    }

    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
        ToolOrientationLimit limit = safetySetup.getComponent(SafetyBoundaries.class).getToolOrientationLimit();
        // The disabled branch returns before WorkpieceConfiguration is read, so that component is
        // needed only when the limit is active.
        if (limit.getSafetyMode() == SafetyLimitMode.DISABLED) {
            return new HTMLPage(translation.safetyTabToolDirection(), HTML.h2(translation.NoToolDirectionLimitDefined()));
        }
        // With SI units 0.785398 radians prints as "0.7854". Otherwise the degrees converter turns
        // it into about 45 and "##0.0" prints "45.0".
        UnitsConverter converter = useSIUnits ? Units.getRadiansConverter() : Units.getDegreesConverter();
        DecimalFormat format = useSIUnits ? new DecimalFormat("##0.0000") : new DecimalFormat("##0.0");
        // The tilt and pan shown come from the tool orientation in WorkpieceConfiguration, not
        // from the limit object.
        SphericalUnitVector direction = safetySetup.getComponent(WorkpieceConfiguration.class).getToolOrientation().sphericalDirection;
        // A fresh generator per page restarts the shading. The header row is built with
        // HTML.tableRow and skips the generator, so the body rows run white (restrictions), grey
        // (deviation), white (inclination), grey (azimuth).
        AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();

        return new HTMLPage(translation.safetyTabToolDirection(), HTML.table(lookAndFeel.panelWidth,
                HTML.tableRow(
                        HTML.tableHeaderWithProperties("align=left", translation.Property()),
                        HTML.tableHeaderWithProperties("align=right", translation.Value()),
                        HTML.tableHeaderWithProperties("", "")),
                rowGenerator.generate(
                        HTML.tableCell(translation.safetyHeaderRestrictions()),
                        HTML.tableCellNumber(translation.safetyLimitMode(limit.getSafetyMode())),
                        HTML.tableCell("")),
                rowGenerator.generate(
                        HTML.tableCell(translation.MaximumDeviation()),
                        HTML.tableCellNumber(format.format(converter.convertFrom(limit.getMaximumTcpOrientationDeviation()))),
                        HTML.tableCell(converter.getUnit())),
                angleRow(rowGenerator, translation.INCLINATION(), direction.inclination, converter, format),
                angleRow(rowGenerator, translation.AZIMUTH(), direction.azimuth, converter, format)));
    }

    /**
     * Adds one shaded row for an angle, reading it in radians so the chosen converter and format
     * handle both unit systems the same way.
     */
    private String angleRow(AlternatingBackgroundRowGenerator rowGenerator, String name, Angle angle,
                            UnitsConverter converter, DecimalFormat format) {
        return rowGenerator.generate(
                HTML.tableCell(name),
                HTML.tableCellNumber(format.format(converter.convertFrom(angle.getIn(Angle.Unit.RADIANS)))),
                HTML.tableCell(converter.getUnit()));
    }
}
