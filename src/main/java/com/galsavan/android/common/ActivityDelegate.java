/*
 * Forwards activity lifecycle events to a connector object loaded by reflection from a fixed class
 * name. Each event is split into a Pre and a Post hook. Every hook first calls connector() to get
 * the shared static instance, then passes its arguments through unchanged. When the class cannot
 * be loaded, each hook does nothing and the boolean hooks report false. No state is kept beyond
 * that one static connector reference.
 */
package com.galsavan.android.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.common.connector.IActivityBridgeConnector;

/**
 * Lifecycle hooks handed to the platform's ActivityBridgeConnector. Each callback has a Pre and a
 * Post variant, and every hook receives the Context it is about.
 */
@KeepIt
public class ActivityDelegate {
	/**
	 * Loaded with Class.forName and built through its declared no-argument constructor, which must
	 * be accessible. The object is then cast to IActivityBridgeConnector, and a failing cast is
	 * caught together with the other reflection errors.
	 */
	private static final String CONNECTOR_CLASS = "com.galsavan.android.universal.connector.ActivityBridgeConnector";
	/**
	 * Shared by every ActivityDelegate instance and guarded by the synchronized connector(). It
	 * stays null until a load succeeds.
	 */
	private static IActivityBridgeConnector connector = null;

	/**
	 * Created once by class name; null when the platform's connector is not in the build.
	 */
	private static synchronized IActivityBridgeConnector connector() {
		// Null also stands for a failed load, so the failure is not cached. While the class is
		// missing, every later hook call retries the reflection and logs the error again.
		if (connector == null) {
			try {
				// Any exception here, including a ClassCastException when the class does not
				// implement the interface, is caught and leaves the field null.
				connector = (IActivityBridgeConnector) Class.forName(CONNECTOR_CLASS).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				Log.e("ActivityDelegate", "# >>> [F] no connector: " + CONNECTOR_CLASS);
			}
		}
		return connector;
	}

	protected void nativeOnPostActivityResult(Context context, int request_code, int result_code, Intent data) {
		// connector() is called twice per hook. If the first call returns a non-null value, the
		// second returns the same cached object, because the field is never reset once set.
		if (connector() != null) connector().onPostActivityResult(context, request_code, result_code, data);
	}

	protected void nativeOnPostBackPressed(Context context) {
		if (connector() != null) connector().onPostBackPressed(context);
	}

	protected void nativeOnPostConfigurationChanged(Context context, Configuration newConfig) {
		if (connector() != null) connector().onPostConfigurationChanged(context, newConfig);
	}

	protected void nativeOnPostCreate(Context context, Bundle savedInstanceState) {
		if (connector() != null) connector().onPostCreate(context, savedInstanceState);
	}

	protected void nativeOnPostDestroy(Context context) {
		if (connector() != null) connector().onPostDestroy(context);
	}

	protected boolean nativeOnPostKeyDown(Context context, int keyCode, KeyEvent event) {
		// Returns false when there is no connector. Otherwise the connector's answer becomes the
		// key-down result.
		return connector() != null && connector().onPostKeyDown(context, keyCode, event);
	}

	protected void nativeOnPostNewIntent(Context context, Intent intent) {
		if (connector() != null) connector().onPostNewIntent(context, intent);
	}

	protected void nativeOnPostPause(Context context) {
		if (connector() != null) connector().onPostPause(context);
	}

	protected void nativeOnPostRequestPermissionsResult(Context context, int request_code,
															   String[] permissions, int[] grantResults) {
		if (connector() != null) connector().onPostRequestPermissionsResult(context, request_code, permissions, grantResults);
	}

	protected void nativeOnPostRestart(Context context) {
		if (connector() != null) connector().onPostRestart(context);
	}

	protected void nativeOnPostRestoreInstanceState(Context context, Bundle savedInstanceState) {
		if (connector() != null) connector().onPostRestoreInstanceState(context, savedInstanceState);
	}

