/*
 * Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, an ad service that is not
 * rebuilt): ads are not fetched or shown; a loaded rewarded video is delivered and then reported
 * cached on the main looper, and showing it plays its events in order.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(config);
    }
}
