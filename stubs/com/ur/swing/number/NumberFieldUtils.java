// Stand-in for the host program's NumberFieldUtils: binds number pickers and validators to text
// fields. A field with a failing error validator turns red, one with a failing warning validator
// yellow; the colour follows every edit. The picker here is the field itself: it accepts only the
// numbers of its Mode and reports completion (of a number no error validator refuses) on Enter or
// when focus leaves. A click on an enabled field that cannot take focus asks for the number in a
// small input dialog (the host opens its keypad) and commits the answer as Enter does.
package com.ur.swing.number;

import com.ur.swing.BindingRegistration;
import com.ur.swing.CompletedListener;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.units.ValueConverter;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public final class NumberFieldUtils {

    static final Color ERROR_COLOR = new Color(0xFFB4B4);
    static final Color WARNING_COLOR = new Color(0xFFF0A0);
    static final Color OK_COLOR = Color.WHITE;

    private static final String CHECKS = "NumberFieldUtils.checks";
    private static final String HAS_ERROR = "NumberFieldUtils.hasError";

    /** One error/warning pair bound to a field. */
    private static final class Check {
        final ValidationStrategy error;
        final ValidationStrategy warning;

        Check(ValidationStrategy error, ValidationStrategy warning) {
            this.error = error;
            this.warning = warning;
        }
    }

    private NumberFieldUtils() {
    }

    public static void bindNumberPicker(JTextField field, Mode mode) {
        bindNumberPicker(field, new CompletedListener.Template(), mode);
    }

    public static void bindNumberPicker(final JTextField field, final CompletedListener listener, final Mode mode) {
        ((AbstractDocument) field.getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
                replace(fb, offset, 0, text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                String current = fb.getDocument().getText(0, fb.getDocument().getLength());
                String next = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
                // Values set by the program (decimals included) pass; typing is held to the mode.
                if (!field.hasFocus() || mode.accepts(next)) {
                    super.replace(fb, offset, length, text, attrs);
                }
            }
        });
        final Border[] normalBorder = new Border[1];
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                normalBorder[0] = field.getBorder();
                field.setBorder(new NumberPicker.SelectedBorder());
            }

            @Override
            public void focusLost(FocusEvent e) {
                field.setBorder(normalBorder[0]);
                if (!hasError(field)) {
                    listener.requestApply();
                }
            }
        });
        field.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!hasError(field)) {
                    listener.requestApply();
                }
            }
        });
        field.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!field.isEnabled() || field.isFocusable()) {
                    return;
                }
                Border border = field.getBorder();
                field.setBorder(new NumberPicker.SelectedBorder());
                Object answer = JOptionPane.showInputDialog(field, "", field.getName(), JOptionPane.PLAIN_MESSAGE,
                        null, null, field.getText());
                if (answer != null && mode.accepts(answer.toString().trim())) {
                    field.setText(answer.toString().trim());
                    field.postActionEvent();
                }
                field.setBorder(border);
            }
        });
    }

    public static BindingRegistration bindErrorValidator(JTextField field, ValidationStrategy error) {
        return bindValidator(field, error, null);
    }

    public static BindingRegistration bindWarningValidator(JTextField field, ValidationStrategy warning) {
        return bindValidator(field, null, warning);
    }

    public static BindingRegistration bindValidator(final JTextField field, ValidationStrategy error, ValidationStrategy warning) {
        final Check check = new Check(error, warning);
        checks(field).add(check);
        final DocumentUpdateListener recolour = new DocumentUpdateListener() {
            @Override
            public void update() {
                refresh(field);
            }
        };
        field.getDocument().addDocumentListener(recolour);
        refresh(field);
        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                checks(field).remove(check);
                field.getDocument().removeDocumentListener(recolour);
                field.setBackground(OK_COLOR);
                refresh(field);
            }
        };
    }

    /**
     * Copies the leader's number into the follower when the follower is enabled and its number is
     * above the leader's (or is not a number).
     */
    public static void updateFollowerWhenEnabled(JTextField leader, JTextField follower) {
        Double lead = ValueConverter.parse(leader.getText());
        Double follow = ValueConverter.parse(follower.getText());
        if (follower.isEnabled() && lead != null && (follow == null || follow > lead)) {
            follower.setText(leader.getText());
        }
    }

    static boolean hasError(JTextField field) {
        for (Check each : checks(field)) {
            if (each.error != null && !each.error.isValid(field.getText())) {
                return true;
            }
        }
        return false;
    }

    static boolean hasWarning(JTextField field) {
        for (Check each : checks(field)) {
            if (each.warning != null && !each.warning.isValid(field.getText())) {
                return true;
            }
        }
        return false;
    }

    static void refresh(JTextField field) {
        if (checks(field).isEmpty()) {
            return;
        }
        field.setBackground(hasError(field) ? ERROR_COLOR : hasWarning(field) ? WARNING_COLOR : OK_COLOR);
    }

    @SuppressWarnings("unchecked")
    private static List<Check> checks(final JTextField field) {
        List<Check> result = (List<Check>) field.getClientProperty(CHECKS);
        if (result == null) {
            result = new ArrayList<Check>();
            field.putClientProperty(CHECKS, result);
            // Read by TextFieldUtils.resetValueOnError.
            field.putClientProperty(HAS_ERROR, new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return hasError(field);
                }
            });
        }
        return result;
    }
}
