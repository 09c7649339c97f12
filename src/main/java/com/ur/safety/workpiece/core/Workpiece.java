package com.ur.safety.workpiece.core;

import com.ur.monitor.model.Sphere;

import java.util.UUID;

/**
 * One tool sphere: a sphere around the tool flange, with the name and id of the TCP it was made
 * from (both may be null).
 */
public final class Workpiece {

    public final String name;
    public final UUID id;
    public final Sphere sphere;

    public Workpiece(String name, UUID id, Sphere sphere) {
        this.name = name;
        this.id = id;
        this.sphere = sphere;
    }

    /**
     * A sphere with no name or id. Renderers show the default tool name for it.
     */
    public Workpiece(Sphere sphere) {
        this(null, null, sphere);
    }

    @Override
    public String toString() {
        return "Workpiece " + name + " " + sphere;
    }
}
