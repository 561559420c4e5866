/*
 * Implements the fusion IPlatformSDK by sending account, payment, exit and extra-data calls to the
 * PlatformSdk singleton, in most cases only after checking that the context is an Activity.
 * Payment has two overloads: one clears FusionSDK's order extras and hands the request to a
 * PayManager with a fixed currency and a local delegate, and the other forwards an order token,
 * sign content and URLs unchanged to PlatformSdk. Configuration lookups all go through the static
 * containsParameter and getParameter pair, which the nested ParameterProvider wraps with typed
 * defaults. ActivityBridgeConnector gives one of these providers to PlatformSdk on create.
 */
package com.galsavan.android.universal.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galsavan.android.common.HashMapParcelable;
import com.galsavan.android.common.Numeric;
import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.helper.PurchaseHelper;
import com.galsavan.android.fusion.open.parameters.FusionParameters;
import com.galsavan.android.fusion.pay.PayManager;
import com.galsavan.android.fusion.open.iface.IParameterProvider;
import com.galsavan.android.fusion.open.iface.IPlatformSDK;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.fusion.platform.PlatformSdk;
import com.galsavan.android.jni.HybridData;

/**
 * Platform side of the fusion SDK. Account, payment and exit calls go to PlatformSdk, and
 * configuration values come from the fusion parameters through ParameterProvider.
 */
public class PlatformSDK implements IPlatformSDK {

    /**
     * Final and set once. The no-argument constructor creates it through initHybrid, and the other
     * constructor takes it from the caller.
     */
    @KeepIt
    private final HybridData mHybridData;

    @KeepIt
    private static HybridData initHybrid() {
        return new HybridData();
    }

    /**
     * Group 2 is the platform's own: its keys are read from the fusion parameters
     * (fusion_config.properties).
     */
    @KeepIt
    private static boolean containsParameter(int keyId, String keyName) {
        // Fetched on every call rather than cached. A null parameter set makes every key count as
        // absent.
        FusionParameters parameters = FusionSDK.getInstance().getSDKParams();
        // Any other group id gives false without looking at the map. For example, keyId 1 with a
        // key that is present still returns false.
        return keyId == 2 && parameters != null && parameters.contains(keyName);
    }

    @KeepIt
    private static String getParameter(int keyId, String keyName) {
        // Returns null whenever containsParameter is false, and the typed getters in
        // ParameterProvider turn that null into their defaults.
        return containsParameter(keyId, keyName) ? FusionSDK.getInstance().getSDKParams().getString(keyName) : null;
    }

    private static final String TAG = "PlatformSDK";

    @KeepIt
    public PlatformSDK() {
        Log.i(TAG, "# >>> [P] PlatformSDK java");
        mHybridData = initHybrid();
    }

    @KeepIt
    public PlatformSDK(HybridData hybridData) {
        Log.i(TAG, "# >>> [P] PlatformSDK native");
        mHybridData = hybridData;
    }

    @Override
    public void any(Context context, String keyId, HashMapParcelable extras) {

    }

    @Override
    public void exit(Context context) {
        Log.i(TAG, "# >>> [P] PlatformSDK exit");
        // The cast is unchecked, unlike in login, logout and switchAccount, so a non-Activity
        // context throws ClassCastException here.
        PlatformSdk.getInstance().exit((Activity) context);
    }

    @Override
    protected void finalize() throws Throwable {
        Log.i(TAG, "# >>> [P] PlatformSDK finalize");
        super.finalize();
    }

    /**
     * Returns false for every keyId, and any above ignores its arguments.
     */
    @Override
    public boolean hasAny(Context context, String keyId) {
        return false;
    }

    @Override
    public void initialize(Context context) {
        Log.i(TAG, "# >>> [P] PlatformSDK initialize");
        // The context is not used. Initializing only calls PlatformSdk.onListenerReady.
        PlatformSdk.getInstance().onListenerReady();
    }

