/*
 * Builds an MD5 request signature. The parameters are joined in sorted key order into a string
 * that ends with signSuffix, then hashed and returned as lowercase hex. Callers must pass a
 * TreeMap, because the SortedMap is cast to one.
 */
package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SignUtil {

    public static String signSuffix = "1";

    public static String md5Sign(SortedMap<String, Object> params) {
        String signString = buildSignString((TreeMap<String, Object>) params, signSuffix);
        if (TextUtils.isEmpty(signString))
            return "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] mdBytes = md.digest(signString.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte mdByte : mdBytes) {
                // Masking with 0xFF turns a signed byte such as -1 into 255, and a one-digit
                // result like a is padded to 0a. Every one of the 16 digest bytes therefore gives
                // two characters, 32 in all.
                String s = Integer.toHexString(mdByte & 0xFF);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, the error is printed and the signature is an empty string.
            return "";
        }
    }

    // Joins non-empty entries as "key=value&" in key order, then appends the key.
    public static String buildSignString(TreeMap<String, Object> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null and empty-string values are skipped, and TreeMap entries print as key=value.
            // For example {a=1, b=""} with the default suffix yields a=1&1.
            if (entry.getValue() != null && !"".equals(entry.getValue()))
                sb.append(entry.toString()).append("&");
        }
        sb.append(key);
        return sb.toString();
    }
}
