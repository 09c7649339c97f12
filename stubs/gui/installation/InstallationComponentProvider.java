package gui.installation;

import com.ur.polyscope.installation.InstallationComponent;

/**
 * Stand-in for the host program's extension that gives a new installation one of its components.
 */
public interface InstallationComponentProvider<T extends InstallationComponent> {

    T createComponent();
}
