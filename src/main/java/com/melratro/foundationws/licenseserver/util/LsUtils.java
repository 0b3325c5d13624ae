/*
 * Static entry points that hand checksum calculation, validation and formatting to
 * ChecksumVerifier, plus a helper that rewrites a number string from one radix to another,
 * optionally adding an offset and left-padding with zeros.
 */
package com.melratro.foundationws.licenseserver.util;

import com.melratro.foundationws.licenseserver.util.checksum.ChecksumType;
import com.melratro.foundationws.licenseserver.util.checksum.ChecksumVerifier;

import java.math.BigInteger;

public final class LsUtils {
    public static Object calculateChecksum(Object source, ChecksumType type) {
        return ChecksumVerifier.calculateChecksum(source, type);
    }

    public static boolean validateChecksum(Object source, ChecksumType type) {
        return ChecksumVerifier.validateChecksum(source, type);
    }

    public static Object format(Object source, ChecksumType type) throws java.text.ParseException {
        return ChecksumVerifier.format(source, type);
    }

    /**
     * Example: "FF" with inputRadix 16, outputRadix 10, addTo 1, minSize 5 parses to 255, becomes
     * 256, prints "256" and pads to "00256"; upper-casing only changes letter digits.
     */
    public static String transformCode(String source, int inputRadix, int outputRadix, int addTo, int minSize) {
        String result;
        if (36 < outputRadix) {
            throw new NumberFormatException("Radix out of range");
        }
        BigInteger bigo = new BigInteger(source, inputRadix);
        if (0 != addTo) {
            bigo = bigo.add(BigInteger.valueOf(addTo));
        }
        // left-pad with zeros up to minSize
        for (result = bigo.toString(outputRadix); minSize > result.length(); result = "0".concat(result)) {
        }
        return result.toUpperCase();
    }
}
