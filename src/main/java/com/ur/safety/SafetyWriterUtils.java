package com.ur.safety;

/**
 * The {@link SafetyWriterUtils} class provides common methods used for writing safety stuff
 */
public class SafetyWriterUtils {

    /**
     * Writes out a header line to a string
     *
     * @param header the text to put into the header
     * @return a string containing the header
     */
    public static String createHeaderLine(String header) {
        // Example: "Limits" gives "[Limits]\n". The text is inserted as is, without escaping.
        return "[" + header + "]\n";
    }

    /**
     * Formats a newline-terminated string with a key, equals and value
     *
     * @param name  name of the key
     * @param value value of the key
     * @return formatted string
     */
    public static String createContentLine(String name, String value) {
        // Example: ("speed", "1.5") gives "speed = 1.5\n". Name and value are inserted unescaped.
        return name + " = " + value + "\n";
    }

    /**
     * formats a single integer key with value
     *
     * @param name  name of key
     * @param value value of key
     * @return formatted string
     */
    public static String createContentLine(String name, int value) {
        return createContentLine(name, "" + value);
    }

}
