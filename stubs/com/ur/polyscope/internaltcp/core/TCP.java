// Stand-in for the host program's type: a tool centre point of the installation, its name and its
// offset from the tool flange.
package com.ur.polyscope.internaltcp.core;

import com.ur.monitor.model.Pose6d;

import java.util.UUID;

public class TCP {
    private final UUID id;
    private final String name;
    private final Pose6d offset;

    public TCP(UUID id, String name, Pose6d offset) {
        this.id = id;
        this.name = name;
        this.offset = offset;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Pose6d getOffset() {
        return offset;
    }

    @Override
    public String toString() {
        return name;
    }
}
