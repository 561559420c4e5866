/*
 * Receives a request's outcome together with its callback, from which ApiClient reads the sequence
 * number and extras.
 */
package com.galsavan.android.common.okhttp.listener;

import com.galsavan.android.common.okhttp.exception.OkHttpException;
import com.galsavan.android.common.okhttp.response.CommonCallback;

public interface DisposeDataListener {

    void onSuccess(CommonCallback<?> callback, Object responseObj);

    void onFailure(CommonCallback<?> callback, OkHttpException exception);
}
