/*
 * Callbacks that mirror the game activity's lifecycle and system events, from result and
 * permission returns to the back button.
 */
package com.galsavan.android.fusion.open.iface;

import android.content.Intent;
import android.content.res.Configuration;

import com.galsavan.android.common.annotation.KeepIt;

/**
 * Hears the game activity's lifecycle; set with FusionSDK.setActivityCallback.
 */
@KeepIt
public interface IActivityCallback {

    /**
     * These parameters have the shapes of Activity's onActivityResult and
     * onRequestPermissionsResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();
}
