/*
 * Stand-in for the channel's SDK (com.brabevel.yysdk.BrabeVel), its sign-in and billing service,
 * which is not rebuilt. It signs in a local account with a fresh token, answers every payment
 * unpaid, confirms exits, and reports to the channel's statistics (YYSDK / YYStatistics) where the
 * channel's SDK would.
 */
package com.brabevel.yysdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.galsavan.android.fusion.utils.HashAlgorithms;
import com.sydevo.android.utils.ApplicationContextHelper;

import java.util.UUID;

import unnamed.AccountManager;

public class BrabeVel {
    private static final String TAG = "BrabeVel";
    private static final BrabeVel INSTANCE = new BrabeVel();
    private static boolean billingPaid = false;

    private Activity activity;
    private LoginCallBack loginCallBack;

    public static BrabeVel getInstance() {
        return INSTANCE;
    }

    private static Bundle metaData() {
        try {
            ApplicationInfo info = ApplicationContextHelper.applicationContext().getPackageManager()
                    .getApplicationInfo(ApplicationContextHelper.applicationContext().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (Exception e) {
            return new Bundle();
        }
    }

    public void init(Activity activity, String gameId, String appKey, String versionName) {
        this.activity = activity;
        Log.i(TAG, "init game " + gameId + " version " + versionName);
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        YYSDK.getInstance().init(activity, false, String.valueOf(metaData().get("YY_STATISTICS_APP_ID")), appName);
    }

    public void onCreate() {
        Log.i(TAG, "onCreate");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onResume() {
        if (activity != null) {
            YYStatistics.getInstance().onResume(activity);
        }
    }

    public void onPause() {
        if (activity != null) {
            YYStatistics.getInstance().onPause(activity);
        }
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    private void signIn(String account, String token) {
        AccountManager.saveAccount(new AccountDataBean(account));
        YYStatistics.getInstance().registered("local");
        Log.i(TAG, "signed in " + account);
        loginCallBack.login(token);
    }

    /**
     * Signs in a new local account with a fresh token; the callback is kept for switching accounts
     * and for WeChat sign-in.
     */
    public void login(Activity activity, LoginCallBack callBack) {
        this.loginCallBack = callBack;
        String token = UUID.randomUUID().toString().replace("-", "");
        signIn("guest_" + token.substring(0, 8), token);
    }

    /**
     * The player leaves the account: the kept callback hears the switch, then the next account
     * signs in.
     */
    public void switchAccountLogin() {
        if (loginCallBack == null) {
            Log.w(TAG, "switchAccountLogin before login");
            return;
        }
        loginCallBack.switchAccount();
        login(activity, loginCallBack);
    }

    /**
     * Signs in with the code that WeChat's authorization gave; the token is derived from it.
     */
    public void thirdPartyLogin(String code, String state) {
        if (loginCallBack == null || code == null) {
            Log.w(TAG, "thirdPartyLogin without a login or a code");
            return;
        }
        String token = HashAlgorithms.md5("wechat:" + code);
        signIn("wx_" + token.substring(0, 8), token);
    }

    /**
     * Billing is not available here: every payment is answered unpaid (a test may switch it).
     */
    public void pay(String userId, String amount, String productId, String productName, String roleId, String roleName,
                    String serverId, String serverName, int roleLevel, String sessionId, PayStatusCallBack callBack) {
        Log.i(TAG, "pay " + amount + " for " + productName + " (" + productId + ") order " + sessionId
                + " role " + roleName + " on " + serverName);
        YYStatistics.getInstance().pay(productName, productId, "local", billingPaid,
                (int) Math.round(Double.parseDouble(amount)));
        if (billingPaid) {
            callBack.paySuccessful();
        } else {
            callBack.payFailed();
        }
    }

    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int roleLevel, String extra) {
        Log.i(TAG, "role created: " + roleName + " (" + roleId + ") on " + serverName);
        YYStatistics.getInstance().creatingRole(roleName);
    }

    public void levelLog(String roleId, String roleName, String serverId, String serverName, int roleLevel, String extra) {
        Log.i(TAG, "level up: " + roleName + " (" + roleId + ") level " + roleLevel);
        YYStatistics.getInstance().levelLog(roleLevel);
    }

    public void exit(ExitCallBack callBack) {
        callBack.exit();
    }

    public String getWXId() {
        Object id = metaData().get("WX_APP_ID");
        return id == null ? "" : String.valueOf(id);
    }
}
