package com.ur.lang;

import java.nio.ByteBuffer;
import java.util.zip.CRC32;

/**
 * Stand-in for the host program's CRC helper: a standard CRC-32 (java.util.zip.CRC32) over the
 * whole backing array of the buffer, whatever its position.
 */
public class CRCUtils {

    /**
     * seed -1 is the standard CRC-32 start value (all ones), which CRC32 uses; another seed is
     * not supported.
     */
    public int crc32Fast(int seed, ByteBuffer buffer) {
        if (seed != -1) {
            throw new IllegalArgumentException("Only the standard seed -1 is supported");
        }
        CRC32 crc = new CRC32();
        crc.update(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        return (int) crc.getValue();
    }
}
