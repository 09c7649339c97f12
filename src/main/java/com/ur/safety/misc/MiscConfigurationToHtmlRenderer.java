/*
 * Renders the misc safety configuration as an HTML page holding a two-column table with a teach
 * pendant row and an interface row. The base renderer reports the interface as Yes only for
 * Euromap 67. The G3 subclass keeps that behaviour under the misc-setup title. The G5 subclass
 * uses the hardware title and overrides the interface row to name the configured interface type.
 */
package com.ur.safety.misc;

import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.util.swing.HTML;
import com.ur.view.constants.dev.TPType;
import com.ur.view.constants.immi.ImmiType;

import javax.inject.Inject;

public class MiscConfigurationToHtmlRenderer implements SafetySetupToHtmlContribution {

    private final SafetyTextResource translation;
    private final String pageTitle;
    private final SafetySetupPanesLookAndFeel lookAndFeel;

    /**
     * Package-private; each nested subclass passes in its own page title.
     */
    MiscConfigurationToHtmlRenderer(SafetyTextResource translation, String pageTitle, SafetySetupPanesLookAndFeel lookAndFeel) {
        this.translation = translation;
        this.pageTitle = pageTitle;
        this.lookAndFeel = lookAndFeel;
    }

    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
        return new HTMLPage(pageTitle, generateMiscFunctions(safetySetup.getComponent(SafetyMiscConfiguration.class)));
    }

    private String generateMiscFunctions(SafetyMiscConfiguration safetyMiscConfiguration) {
        // One generator is shared by both rows, so their backgrounds alternate in call order:
        // teach pendant first, then the interface row.
        final AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();
        return HTML.table(lookAndFeel.panelWidth,
                          HTML.tableRow(
                                  HTML.tableHeaderWithProperties("align=left", translation.safetyHeaderFunction()),
                                  HTML.tableHeaderWithProperties("align=left", translation.Enabled())
                          ),
                          getTeachPendantRow(rowGenerator, safetyMiscConfiguration),
                          getEuromap67Row(rowGenerator, safetyMiscConfiguration)
        );
    }

    protected String getEuromap67Row(AlternatingBackgroundRowGenerator rowGenerator, SafetyMiscConfiguration safetyMiscConfiguration) {
        // Only E67 gives Yes; every other type, including E12 and the SPI types, gives No.
        final String useEuromap67 = safetyMiscConfiguration.getImmiType().equals(ImmiType.E67) ? translation.Yes() : translation.No();
        return rowGenerator.generate(
                HTML.tableCell(translation.Euromap67()),
                HTML.tableCell(useEuromap67));
    }

    protected String getTeachPendantRow(AlternatingBackgroundRowGenerator rowGenerator, SafetyMiscConfiguration safetyMiscConfiguration) {
        // Any type other than NONE counts as present, so both STANDARD and THREE_POSITION_ENABLING
        // give Yes.
        final String useTeachPendent = safetyMiscConfiguration.getTeachPendant() != TPType.NONE ? translation.Yes() : translation.No();
        return rowGenerator.generate(
                HTML.tableCell(translation.teachPendant()),
                HTML.tableCell(useTeachPendent));
    }

    /**
     * Generation-3 variant: the base rows under the misc-setup tab title.
     */
    public static class G3Contribution extends MiscConfigurationToHtmlRenderer {

        @Inject
        public G3Contribution(SafetyTextResource text, SafetySetupPanesLookAndFeel lookAndFeel) {
            super(text, text.safetyTabMiscSetup(), lookAndFeel);
        }
    }

    /**
     * Generation-5 variant: titled with the hardware tab and reporting the exact interface type.
     */
    public static class G5Contribution extends MiscConfigurationToHtmlRenderer {

        /**
         * Kept here because the base class's translation field is private.
         */
        private SafetyTextResource text;

        @Inject
        public G5Contribution(SafetyTextResource text, SafetySetupPanesLookAndFeel lookAndFeel) {
            super(text, text.safetyTabHardware(), lookAndFeel);

            this.text = text;
        }

        @Override
        protected String getEuromap67Row(AlternatingBackgroundRowGenerator rowGenerator, SafetyMiscConfiguration safetyMiscConfiguration) {
            return rowGenerator.generate(
                    HTML.tableCell(text.injectionMoldingMachineInterface()),
                    HTML.tableCell(getIMMIName(safetyMiscConfiguration.getImmiType())));
        }

        /**
         * Uses the same labels as the setup panel's interface renderer; a value not listed in the
         * switch reaches the exception.
         */
        private String getIMMIName(ImmiType immiType) {
            switch (immiType) {
                case NOT_PRESENT:
                    return text.None();
                case E67:
                    return text.euromap67();
                case E12:
                    return text.euromap12();
                case SPI_AN_146:
                    return text.spiAn146();
                case SPI_AN_116:
                    return text.spiAn116();
            }

            throw new IllegalStateException("Unexpected value: " + immiType);
        }
    }
}
