/*
 * Runs a two-step purchase: payPrepar asks the server for an order id, then a Task builds a full
 * order in startPayment and submits it, and the returned order details are handed to
 * FusionSDK.launchPayment. Each network request uses a fresh sequence number, which its listener
 * removes from SequenceNumber on success or error. A failure at either step reports result code 11
 * through FusionSDK.onPayResult, with the server description tagged <1> for the order-id step and
 * <2> for the order step. The currency and the signing delegate are instance state that is set
 * before the flow and read inside startPayment.
 */
package com.galsavan.android.fusion.pay;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galsavan.android.common.Numeric;
import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.common.network.NetworkListener;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.FusionToken;
import com.galsavan.android.fusion.api.ApiClient;
import com.galsavan.android.fusion.model.PayOrder;
import com.galsavan.android.fusion.core.entity.OrderDetails;
import com.galsavan.android.fusion.core.entity.OrderIdResult;
import com.galsavan.android.fusion.open.helper.PurchaseHelper;
import com.galsavan.android.fusion.open.network.SequenceNumber;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.utils.LazyDevice;

public class PayManager {
    private static final String TAG = "PayManager";
    /**
     * Overwritten by every payPrepar call and read only when startPayment builds the order, so it
     * holds the currency of the most recent preparation.
     */
    private String currency = "RMB";
    /**
     * When no delegate has been set, startPayment reports result code 11 and signContent stays
     * empty.
     */
    private PurchaseHelper.IPurchaseHelperDelegate delegate = null;


    /**
     * Last step: passes the server's order details and the caller's original parameters straight
     * through to FusionSDK.launchPayment without changing them.
     */
    private void forwardPayment(Context context,
                                String uKey,
                                String extension,
                                String orderId,
                                String aKey,
                                String orderInfo,
                                String orderSign,
                                String orderData,
                                String orderExtra,
                                PaymentParameters parameters) {
        FusionSDK.launchPayment(
                context,
                uKey,
                extension,
                orderId,
                aKey,
                orderInfo,
                orderSign,
                orderData,
                orderExtra,
                parameters);
    }

    /**
     * Reached from Task after payPrepar has obtained orderId; it checks the context and the login
     * token, assembles a PayOrder and places it.
     */
    private void startPayment(Context context, final long orderId, final PaymentParameters parameters) {
        // 检测Context
        final Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            FusionSDK.getInstance().onPayResult(11, "Context获取错误");
            return;
        }

        // 取得凭证
        FusionToken token = FusionSDK.getInstance().getFusionToken();
        // A missing or unsuccessful token stops the payment before any network request is made.
        if (token == null || !token.isSuccess()) {
            Log.e(TAG, "## EE: 授权信息无效,不能进行支付");
            FusionSDK.getInstance().onPayResult(11, "授权信息无效");
            return;
        }


        String signContent = "";
        if (delegate != null) {
            signContent = delegate.getSignContent(parameters);
        } else {
            FusionSDK.getInstance().onPayResult(11, "签名内容错误");
        }

        PayOrder payOrder = new PayOrder();

        // Numeric ids become strings by concatenation, e.g. an app id of 1001 becomes "1001".
        payOrder.setAppId(FusionSDK.getInstance().getAppId() + "");
        payOrder.setAppKey(FusionSDK.getInstance().getAppKey());
        payOrder.setChannelId(FusionSDK.getInstance().getChannelId() + "");

        payOrder.setOrderId("" + orderId);
        payOrder.setUKey(token.getUKey());                              // 用户凭证

        payOrder.setCpOrderId(parameters.getCpOrderId());               // cp的订单号
        payOrder.setCurrency(this.currency);                            // 支付币种

        payOrder.setPrice(parameters.getPrice());
        payOrder.setRoleId(parameters.getRoleId());                     // 角色Id
        payOrder.setRoleName(parameters.getRoleName());                 // 角色名
        // Because of the concatenation with an empty string, a null server id is sent as the text
        // null rather than as null.
        payOrder.setServerId("" + parameters.getServerId());            // 区服Id
        payOrder.setServerName(parameters.getServerName());             // 区服名
        payOrder.setNotifyUrl(parameters.getNotifyUrl());               // 通知地址
        payOrder.setProductId(parameters.getProductId());               // 商品ID
        payOrder.setProductName(parameters.getProductName());           // 商品名称
        payOrder.setProductDesc(parameters.getProductDesc());           // 商品描述
        // The short description reuses the product name, not productDesc.
        payOrder.setProductShortDesc(parameters.getProductName());      // 商品短描述
        payOrder.setExtension(parameters.getExtension());               // 扩展信息
        payOrder.setSignContent(signContent);                           // 签名内容
        payOrder.setFixedPayments(parameters.isFixedPayments());        // 定额支付

        int versionCode      = FusionSDK.versionCode();                 // 版本号

        // Zone data is sent only when the SDK version code is at least 1013; older versions send
        // zone id -1 and an empty description, and -1 is also the fallback passed to
        // Numeric.convertToNumber.
        if (versionCode >= 1013) {
            payOrder.setZoneId(Numeric.convertToNumber("" + FusionSDK.getInstance().getZoneId(), -1));   // 大区Id
            payOrder.setZoneDesc(FusionSDK.getInstance().getZoneDesc());    // 大区描述
        } else {
            payOrder.setZoneId(-1);
            payOrder.setZoneDesc("");
        }

