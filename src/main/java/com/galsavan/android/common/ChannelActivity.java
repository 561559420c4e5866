/*
 * Activity base class that brackets each overridden lifecycle callback with calls into the
 * ChannelActivityHelper singleton, passing this activity along. A pre hook runs before the
 * superclass call and a post hook after it. For back press, restore and save instance state, a pre
 * hook returning true skips both the superclass call and the post hook. All other callbacks always
 * run the superclass method. For key-down, the helper's results are ignored and only the
 * superclass decides the return value.
 */
package com.galsavan.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.galsavan.android.common.annotation.KeepIt;

@KeepIt
public class ChannelActivity extends Activity {
    /**
     * Fully qualified class name, used as the log tag for the two info messages below.
     */
    private static final String TAG = ChannelActivity.class.getName();

    @Override
    protected void attachBaseContext(Context newBase) {
        // The pre hook sees newBase before the superclass attaches it as this activity's base
        // context.
        ChannelActivityHelper.get().preAttachBaseContext(ChannelActivity.this, newBase);
        super.attachBaseContext(newBase);
        ChannelActivityHelper.get().postAttachBaseContext(ChannelActivity.this, newBase);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelActivityHelper.get().onPreActivityResult(ChannelActivity.this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        ChannelActivityHelper.get().onPostActivityResult(ChannelActivity.this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // True from the pre hook consumes the press. super.onBackPressed and onPostBackPressed are
        // both skipped, so the default back handling does not run.
        if (ChannelActivityHelper.get().onPreBackPressed(ChannelActivity.this)) {
            return;
        }

        super.onBackPressed();
        ChannelActivityHelper.get().onPostBackPressed(ChannelActivity.this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ChannelActivityHelper.get().onPreConfigurationChanged(ChannelActivity.this, newConfig);
        super.onConfigurationChanged(newConfig);
        ChannelActivityHelper.get().onPostConfigurationChanged(ChannelActivity.this, newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When a bridge is set and CREATE_PRE is enabled, onPreCreate is where the helper records
        // this activity in its tracked list. From then on, isInjected can find it for the rest of
        // creation.
        ChannelActivityHelper.get().onPreCreate(ChannelActivity.this, savedInstanceState);
        super.onCreate(savedInstanceState);
        ChannelActivityHelper.get().onPostCreate(ChannelActivity.this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ChannelActivityHelper.get().onPreDestroy(ChannelActivity.this);
        super.onDestroy();
        // When a bridge is set and DESTROY_POST is enabled, onPostDestroy is where the helper
        // removes this activity from its tracked list.
        ChannelActivityHelper.get().onPostDestroy(ChannelActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The boolean from onPreKeyDown is dropped. Unlike the back press, the pre hook cannot
        // consume a key event.
        ChannelActivityHelper.get().onPreKeyDown(ChannelActivity.this, keyCode, event);
        boolean ret = super.onKeyDown(keyCode, event);
        ChannelActivityHelper.get().onPostKeyDown(ChannelActivity.this, keyCode, event);
        // Only the superclass result is returned; the answer from onPostKeyDown is likewise
        // ignored.
        return ret;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ChannelActivityHelper.get().onPreNewIntent(ChannelActivity.this, intent);
        super.onNewIntent(intent);
        ChannelActivityHelper.get().onPostNewIntent(ChannelActivity.this, intent);
    }

    @Override
    protected void onPause() {
        ChannelActivityHelper.get().onPrePause(ChannelActivity.this);
        super.onPause();
        ChannelActivityHelper.get().onPostPause(ChannelActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelActivityHelper.get().onPreRequestPermissionsResult(ChannelActivity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelActivityHelper.get().onPostRequestPermissionsResult(ChannelActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        ChannelActivityHelper.get().onPreRestart(ChannelActivity.this);
        super.onRestart();
        ChannelActivityHelper.get().onPostRestart(ChannelActivity.this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A true result skips both the superclass restore of state from the bundle and the post
        // hook. The log line below then marks that default restoring actually ran.
        if (ChannelActivityHelper.get().onPreRestoreInstanceState(ChannelActivity.this, savedInstanceState)) {
            return;
        }

        Log.i(TAG, "# >>> [F] super.onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        ChannelActivityHelper.get().onPostRestoreInstanceState(ChannelActivity.this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        ChannelActivityHelper.get().onPreResume(ChannelActivity.this);
        super.onResume();
        ChannelActivityHelper.get().onPostResume(ChannelActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A true result means super.onSaveInstanceState never writes its default state into
        // outState, and onPostSaveInstanceState is not called.
        if (ChannelActivityHelper.get().onPreSaveInstanceState(ChannelActivity.this, outState)) {
            return;
        }

        Log.i(TAG, "# >>> [F] super.onSaveInstanceState");
        super.onSaveInstanceState(outState);
        ChannelActivityHelper.get().onPostSaveInstanceState(ChannelActivity.this, outState);
    }

    @Override
    protected void onStart() {
        ChannelActivityHelper.get().onPreStart(ChannelActivity.this);
        super.onStart();
        ChannelActivityHelper.get().onPostStart(ChannelActivity.this);
    }

    @Override
    protected void onStop() {
        ChannelActivityHelper.get().onPreStop(ChannelActivity.this);
        super.onStop();
        ChannelActivityHelper.get().onPostStop(ChannelActivity.this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ChannelActivityHelper.get().onPreWindowFocusChanged(ChannelActivity.this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        ChannelActivityHelper.get().onPostWindowFocusChanged(ChannelActivity.this, hasFocus);
    }
}
