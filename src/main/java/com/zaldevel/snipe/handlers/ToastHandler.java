/*
 * Shows a toast built from the page's JSON. Unlike the other handlers, it never calls the
 * callback, so the page receives no response.
 */
package com.zaldevel.snipe.handlers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galsavan.android.fusion.FusionSDK;
import com.zaldevel.jsbridge.ResponseCallback;
import com.zaldevel.snipe.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the page's {"text": ..} as a toast, long when "long" is true.
 */
public class ToastHandler extends BridgeHandler {

    @Override
    public void handle(String data, ResponseCallback callback) {
        String text = null;
        boolean longDuration = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws when "text" is missing, and data that is not JSON also lands in the
            // catch; text then stays null and no toast is shown.
            text = jsonObject.getString("text");
            longDuration = jsonObject.optBoolean("long", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the SDK's context rather than an activity; a null context means no toast is shown.
        Context context = FusionSDK.getInstance().getContext();
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
