/*
 * Stand-in for the channel SDK's payment callback (the channel's billing SDK is not rebuilt).
 */
package com.brabevel.yysdk.callback;

public interface PayStatusCallBack {

    void payFailed();

    void paySuccessful();
}
