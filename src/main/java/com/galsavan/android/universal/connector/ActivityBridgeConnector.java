/*
 * Takes the host activity's callbacks as pre and post pairs, plus hooks around attachBaseContext,
 * and passes a few of them to two singletons that it fetches through getInstance on every call.
 * PlatformSdk is reached only from onPostCreate, where it receives the activity and a
 * PlatformSDK.ParameterProvider, so its configuration lookups go through the fusion parameters.
 * BrabeVel is reached from five post hooks, and each forwarded call takes no arguments from the
 * callback. The connector keeps no lifecycle state; besides the log tag, its only field is a
 * HybridData that a constructor sets once.
 */
package com.galsavan.android.universal.connector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.common.connector.IActivityBridgeConnector;
import com.galsavan.android.fusion.platform.PlatformSdk;
import com.galsavan.android.jni.HybridData;
import com.galsavan.android.universal.platform.PlatformSDK;
import com.brabevel.yysdk.BrabeVel;

import java.lang.reflect.Method;

/**
 * Forwards the host activity's lifecycle to the BrabeVel SDK and to PlatformSdk. All work sits in the
 * post hooks. Every pre hook is empty or returns false.
 */
@KeepIt
public class ActivityBridgeConnector implements IActivityBridgeConnector {

    /**
     * Every log line here uses this tag and the prefix "# >>> [P]", so filtering on either shows
     * the connector's trace of the lifecycle.
     */
    private static final String TAG = "ActivityBridgeConnector";

    /**
     * Final and set exactly once, either from initHybrid or from the caller, depending on which
     * constructor runs.
     */
    @KeepIt
    private final HybridData mHybridData;

    /**
     * Supplies the fresh HybridData that the no-argument constructor stores.
     */
    @KeepIt
    private static HybridData initHybrid() {
        return new HybridData();
    }

    @KeepIt
    public ActivityBridgeConnector() {
        mHybridData = initHybrid();
    }

    /**
     * Adopts the caller's HybridData instead of creating one, so two connectors given the same
     * object hold the same instance.
     */
    @KeepIt
    public ActivityBridgeConnector(HybridData hybridData) {
        mHybridData = hybridData;
    }

    private static Object invokeMethod(Class<?> paramRawType,
                                       String methodName,
                                       Class<?>[] parameterTypes,
                                       Object[] effectiveArgs) {
        try {
            Method declaredMethod = paramRawType.getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(null, effectiveArgs);
        } catch (Exception e) {
            Log.e(TAG, "# >>> [P] invokeMethod -> invoke method failed: " + methodName);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Only logs. requestCode, resultCode and data reach neither BrabeVel nor PlatformSdk, so
     * activity results are not relayed through this hook.
     */
    @Override
    public void onPostActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onActivityResult");
    }

    /**
     * Empty. Back presses are not relayed after the host handles them.
     */
    @Override
    public void onPostBackPressed(Context context) {

    }

    /**
     * Empty. The new configuration is not passed to either SDK.
     */
    @Override
    public void onPostConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void onPostCreate(Context context, Bundle savedInstanceState) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onCreate");
        BrabeVel.getInstance().onCreate();
        // The context must be an Activity, or the unchecked cast throws ClassCastException.
        // BrabeVel's onCreate runs first. Then PlatformSdk gets a new ParameterProvider, whose
        // lookups go through PlatformSDK's native methods.
        PlatformSdk.getInstance().init((Activity) context, new PlatformSDK.ParameterProvider());
    }

    @Override
    public void onPostDestroy(Context context) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onDestroy");
        // BrabeVel is told only of create, start, resume, pause and destroy. Stop, restart and new
        // intents are just logged here.
        BrabeVel.getInstance().onDestroy();
    }

    /**
     * Returns false for every key and ignores both keyCode and event.
     */
    @Override
    public boolean onPostKeyDown(Context context, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Only logs. The intent itself is not handed to either SDK.
     */
    @Override
    public void onPostNewIntent(Context context, Intent intent) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onNewIntent");
    }

    @Override
    public void onPostPause(Context context) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onPause");
        BrabeVel.getInstance().onPause();
    }

    /**
     * Only the request code is logged. The permission names and grant results are dropped.
     */
    @Override
    public void onPostRequestPermissionsResult(Context context,
                                               int requestCode,
                                               String[] permissions,
                                               int[] grantResults) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onRequestPermissionsResult"
                + " requestCode:" + requestCode);
    }

    @Override
    public void onPostRestart(Context context) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onRestart");
    }

    @Override
    public void onPostRestoreInstanceState(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onPostResume(Context context) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onResume");
        // Resume and pause are forwarded to BrabeVel as a pair. Keep them in the same kind of hook if
        // either one moves.
        BrabeVel.getInstance().onResume();
    }

    @Override
    public void onPostSaveInstanceState(Context context, Bundle outState) {

    }

    /**
     * The context argument is unused, because BrabeVel's onStart takes no arguments.
     */
    @Override
    public void onPostStart(Context context) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onStart");
        BrabeVel.getInstance().onStart();
    }

    @Override
    public void onPostStop(Context context) {
        Log.i(TAG, "# >>> [P] ActivityBridge call onStop");
    }

    @Override
    public void onPostWindowFocusChanged(Context context, boolean hasFocus) {

    }

    /**
     * Returns false on every call and reads none of its arguments.
     */
    @Override
    public boolean onPreActivityResult(Context context,
                                       int requestCode,
                                       int resultCode,
                                       Intent data) {
        return false;
    }

    /**
     * Returns false on every call, whatever the activity is doing.
     */
    @Override
    public boolean onPreBackPressed(Context context) {
        return false;
    }

    @Override
    public void onPreConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void onPreCreate(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onPreDestroy(Context context) {

    }

    /**
     * Returns false for every key, like onPostKeyDown.
     */
    @Override
    public boolean onPreKeyDown(Context context, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPreNewIntent(Context context, Intent intent) {

    }

    @Override
    public void onPrePause(Context context) {

    }

    @Override
    public void onPreRequestPermissionsResult(Context context,
                                              int requestCode,
                                              String[] permissions,
                                              int[] grantResults) {

    }

    @Override
    public void onPreRestart(Context context) {

    }

    @Override
    public void onPreRestoreInstanceState(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onPreResume(Context context) {

    }

    /**
     * Returns false on every call and writes nothing into outState.
     */
    @Override
    public boolean onPreSaveInstanceState(Context context, Bundle outState) {
        return false;
    }

    @Override
    public void onPreStart(Context context) {

    }

    @Override
    public void onPreStop(Context context) {

    }

    @Override
    public void onPreWindowFocusChanged(Context context, boolean hasFocus) {

    }

    /**
     * Empty, like preAttachBaseContext below. Neither the activity context nor the base context is
     * used.
     */
    @Override
    public void postAttachBaseContext(Context context, Context base) {

    }

    @Override
    public void preAttachBaseContext(Context context, Context base) {

    }
}
