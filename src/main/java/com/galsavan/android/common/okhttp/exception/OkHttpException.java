/*
 * Carries an HTTP status, an error code and a message to a listener when a request fails.
 */
package com.galsavan.android.common.okhttp.exception;

import com.galsavan.android.common.annotation.KeepIt;

public class OkHttpException extends Exception {

    private int responseCode;

    private int code;

    private String message;


    @KeepIt
    public OkHttpException(int responseCode, int code, String message) {
        this.responseCode = responseCode;
        this.code = code;
        this.message = message;
    }

    @KeepIt
    public int getOkHttpCode() {
        return code;
    }

    @KeepIt
    public int getOkHttpResponseCode() {
        return responseCode;
    }

    @KeepIt
    public String getOkHttpMessage() {
        // For example, (503, -2, "Server internal error") gives "Response: 503 Code: -2 Msg:
        // Server internal error".
        return "Response: " + responseCode + " Code: " + code + " Msg: " + message;
    }
}
