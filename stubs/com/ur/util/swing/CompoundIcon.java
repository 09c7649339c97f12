// Stand-in for the host program's CompoundIcon: a base icon with a small icon at its top right
// (superscript) and one at its bottom right (subscript), gap pixels apart.
package com.ur.util.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CompoundIcon implements Icon {

    private final int gap;
    private final Icon base;
    private final Icon superScript;
    private final Icon subScript;

    public CompoundIcon(int gap, Icon base, Icon superScript, Icon subScript) {
        this.gap = gap;
        this.base = base;
        this.superScript = superScript;
        this.subScript = subScript;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        base.paintIcon(c, g, x, y);
        int right = x + base.getIconWidth() + gap;
        superScript.paintIcon(c, g, right, y);
        subScript.paintIcon(c, g, right, y + getIconHeight() - subScript.getIconHeight());
    }

    @Override
    public int getIconWidth() {
        return base.getIconWidth() + gap + Math.max(superScript.getIconWidth(), subScript.getIconWidth());
    }

    @Override
    public int getIconHeight() {
        return Math.max(base.getIconHeight(), superScript.getIconHeight() + gap + subScript.getIconHeight());
    }
}