    @Override
    public void login(Context context) {
        Log.i(TAG, "# >>> [P] PlatformSDK login");
        // A non-Activity context is dropped without an error. Only the log line above shows the
        // call happened.
        if (context instanceof Activity) {
            PlatformSdk.getInstance().login((Activity) context);
        }
    }

    @Override
    public void logout(Context context) {
        Log.i(TAG, "# >>> [P] PlatformSDK logout");
        if (context instanceof Activity) {
            // Logout makes the same PlatformSdk.switchAccount call as switchAccount.
            PlatformSdk.getInstance().switchAccount((Activity) context);
        }
    }

    /**
     * One PayManager serves every pay call on this instance, and its delegate is set again before
     * each purchase.
     */
    private PayManager purchaseHelper = new PayManager();
    /**
     * Answers every getSignContent request with an empty string, whatever parameters it is given.
     */
    private PurchaseHelper.IPurchaseHelperDelegate purchaseDelegate = new PurchaseHelper.IPurchaseHelperDelegate() {
        @Override
        public String getSignContent(PaymentParameters parameters) {
            return "";
        }
    };

    @Override
    public void pay(Context context, PaymentParameters paymentParameters) {
        Log.i(TAG, "# >>> [P] PlatformSDK pay");
        // Clears the order extras held by FusionSDK before the new order is prepared.
        FusionSDK.getInstance().cleanupOrderExtraParameters();
        purchaseHelper.setPurchaseDelegate(purchaseDelegate);
        // The currency code is fixed to "RMB" for every order sent through this overload.
        purchaseHelper.payPrepar(context, "RMB", paymentParameters);
    }

    @KeepIt
    public void pay(Context context, String orderToken, String signContent, String signatureServerUrl, String sign, String payNotifyUrl, PaymentParameters payParameter) {
        Log.i(TAG, "# >>> [P] PlatformSDK channel pay");
        // A non-Activity context drops the payment silently, with every argument unused.
        if (context instanceof Activity) {
            PlatformSdk.getInstance().pay((Activity) context, orderToken, signContent, signatureServerUrl, sign, payNotifyUrl, payParameter);
        }
    }

    @Override
    public void submitExtraData(Context context, ExtraParameters extras) {
        // Casts without a check and logs nothing, so a non-Activity context throws
        // ClassCastException.
        PlatformSdk.getInstance().submitExtraData((Activity) context, extras);
    }

    @Override
    public void switchAccount(Context context) {
        Log.i(TAG, "# >>> [P] PlatformSDK switch");
        if (context instanceof Activity) {
            PlatformSdk.getInstance().switchAccount((Activity) context);
        }
    }

    /**
     * Holds no state. Each typed getter asks containsParameter first and falls back to its default
     * when the key is absent, so only group-2 keys present in the fusion parameters are ever read.
     */
    public static class ParameterProvider implements IParameterProvider {

        @Override
        public boolean containsParameter(int keyId, String name) {
            return PlatformSDK.containsParameter(keyId, name);
        }

        @Override
        public Boolean getBoolean(int keyId, String name, boolean defVal) {
            String text = containsParameter(keyId, name) ? getParameter(keyId, name) : null;
            if (text == null) {
                return defVal;
            }
            // A case-insensitive "true" gives true. An empty value or any other text, such as
            // "yes" or "1", gives false rather than the default.
            return !TextUtils.isEmpty(text) && Boolean.parseBoolean(text);
        }

        @Override
        public int getInteger(int keyId, String name, int defVal) {
            String text = containsParameter(keyId, name) ? getParameter(keyId, name) : null;
            if (text == null) {
                return defVal;
            }
            // Present text is parsed by Numeric.convertToNumber, with the same default passed on.
            return Numeric.convertToNumber(text, defVal);
        }

        @Override
        public String getParameter(int keyId, String name) {
            return PlatformSDK.getParameter(keyId, name);
        }

        @Override
        public String getString(int keyId, String name, String defVal) {
            String result = containsParameter(keyId, name) ? getParameter(keyId, name) : null;
            // Only null falls back to defVal. Any text the parameters return for a present key is
            // passed back as it is.
            return result == null ? defVal : result;
        }
    }
}
