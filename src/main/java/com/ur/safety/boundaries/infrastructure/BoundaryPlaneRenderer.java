package com.ur.safety.boundaries.infrastructure;

import com.ur.resources.ImageResource;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.externalapi.BoundariesPresenter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Draws a row of the safety plane list: the show toggle on the left, the plane's name, and the
 * delete mark on the right of the selected row while editing is enabled; the ADD_PLANE marker draws as the add entry.
 * getAction tells which part of a row a click hit.
 */
public class BoundaryPlaneRenderer implements ListCellRenderer {

    /** The list entry that adds a plane when clicked. */
    public static final Object ADD_PLANE = new Object() {
        @Override
        public String toString() {
            return "ADD_PLANE";
        }
    };

    public enum Action {
        SHOW, DELETE_SAFETY_PLANE, SELECT
    }

    /**
     * Width of both the show and the delete column. getAction uses the same value to map a click
     * to a column, so the label sizes and the hit test change together.
     */
    static final int ICON_WIDTH = 40;
    private static final String DELETE_MARK = "X";

    private final SafetyTextResource text;
    /**
     * One panel and its labels are reused for every row. Each call must set every label, or a row
     * keeps the icon or text of the row drawn before it.
     */
    private final JPanel row = new JPanel(new BorderLayout());
    private final JLabel show = new JLabel();
    private final JLabel name = new JLabel();
    private final JLabel delete = new JLabel();
    private boolean enabled;
    private int rowWidth;

    @Inject
    public BoundaryPlaneRenderer(SafetyTextResource text) {
        this.text = text;
        show.setHorizontalAlignment(JLabel.CENTER);
        delete.setHorizontalAlignment(JLabel.CENTER);
        show.setPreferredSize(new java.awt.Dimension(ICON_WIDTH, 40));
        delete.setPreferredSize(new java.awt.Dimension(ICON_WIDTH, 40));
        row.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        row.add(show, BorderLayout.WEST);
        row.add(name, BorderLayout.CENTER);
        row.add(delete, BorderLayout.EAST);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Kept for getAction, which has no list to ask. It holds the width seen when the last row
        // was drawn.
        rowWidth = list.getWidth();
        row.setOpaque(true);
        row.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        name.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        // An identity check: only the ADD_PLANE object itself draws as the add entry, whatever its
        // toString says.
        if (value == ADD_PLANE) {
            show.setIcon(null);
            delete.setText("");
            name.setText(text.addPlane());
        } else {
            // Every other value must be a UIBoundary; anything else throws ClassCastException
            // here.
            BoundariesPresenter.UIBoundary plane = (BoundariesPresenter.UIBoundary) value;
            Icon visibility = plane.isVisible() ? ImageResource.safetyBoundaryVisible() : ImageResource.safetyBoundaryHidden();
            show.setIcon(visibility);
            name.setText(plane.getName());
            delete.setText(enabled && isSelected ? DELETE_MARK : "");
        }
        return row;
    }

    /**
     * point is in the list's coordinates; only its x position counts.
     */
    public Action getAction(Point point) {
        // The show column is tested first, so it wins when the row is narrower than two columns.
        // For example, in a 60 wide row, x 30 is SHOW.
        if (point.x < ICON_WIDTH) {
            return Action.SHOW;
        }
        // Until a row has been drawn, rowWidth is 0 and no click deletes. For example, in a 300
        // wide row, DELETE_SAFETY_PLANE covers x from 260 on.
        if (enabled && rowWidth > 0 && point.x >= rowWidth - ICON_WIDTH) {
            return Action.DELETE_SAFETY_PLANE;
        }
        return Action.SELECT;
    }

    /**
     * getAction uses the new value at once; rows show or hide the delete mark only when they are
     * drawn again.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
