package com.galsavan.android.fusion.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galsavan.android.common.ActivityDelegate;

/**
 * Forwards each pre and post hook of ActivityDelegate to the native method of the same stage with
 * the same arguments. There is no Java-side logic, so a null Intent, Bundle or Configuration
 * reaches native code as received.
 */
public class NativeActivityDelegate extends ActivityDelegate {
    @Override
    public void preRestart(Activity activity) {
        nativeOnPreRestart(activity);
    }

    @Override
    public void preActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        nativeOnPreActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void preRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        nativeOnPreRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * The base Context is handed over as is; no Java code here wraps or replaces it before the
     * native side sees it.
     */
    @Override
    public void preAttachBaseContext(Activity activity, Context base) {
        nativePreAttachBaseContext(activity, base);
    }

    @Override
    public void preNewIntent(Activity activity, Intent intent) {
        nativeOnPreNewIntent(activity, intent);
    }

    @Override
    public void preConfigurationChanged(Activity activity, Configuration newConfig) {
        nativeOnPreConfigurationChanged(activity, newConfig);
    }

    @Override
    public void preCreate(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is null on a first launch, and native code receives that null
        // unchanged.
        nativeOnPreCreate(activity, savedInstanceState);
    }

    @Override
    public void preWindowFocusChanged(Activity activity, boolean hasFocus) {
        nativeOnPreWindowFocusChanged(activity, hasFocus);
    }

    /**
     * The boolean comes only from native code and goes back to the caller unchanged; this class
     * never overrides it.
     */
    @Override
    public boolean preKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return nativeOnPreKeyDown(activity, keyCode, event);
    }

    @Override
    public void postRestart(Activity activity) {
        nativeOnPostRestart(activity);
    }

    @Override
    public void postActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        nativeOnPostActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void postRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        nativeOnPostRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void postAttachBaseContext(Activity activity, Context base) {
        nativePostAttachBaseContext(activity, base);
    }

    @Override
    public void postNewIntent(Activity activity, Intent intent) {
        nativeOnPostNewIntent(activity, intent);
    }

    @Override
    public void postConfigurationChanged(Activity activity, Configuration newConfig) {
        nativeOnPostConfigurationChanged(activity, newConfig);
    }

    @Override
    public void postCreate(Activity activity, Bundle savedInstanceState) {
        nativeOnPostCreate(activity, savedInstanceState);
    }

    @Override
    public void postWindowFocusChanged(Activity activity, boolean hasFocus) {
        nativeOnPostWindowFocusChanged(activity, hasFocus);
    }

    /**
     * The post key-down result is also decided natively; pre and post results are not combined
     * here.
     */
    @Override
    public boolean postKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return nativeOnPostKeyDown(activity, keyCode, event);
    }

    @Override
    public void preStart(Activity activity) {
        nativeOnPreStart(activity);
    }

    /**
     * The return value is the native result as is, so whether the later save step matters is
     * settled on the native side.
     */
    @Override
    public boolean preSaveInstanceState(Activity activity, Bundle outState) {
        return nativeOnPreSaveInstanceState(activity, outState);
    }

    @Override
    public void postStart(Activity activity) {
        nativeOnPostStart(activity);
    }

    @Override
    public void postSaveInstanceState(Activity activity, Bundle outState) {
        nativeOnPostSaveInstanceState(activity, outState);
    }

    @Override
    public void preResume(Activity activity) {
        nativeOnPreResume(activity);
    }

    /**
     * As with save, the pre-restore result is returned unchanged from native code.
     */
    @Override
    public boolean preRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        return nativeOnPreRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void postResume(Activity activity) {
        nativeOnPostResume(activity);
    }

    @Override
    public void postRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        nativeOnPostRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void prePause(Activity activity) {
        nativeOnPrePause(activity);
    }

    @Override
    public void postPause(Activity activity) {
        nativeOnPostPause(activity);
    }

    @Override
    public void preStop(Activity activity) {
        nativeOnPreStop(activity);
    }

    @Override
    public void postStop(Activity activity) {
        nativeOnPostStop(activity);
    }

    @Override
    public void preDestroy(Activity activity) {
        nativeOnPreDestroy(activity);
    }

    @Override
    public void postDestroy(Activity activity) {
        nativeOnPostDestroy(activity);
    }

    /**
     * Back-press handling is decided natively; the returned flag is passed through untouched.
     */
    @Override
    public boolean preBackPressed(Activity activity) {
        return nativeOnPreBackPressed(activity);
    }

    @Override
    public void postBackPressed(Activity activity) {
        nativeOnPostBackPressed(activity);
    }
}
