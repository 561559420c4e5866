/*
 * Answers the page with FusionSDK's version code and name as a JSON object, or with an empty
 * string when building it throws.
 */
package com.zaldevel.snipe.handlers;

import com.galsavan.android.fusion.FusionSDK;
import com.zaldevel.jsbridge.ResponseCallback;
import com.zaldevel.snipe.BridgeHandler;

import org.json.JSONObject;

public class SdkVersionHandler extends BridgeHandler {

    @Override
    public void handle(String data, ResponseCallback callback) {
        String result = "";
        try {
            JSONObject object = new JSONObject();
            object.put("versioncode", FusionSDK.versionCode());
            object.put("versionname", FusionSDK.versionName());
            result = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page gets one answer in every case, even after a failure.
        callback.onResponse(result);
    }
}
