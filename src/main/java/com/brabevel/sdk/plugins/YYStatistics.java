/*
 * Fans each statistics call out to the MWStatistics plugins that PluginRegistry returns for that
 * interface. Every method looks the plugins up again on each call, so a plugin registered later
 * still receives the calls that follow. Plugins are called in the order the registry's result
 * iterates. If no plugin is registered, every call does nothing. The single instance holds no
 * state of its own.
 */
package com.brabevel.sdk.plugins;

import android.app.Activity;
import android.content.Context;

import com.brabevel.sdk.base.MWStatistics;

import unnamed.PluginRegistry;

/**
 * Hands each statistics call to every MWStatistics plugin that YYSDK registered.
 */
public class YYStatistics {
    /**
     * Created when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static final YYStatistics INSTANCE = new YYStatistics();

    public static YYStatistics getInstance() {
        return INSTANCE;
    }

    /**
     * The plugins are switched on unless the SDK is debugging.
     */
    public void init(Context context, boolean isDebug, String... values) {
        // Every plugin receives the same values array, so each one reads its ids by position.
        for (MWStatistics plugin : PluginRegistry.get(MWStatistics.class)) {
            plugin.init(context, !isDebug, values);
        }
    }

    public void registered(String type) {
        for (MWStatistics plugin : PluginRegistry.get(MWStatistics.class)) {
            plugin.registered(type);
        }
    }

    public void pay(String goodsName, String goodsId, String payChannel, boolean isSuccess, int amount) {
        for (MWStatistics plugin : PluginRegistry.get(MWStatistics.class)) {
            plugin.pay(goodsName, goodsId, payChannel, isSuccess, amount);
        }
    }

    public void creatingRole(String roleName) {
        for (MWStatistics plugin : PluginRegistry.get(MWStatistics.class)) {
            plugin.creatingRole(roleName);
        }
    }

    public void levelLog(int level) {
        for (MWStatistics plugin : PluginRegistry.get(MWStatistics.class)) {
            plugin.levelLog(level);
        }
    }

    public void onResume(Activity activity) {
        for (MWStatistics plugin : PluginRegistry.get(MWStatistics.class)) {
            plugin.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (MWStatistics plugin : PluginRegistry.get(MWStatistics.class)) {
            plugin.onPause(activity);
        }
    }
}
