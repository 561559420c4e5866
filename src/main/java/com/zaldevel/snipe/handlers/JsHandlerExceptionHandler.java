/*
 * Logs the error report the page sends as an error-level line and acknowledges it with the JSON
 * object {"code":0}.
 */
package com.zaldevel.snipe.handlers;

import android.util.Log;

import com.zaldevel.jsbridge.ResponseCallback;
import com.zaldevel.snipe.BridgeHandler;

import org.json.JSONObject;

/**
 * Logs an error that the page's script reports.
 */
public class JsHandlerExceptionHandler extends BridgeHandler {
    private static final String TAG = JsHandlerExceptionHandler.class.getSimpleName();

    @Override
    public void handle(String data, ResponseCallback callback) {
        Log.e(TAG, "# >>> page error: " + data);
        // If the put fails, the empty catch leaves the answer as an empty string, but the callback
        // still fires.
        String result = "";
        try {
            JSONObject object = new JSONObject();
            object.put("code", 0);
            result = object.toString();
        } catch (Exception e) {
        }
        callback.onResponse(result);
    }
}
