/*
 * Turns a reply that carries a time field into an OrderIdResult. When the body is not already
 * JSON, transform first decrypts it with DES.
 */
package com.galsavan.android.fusion.response;

import android.os.Bundle;
import android.text.TextUtils;

import com.galsavan.android.base.crypto.CipherDES;
import com.galsavan.android.common.JsonChecker;
import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.response.CommonCallback;
import com.galsavan.android.fusion.core.crypto.CipherKeys;
import com.galsavan.android.fusion.core.entity.OrderIdResult;

import org.json.JSONObject;

public class TimeCallback extends CommonCallback<OrderIdResult> {
    public TimeCallback(int sequenceNumber, Bundle extra, DisposeDataHandle dataHandle) {
        super(sequenceNumber, extra, dataHandle);
    }

    @Override
    protected void parseJson(int responseCode, String response) throws Exception {

        JSONObject responseObj = new JSONObject(response);

        // Success is judged by whether a time key is present, not by a code field. Code 1 and an
        // empty message are set here rather than read from the reply.
        boolean success = responseObj.has("time");
        if (success) {
            OrderIdResult result = new OrderIdResult();
            result.setSuccess(success);
            result.setCode(1);
            result.setMessage("");

            result.setTime(responseObj.getLong("time"));

            notifyDataChanged(result);
        } else {
            // Without time, the error carries a fixed code of -1 and the text "error".
            notifyErrorHappened(responseCode, -1, "error");
        }
    }

    // 非 JSON 的响应先用 DES 解密
    @Override
    protected String transform(String result) {

        if (TextUtils.isEmpty(result))
            return "";
        else if (JsonChecker.isJsonString(result)) {
            return result;
        }

        result = CipherDES.decrypt(result, CipherKeys.DES_KEY, CipherKeys.DES_IV);
        // An empty or null decryption result also becomes "", so every path through transform
        // returns a non-null string.
        if (TextUtils.isEmpty(result))
            return "";

        return result;
    }
}
