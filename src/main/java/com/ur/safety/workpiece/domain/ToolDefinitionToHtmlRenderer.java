/*
 * Builds the safety report page for the tool spheres: a header row, then one shaded row per sphere
 * that is not the disabled placeholder. Each row gives the name, radius and centre of the sphere.
 * With SI units lengths stay in metres with four decimals under "m". Otherwise each length goes
 * through the metres converter, is printed to one decimal and labelled with that converter's unit.
 */
package com.ur.safety.workpiece.domain;

import com.ur.math.Length;
import com.ur.monitor.model.Sphere;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.swing.HTML;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Renders the tool position limits: one row per tool sphere in use with its name, radius and
 * centre (x, y, z) relative to the tool flange.
 */
public class ToolDefinitionToHtmlRenderer implements SafetySetupToHtmlContribution {

    private final SafetyTextResource translation;
    private final SafetySetupPanesLookAndFeel lookAndFeel;

    @Inject
    public ToolDefinitionToHtmlRenderer(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel) {
        this.translation = translation;
        this.lookAndFeel = lookAndFeel;
    }

    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
        UnitsConverter converter = Units.getMetersConverter();
        // Radius 0.05 prints as "0.0500" beside "m" in SI. Otherwise it prints as whatever the
        // converter returns, to one decimal.
        String unit = useSIUnits ? "m" : converter.getUnit();
        DecimalFormat format = useSIUnits ? new DecimalFormat("##0.0000") : new DecimalFormat("##0.0");
        AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();

        List<String> rows = new ArrayList<String>();
        // The header row does not use the generator, so the first sphere row is white and the
        // following rows alternate.
        rows.add(HTML.tableRow(
                HTML.tableHeaderWithProperties("align=left", translation.tool()),
                HTML.tableHeaderWithProperties("align=right", translation.radius()),
                HTML.tableHeaderWithProperties("align=center", translation.center() + " (x, y, z)"),
                HTML.tableHeaderWithProperties("", "")));
        for (Workpiece each : safetySetup.getComponent(WorkpieceConfiguration.class).getWorkpieces()) {
            // This is an identity check against the shared placeholder, which the G5 parser stores
            // in unused slots after the first. The TOOL_FLANGE entry is not skipped, so it always
            // gets a row.
            if (each == WorkpieceConfiguration.DISABLED_WORKPIECE) {
                continue;
            }
            Sphere sphere = each.sphere;
            // Spheres without a name are labelled with the default workpiece text.
            String name = each.name != null ? each.name : translation.defaultWorkpiece();
            rows.add(rowGenerator.generate(
                    HTML.tableCell(name),
                    HTML.tableCellNumber(format.format(shown(sphere.radius.getIn(Length.Unit.SI), converter, useSIUnits))),
                    HTML.tableCellWithProperties("align=center nowrap",
                            format.format(shown(sphere.center.x(), converter, useSIUnits)) + ", "
                                    + format.format(shown(sphere.center.y(), converter, useSIUnits)) + ", "
                                    + format.format(shown(sphere.center.z(), converter, useSIUnits))),
                    HTML.tableCell(unit)));
        }
        // With every slot disabled, the table holds only the header row.
        return new HTMLPage(translation.safetyTabToolPosition(), HTML.table(lookAndFeel.panelWidth, rows));
    }

    /**
     * Lengths arrive in SI metres, as the radius read shows. Only the non-SI path goes through the
     * converter, so SI output never depends on it.
     */
    private static double shown(double metres, UnitsConverter converter, boolean useSIUnits) {
        return useSIUnits ? metres : converter.convertFrom(metres);
    }
}
