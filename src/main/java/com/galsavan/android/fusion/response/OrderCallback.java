/*
 * Reads a JSON reply into an OrderDetails and passes it to notifyDataChanged when the reply's code
 * is 1; otherwise it passes the HTTP code, reply code and msg to notifyErrorHappened. On success
 * it also merges an optional pay_notify_url into the spcialpara string under a
 * fixed_pay_notify_url key, so the result carries one special-parameter string.
 */
package com.galsavan.android.fusion.response;

import android.os.Bundle;
import android.text.TextUtils;

import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.response.CommonCallback;
import com.galsavan.android.fusion.core.entity.OrderDetails;

import org.json.JSONObject;

public class OrderCallback extends CommonCallback<OrderDetails> {
    private static final String logTag = "OrderCallback";

    public OrderCallback(int sequenceNumber, Bundle extra, DisposeDataHandle dataHandle) {
        super(sequenceNumber, extra, dataHandle);
    }

    @Override
    protected void parseJson(int responseCode, String response) throws Exception {

        // A body that is not JSON, or that lacks code or msg, throws here and leaves parseJson
        // before either notify method is called.
        JSONObject responseObj = new JSONObject(response);
        int code = responseObj.getInt("code");
        String desc = responseObj.getString("msg");

        // Only code 1 counts as success; 0, negatives and every other value take the error branch.
        boolean success = (code == 1);
        if (success) {

            OrderDetails result = new OrderDetails();
            result.setSuccess(success);
            result.setCode(code);
            result.setMessage(desc);

            JSONObject dataObj = responseObj.getJSONObject("data");
            // orderid and cporderid are required, because getString throws when a key is absent;
            // ukey, tm, signpara, sign and ext fall back to "" instead.
            result.setOrderId(dataObj.getString("orderid"));
            result.setCpOrderId(dataObj.getString("cporderid"));
            result.setUkey(dataObj.has("ukey") ? dataObj.getString("ukey") : "");
            result.setTime(dataObj.optString("tm", ""));

            //处理要指定的支付回调通知地址项[pay_notify_url]
            String payNotifyUrl = "";
            if (dataObj.has("pay_notify_url")) payNotifyUrl = dataObj.getString("pay_notify_url");
            if (dataObj.has("spcialpara")) {

                String specialPara = dataObj.getString("spcialpara");
                if (TextUtils.isEmpty(payNotifyUrl)) {
                    result.setSpecialPara(specialPara);
                } else {
                    try {

                        // Example: spcialpara {"a":1} with pay_notify_url "u" gives
                        // {"a":1,"fixed_pay_notify_url":"u"}, while an empty spcialpara gives an
                        // object holding only that key.
                        JSONObject jsonObject = TextUtils.isEmpty(specialPara) ? new JSONObject() : new JSONObject(specialPara);
                        jsonObject.put("fixed_pay_notify_url", payNotifyUrl);
                        result.setSpecialPara(jsonObject.toString());

                    } catch (Exception exception) {
                        // If spcialpara is not a JSON object, the URL is dropped and the raw
                        // string is kept.
                        result.setSpecialPara(specialPara);
                    }
                }
            }
            else {
                //处理指定的支付回调 通知地址
                if (TextUtils.isEmpty(payNotifyUrl)) {
                    // With neither key present, specialPara is set to "" and is never left unset.
                    result.setSpecialPara("");
                } else {
                    try {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("fixed_pay_notify_url", payNotifyUrl);
                        result.setSpecialPara(jsonObject.toString());

                    } catch (Exception exception) {
                        result.setSpecialPara("");
                    }
                }
            }

            result.setSignPara(dataObj.has("signpara") ? dataObj.getString("signpara") : "");
            result.setSign(dataObj.has("sign") ? dataObj.getString("sign") : "");
            result.setExt(dataObj.has("ext") ? dataObj.getString("ext") : "");

            notifyDataChanged(result);
        } else {
            notifyErrorHappened(responseCode, code, desc);
        }
    }
}
