/*
 * True when the caller's looper is the main looper; a thread without a looper gives false.
 */
package com.galsavan.android.common;

import android.os.Looper;

public class MainThreadChecker {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
