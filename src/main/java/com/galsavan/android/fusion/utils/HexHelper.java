/*
 * Turns bytes into hex text, two digits per byte, in lower or upper case.
 */
package com.galsavan.android.fusion.utils;

public class HexHelper {
    private static final char[] LOWER = "0123456789abcdef".toCharArray();
    private static final char[] UPPER = "0123456789ABCDEF".toCharArray();

    public static String hex(byte[] bytes, boolean upperCase) {
        char[] digits = upperCase ? UPPER : LOWER;
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF drops the sign bits, so byte -1 gives "ff" rather than a negative
            // array index.
            text.append(digits[(b >> 4) & 0xF]).append(digits[b & 0xF]);
        }
        return text.toString();
    }
}
