/*
 * Adds the safe home joint angles to the safety checksum: six floats, each written through the
 * endian converter into the buffer.
 */
package com.ur.safety.safehome;

import com.ur.lang.EndianConverter;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_1_0;

import java.nio.ByteBuffer;

public class SafeHomeChecksumContribution implements SafetyChecksumGenerator_1_0.ChecksumGeneratorContribution<SafeHomeConfiguration> {

  private static final int NUMBER_OF_JOINTS = 6;

  public SafeHomeChecksumContribution(){
  }

  @Override
  public Class<SafeHomeConfiguration> getComponentType() {
    return SafeHomeConfiguration.class;
  }

  @Override
  public int getByteCount() {
    // Six joints times four bytes per float gives 24, which must match the bytes addBytes writes.
    return NUMBER_OF_JOINTS * Float.BYTES;
  }

  @Override
  public void addBytes(EndianConverter e, ByteBuffer bb, SafeHomeConfiguration safeHomeConfiguration) {
    float[] safeHomeAngles = safeHomeConfiguration.getSafeHomePosition();
    for (int i = 0;i<NUMBER_OF_JOINTS;i++){
      e.convert(bb,safeHomeAngles[i]);
    }
  }
}
