/*
 * Answers the page with one JSON object of device identifiers and OS facts, each read from the
 * LazyDevice instance and put under a fixed lower-case key.
 */
package com.zaldevel.snipe.handlers;

import com.galsavan.android.utils.LazyDevice;
import com.zaldevel.jsbridge.ResponseCallback;
import com.zaldevel.snipe.BridgeHandler;

import org.json.JSONObject;

public class DeviceInfoHandler extends BridgeHandler {

    @Override
    public void handle(String data, ResponseCallback callback) {
        // Stays empty if building the object throws, so the page still gets an answer, an empty
        // string, instead of no reply.
        String result = "";
        try {
            JSONObject object = new JSONObject();
            object.put("androidid", LazyDevice.getInstance().getAndroidId());
            object.put("deviceuuid", LazyDevice.getInstance().getDeviceUUID());
            object.put("installationid", LazyDevice.getInstance().getInstallationId());
            object.put("oaid", LazyDevice.getInstance().getOAID());
            object.put("model", LazyDevice.getInstance().getDeviceModel());
            object.put("osversion", LazyDevice.getInstance().getAndroidOSVersion());
            object.put("sdkversion", LazyDevice.getInstance().getAndroidSDKVersion());
            object.put("adpackageid", LazyDevice.getInstance().getADPackageId());
            object.put("adfileid", LazyDevice.getInstance().getADFileId());
            result = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached in every case, so each page call gets exactly one response.
        callback.onResponse(result);
    }
}
