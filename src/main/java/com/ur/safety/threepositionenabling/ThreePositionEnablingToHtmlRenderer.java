/*
 * Turns the 3PE configuration of a SafetySetup into an HTML page titled with the threePosition
 * text. The page holds a two-column table of function and enabled, with a Yes or No per row. The
 * manual high speed row is always present. The teach pendant 3PE row is added only when
 * Settings.enable3PETP() is true, which is the same condition that decides the written key and the
 * panel switch's visibility.
 */
package com.ur.safety.threepositionenabling;

import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.Settings;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.util.swing.HTML;

import javax.inject.Inject;

public class ThreePositionEnablingToHtmlRenderer implements SafetySetupToHtmlContribution {

  private final SafetyTextResource text;
  private final SafetySetupPanesLookAndFeel lookAndFeel;

  @Inject
  public ThreePositionEnablingToHtmlRenderer(SafetyTextResource text, SafetySetupPanesLookAndFeel lookAndFeel) {
    this.text = text;
    this.lookAndFeel = lookAndFeel;
  }

  public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
    return new HTMLPage(text.threePosition(),
            generateMiscFunctions(safetySetup.getComponent(ThreePositionEnablingConfiguration.class))
    );
  }

  private String getHeaderRow() {
    return HTML.tableRow(
            HTML.tableHeaderWithProperties("align=left", text.safetyHeaderFunction()),
            HTML.tableHeaderWithProperties("align=left", text.Enabled())
    );
  }

  private String generateMiscFunctions(ThreePositionEnablingConfiguration configuration) {

    // A new generator is created per table, so the alternating row background restarts with the
    // first data row.
    AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();

    if (Settings.enable3PETP()) {
      // Java evaluates arguments left to right, so the high-speed row takes the generator's first
      // shade and the teach pendant row the next, matching their order in the table.
      return HTML.table(lookAndFeel.panelWidth, getHeaderRow(),
              getAllowManualHighSpeedRow(rowGenerator, configuration),
              getUseTP3PERow(rowGenerator, configuration)
      );
    } else {
      return HTML.table(lookAndFeel.panelWidth, getHeaderRow(),
              getAllowManualHighSpeedRow(rowGenerator, configuration)
      );
    }
  }

  private String getUseTP3PERow(AlternatingBackgroundRowGenerator rowGenerator, ThreePositionEnablingConfiguration configuration) {
    String useTP3PE = configuration.getUseTp3pe() ? text.Yes() : text.No();
    return rowGenerator.generate(HTML.tableCell(text.useTP3PE()), HTML.tableCell(useTP3PE));
  }

  private String getAllowManualHighSpeedRow(AlternatingBackgroundRowGenerator rowGenerator, ThreePositionEnablingConfiguration configuration) {
    // The stored boolean is shown as the localized Yes or No string.
    String useTeachPendent = configuration.getAllowManualHighSpeed() ? text.Yes() : text.No();
    return rowGenerator.generate(HTML.tableCell(text.allowManualHighSpeed()), HTML.tableCell(useTeachPendent));
  }

}
