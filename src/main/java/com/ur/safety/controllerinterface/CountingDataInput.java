/*
 * Wraps a DataInput and keeps a running count of the bytes read through it. Fixed-width reads add
 * the width of their type, bulk reads add the requested length, and skipBytes adds what was
 * actually skipped. readLine and readUTF count only through the other methods, so no byte is
 * counted twice. The count lives in a plain int field with no locking.
 */
package com.ur.safety.controllerinterface;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads from another DataInput and counts the bytes read, so a message parser can report how far
 * it got.
 */
class CountingDataInput implements DataInput {

    private final DataInput in;
    /**
     * Grows with every read and is never reset.
     */
    private int bytesRead;

    CountingDataInput(DataInput in) {
        this.in = in;
    }

    public int getBytesRead() {
        return bytesRead;
    }

    @Override
    public void readFully(byte[] b) throws IOException {
        in.readFully(b);
        // Counted after the read, so a readFully that throws leaves the count unchanged.
        bytesRead += b.length;
    }

    @Override
    public void readFully(byte[] b, int off, int len) throws IOException {
        in.readFully(b, off, len);
        bytesRead += len;
    }

    @Override
    public int skipBytes(int n) throws IOException {
        int skipped = in.skipBytes(n);
        // Adds the number the wrapped input reports as skipped, which may be less than n.
        bytesRead += skipped;
        return skipped;
    }

    @Override
    public boolean readBoolean() throws IOException {
        // Each fixed-width read is counted before delegating, so a read that throws has still
        // added its width.
        bytesRead += 1;
        return in.readBoolean();
    }

    @Override
    public byte readByte() throws IOException {
        bytesRead += 1;
        return in.readByte();
    }

    @Override
    public int readUnsignedByte() throws IOException {
        bytesRead += 1;
        return in.readUnsignedByte();
    }

    @Override
    public short readShort() throws IOException {
        bytesRead += 2;
        return in.readShort();
    }

    @Override
    public int readUnsignedShort() throws IOException {
        bytesRead += 2;
        return in.readUnsignedShort();
    }

    @Override
    public char readChar() throws IOException {
        bytesRead += 2;
        return in.readChar();
    }

    @Override
    public int readInt() throws IOException {
        bytesRead += 4;
        return in.readInt();
    }

    @Override
    public long readLong() throws IOException {
        bytesRead += 8;
        return in.readLong();
    }

    @Override
    public float readFloat() throws IOException {
        bytesRead += 4;
        return in.readFloat();
    }

    @Override
    public double readDouble() throws IOException {
        bytesRead += 8;
        return in.readDouble();
    }

    /**
     * Reads bytes up to the end of the line; each byte read counts, the line end included.
     */
    @Override
    public String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        while (true) {
            int c;
            try {
                // Goes through this class's own readUnsignedByte, so every byte, \r and \n
                // included, is counted once.
                c = readUnsignedByte();
            } catch (java.io.EOFException e) {
                // At the end of input, a partial line is returned, or null if nothing was read.
                return line.length() == 0 ? null : line.toString();
            }
            if (c == '\n') {
                return line.toString();
            }
            // A \r is dropped wherever it occurs, not only directly before \n.
            if (c != '\r') {
                line.append((char) c);
            }
        }
    }

    @Override
    public String readUTF() throws IOException {
        // readUnsignedShort counts the two prefix bytes and readFully counts the body, so the
        // total is length plus 2; a 5-byte string adds 7.
        int length = readUnsignedShort();
        // The prefix is written back into the buffer so a standard DataInputStream can decode the
        // modified UTF-8 body from memory.
        byte[] bytes = new byte[length + 2];
        bytes[0] = (byte) (length >> 8);
        bytes[1] = (byte) length;
        readFully(bytes, 2, length);
        return new DataInputStream(new ByteArrayInputStream(bytes)).readUTF();
    }
}
