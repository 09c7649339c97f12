// Stand-in for the host program's type: the Move tab's texts the bundle shows (joint names, the
// joint position heading), in English.
package com.ur.move.resources;

public class TextResource {
    public String joint0Name() {
        return "Base";
    }

    public String joint1Name() {
        return "Shoulder";
    }

    public String joint2Name() {
        return "Elbow";
    }

    public String joint3Name() {
        return "Wrist 1";
    }

    public String joint4Name() {
        return "Wrist 2";
    }

    public String joint5Name() {
        return "Wrist 3";
    }

    public String jointPosition() {
        return "Joint Position";
    }
}
