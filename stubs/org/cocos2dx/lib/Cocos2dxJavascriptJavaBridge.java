/*
 * Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge. There is no JavaScript runtime
 * here: each script that would run in the game is printed and logged, so the game's messages can
 * be seen.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String script) {
        Log.i(TAG, script);
        System.out.println("[game] " + script);
        return 1;
    }
}
