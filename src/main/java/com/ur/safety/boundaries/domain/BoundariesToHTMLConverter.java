/*
 * Renders a safety setup's boundaries as one HTML page. The page holds a table with a header row,
 * a row for each boundary plane that is shown and an optional row for the tool orientation limit,
 * followed by information notes. createContributedPage chooses which limit modes become columns,
 * and presentAsHTML builds the rows from per-row helpers that add one cell per mode in the same
 * order as the header. The two nested variants differ in their injected strategies (an optional
 * elbow column and which limits get a row) and in how they supply the plane name and first column
 * title.
 */
package com.ur.safety.boundaries.domain;

import com.ur.math.Length;
import com.ur.monitor.model.Vector3;
import com.ur.resources.ImageResource;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.FeatureConfigurableLimit;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.util.swing.HTML;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import static com.ur.util.swing.HTML.*;

public abstract class BoundariesToHTMLConverter implements SafetySetupToHtmlContribution {

    /**
     * Passed to fillToMinimumLength for every mode column title, so the mode headers are padded to
     * at least 20 characters.
     */
    private static final int MINIMUM_COLUMN_LENGTH = 20;

    protected final SafetyTextResource textResource;
    private final String pageTitle;
    private final ElbowToHTMLConverter elbowToHTMLConverter;
    private final BoundaryShowStrategy boundaryShowStrategy;
    private final SafetySetupPanesLookAndFeel lookAndFeel;

    /**
     * Being private, this constructor can only be called from nested classes, so G3Contribution
     * and G5Contribution are the only possible subclasses.
     */
    private BoundariesToHTMLConverter(SafetyTextResource textResource, String pageTitle, ElbowToHTMLConverter elbowToHTMLConverter,
                                      BoundaryShowStrategy boundaryShowStrategy, SafetySetupPanesLookAndFeel lookAndFeel) {
        this.textResource = textResource;
        this.pageTitle = pageTitle;
        this.elbowToHTMLConverter = elbowToHTMLConverter;
        this.boundaryShowStrategy = boundaryShowStrategy;
        this.lookAndFeel = lookAndFeel;
    }

    private static String toPrettyString(HessianNormalFormPlane hessianNormalFormPlane) {
        DecimalFormat formatter = new DecimalFormat("#0.####");
        // Prints the normal's x, y, z and then the origin distance in SI units, with up to four
        // decimals, e.g. 0.70710678 becomes "0.7071" and 2.0 becomes "2". The &nbsp; entities keep
        // the first and last pairs from being split when the line wraps.
        return String.format("[%s,&nbsp;%s, %s,&nbsp;%s]\n",
                formatter.format(hessianNormalFormPlane.getPlaneNormal().x()),
                formatter.format(hessianNormalFormPlane.getPlaneNormal().y()),
                formatter.format(hessianNormalFormPlane.getPlaneNormal().z()),
                formatter.format(hessianNormalFormPlane.getDistanceToOrigin().getIn(Length.Unit.SI)));

    }

    /**
     * Gives the TCP orientation vector's x, y, z followed by the maximum deviation, both as the
     * controller sees them in the given mode. It uses the same four-decimal format as planes but
     * has no &nbsp; entities.
     */
    private static String toPrettyString(ToolOrientationLimit toolOrientationLimit, SafetyLimitMode mode) {
        Vector3 tcpVector = toolOrientationLimit.getTCPOrientationVectorForController(mode);
        DecimalFormat formatter = new DecimalFormat("#0.####");
        return String.format("[%s, %s, %s, %s]\n",
                formatter.format(tcpVector.x()),
                formatter.format(tcpVector.y()),
                formatter.format(tcpVector.z()),
                formatter.format(toolOrientationLimit.getMaximumTCPOrientationDeviationForController(mode)));

    }

