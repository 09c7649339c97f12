// Stand-in for the host program's NumberField: a text field holding one number. Its ValueConverter
// turns the typed text into a model value (SI units) and back; the validators bound through
// NumberFieldUtils decide whether it has an error or a warning. Enter, or leaving the field after an
// edit, fires its action listeners (as the host's keypad commits on OK); a text its error validators
// refuse is not handed on.
package com.ur.swing.number;

import com.ur.swing.InputView;
import com.ur.swing.units.ValueConverter;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

public class NumberField extends JTextField implements InputView {

    private final ValueConverter<Object> converter;
    private final List<OnEditListener> onEditListeners = new ArrayList<OnEditListener>();
    private int unitWidth;
    /** The text when the user began editing or last committed. */
    private String committedText;

    public NumberField() {
        this(null);
    }

    /** converter null: the value is the number shown. */
    @SuppressWarnings("unchecked")
    public NumberField(ValueConverter<?> converter) {
        super(8);
        this.converter = (ValueConverter<Object>) converter;
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                committedText = getText();
                fireRequestEdit();
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (!getText().equals(committedText)) {
                    postActionEvent();
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    fireRequestEdit();
                }
            }
        });
    }

    /** The model value of the text, or null when the text is not a number. */
    public Object getValue() {
        return converter == null ? ValueConverter.parse(getText()) : converter.fromGui(getText());
    }

    public void setValue(Object value) {
        if (converter != null) {
            setText(converter.fromModel(value));
        } else {
            setText(value == null ? "" : new DecimalFormat("0.###").format(value));
        }
        forceValidation();
    }

    /** Runs the bound validators again and shows the result. */
    public void forceValidation() {
        NumberFieldUtils.refresh(this);
    }

    public boolean hasError() {
        return NumberFieldUtils.hasError(this);
    }

    public boolean hasWarning() {
        return NumberFieldUtils.hasWarning(this);
    }

    @Override
    protected void fireActionPerformed() {
        if (!hasError()) {
            committedText = getText();
            super.fireActionPerformed();
        }
    }

    public void addOnEditListener(OnEditListener listener) {
        onEditListeners.add(listener);
    }

    /** Room kept beside the number for its unit. */
    public void setUnitWidth(int unitWidth) {
        this.unitWidth = unitWidth;
        revalidate();
    }

    public void setNumberFieldWidth(int fieldWidth, int unitWidth) {
        setPreferredSize(new Dimension(fieldWidth, getPreferredSize().height));
        setUnitWidth(unitWidth);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return isPreferredSizeSet() ? size : new Dimension(size.width + unitWidth, size.height);
    }

    private void fireRequestEdit() {
        for (OnEditListener each : new ArrayList<OnEditListener>(onEditListeners)) {
            each.requestEdit();
        }
    }
}
