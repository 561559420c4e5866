package com.brabevel.sdk.base;

import android.app.Activity;
import android.content.Context;

/**
 * A statistics plugin of the channel SDK (JRTTSDK is one). YYStatistics hands every call to each
 * registered plugin.
 */
public interface MWStatistics {

    /**
     * isOpen switches the plugin on; values are the plugin's ids (app id, then app name).
     */
    void init(Context context, boolean isOpen, String... values);

    void registered(String type);

    void pay(String goodsName, String goodsId, String payChannel, boolean isSuccess, int amount);

    void creatingRole(String roleName);

    void levelLog(int level);

    boolean isSupportMethod(String methodName);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
