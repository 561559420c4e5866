package com.galsavan.android.common.network;

import android.os.Bundle;

/**
 * Result of one fusion server request, tied to its sequence number.
 */
public interface NetworkListener {

    void onFinish(int sequenceNumber, Object result, Bundle extras);

    void onError(int sequenceNumber, int code, String message, Bundle extras);
}
