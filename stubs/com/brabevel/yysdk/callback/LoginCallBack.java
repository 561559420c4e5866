/*
 * Stand-in for the channel SDK's login callback (the channel's sign-in SDK is not rebuilt).
 */
package com.brabevel.yysdk.callback;

public interface LoginCallBack {

    /**
     * An account signed in; the token is the channel's login token.
     */
    void login(String token);

    /**
     * The player asked to switch accounts; the next account's login follows.
     */
    void switchAccount();
}
