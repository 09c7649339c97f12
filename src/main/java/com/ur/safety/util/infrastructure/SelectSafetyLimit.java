/*
 * Wraps a combo box that lets the user pick a limit's safety mode and passes each user selection
 * to the presenter. The presenter can set the shown mode through setSafetyMode without that change
 * coming back to it as a user choice. The combo box is added to a form with addTo.
 */
package com.ur.safety.util.infrastructure;

import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.boundaries.infrastructure.SafetyModeIconAndTextProvider;
import com.ur.safety.util.domain.ComboBoxUtils;
import com.ur.safety.util.externalapi.SelectSafetyLimitPresenter;
import com.ur.swing.FormBuilder;
import com.ur.swing.WidgetFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * A combo box of the safety modes a limit may take. Only the user's choices reach the presenter.
 */
public class SelectSafetyLimit implements ActionListener, FormBuilder.Components {
    private final SelectSafetyLimitPresenter presenter;
    private final JComboBox selection;

    public SelectSafetyLimit(SelectSafetyLimitPresenter presenter, WidgetFactory widgetFactory, SafetyLimitMode[] modes) {
        this.presenter = presenter;
        // The combo box lists exactly the modes passed in, in that order, with icons and texts
        // from SafetyModeIconAndTextProvider.
        selection = widgetFactory.createComboBox(new SafetyModeIconAndTextProvider(), modes);
        // Uses the component name constant from G5BoundariesPanel, so the combo box can be found
        // by the same name as that panel's mode selector.
        selection.setName(G5BoundariesPanel.SAFETY_MODES_COMBO_BOX);
        selection.addActionListener(this);
    }

    public void addTo(FormBuilder formBuilder, FormBuilder.PanelConstraints... constraints) {
        formBuilder.component(selection, constraints).end();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The cast holds because every item is one of the SafetyLimitMode values given to the
        // constructor.
        presenter.setSafetyLimitMode((SafetyLimitMode) selection.getSelectedItem());
    }

    public void setSafetyMode(SafetyLimitMode mode) {
        // The listener is detached while the mode is selected in code, so the presenter does not
        // get its own value back as if the user had chosen it. It is then reattached.
        selection.removeActionListener(this);
        ComboBoxUtils.selectItem(selection, mode);
        selection.addActionListener(this);
    }

    public void setEnabled(boolean enabled) {
        selection.setEnabled(enabled);
    }
}
