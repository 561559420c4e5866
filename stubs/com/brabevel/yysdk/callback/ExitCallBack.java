/*
 * Stand-in for the channel SDK's exit callback (the channel's SDK is not rebuilt).
 */
package com.brabevel.yysdk.callback;

public interface ExitCallBack {

    /**
     * The player confirmed leaving the game.
     */
    void exit();
}