        payOrder.setVersionCode("" + versionCode);                      // 版本号字符串
        payOrder.setAccessSdkVersionCode(FusionSDK.getInstance().getAccessSdkVersionCode());  // 接入SDK版本号
        payOrder.setWidthPixels(LazyDevice.getInstance().getWidthPixels());         // 屏幕宽度
        payOrder.setHeightPixels(LazyDevice.getInstance().getHeightPixels());       // 屏幕高度
        payOrder.setDensity(LazyDevice.getInstance().getDensity());                 // 像素密度
        payOrder.setDensityDpi(LazyDevice.getInstance().getDensityDpi());           // 屏幕像素密度
        payOrder.setScaledDensity(LazyDevice.getInstance().getScaledDensity());     // 字体缩放比

        // The sequence number taken here is the one the listener callbacks receive and remove when
        // the call ends.
        ApiClient.placeOrder(applicationContext,
                SequenceNumber.getInstance().getSequenceNumber(),
                payOrder,
                new NetworkListener() {
                    public void onOrderDetails(int sequenceNumber, OrderDetails orderDetails, Bundle extras) {
                        SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                        Log.i(TAG, "#* II: GO");

                        // context here is startPayment's own argument, captured by the anonymous
                        // listener, not the application context used for the request.
                        forwardPayment(
                                context,
                                orderDetails.getUKey(),
                                orderDetails.getExtension(),
                                orderDetails.getOrderId(),
                                orderDetails.getAKey(),
                                orderDetails.getOrderInfo(),
                                orderDetails.getOrderSign(),
                                orderDetails.getOrderData(),
                                orderDetails.getOrderExtra(),
                                parameters);
                    }

                    @Override
                    public void onError(int sequenceNumber, int status, String description, Bundle extras) {
                        SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                        Log.w(TAG, "#* WW: 下单失败(Code: 2): " + description + "(" + status + ")");
                        FusionSDK.getInstance().onPayResult(11, description + "<2>");
                    }

                    @Override
                    public void onFinish(int sequenceNumber, Object body, Bundle extras) {
                        // Casts the body to OrderDetails; a body of any other type throws
                        // ClassCastException here instead of reaching onError.
                        onOrderDetails(sequenceNumber, (OrderDetails) body, extras);
                    }
                });
    }

    public void setPurchaseDelegate(PurchaseHelper.IPurchaseHelperDelegate delegate) {
        this.delegate = delegate;
    }

    @KeepIt
    public void payPrepar(final Context context, String currency, final PaymentParameters parameters) {

        // Cancels and unregisters any requests still recorded under GROUP_PAY_REQUEST before a new
        // purchase begins.
        SequenceNumber.getInstance().cancelRequest(SequenceNumber.GROUP_PAY_REQUEST);

        this.currency = currency;

        // 检测Context
        final Context applicationContext = context.getApplicationContext();

        // startPayment runs this check again, because the Task carries the caller's original
        // context rather than this application context.
        if (applicationContext == null) {
            FusionSDK.getInstance().onPayResult(11, "Context获取错误");
            return;
        }

        // 获取预下单的订单号
        ApiClient.requestOrderId(
                applicationContext,
                SequenceNumber.getInstance().getSequenceNumber(),
                new OrderIdListener(context, parameters));
    }

    /**
     * Handles the order-id response and keeps the caller's context and parameters for the second
     * step.
     */
    private class OrderIdListener implements NetworkListener {
        private Context context = null;
        private PaymentParameters parameters = null;

        OrderIdListener(Context context, PaymentParameters parameters) {
            this.context = context;
            this.parameters = parameters;
        }

        public void onOrderId(int sequenceNumber, OrderIdResult orderIdResult, Bundle extras) {

            // The number is unregistered before the Task is queued, so a later cancelRequest on
            // the pay group no longer sees it.
            SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);

            Task task = new Task(context, orderIdResult.getOrderId(), parameters);
            // startPayment runs later through FusionSDK.runOnMainThread rather than directly
            // inside this callback.
            FusionSDK.getInstance().runOnMainThread(task);
        }

        @Override
        public void onError(int sequenceNumber, int status, String description, Bundle extras) {
            SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
            Log.w(TAG, "#* WW: 下单失败(Code: 1): " + description + "(" + status + ")");
            FusionSDK.getInstance().onPayResult(11, description + "<1>");
        }

        @Override
        public void onFinish(int sequenceNumber, Object body, Bundle extras) {
            // Same cast rule as the order step: the body must be an OrderIdResult.
            onOrderId(sequenceNumber, (OrderIdResult) body, extras);
        }
    }

    /**
     * Carries the order id and parameters from the network callback to startPayment.
     */
    private class Task implements Runnable {
        private Context context = null;
        private long orderId = 0;
        private PaymentParameters parameters = null;

        Task(Context context, long orderId, PaymentParameters parameters) {
            this.context = context;
            this.orderId = orderId;
            this.parameters = parameters;
        }

        @Override
        public void run() {
            startPayment(this.context, this.orderId, this.parameters);
        }
    }
}
