// Stand-in for the host program's WidgetFactory: creates the standard widgets of a screen.
package com.ur.swing;

import com.ur.swing.number.NumberField;
import com.ur.swing.units.ValueConverter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class WidgetFactory {

    public JLabel createLabel(String text) {
        return new JLabel(text);
    }

    public JButton createButton(Action action) {
        return new JButton(action);
    }

    /** Wraps a button for the header bar. */
    public JComponent createButtonFunction(JButton button) {
        JPanel result = new JPanel(new BorderLayout());
        result.setOpaque(false);
        result.add(button, BorderLayout.CENTER);
        return result;
    }

    public JRadioButton createRadioButton(Action action) {
        return new JRadioButton(action);
    }

    public JCheckBox createCheckBox(String text) {
        return new JCheckBox(text);
    }

    public JList createList() {
        return new JList();
    }

    public JSeparator createSeparator(Color color) {
        JSeparator separator = new JSeparator();
        separator.setForeground(color);
        return separator;
    }

    /** A number field whose value is the number shown. */
    public NumberField createNumberField(ActionListener listener) {
        return createNumberField(listener, null);
    }

    /** A number field whose value is the converter's model value. */
    public NumberField createNumberField(ActionListener listener, ValueConverter<?> converter) {
        NumberField field = new NumberField(converter);
        field.addActionListener(listener);
        return field;
    }

    /** items are labelled by the provider (and get its icons when it also gives icons). */
    public ComboBox createComboBox(LabelProvider<?> provider, Object[] items) {
        return comboBox(provider, items, false);
    }

    /** As createComboBox, with a red border while the combo box has an error. */
    public ComboBox createComboBoxWithErrorBorder(LabelProvider<?> provider, Object[] items) {
        return comboBox(provider, items, true);
    }

    /** The component on a card with an icon and a title. */
    public JPanel withTitle(JComponent component, Icon icon, String title) {
        JPanel result = new JPanel(new BorderLayout(5, 5));
        result.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        result.add(new JLabel(title, icon, JLabel.LEADING), BorderLayout.NORTH);
        result.add(component, BorderLayout.CENTER);
        return result;
    }

    public JPanel horizontalPanel(JComponent[] components) {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        result.setOpaque(false);
        for (JComponent each : components) {
            result.add(each);
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ComboBox comboBox(final LabelProvider provider, Object[] items, boolean errorBorder) {
        ComboBox result = new ComboBox(items, errorBorder);
        result.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value != null) {
                    setText(provider.getText(value));
                    if (provider instanceof IconProvider) {
                        setIcon(((IconProvider) provider).getIcon(value));
                    }
                }
                return this;
            }
        });
        return result;
    }
}