	protected void nativeOnPostResume(Context context) {
		if (connector() != null) connector().onPostResume(context);
	}

	protected void nativeOnPostSaveInstanceState(Context context, Bundle outState) {
		if (connector() != null) connector().onPostSaveInstanceState(context, outState);
	}

	protected void nativeOnPostStart(Context context) {
		if (connector() != null) connector().onPostStart(context);
	}

	protected void nativeOnPostStop(Context context) {
		if (connector() != null) connector().onPostStop(context);
	}

	protected void nativeOnPostWindowFocusChanged(Context context, boolean hasFocus) {
		if (connector() != null) connector().onPostWindowFocusChanged(context, hasFocus);
	}

	protected void nativeOnPreActivityResult(Context context, int request_code, int result_code, Intent data) {
		if (connector() != null) connector().onPreActivityResult(context, request_code, result_code, data);
	}

	protected boolean nativeOnPreBackPressed(Context context) {
		// Returns true only when a connector exists and its onPreBackPressed returns true.
		return connector() != null && connector().onPreBackPressed(context);
	}

	protected void nativeOnPreConfigurationChanged(Context context, Configuration newConfig) {
		if (connector() != null) connector().onPreConfigurationChanged(context, newConfig);
	}

	protected void nativeOnPreCreate(Context context, Bundle savedInstanceState) {
		if (connector() != null) connector().onPreCreate(context, savedInstanceState);
	}

	protected void nativeOnPreDestroy(Context context) {
		if (connector() != null) connector().onPreDestroy(context);
	}

	protected boolean nativeOnPreKeyDown(Context context, int keyCode, KeyEvent event) {
		return connector() != null && connector().onPreKeyDown(context, keyCode, event);
	}

	protected void nativeOnPreNewIntent(Context context, Intent intent) {
		if (connector() != null) connector().onPreNewIntent(context, intent);
	}

	protected void nativeOnPrePause(Context context) {
		if (connector() != null) connector().onPrePause(context);
	}

	protected void nativeOnPreRequestPermissionsResult(Context context, int request_code, String[] permissions, int[] grantResults) {
		if (connector() != null) connector().onPreRequestPermissionsResult(context, request_code, permissions, grantResults);
	}

	protected void nativeOnPreRestart(Context context) {
		if (connector() != null) connector().onPreRestart(context);
	}

	protected boolean nativeOnPreRestoreInstanceState(Context context, Bundle savedInstanceState) {
		// The connector is still notified, but any value it returns is discarded. This method
		// returns false in every case, unlike nativeOnPreSaveInstanceState, which passes the
		// connector's answer through.
		if (connector() != null) connector().onPreRestoreInstanceState(context, savedInstanceState);
		return false;
	}

	protected void nativeOnPreResume(Context context) {
		if (connector() != null) connector().onPreResume(context);
	}

	protected boolean nativeOnPreSaveInstanceState(Context context, Bundle outState) {
		// Returns true only when a connector exists and its onPreSaveInstanceState returns true.
		// With no connector it returns false.
		return connector() != null && connector().onPreSaveInstanceState(context, outState);
	}

	protected void nativeOnPreStart(Context context) {
		if (connector() != null) connector().onPreStart(context);
	}

	protected void nativeOnPreStop(Context context) {
		if (connector() != null) connector().onPreStop(context);
	}

	protected void nativeOnPreWindowFocusChanged(Context context, boolean hasFocus) {
		if (connector() != null) connector().onPreWindowFocusChanged(context, hasFocus);
	}

	protected void nativePostAttachBaseContext(Context app, Context context) {
		// Both contexts, the app argument and the context being attached, reach the connector
		// unchanged. nativePreAttachBaseContext below follows the same pattern.
		if (connector() != null) connector().postAttachBaseContext(app, context);
	}

	protected void nativePreAttachBaseContext(Context app, Context context) {
		if (connector() != null) connector().preAttachBaseContext(app, context);
	}
}
