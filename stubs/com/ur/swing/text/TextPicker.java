// Stand-in for the host program's TextPicker: asks the user for a text (a Swing input dialog here,
// the host shows an on-screen keyboard), checks it against its validation strategy and hands an
// accepted text to its TextHolder. While it edits a field, the field wears its "selected" border.
package com.ur.swing.text;

import com.ur.swing.validation.ValidationStrategy;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.border.LineBorder;

public class TextPicker {

    /** The border a field wears while a text picker edits it. */
    static final class SelectedBorder extends LineBorder {
        SelectedBorder() {
            super(new Color(0x3C8CDC), 2);
        }
    }

    private final TextHolder holder;
    private ValidationStrategy validationStrategy = new ValidationStrategy.AlwaysValid();

    public TextPicker(TextHolder holder) {
        this.holder = holder;
    }

    public void setValidationStrategy(ValidationStrategy validationStrategy) {
        this.validationStrategy = validationStrategy;
    }

    /** Shows the input panel for the component (y: where on screen it should open). */
    public void showInputPanelAt(JComponent component, int y) {
        String text = holder.getText();
        while (true) {
            Object answer = JOptionPane.showInputDialog(component, "", component.getName(),
                    JOptionPane.PLAIN_MESSAGE, null, null, text);
            if (answer == null) {
                return;
            }
            text = answer.toString();
            if (validationStrategy.isValid(text)) {
                holder.setText(text);
                return;
            }
            JOptionPane.showMessageDialog(component, validationStrategy.getErrorMessage(text), "",
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    public static boolean isSelected(Object border) {
        return border instanceof SelectedBorder;
    }
}
