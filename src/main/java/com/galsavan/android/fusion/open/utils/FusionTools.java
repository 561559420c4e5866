/*
 * Static helpers for text checks, network state and reading app assets. The two asset readers fail
 * differently: getAssetPropConfig returns empty Properties, while getAssetConfigs returns null.
 */
package com.galsavan.android.fusion.open.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FusionTools {

    public static boolean isNullOrEmpty(String text) {
        // Trims before the length test, so "   " counts as empty.
        return text == null || text.trim().length() == 0;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The asset read as UTF-8 properties; empty when the asset is missing.
     */
    public static Properties getAssetPropConfig(Context context, String name) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(name)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Failures to open or parse are printed and swallowed, never thrown to the caller.
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * The asset's text, or null when it is missing.
     */
    public static String getAssetConfigs(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096-byte chunks. With a non-empty buffer, read returns 0 never and -1 only at
            // end of stream, so the > 0 test stops exactly there.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes as UTF-8. Any exception, including a missing asset, returns null.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
