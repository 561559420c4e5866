/*
 * Carries the listener that ApiClient.handle builds into a response callback.
 */
package com.galsavan.android.common.okhttp.listener;

public class DisposeDataHandle {
    public DisposeDataListener mListener;

    public DisposeDataHandle(DisposeDataListener listener) {
        this.mListener = listener;
    }
}
