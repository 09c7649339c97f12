/*
 * Supplies the mode check for the program checksum handler, so a CRC mismatch on load throws when
 * the program mode is ReadOnly and only shows a warning dialog otherwise.
 */
package com.ur.safety;

import com.ur.i18n.TextResource;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.swing.dialog.ErrorDialogCreator;

import gui.installation.services.ProgramLookupService;
import gui.polyscope.SaveProgramService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class G3ProgramChecksumHandler extends AbstractProgramChecksumHandler {

  private final ProgramModeHolder programModeHolder;

  @Inject
  public G3ProgramChecksumHandler(ProgramLookupService programLookupService, InstallationComponentLookup robotInstallationLookupService,
      ProgramModeHolder programModeHolder, ErrorDialogCreator dialogCreator, SafetyTextResource safetyTextResource,
      TextResource textResource, SaveProgramService saveProgramService) {
    super(programLookupService, robotInstallationLookupService, dialogCreator, safetyTextResource, textResource, saveProgramService);
    this.programModeHolder = programModeHolder;
  }

  @Override
  protected boolean isAutomaticOrReadOnly() {
    // A null mode, or any mode other than ReadOnly, returns false, which selects the manual
    // warning dialog in the base class.
    return this.programModeHolder.getMode() != null && this.programModeHolder.getMode() == ProgramModeHolder.ProgramMode.ReadOnly;
  }
}
