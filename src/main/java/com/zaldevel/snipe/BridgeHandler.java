package com.zaldevel.snipe;

import com.zaldevel.jsbridge.ResponseCallback;

/**
 * A native handler that a page calls by name on a BridgeWebView.
 */
public abstract class BridgeHandler {

    public abstract void handle(String data, ResponseCallback callback);

    /**
     * Gets the call first, with the name it was called by; returns true when it handled it.
     * Otherwise the call goes to handle.
     */
    public boolean dispatch(String method, String data, ResponseCallback callback) {
        return false;
    }
}
