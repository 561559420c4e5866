/*
 * Each public method builds a field map, picks a response callback type for its endpoint and hands
 * both to send. send adds the sign, posts the form through CommonOkHttpClient and links the
 * returned Call to the caller's sequence number. Most endpoints build their URL from the base set
 * by setBaseUrl, take appid and channel from appFields and sign with FusionSDK's app key.
 * Configure, auth and place order sign with the key held by their model instead. Errors raised
 * while building or posting reach the listener at once with code -1, while server replies arrive
 * through the callback's handle.
 */
package com.galsavan.android.fusion.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galsavan.android.common.network.NetworkListener;
import com.galsavan.android.common.okhttp.CommonOkHttpClient;
import com.galsavan.android.common.okhttp.exception.OkHttpException;
import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.listener.DisposeDataListener;
import com.galsavan.android.common.okhttp.response.CommonCallback;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.model.AuthRequest;
import com.galsavan.android.fusion.model.ConfigureRequest;
import com.galsavan.android.fusion.model.PayOrder;
import com.galsavan.android.fusion.open.network.SequenceNumber;
import com.galsavan.android.fusion.response.OrderCallback;
import com.galsavan.android.fusion.response.TimeCallback;
import com.galsavan.android.fusion.response.UpgradeCallback;
import com.galsavan.android.fusion.response.UserCallback;
import com.galsavan.android.fusion.response.VoidCallback;
import com.galsavan.android.fusion.response.VoidLogCallback;
import com.galsavan.android.fusion.response.ZoneCallback;
import com.galsavan.android.fusion.utils.HashAlgorithms;
import com.sydevo.android.utils.PackageManagerUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * The fusion server's API. Every request is a POST of the model's fields plus a sign (the MD5 of
 * the fields sorted by name as k=v joined with '&', then "&key=" and the app key). Each call is
 * tied to its sequence number, so SequenceNumber.cancelRequest cancels it, and its result reaches
 * the NetworkListener as onFinish or onError.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    /**
     * Paths are appended to the base with no separator, so a base ending in "api/" gives
     * "api/user/gettoken".
     */
    public static final String PATH_CONFIGURE = "client/configure";
    public static final String PATH_AUTH = "user/gettoken";
    public static final String PATH_ORDER_ID = "pay/ordertime";
    public static final String PATH_PLACE_ORDER = "pay/placeorder";
    public static final String PATH_UPGRADE = "client/upgrade";
    public static final String PATH_ACTIVATE = "stat/activate";
    public static final String PATH_ROLE = "stat/role";

    /**
     * volatile, so a base set on one thread is seen by the threads that send requests, without
     * locking.
     */
    private static volatile String baseUrl = null;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * The full URL of an API path, or null while no base is set.
     */
    public static String getApi(String path) {
        // The base is read once into a local, so a concurrent setBaseUrl cannot change it between
        // the null check and the concatenation.
        String base = baseUrl;
        return base == null ? null : base + path;
    }

    /**
     * Fields {b=2, a=1} with key K hash "a=1&b=2&key=K", and a null value signs as empty, as in
     * "a=&". Sorting works on a TreeMap copy, so the caller's map keeps its order. A null key
     * makes the TreeMap throw.
     */
    public static String sign(Map<String, String> fields, String appKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(fields).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        text.append("key=").append(appKey);
        return HashAlgorithms.md5(text.toString());
    }

    /**
     * Adapts the OkHttp-level listener to NetworkListener and passes on the callback's sequence
     * number and extras, so the caller can match each reply to its request.
     */
    private static DisposeDataHandle handle(final NetworkListener listener) {
        return new DisposeDataHandle(new DisposeDataListener() {
            @Override
            public void onSuccess(CommonCallback<?> callback, Object responseObj) {
                listener.onFinish(callback.getSequenceNumber(), responseObj, callback.getExtra());
            }

            @Override
            public void onFailure(CommonCallback<?> callback, OkHttpException exception) {
                listener.onError(callback.getSequenceNumber(), exception.getOkHttpCode(),
                        exception.getOkHttpMessage(), callback.getExtra());
            }
        });
    }

    private static void send(String url, Map<String, String> fields, String appKey, CommonCallback<?> callback,
                             NetworkListener listener) {
        // The sequence is read before the try, so the error path can still report it.
        int sequence = callback.getSequenceNumber();
        try {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                // Null values are posted as empty strings, just as sign treats them, so the posted
                // text and the signed text agree.
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            // The sign is computed before "sign" is added to the form, so it never covers itself.
            body.add("sign", sign(fields, appKey));
            Request request = new Request.Builder().url(url).post(body.build()).build();
            Call call = CommonOkHttpClient.post(request, callback);
            // Without this link, SequenceNumber would have no Call to cancel for this sequence.
            SequenceNumber.getInstance().associationCall(sequence, call);
        } catch (Exception e) {
            // Any exception while building or posting is reported synchronously. The listener is
            // called directly, not through handle, with code -1, and "" + gives the text "null"
            // when the exception has no message.
            Log.e(TAG, "# >>> [F] request failed: " + url, e);
            listener.onError(sequence, -1, "" + e.getMessage(), callback.getExtra());
        }
    }

    /**
     * Returns a new map on each call, so callers can add fields to it. "" + keeps appid and
     * channel non-null.
     */
    private static Map<String, String> appFields() {
        Map<String, String> fields = new HashMap<>();
        fields.put("appid", "" + FusionSDK.getInstance().getAppId());
        fields.put("channel", "" + FusionSDK.getInstance().getChannelId());
        return fields;
    }

    /**
     * Configure signs with the key held by the request model instead of FusionSDK's.
     */
    public static void request(Context context, int sequence, ConfigureRequest request, NetworkListener listener) {
        send(getApi(PATH_CONFIGURE), request.toFields(), request.getAppKey(),
                new ZoneCallback(sequence, new Bundle(), handle(listener)), listener);
    }

    /**
     * Auth also takes its URL from the model, so it does not depend on setBaseUrl.
     */
    public static void request(Context context, int sequence, AuthRequest request, NetworkListener listener) {
        send(request.getUrl(), request.toFields(), request.getAppKey(),
                new UserCallback(sequence, new Bundle(), handle(listener)), listener);
    }

    /**
     * Only appid and channel are sent and signed.
     */
    public static void requestOrderId(Context context, int sequence, NetworkListener listener) {
        send(getApi(PATH_ORDER_ID), appFields(), FusionSDK.getInstance().getAppKey(),
                new TimeCallback(sequence, new Bundle(), handle(listener)), listener);
    }

    public static void placeOrder(Context context, int sequence, PayOrder order, NetworkListener listener) {
        // The map is built from the order alone and not from appFields, so appid, channel and the
        // signing key all come from the order.
        Map<String, String> fields = new HashMap<>();
        fields.put("appid", order.getAppId());
        fields.put("channel", order.getChannelId());
        fields.put("ukey", order.getUKey());
        fields.put("orderid", order.getOrderId());
        fields.put("cporderid", order.getCpOrderId());
        fields.put("currency", order.getCurrency());
        // If the price has a fraction, the cast drops it: 6.99 is sent as "6".
        fields.put("price", "" + (long) order.getPrice());
        fields.put("roleid", order.getRoleId());
        fields.put("rolename", order.getRoleName());
        fields.put("serverid", order.getServerId());
        fields.put("servername", order.getServerName());
        fields.put("notifyurl", order.getNotifyUrl());
        fields.put("productid", order.getProductId());
        fields.put("productname", order.getProductName());
        fields.put("productdesc", order.getProductDesc());
        fields.put("productshortdesc", order.getProductShortDesc());
        fields.put("extension", order.getExtension());
        fields.put("signcontent", order.getSignContent());
        // The flag is sent as "1" or "0".
        fields.put("fixedpayments", order.isFixedPayments() ? "1" : "0");
        fields.put("zoneid", "" + order.getZoneId());
        fields.put("zonedesc", order.getZoneDesc());
        fields.put("version_code", order.getVersionCode());
        fields.put("access_sdk_version_code", order.getAccessSdkVersionCode());
        // Screen metrics use "" +, so they are never null, while the order's string fields may be
        // null and are sent empty.
        fields.put("widthpixels", "" + order.getWidthPixels());
        fields.put("heightpixels", "" + order.getHeightPixels());
        fields.put("density", "" + order.getDensity());
        fields.put("densitydpi", "" + order.getDensityDpi());
        fields.put("scaleddensity", "" + order.getScaledDensity());
        send(getApi(PATH_PLACE_ORDER), fields, order.getAppKey(),
                new OrderCallback(sequence, new Bundle(), handle(listener)), listener);
    }

    /**
     * Asks whether a newer build of this app than the installed version code is offered.
     */
    public static void checkUpgrade(Context context, int sequence, NetworkListener listener) {
        Map<String, String> fields = appFields();
        fields.put("package", context.getPackageName());
        // The installed package's version code and name are read through PackageManagerUtil.
        fields.put("app_version_code", "" + PackageManagerUtil.getVersionCode(context));
        fields.put("app_version_name", PackageManagerUtil.getVersionName(context));
        send(getApi(PATH_UPGRADE), fields, FusionSDK.getInstance().getAppKey(),
                new UpgradeCallback(sequence, new Bundle(), handle(listener)), listener);
    }

    /**
     * The start report (mode 0 at device ready, 1 once the device's identifiers are known).
     */
    public static void activate(Context context, int sequence, Map<String, String> device, NetworkListener listener) {
        Map<String, String> fields = appFields();
        // putAll runs after appFields, so an "appid" or "channel" entry in the device map replaces
        // the SDK's values.
        fields.putAll(device);
        send(getApi(PATH_ACTIVATE), fields, FusionSDK.getInstance().getAppKey(),
                new VoidLogCallback(sequence, new Bundle(), handle(listener)), listener);
    }

    public static void submitRole(Context context, int sequence, Map<String, String> role, NetworkListener listener) {
        Map<String, String> fields = appFields();
        // As in activate, role entries with the same names replace appid and channel.
        fields.putAll(role);
        send(getApi(PATH_ROLE), fields, FusionSDK.getInstance().getAppKey(),
                new VoidCallback(sequence, new Bundle(), handle(listener)), listener);
    }
}
