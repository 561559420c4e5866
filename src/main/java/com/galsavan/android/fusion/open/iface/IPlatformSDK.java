/*
 * Operations the fusion SDK calls on a channel platform, each given the Context it runs in. They
 * cover lifecycle steps, payment, extra data and a keyed pair of methods.
 */
package com.galsavan.android.fusion.open.iface;

import android.content.Context;

import com.galsavan.android.common.HashMapParcelable;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;

/**
 * The channel platform that the fusion SDK drives.
 */
public interface IPlatformSDK {

    void initialize(Context context);

    void login(Context context);

    void logout(Context context);

    void switchAccount(Context context);

    void pay(Context context, PaymentParameters paymentParameters);

    void submitExtraData(Context context, ExtraParameters extras);

    void exit(Context context);

    /**
     * hasAny and any take the same keyId, so a caller can check one before calling the other with
     * its extras.
     */
    boolean hasAny(Context context, String keyId);

    void any(Context context, String keyId, HashMapParcelable extras);
}
