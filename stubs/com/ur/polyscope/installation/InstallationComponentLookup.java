package com.ur.polyscope.installation;

/**
 * Stand-in for the host program's access to the components of the current installation.
 */
public interface InstallationComponentLookup {

    boolean hasInstallation();

    <T> T getComponent(Class<T> type);
}
