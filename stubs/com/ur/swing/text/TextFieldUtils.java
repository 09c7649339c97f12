// Stand-in for the host program's TextFieldUtils: binds text fields to bean properties (following a bean that fires changes), forms,
// pickers and buttons. An edit is committed on Enter, when focus leaves the field or when a text
// picker's answer is accepted; a text with an error (a failing error validator of NumberFieldUtils
// or of a SwingFormValidation) is not written to the model. Every binding returns the
// registration that undoes it.
package com.ur.swing.text;

import com.ur.bean.PropertyChangeSite;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.number.NumberPicker;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;
import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JTextField;

public final class TextFieldUtils {

    private static final String COMMITS = "TextFieldUtils.commits";

    private TextFieldUtils() {
    }

    /** Shows the bean's text property in the field and writes committed edits back to it. */
    public static BindingRegistration bindToField(JTextField field, Object bean, String property) {
        return bindToField(field, bean, property, null);
    }

    /** As above, through a converter between the property's value and the field's text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BindingRegistration bindToField(final JTextField field, final Object bean, String property,
                                                  final ValueConverter converter) {
        final PropertyDescriptor descriptor = descriptor(bean, property);
        try {
            Object value = descriptor.getReadMethod().invoke(bean);
            field.setText(converter == null ? (value == null ? "" : value.toString()) : converter.fromModel(value));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        final BindingRegistration commit = onCommit(field, new Runnable() {
            @Override
            public void run() {
                Object value = converter == null ? field.getText() : converter.fromGui(field.getText());
                if (value != null && !hasError(field)) {
                    try {
                        descriptor.getWriteMethod().invoke(bean, value);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
        if (!(bean instanceof PropertyChangeSite)) {
            return commit;
        }
        // A bean that fires changes is followed: a change of the bound property shows in the field.
        final String name = property;
        final PropertyChangeListener follow = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (name.equalsIgnoreCase(evt.getPropertyName())) {
                    Object value = evt.getNewValue();
                    String text = converter == null ? (value == null ? "" : value.toString()) : converter.fromModel(value);
                    if (!text.equals(field.getText())) {
                        field.setText(text);
                    }
                }
            }
        };
        ((PropertyChangeSite) bean).addPropertyChangeListener(follow);
        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                commit.removeRegistration();
                ((PropertyChangeSite) bean).removePropertyChangeListener(follow);
            }
        };
    }

    /** When focus leaves a field left empty, the default text is put back. */
    public static BindingRegistration bindSetDefaultOnFocusLost(final JTextField field, final String defaultText) {
        final FocusListener listener = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (field.getText().trim().isEmpty()) {
                    field.setText(defaultText);
                }
            }
        };
        field.addFocusListener(listener);
        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                field.removeFocusListener(listener);
            }
        };
    }

    /** Every edit of any of the fields validates the form again. */
    public static BindingRegistration bindChangeListenersToForm(FormValidation<?> form, JTextField... fields) {
        return bindChangeListenersToForm(form, Arrays.asList(fields));
    }

    public static BindingRegistration bindChangeListenersToForm(final FormValidation<?> form, Collection<? extends JTextField> fields) {
        CompoundRegistration result = new CompoundRegistration();
        for (final JTextField each : fields) {
            final DocumentUpdateListener listener = new DocumentUpdateListener() {
                @Override
                public void update() {
                    form.validate();
                }
            };
            each.getDocument().addDocumentListener(listener);
            result.add(new BindingRegistration() {
                @Override
                public void removeRegistration() {
                    each.getDocument().removeDocumentListener(listener);
                }
            });
        }
        return result;
    }

    /**
     * A committed edit that leaves a field with an error puts back the last text committed or set
     * by the program (not one the user was typing) that had none.
     */
    public static BindingRegistration resetValueOnError(JTextField... fields) {
        return resetValueOnError(Arrays.asList(fields));
    }

    public static BindingRegistration resetValueOnError(Collection<? extends JTextField> fields) {
        CompoundRegistration result = new CompoundRegistration();
        for (final JTextField each : fields) {
            final String[] lastGood = {each.getText()};
            final DocumentUpdateListener remember = new DocumentUpdateListener() {
                @Override
                public void update() {
                    boolean typing = each.isFocusOwner() || NumberPicker.isSelected(each.getBorder())
                            || TextPicker.isSelected(each.getBorder());
                    if (!typing && !hasError(each)) {
                        lastGood[0] = each.getText();
                    }
                }
            };
            each.getDocument().addDocumentListener(remember);
            result.add(new BindingRegistration() {
                @Override
                public void removeRegistration() {
                    each.getDocument().removeDocumentListener(remember);
                }
            });
            result.add(onCommit(each, new Runnable() {
                @Override
                public void run() {
                    if (hasError(each)) {
                        each.setText(lastGood[0]);
                    } else {
                        lastGood[0] = each.getText();
                    }
                }
            }));
        }
        return result;
    }

    /** Puts a value (a text, or a number shown with up to three decimals) into the field. */
    public static void setValueOrText(JTextField field, Object value) {
        if (value instanceof Number) {
            field.setText(new DecimalFormat("0.###").format(value));
        } else {
            field.setText(value == null ? "" : value.toString());
        }
    }

    public static String getValueOrText(JTextField field) {
        return field.getText().trim();
    }

    /**
     * Shows model[i] (converted and formatted) in fields[i]; a committed number is written back
     * into model[i] and reported to the listener as a change of property "i".
     */
    public static BindingRegistration massBindToDoubleArray(List<? extends JTextField> fields, final double[] model,
                                                            final UnitsConverter converter, final NumberFormat format,
                                                            final PropertyChangeListener listener) {
        CompoundRegistration result = new CompoundRegistration();
        for (int i = 0; i < fields.size(); i++) {
            final int index = i;
            final JTextField field = fields.get(i);
            field.setText(format.format(converter.convertFrom(model[i])));
            result.add(onCommit(field, new Runnable() {
                @Override
                public void run() {
                    Double shown = ValueConverter.parse(field.getText());
                    if (shown != null && !hasError(field)) {
                        double old = model[index];
                        model[index] = converter.convertTo(shown);
                        if (old != model[index]) {
                            listener.propertyChange(new PropertyChangeEvent(model, String.valueOf(index), old, model[index]));
                        }
                    }
                }
            }));
        }
        return result;
    }

    /** Clicking the field opens a text picker on the holder; an accepted text is then committed. */
    public static BindingRegistration bindTextPicker(JTextField field, TextHolder holder) {
        return bindTextPicker(field, holder, new ValidationStrategy.AlwaysValid());
    }

    public static BindingRegistration bindTextPicker(final JTextField field, final TextHolder holder,
                                                     final ValidationStrategy strategy) {
        final MouseAdapter listener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!field.isEnabled()) {
                    return;
                }
                javax.swing.border.Border border = field.getBorder();
                field.setBorder(new TextPicker.SelectedBorder());
                try {
                    TextPicker picker = new TextPicker(new TextHolder() {
                        @Override
                        public String getText() {
                            return holder.getText();
                        }

                        @Override
                        public void setText(String text) {
                            holder.setText(text);
                            for (Runnable each : commits(field).toArray(new Runnable[0])) {
                                each.run();
                            }
                        }
                    });
                    picker.setValidationStrategy(strategy);
                    picker.showInputPanelAt(field, field.isShowing() ? field.getLocationOnScreen().y + field.getHeight() : 0);
                } finally {
                    field.setBorder(border);
                }
            }
        };
        field.addMouseListener(listener);
        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                field.removeMouseListener(listener);
            }
        };
    }

    /** Enter in the field clicks the button. */
    public static BindingRegistration bindEnterEventToButton(final JTextField field, final JButton button) {
        final ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                button.doClick();
            }
        };
        field.addActionListener(listener);
        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                field.removeActionListener(listener);
            }
        };
    }

    public static BindingRegistration bindPropertyChangeListenerToField(final JTextField field, final String property,
                                                                        final PropertyChangeListener listener) {
        field.addPropertyChangeListener(property, listener);
        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                field.removePropertyChangeListener(property, listener);
            }
        };
    }

    private static boolean hasError(JTextField field) {
        Object check = field.getClientProperty("NumberFieldUtils.hasError");
        Object form = field.getClientProperty("SwingFormValidation.hasError");
        return check instanceof BooleanSupplier && ((BooleanSupplier) check).getAsBoolean()
                || form instanceof BooleanSupplier && ((BooleanSupplier) form).getAsBoolean();
    }

    /** The commit actions bound to the field, run by its text picker. */
    @SuppressWarnings("unchecked")
    private static List<Runnable> commits(JTextField field) {
        List<Runnable> result = (List<Runnable>) field.getClientProperty(COMMITS);
        if (result == null) {
            result = new ArrayList<Runnable>();
            field.putClientProperty(COMMITS, result);
        }
        return result;
    }

    /** Runs the action on Enter and when focus leaves the field. */
    private static BindingRegistration onCommit(final JTextField field, final Runnable action) {
        final ActionListener enter = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        };
        final FocusListener focus = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                action.run();
            }
        };
        field.addActionListener(enter);
        field.addFocusListener(focus);
        commits(field).add(action);
        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                field.removeActionListener(enter);
                field.removeFocusListener(focus);
                commits(field).remove(action);
            }
        };
    }

    private static PropertyDescriptor descriptor(Object bean, String property) {
        try {
            for (PropertyDescriptor each : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                if (each.getName().equalsIgnoreCase(property)) {
                    return each;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        throw new IllegalArgumentException("No property " + property + " on " + bean.getClass());
    }
}
