package com.ur.polyscope.installation.domain;

import com.ur.polyscope.installation.Installation;
import com.ur.swing.dialog.ErrorMessage;

/**
 * Stand-in for the host program's extension asked before an installation becomes the current one;
 * any answer but VALID keeps the old installation.
 */
public interface SetInstallationValidator {

    /** VALID: go on; ERROR: refuse and show getErrorMessage; DECLINED: refused by the user. */
    enum Validity {
        VALID, ERROR, DECLINED
    }

    Validity validate(Installation installation);

    ErrorMessage getErrorMessage(Installation installation);
}
