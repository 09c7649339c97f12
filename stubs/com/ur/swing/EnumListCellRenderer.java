// Stand-in for the host program's EnumListCellRenderer: shows enum constants by the texts given.
package com.ur.swing;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class EnumListCellRenderer<E extends Enum<E>> extends DefaultListCellRenderer {

    private final Map<E, String> texts;

    public EnumListCellRenderer(Map<E, String> texts) {
        this.texts = texts;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (texts.containsKey(value)) {
            setText(texts.get(value));
        }
        return this;
    }
}
