package com.zaldevel.jsbridge;

/**
 * Takes a handler's answer back to the page that called it.
 */
public interface ResponseCallback {

    void onResponse(String data);
}
