package com.galsavan.android.fusion.open.iface;

import android.app.Activity;

import com.galsavan.android.fusion.open.parameters.PaymentParameters;

/**
 * The pay plugin (plugin type 2) of builds without the platform.
 */
public interface IPluginPay {

    void pay(Activity activity, PaymentParameters parameters);
}
