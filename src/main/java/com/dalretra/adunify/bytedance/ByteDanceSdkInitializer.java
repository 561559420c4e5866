/*
 * Holds the app id, app name and debug flag in static fields and initializes TTAdSdk with them at
 * most once per process. getAdManager refuses to hand out the SDK's manager until that has
 * happened. init must therefore run before any ad load, and values passed to later init calls are
 * stored but never reach the SDK.
 */
package com.dalretra.adunify.bytedance;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class ByteDanceSdkInitializer {
    private static boolean initialized;

    private static String appId = "";

    private static String appName = "";

    private static boolean debugEnabled = false;

    /**
     * Throws a RuntimeException instead of returning an uninitialized manager.
     */
    public static TTAdManager getAdManager() {

        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appId, String appName, boolean debug) {
        ByteDanceSdkInitializer.appId = appId;
        ByteDanceSdkInitializer.appName = appName;
        debugEnabled = debug;
        initSdk(context);
    }

    /**
     * The flag is set only after TTAdSdk.init returns, so if that call throws, a later init will
     * try again.
     */
    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    /**
     * Reads the static fields, which is why init assigns them before calling initSdk.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(false)
                .debug(debugEnabled)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();
    }
}
