/*
 * Compares the safety CRC stored in a program file with the CRC of the loaded installation's
 * safety setup before the program loads, and writes the installation's CRC into the program root
 * node before it is saved. Before a load, the file is opened (decompressed first when it is
 * gzipped) and SAX-parsed to pick the crcValue attribute off the URProgram element, and the check
 * records whether the two values matched. That flag is shared state: onPostPostNewProgram reads it
 * later and marks the program changed after a mismatch, so the load check has to run first.
 * Subclasses decide whether a mismatch aborts with an exception or only warns.
 */
package com.ur.safety;

import com.ur.i18n.TextResource;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.polyscope.program.ProgramRootNode;
import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.safety.checksum.CrcComponent;
import com.ur.safety.checksum.VersionComponent;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.util.logging.Log;

import gui.installation.services.ProgramLookupService;
import gui.polyscope.SaveProgramService;
import gui.program.ErrorMessageException;
import gui.program.PreProgramLoad;
import gui.tools.URFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.inject.Inject;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.IOUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Opening a program will check the CRC value of the opened program against that of the currently loaded.  If they do not match
 * then popup dialogs will be given depending on if the safety settings are loaded automatically or manually.
 * Additionally, when a program is saved, the current CRC of the loaded safety settings are recorded in the program.
 */
public abstract class AbstractProgramChecksumHandler extends ProgramEventListener.Template implements PreProgramLoad {

  public static final String COULD_NOT_READ_FROM_PROGRAM_FILE = "Could not read from program file";

  private ProgramLookupService programLookupService;
  private InstallationComponentLookup robotInstallationLookupService;
  private ErrorDialogCreator dialogCreator;
  private SafetyTextResource safetyTextResource;
  private TextResource textResource;
  private SaveProgramService saveProgramService;

  /**
   * Result of the most recent load check; it starts true, so a new program created before any load
   * is not marked changed.
   */
  private boolean matchingChecksum = true;

  @Inject
  public AbstractProgramChecksumHandler(ProgramLookupService programLookupService, InstallationComponentLookup robotInstallationLookupService,
                                        ErrorDialogCreator dialogCreator, SafetyTextResource safetyTextResource,
                                        TextResource textResource, SaveProgramService saveProgramService) {
    this.programLookupService = programLookupService;
    this.robotInstallationLookupService = robotInstallationLookupService;
    this.dialogCreator = dialogCreator;
    this.safetyTextResource = safetyTextResource;
    this.textResource = textResource;
    this.saveProgramService = saveProgramService;
  }

  /**
   * Any exception from this lookup is caught and logged during a save, but during a load it
   * propagates out of onPreProgramLoad.
   */
  String getInstallationCrcValue() {
    SafetySetup safetySetup = robotInstallationLookupService.getComponent(SafetySetup.class);
    return safetySetup.getComponent(VersionComponent.class).getLoadedCRCValue();
  }

  private void setProgramCrcValue(ProgramRootNode programRootNode, String crcValue) {
    CrcComponent existingCrc = programRootNode.getComponent(CrcComponent.class);

    existingCrc.setCrcValue(crcValue);
  }

  /**
   * A null program CRC (a file without the crcValue attribute, or one that could not be read)
   * counts as a match. On a mismatch the flag is cleared before branching, so it stays false
   * whether the exception is thrown or the dialog is shown.
   */
  private void verifyCrcMatchOrShowError(String programCrcValue, String installationCrc) {
    if (programCrcValue == null || programCrcValue.equals(installationCrc)) {
      this.matchingChecksum = true;
      return;
    }

    this.matchingChecksum = false;
    if (isAutomaticOrReadOnly()) {
      // In automatic or read-only mode the mismatch reaches the caller of onPreProgramLoad as an
      // ErrorMessageException, and no dialog is shown.
      throw new ErrorMessageException(new ErrorMessage(textResource.Safety(), safetyTextResource.crcMismatchAutomatic()));
    }

    // In manual mode the user is only warned, and the method returns normally to the caller.
    dialogCreator.showErrorDialog(new ErrorMessage(textResource.Safety(), safetyTextResource.crcMismatchManual()), null);
  }

  /**
   * Selects between the throwing branch and the dialog branch when the CRCs differ.
   */
  protected abstract boolean isAutomaticOrReadOnly();

  /**
   * Copies the current installation CRC into the program's CrcComponent so that a later load has a
   * value to compare. Any exception here is only logged, so this step cannot stop a save.
   */
  public void onPreProgramSave() {
    try {
      ProgramRootNode programRootNode = programLookupService.getProgramRootNode();
      String installationCrc = getInstallationCrcValue();
      setProgramCrcValue(programRootNode, installationCrc);

    } catch (Exception ex) {
      Log.error(ex.getMessage());
    }
  }

  @Override
  public void onPreProgramLoad(File programFile) {
    verifyCrcMatchOrShowError(readCrcFromProgram(programFile), getInstallationCrcValue());
  }

  @Override
  public void onPostPostNewProgram(ProgramRootNode programRootNode) {
    // Only a mismatch from the last load check marks the program changed; a match or a null CRC
    // leaves its saved state alone.
    if (! matchingChecksum) {
      saveProgramService.programChanged();
    }
  }

  /**
   * Returns the crcValue attribute of the URProgram element. It returns null when the element or
   * attribute is absent or when the file cannot be opened or parsed; those failures are logged and
   * not thrown.
   */
  private String readCrcFromProgram(File programFile) {
    InputStream stream = null;
    try {
      CrcHandler handler = new CrcHandler();
      SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
      // External entities are not needed to read the CRC attribute
      saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser saxParser = saxParserFactory.newSAXParser();

      stream = new FileInputStream(programFile);
      // The gzip stream wraps the same file stream, so closing the raw stream in finally releases
      // the file in either branch.
      if (URFileUtils.isGZippedFile(programFile)) {
        InputStream unzippedStream = new GZIPInputStream(stream);
        saxParser.parse(unzippedStream, handler);
      } else {
        saxParser.parse(stream, handler);
      }

      return handler.getCrc();
    } catch (IOException ex) {
      Log.error(COULD_NOT_READ_FROM_PROGRAM_FILE, ex);
    } catch (SAXException ex) {
      Log.error(COULD_NOT_READ_FROM_PROGRAM_FILE, ex);
    } catch (ParserConfigurationException ex) {
      Log.error(COULD_NOT_READ_FROM_PROGRAM_FILE, ex);
    } finally {
      IOUtils.closeQuietly(stream);
    }

    return null;
  }

  /**
   * Matches elements and attributes by qualified name; if several URProgram elements or crcValue
   * attributes appear, the last one seen wins.
   */
  private static class CrcHandler extends DefaultHandler {

    private String crc;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
      if (qName.equals("URProgram")) {
        for (int i = 0; i < attributes.getLength(); i++) {
          if (attributes.getQName(i).equals("crcValue")) {
            crc = attributes.getValue(i);
          }
        }
      }
    }

    public String getCrc() {
      return crc;
    }
  }
}
