/*
 * Links a checkbox to the teach pendant setting in the safety setup's misc configuration: checked
 * writes STANDARD and unchecked writes NONE. The configuration is re-fetched on each refresh so
 * that clicks go to the current setup. Nothing happens on save and restart.
 */
package com.ur.safety.hardware;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.view.constants.dev.TPType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class G3TeachPendantCheckboxContribution implements CheckboxContribution {
    public static final String TEACH_PENDANT_CHECK = "teachPendantCheck.TeachPendantCheckboxContribution";

    /**
     * Replaced by setCheckboxSelectionToConfigurationValue, so clicks write into the setup fetched
     * last.
     */
    private SafetyMiscConfiguration safetyMiscConfiguration;
    private SafetySettingsLookupService provider;
    private JCheckBox teachPendantCheckBox;
    private final SafetyTextResource textResource;

    public G3TeachPendantCheckboxContribution(SafetySettingsLookupService provider, SafetyTextResource textResource) {
        this.provider = provider;
        this.textResource = textResource;
        safetyMiscConfiguration = provider.getSafetySetup().getComponent(SafetyMiscConfiguration.class);
        initCheckbox();
    }

    @Override
    public JCheckBox getCheckBox() {
        return teachPendantCheckBox;
    }

    @Override
    public void onSaveAndRestart() {}

    @Override
    public void setCheckboxSelectionToConfigurationValue() {
        safetyMiscConfiguration = provider.getSafetySetup().getComponent(SafetyMiscConfiguration.class);
        // Any type other than NONE checks the box, so a non-STANDARD type shows as checked but
        // becomes STANDARD after the user unchecks and rechecks it.
        teachPendantCheckBox.setSelected(safetyMiscConfiguration.getTeachPendant() != TPType.NONE);
    }

    private void initCheckbox() {
        teachPendantCheckBox = new JCheckBox();
        teachPendantCheckBox.setName(TEACH_PENDANT_CHECK);
        teachPendantCheckBox.setText(textResource.TeachPendant());

        teachPendantCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        teachPendantCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                teachPendantCheckBoxActionPerformed();
            }
        });
    }

    private void teachPendantCheckBoxActionPerformed() {
        // Only STANDARD and NONE are ever written from here.
        safetyMiscConfiguration.setTeachPendant(teachPendantCheckBox.isSelected() ? TPType.STANDARD
                : TPType.NONE);
    }
}
