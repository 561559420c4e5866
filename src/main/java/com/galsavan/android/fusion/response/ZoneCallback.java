/*
 * Reads a zone configuration reply into a ConfigureResponse that holds the zone id and description
 * when code is 1, and reports other codes through notifyErrorHappened.
 */
package com.galsavan.android.fusion.response;

import android.os.Bundle;
import android.util.Log;

import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.response.CommonCallback;
import com.galsavan.android.fusion.core.entity.ConfigureResponse;
import com.galsavan.android.fusion.open.utils.FusionAider;

import org.json.JSONObject;

public class ZoneCallback extends CommonCallback<ConfigureResponse> {
    private static final String logTag = "ZoneCallback";
    public ZoneCallback(int sequenceNumber, Bundle extra, DisposeDataHandle dataHandle) {
        super(sequenceNumber, extra, dataHandle);
    }
    @Override
    protected void parseJson(int responseCode, String response) throws Exception {
        JSONObject responseObj = new JSONObject(response);
        int code = responseObj.getInt("code");
        String desc = responseObj.getString("msg");

        // msg and code are logged only while FusionAider.isDebugMode() is true; the parsed result
        // is the same either way.
        if (FusionAider.isDebugMode())  //调试模式
            Log.i(logTag, "# >>> [F] Error Description: " + desc + " Code (" + code + ")");

        boolean success = (code == 1);
        if (success) {

            ConfigureResponse result = new ConfigureResponse();
            result.setSuccess(success);
            result.setCode(code);
            result.setMessage(desc);

            // The data object is required, but zoneid and zonedesc inside it default to "" through
            // optString, and the id is kept as a string even when the reply sends a number.
            JSONObject dataObj = responseObj.getJSONObject("data");
            result.setZoneId(dataObj.optString("zoneid", ""));
            result.setZoneDesc(dataObj.optString("zonedesc", ""));

            notifyDataChanged(result);
        }
        else {
            notifyErrorHappened(responseCode, code, desc);
        }
    }
}
