/*
 * Adapts the MWStatistics interface to AppLog and GameReportHelper reporting. init must run with
 * isOpen true before anything is reported: it sets isInit, which the registration, purchase,
 * resume and pause methods check, so until then they only log and return. Role creation and level
 * logging do nothing, and isSupportMethod answers false for every name.
 */
package com.brabevel.other.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.brabevel.sdk.base.MWStatistics;

public class JRTTSDK implements MWStatistics {

    private final String TAG = "BRABEVEL_SDK";
    private boolean isInit = false;

    @Override
    public void init(Context context, boolean isOpen, String... values) {
        Log.d(TAG, "jr_init");

        // When isOpen is false, isInit stays false, so every later reporting call becomes a logged
        // no-op.
        if(!isOpen)return;
        isInit = true;

        // values needs at least two entries: values[0] goes to InitConfig and values[1] becomes
        // the app name. Fewer entries throw ArrayIndexOutOfBoundsException here.
        InitConfig config = new InitConfig(values[0], "头条");
        config.setUriConfig(0);
        config.setEnablePlay(true);
        config.setAutoStart(true);
        config.setAppName(values[1]);
        // 初始化
        AppLog.init(context, config);
    }

    @Override
    public void registered(String type) {
        Log.d(TAG, "jr_registered");
        if(!isInit)return;
        GameReportHelper.onEventRegister(type, true);
    }

    @Override
    public void pay(String goodsName, String goodsId, String payChannel, boolean isSuccess, int amount) {
        Log.d(TAG, "jr_pay");
        if(!isInit)return;
        // The category is always "goods" and the quantity always 1; amount is passed through
        // unchanged.
        GameReportHelper.onEventPurchase(
                "goods",
                goodsName,
                goodsId,
                1,
                payChannel,
                "¥",//currencyType
                isSuccess,
                amount
        );
    }

    @Override
    public void creatingRole(String roleName) {

    }

    @Override
    public void levelLog(int level) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "jr_onResume");
        if(!isInit)return;
        AppLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "jr_onPause");
        if(!isInit)return;
        AppLog.onPause(activity);
    }
}
