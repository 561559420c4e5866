/*
 * Holds the type 1 plugin built by PluginFactory as an IPluginUser and forwards account and UI
 * calls to it, tracking whether initialisation has not run, failed or succeeded. init must succeed
 * before the other calls do anything; until then each forwarding method either logs an error or
 * returns silently, and isSupportMethod reports false.
 */
package com.galsavan.android.fusion.plugin;

import android.app.Activity;
import android.util.Log;

import com.galsavan.android.fusion.open.helper.FusionPluginUserHelper;
import com.galsavan.android.fusion.open.iface.IPluginUser;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;

import java.util.concurrent.atomic.AtomicInteger;

public class PluginUserManager {

    /**
     * 日志标识
     */
    public static final String TAG = "Fusion_" + PluginUserManager.class.getSimpleName();

    /**
     * 对应的用户类
     */
    private IPluginUser plugin;
    /**
     * 标注初始化插件状态
     */
    private AtomicInteger pluginState = new AtomicInteger(-1);
    // state;  -1 = unknown ; 0 = failed ; 1 = success

    /**
     * 根据反射初始化对应插件
     */
    public void init() {
        // Marking failure first means the early return below leaves state 0, which login then
        // reports as a failed initialisation.
        pluginState.set(0);
        plugin = (IPluginUser) PluginFactory.getInstance().initPlugin(1);
        if (plugin == null) {
            Log.e(TAG, "##F EE: init [1] failed!");
            return;
        } else {
            pluginState.set(1);
        }

        // Plugins built on FusionPluginUserHelper get their own init call, made only after the
        // state is already 1.
        if (plugin instanceof FusionPluginUserHelper) {
            ((FusionPluginUserHelper) plugin).init();
        }
    }

    public void openUserCenter(final Activity activity) {
        if (plugin == null) {
            Log.e(TAG, "##F EE: openUserCenter");
        } else {
            Log.i(TAG, "# >>> [F] " + "openUserCenter");
            plugin.openUserCenter(activity);
        }
    }

    /*
     * 提交游戏内用户数据
     */
    public void submit(final ExtraParameters params) {

        if (plugin == null) {
            Log.e(TAG, "##F EE: submit");
        } else {
            Log.i(TAG, "# >>> [F] " + "submit");
            plugin.submitExtraData(params);
        }
    }

    public boolean isSupportMethod(final String method) {
        if (plugin == null) {
            return false;
        }

        return plugin.isSupportMethod(method);
    }

    public IPluginUser getPlugin() {
        return plugin;
    }

    public void openCustomerService(final Activity activity) {
        if (plugin == null) {
            Log.e(TAG, "##F EE: openCustomerService");
        } else {
            Log.i(TAG, "# >>> [F] " + "openCustomerService");
            plugin.openCustomerService(activity);
        }
    }

    /**
     * With no plugin, the state tells why (-1 means init never ran, 0 means it ran and failed),
     * and no login is attempted.
     */
    public void login() {
        if (plugin == null) {
            // There is no case for 1 because init sets 1 only together with a non-null plugin.
            switch (pluginState.get()) {
                case -1:
                    Log.e(TAG, "# >>> [F] Plugin not initialize.");
                    break;
                case 0:
                    Log.e(TAG, "# >>> [F] Plugin failed to initialize.");
                    break;
            }
            Log.e(TAG, "# >>> [F] " + "login <" + pluginState.get() + ">");
        } else {
            Log.i(TAG, "# >>> [F] " + "login <" + pluginState.get() + ">");
            plugin.login();
        }
    }

    /**
     * Unlike most forwarders here, switchLogin and logout return silently when there is no plugin.
     */
    public void switchLogin() {
        if (plugin == null) {
            return;
        }

        plugin.switchLogin();
    }

    public void logout() {
        if (plugin == null) {
            return;
        }

        plugin.logout();
    }

    /**
     * 退出游戏退出当前界面
     */
    public void exit() {
        if (plugin == null) {
            Log.e(TAG, "##F EE: exit");
        } else {
            Log.i(TAG, "# >>> [F] " + "exit");
            plugin.exit();
        }
    }

    /**
     * 论坛
     */
    public void openForum() {
        if (plugin == null) {
            Log.e(TAG, "##F EE: openForum");
        } else {

            plugin.openForum();
        }

    }

    public void openVPlayer() {
        if (plugin == null) {
            Log.e(TAG, "##F EE: openVPlayer");
        } else {

            plugin.openVPlayer();
        }
    }
}
