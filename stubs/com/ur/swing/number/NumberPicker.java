// Stand-in for the host program's NumberPicker: while a number picker edits a field, the field
// wears the picker's "selected" border; isSelected tells that border apart.
package com.ur.swing.number;

import java.awt.Color;

import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public final class NumberPicker {

    /** The border a field wears while a number picker edits it. */
    static final class SelectedBorder extends LineBorder {
        SelectedBorder() {
            super(new Color(0x3C8CDC), 2);
        }
    }

    private NumberPicker() {
    }

    public static boolean isSelected(Border border) {
        return border instanceof SelectedBorder;
    }
}
