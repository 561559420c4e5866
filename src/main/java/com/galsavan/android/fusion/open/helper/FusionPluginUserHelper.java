package com.galsavan.android.fusion.open.helper;

import com.galsavan.android.fusion.open.iface.IPluginUser;

/**
 * A user plugin that needs a set-up step once it is created.
 */
public interface FusionPluginUserHelper extends IPluginUser {

    void init();
}
