/*
 * Stand-in for com.facebook.soloader.SoLoader. The real loader's init fails under the Robolectric
 * host, and the library the SDK asks for ("fusion-jni") is the maker's and does not exist here:
 * init only logs, and loadLibrary loads what the machine has, answering false otherwise.
 */
package com.facebook.soloader;

import android.content.Context;
import android.util.Log;

public class SoLoader {
    private static final String TAG = "SoLoader";

    public static void init(Context context, boolean nativeExopackage) {
        Log.i(TAG, "init (exopackage " + nativeExopackage + ")");
    }

    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "no native library " + name + " on this machine");
            return false;
        }
    }
}
