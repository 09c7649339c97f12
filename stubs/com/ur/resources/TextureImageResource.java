// Stand-in for the host program's TextureImageResource: the textures of the safety planes in the
// 3D view. Here each is a blank (transparent) 64x64 placeholder texture.
package com.ur.resources;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.image.BufferedImage;

import javax.media.j3d.Texture;

public final class TextureImageResource {

    private TextureImageResource() {
    }

    public static Texture safetyTriggerPattern() {
        return blank();
    }

    public static Texture safetyPlaneDisabledPattern() {
        return blank();
    }

    public static Texture safetyWarningPattern() {
        return blank();
    }

    private static Texture blank() {
        return new TextureLoader(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB)).getTexture();
    }
}
