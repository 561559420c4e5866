/*
 * Hashes strings with java.security.MessageDigest and returns the digest as lower-case hex, or
 * null when the input is blank or hashing fails.
 */
package com.galsavan.android.fusion.utils;

import java.security.MessageDigest;

public class HashAlgorithms {

    /**
     * Null or whitespace-only input returns null; a blank algorithm name falls back to MD5; input
     * is encoded as UTF-8; any exception is printed and null returned.
     */
    private static String encrypt(String strSrc, String encName) {

        if (strSrc == null || strSrc.trim().length() == 0) return null;

        String strDest = null;

        if (encName == null || encName.trim().length() == 0) {
            encName = "MD5";
        }

        try {

            byte[] bt = strSrc.getBytes("UTF-8");

            MessageDigest md = MessageDigest.getInstance(encName);

            md.reset();

            md.update(bt);

            byte[] encByte = md.digest();

            strDest = HexHelper.hex(encByte, false);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return strDest;
    }

    public static String md5(String src) {

        String result = encrypt(src, "md5");
        return result == null ? null : result.toLowerCase();
    }

    public static String sha(String src) {

        String result = encrypt(src, "sha");
        return result == null ? null : result.toLowerCase();
    }
}
