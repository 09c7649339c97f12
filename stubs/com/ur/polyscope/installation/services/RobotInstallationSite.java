package com.ur.polyscope.installation.services;

import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.domain.PostSetInstallation;
import com.ur.polyscope.installation.domain.SetInstallationValidator;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.util.logging.Log;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the host program's holder of the current installation. setInstallation asks every
 * SetInstallationValidator extension first; the first that does not answer VALID keeps the old
 * installation (an ERROR is logged with its message). Otherwise the installation becomes current
 * and every PostSetInstallation extension runs.
 */
@Singleton
public class RobotInstallationSite {

    private final Set<SetInstallationValidator> validators;
    private final Set<PostSetInstallation> postSetInstallations;
    private volatile Installation installation;
    private volatile boolean loadingInstallation;
    private ErrorMessage lastError;

    @Inject
    public RobotInstallationSite(Set<SetInstallationValidator> validators, Set<PostSetInstallation> postSetInstallations) {
        this.validators = validators;
        this.postSetInstallations = postSetInstallations;
    }

    /**
     * @return whether the installation became the current one
     */
    public boolean setInstallation(Installation newInstallation) {
        loadingInstallation = true;
        try {
            for (SetInstallationValidator each : validators) {
                SetInstallationValidator.Validity validity = each.validate(newInstallation);
                if (validity == SetInstallationValidator.Validity.ERROR) {
                    lastError = each.getErrorMessage(newInstallation);
                    Log.error("Installation refused: " + (lastError == null ? "" : lastError.getTitle() + ": " + lastError.getText()));
                    return false;
                }
                if (validity == SetInstallationValidator.Validity.DECLINED) {
                    return false;
                }
            }
            installation = newInstallation;
            lastError = null;
            for (PostSetInstallation each : postSetInstallations) {
                each.postLoad(newInstallation);
            }
            return true;
        } finally {
            loadingInstallation = false;
        }
    }

    public Installation getInstallation() {
        return installation;
    }

    public boolean isLoadingInstallation() {
        return loadingInstallation;
    }

    /** The message of the last refusal, null after a successful set. */
    public ErrorMessage getLastError() {
        return lastError;
    }
}
