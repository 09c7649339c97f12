package com.ur.polyscope.installation.domain;

import com.ur.polyscope.installation.Installation;

/**
 * Stand-in for the host program's extension run on a newly created installation.
 */
public interface PostCreateInstallation {

    void postCreate(Installation installation);
}
