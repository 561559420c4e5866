/*
 * Replies with screen metrics from LazyDevice as JSON with the keys widthpixels, heightpixels,
 * density, densitydpi and scaleddensity; the request data is not read.
 */
package com.zaldevel.snipe.handlers;

import com.galsavan.android.utils.LazyDevice;
import com.zaldevel.jsbridge.ResponseCallback;
import com.zaldevel.snipe.BridgeHandler;

import org.json.JSONObject;

public class DisplayInfoHandler extends BridgeHandler {

    @Override
    public void handle(String data, ResponseCallback callback) {
        String result = "";
        try {
            JSONObject object = new JSONObject();
            object.put("widthpixels", LazyDevice.getInstance().getWidthPixels());
            object.put("heightpixels", LazyDevice.getInstance().getHeightPixels());
            object.put("density", LazyDevice.getInstance().getDensity());
            object.put("densitydpi", LazyDevice.getInstance().getDensityDpi());
            object.put("scaleddensity", LazyDevice.getInstance().getScaledDensity());
            result = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // result is assigned only after every put succeeds, so any exception gives an empty string
        // instead of partial JSON.
        callback.onResponse(result);
    }
}
