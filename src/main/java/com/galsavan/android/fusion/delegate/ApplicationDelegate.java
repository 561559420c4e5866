/*
 * Mirrors the Application lifecycle callbacks. Each method writes one line through LogUtil with
 * this delegate's tag and the callback's name. No method touches the Application or any state, so
 * calling them in any order or more than once does nothing beyond logging.
 */
package com.galsavan.android.fusion.delegate;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.galsavan.android.common.LogUtil;

/**
 * The fusion SDK's own part of the Application lifecycle: it records each step in the SDK's log.
 */
public class ApplicationDelegate {
    private static final String TAG = "ApplicationDelegate";

    public void attachBaseContext(Application application, Context base) {
        LogUtil.i("Life cycle tracking: %s:%s", TAG, "attachBaseContext");
    }

    public void onCreate(Application application) {
        LogUtil.i("Life cycle tracking: %s:%s %s", TAG, "onCreate", application.getPackageName());
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        LogUtil.i("Life cycle tracking: %s:%s %s", TAG, "onConfigurationChanged", newConfig);
    }

    public void onTrimMemory(Application application, int level) {
        LogUtil.i("Life cycle tracking: %s:%s %d", TAG, "onTrimMemory", level);
    }

    public void onLowMemory(Application application) {
        // Low memory is the one event logged at warning level. onCreate adds the package name,
        // onConfigurationChanged the new configuration and onTrimMemory the level.
        LogUtil.w("Life cycle tracking: %s:%s", TAG, "onLowMemory");
    }

    public void onTerminate(Application application) {
        LogUtil.i("Life cycle tracking: %s:%s", TAG, "onTerminate");
    }
}
