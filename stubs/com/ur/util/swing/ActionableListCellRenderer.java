// Stand-in for the host program's type: a list cell renderer whose rows have parts that act when
// clicked (a visibility toggle, a delete mark); the list asks it which part a click hit.
package com.ur.util.swing;

import java.awt.Point;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public interface ActionableListCellRenderer extends ListCellRenderer<Object> {

    enum Action {
        SELECT, TOGGLE_VISIBILITY, DELETE
    }

    /** point: the click in the list's coordinates. */
    Action getAction(JList<?> list, Point point);
}
