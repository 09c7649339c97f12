// Stand-in for the host program's IconAndLabelProvider: the icon and text shown for an item.
package com.ur.swing;

public interface IconAndLabelProvider<T> extends IconProvider<T>, LabelProvider<T> {
}
