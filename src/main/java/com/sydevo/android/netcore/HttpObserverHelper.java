/*
 * Empty callback base whose no-op completion and progress methods are overridden by anonymous
 * subclasses handed to NetcoreBridge requests.
 */
package com.sydevo.android.netcore;

import com.facebook.soloader.DoNotOptimize;

public class HttpObserverHelper {
    public static final String TAG = "HttpObserverHelper";

    @DoNotOptimize
    public HttpObserverHelper() {

    }

    @DoNotOptimize
    public void onCompleted(int id, int code, int offset, byte[] buffer) {

    }

    @DoNotOptimize
    public void onProgressRate(int id, double now, double max) {

    }
}
