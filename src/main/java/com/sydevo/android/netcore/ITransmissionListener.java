package com.sydevo.android.netcore;

/**
 * Events of one download. onHttpValid and onBlock return a negative value to stop it.
 */
public interface ITransmissionListener {

    int onHttpValid(int code, long size);

    int onBlock(long offset, byte[] data, int length);

    void onComplete(long size, boolean completed);
}
