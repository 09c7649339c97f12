package com.ur.polyscope.installation.domain;

import com.ur.polyscope.installation.Installation;

/**
 * Stand-in for the host program's extension run after an installation became the current one.
 */
public interface PostSetInstallation {

    void postLoad(Installation installation);
}
