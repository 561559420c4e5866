/*
 * The overload is chosen by the fallback's type: int, long or float.
 */
package com.galsavan.android.common;

/**
 * Parses decimal text, giving the fallback for null, empty or malformed text.
 */
public class Numeric {

    public static int convertToNumber(String text, int fallback) {
        try {
            // trim lets " 42 " parse as 42. Null text throws inside trim, and the catch turns that
            // into the fallback.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public static long convertToNumber(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public static float convertToNumber(String text, float fallback) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
