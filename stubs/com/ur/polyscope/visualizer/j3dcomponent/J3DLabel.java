// Stand-in for the host program's J3DLabel: a bordered text label laid over the 3D view.
package com.ur.polyscope.visualizer.j3dcomponent;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class J3DLabel extends JLabel implements J3DComponent {

    public J3DLabel(String text) {
        super(text);
        setOpaque(true);
    }

    /** Width and height in pixels; a height of 0 means as high as the text needs. */
    public void setBounds(int width, int height) {
        setSize(width, height > 0 ? height : getPreferredSize().height);
    }

    public void setBorderColor(Color color) {
        setBorder(BorderFactory.createLineBorder(color));
    }
}
