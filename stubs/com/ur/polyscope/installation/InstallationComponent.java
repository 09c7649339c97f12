package com.ur.polyscope.installation;

/**
 * Stand-in for the host program's installation component: one part of the robot installation,
 * known by its type.
 */
public interface InstallationComponent {

    Class<?> getType();
}
