/*
 * Bridge handler that publishes the raw request data as an event of type 3, but only while the
 * weakly held activity still exists, then replies with a JSON status code.
 */
package com.zaldevel.snipe.handlers;

import android.app.Activity;

import com.galsavan.android.event.EventPublisher;
import com.zaldevel.jsbridge.ResponseCallback;
import com.zaldevel.snipe.BridgeHandler;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ActivityEventHandler<T extends Activity> extends BridgeHandler {
    private static final String TAG = ActivityEventHandler.class.getSimpleName();
    private WeakReference<T> activityRef = null;

    public ActivityEventHandler(T activity) {
        activityRef = new WeakReference<T>(activity);
    }

    @Override
    public void handle(String data, ResponseCallback callback) {
        // Stays -1 when the activity has been collected or publishing throws, and becomes 0 once
        // the event is published, so the reply is {"code":0} or {"code":-1}.
        int retCode = -1;
        String result = "";
        T activity = null;
        try {
            activity = activityRef.get();
            if (activity != null) {
                EventPublisher.getInstance().publish(3, data);
                retCode = 0;
            }
        } catch (Exception e) {
        }
        try {
            JSONObject object = new JSONObject();
            object.put("code", retCode);
            result = object.toString();
        } catch (Exception e) {
        }
        callback.onResponse(result);
    }
}
