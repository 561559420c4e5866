package com.sydevo.android.netcore;

import com.facebook.soloader.DoNotOptimize;

/**
 * Default download events: accept the response, take every block, ignore the end.
 */
public class HttpAdapterObserverHelper implements ITransmissionListener {

    @DoNotOptimize
    @Override
    public int onHttpValid(int code, long size) {
        return 0;
    }

    @DoNotOptimize
    @Override
    public int onBlock(long offset, byte[] data, int length) {
        return 0;
    }

    @DoNotOptimize
    @Override
    public void onComplete(long size, boolean completed) {
    }
}
