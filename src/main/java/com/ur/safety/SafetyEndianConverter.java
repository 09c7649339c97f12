package com.ur.safety;

import com.ur.lang.EndianConverter;

/**
 * The byte order the safety control board of this robot generation uses for checksums and setup
 * messages. Bound per generation in ServiceBinderImpl.
 */
public interface SafetyEndianConverter {

    /**
     * Checksums and setup messages must use the board's order, or the board reads other values
     * than the ones meant.
     */
    EndianConverter getConverter();

    /**
     * The older control board reads little-endian values.
     */
    class G3SafetyEndianConverter implements SafetyEndianConverter {
        @Override
        public EndianConverter getConverter() {
            // A new converter on every call, so callers never share one.
            return new EndianConverter.LittleEndian();
        }
    }

    /**
     * The newer control board reads big-endian (network order) values.
     */
    class G5SafetyEndianConverter implements SafetyEndianConverter {
        @Override
        public EndianConverter getConverter() {
            return new EndianConverter.BigEndian();
        }
    }
}
