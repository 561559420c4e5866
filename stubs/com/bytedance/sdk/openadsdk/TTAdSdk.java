/*
 * Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, an ad service that is not
 * rebuilt): ads are not fetched or shown; a loaded rewarded video is delivered and then reported
 * cached on the main looper, and showing it plays its events in order.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager manager = null;

    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init " + config);
        manager = new TTAdManager(config);
    }

    /**
     * Null before init.
     */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