    /**
     * The REDUCED column appears when reduced mode is defined or SI units are requested. For
     * example, with no reduced mode and useSIUnits false, the table gets only NORMAL and TRIGGER
     * columns.
     */
    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
        if (safetySetup.isReducedModeDefined() || useSIUnits) {
            return new HTMLPage(pageTitle,
                    presentAsHTML(safetySetup.getComponent(SafetyBoundaries.class),
                            SafetyLimitMode.NORMAL,
                            SafetyLimitMode.REDUCED,
                            SafetyLimitMode.TRIGGER));
        } else {
            return new HTMLPage(pageTitle,
                    presentAsHTML(safetySetup.getComponent(SafetyBoundaries.class),
                            SafetyLimitMode.NORMAL,
                            SafetyLimitMode.TRIGGER));
        }
    }

    /**
     * The header row is added first and is not passed through rowGenerator, so background
     * alternation starts with the first boundary row. The two flags record which kinds of rows
     * were added and decide which notes follow the table.
     */
    private String presentAsHTML(SafetyBoundaries safetyBoundaries, SafetyLimitMode... modes) {
        List<String> rows = new ArrayList<String>();
        rows.add(HTML.tableRow(getHeaderCells(modes)));

        boolean showingPlanes = false;
        boolean showingDirectionLimit = false;
        AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();

        // Plane rows always come before the tool orientation row. ShowDefinedPlanes rejects
        // anything that is not a BoundaryPlane, so under G5 the orientation row is never added.
        for (BoundaryPlane each : safetyBoundaries.getBoundaryPlanes()) {
            if (boundaryShowStrategy.showBoundary(each)) {
                rows.add(rowGenerator.generate(presentPlane(each, modes)));
                showingPlanes = true;
            }
        }

        ToolOrientationLimit toolOrientationLimit = safetyBoundaries.getToolOrientationLimit();
        if (boundaryShowStrategy.showBoundary(toolOrientationLimit)) {
            rows.add(rowGenerator.generate(presentOrientationLimit(toolOrientationLimit, modes)));
            showingDirectionLimit = true;
        }

        // When no row was added, the result is a single heading instead of a table that holds only
        // its header.
        if (!showingPlanes && !showingDirectionLimit)
            return h2(textResource.NoPlanesDefined());

        String warnings = "";

        warnings += showingPlanes ?
                p(image(Align.bottom, ImageResource.asResource(ImageResource.formInformation())) + "    " + textResource.infoInConfirmationDialogOfBoundaries()) :
                "";

        // The line break is added only when both notes are present, so a lone note has no stray
        // break.
        if (showingPlanes && showingDirectionLimit)
            warnings += br();

        warnings += showingDirectionLimit ?
                p(image(Align.bottom, ImageResource.asResource(ImageResource.formInformation())) + "    " + textResource.infoInConfirmationDialogOfToolBoundaries()) :
                "";

        return table(lookAndFeel.panelWidth, rows) + br() + warnings;
    }

    /**
     * Cell order here is first column title, elbow header (if any), then one title per mode.
     * presentPlane and presentOrientationLimit must add cells in the same order, or the columns
     * misalign.
     */
    private Iterable<String> getHeaderCells(SafetyLimitMode... modes) {
        List<String> result = new ArrayList<String>();
        result.add(HTML.tableHeaderWithProperties("align=left nowrap", getBoundariesColumnTitle()));
        elbowToHTMLConverter.addElbowHeader(result);
        for (SafetyLimitMode each : modes) {
            String title = fillToMinimumLength(textResource.safetyLimitMode(each), MINIMUM_COLUMN_LENGTH);
            result.add(tableHeaderWithPropertiesWrappedAfterFirstWord("align=left", title));
        }
        return result;
    }

    private Iterable<String> presentPlane(BoundaryPlane boundaryPlane, SafetyLimitMode... modes) {
        List<String> result = new ArrayList<String>();

        result.add(tableCell(presentPlaneName(boundaryPlane.getName())));

        // Called for every plane row so the column count matches the header; the G3 converter adds
        // nothing here and the G5 converter adds one cell.
        elbowToHTMLConverter.addElbowCell(boundaryPlane, result);

        for (SafetyLimitMode each : modes) {
            result.add(tableCell(toPrettyString(boundaryPlane.getPlaneParametersForSafetyMode(each))));
        }
        return result;
    }

    protected abstract String presentPlaneName(String planeName);

    private Iterable<String> presentOrientationLimit(ToolOrientationLimit toolOrientationLimit, SafetyLimitMode... modes) {
        List<String> result = new ArrayList<String>();

        result.add(tableCell(textResource.safetyToolBoundary()));

        // The tool row uses the overload without a plane; G5 fills it with a dash cell so the
        // elbow column stays aligned.
        elbowToHTMLConverter.addElbowCell(result);

        for (SafetyLimitMode each : modes) {
            // The tool orientation limit has no trigger value, so that column shows the None text
            // instead of numbers.
            if (each == SafetyLimitMode.TRIGGER) {
                result.add(tableCell(textResource.None()));
            } else
                result.add(tableCellWithProperties("", toPrettyString(toolOrientationLimit, each)));
        }
        return result;
    }

    protected abstract String getBoundariesColumnTitle();

    /**
     * Shows every boundary, including undefined planes and the tool orientation limit, with no
     * elbow column and plane names unchanged.
     */
    public static class G3Contribution extends BoundariesToHTMLConverter {

        @Inject
        public G3Contribution(SafetyTextResource text, SafetySetupPanesLookAndFeel lookAndFeel) {
            super(text,
                    text.safetyTabBoundaries(),
                    new G3ElbowToHTMLConverter(),
                    new AlwaysShowBoundaries(),
                    lookAndFeel);
        }

        @Override
        protected String presentPlaneName(String planeName) {
            return planeName;
        }

        @Override
        protected String getBoundariesColumnTitle() {
            return textResource.safetySafetyBoundaries();
        }

    }

    /**
     * Shows only defined planes, adds the elbow column and uses the planes tab text as both the
     * page title and the first column title.
     */
    public static class G5Contribution extends BoundariesToHTMLConverter {

        @Inject
        public G5Contribution(SafetyTextResource text, SafetySetupPanesLookAndFeel lookAndFeel) {
            super(text,
                    text.safetyTabPlanes(),
                    new G5ElbowToHTMLConverter(text),
                    new ShowDefinedPlanes(),
                    lookAndFeel);
        }

        @Override
        protected String presentPlaneName(String planeName) {
            // Trick to avoid splitting 'Base Plane' etc.
            return planeName.replaceAll("\\s", "&nbsp;");
        }

        @Override
        protected String getBoundariesColumnTitle() {
            return textResource.safetyTabPlanes();
        }

    }

    /**
     * Each method adds either no cells or one cell. The G3 converter adds none everywhere, and the
     * G5 converter adds exactly one in each call, which keeps the header and data rows the same
     * width.
     */
    private interface ElbowToHTMLConverter {
        void addElbowHeader(List<String> result);

        void addElbowCell(BoundaryPlane plane, List<String> result);

        void addElbowCell(List<String> result);
    }

    private interface BoundaryShowStrategy {
        public boolean showBoundary(FeatureConfigurableLimit plane);
    }

    private static class G3ElbowToHTMLConverter implements ElbowToHTMLConverter {
        public void addElbowHeader(List<String> result) {

        }

        public void addElbowCell(BoundaryPlane plane, List<String> result) {

        }

        public void addElbowCell(List<String> result) {

        }
    }

    private static class G5ElbowToHTMLConverter implements ElbowToHTMLConverter {
        private final SafetyTextResource textResource;

        G5ElbowToHTMLConverter(SafetyTextResource textResource) {
            this.textResource = textResource;
        }

        public void addElbowHeader(List<String> result) {
            result.add(tableHeaderWithPropertiesWrappedAfterFirstWord("align=center", textResource.RestrictsElbow()));
        }

        public void addElbowCell(BoundaryPlane plane, List<String> result) {
            // The cell shows Yes or No from the plane's ElbowExtension, centered.
            result.add(tableCell(center(plane.getExtension(BoundaryPlane.ElbowExtension.class).isElbowRestricted() ? textResource.Yes() : textResource.No())));
        }

        public void addElbowCell(List<String> result) {
            result.add(tableCell(center("&mdash;")));
        }
    }

    /**
     * Returns true only for a BoundaryPlane that is not undefined. The tool orientation limit is
     * therefore never shown under this strategy.
     */
    private static class ShowDefinedPlanes implements BoundaryShowStrategy {
        public boolean showBoundary(FeatureConfigurableLimit each) {
            return each instanceof BoundaryPlane && !each.isUndefined();
        }
    }

    private static class AlwaysShowBoundaries implements BoundaryShowStrategy {
        public boolean showBoundary(FeatureConfigurableLimit each) {
            return true;
        }
    }


}
