package com.sydevo.android.netcore;

/**
 * The answer to an asyncPost, delivered on the main thread.
 */
public interface INetcoreListener {

    void onReceiver(int code, String result);
}
