package com.galsavan.android.fusion.response;

import android.os.Bundle;
import android.text.TextUtils;

import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.response.CommonCallback;
import com.galsavan.android.fusion.core.entity.OrderDetails;

import org.json.JSONObject;

public class OrderCallback extends CommonCallback<OrderDetails> {
    private static final String logTag = "OrderCallback";

    public OrderCallback(int what, Bundle bundle, DisposeDataHandle dataHandle) {
        super(what, bundle, dataHandle);
    }

    @Override
    protected void parseJson(int what, String response) throws Exception {

        JSONObject responseObj = new JSONObject(response);
        int code = responseObj.getInt("code");
        String desc = responseObj.getString("msg");

        boolean success = (code == 1);
        if (success) {

            OrderDetails result = new OrderDetails();
            result.setSuccess(success);
            result.setCode(code);
            result.setMessage(desc);

            JSONObject dataObj = responseObj.getJSONObject("data");
            result.setOrderId(dataObj.getString("orderid"));
            result.setCpOrderId(dataObj.getString("cporderid"));
            result.setUkey(dataObj.has("ukey") ? dataObj.getString("ukey") : "");
            result.setTime(dataObj.optString("tm", ""));

            //处理要指定的支付回调通知地址项[pay_notify_url]
            String _sPayNotifyUrl = "";
            if (dataObj.has("pay_notify_url")) _sPayNotifyUrl = dataObj.getString("pay_notify_url");
            if (dataObj.has("spcialpara")) {

                String _sSpecialPara = dataObj.getString("spcialpara");
                if (TextUtils.isEmpty(_sPayNotifyUrl)) {
                    result.setSpecialPara(_sSpecialPara);
                } else {
                    try {

                        JSONObject jsonObject = TextUtils.isEmpty(_sSpecialPara) ? new JSONObject() : new JSONObject(_sSpecialPara);
                        jsonObject.put("fixed_pay_notify_url", _sPayNotifyUrl);
                        result.setSpecialPara(jsonObject.toString());

                    } catch (Exception exception) {
                        result.setSpecialPara(_sSpecialPara);
                    }
                }
            }
            else {
                //处理指定的支付回调 通知地址
                if (TextUtils.isEmpty(_sPayNotifyUrl)) {
                    result.setSpecialPara("");
                } else {
                    try {

                        JSONObject _jsonObject  = new JSONObject();
                        _jsonObject.put("fixed_pay_notify_url", _sPayNotifyUrl);
                        result.setSpecialPara(_jsonObject.toString());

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
            notifyErrorHappened(what, code, desc);
        }
    }
}
