/*
 * Static helpers for JComboBox: selecting by label or value with a fallback to the first item,
 * binding combo boxes to models, icon-and-text cell renderers, and model helpers that add or look
 * up items. Each binding method adds listeners and returns a BindingRegistration. Calling
 * removeRegistration on it removes exactly the listeners that call added, so callers keep the
 * registration to unbind later. Both renderers first map a String value back to the list item with
 * the same toString before choosing an icon and text.
 */
package com.ur.safety.util.domain;

import com.ur.bean.ReflectUtils;
import com.ur.lang.EqualsUtil;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.IconAndLabelProvider;
import com.ur.swing.IconProvider;
import com.ur.swing.g5.DefaultComboBoxRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ComboBoxUtils {

    /**
     * Selects the first item whose label text or toString equals nameLabel, and otherwise falls
     * back to index 0, so the combo box needs at least one item.
     */
    public static void selectWithLabel(JComboBox comboBox, String nameLabel) {
        if (setValueMatchingString(comboBox, nameLabel) == null) {
            // then just select the first item.
            comboBox.setSelectedIndex(0);
        }
    }

    /**
     * A null value, or any case where the selection afterwards is not the very same instance as
     * value, falls back to the first item.
     */
    public static void selectItem(JComboBox comboBox, Object value) {
        if (value == null) {
            comboBox.setSelectedIndex(0);
        } else {
            comboBox.setSelectedItem(value);

            // JComboBox selects the list's own element when it finds one equal to value, so an
            // equal but distinct instance also fails this identity check and selects index 0.
            if (comboBox.getSelectedItem() != value) {
                // then just select the first item.
                comboBox.setSelectedIndex(0);
            }
        }
    }

    /**
     * Null items are skipped. An IconWithTextLabel item is matched on getText first, and any item
     * on toString; the first match is selected and returned, and null means no item matched.
     */
    private static Object setValueMatchingString(JComboBox comboBox, String nameLabel) {
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            Object item = comboBox.getItemAt(i);
            if (item != null) {
                if (IconWithTextLabel.class.isInstance(item)) {
                    IconWithTextLabel labelProvider = (IconWithTextLabel) item;
                    if (EqualsUtil.equals(nameLabel, labelProvider.getText())) {
                        comboBox.setSelectedIndex(i);
                        return item;
                    }
                }
                if (EqualsUtil.equals(nameLabel, item.toString())) {
                    comboBox.setSelectedIndex(i);
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Keeps a selected value, other than fallbackValue, in at most one of the combo boxes.
     * Example: with boxes A and B and fallback NONE, where A holds X and the user picks X in B, A
     * is reset to NONE. Resetting A fires A's own listener, which does nothing because NONE is the
     * fallback. The returned compound registration holds one removal per box.
     */
    public static BindingRegistration bindEnsureOnlyOneWithValue(final Object fallbackValue,
                                                                 JComboBox... comboBoxes) {
        CompoundRegistration result = new CompoundRegistration();
        for (int i = 0; i < comboBoxes.length; i++) {
            // A final copy of the loop index, so the registration below can reach its own box.
            final int index = i;
            ActionListener ensureOnlyOneHasValue = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    JComboBox trigger = (JComboBox) e.getSource();
                    // Comparison is by identity, and choosing the fallback never resets others, so
                    // several boxes may hold it at once.
                    if (trigger.getSelectedItem() != fallbackValue) {
                        resetOtherComboBoxesWithMatchingSelectedValueToFallbackValue(trigger);
                    }
                }

                private void resetOtherComboBoxesWithMatchingSelectedValueToFallbackValue(JComboBox trigger) {
                    for (JComboBox otherComboBox : comboBoxes) {
                        if (otherComboBox != trigger) {
                            Object value = otherComboBox.getSelectedItem();
                            if (value == trigger.getSelectedItem()) {
                                otherComboBox.setSelectedItem(fallbackValue);
                            }
                        }
                    }
                }
            };

            comboBoxes[i].addActionListener(ensureOnlyOneHasValue);

            result.add(new BindingRegistration() {
                @Override
                public void removeRegistration() {
                    comboBoxes[index].removeActionListener(ensureOnlyOneHasValue);
                }
            });

        }
        return result;
    }

    public static BindingRegistration bindToField(final JComboBox comboBox,
                                                  final Object modelToBind,
                                                  final String propertyInModel) {
        // Reflection reads the named property, with the current selection passed as the third
        // argument. The result goes into the model, and this runs before the listener is added, so
        // the initial sync is not written back to the model.
        Object property = ReflectUtils.getProperty(modelToBind, propertyInModel, comboBox.getSelectedItem());
        comboBox.getModel().setSelectedItem(property);

        // One-way binding only: later changes to the model property are not reflected in the combo
        // box.
        ActionListener updateOnChange = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Object selectedItem = comboBox.getSelectedItem();
                ReflectUtils.setProperty(modelToBind, propertyInModel, selectedItem);
            }
        };

        comboBox.addActionListener(updateOnChange);
        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                comboBox.removeActionListener(updateOnChange);
            }
        };
    }

    /**
     * Bounds a typed model to a JCombobox.
     * A definition of a model which get/set/listen needs to be implemented.
     * Note, the value returned by get() is set on the combo box model directly, so a value which is
     * not known by the JCombobox will still be set, although it will not be showed in the JComboBox.
     */
    public static <T> BindingRegistration bindToField(final JComboBox comboBox,
                                                  final GetSetModel<T> modelToBind) {
        // Two-way binding. The value from get() is put into the combo model first. Then user
        // selections are written through set, and property change events from the model reselect
        // get() in the combo box.
        T property = modelToBind.get();
        comboBox.getModel().setSelectedItem(property);

        ActionListener updateOnChange = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                T selectedItem = (T) comboBox.getSelectedItem();
                modelToBind.set(selectedItem);
            }
        };

        final PropertyChangeListener updateFromModel = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                Object selectedItem = comboBox.getModel().getSelectedItem();
                // The identity check stops a change from bouncing back: after set stores the
                // selected item, its change event finds the same instance and does nothing.
                if (modelToBind.get() != selectedItem) {
                    // The event's own values are ignored; get() is read again for the new
                    // selection.
                    comboBox.getModel().setSelectedItem(modelToBind.get());
                }
            }
        };


        comboBox.addActionListener(updateOnChange);
        modelToBind.addPropertyChangeListener(updateFromModel);

        return new BindingRegistration() {
            @Override
            public void removeRegistration() {
                comboBox.removeActionListener(updateOnChange);
                modelToBind.removePropertyChangeListener(updateFromModel);
            }
        };
    }

    /**
     * The two-way bindToField needs property change events from this model to refresh the combo
     * box.
     */
    public interface GetSetModel<T> {
        T get();
        void set(T value);
        void addPropertyChangeListener(PropertyChangeListener listener);
        void removePropertyChangeListener(PropertyChangeListener listener);
    }

    public static void setIconProvider(JComboBox comboBox, final IconProvider provider) {
        // A single JLabel is reused for every cell, so each call sets both its icon and its text.
        ListCellRenderer renderer = new ListCellRenderer() {
            JLabel result = new JLabel();

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // A String value is replaced by the first list element whose toString equals it;
                // if none matches, the String itself goes to the provider.
                if (value instanceof String) {
                    // Map a label string back to the matching item in the list.
                    for (int i = 0; i < list.getModel().getSize(); i++) {
                        Object object = list.getModel().getElementAt(i);
                        if (EqualsUtil.equals(object.toString(), value)) {
                            value = object;
                            break;
                        }
                    }
                }

                Icon icon = provider.getIcon(value);
                result.setIcon(icon);
                // The provider is asked for an icon even when the value is null; only the text
                // falls back to an empty string.
                result.setText(value == null ? "" : value.toString());
                return result;
            }
        };
        comboBox.setRenderer(renderer);
    }

    public static <T> void setIconAndTextRenderer(JComboBox comboBox,
                                                  final IconAndLabelProvider<T> iconAndTextProvider,
                                                  Icon defaultNoIcon) {
        ListCellRenderer renderer = new IconAndTextListCellRenderer<T>(defaultNoIcon, iconAndTextProvider);
        comboBox.setRenderer(renderer);
    }

    /**
     * Flattens one level of nesting: each Iterable argument adds its elements and every other
     * argument is added as it is. Example: addAll(model, "None", list of a and b) adds None, a, b.
     * A String is not an Iterable, so it is added whole.
     */
    public static void addAll(DefaultComboBoxModel model, Object... collectionsAndSingleObjects) {
        for(Object each : collectionsAndSingleObjects) {
            if (Iterable.class.isInstance(each)) {
                for(Object eachCollection: (Iterable<?>)each) {
                    model.addElement(eachCollection);
                }
            } else {
                model.addElement(each);
            }
        }
    }

    public static boolean contains(JComboBox selection, Object item) {
        // The cast requires the combo box to use a DefaultComboBoxModel; any other model type
        // causes a ClassCastException.
        DefaultComboBoxModel model = (DefaultComboBoxModel) selection.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            if (EqualsUtil.equals(model.getElementAt(i), item)) {
                return true;
            }
        }
        return false;
    }

    public static void addItem(JComboBox selection, Object item) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) selection.getModel();
        // getIndexOf returns -1 only when no element in the model equals the item, so equal
        // duplicates are not added.
        if (model.getIndexOf(item) == -1) {
            model.addElement(item);
        }
    }

    /**
     * Chooses the icon and text in this order: an IconWithTextLabel item's own icon and text, then
     * the provider, and otherwise defaultNoIcon with toString.
     */
    private static final class IconAndTextListCellRenderer<T> extends DefaultComboBoxRenderer {
        private IconAndTextListCellRenderer(Icon defaultNoIcon, IconAndLabelProvider<T> iconAndTextProvider) {
            this.defaultNoIcon = defaultNoIcon;
            this.iconAndTextProvider = iconAndTextProvider;
            // Opaque, so the background colors set on each render are painted.
            this.setOpaque(true);
        }
        private final Icon defaultNoIcon;
        private final IconAndLabelProvider<T> iconAndTextProvider;
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value instanceof String) {
                // Map a label string back to the matching item in the list.
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    Object object = list.getModel().getElementAt(i);
                    if (EqualsUtil.equals(object.toString(), value)) {
                        value = object;
                        break;
                    }
                }
            }

            if (value instanceof IconWithTextLabel) {
                IconWithTextLabel labelProvider = (IconWithTextLabel) value;
                setIcon(labelProvider.getIcon());
                setText(labelProvider.getText());
            } else if (iconAndTextProvider != null) {
                // Unchecked cast: values of the wrong type reach the provider as T and can fail
                // inside it.
                setIcon(iconAndTextProvider.getIcon((T) value));
                setText(iconAndTextProvider.getText((T) value));

            } else {
                setIcon(defaultNoIcon);
                setText(value == null ? "" : value.toString());
            }

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }


            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            setBorder(null);
            // Every cell gets a fixed preferred size of 230 by 22 px, whatever its text length.
            setPreferredSize(new Dimension(230, 22));
            return this;
        }
    }
}
