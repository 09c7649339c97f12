// Stand-in for the host program's ActionableListCellRenderer: a list cell renderer whose cells
// hold clickable parts.
package com.ur.util.swing;

import javax.swing.ListCellRenderer;

public interface ActionableListCellRenderer<T> extends ListCellRenderer<T> {
}
