/*
 * Handles a page-script request that can publish an event of type 2 and can finish the activity.
 * Both happen only while the weakly held activity still exists. The request's callbackContent is
 * echoed back in every case.
 */
package com.zaldevel.snipe.handlers;

import android.app.Activity;

import com.galsavan.android.event.EventPublisher;
import com.zaldevel.jsbridge.ResponseCallback;
import com.zaldevel.snipe.BridgeHandler;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CloseActivityHandler<T extends Activity> extends BridgeHandler {
    private static final String TAG = CloseActivityHandler.class.getSimpleName();
    private WeakReference<T> activityRef = null;

    public CloseActivityHandler(T activity) {
        activityRef = new WeakReference<T>(activity);
    }

    @Override
    public void handle(String data, ResponseCallback callback) {

        boolean needClose = false;
        boolean publishParentEvent = false;
        String parentEventParam = "";
        String callbackContent = "";

        // Malformed JSON leaves both flags false and both strings empty, so nothing is published
        // or finished and the reply is {"callbackContent":""}.
        try {
            JSONObject json = new JSONObject(data);
            needClose = json.optBoolean("close", false);
            publishParentEvent = json.optBoolean("parentEvent", false);
            parentEventParam = json.optString("parentEventPara", "");
            callbackContent = json.optString("callbackContent", "");
        } catch (Exception e) {
        }

        T activity = activityRef.get();

        if (activity != null) {
            // The event is published before finish is called on the activity.
            if (publishParentEvent) {
                EventPublisher.getInstance().publish(2, parentEventParam);
            }

            if (needClose) {
                activity.finish();
            }
        }

        // The reply is sent even when the activity is gone; for example,
        // {"close":true,"callbackContent":"ok"} replies {"callbackContent":"ok"}.
        String result = "";
        try {
            JSONObject object = new JSONObject();
            object.put("callbackContent", callbackContent);
            result = object.toString();
        } catch (Exception e) {

        }
        callback.onResponse(result);
    }
}
