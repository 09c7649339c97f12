package com.ur.lang;

import java.io.DataInput;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the host program's byte-order helper: writes floats into a buffer and turns ints
 * and floats read from a big-endian stream into the converter's byte order.
 */
public abstract class EndianConverter {

    /** Puts the float's four bytes into the buffer in this converter's byte order. */
    public abstract void convert(ByteBuffer buffer, float value);

    /** Returns the int whose big-endian bytes are the value's bytes in this converter's order. */
    public abstract int convert(int value);

    /** Reads four bytes in this converter's order as a float. */
    public abstract float convert(DataInput input) throws IOException;

    public static class LittleEndian extends EndianConverter {
        @Override
        public void convert(ByteBuffer buffer, float value) {
            buffer.putInt(Integer.reverseBytes(Float.floatToIntBits(value)));
        }

        @Override
        public int convert(int value) {
            return Integer.reverseBytes(value);
        }

        @Override
        public float convert(DataInput input) throws IOException {
            return Float.intBitsToFloat(Integer.reverseBytes(input.readInt()));
        }
    }

    public static class BigEndian extends EndianConverter {
        @Override
        public void convert(ByteBuffer buffer, float value) {
            buffer.putInt(Float.floatToIntBits(value));
        }

        @Override
        public int convert(int value) {
            return value;
        }

        @Override
        public float convert(DataInput input) throws IOException {
            return input.readFloat();
        }
    }
}
