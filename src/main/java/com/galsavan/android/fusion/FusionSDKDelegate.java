/*
 * Forwards login, payment, logout and other SDK calls to an IPlatformSDK implementation that it
 * loads by class name through reflection. nativeInitialize must run first, because it creates and
 * initializes the single shared instance. Until then getPlatform returns null, every other native
 * method does nothing, and nativeHasAny returns false. Access to the shared field goes through
 * synchronized static methods.
 */
package com.galsavan.android.fusion;

import android.content.Context;
import android.util.Log;

import com.galsavan.android.common.HashMapParcelable;
import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.open.iface.IPlatformSDK;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;

/**
 * Hands each SDK call to the platform, which is found by class name and created once.
 */
@KeepIt
public class FusionSDKDelegate {

    private static final String TAG = "FusionSDKDelegate";
    private static final String PLATFORM_CLASS = "com.galsavan.android.universal.platform.PlatformSDK";
    private static IPlatformSDK platform = null;

    /**
     * The platform that nativeInitialize created, or null before it ran.
     */
    public static synchronized IPlatformSDK getPlatform() {
        return platform;
    }

    /**
     * Creation is attempted only while the field is null. If the class is missing or its
     * no-argument constructor fails, the error is logged, the field stays null, and the next call
     * tries again.
     */
    private static synchronized IPlatformSDK createPlatform() {
        if (platform == null) {
            try {
                platform = (IPlatformSDK) Class.forName(PLATFORM_CLASS).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Log.e(TAG, "# >>> [F] create platform failed: " + PLATFORM_CLASS, e);
            }
        }
        return platform;
    }

    protected void nativeInitialize(Context context) {
        IPlatformSDK sdk = createPlatform();
        if (sdk != null) {
            sdk.initialize(context);
        }
    }

    /**
     * Reports only whether the platform class can be loaded, so it can be true before
     * nativeInitialize has created an instance.
     */
    protected boolean nativeIsActivated() {
        try {
            Class.forName(PLATFORM_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    protected void nativeLogin(Context context) {
        if (getPlatform() != null) getPlatform().login(context);
    }

    protected void nativeLogout(Context context) {
        if (getPlatform() != null) getPlatform().logout(context);
    }

    protected void nativePay(Context context, PaymentParameters parameters) {
        if (getPlatform() != null) getPlatform().pay(context, parameters);
    }

    protected void nativeExit(Context context) {
        if (getPlatform() != null) getPlatform().exit(context);
    }

    protected void nativeSwitch(Context context) {
        if (getPlatform() != null) getPlatform().switchAccount(context);
    }

    protected boolean nativeHasAny(Context context, String key) {
        // Returns false when no platform exists yet, without asking one.
        return getPlatform() != null && getPlatform().hasAny(context, key);
    }

    protected void nativeAny(Context context, String key, HashMapParcelable bundle) {
        if (getPlatform() != null) getPlatform().any(context, key, bundle);
    }

    protected void nativeSubmitExtraData(Context context, ExtraParameters parameters) {
        if (getPlatform() != null) getPlatform().submitExtraData(context, parameters);
    }

}
