package com.ur.safety.generallimits.infrastructure;

import com.ur.math.NumberValue;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.swing.HTML;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders the general (robot) limits as a table of one row per limit with its normal value and,
 * when reduced mode is defined or SI units are asked for, its reduced value. Subclasses choose the
 * page title and the limits shown.
 */
abstract class GeneralLimitsHtmlRenderer implements SafetySetupToHtmlContribution {

    protected final SafetyTextResource text;
    private final SafetySetupPanesLookAndFeel lookAndFeel;
    private final String pageTitle;

    GeneralLimitsHtmlRenderer(SafetyTextResource text, SafetySetupPanesLookAndFeel lookAndFeel, String pageTitle) {
        this.text = text;
        this.lookAndFeel = lookAndFeel;
        this.pageTitle = pageTitle;
    }

    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
        // With SI units the reduced column is always shown, even when no reduced mode is defined.
        boolean showReduced = safetySetup.isReducedModeDefined() || useSIUnits;
        LimitRows rows = new LimitRows(showReduced, useSIUnits);
        // Rows are collected before the header is built but are appended after it.
        addRows(rows, safetySetup.getComponent(SafetyLimitsComponent.class));

        List<String> table = new ArrayList<String>();
        List<String> header = new ArrayList<String>();
        header.add(HTML.tableHeaderWithProperties("align=left", text.safetyHeaderLimit()));
        header.add(HTML.tableHeaderWithProperties("align=right", text.normal()));
        if (showReduced) {
            header.add(HTML.tableHeaderWithProperties("align=right", text.reduced()));
        }
        // An empty header over the unit column gives the header as many cells as each row.
        header.add(HTML.tableHeaderWithProperties("", ""));
        table.add(HTML.tableRow(header));
        table.addAll(rows.rows);
        return new HTMLPage(pageTitle, HTML.table(lookAndFeel.panelWidth, table));
    }

    /**
     * Adds one row per limit shown, in display order.
     */
    protected abstract void addRows(LimitRows rows, SafetyLimitsComponent limits);

    /**
     * Collects the limit rows of one page, with alternating backgrounds.
     */
    protected static final class LimitRows {
        private final AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();
        private final List<String> rows = new ArrayList<String>();
        private final boolean showReduced;
        private final boolean useSIUnits;

        private LimitRows(boolean showReduced, boolean useSIUnits) {
            this.showReduced = showReduced;
            this.useSIUnits = useSIUnits;
        }

        /**
         * @param displayUnits the converter to the screen's unit
         * @param siUnit       the name of the SI unit the model keeps the value in
         */
        protected void add(String name, Limit<? extends NumberValue> limit, UnitsConverter displayUnits, String siUnit) {
            // In SI the format shows one to four decimals: 2 becomes "2.0" and 0.123456 becomes
            // "0.1235". Otherwise values are whole numbers, so 1500.4 becomes "1500".
            DecimalFormat format = useSIUnits ? new DecimalFormat("##0.0###") : new DecimalFormat("##0");
            List<String> cells = new ArrayList<String>();
            cells.add(HTML.tableCell(name));
            cells.add(HTML.tableCellNumber(format.format(shown(limit.getNormalValue(), displayUnits))));
            if (showReduced) {
                // The reduced cell is added only when the header has a reduced column, so the
                // columns stay aligned.
                cells.add(HTML.tableCellNumber(format.format(shown(limit.getReducedValue(), displayUnits))));
            }
            // The unit cell matches the numbers: the SI name goes with stored values, and the
            // converter's unit goes with converted ones.
            cells.add(HTML.tableCell(useSIUnits ? siUnit : displayUnits.getUnit()));
            rows.add(rowGenerator.generate(cells));
        }

        private double shown(NumberValue value, UnitsConverter displayUnits) {
            // In SI the stored value is shown as it is, without conversion.
            return useSIUnits ? value.asDouble() : displayUnits.convertFrom(value.asDouble());
        }
    }
}
