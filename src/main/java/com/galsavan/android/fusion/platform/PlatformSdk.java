/*
 * Adapts FusionSDK calls to the BrabeVel SDK and reports BrabeVel outcomes back to FusionSDK as
 * numeric codes. One shared instance keeps a PlatformState that moves to initing in init, to
 * inited or back to default in a delayed task, and to login and logined as a login proceeds;
 * isReady, login and pay all gate on it. init reads PlatformConfig from the parameter provider
 * before calling BrabeVel init. A login success becomes a JSON extension, a BrabeVel account
 * switch raises a logout and blocks the next login call, and pay builds a PaymentOrder whose
 * outcome comes back through a callback.
 */
package com.galsavan.android.fusion.platform;

import android.app.Activity;
import android.util.Log;

import com.galsavan.android.common.Numeric;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.helper.InitResponseHelper;
import com.galsavan.android.fusion.open.iface.IParameterProvider;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.fusion.open.response.InitResponse;
import com.galsavan.android.fusion.open.utils.FusionTools;
import com.sydevo.android.utils.PackageManagerUtil;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton adapter between FusionSDK and BrabeVel. The init result is reported only after both init
 * and onListenerReady have run, in either order.
 */
public class PlatformSdk {
    private static final String TAG = "Fusion_" + PlatformSdk.class.getSimpleName();
    /**
     * Set by onListenerReady; together with initCalled it decides when tryNotifyInit posts the
     * init result.
     */
    private AtomicBoolean listenerReady = new AtomicBoolean(false);
    private AtomicBoolean initCalled = new AtomicBoolean(false);
    /**
     * Filled by init and read by initSdk for the game ID and app key; it stays null until init has
     * parsed the parameters.
     */
    private PlatformConfig config;
    /**
     * Declaration order matters. isReady and login compare ordinals, so any new state that counts
     * as initialized must come after STATE_INITED.
     */
    enum PlatformState {
        STATE_DEFAULT,
        STATE_INITING,
        STATE_INITED,
        STATE_LOGIN,
        STATE_LOGINED,
    }
    /**
     * Written by init, the delayed init task and the login paths; these are plain field reads and
     * writes, unlike the atomic flags.
     */
    private PlatformState state = PlatformState.STATE_DEFAULT;
    /**
     * Replaced on each login call and read when a login succeeds, held weakly so the activity can
     * still be collected.
     */
    private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    // 初始化成功标志
    private AtomicBoolean initSuccess = new AtomicBoolean(false);
    private long lastActionTime = 0;
    /**
     * Set when BrabeVel reports an account switch, cleared by the next login call or by
     * switchAccount.
     */
    private AtomicBoolean loginBlocked = new AtomicBoolean(false);
    private LinkedList<LoginInfo> pendingLogins = new LinkedList<>();

    /**
     * Holds the arguments for one BrabeVel pay call, in the order startPayment passes them.
     */
    private class PaymentOrder {
        String userId;
        String amount;
        String productId;
        String productName;
        String roleId;
        String roleName;
        String serverId;
        String serverName;
        int roleLevel;
        String sessionId;
    }

    private PlatformSdk() {
    }

