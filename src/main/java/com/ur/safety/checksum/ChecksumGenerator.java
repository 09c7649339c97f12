/*
 * Turns a SafetySetup into a SafetyChecksum through a static, replaceable SafetyChecksumGenerator
 * strategy. The strategy returns the checksum as a decimal long string. If that string equals one
 * of the strategy's four preset strings, the result is a fixed label from AAAA to DDDD with
 * default colours. Otherwise the long is split into four hex digits, taken from the bits above the
 * lowest 16, and four colour codes, taken from the lowest 16 bits. Callers that want real
 * checksums install a strategy with initializeChecksumGenerator; until then the NULL strategy is
 * used.
 */
package com.ur.safety.checksum;

import com.ur.lang.EqualsUtil;
import com.ur.lang.StringUtils;
import com.ur.polyscope.safety.checksum.SafetyChecksum;
import com.ur.safety.SafetySetup;
import com.ur.util.logging.Log;

/**
 * All logic for solely encoding a SafetySetup into a computer readable long or an easier to report for humans
 * HexString. Defaults to <code>SafetyChecksumGenerator.NULL</code>, which always produces the safety checksum <code>AAAA</code>
 */
public class ChecksumGenerator {
    /**
     * Shared by every static method here and read on each call; initializeChecksumGenerator
     * replaces it as a whole, with no checks.
     */
    private static SafetyChecksumGenerator generator = SafetyChecksumGenerator.NULL;

    public static void initializeChecksumGenerator(SafetyChecksumGenerator safetyChecksumGenerator) {
        generator = safetyChecksumGenerator;
    }

    public static String generateCheckSumHTML(SafetySetup safety) {
        return internalChecksumGenerator(safety).toHTML();
    }

    public static SafetyChecksum generateCheckSum(SafetySetup safety) {
        return internalChecksumGenerator(safety);
    }

    /**
     * A null setup returns SafetyChecksum.NULL without consulting the strategy. Preset matches
     * return a plain SafetyChecksumImpl whose letters keep their default colours; any other value
     * gets per-digit colours.
     */
    private static SafetyChecksum internalChecksumGenerator(SafetySetup safety) {
        if (safety == null) {
            return SafetyChecksum.NULL;
        }
        String generateChecksum = generator.generateChecksum(safety);
        Log.debug("checksum " + generateChecksum);

        String friendlyChecksum = generateCheckSumString(generateChecksum);
        // The match is on the converted text, so a computed value whose upper digits happen to
        // read AAAA, BBBB, CCCC or DDDD is also shown without colours.
        if (EqualsUtil.equalsOneOf(friendlyChecksum, "AAAA", "BBBB", "CCCC", "DDDD")) {
            return new SafetyChecksumImpl(friendlyChecksum);
        }

        return getColoredCheckSumFrom(generateChecksum);
    }

    /**
     * Presets are checked in the order very safe, low speed, default, full speed, so if two
     * presets share a string the earlier label wins. Any other input must parse as a decimal long,
     * or Long.parseLong throws NumberFormatException.
     */
    public static String generateCheckSumString(String checksum) {
        if (generator.getVerySafePreset().equals(checksum)) {
            return "AAAA";
        }

        if (generator.getLowSpeedPreset().equals(checksum)) {
            return "BBBB";
        }

        if (generator.getDefaultPreset().equals(checksum)) {
            return "CCCC";
        }

        if (generator.getFullSpeedPreset().equals(checksum)) {
            return "DDDD";
        }

        return createChecksum(Long.parseLong(checksum)).toUpperCase();
    }

    private static SafetyChecksumImpl getColoredCheckSumFrom(String hashCode) {
        // the bits above the lowest 16 give the displayed hex digits,
        // the lowest 16 bits give one colour code per digit
        long checksumValue = Long.parseLong(hashCode);
        String numberCodes = createChecksum(checksumValue);
        String colorCodes = createColorScheme(checksumValue);
        return beautifiedChecksum(numberCodes, colorCodes);
    }

    /**
     * Example: 305419896 is 0x12345678, and shifting right by 16 leaves 0x1234, giving "1234".
     * Small values get leading zeros, so 0x00AB0000 gives "00AB".
     */
    private static String createChecksum(long checksum) {
        return StringUtils.padLeftWith(Long.toHexString(checksum >> 16), "0", 4).toUpperCase();
    }

    private static String createColorScheme(long checksum) {
        // Kept in lowercase because SafetyChecksumImpl.setColorCode only matches 'a' to 'f'. For
        // 0x12345678 this yields "5678".
        return StringUtils.padLeftWith(Long.toHexString(checksum & 0xFFFF), "0", 4);
    }

    private static SafetyChecksumImpl beautifiedChecksum(String numberCodes, String colorCodes) {
        SafetyChecksumImpl r = new SafetyChecksumImpl(numberCodes);
        // Colour code i styles digit i, so numberCodes and colorCodes are expected to have the
        // same length; a longer colour string would index past the colour arrays.
        for (int i = 0; i < colorCodes.length(); i++) {
            r.setColorCode(i, colorCodes.charAt(i));
        }
        return r;
    }

}
