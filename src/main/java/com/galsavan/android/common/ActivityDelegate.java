package com.galsavan.android.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galsavan.android.common.annotation.KeepIt;

/**
 * Lifecycle hooks implemented in native code. Each callback has a Pre and a Post variant, and
 * every hook receives the Context it is about.
 */
@KeepIt
public class ActivityDelegate {
	/**
	 * The Post hooks take the same arguments as their Pre counterparts. Only the key-down variant
	 * returns a result.
	 */
	protected native void nativeOnPostActivityResult(Context context, int request_code, int result_code, Intent data);

	protected native void nativeOnPostBackPressed(Context context);

	protected native void nativeOnPostConfigurationChanged(Context context, Configuration newConfig);

	protected native void nativeOnPostCreate(Context context, Bundle savedInstanceState);

	protected native void nativeOnPostDestroy(Context context);

	protected native boolean nativeOnPostKeyDown(Context context, int keyCode, KeyEvent event);

	protected native void nativeOnPostNewIntent(Context context, Intent intent);

	protected native void nativeOnPostPause(Context context);

	protected native void nativeOnPostRequestPermissionsResult(Context context, int request_code,
															   String[] permissions, int[] grantResults);

	protected native void nativeOnPostRestart(Context context);

	protected native void nativeOnPostRestoreInstanceState(Context context, Bundle savedInstanceState);

	protected native void nativeOnPostResume(Context context);

	protected native void nativeOnPostSaveInstanceState(Context context, Bundle outState);

	protected native void nativeOnPostStart(Context context);

	protected native void nativeOnPostStop(Context context);

	protected native void nativeOnPostWindowFocusChanged(Context context, boolean hasFocus);

	protected native void nativeOnPreActivityResult(Context context, int request_code, int result_code, Intent data);

	/**
	 * Only back-press, key-down, restore-state and save-state have Pre variants that return a
	 * boolean. The others cannot report back to the caller.
	 */
	protected native boolean nativeOnPreBackPressed(Context context);

	protected native void nativeOnPreConfigurationChanged(Context context, Configuration newConfig);

	protected native void nativeOnPreCreate(Context context, Bundle savedInstanceState);

	protected native void nativeOnPreDestroy(Context context);

	protected native boolean nativeOnPreKeyDown(Context context, int keyCode, KeyEvent event);

	protected native void nativeOnPreNewIntent(Context context, Intent intent);

	protected native void nativeOnPrePause(Context context);

	protected native void nativeOnPreRequestPermissionsResult(Context context, int request_code, String[] permissions, int[] grantResults);

	protected native void nativeOnPreRestart(Context context);

	protected native boolean nativeOnPreRestoreInstanceState(Context context, Bundle savedInstanceState);

	protected native void nativeOnPreResume(Context context);

	protected native boolean nativeOnPreSaveInstanceState(Context context, Bundle outState);

	protected native void nativeOnPreStart(Context context);

	protected native void nativeOnPreStop(Context context);

	protected native void nativeOnPreWindowFocusChanged(Context context, boolean hasFocus);

	/**
	 * These two take both an application-level Context and the Context being attached, unlike the
	 * single-Context hooks above.
	 */
	protected native void nativePostAttachBaseContext(Context app, Context context);

	protected native void nativePreAttachBaseContext(Context app, Context context);
}
