/*
 * Builds an AuthResponse from a reply whose code is 1, copying the ukey, user id, names, token,
 * time and extension from its data object; other codes go to notifyErrorHappened.
 */
package com.galsavan.android.fusion.response;

import android.os.Bundle;

import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.response.CommonCallback;
import com.galsavan.android.fusion.core.entity.AuthResponse;

import org.json.JSONObject;

public class UserCallback extends CommonCallback<AuthResponse> {

    public UserCallback(int sequenceNumber, Bundle extra, DisposeDataHandle dataHandle) {
        super(sequenceNumber, extra, dataHandle);
    }

    @Override
    protected void parseJson(int responseCode, String response) throws Exception {

        // A body that is not JSON, or that lacks code or msg, throws here instead of reaching the
        // error callback.
        JSONObject responseObj = new JSONObject(response);
        int code = responseObj.getInt("code");
        String desc = responseObj.getString("msg");
        boolean success = (code == 1);
        if (success) {
            AuthResponse result = new AuthResponse();
            result.setSuccess(success);
            result.setCode(code);
            result.setMessage(desc);

            // Every data key is read with getString, so a missing one throws before
            // notifyDataChanged. The time value is kept as a string here, unlike the numeric time
            // in TimeCallback.
            JSONObject dataObj = responseObj.getJSONObject("data");
            result.setUkey(dataObj.getString("ukey"));
            result.setSdkUserId(dataObj.getString("sdkuserid"));
            result.setSdkUserName(dataObj.getString("sdkusername"));
            result.setSdkNickName(dataObj.getString("sdknickname"));
            result.setToken(dataObj.getString("token"));
            result.setTime(dataObj.getString("time"));
            result.setExtension(dataObj.getString("extension"));

            notifyDataChanged(result);
        } else {
            notifyErrorHappened(responseCode, code, desc);
        }
    }
}
