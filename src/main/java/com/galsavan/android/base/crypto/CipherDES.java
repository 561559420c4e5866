package com.galsavan.android.base.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC with PKCS5 padding over Base64 text, the encoding of the server's order time.
 */
public class CipherDES {

    private static String run(int mode, byte[] input, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        byte[] output = cipher.doFinal(input);
        return mode == Cipher.ENCRYPT_MODE
                ? Base64.encodeToString(output, Base64.NO_WRAP)
                : new String(output, StandardCharsets.UTF_8);
    }

    /**
     * Returns null when the text is not Base64 or does not decrypt with the key.
     */
    public static String decrypt(String text, String key, String iv) {
        try {
            return run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.DEFAULT), key, iv);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encrypt(String text, String key, String iv) {
        try {
            return run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), key, iv);
        } catch (Exception e) {
            return null;
        }
    }
}
