/*
 * Draws each row of a list view with one shared panel and three labels, all reset on every call
 * because Swing reuses that one component for every cell. getAction hit-tests with the same part
 * width as the drawn toggle and delete labels, so a click maps to what was drawn there. Subclasses
 * supply each element's text, visibility and deletability, whether delete marks appear at all, and
 * the add entry's text.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.resources.ImageResource;
import com.ur.swing.WidgetFactory;
import com.ur.util.swing.ActionableListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Draws a row of a list view: an optional visibility toggle, the element's text, and the delete
 * mark on the selected row while editing is enabled; the add element draws as the add text.
 */
public abstract class ListViewCellRenderer<T> implements ActionableListCellRenderer {

    /**
     * Width in pixels of both the toggle and the delete part, shared by the layout and the hit
     * test.
     */
    static final int PART_WIDTH = 40;
    private static final String DELETE_MARK = "X";

    private final Object addElement;
    private final ShowVisibilityToggle showVisibilityToggle;
    private final JPanel row = new JPanel(new BorderLayout());
    private final JLabel toggle = new JLabel();
    private final JLabel text;
    private final JLabel delete = new JLabel();
    private boolean enabled;

    public ListViewCellRenderer(Object addElement, WidgetFactory widgetFactory, ShowVisibilityToggle showVisibilityToggle) {
        this.addElement = addElement;
        this.showVisibilityToggle = showVisibilityToggle;
        text = widgetFactory.createLabel("");
        toggle.setPreferredSize(new Dimension(PART_WIDTH, 40));
        delete.setPreferredSize(new Dimension(PART_WIDTH, 40));
        delete.setHorizontalAlignment(JLabel.CENTER);
        row.setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 2));
        // Without the toggle the text starts at the left edge, and getAction never reports a
        // toggle.
        if (showVisibilityToggle == ShowVisibilityToggle.YES) {
            row.add(toggle, BorderLayout.WEST);
        }
        row.add(text, BorderLayout.CENTER);
        row.add(delete, BorderLayout.EAST);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        row.setOpaque(true);
        row.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        text.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        if (value == addElement) {
            text.setText(getAddElementText());
            toggle.setIcon(null);
            delete.setText("");
        } else {
            T element = (T) value;
            text.setText(getText(element));
            toggle.setIcon(isVisible(element) ? ImageResource.safetyBoundaryVisible() : ImageResource.safetyBoundaryHidden());
            // The mark appears only on the selected row while enabled, and only when both
            // showDeleteIcon and canDelete allow it; otherwise the text is emptied so the reused
            // label shows nothing left from another row.
            delete.setText(enabled && isSelected && showDeleteIcon() && canDelete(element) ? DELETE_MARK : "");
        }
        return row;
    }

    @Override
    public Action getAction(JList<?> list, Point point) {
        if (showVisibilityToggle == ShowVisibilityToggle.YES && point.x < PART_WIDTH) {
            return Action.TOGGLE_VISIBILITY;
        }
        // The delete part is the rightmost PART_WIDTH pixels: in a list 300 pixels wide, any x
        // from 260 up hits it.
        if (enabled && showDeleteIcon() && point.x >= list.getWidth() - PART_WIDTH) {
            return Action.DELETE;
        }
        return Action.SELECT;
    }

    protected abstract String getText(T element);

    protected abstract boolean isVisible(T element);

    protected abstract boolean canDelete(T element);

    public abstract boolean showDeleteIcon();

    protected abstract String getAddElementText();
}
