// Stand-in for the host program's ImageResource: the host's icons. Here each is a blank
// (transparent) placeholder of the icon's size; asResource gives a URL an HTML <img> can load.
package com.ur.resources;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ImageResource {

    private static final Map<Icon, String> RESOURCES = new HashMap<Icon, String>();

    private ImageResource() {
    }

    public static ImageIcon formWarning() { return blank("formWarning", 12, 12); }
    public static ImageIcon formError() { return blank("formError", 12, 12); }
    public static ImageIcon formInformation() { return blank("formInformation", 16, 16); }
    public static ImageIcon blank() { return blank("blank", 16, 16); }
    public static ImageIcon refreshSmall() { return blank("refreshSmall", 16, 16); }
    public static ImageIcon rename() { return blank("rename", 24, 24); }
    public static ImageIcon lock12x12() { return blank("lock12x12", 12, 12); }
    public static ImageIcon featureCopy() { return blank("featureCopy", 24, 24); }
    public static ImageIcon warningBigger() { return blank("warningBigger", 32, 32); }
    public static ImageIcon safetyAllParts() { return blank("safetyAllParts", 240, 240); }
    public static ImageIcon safetyMomentum() { return blank("safetyMomentum", 240, 240); }
    public static ImageIcon safetyTCP() { return blank("safetyTCP", 240, 240); }
    public static ImageIcon safetyElbow() { return blank("safetyElbow", 240, 240); }
    public static ImageIcon safetyLimitModeNormal() { return blank("safetyLimitModeNormal", 24, 24); }
    public static ImageIcon safetyLimitModeReduced() { return blank("safetyLimitModeReduced", 24, 24); }
    public static ImageIcon safetyLimitModeDisabled() { return blank("safetyLimitModeDisabled", 24, 24); }
    public static ImageIcon safetyLimitModeNormalAndReduced() { return blank("safetyLimitModeNormalAndReduced", 24, 24); }
    public static ImageIcon safetyLimitModeTriggerReduced() { return blank("safetyLimitModeTriggerReduced", 24, 24); }
    public static ImageIcon safetyBoundaryVisible() { return blank("safetyBoundaryVisible", 24, 24); }
    public static ImageIcon safetyBoundaryHidden() { return blank("safetyBoundaryHidden", 24, 24); }
    public static ImageIcon safetySynchronized() { return blank("safetySynchronized", 24, 24); }
    public static ImageIcon safetyNotSynchronized() { return blank("safetyNotSynchronized", 24, 24); }
    public static ImageIcon operationalModeRunning() { return blank("operationalModeRunning", 32, 32); }
    public static ImageIcon operationalModeProgramming() { return blank("operationalModeProgramming", 32, 32); }
    public static ImageIcon moveHome() { return blank("moveHome", 32, 32); }

    /** A URL of the icon's image (written once to a temporary PNG file). */
    public static synchronized String asResource(Icon icon) {
        String result = RESOURCES.get(icon);
        if (result == null) {
            BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
            try {
                File file = File.createTempFile("icon", ".png");
                file.deleteOnExit();
                ImageIO.write(image, "png", file);
                result = file.toURI().toURL().toString();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            RESOURCES.put(icon, result);
        }
        return result;
    }

    private static final Map<String, ImageIcon> ICONS = new HashMap<String, ImageIcon>();

    /** One blank image per icon name, so that each icon is told apart as the host's images are. */
    private static synchronized ImageIcon blank(String name, int width, int height) {
        String key = name;
        ImageIcon icon = ICONS.get(key);
        if (icon == null) {
            icon = new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
            ICONS.put(key, icon);
        }
        return icon;
    }
}
