/*
 * Computes, checks and formats the two check digits of CPF and CNPJ numbers given as digit
 * strings. Each static method fetches a per-type implementation, created on first use and cached
 * in a shared EnumMap under the class lock, and delegates to it. The string methods split the
 * input into single digits, run weighted mod-11 sums and join the two digits into a two-character
 * string. Validation recomputes over all but the last two characters and compares. CPF reuses the
 * CNPJ string handling and replaces only the weights and the display mask.
 */
package com.melratro.foundationws.licenseserver.util.checksum;

import java.util.EnumMap;

public class ChecksumVerifier {
    /**
     * One implementation per type, filled lazily by checksum(); shared by all callers.
     */
    private static EnumMap<ChecksumType, Checksum> implMap = new EnumMap<ChecksumType, Checksum>(ChecksumType.class);

    /**
     * Synchronized because the EnumMap is shared and not thread-safe, so each type's instance is
     * built and stored once.
     */
    private static synchronized Checksum checksum(ChecksumType type) {
        Checksum result = (Checksum) implMap.get(type);
        if (null == result) {
            switch (type) {
            case CPF:
                result = new CpfChecksum();
                break;

            case CNPJ:
                result = new CnpjChecksum();
                break;
            }

            implMap.put(type, result);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T calculateChecksum(Object source, ChecksumType type) {
        // The caller chooses T; both implementations return String, so any other T fails with
        // ClassCastException at the call site.
        T result = (T) checksum(type).calculateChecksum(source);
        return result;
    }

    public static boolean validateChecksum(Object source, ChecksumType type) {
        return checksum(type).validateChecksum(source);
    }

    @SuppressWarnings("unchecked")
    public static <T> T format(Object source, ChecksumType type) throws java.text.ParseException {
        T result = (T) checksum(type).format(source);
        return result;
    }

    private interface Checksum {
        Object calculateChecksum(Object source);

        boolean validateChecksum(Object source);

        Object format(Object source) throws java.text.ParseException;
    }

    private static class CnpjChecksum implements Checksum {
        public String calculateChecksum(Object source) {
            String sourceStr = (java.lang.String) source;
            int[] sourceArr = new int[sourceStr.length()];
            for (int i = 0; i < sourceStr.length(); i++) {
                // Each character must be a single decimal digit; anything else throws
                // NumberFormatException.
                sourceArr[i] = Integer.parseInt(sourceStr.substring(i, (i + 1)));
            }

            int[] vd = calculateChecksum(sourceArr);
            StringBuilder sb = new StringBuilder();
            for (int v : vd) {
                sb.append(v);
            }

            return sb.toString();
        }

        public boolean validateChecksum(Object source) {
            String sourceStr = (String) source;
            // The last two characters are the expected check digits and the rest is the code;
            // fewer than 12 leading digits for CNPJ, or 9 for CPF, makes the int[] sum index out
            // of bounds, while extra leading digits past those are ignored.
            String dvFragment = sourceStr.substring((sourceStr.length() - 2), sourceStr.length());
            String codeFragment = sourceStr.substring(0, (sourceStr.length() - 2));
            String dvCalc = calculateChecksum(codeFragment);
            return (dvCalc.equalsIgnoreCase(dvFragment));
        }

        public String format(Object source) throws java.text.ParseException {
            String sourceStr = (String) source;
            // Only the length is checked; digits and check digits are not.
            if (sourceStr.length() != 14) {
                throw new java.text.ParseException("Valor inválido para CNPJ: " + sourceStr, 14);
            }

            // Masks 14 characters as 2.3.3/4-2.
            String result = String.format("%1$s.%2$s.%3$s/%4$s-%5$s", sourceStr.substring(0, 2),
                    sourceStr.substring(2, 5), sourceStr.substring(5, 8), sourceStr.substring(8, 12),
                    sourceStr.substring(12));
            return result;
        }

        /**
         * Fixed weights over the first 12 digits; for the first digit a sum of 102 gives 102 % 11
         * = 3 and 11 - 3 = 8, while a remainder of 0 or 1 yields 11 or 10 and is mapped to 0.
         */
        protected int[] calculateChecksum(int[] source) {
            int[] result = new int[2];

            result[0] = (5 * source[0]) + (4 * source[1]) + (3 * source[2]) + (2 * source[3]);
            result[0] += (9 * source[4]) + (8 * source[5]) + (7 * source[6]) + (6 * source[7]);
            result[0] += (5 * source[8]) + (4 * source[9]) + (3 * source[10]) + (2 * source[11]);
            result[0] = 11 - (result[0] % 11);
            result[0] = (result[0] >= 10) ? 0 : result[0];

            result[1] = (6 * source[0]) + (5 * source[1]) + (4 * source[2]) + (3 * source[3]);
            result[1] += (2 * source[4]) + (9 * source[5]) + (8 * source[6]) + (7 * source[7]);
            result[1] += (6 * source[8]) + (5 * source[9]) + (4 * source[10]) + (3 * source[11]);
            // The first check digit joins the second sum as a thirteenth digit with weight 2.
            result[1] += (2 * result[0]);
            result[1] = 11 - (result[1] % 11);
            result[1] = (result[1] >= 10) ? 0 : result[1];

            return result;
        }
    }

    /**
     * Inherits the string parsing, validation and joining; only the int[] weights and the mask
     * differ.
     */
    private static class CpfChecksum extends CnpjChecksum {
        private CpfChecksum() {
            super();
        }

        /**
         * The inherited string method calls calculateChecksum(int[]) virtually, so it runs the CPF
         * weights below, not the CNPJ ones.
         */
        public String calculateChecksum(Object source) {
            return super.calculateChecksum(source);
        }

        public boolean validateChecksum(Object source) {
            return super.validateChecksum(source);
        }

        public String format(Object source) throws java.text.ParseException {
            String sourceStr = (String) source;
            // Masks 11 characters as 3.3.3-2.
            if (sourceStr.length() != 11) {
                throw new java.text.ParseException("Valor inválido para CPF: " + sourceStr, 11);
            }

            String result = String
                    .format("%1$s.%2$s.%3$s-%4$s", sourceStr.substring(0, 3), sourceStr.substring(3, 6),
                            sourceStr.substring(6, 9), sourceStr.substring(9));

            return result;
        }

        /**
         * Weights 10 down to 2 over nine digits for the first check digit, then 11 down to 3 plus
         * twice the first check digit for the second.
         */
        protected int[] calculateChecksum(int[] source) {
            int[] result = new int[2];

            result[0] = (10 * source[0]) + (9 * source[1]) + (8 * source[2]);
            result[0] += (7 * source[3]) + (6 * source[4]) + (5 * source[5]);
            result[0] += (4 * source[6]) + (3 * source[7]) + (2 * source[8]);
            result[0] = 11 - (result[0] % 11);
            result[0] = (result[0] >= 10) ? 0 : result[0];

            // result[1] starts at 0 from array creation, so += here acts as a plain assignment.
            result[1] += (11 * source[0]) + (10 * source[1]) + (9 * source[2]);
            result[1] += (8 * source[3]) + (7 * source[4]) + (6 * source[5]);
            result[1] += (5 * source[6]) + (4 * source[7]) + (3 * source[8]);
            result[1] += (2 * result[0]);
            result[1] = 11 - (result[1] % 11);
            result[1] = (result[1] >= 10) ? 0 : result[1];

            return result;
        }
    }
}
