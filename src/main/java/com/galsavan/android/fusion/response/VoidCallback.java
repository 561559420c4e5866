package com.galsavan.android.fusion.response;

import android.os.Bundle;

import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.response.CommonCallback;

import org.json.JSONObject;

public class VoidCallback extends CommonCallback<Void> {

    public VoidCallback(int what, Bundle bundle, DisposeDataHandle dataHandle) {
        super(what, bundle, dataHandle);
    }

    @Override
    protected void parseJson(int what, String response) throws Exception {
        JSONObject responseObj = new JSONObject(response);
        int code = responseObj.getInt("code");
        String desc = responseObj.getString("msg");
        if (code == 1)
            notifyDataChanged(null);
        else
            notifyErrorHappened(what, code, desc);
    }
}
