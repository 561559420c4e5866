package com.sydevo.android.netcore;

import android.util.Log;

import com.facebook.soloader.DoNotOptimize;

/**
 * Receives the answer of an asyncGet; by default it is logged.
 */
public class HttpReceiverHelper {
    public static final String TAG = "HttpReceiverHelper";

    @DoNotOptimize
    public void onHttpReceiver(int id, int code, int length, byte[] bytes) {
        Log.i(TAG, "## II: TaskID <" + id + "> Code(" + code + ") " + length + " bytes");
    }
}
