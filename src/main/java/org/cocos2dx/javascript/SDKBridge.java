/*
 * Connects a Cocos2d-x JavaScript game to native Android login, payment, role reporting, rewarded
 * ads and device queries. Each public entry point can be called from any thread and posts a
 * Runnable to a main-looper Handler. The matching *InMainThread method then reads the current
 * Activity from a weak reference and returns silently if there is none. Results and ad events go
 * back to the game through sendJsonToCocos2dx, which wraps an action name and a JSON text payload
 * into a cc.director.emit call and evaluates it on the GL thread. Nothing runs until setActivity
 * has been called.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.galsavan.android.common.Numeric;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.dalretra.adunify.AdUnifyManager;
import com.dalretra.adunify.reward.IRewardAdListener;
import com.dalretra.adunify.reward.IRewardAdStatusListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKBridge {

    private static final String TAG = "SDKBridge";

    /**
     * Starts as an empty reference, so getActivity returns null instead of throwing when a call
     * arrives before setActivity.
     */
    private WeakReference<Activity> mActivityWeakRef = new WeakReference<>(null);

    /**
     * Bound to the main looper in the constructor. Tasks posted through it run one at a time, in
     * the order they were posted.
     */
    private Handler mHandler;

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the single SDKBridge,
     * only on the first getInstance call.
     */
    private static class SDKBridgeHolder {
        private static final SDKBridge instance = new SDKBridge();
    }

    public static SDKBridge getInstance() {
        return SDKBridgeHolder.instance;
    }

    private SDKBridge() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Kept weak so the bridge does not hold a finished Activity in memory. Posted tasks read the
     * reference when they run, not when they are posted, so calling this again also redirects
     * tasks that are already queued.
     */
    public void setActivity(Activity activity) {
        this.mActivityWeakRef = new WeakReference<>(activity);
    }

    private Activity getActivity() {
        return mActivityWeakRef.get();
    }

    /**
     * Returns at once. The SDK listener is set and init runs later on the main thread, after any
     * tasks posted earlier.
     */
    public void init() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initInMainThread();
            }
        });
    }

    public void login() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loginInMainThread();
            }
        });
    }

    public void logout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                logoutInMainThread();
            }
        });
    }

    /**
     * Only posts the task. What actually runs is decided in switchLoginInMainThread.
     */
    public void switchLogin() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switchLoginInMainThread();
            }
        });
    }

    /**
     * param must be a JSON object text with the keys read in submitExtraDataInMainThread. It is
     * parsed on the main thread, so a malformed string only prints a stack trace there.
     */
    public void submitExtraData(final String param) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                submitExtraDataInMainThread(param);
            }
        });
    }

    /**
     * param is a JSON object text. If parsing fails, or any other exception is thrown while
     * building the order, the payment is dropped after a stack trace is printed.
     */
    public void pay(final String param) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                payInMainThread(param);
            }
        });
    }

    public void afReport(final String param) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                afReportInMainThread(param);
            }
        });
    }

    public void openUserCenter(final String id) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                openUserCenterInMainThread(id);
            }
        });
    }

    public void openCustomerService(final String id) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                openCustomerServiceInMainThread(id);
            }
        });
    }

    /**
     * Returns nothing directly. The id reaches the game later as a JD_DEVICE_ID event, either from
     * the main thread or from a worker thread.
     */
    public void getDeviceId() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getDeviceIdInMainThread();
            }
        });
    }

    public void getIMSI() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getIMSIInMainThread();
            }
        });
    }

    public void getOperator() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getOperatorInMainThread();
            }
        });
    }

    public void getNetworkType() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getNetworkTypeInMainThread();
            }
        });
    }

    public void loadRewardedAd(final String adId) {
        // TextUtils.isEmpty is true for both null and "". The check runs on the caller's thread,
        // so an empty id is rejected before anything is posted and produces no event.
        if (TextUtils.isEmpty(adId)) {
            Log.e(TAG, "# >>> [B] Load rewardAdId is empty");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A missing Activity here means no load is started and no loaded or failed event
                // is ever sent.
                final Activity activity = getActivity();
                if (null == activity) {
                    return;
                }
                // Each load has its own listener that captures adId. Every event it sends
                // therefore carries the id it was requested with, even when several ads load at
                // the same time.
                AdUnifyManager.getInstance().loadRewardAd(activity, adId, new IRewardAdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i(TAG, "# >>> [B] onAdLoaded: " + adId);
                        JSONObject result = new JSONObject();
                        // If building the JSON fails, param stays "" and the event is still sent,
                        // with an empty data string.
                        String param = "";
                        try {
                            result.put("id", adId);
                            param = result.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendJsonToCocos2dx("JD_ON_REWARDED_AD_LOADED", param);
                    }

                    @Override
                    public void onAdFailed(int error, String message) {
                        // The SDK's error code and message are forwarded as the "error" and
                        // "reason" fields. The game can tell load failures from show failures only
                        // by the action name.
                        Log.i(TAG, "# >>> [B] onAdFailed: " + adId + " reason: " + message + " ("+ error+ ")");
                        JSONObject result = new JSONObject();
                        String param = "";
                        try {
                            result.put("id", adId);
                            result.put("error", error);
                            result.put("reason", message);
                            param = result.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendJsonToCocos2dx("JD_ON_REWARDED_AD_FAILED_TO_LOAD", param);
                    }
                });
            }
        });
    }

    public void showRewardedVideo(final String adId) {
        if (TextUtils.isEmpty(adId)) {
            Log.w(TAG, "# >>> [B] Show rewardAdId is empty");
            return;
        }
        // The Activity is looked up when the task runs. If it is gone, the ad is not shown and no
        // events are sent.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (null == activity) {
                    return;
                }
                // SDK callbacks map one to one onto game actions: show becomes OPENED, clicked
                // becomes PLAY_CLICKED, completed becomes PLAY_END, reward becomes
                // USER_EARNED_REWARD, closed becomes CLOSED, and error becomes FAILED_TO_SHOW.
                AdUnifyManager.getInstance().showRewardAd(activity, adId, new IRewardAdStatusListener() {
                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "# >>> [B] onAdShow");
                        JSONObject result = new JSONObject();
                        String param = "";
                        try {
                            result.put("id", adId);
                            param = result.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendJsonToCocos2dx("JD_ON_REWARDED_AD_OPENED", param);
                    }

                    @Override
                    public void onAdClicked() {
                        Log.i(TAG, "# >>> [B] onAdClicked");
                        JSONObject result = new JSONObject();
                        String param = "";
                        try {
                            result.put("id", adId);
                            param = result.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendJsonToCocos2dx("JD_ON_REWARDED_VIDEO_AD_PLAY_CLICKED", param);
                    }

                    @Override
                    public void onAdCompleted() {
                        Log.i(TAG, "# >>> [B] onAdCompleted");
                        JSONObject result = new JSONObject();
                        String param = "";
                        try {
                            result.put("id", adId);
                            param = result.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendJsonToCocos2dx("JD_ON_REWARDED_VIDEO_AD_PLAY_END", param);
                    }

                    @Override
                    public void onAdReward() {
                        // The reward signal comes as its own event, separate from completion and
                        // close. The game has to listen for JD_ON_USER_EARNED_REWARD rather than
                        // infer the reward from the other events.
                        Log.i(TAG, "# >>> [B] onAdReward");
                        JSONObject result = new JSONObject();
                        String param = "";
                        try {
                            result.put("id", adId);
                            param = result.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendJsonToCocos2dx("JD_ON_USER_EARNED_REWARD", param);
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i(TAG, "# >>> [B] onAdClosed");
                        JSONObject result = new JSONObject();
                        String param = "";
                        try {
                            result.put("id", adId);
                            param = result.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendJsonToCocos2dx("JD_ON_REWARDED_AD_CLOSED", param);
                    }

                    @Override
                    public void onAdError(int code, String message) {
                        // Uses the same error/reason payload shape as onAdFailed, under a
                        // different action name.
                        Log.i(TAG, "# >>> [B] onAdError: " + message + "(" + code + ")");
                        JSONObject result = new JSONObject();
                        String param = "";
                        try {
                            result.put("id", adId);
                            result.put("error", code);
                            result.put("reason", message);
                            param = result.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendJsonToCocos2dx("JD_ON_REWARDED_AD_FAILED_TO_SHOW", param);
                    }
                });
            }
        });
    }


    /**
     * Posts the task. The SDK's exit handling runs later on the main thread.
     */
    public void exit() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                exitInMainThread();
            }
        });
    }

    /*********************************************************************/
    /** 以下方法运行在主线程线程中 **/
    /*********************************************************************/
    private void adsInitInMainThread() {

    }

    /* 初始化 */
    private void initInMainThread() {
        // Runs on the main thread, posted from init.
        Log.i(TAG, "# >>> [B] JD_Init");
        final Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // The listener is registered before init so that the SDK has a listener in place for any
        // events it raises during initialization.
        FusionSDK.getInstance().setSDKListener(new FusionSDKListener(activity));
        FusionSDK.getInstance().init(activity);
        // Every argument except the event name is null. Android's JSONObject.put drops a key whose
        // value is null, so the payload is just {"eventName":"loading_start"}. Because this call
        // is already on the main thread, the report task runs only after this init task has
        // finished.
        JD_AFReport("loading_start", null, null, null, null, null);
    }

    /* 登录 */
    private void loginInMainThread() {
        Log.i(TAG, "# >>> [B] JD_Login");
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        FusionSDK.getInstance().login(activity);
    }

    /* 注销 */
    private void logoutInMainThread() {
        Log.i(TAG, "# >>> [B] JD_Logout");
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        FusionSDK.getInstance().logout(activity);
    }

    /* 切换账号 */
    private void switchLoginInMainThread() {
        Log.i(TAG, "# >>> [B] JD_SwitchLogin");
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // Issues the same FusionSDK logout call as logoutInMainThread.
        FusionSDK.getInstance().logout(activity);
    }

    /* 提交角色信息 */
    private void submitExtraDataInMainThread(String param) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        try {
            // Throws JSONException on malformed text, which is caught below, so nothing is
            // submitted.
            JSONObject jsonObject = new JSONObject(param);
            // optString returns "" for a missing key, so absent fields reach the SDK as empty
            // strings, not nulls.
            String dataType = jsonObject.optString("dataType");
            String roleID = jsonObject.optString("roleID");
            String roleName = jsonObject.optString("roleName");
            String roleLevel = jsonObject.optString("roleLevel");
            String roleCreateTime = jsonObject.optString("roleCreateTime");
            String roleLevelUpTime = jsonObject.optString("roleLevelUpTime");
            String serverID = jsonObject.optString("serverID");
            String serverName = jsonObject.optString("serverName");
            String moneyNum = jsonObject.optString("moneyNum");
            // The role-data keys are "vipLv" and "unionName". The pay payload instead uses "vip"
            // and "union", so the game must send different key names to the two calls.
            String vip = jsonObject.optString("vipLv");
            String union = jsonObject.optString("unionName");

            ExtraParameters extraParameters = new ExtraParameters();
            // dataType and the two times come in as strings and are converted through
            // Numeric.convertToNumber, with 0 or 0L given as the second argument. The type of that
            // argument picks an int or a long conversion.
            extraParameters.setDataType(Numeric.convertToNumber(dataType, 0));
            extraParameters.setServerId(serverID);
            extraParameters.setServerName(serverName);
            extraParameters.setRoleId(roleID);
            extraParameters.setRoleName(roleName);
            extraParameters.setRoleLevel(roleLevel);
            extraParameters.setRoleVip(vip);
            extraParameters.setRoleSociaty(union);
            extraParameters.setRoleCreateTime(Numeric.convertToNumber(roleCreateTime, 0L));
            extraParameters.setRoleLevelUpTime(Numeric.convertToNumber(roleLevelUpTime, 0L));

            FusionSDK.getInstance().submitExtraData(activity, extraParameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /* 支付 */
    private void payInMainThread(String param) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        try {
            // A missing key again yields "" through optString. Any exception from here to the pay
            // call lands in the catch Exception below.
            JSONObject jsonObject = new JSONObject(param);
            String productId = jsonObject.optString("productId");
            String productName = jsonObject.optString("productName");
            String productDesc = jsonObject.optString("productDesc");
            String price = jsonObject.optString("price");
            String ratio = jsonObject.optString("ratio");
            String buyNum = jsonObject.optString("buyNum");
            String serverID = jsonObject.optString("serverID");
            String serverName = jsonObject.optString("serverName");
            String roleID = jsonObject.optString("roleID");
            String roleName = jsonObject.optString("roleName");
            String roleLevel = jsonObject.optString("roleLevel");
            String payNotifyUrl = jsonObject.optString("payNotifyUrl");
            String vip = jsonObject.optString("vip");
            String extension = jsonObject.optString("extension");
            String union = jsonObject.optString("union");
            // The pattern is 17 digits long: year 4, then month, day, hour, minute and second at 2
            // each, then milliseconds 3. Locale.US keeps the digits ASCII whatever the device
            // locale is.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);

            PaymentParameters paymentParameters = new PaymentParameters();
            // The order id is built here from the current time. It is not taken from the game's
            // payload.
            paymentParameters.setCpOrderId(format.format(new Date()));
            paymentParameters.setProductId(productId);
            paymentParameters.setProductName(productName);

            // An empty or missing productDesc falls back to productName, so the description is
            // never set from an empty string unless productName is empty too.
            if (!TextUtils.isEmpty(productDesc)) {
                paymentParameters.setProductDesc(productDesc);
            } else {
                paymentParameters.setProductDesc(productName);
            }

            // price is a string in the payload and is converted here, with 0 passed as the second
            // argument.
            paymentParameters.setPrice(Numeric.convertToNumber(price, 0));
            paymentParameters.setServerId(serverID);
            paymentParameters.setServerName(serverName);
            paymentParameters.setRoleId(roleID);
            paymentParameters.setRoleName(roleName);
            paymentParameters.setRoleVip(vip);
            paymentParameters.setRoleLevel(roleLevel);
            paymentParameters.setExtension(extension);
            // The notify URL is set only when one is supplied. Otherwise the PaymentParameters
            // value is left as it was.
            if (!TextUtils.isEmpty(payNotifyUrl)) {
                paymentParameters.setNotifyUrl(payNotifyUrl);
            }
            paymentParameters.setFixedPayments(true);//固定支付渠道

            FusionSDK.getInstance().pay(activity, paymentParameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 数据上报 */
    private void afReportInMainThread(String param) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
    }

    /* 进入账号管理页面 */
    private void openUserCenterInMainThread(String id) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
    }

    /* 在线客服 */
    private void openCustomerServiceInMainThread(String param) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
    }

    /* 退出游戏 */
    private void exitInMainThread() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // FusionSDK receives the Activity and handles the exit itself. This method sends nothing
        // back to the game.
        FusionSDK.getInstance().exit(activity);
    }

    /** 获取设备 ID，为空时获取 oaid */
    private void getDeviceIdInMainThread() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // A non-empty id is sent at once, from the main thread.
        String deviceID = AndroidUtil.getDeviceID(activity);
        if(!TextUtils.isEmpty(deviceID)) {
            JSONObject result = new JSONObject();
            try {
                result.put("device_id",deviceID);
                sendJsonToCocos2dx("JD_DEVICE_ID", result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // The OAID is fetched on a new worker thread, off the main thread. sendJsonToCocos2dx
            // is then called from that worker and hops to the GL thread itself.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String oaid = AndroidUtil.getOAID(activity);
                    JSONObject result = new JSONObject();
                    try {
                        // If oaid is null, put removes the key and the game receives an empty
                        // object in data. The event is sent in every case on this path.
                        result.put("device_id",oaid);
                        sendJsonToCocos2dx("JD_DEVICE_ID", result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /** 获取 imsi */
    private void getIMSIInMainThread() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // A null imsi is dropped by put, so the game then gets {} as data rather than a null
        // field.
        String imsi = AndroidUtil.getIMSI(activity);
        JSONObject result = new JSONObject();
        try {
            result.put("imsi",imsi);
            sendJsonToCocos2dx("JD_IMSI", result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 获取 Operator */
    private void getOperatorInMainThread() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }

        // Uses the same pattern: a null value is omitted from the JSON and the JD_OPERATOR event
        // is sent anyway.
        String operator = AndroidUtil.getOperator(activity);
        JSONObject result = new JSONObject();
        try {
            result.put("operator",operator);
            sendJsonToCocos2dx("JD_OPERATOR", result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 获取 networkType */
    private void getNetworkTypeInMainThread() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // The network type is read synchronously on the main thread and sent as JD_NETWORK_TYPE.
        String networkType = AndroidUtil.getNetworkType(activity);
        JSONObject result = new JSONObject();
        try {
            result.put("network_type",networkType);
            sendJsonToCocos2dx("JD_NETWORK_TYPE", result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*********************************************************************/
    /** 常用数据上传 **/
    /*********************************************************************/

    void JD_AFReport(String eventName, String roleID, String roleName, String serverID, String serverName, String vip){
        // Builds the report JSON and hands it to afReport as text. That queues a main-thread task,
        // so the report runs later even when this is called from the main thread.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventName", eventName);
            jsonObject.put("roleID", roleID);
            jsonObject.put("roleName", roleName);
            jsonObject.put("serverID", serverID);
            jsonObject.put("serverName", serverName);
            jsonObject.put("vip", vip);
            afReport(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*********************************************************************/
    /** 响应SDK事件 **/
    /*********************************************************************/
    private boolean isJsonString(String param) {
        // Returns true only when the text parses as a JSON object. It prints the stack trace for
        // anything that does not.
        try {
            new JSONObject(param);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // send Message to cocos
    void sendJsonToCocos2dx(final String action, final String param) {
        final Activity activity = getActivity();
        // Also covers a null Activity, since instanceof is false for null. When it fails the event
        // is dropped without a log entry.
        if (!(activity instanceof AppActivity)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // param is stored as a string value, not as a nested object. For example, action
            // JD_IMSI with {"imsi":"x"} becomes {"action":"JD_IMSI","data":"{\"imsi\":\"x\"}"},
            // and the game must parse data a second time.
            jsonObject.put("action", action);
            jsonObject.put("data", param);
            final String script = jsonObject.toString();
            isJsonString(script);
            // The escaped JSON is placed inside a double-quoted JavaScript string literal. The
            // game receives it as a single string argument of the RECEIVE_SDK_JSON event.
            String jsScript = "cc.director.emit(\"RECEIVE_SDK_JSON\", \"%s\")";
            // The order of these two replacements matters. First every \ already in the JSON
            // becomes \\, and then every " becomes \". Done the other way round, the first pass
            // would match the backslashes the second pass had just added. Worked example:
            // {"data":"{\"id\":\"a\"}"} becomes {\"data\":\"{\\\"id\\\":\\\"a\\\"}\"}. When
            // JavaScript reads that as a string literal, it gets the original JSON text back.
            String jsString = String.format(jsScript, script.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\""));
            // Logs the full script, including every payload field, at info level.
            Log.i(TAG, "# >>> [B] sendJsonToCocos2dx: action: " + action + " | " + jsString);
            final String finalScript = jsString;
            ((AppActivity) activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The script is evaluated on the GL thread through AppActivity.runOnGLThread,
                    // not on the thread that called sendJsonToCocos2dx. Events sent from the main
                    // thread and from worker threads all end up queued there.
                    Cocos2dxJavascriptJavaBridge.evalString(finalScript);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
