/*
 * Decodes a SafetyIOConfiguration from the controller's binary setup message. parse reads one A
 * byte and one B byte for each persisted input function, then for each output function, that the
 * checksum version supports. It reads them in enum declaration order, which is the order EnumSet
 * iterates. A separate OSSD parser, reached through getOSSDConfigurationParser, shares the
 * safetyIO field and sets OSSD flags on the same object.
 */
package com.ur.safety.io;

import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.controllerinterface.SafetySetupMessage;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Provider;

public class SafetyIOConfigurationParser extends SafetySetupMessage.ActiveParserTemplate<SafetyIOConfiguration> {

  private final Provider<SafetyIOConfiguration> safetyIOConfigurationProvider;
  /**
   * Replaced on each parse call, while the OSSD parser creates one only when none exists. parse
   * must therefore run before the OSSD parser for both results to land on one object.
   */
  private SafetyIOConfiguration safetyIO;
  private SafetySetupMessage.Parser ossdConfigurationParser;

  @Inject
  public SafetyIOConfigurationParser(Provider<SafetyIOConfiguration> safetyIOConfigurationProvider) {
    this.safetyIOConfigurationProvider = safetyIOConfigurationProvider;
    this.ossdConfigurationParser = new OSSDConfigurationParser();
  }

  @Override
  public void parse(DataInput stream, ChecksumVersion version) throws IOException {
    safetyIO = safetyIOConfigurationProvider.get();
    for (SafetyIOInputFunction each : SafetyIOInputFunction.valuesToPersist()) {
      if (each.isSupported(version)) {
        AbstractSafetyIOConfiguration.IOPair value =
                new AbstractSafetyIOConfiguration.IOPair(stream.readUnsignedByte(), stream.readUnsignedByte());
        safetyIO.setInput(value, each);
      }
    }
    for (SafetyIOOutputFunction each : SafetyIOOutputFunction.valuesToPersist()) {
      if (each.isSupported(version)){
        AbstractSafetyIOConfiguration.IOPair value =
                new AbstractSafetyIOConfiguration.IOPair(stream.readUnsignedByte(), stream.readUnsignedByte());
        safetyIO.setOutput(value, each);
      }
    }
  }

  @Override
  public Class<SafetyIOConfiguration> getType() {
    return SafetyIOConfiguration.class;
  }

  @Override
  public SafetyIOConfiguration getResult() {
    return safetyIO;
  }

  public SafetySetupMessage.Parser getOSSDConfigurationParser() {
    return ossdConfigurationParser;
  }

  private class OSSDConfigurationParser extends SafetySetupMessage.ActiveParserTemplate<SafetyIOConfiguration> {

    @Override
    public void parse(DataInput input, ChecksumVersion version) throws IOException {
      // Below VERSION_5_5 no byte is consumed, and the configuration is left as it was.
      if (version.atLeast(ChecksumVersion.VERSION_5_5)) {
        if (safetyIO == null) safetyIO = safetyIOConfigurationProvider.get();
        // Bit i of the single byte, low bit first, becomes flag i; with b = 0b0101 and four flags,
        // the array is true, false, true, false.
        boolean[] ossds = new boolean[safetyIO.sizeOfOSSDs()];
        byte b = input.readByte();
        for (int i = 0; i < ossds.length; i++) {
          ossds[i] = (b >> i & 1) != 0;
        }
        safetyIO.setOSSDs(ossds);
      }
    }

    @Override
    public Class<SafetyIOConfiguration> getType() {
      return SafetyIOConfiguration.class;
    }

    @Override
    public SafetyIOConfiguration getResult() {
      return safetyIO;
    }
  }
}
