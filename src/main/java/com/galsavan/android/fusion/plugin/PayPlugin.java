/*
 * Holds the type 2 plugin that PluginFactory creates and sends payments to it. init must run
 * before pay; until then the plugin is null and pay only logs an error.
 */
package com.galsavan.android.fusion.plugin;

import android.app.Activity;
import android.util.Log;

import com.galsavan.android.fusion.open.iface.IPluginPay;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;

/**
 * Forwards payments to the type 2 plugin. While the plugin is null, a payment is only logged.
 */
public class PayPlugin {
    public static final String TAG = "Fusion_" + PayPlugin.class.getSimpleName();

    private IPluginPay plugin;

    public void init() {
        // The cast requires the factory's type 2 instance to implement IPluginPay. A null result
        // leaves payments only logged.
        plugin = (IPluginPay) PluginFactory.getInstance().initPlugin(2);
        if (plugin == null) {
            Log.e(TAG, "##F EE: init [2] failed!");
        }
    }

    public IPluginPay getPlugin() {
        return plugin;
    }

    public void pay(Activity activity, PaymentParameters parameters) {
        if (plugin == null) {
            Log.e(TAG, "##F EE: pay");
        } else {
            Log.i(TAG, "# >>> [F] pay");
            plugin.pay(activity, parameters);
        }
    }
}
