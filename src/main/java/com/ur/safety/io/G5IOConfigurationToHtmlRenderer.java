package com.ur.safety.io;

import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.swing.LabelProvider;
import com.ur.util.swing.HTML;

import java.util.List;

import javax.inject.Inject;

/**
 * Renders the I/O configuration as HTML table rows, with an OSSD column for outputs.
 */
public class G5IOConfigurationToHtmlRenderer extends IOConfigurationToHtmlRenderer {
    @Inject
    public G5IOConfigurationToHtmlRenderer(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel) {
        super(translation, translation.safetyTabIO(), lookAndFeel);
    }

    @Override
    protected void addOutputRows(SafetySetup safetySetup, AlternatingBackgroundRowGenerator rowGenerator, SafetyIOConfiguration io, List<String> rows) {

        LabelProvider<SafetyIOOutputFunction> outputFunctionLabels = new SafetyIOPanel.OutputOptionsProvider(translation);
        // This title row spans the first two columns, then centers the Outputs heading.
        rows.add(HTML.tableRow(
                HTML.tableHeaderWithProperties("colspan=2", ""),
                HTML.tableHeaderWithProperties("align=center", translation.Outputs())));

        rows.add(HTML.tableRow(
                HTML.tableHeaderWithProperties("align=left", translation.safetyHeaderFunction()),
                HTML.tableHeaderWithProperties("align=right", "A"),
                HTML.tableHeaderWithProperties("align=right", "B"),
                HTML.tableHeaderWithProperties("align=right", translation.ossd())));

        // Only persisted functions that the setup's checksum version supports are listed, so older
        // setups show fewer rows.
        for (SafetyIOOutputFunction each : SafetyIOOutputFunction.valuesToPersist()) {
            if (each.isSupported(safetySetup.getComponent(VersionComponent.class).getChecksumVersion())) {
                // OSSD is looked up through the function's pin pair; an unassigned pair shows No.
                String ossd = io.isOSSDEnabled(io.getOutput(each)) ? translation.Yes() : translation.No();
                rows.add(rowGenerator.generate(getPinsFor(outputFunctionLabels.getText(each), io.getOutput(each), ossd)));
            }
        }
    }

    /**
     * Builds the cells of one output row: the function's summary text, its pins (A and B) and its OSSD state.
     * @param title the summary text of the function (left column)
     * @param pins the pins for the function (A and B)
     * @param ossd the text telling whether OSSD is enabled for the pins
     * @return the table cells for this row
     */
    private String[] getPinsFor(String title, AbstractSafetyIOConfiguration.IOPair pins, String ossd) {
        return new String[] {
                HTML.tableCell(title),
                HTML.tableCellNumber(pins.getA()),
                HTML.tableCellNumber(pins.getB()),
                HTML.tableCellNumber(ossd)};
    }
}
