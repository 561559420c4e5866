/*
 * Checks a reply for code 1 and reports success with no payload as notifyDataChanged(null);
 * otherwise it passes the HTTP code, reply code and msg to notifyErrorHappened.
 */
package com.galsavan.android.fusion.response;

import android.os.Bundle;

import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.response.CommonCallback;

import org.json.JSONObject;

public class VoidCallback extends CommonCallback<Void> {

    public VoidCallback(int sequenceNumber, Bundle extra, DisposeDataHandle dataHandle) {
        super(sequenceNumber, extra, dataHandle);
    }

    @Override
    protected void parseJson(int responseCode, String response) throws Exception {
        JSONObject responseObj = new JSONObject(response);
        int code = responseObj.getInt("code");
        // msg is required even on success, because getString throws when it is missing.
        String desc = responseObj.getString("msg");
        if (code == 1)
            notifyDataChanged(null);
        else
            notifyErrorHappened(responseCode, code, desc);
    }
}
