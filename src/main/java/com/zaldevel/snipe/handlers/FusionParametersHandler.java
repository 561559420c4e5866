/*
 * Answers the page with a JSON object holding FusionSDK's app id, channel, zone id and zone
 * description.
 */
package com.zaldevel.snipe.handlers;

import com.galsavan.android.fusion.FusionSDK;
import com.zaldevel.jsbridge.ResponseCallback;
import com.zaldevel.snipe.BridgeHandler;

import org.json.JSONObject;

public class FusionParametersHandler extends BridgeHandler {

    @Override
    public void handle(String data, ResponseCallback callback) {
        // Remains an empty string when building the JSON throws; the callback still runs once
        // either way.
        String result = "";
        try {
            JSONObject object = new JSONObject();
            object.put("appid", FusionSDK.getInstance().getAppId());
            object.put("channel", FusionSDK.getInstance().getChannelId());
            object.put("zoneid", FusionSDK.getInstance().getZoneId());
            object.put("zonedesc", FusionSDK.getInstance().getZoneDesc());
            result = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onResponse(result);
    }
}
