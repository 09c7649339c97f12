/*
 * Shows one labelled number field for each constant of a coordinate enum and reports complete
 * coordinate vectors to a presenter. The constructor creates each field and places it in a row
 * panel sized to the widest label. It then hands all fields to the binder, and addTo adds the rows
 * in enum order. A field action is reported only when every field holds a value. setCoordinate
 * writes presenter values into the fields with the listener detached, so those writes are not
 * echoed back.
 */
package com.ur.safety.util.infrastructure;

import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.util.externalapi.CoordinateInputs;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.externalapi.SetCoordinatesBinder;
import com.ur.safety.util.externalapi.SetCoordinatesPresenter;
import com.ur.swing.DimensionUtils;
import com.ur.swing.FormBuilder;
import com.ur.swing.InputView;
import com.ur.swing.WidgetFactory;
import com.ur.swing.number.NumberField;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/*
 *  A component that groups various number fields to enter the coordinates of a vector into
 *
 */
public class SetCoordinates<E extends Enum<E>> implements ActionListener, FormBuilder.Components {
    private final SetCoordinatesPresenter<E> presenter;
    private final FieldMap<E> fieldMap;
    private final SetCoordinatesBinder<E> binder;
    private final Map<E, JPanel> panelMap;
    private final Class<E> coordinateEnum;

    public SetCoordinates(Class<E> enumClass, SetCoordinatesPresenter<E> presenter,
                          SetCoordinatesBinder<E> binder, WidgetFactory widgetFactory) {
        this.coordinateEnum = enumClass;
        this.presenter = presenter;

        // Both maps are EnumMaps, so iterating them follows the enum's declaration order.
        fieldMap = new FieldMap<E>(enumClass);
        panelMap = new EnumMap<E, JPanel>(enumClass);
        this.binder = binder;

        // Measured once before the loop so every row gets the same label width and the fields line
        // up.
        int labelWidth = getMaxLabelWidth(enumClass.getEnumConstants());
        for (E each : enumClass.getEnumConstants()) {
            NumberField field = widgetFactory.createNumberField(this);
            field.setName(G5BoundariesPanel.SetCoordinates.NUMBER_FIELD.componentNameFor(each));
            fieldMap.put(each, field);
            panelMap.put(each, createPanel(binder.getLabelText(each), field, labelWidth));
        }
        // Binding happens after the loop, so the binder sees a field for every constant.
        binder.bindCoordinates(fieldMap);
    }

    public void addTo(FormBuilder formBuilder, FormBuilder.PanelConstraints... constraints) {
        for (E each : coordinateEnum.getEnumConstants()) {
            formBuilder
                    .component(panelMap.get(each), constraints).end()
            ;
        }
    }

    /**
     *  Set the coordinate values of this widget
     *
     *  @param value values associated with each coordinate
     */
    public void setCoordinate(final CoordinateValues<E> value) {
        // Each field's listener is removed while its value is set, so the write is not reported to
        // the presenter as user input.
        for (E each : coordinateEnum.getEnumConstants()) {
            NumberField field = fieldMap.getField(each);
            field.removeActionListener(this);
            field.setValue(value.getValue(each));
            field.addActionListener(this);
        }
    }

    /**
     * Reports the current selection of the coordinate values to the presenter
     * @param e event (not used)
     */
    public void actionPerformed(ActionEvent e) {
        // Returns without reporting when any field is empty, so the presenter only receives
        // vectors in which every coordinate is set.
        for (NumberField each : fieldMap.values()) {
            if (each.getValue() == null) {
                return;
            }
        }
        // Values are read from the fields each time getValue is called rather than copied now, so
        // later edits show through this object.
        CoordinateValues<E> value = new CoordinateValues<E>() {
            public double getValue(E key) {
                // This unboxes the field value; the check above returns while a field is empty.
                return (Double) fieldMap.getField(key).getValue();
            }
        };
        presenter.setCoordinates(value);
    }

    public void setEnabled(boolean enabled) {
        for (NumberField each : fieldMap.values()) {
            each.setEnabled(enabled);
        }
    }

    private int getMaxLabelWidth(E[] constants) {
        Font fnt = UIManager.getFont("Label.font");
        // Example: labels measuring 40 and 55 pixels give a maximum of 55.
        int max = 0;

        for (E each : constants) {
            String text = binder.getLabelText(each);
            int newWidth = DimensionUtils.getLabelTextWidth(fnt, text);
            if (newWidth > max)
                max = newWidth;
        }

        return max;
    }

    private JPanel createPanel(String label, NumberField field, int labelWidth) {
        JPanel result = new JPanel();

        JLabel fill = new JLabel(label);

        final int BORDER_RIGHT_WIDTH = 10;
        fill.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, BORDER_RIGHT_WIDTH));
        fill.setHorizontalAlignment(SwingConstants.LEFT);
        // The preferred width includes the 10-pixel right border, so with a widest label of 55
        // pixels every label is 65 wide.
        fill.setPreferredSize(new Dimension(labelWidth + BORDER_RIGHT_WIDTH, -1 ));

        // The label and the field share a total width of 320
        final int FIELD_WIDTH = 320 - (labelWidth + BORDER_RIGHT_WIDTH);

        // With a 55-pixel widest label the field gets 320 - (55 + 10) = 255.
        field.setNumberFieldWidth(FIELD_WIDTH, 100);

        result.setLayout(new BoxLayout(result, BoxLayout.X_AXIS));
        result.setBorder(BorderFactory.createEmptyBorder());

        result.add(fill);
        result.add(Box.createHorizontalGlue());
        result.add(field);
        // Every row's field is listened to here, so an edit in any row triggers actionPerformed.
        field.addActionListener(this);
        return result;
    }

    /**
     * Gives the binder each field as an InputView through CoordinateInputs, while the outer class
     * keeps direct access to the NumberField for reading and writing values.
     */
    private static final class FieldMap<E extends Enum<E>> implements CoordinateInputs<E> {

        private final Map<E,NumberField> fieldMap;

        FieldMap(Class<E> coordinateEnum){
            this.fieldMap = new EnumMap<E,NumberField>(coordinateEnum);
        }

        public InputView getInput(E key) {
            return fieldMap.get(key);
        }

        void put(E each, NumberField field) {
            fieldMap.put(each, field);
        }

        NumberField getField(E each) {
            return fieldMap.get(each);
        }

        Iterable<NumberField> values() {
            return fieldMap.values();
        }
    }
}
