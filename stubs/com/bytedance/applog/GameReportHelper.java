/*
 * Stand-in for the ByteDance statistics SDK's game events (com.bytedance.applog, a statistics
 * service that is not rebuilt): each event is logged under the tag AppLog instead of being sent.
 */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(AppLog.TAG, "register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(AppLog.TAG, "purchase " + contentName + " (" + contentId + ") x" + contentNumber + " " + currencyAmount
                + currency + " via " + paymentChannel + " " + isSuccess);
    }
}
