/*
 * Drives one ranged download through the NetcoreClient singleton and relays its callbacks to a
 * single ITransmissionObserver. transmission stores the URL and start offset, then requests a task
 * and starts it. The client then calls back here when the response is validated, as blocks arrive
 * and on completion, and each callback maps to the observer's start, progress or completed method.
 * Without an observer, the callbacks that return a value return -1.
 */
package com.sydevo.android.netcore;

import android.util.Log;

import com.facebook.soloader.DoNotOptimize;

public class Transmission implements ITransmissionListener {
    private static final String TAG = "Transmission";

    /**
     * Stays -1 until a task is requested, then holds whatever id transmissionTask returned,
     * including -1 when the client has no handle.
     */
    private int taskId = -1;
    private String url = "";
    private long offset = 0;
    private ITransmissionObserver observer = null;

    @DoNotOptimize
    public Transmission() {
        this.taskId = -1;
        this.url = "";
        this.offset = 0;
        this.observer = null;
    }

    private int notifyStart(int code, long size) {
        if (observer == null) {
            return -1;
        }

        return observer.onTransmissionStart(code, size);
    }

    private void startTransmission() {
        // The range starts at the stored offset; the second entry is passed through as -1.
        long[] ranges = new long[]{offset, -1L};
        Log.i(TAG, "## II: ranges " + ranges[0] + " - " + ranges[1]);
        this.taskId = NetcoreClient.getInstance().transmissionTask(url, ranges, this);
        NetcoreClient.getInstance().startHttpTask(this.taskId);
    }

    @Override
    public int onBlock(long offset, byte[] data, int size) {
        if (observer == null) {
            return -1;
        }

        return observer.onTransmissionProgress(offset, data, size);
    }

    @Override
    public void onComplete(long size, boolean completed) {
        if (observer != null) {
            observer.onTransmissionCompleted(size, completed);
        }
    }

    @Override
    public int onHttpValid(int code, long size) {
        return notifyStart(code, size);
    }

    @DoNotOptimize
    public void setTransmissionObserver(final ITransmissionObserver listener) {
        this.observer = listener;
    }

    @DoNotOptimize
    public void stopTransmission() {
        NetcoreClient.getInstance().stopHttpTask(this.taskId);
    }

    @DoNotOptimize
    public void transmission(String url, long offset) {
        this.url = url;
        this.offset = offset;
        startTransmission();
    }

    @DoNotOptimize
    public interface ITransmissionObserver {

        @DoNotOptimize
        void onTransmissionCompleted(long size, boolean completed);

        @DoNotOptimize
        int onTransmissionProgress(long offset, byte[] data, int length);

        @DoNotOptimize
        int onTransmissionStart(int code, long size);
    }
}
