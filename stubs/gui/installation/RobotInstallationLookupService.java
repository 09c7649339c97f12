// Stand-in for the host program's type: gives the installation currently loaded on the robot (the
// one RobotInstallationSite holds) and its components.
package gui.installation;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.installation.services.RobotInstallationSite;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RobotInstallationLookupService implements InstallationComponentLookup {

    private final RobotInstallationSite robotInstallationSite;

    @Inject
    public RobotInstallationLookupService(RobotInstallationSite robotInstallationSite) {
        this.robotInstallationSite = robotInstallationSite;
    }

    public Installation getInstallation() {
        return robotInstallationSite.getInstallation();
    }

    @Override
    public boolean hasInstallation() {
        return getInstallation() != null;
    }

    @Override
    public <T> T getComponent(Class<T> type) {
        return getInstallation().getComponent(type);
    }
}
