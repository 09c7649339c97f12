/*
 * Renders the joint position ranges as one HTML table: a header row, then one row per JointType
 * with its normal range, an optional reduced range and the unit. Choosing SI units switches both
 * the converter (radians) and the number format (four decimals), and it also forces the reduced
 * column. All ranges are read from the setup's SafetyLimitsComponent.
 */
package com.ur.safety.jointlimits;

import com.ur.monitor.model.JointType;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.swing.HTML;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Renders the joint position ranges: per joint the minimum and maximum position in normal mode and,
 * when reduced mode is defined or SI units are asked for, in reduced mode. A joint without
 * position limits shows the "unlimited" text.
 */
public class JointPositionToHtmlRenderer implements SafetySetupToHtmlContribution {

    private final SafetyTextResource translation;
    private final SafetySetupPanesLookAndFeel lookAndFeel;

    @Inject
    public JointPositionToHtmlRenderer(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel) {
        this.translation = translation;
        this.lookAndFeel = lookAndFeel;
    }

    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
        // The same converter also supplies the unit text at the end of each row.
        UnitsConverter converter = useSIUnits ? Units.getRadiansConverter() : Units.getDegreesConverter();
        // Example: a limit the converter turns into 3.14159 prints as 3.1416 with the SI format,
        // and 179.6 degrees prints as 180 with the degree format.
        DecimalFormat format = useSIUnits ? new DecimalFormat("##0.0000") : new DecimalFormat("##0");
        // With SI units the reduced column is shown even when no reduced mode is defined.
        boolean showReduced = safetySetup.isReducedModeDefined() || useSIUnits;
        SafetyLimitsComponent limits = safetySetup.getComponent(SafetyLimitsComponent.class);
        AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();

        List<String> rows = new ArrayList<String>();
        List<String> header = new ArrayList<String>();
        header.add(HTML.tableHeaderWithProperties("align=left", translation.jointColumnHeader()));
        header.add(HTML.tableHeaderWithProperties("align=center", translation.normalModeColumnHeader()));
        if (showReduced) {
            header.add(HTML.tableHeaderWithProperties("align=center", translation.reducedModeColumnHeader()));
        }
        // An empty last header cell matches the unit cell that ends each row, so the header and
        // the rows have the same number of columns.
        header.add(HTML.tableHeaderWithProperties("", ""));
        rows.add(HTML.tableRow(header));

        // Rows follow the declaration order of JointType, and the row generator wraps each row's
        // cells.
        for (JointType each : JointType.values()) {
            List<String> cells = new ArrayList<String>();
            cells.add(HTML.tableCell(translation.joint(each)));
            cells.add(HTML.tableCellWithProperties("align=center", range(limits, each, false, converter, format)));
            if (showReduced) {
                cells.add(HTML.tableCellWithProperties("align=center", range(limits, each, true, converter, format)));
            }
            cells.add(HTML.tableCell(converter.getUnit()));
            rows.add(rowGenerator.generate(cells));
        }
        return new HTMLPage(translation.safetyLimitsRangeJointPos(), HTML.table(lookAndFeel.panelWidth, rows));
    }

    private String range(SafetyLimitsComponent limits, JointType joint, boolean reducedMode, UnitsConverter converter,
                         DecimalFormat format) {
        // The check ignores reducedMode, so a joint without position limits shows the unlimited
        // text in both mode columns.
        if (!limits.getWithPositionLimits(joint)) {
            return translation.unlimitedLimits();
        }
        // The minimum and maximum are converted and formatted separately, then joined with an en
        // dash entity, as in "-360 – 360" in degrees.
        return format.format(converter.convertFrom(limits.getMinimumJointLimit(joint, reducedMode))) + " &ndash; "
                + format.format(converter.convertFrom(limits.getMaximumJointLimit(joint, reducedMode)));
    }
}
