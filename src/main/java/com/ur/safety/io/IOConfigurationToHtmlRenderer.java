/*
 * Renders the safety I/O configuration as an HTML page for the safety setup. The page is a
 * three-column table (function, pin A, pin B). It holds the input rows built here, a blank
 * full-width separator row, then output rows from the subclass's addOutputRows, followed by a
 * centered information icon and note. Both sections share one row generator, so the outputs
 * continue its sequence instead of restarting it.
 */
package com.ur.safety.io;

import com.ur.resources.ImageResource;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.swing.LabelProvider;
import com.ur.util.swing.HTML;

import java.util.ArrayList;
import java.util.List;

public abstract class IOConfigurationToHtmlRenderer implements SafetySetupToHtmlContribution {

  /**
   * Property strings for table header cells, used by this class and its subclasses.
   */
  protected static final String ALIGN_RIGHT = "align=right";
  protected static final String ALIGN_LEFT = "align=left";

  protected final SafetyTextResource translation;
  private final String pageTitle;
  private final SafetySetupPanesLookAndFeel lookAndFeel;

  protected IOConfigurationToHtmlRenderer(SafetyTextResource translation, String pageTitle, SafetySetupPanesLookAndFeel lookAndFeel) {
    this.translation = translation;
    this.pageTitle = pageTitle;
    this.lookAndFeel = lookAndFeel;
  }

  @Override
  public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
    // The I/O configuration is taken from the same setup that is passed on for version checks.
    return new HTMLPage(pageTitle, generateIOFunctions(safetySetup, safetySetup.getComponent(SafetyIOConfiguration.class)));
  }

  private String generateIOFunctions(SafetySetup safetySetup, SafetyIOConfiguration io) {
    List<String> rows = new ArrayList<String>();
    AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();
    addInputRows(safetySetup, rowGenerator, io, rows);
    // An empty header spanning all three columns separates inputs from outputs.
    rows.add(HTML.tableRow(HTML.tableHeaderWithProperties("colspan=\"3\"", "")));
    addOutputRows(safetySetup, rowGenerator, io, rows);
    // Table width follows the look and feel's panelWidth; the note under it comes from the
    // translation.
    return
            HTML.table(lookAndFeel.panelWidth, rows) +
                    HTML.br() +
                    HTML.center(
                            HTML.image(HTML.Align.bottom, ImageResource.asResource(ImageResource.formInformation())) +
                                    "  " +
                                    translation.infoInConfirmationDialogOfIOs());
  }

  private void addInputRows(SafetySetup safetySetup, AlternatingBackgroundRowGenerator rowGenerator, SafetyIOConfiguration io, List<String> rows) {
    // Reuses SafetyIOPanel.InputOptionsProvider for the function names shown in each row.
    LabelProvider<SafetyIOInputFunction> inputFunctionLabels = new SafetyIOPanel.InputOptionsProvider(translation);
    // The first header row leaves two columns blank and puts the Inputs title, centered, in the
    // third.
    rows.add(HTML.tableRow(
            HTML.tableHeaderWithProperties("colspan=2", ""),
            HTML.tableHeaderWithProperties("align=center", translation.Inputs())
    ));
    rows.add(
            HTML.tableRow(
                    HTML.tableHeaderWithProperties(ALIGN_LEFT, translation.safetyHeaderFunction()),
                    HTML.tableHeaderWithProperties(ALIGN_RIGHT, "A"),
                    HTML.tableHeaderWithProperties(ALIGN_RIGHT, "B")
            )
    );
    // Only persisted functions that the setup's checksum version supports get a row, each showing
    // the pins configured for that function.
    for (SafetyIOInputFunction each : SafetyIOInputFunction.valuesToPersist()) {
      if (each.isSupported(safetySetup.getComponent(VersionComponent.class).getChecksumVersion())) {
        rows.add(rowGenerator.generate(getPinsFor(inputFunctionLabels.getText(each), io.getInput(each))));
      }
    }
  }

  /**
   * Subclasses add output rows in the same three-column shape, using getPinsFor and the shared row
   * generator.
   */
  abstract void addOutputRows(SafetySetup safetySetup, AlternatingBackgroundRowGenerator rowGenerator, SafetyIOConfiguration io, List<String> rows);

  /**
   * Returns exactly three cells to match the function, A and B headers; pin numbers go through
   * tableCellNumber.
   */
  protected String[] getPinsFor(String title, AbstractSafetyIOConfiguration.IOPair pins) {
    return new String[] { HTML.tableCell(title),
                          HTML.tableCellNumber(pins.getA()),
                          HTML.tableCellNumber(pins.getB())};
  }
}
