/*
 * Program checksum handler that decides the automatic-or-read-only condition from user access
 * control. All other checksum handling is left to the abstract base class, which receives the
 * injected program lookup, installation lookup, dialog, text and save-program services.
 */
package com.ur.safety;

import com.ur.i18n.TextResource;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.view.constants.dev.OperationalMode;

import gui.installation.services.ProgramLookupService;
import gui.polyscope.SaveProgramService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class G5ProgramChecksumHandler extends AbstractProgramChecksumHandler {

  private final UserAccessControl userAccessControl;
  
  @Inject
  public G5ProgramChecksumHandler(ProgramLookupService programLookupService,
      InstallationComponentLookup robotInstallationLookupService, UserAccessControl userAccessControl,
      ErrorDialogCreator dialogCreator, SafetyTextResource safetyTextResource, TextResource textResource,
      SaveProgramService saveProgramService) {
    super(programLookupService, robotInstallationLookupService, dialogCreator, safetyTextResource, textResource,
        saveProgramService);
    this.userAccessControl = userAccessControl;
  }

  @Override
  protected boolean isAutomaticOrReadOnly() {
    // An active remote control counts as automatic or read-only, whatever the operational mode.
    if (userAccessControl.isRemoteControlActive()) {
      return true;
    }
    // Otherwise true only in AUTOMATIC mode; a null mode gives false.
    return (userAccessControl.getCurrentOperationalMode() != null)
        && (userAccessControl.getCurrentOperationalMode() == OperationalMode.AUTOMATIC);
  }

}
