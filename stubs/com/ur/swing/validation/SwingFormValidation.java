// Stand-in for the host program's SwingFormValidation: a FormValidation over Swing components. A
// component given an error validation tells whether one of its error validators failed at the last
// validate() (read by TextFieldUtils, so an edit is judged by the checks of its last keystroke).
package com.ur.swing.validation;

import java.util.function.BooleanSupplier;

import javax.swing.JComponent;

public class SwingFormValidation extends FormValidation<JComponent> {

    @Override
    public void addErrorValidation(final JComponent component, Validator validator) {
        super.addErrorValidation(component, validator);
        component.putClientProperty("SwingFormValidation.hasError", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return hasError(component);
            }
        });
    }
}
