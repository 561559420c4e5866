/*
 * Works like VoidCallback, reporting code 1 as success with a null payload and any other code as
 * an error, but logs msg and code first.
 */
package com.galsavan.android.fusion.response;

import android.os.Bundle;
import android.util.Log;

import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.response.CommonCallback;

import org.json.JSONObject;

public class VoidLogCallback extends CommonCallback<Void> {

    private static final String logTag = "VoidLogCallback";
    public VoidLogCallback(int sequenceNumber, Bundle extra, DisposeDataHandle dataHandle) {
        super(sequenceNumber, extra, dataHandle);
    }
    @Override
    protected void parseJson(int responseCode, String response) throws Exception {
        JSONObject responseObj = new JSONObject(response);
        int code = responseObj.getInt("code");
        String desc = responseObj.getString("msg");
        // Written at info level for every parsed reply, successes included, and regardless of
        // debug mode, unlike ZoneCallback, which logs only in debug mode.
        Log.i(logTag, "# >>> [F] Error Description: " + desc + " Code (" + code + ")");
        boolean success = (code == 1);
        if (success)
            notifyDataChanged(null);
        else
            notifyErrorHappened(responseCode, code, desc);
    }
}
