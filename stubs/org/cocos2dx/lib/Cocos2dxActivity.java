/*
 * Stand-in for the Cocos2d-x engine's activity. The engine (its GL view and JavaScript runtime) is
 * not rebuilt: this activity shows nothing of its own, and its GL thread is the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
