package com.galsavan.android.base.multidex;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * From Android 5.0 on, the runtime loads every dex file of the APK itself; earlier systems are
 * below this app's minSdkVersion, so there is nothing to install.
 */
public class MultiDexInstaller {
    private static final String TAG = "MultiDexInstaller";

    public static void install(Context context) {
        Log.i(TAG, "# >>> [F] multidex is native on API " + Build.VERSION.SDK_INT);
    }
}
