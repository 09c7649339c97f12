/*
 * Builds a grid of labels once in the constructor: a header row, then one row per limit holding a
 * name and two value labels. The value labels are kept in two arrays. activate fills them from the
 * current setup, so they stay empty until it is called. The array index (0 force, 1 power, 2
 * speed, 3 momentum) must follow the same order in the constructor and in show.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.swing.URFontFactory;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import static com.ur.lang.PrimitiveUtils.WHOLE_NUMBER_FORMAT;

/**
 * The read-only summary of the general limits shown under the preset slider in basic mode: force,
 * power, speed and momentum for normal and reduced mode, in display units. activate() reads them
 * again from the current setup.
 */
public class GeneralLimitsValuePanel extends JPanel {

    private final SafetySettingsLookupService safetySettingsLookupService;
    /**
     * Length 4 matches the four limit rows; an index here is the same index in reducedValues and
     * in show.
     */
    private final JLabel[] normalValues = new JLabel[4];
    private final JLabel[] reducedValues = new JLabel[4];

    public GeneralLimitsValuePanel(SafetyTextResource textResource, SafetySettingsLookupService safetySettingsLookupService,
                                   URFontFactory fontFactory) {
        this.safetySettingsLookupService = safetySettingsLookupService;
        // One inner table, so the layout the general limits panel gives this panel only places it.
        JPanel table = new JPanel(new GridLayout(5, 3, 12, 4));
        String[] headers = {textResource.safetyHeaderLimit(), textResource.normalModeColumnHeader(), textResource.reducedModeColumnHeader()};
        for (String each : headers) {
            JLabel header = new JLabel(each, SwingConstants.CENTER);
            header.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
            table.add(header);
        }
        String[] limits = {textResource.safetyLabelForce(), textResource.safetyLabelPower(), textResource.safetyLabelSpeed(), textResource.safetyLabelMomentum()};
        // The grid fills left to right, so each pass adds a name, then its normal value, then its
        // reduced value.
        for (int i = 0; i < limits.length; i++) {
            normalValues[i] = new JLabel("", SwingConstants.CENTER);
            reducedValues[i] = new JLabel("", SwingConstants.CENTER);
            table.add(new JLabel(limits[i]));
            table.add(normalValues[i]);
            table.add(reducedValues[i]);
        }
        add(table);
    }

    public void activate() {
        // Without a setup the labels keep their earlier text, which is empty before the first
        // successful call.
        if (safetySettingsLookupService.getSafetySetup() == null) {
            return;
        }
        SafetyLimitsComponent component = safetySettingsLookupService.getSafetyComponent(SafetyLimitsComponent.class);
        show(normalValues, component.getNormalLimits());
        show(reducedValues, component.getReducedLimits());
    }

    private static void show(JLabel[] labels, SafetyLimits limits) {
        // The limits hold SI values; each converter turns one into the unit shown.
        labels[0].setText(format(Units.getNewtonsConverter(), limits.getMaxToolForce()));
        labels[1].setText(format(Units.getWattConverter(), limits.getMaxPower()));
        labels[2].setText(format(Units.getMmPerSecondConverter(), limits.getMaxToolSpeed()));
        labels[3].setText(format(Units.getKgMsConverter(), limits.getMaxMomentum()));
    }

    private static String format(UnitsConverter converter, double value) {
        // A value that converts to 250 in a unit named N shows as "250 N".
        return WHOLE_NUMBER_FORMAT.format(converter.convertFrom(value)) + " " + converter.getUnit();
    }
}
