/*
 * Wraps a single number field for a deviation value. A user action sends the field's raw text to
 * the presenter, and setValue writes a number back without triggering that report.
 */
package com.ur.safety.util.infrastructure;

import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.util.externalapi.SetDeviationBinder;
import com.ur.safety.util.externalapi.SetDeviationPresenter;
import com.ur.swing.FormBuilder;
import com.ur.swing.number.NumberField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SetDeviation implements ActionListener, FormBuilder.Components {
    private final SetDeviationPresenter presenter;
    private final NumberField field;

    public SetDeviation(SetDeviationPresenter presenter, SetDeviationBinder binder) {
        this.presenter = presenter;
        field = new NumberField();
        field.setUnitWidth(222);
        field.addActionListener(this);

        // The binder receives the field only after its unit width and action listener are set.
        binder.bindToolOrientationDeviationSupport(field);
    }

    public void addTo(FormBuilder formBuilder, FormBuilder.PanelConstraints... constraints) {
        formBuilder
                .component(field, constraints).end()
        ;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        presenter.setDeviation(field.getText());
    }

    public void setValue(double value) {
        field.removeActionListener(this);
        // The component name is set on each setValue call rather than in the constructor.
        field.setName(G5BoundariesPanel.DEVIATION_INPUT);
        // The double is written as its string form, so 2.5 becomes "2.5" and 3 becomes "3.0".
        field.setText(value + "");
        field.addActionListener(this);
    }

    public void setEnabled(boolean enabled) {
        field.setEnabled(enabled);
    }
}
