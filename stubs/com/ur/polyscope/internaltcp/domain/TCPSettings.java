// Stand-in for the host program's type: the installation component that holds the installation's
// tool centre points, in the order the user made them.
package com.ur.polyscope.internaltcp.domain;

import com.ur.polyscope.installation.InstallationComponent;
import com.ur.polyscope.internaltcp.core.TCP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class TCPSettings implements InstallationComponent {
    private final List<TCP> tcps = new ArrayList<TCP>();

    @Override
    public Class<?> getType() {
        return TCPSettings.class;
    }

    public void addTCP(TCP tcp) {
        tcps.add(tcp);
    }

    public List<TCP> getAllTCPs() {
        return Collections.unmodifiableList(tcps);
    }

    /** Null when no TCP has the id (or the id is null). */
    public TCP getTCPByUUID(UUID id) {
        for (TCP each : tcps) {
            if (each.getId().equals(id)) {
                return each;
            }
        }
        return null;
    }
}