    /**
     * Builds the BrabeVel order. orderToken is used as both userId and sessionId. Any exception returns
     * null, which pay reports as a parameter error.
     */
    private PaymentOrder buildOrder(String orderToken, String partnerOrderId, String payChannel, String productName, String productDesc, PaymentParameters parameters) {
        try {
            DecimalFormat decimalFormat =new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//构造方法的字符格式这里如果小数不足2位,会以0补足.
            // The price is divided by 100 and formatted with exactly two decimals and a dot,
            // whatever the device locale: 1999 gives "19.99", 5 gives "0.05", 600 gives "6.00".
            String amount = decimalFormat.format(parameters.getPrice() / 100.0);
            Log.i(TAG, "# >>> [P] ProductId: " + parameters.getProductId());
            PaymentOrder order = new PaymentOrder();
            order.userId = orderToken;
            order.amount = amount;
            order.productId = parameters.getProductId();
            order.productName = parameters.getProductName();
            order.roleId = parameters.getRoleId();
            order.roleName = parameters.getRoleName();
            order.serverId = parameters.getServerId();
            order.serverName = parameters.getServerName();
            order.roleLevel = Numeric.convertToNumber(parameters.getRoleLevel(), 1);
            order.sessionId = orderToken;
            return order;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once even across threads.
     */
    private static class SdkHolder {
        private static final PlatformSdk instance = new PlatformSdk();
    }

    public static PlatformSdk getInstance() {
        return SdkHolder.instance;
    }

    private static class LoginInfo {
        protected String oauthToken;
    }

    private void notifyLoginSuccess(Activity activity, LoginInfo info) {
        // The state moves to STATE_LOGINED before the result is sent, so anything that calls
        // isReady during onLoginResult already gets true.
        state = PlatformState.STATE_LOGINED;
        String extension = "";
        JSONObject obj = new JSONObject();
        try {
            obj.put("oauth_token", info.oauthToken);
            // With a token of abc the extension is {"oauth_token":"abc"}; if put throws, the
            // extension stays the empty string.
            extension = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "# >>> [P] extension: " + extension);
        // Code 4 marks success here, while login sends 5 with an empty extension when the network
        // is down.
        FusionSDK.getInstance().onLoginResult(4, "登录成功", extension);
    }

    /**
     * Payment outcome codes are 10 for success and 11 for failure. pay also uses 11 for its
     * precondition failures.
     */
    private void startPayment(final Activity activity, PaymentOrder order) {
        Log.i(TAG, "# >>> [P] Amount: " + order.amount);
        Log.i(TAG, "# >>> [P] GoodsID: " + order.productId);
        Log.i(TAG, "# >>> [P] GoodsName: " + order.productName);
        // BrabeVel reports the outcome only through this callback; this method itself sends
        // nothing to FusionSDK.
        BrabeVel.getInstance().pay(order.userId, order.amount, order.productId, order.productName, order.roleId, order.roleName,
                order.serverId, order.serverName, order.roleLevel, order.sessionId,  new PayStatusCallBack() {
            @Override
            public void payFailed() {
                FusionSDK.getInstance().onPayResult(11, "支付失败");
            }

            @Override
            public void paySuccessful() {
                FusionSDK.getInstance().onPayResult(10, "支付成功");
            }
        });
    }

    private void initSdk(Activity activity) {
        Log.i(TAG, "# >>> [P] Configuration orientation: " + activity.getResources().getConfiguration().orientation);
        Log.i(TAG, "# >>> [P] SDK call init");
        // The app's version name is read through PackageManagerUtil and passed to BrabeVel with
        // the configured game ID and app key.
        String versionName = PackageManagerUtil.getVersionName(activity);
        BrabeVel.getInstance().init(activity, config.getGameId(), config.getAppKey(), versionName);
    }

    /**
     * 初始化已调用且监听已就绪时，延迟通知初始化结果
     */
    private void tryNotifyInit() {
        // Whichever of init and onListenerReady runs second posts the result, after a 50 ms
        // delay.
        if (initCalled.get() && listenerReady.get()) {
            // 执行到此处说明initCalled和listenerReady必须都为true
            FusionSDK.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Exceptions thrown while building or sending the response are only printed,
                    // so in that case FusionSDK gets no init result.
                    try {
                        // 创建响应...
                        InitResponse response = InitResponseHelper.ZoneInitResponseFactory(true);
                        // STATE_INITED is set only here, so isReady stays false until this delayed
                        // task runs. init sets initSuccess to true before calling tryNotifyInit.
                        if (initSuccess.get()) {
                            state = PlatformState.STATE_INITED;
                            Log.i(TAG, "# >>> [P] Initialize success");
                            FusionSDK.getInstance().onInitResponse(1, response);
                        } else {
                            // Resetting to STATE_DEFAULT lets a later init call start over.
                            state = PlatformState.STATE_DEFAULT;
                            Log.i(TAG, "# >>> [P] Initialize fail");
                            FusionSDK.getInstance().onInitResponse(2, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 50L);
        }
    }

    private void startLogin(final Activity activity) {
        // STATE_LOGIN is set before the BrabeVel call; its ordinal is above STATE_INITED, so
        // isReady and pay keep treating the SDK as ready while a login runs.
        state = PlatformState.STATE_LOGIN;
        BrabeVel.getInstance().login(activity, new LoginCallBack() {
            @Override
            public void login(String token) {
                Log.i(TAG, "# >>> [P] LoginNotifier onSuccess");
                // A null token is only logged, leaving the state at STATE_LOGIN with no result
                // sent to FusionSDK.
                if (token != null) {
                    LoginInfo info = new LoginInfo();
                    info.oauthToken = token;
                    // activityRef holds the activity from the last login call and may already be
                    // cleared.
                    notifyLoginSuccess(activityRef.get(), info);
                }
                else {
                    Log.i(TAG, "# >>> [P] LoginNotifier onSuccess userInfo = null");
                }
            }

            @Override
            public void switchAccount() {
                Log.i(TAG, "# >>> [P] SwitchAccountNotifier onSuccess");
                // Blocks the next login call. Queued logins are dropped, so that call replays
                // nothing.
                loginBlocked.set(true);
                pendingLogins.clear();
                Log.i(TAG, "# >>> [P] Post logout event");
                FusionSDK.getInstance().onLogout(8, "切换账号");
            }
        });
    }

    private void runExit() {
        BrabeVel.getInstance().exit(new ExitCallBack() {
            @Override
            public void exit() {
                FusionSDK.getInstance().onExitResult(true);
            }
        });
    }

    private void switchAccountLogin(Activity activity) {
        BrabeVel.getInstance().switchAccountLogin();
    }

    public void login(Activity activity) {
        // The weak reference is replaced on every call, even one that is then blocked or rejected,
        // so the login callback reads this activity.
        activityRef = new WeakReference<>(activity);
        // getAndSet clears the block, so only one login call is absorbed. If logins are queued,
        // only the newest is reported.
        if (loginBlocked.getAndSet(false)) {
            Log.d(TAG, "# >>> [P] login blocked");
            if (pendingLogins.size() > 0) {
                LoginInfo info = pendingLogins.getLast();
                pendingLogins.clear();
                notifyLoginSuccess(activityRef.get(), info);
            }
            return;
        }
        // With STATE_INITING (ordinal 1) below STATE_INITED (2) the call is dropped with only a
        // log line and no login result; STATE_LOGIN (3) and STATE_LOGINED (4) pass, so logging in
        // again is allowed.
        if (state.ordinal() < PlatformState.STATE_INITED.ordinal()) {
            Log.e(TAG, "# EE: SDK未初始化");
            return;
        }
        // Network availability is checked only after the init check, so an uninitialized SDK never
        // reports code 5.
        if (!FusionTools.isNetworkAvailable(activity)) {
            FusionSDK.getInstance().onLoginResult(5, "网络不可用", "");
            return;
        }
        startLogin(activity);
    }

    public void init(Activity activity, IParameterProvider parameterProvider) {
        // Any state from STATE_INITING upward returns at once, so the parameters are read and
        // BrabeVel init is called only from STATE_DEFAULT.
        if (state == PlatformState.STATE_INITING || state == PlatformState.STATE_INITED || isReady()) {
            return;
        }
        state = PlatformState.STATE_INITING;
        try {
            // If parsing throws, the error is logged and config keeps its previous value, which is
            // null on the first call.
            config = new PlatformConfig.ConfigFactory().fromProvider(parameterProvider);
        } catch (Exception e) {
            Log.e(TAG, "# >>> [P] parameters parse failed!");
        }
        initSdk(activity);
        // 执行初始化成功回调
        Log.i(TAG, "# >>> [P] InitNotifier onSuccess");
        // Success is assumed as soon as BrabeVel init returns; no callback from BrabeVel is awaited.
        initCalled.set(true);
        initSuccess.set(true);
        // If onListenerReady has not run yet, this call posts nothing and the result waits for
        // that call.
        tryNotifyInit();

    }

    public void submitExtraData(Activity activity, ExtraParameters parameters) {
        Log.i(TAG, "# II: Extra Data: " + parameters.getDataType() + " - " + parameters.toString());
        dispatchExtraData(activity, parameters);
    }

    public void pay(Activity activity, String orderToken, String partnerOrderId, String payChannel, String productName, String productDesc,
                     PaymentParameters parameters) {
        if (!isReady()) {
            // The checks run in order, readiness, then network, then order building, so an
            // uninitialized SDK reports the not-initialized message even when offline.
            FusionSDK.getInstance().onPayResult(11, "SDK未初始化！");
        } else if (!FusionTools.isNetworkAvailable(activity)){
            FusionSDK.getInstance().onPayResult(11, "网络不可用！");
        }  else {
            PaymentOrder order = buildOrder(orderToken, partnerOrderId, payChannel, productName, productDesc, parameters);
            if (order != null) {
                startPayment(activity, order);
            } else {
                FusionSDK.getInstance().onPayResult(11, "支付参数错误");
            }
        }
    }

    public void switchAccount(Activity activity) {
        // Clearing the block first means the login call after a game-requested switch is not
        // absorbed, even if an earlier BrabeVel switch callback set it.
        loginBlocked.set(false);
        switchAccountLogin(activity);
    }

    public void dispatchExtraData(Activity activity, ExtraParameters parameters) {
        int dataType = parameters.getDataType();
        // Only data types 2 and 4 reach BrabeVel, calling creatingRole and levelLog respectively
        // with the role level as a number; any other type is logged by submitExtraData and then
        // ignored.
        if(dataType == 2){
            BrabeVel.getInstance().creatingRole(parameters.getRoleId(), parameters.getRoleName(), parameters.getServerId(), parameters.getServerName(), Numeric.convertToNumber(parameters.getRoleLevel(), 1), "");
        } else if (dataType == 4) {
            BrabeVel.getInstance().levelLog(parameters.getRoleId(), parameters.getRoleName(), parameters.getServerId(), parameters.getServerName(), Numeric.convertToNumber(parameters.getRoleLevel(), 1), "");
        }
    }

    public boolean isReady() {
        // With STATE_LOGIN, ordinal 3 is at least 2, so this returns true; STATE_INITING gives 1
        // and returns false.
        return state.ordinal() >= PlatformState.STATE_INITED.ordinal();
    }

    public void onListenerReady() {
        Log.i(TAG, "# >>> [P] Listener ready");
        // The flag is set before tryNotifyInit so that, if init already ran, this call is the one
        // that posts the result.
        listenerReady.set(true);
        tryNotifyInit();
    }

    /**
     * Only a positive exit result is ever reported, and only when BrabeVel's exit callback fires.
     */
    public void exit(Activity activity) {
        runExit();
    }

}
