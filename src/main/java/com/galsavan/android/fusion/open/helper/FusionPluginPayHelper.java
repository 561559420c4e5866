package com.galsavan.android.fusion.open.helper;

import com.galsavan.android.fusion.open.iface.IPluginPay;

/**
 * A pay plugin that FusionSDK keeps as its payment helper.
 */
public interface FusionPluginPayHelper extends IPluginPay {
}
