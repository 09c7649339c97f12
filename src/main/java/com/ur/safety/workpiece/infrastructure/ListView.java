/*
 * Wraps a single-selection JList over its own list model and listens to mouse releases on it,
 * turning each click into one of the abstract actions a subclass supplies. The add entry is kept
 * last and shown only while editing is enabled and canAddMore answers true. The renderer decides
 * from the click point whether a row's toggle, delete mark or body was hit, and this class then
 * checks editing and selection before acting.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.swing.WidgetFactory;
import com.ur.util.swing.ActionableListCellRenderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * A list of elements with an add entry at the end while editing is enabled and more may be added.
 * A click on the add entry adds, a click on a row's toggle or delete mark runs that part, any
 * other click selects the row.
 */
public abstract class ListView<T> extends MouseAdapter {

    /** The list entry that adds an element when clicked. */
    public static final Object ADD_ELEMENT = new Object() {
        @Override
        public String toString() {
            return "ADD_ELEMENT";
        }
    };

    public final JList list;
    private final DefaultListModel<Object> model = new DefaultListModel<>();
    private final ActionableListCellRenderer renderer;
    /**
     * False until setEnabled is called, so the add entry stays hidden at first and clicks on it do
     * nothing.
     */
    private boolean enabled;

    @SuppressWarnings("unchecked")
    public ListView(WidgetFactory widgetFactory, String name, ActionableListCellRenderer renderer) {
        this.renderer = renderer;
        list = widgetFactory.createList();
        list.setName(name);
        list.setModel(model);
        list.setCellRenderer(renderer);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(this);
    }

    public void setAvailableElements(List<T> elements) {
        // Read before the refill, and restored afterwards when the model still contains an equal
        // element.
        Object selected = list.getSelectedValue();
        model.removeAllElements();
        for (T each : elements) {
            model.addElement(each);
        }
        showAddElement();
        if (selected != null && model.contains(selected)) {
            list.setSelectedValue(selected, true);
        }
    }

    public void setSelectedElement(T element) {
        list.setSelectedValue(element, true);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        showAddElement();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void mouseReleased(MouseEvent e) {
        // locationToIndex gives -1 for an empty list and otherwise the nearest row, so a click
        // below the last row counts as a click on it.
        int index = list.locationToIndex(e.getPoint());
        if (index < 0) {
            return;
        }
        Object value = model.getElementAt(index);
        if (value == ADD_ELEMENT) {
            // The add entry is matched by identity; with editing disabled a click on it does
            // nothing.
            if (enabled) {
                addElement();
            }
            return;
        }
        switch (renderer.getAction(list, e.getPoint())) {
            case TOGGLE_VISIBILITY:
                // Toggling visibility works even while editing is disabled.
                setVisible();
                break;
            case DELETE:
                // Deleting needs editing enabled and the clicked row already selected; a click on
                // the delete area of any other row only selects it.
                if (enabled && list.getSelectedIndex() == index) {
                    removeElement();
                    break;
                }
                selectElement((T) value);
                break;
            default:
                selectElement((T) value);
        }
    }

    private void showAddElement() {
        // Removing before adding keeps a single add entry, always at the end.
        model.removeElement(ADD_ELEMENT);
        if (enabled && canAddMore()) {
            model.addElement(ADD_ELEMENT);
        }
    }

    protected abstract void selectElement(T element);

    protected abstract void setVisible();

    protected abstract void addElement();

    protected abstract void removeElement();

    protected abstract boolean canAddMore();
}
