/*
 * A static shortcut to FusionSDK's debug flag, so callers need not fetch the singleton themselves.
 */
package com.galsavan.android.fusion.open.utils;

import com.galsavan.android.fusion.FusionSDK;

public class FusionAider {

    /**
     * fusion_debug_mode of the fusion parameters.
     */
    public static boolean isDebugMode() {
        return FusionSDK.getInstance().isDebugMode();
    }
}
