// Stand-in for the host program's type: the Move tab's icons, as blank placeholders of the size
// the host uses.
package com.ur.move.resources;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ImageResource {
    private ImageResource() {
    }

    public static Icon moveHome() {
        return new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
    }
}
