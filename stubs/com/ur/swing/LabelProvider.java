// Stand-in for the host program's LabelProvider: the text a list or combo box shows for an item.
package com.ur.swing;

public interface LabelProvider<T> {
    String getText(T value);
}
