/*
 * Account operations a user plugin offers: login, logout, account switch, exit, extra data
 * submission and several screens to open.
 */
package com.galsavan.android.fusion.open.iface;

import android.app.Activity;

import com.galsavan.android.fusion.open.parameters.ExtraParameters;

/**
 * The user plugin (plugin type 1) of builds without the platform.
 */
public interface IPluginUser {

    void login();

    void logout();

    void switchLogin();

    void exit();

    void submitExtraData(ExtraParameters extras);

    /**
     * Takes a method's name as a string.
     */
    boolean isSupportMethod(String method);

    void openUserCenter(Activity activity);

    void openCustomerService(Activity activity);

    void openForum();

    void openVPlayer();
}
