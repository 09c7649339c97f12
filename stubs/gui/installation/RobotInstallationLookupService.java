package gui.installation;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.installation.services.RobotInstallationSite;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the host program's access to the current installation, the one the
 * RobotInstallationSite holds.
 */
@Singleton
public class RobotInstallationLookupService implements InstallationComponentLookup {

    private final RobotInstallationSite site;

    @Inject
    public RobotInstallationLookupService(RobotInstallationSite site) {
        this.site = site;
    }

    /** Null until an installation was set. */
    public Installation getInstallation() {
        return site.getInstallation();
    }

    @Override
    public boolean hasInstallation() {
        return site.getInstallation() != null;
    }

    @Override
    public <T> T getComponent(Class<T> type) {
        return hasInstallation() ? site.getInstallation().getComponent(type) : null;
    }
}
