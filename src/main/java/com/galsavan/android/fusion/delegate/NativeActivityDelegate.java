/*
 * Forwards each activity callback to a matching native method inherited from ActivityDelegate,
 * with a pre and a post variant for each event. No state is kept here and every argument is passed
 * through unchanged. How each pair lines up with the activity's own handling depends entirely on
 * where the caller invokes the two halves.
 */
package com.galsavan.android.fusion.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galsavan.android.common.ActivityDelegate;

public class NativeActivityDelegate extends ActivityDelegate {
    public void preRestart(Activity activity) {
        nativeOnPreRestart(activity);
    }

    public void preActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        nativeOnPreActivityResult(activity, requestCode, resultCode, data);
    }

    public void preRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        nativeOnPreRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * The only pair that takes a base Context as well as the activity, and it forwards both.
     */
    public void preAttachBaseContext(Activity activity, Context base) {
        nativePreAttachBaseContext(activity, base);
    }

    public void preNewIntent(Activity activity, Intent intent) {
        nativeOnPreNewIntent(activity, intent);
    }

    public void preConfigurationChanged(Activity activity, Configuration newConfig) {
        nativeOnPreConfigurationChanged(activity, newConfig);
    }

    /**
     * savedInstanceState is forwarded exactly as received, null included.
     */
    public void preCreate(Activity activity, Bundle savedInstanceState) {
        nativeOnPreCreate(activity, savedInstanceState);
    }

    public void preWindowFocusChanged(Activity activity, boolean hasFocus) {
        nativeOnPreWindowFocusChanged(activity, hasFocus);
    }

    /**
     * The boolean from the native method is returned as is; its meaning is set by that method and
     * by the caller.
     */
    public boolean preKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return nativeOnPreKeyDown(activity, keyCode, event);
    }

    public void postRestart(Activity activity) {
        nativeOnPostRestart(activity);
    }

    public void postActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        nativeOnPostActivityResult(activity, requestCode, resultCode, data);
    }

    public void postRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        nativeOnPostRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void postAttachBaseContext(Activity activity, Context base) {
        nativePostAttachBaseContext(activity, base);
    }

    public void postNewIntent(Activity activity, Intent intent) {
        nativeOnPostNewIntent(activity, intent);
    }

    public void postConfigurationChanged(Activity activity, Configuration newConfig) {
        nativeOnPostConfigurationChanged(activity, newConfig);
    }

    public void postCreate(Activity activity, Bundle savedInstanceState) {
        nativeOnPostCreate(activity, savedInstanceState);
    }

    public void postWindowFocusChanged(Activity activity, boolean hasFocus) {
        nativeOnPostWindowFocusChanged(activity, hasFocus);
    }

    /**
     * Unlike the save-state, restore-state and back-press pairs, key-down returns a boolean from
     * both halves.
     */
    public boolean postKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return nativeOnPostKeyDown(activity, keyCode, event);
    }

    public void preStart(Activity activity) {
        nativeOnPreStart(activity);
    }

    /**
     * Only the pre half returns a value when saving state, because postSaveInstanceState is void;
     * restoring state follows the same pattern.
     */
    public boolean preSaveInstanceState(Activity activity, Bundle outState) {
        return nativeOnPreSaveInstanceState(activity, outState);
    }

    public void postStart(Activity activity) {
        nativeOnPostStart(activity);
    }

    public void postSaveInstanceState(Activity activity, Bundle outState) {
        nativeOnPostSaveInstanceState(activity, outState);
    }

    public void preResume(Activity activity) {
        nativeOnPreResume(activity);
    }

    public boolean preRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        return nativeOnPreRestoreInstanceState(activity, savedInstanceState);
    }

    public void postResume(Activity activity) {
        nativeOnPostResume(activity);
    }

    public void postRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        nativeOnPostRestoreInstanceState(activity, savedInstanceState);
    }

    public void prePause(Activity activity) {
        nativeOnPrePause(activity);
    }

    public void postPause(Activity activity) {
        nativeOnPostPause(activity);
    }

    public void preStop(Activity activity) {
        nativeOnPreStop(activity);
    }

    public void postStop(Activity activity) {
        nativeOnPostStop(activity);
    }

    public void preDestroy(Activity activity) {
        nativeOnPreDestroy(activity);
    }

    public void postDestroy(Activity activity) {
        nativeOnPostDestroy(activity);
    }

    /**
     * Back press returns a boolean only on the pre side; postBackPressed returns nothing.
     */
    public boolean preBackPressed(Activity activity) {
        return nativeOnPreBackPressed(activity);
    }

    public void postBackPressed(Activity activity) {
        nativeOnPostBackPressed(activity);
    }
}
