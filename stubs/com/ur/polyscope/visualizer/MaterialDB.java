// Stand-in for the host program's MaterialDB: named lit materials for the 3D views.
package com.ur.polyscope.visualizer;

import javax.media.j3d.Material;
import javax.vecmath.Color3f;

public class MaterialDB {

    public enum MaterialID {
        // ambient, diffuse, specular (RGB) and shininess (1-128)
        BROWN_PLASTIC(0.2f, 0.1f, 0.0f, 0.55f, 0.3f, 0.1f, 0.5f, 0.5f, 0.5f, 32f),
        PEWTER(0.105882f, 0.058824f, 0.113725f, 0.427451f, 0.470588f, 0.541176f, 0.333333f, 0.333333f, 0.521569f, 9.84615f),
        RED_PLASTIC(0.0f, 0.0f, 0.0f, 0.5f, 0.0f, 0.0f, 0.7f, 0.6f, 0.6f, 32f),
        YELLOW_PLASTIC(0.0f, 0.0f, 0.0f, 0.5f, 0.5f, 0.0f, 0.6f, 0.6f, 0.5f, 32f);

        private final float[] values;

        MaterialID(float... values) {
            this.values = values;
        }
    }

    /** A new Material each call, so callers may attach it to live appearances freely. */
    public static Material get(MaterialID id) {
        float[] v = id.values;
        return new Material(new Color3f(v[0], v[1], v[2]), new Color3f(0f, 0f, 0f),
                new Color3f(v[3], v[4], v[5]), new Color3f(v[6], v[7], v[8]), v[9]);
    }
}
