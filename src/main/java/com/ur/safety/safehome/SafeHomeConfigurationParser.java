/*
 * Reads a safe home configuration from a safety setup message. Only when the checksum version is
 * at least VERSION_5_2 does it create a configuration and fill it with one float per JointType,
 * decoded by the safety endian converter. For older versions nothing is read from the stream, and
 * getResult keeps its previous value, which is null if nothing has been parsed.
 */
package com.ur.safety.safehome;

import com.ur.lang.EndianConverter;
import com.ur.monitor.model.JointType;
import com.ur.safety.SafetyEndianConverter;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.controllerinterface.SafetySetupMessage;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;

public class SafeHomeConfigurationParser extends SafetySetupMessage.ActiveParserTemplate<SafeHomeConfiguration> {

  private SafeHomeConfiguration result;
  private EndianConverter endianConverter;

  @Inject
  public SafeHomeConfigurationParser(SafetyEndianConverter safetyEndianConverter){
    endianConverter = safetyEndianConverter.getConverter();
  }

  @Override
  public void parse(DataInput in, ChecksumVersion checksumVersion) throws IOException {
    if(checksumVersion.atLeast(ChecksumVersion.VERSION_5_2)) {
      result = new SafeHomeConfiguration();
      float[] angles = parseJointPositions(in);
      result.setSafeHomePosition(angles);
    }
  }

  @Override
  public Class<SafeHomeConfiguration> getType() {
    return SafeHomeConfiguration.class;
  }

  @Override
  public SafeHomeConfiguration getResult() {
    return result;
  }

  public float[] parseJointPositions(DataInput in) throws IOException {
    // The array length follows JointType.values(), so the number of floats read equals the number
    // of joint types rather than a fixed six.
    float[] jointPositions = new float[JointType.values().length];
    for(int i=0; i < jointPositions.length; ++i) {
      jointPositions[i] = endianConverter.convert(in);
    }
    return jointPositions;
  }
}
