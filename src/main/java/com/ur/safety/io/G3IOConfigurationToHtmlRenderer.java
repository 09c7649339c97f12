/*
 * Renders the G3 safety output pin assignments as HTML table rows. It inherits the rest of the
 * rendering and overrides only the output section. The heading passed to the base class is the
 * text resource's I/O setup tab label.
 */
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
 * Prints the i/o outputs as table rows, in this layout:
 *
 * <pre>
 *    <code>
 *       ----------------------------------------------------------------------
 *       |                      |                Outputs                      |
 *       |                      |    pin A            pin B                   |
 *       |----------------------|---------------------------------------------
 *       |          ...         |     ...             ...                     |
 *    </code>
 * </pre>
 */
public class G3IOConfigurationToHtmlRenderer extends IOConfigurationToHtmlRenderer {

  @Inject
  protected G3IOConfigurationToHtmlRenderer(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel) {
    super(translation, translation.safetyTabIoSetup(), lookAndFeel);
  }

  @Override
  protected void addOutputRows(SafetySetup safetySetup, AlternatingBackgroundRowGenerator rowGenerator, SafetyIOConfiguration io,
                      List<String> rows) {
    LabelProvider<SafetyIOOutputFunction> outputFunctionLabels = new SafetyIOPanel.OutputOptionsProvider(translation);
    // The first header row is an empty cell spanning two columns followed by the centred outputs
    // title. The second row then labels the function, A and B columns.
    rows.add(HTML.tableRow(new String[]{
        HTML.tableHeaderWithProperties("colspan=2", ""),
        HTML.tableHeaderWithProperties("align=center", translation.Outputs())
    }));
    rows.add(HTML.tableRow(new String[]{
        HTML.tableHeaderWithProperties("align=left", translation.safetyHeaderFunction()),
        HTML.tableHeaderWithProperties("align=right", "A"),
        HTML.tableHeaderWithProperties("align=right", "B")
    }));
    // Only the functions from valuesToPersist are considered. Each one whose support check fails
    // for the setup's checksum version gets no row, so an older setup can show fewer lines.
    for (SafetyIOOutputFunction each : SafetyIOOutputFunction.valuesToPersist()) {
      // The if has no braces and governs only the following add. Each row comes from rowGenerator,
      // given the function's label and the pair currently stored in io.
      if (each.isSupported(safetySetup.getComponent(VersionComponent.class).getChecksumVersion()))
      rows.add(rowGenerator.generate(getPinsFor(outputFunctionLabels.getText(each), io.getOutput(each))));
    }
  }
}
