/*
 * Provides a checkbox that sets the IMMI type in the safety setup's misc configuration to Euromap
 * 67 or none. Each click writes E67 or NOT_PRESENT into the configuration at once.
 * setCheckboxSelectionToConfigurationValue re-fetches the configuration and re-syncs the box, and
 * onSaveAndRestart applies the checkbox state through Euromap67Support.
 */
package com.ur.safety.hardware;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.view.constants.immi.ImmiType;

import gui.tools.Euromap67Support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class EuromapCheckboxContribution implements CheckboxContribution {
    /**
     * Component name given to the checkbox.
     */
    public static final String EUROMAP_67_CHECK = "euromap67Check.EuromapCheckboxContribution";

    /**
     * Not final: it is replaced on each refresh so that later clicks write into whatever setup the
     * provider returns at that time.
     */
    private SafetyMiscConfiguration safetyMiscConfiguration;
    private final SafetySettingsLookupService provider;
    private JCheckBox euromap67CheckBox;
    private final SafetyTextResource textResource;

    @Inject
    public EuromapCheckboxContribution(SafetySettingsLookupService provider, SafetyTextResource textResource) {
        this.textResource = textResource;
        this.provider = provider;
        // Fetched once here; the box stays unselected until
        // setCheckboxSelectionToConfigurationValue runs.
        safetyMiscConfiguration = provider.getSafetySetup().getComponent(SafetyMiscConfiguration.class);
        initCheckbox();
    }

    @Override
    public JCheckBox getCheckBox() {
        return euromap67CheckBox;
    }

    @Override
    public void onSaveAndRestart() {
        // Decided by the checkbox state rather than by the configuration.
        if(euromap67CheckBox.isSelected()) {
            Euromap67Support.enableEuromap67();
        } else {
            Euromap67Support.disableEuromap67();
        }
    }

    @Override
    public void setCheckboxSelectionToConfigurationValue() {
        // Fetched again, as for the teach pendant, so clicks write into the current safety setup.
        safetyMiscConfiguration = provider.getSafetySetup().getComponent(SafetyMiscConfiguration.class);
        // Any IMMI type other than E67 leaves the box unchecked.
        euromap67CheckBox.setSelected(safetyMiscConfiguration.getImmiType().equals(ImmiType.E67));
    }

    private void initCheckbox() {
        euromap67CheckBox = new JCheckBox();
        euromap67CheckBox.setName(EUROMAP_67_CHECK);
        euromap67CheckBox.setText(textResource.Euromap67());

        euromap67CheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        euromap67CheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                euromap67CheckBoxActionPerformed();
            }
        });
    }

    private void euromap67CheckBoxActionPerformed() {
        if(euromap67CheckBox.isSelected()) {
            // Only E67 and NOT_PRESENT are ever written from here.
            safetyMiscConfiguration.setImmiType(ImmiType.E67);
        } else {
            safetyMiscConfiguration.setImmiType(ImmiType.NOT_PRESENT);
        }
    }
}
