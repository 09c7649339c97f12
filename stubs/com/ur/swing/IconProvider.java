// Stand-in for the host program's IconProvider: the icon a list or combo box shows for an item.
package com.ur.swing;

import javax.swing.Icon;

public interface IconProvider<T> {
    Icon getIcon(T value);
}
