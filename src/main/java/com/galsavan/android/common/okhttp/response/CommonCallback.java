/*
 * Turns an OkHttp result into a success or failure notification for a DisposeDataListener,
 * delivered on the main thread. onResponse reads the status code and the whole body on OkHttp's
 * thread, then posts deliverResponse to a main-looper Handler, and onFailure posts a network error
 * the same way. deliverResponse rejects empty bodies and lets subclasses take the raw text through
 * handleRawResponse. Otherwise it runs transform, checks that the result is JSON and passes it to
 * parseJson, whose base version does nothing. In the shown code, listener.onSuccess is reached
 * only through notifyDataChanged. Cancelled calls are only logged.
 */
package com.galsavan.android.common.okhttp.response;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galsavan.android.common.JsonChecker;
import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.common.okhttp.exception.OkHttpException;
import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.common.okhttp.listener.DisposeDataListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CommonCallback<T> implements Callback {

    protected final String ERROR_CODE_KEY = "ecode";
    protected final int SUCCESS_CODE = 0;
    protected final String MESSAGE_KEY = "emsg";
    protected final String INTERNAL_ERROR_MSG = "Server internal error";
    protected final String EMPTY_RESPONSE_MSG = "Empty server returned";
    protected final String JSON_ERROR_MSG = "Json format error";
    protected final String OTHER_ERROR_MSG = "Other exception";

    protected final int NETWORK_ERROR_CODE = -1;
    protected final int JSON_ERROR_CODE = -2;
    protected final int OTHER_ERROR_CODE = -3;
    private static final String TAG = "CommonCallback";
    private Handler handler;
    private DisposeDataListener listener;

    /**
     * Set once by the constructor and only read back through getSequenceNumber. The listener
     * receives this callback object, so it can use the number to tell requests apart.
     */
    protected int sequenceNumber;

    private Bundle extra;

    @KeepIt
    public CommonCallback(int sequenceNumber, Bundle extra, DisposeDataHandle handle) {
        this.sequenceNumber = sequenceNumber;
        this.extra = extra;
        this.listener = handle.mListener;
        // Bound to the main looper whatever thread builds the callback, so listener notifications
        // run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @KeepIt
    public Bundle getExtra() {
        return extra;
    }

    /**
     * Returning true means the subclass consumed the body itself, and deliverResponse then skips
     * transform, the JSON check and parseJson.
     */
    @KeepIt
    protected boolean handleRawResponse(int responseCode, String responseBody) {
        return false;
    }

    @KeepIt
    protected void parseJson(int responseCode, String responseBody) throws Exception {

    }

    @KeepIt
    protected String transform(String responseBody) {
        return responseBody;
    }

    @KeepIt
    protected void notifyDataChanged(T data) {
        if (listener != null) {
            listener.onSuccess(this, data);
        }
    }

    @KeepIt
    protected void notifyErrorHappened(int responseCode, int code, String msg) {
        if (listener != null) {
            listener.onFailure(this, new OkHttpException(responseCode, code, msg));
        }
    }

    private void deliverResponse(int responseCode, String responseBody) {
        // Null, empty or whitespace-only bodies fail with JSON_ERROR_CODE. A 503 with no body
        // reports "Server internal error", while a 404 or a 200 with no body reports "Empty server
        // returned".
        if (responseBody == null || responseBody.trim().equals("")) {
            if (responseCode >= 500 && responseCode < 600) {
                listener.onFailure(this, new OkHttpException(responseCode, JSON_ERROR_CODE, INTERNAL_ERROR_MSG));
            } else {
                listener.onFailure(this, new OkHttpException(responseCode, JSON_ERROR_CODE, EMPTY_RESPONSE_MSG));
            }
        } else {
            try {
                if (!handleRawResponse(responseCode, responseBody)) {
                    String json = transform(responseBody);
                    if (!JsonChecker.isJsonString(json)) {
                        listener.onFailure(this, new OkHttpException(responseCode, JSON_ERROR_CODE, JSON_ERROR_MSG));
                    } else {
                        parseJson(responseCode, json);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Covers exceptions thrown by handleRawResponse, transform or parseJson, so a
                // subclass parse error arrives as code -3 instead of escaping the main-thread
                // Runnable.
                listener.onFailure(this, new OkHttpException(responseCode, OTHER_ERROR_CODE, OTHER_ERROR_MSG));
            }
        }
    }

    @KeepIt
    public int getSequenceNumber() {
        return sequenceNumber;
    }

    @Override
    public void onFailure(Call call, final IOException exception) {
        if (call.isCanceled()) {
            Log.w(TAG, "# >>> onFailure: " + exception.getMessage());
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Response code 0 marks that no HTTP response arrived, and the IOException's
                    // message becomes the error text.
                    notifyErrorHappened(0, NETWORK_ERROR_CODE, exception.getMessage());
                }
            });
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (call.isCanceled()) {
            Log.w(TAG, "# >>> onResponse Canceled");
        } else {
            final int responseCode = response.code();
            final ResponseBody responseBody = response.body();
            // string() reads the whole body here on the OkHttp thread, so the main thread only
            // gets finished text. An IOException while reading propagates out of onResponse.
            final String responseBodyText = responseBody == null ? null : responseBody.string();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliverResponse(responseCode, responseBodyText);
                }
            });
        }
    }

}
