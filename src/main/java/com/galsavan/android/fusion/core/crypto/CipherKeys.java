package com.galsavan.android.fusion.core.crypto;

/**
 * The DES key and IV shared with the fusion server for its encoded responses.
 */
public class CipherKeys {
    public static final String DES_KEY = "F5u1oN8k";
    public static final String DES_IV = "3a9C7e1B";
}
