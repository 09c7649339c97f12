// Stand-in for the host program's ComboBox: a JComboBox that can show a validation error (red
// border, message as tooltip).
package com.ur.swing;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.border.Border;

public class ComboBox extends JComboBox {

    private final boolean errorBorder;
    private final Border normalBorder;
    private String error;

    public ComboBox(Object[] items, boolean errorBorder) {
        super(items);
        this.errorBorder = errorBorder;
        this.normalBorder = getBorder();
    }

    public void setError(String message) {
        error = message;
        setToolTipText(message);
        if (errorBorder) {
            setBorder(BorderFactory.createLineBorder(Color.RED, 2));
        }
    }

    public void clearError() {
        error = null;
        setToolTipText(null);
        if (errorBorder) {
            setBorder(normalBorder);
        }
    }

    public boolean hasError() {
        return error != null;
    }
}
