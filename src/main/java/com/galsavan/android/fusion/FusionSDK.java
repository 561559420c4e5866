/*
 * A singleton that sits between a game, channel plugins and a fusion server, driven by the host's
 * Application and Activity callbacks. onAppAttachBaseContext loads the plugin configuration and
 * parameters, sets up the server URLs and builds the application listeners; onAppCreate starts
 * activity tracking and netcore. After setSDKListener, init moves initState from -1 to 0, stores
 * the activity and launches AssistActivity. The event subscribers in mReceiver form a chain:
 * configure publishes 65282, which runs the upgrade check, and upgrade-finished leads to
 * initialize on pluginDispatcher. Most public calls run on the main thread and are forwarded to
 * pluginDispatcher, while the on*Result callbacks update initState or fusionToken and notify
 * sdkListener; a login result of 4 starts an authorization request.
 */
package com.galsavan.android.fusion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.soloader.SoLoader;
import com.galsavan.android.analytics.Analytics;
import com.galsavan.android.common.ChannelActivityHelper;
import com.galsavan.android.common.HashMapParcelable;
import com.galsavan.android.common.MainThreadChecker;
import com.galsavan.android.common.Numeric;
import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.common.network.NetworkListener;
import com.galsavan.android.event.EventPublisher;
import com.galsavan.android.event.EventSubscribe;
import com.galsavan.android.fusion.api.ApiClient;
import com.galsavan.android.fusion.api.UrlConfig;
import com.galsavan.android.fusion.model.AuthRequest;
import com.galsavan.android.fusion.model.ConfigureRequest;
import com.galsavan.android.fusion.core.entity.AuthResponse;
import com.galsavan.android.fusion.core.entity.ConfigureResponse;
import com.galsavan.android.fusion.delegate.ApplicationDelegate;
import com.galsavan.android.fusion.delegate.FusionActivityDelegate;
import com.galsavan.android.fusion.delegate.NativeActivityDelegate;
import com.galsavan.android.fusion.open.helper.FusionPluginPayHelper;
import com.galsavan.android.fusion.open.helper.FusionPluginUserHelper;
import com.galsavan.android.fusion.open.iface.IActivityCallback;
import com.galsavan.android.fusion.open.iface.IApplicationListener;
import com.galsavan.android.fusion.open.iface.IFusionSDKListener;
import com.galsavan.android.fusion.open.iface.IPlatformSDK;
import com.galsavan.android.fusion.open.network.SequenceNumber;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.FusionParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.fusion.open.response.InitResponse;
import com.galsavan.android.fusion.open.utils.FusionAider;
import com.galsavan.android.fusion.open.utils.FusionTools;
import com.galsavan.android.fusion.options.AssistActivity;
import com.galsavan.android.fusion.plugin.PluginFactory;
import com.galsavan.android.universal.platform.PlatformSDK;
import com.galsavan.android.utils.LazyDevice;
import com.sydevo.android.database.DatabaseManager;
import com.sydevo.android.netcore.NetcoreClient;
import com.sydevo.android.upgrade.UpgradeChecker;
import com.sydevo.android.utils.ActivityTracker;
import com.sydevo.android.utils.ApplicationContextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class FusionSDK {
    private static final String TAG = FusionSDK.class.getSimpleName();
    /**
     * Process-wide guard: startNetcore creates and starts the client only when this flips from
     * false to true, and stopNetcore clears it so netcore can be started again.
     */
    private static AtomicBoolean netcoreStarted = new AtomicBoolean(false);
    /**
     * Decides whether the deprecated onCreate(Activity) forwards to onCreate(Activity, Bundle)
     * with a null bundle; changed only through setOnCreateCompatible.
     */
    private static AtomicBoolean onCreateCompatible = new AtomicBoolean(false);

    // The context must be the Activity level
    private Activity context;
    /**
     * Assigned in both onAppAttachBaseContext and onAppCreate, so it holds the same Application
     * after either callback has run.
     */
    private Application application;
    /**
     * Cleared and refilled on each onAppAttachBaseContext from meta-data; listeners later receive
     * onCreate, onConfigurationChanged and onTerminate in the order they were added.
     */
    private List<IApplicationListener> applicationListeners;
    private final ApplicationDelegate applicationDelegate = new ApplicationDelegate();
    private final NativeActivityDelegate activityDelegate = new NativeActivityDelegate();
    /**
     * Target of the plugin-facing operations and the lifecycle dispatches; its initialize call is
     * posted to the main thread when the fusion-ready event arrives.
     */
    private final FusionActivityDelegate pluginDispatcher = new FusionActivityDelegate();

    /**
     * Set only through setListenerInternal; initInternal kills the process when it is still null,
     * and every result callback null-checks it before forwarding.
     */
    private IFusionSDKListener sdkListener;
    /**
     * Bound to the main looper in the constructor whatever thread builds the singleton, so posts
     * made from any thread run on the main thread.
     */
    private Handler handler = null;
    /**
     * Null until the first onLogout or onAuthResult; submitExtraData reads its key only when the
     * token reports success.
     */
    private FusionToken fusionToken = null;
    private UrlConfig urlConfig;
    /**
     * Copy of the successful init result, kept so that a repeated init after completion can replay
     * it to the listener.
     */
    private InitResponse initResponse;
    /**
     * Sent with both the configure and the authorization requests; stays "" unless
     * setAccessSdkVersionCode is called first.
     */
    private String accessSdkVersionCode = "";
    /**
     * Filled from PluginFactory in onAppAttachBaseContext; the getParameter methods read it
     * without a null check, so they need that callback to have run.
     */
    private Bundle metaData;
    /**
     * Also filled in onAppAttachBaseContext; the getters below treat a null value like a missing
     * key and return their defaults.
     */
    private FusionParameters sdkParams;
    private FusionPluginUserHelper userHelper = null;
    private FusionPluginPayHelper payHelper = null;

    /**
     * Filled by the put methods and returned only as filtered copies; entries stay until removed
     * or cleared by the caller.
     */
    private HashMap<String, String> orderExtraParameters = new HashMap<>();
    private HashMap<String, String> orderSignatureExtraParameters = new HashMap<>();
    /**
     * -1 means not started or failed, 0 means in progress and 1 means done. prepareInit moves -1
     * to 0, onInitResponse moves 0 to 1 on code 1 and resets to -1 on code 2.
     */
    private AtomicInteger initState = new AtomicInteger(-1);

    // Zone returned by the server configuration
    private String zoneId = null;
    /**
     * Both zone fields stay null until configure answers; they then hold the server values, or ""
     * after an error, and the getters fall back to the configuration when they are empty.
     */
    private String zoneDesc = null;

    @KeepIt
    FusionEventReceiver mReceiver = new FusionEventReceiver() {
        @EventSubscribe(event = 65282)
        void onConfigureReady(String data) {
            UpgradeChecker.check(FusionSDK.this.context);
        }

        // Published from onUpgradeFinished. Plugin setup is posted to the main-looper handler so
        // that initialize runs on the main thread whatever thread published the event.
        @EventSubscribe(event = 268500737)
        void onFusionReady(String data) {
            Log.i(TAG, "# >>> [F] Fusion ready");
            FusionSDK.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    FusionSDK.this.pluginDispatcher.initialize(FusionSDK.this.context);
                }
            });
        }

        @EventSubscribe(event = 130818)
        void onLazyDeviceMiitReady(String data) {
            if (VersionInfo.getVersionCode() >= 1018) {
                Analytics.activate(FusionSDK.this.context, 1);
            }
        }

        @EventSubscribe(event = 65281)
        void onLazyDeviceReady(String data) {
            FusionSDK.configure(FusionSDK.this.context);
            Analytics.activate(FusionSDK.this.context, 0);
        }

        @EventSubscribe(event = 65283)
        void onUpgradeFinished(String data) {
            EventPublisher.getInstance().publish(268500737, "");
        }
    };

    /**
     * The native methods are resolved in the fusion-jni library, which the static block loads
     * before any of them can be called.
     */
    public native void nativeFusionSDKParametersParse(String string);

    public native String nativeGetFusionSDKParameter(String key);

    public native void nativePlatformSDKParametersParse(String string);

    public static native void f(int what, int arg1, int arg2);

    public static native int gpd(String key, HashMapParcelable arg);

    /**
     * Hands the order the fusion server placed to the channel's pay on the platform that
     * initialize created; the channel's order token is the fusion order id.
     */
    public static void launchPayment(Context context, String uKey, String extension, String orderId,
                                     String aKey, String orderInfo, String orderSign, String orderData,
                                     String orderExtra, PaymentParameters paymentParameters) {
        // A null platform also fails the instanceof test, so payment before initialization reports
        // code 11 through onPayResult instead of throwing.
        IPlatformSDK platform = FusionSDKDelegate.getPlatform();
        if (platform instanceof PlatformSDK) {
            ((PlatformSDK) platform).pay(context, orderId, orderInfo, orderData, orderSign,
                    paymentParameters.getNotifyUrl(), paymentParameters);
        } else {
            Log.e(TAG, "# >>> [F] launchPayment: no platform");
            getInstance().onPayResult(11, "SDK未初始化！");
        }
    }

    public static void setPluginHelpers(FusionPluginUserHelper helper, FusionPluginPayHelper paymentHelper) {
        // Replaces any helpers set earlier on the shared instance.
        getInstance().userHelper = helper;
        getInstance().payHelper = paymentHelper;
    }

    public static native void r(String str);

    public static native String re(String key);

    public static native String s(String string);

    // Load the native library
    static {
        SoLoader.loadLibrary("fusion-jni");
    }

    @KeepIt
    public static FusionSDK getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final FusionSDK INSTANCE = new FusionSDK();
    }

    private FusionSDK() {
        Log.i(TAG, "# >>> [F] Fusion SDK Version Code: " + versionCode());

        // The bridge is registered before anything else so that ChannelActivityHelper can reach
        // activityDelegate; the main-thread check only logs here.
        ChannelActivityHelper.get().setActivityDelegateBridge(activityDelegate);
        checkMainThread("constructor");
        handler = new Handler(Looper.getMainLooper());
        sdkListener = null;
        applicationListeners = new ArrayList<>(2);
        urlConfig = new UrlConfig();
    }

    @KeepIt
    public Activity getContext() {
        return context;
    }

    @KeepIt
    public Application getApplication() {
        return application;
    }

    @KeepIt
    public void onAppAttachBaseContext(Application application, Context context) {
        Log.i(TAG, "# >>> [F] onAppAttachBaseContext");
        applicationDelegate.attachBaseContext(application, context);
        this.application = application;
        applicationListeners.clear();
        urlConfig.init(context);
        PluginFactory.getInstance().loadPluginConfig(context);
        sdkParams = PluginFactory.getInstance().getFusionSDKParameters(context);
        metaData = PluginFactory.getInstance().getMetaData(context);
        String fusionUrl = getFusionUrl();
        // With no fusion_url in the parameters the process is killed at once and nothing after
        // this point runs.
        if (TextUtils.isEmpty(fusionUrl)) {
            Log.e(TAG, "# >>> [F] 请检查配置文件");
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        urlConfig.setFusionUrl(fusionUrl);
        ApiClient.setBaseUrl(urlConfig.getBaseUrl());
        urlConfig.setDomains(resolveFusionDomains());
        urlConfig.apply();

        // Application listeners declared as a comma separated list
        if (metaData.containsKey("fusion_application_proxy")) {
            String allAppApplications = metaData.getString("fusion_application_proxy");
            if (!TextUtils.isEmpty(allAppApplications)) {
                String[] appApplications = allAppApplications.split(",");
                for (String listenerClassName : appApplications) {
                    if (!TextUtils.isEmpty(listenerClassName)) {
                        Log.i(TAG, "# >>> [F] add a new application listener: " + listenerClassName);
                        IApplicationListener appListener = createApplicationListener(application, listenerClassName);
                        if (appListener != null) {
                            applicationListeners.add(appListener);
                        }
                    }
                }
            }

        }

        // Your game APP defines delegated applications
        if (metaData.containsKey("fusion_game_application")) {
            String fusionGameApplication = metaData.getString("fusion_game_application");
            IApplicationListener appListener = createApplicationListener(application, fusionGameApplication);
            if (appListener != null) {
                Log.i(TAG, "# >>> [F] add a game application listener: " + fusionGameApplication);
                applicationListeners.add(appListener);
            } else {
                Log.e(TAG, "# >>> [F] add a game application listener: " + fusionGameApplication + " failed!");
            }
        }

        for (IApplicationListener l : applicationListeners) {
            l.attachBaseContext(context);
        }
    }

    /**
     * A name starting with "." is resolved inside the package, so ".Proxy" becomes
     * "com.galsavan.android.fusion.Proxy"; the class is created through its no-argument
     * constructor, and a missing class or failed construction prints the stack and returns null.
     */
    private IApplicationListener createApplicationListener(Application application, String className) {
        if (className != null && !FusionTools.isNullOrEmpty(className)) {
            String realClassName = className;
            if (className.startsWith(".")) {
                realClassName = "com.galsavan.android.fusion" + className;
            }
            try {
                Class c = Class.forName(realClassName);
                return (IApplicationListener) c.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @KeepIt
    public void onAppCreate(Application application) {
        this.application = application;

        // Record relevant contexts globally, and the business side can directly get it when using it
        ApplicationContextHelper.initApplicationContext(application.getApplicationContext());
        ApplicationContextHelper.initApplication(application);

        // Start activity tracking
        boolean beginTrackingSuccess = ActivityTracker.get().beginTrackingIfPossible(application);
        pluginDispatcher.setTrackingDisabled(beginTrackingSuccess);
        if (!beginTrackingSuccess) {
            Log.w(TAG, "# >>> [F] Automatic activity tracking not available on this API level, caller must invoke ActivityTracker methods manually!");
        }

        applicationDelegate.onCreate(application);

        // Database initialization
        DatabaseManager.getInstance().openDatabase();
        DatabaseManager.getInstance().closeDatabase();

        // Access netcore
        startNetcore();

        for (IApplicationListener l : applicationListeners) {
            l.onCreate();
        }
    }

    @KeepIt
    public void attachBaseContext(Activity context, Context newBase) {
        // Returns without forwarding when ChannelActivityHelper reports this activity as injected
        // for the matching hook; every activity callback below uses the same guard with its own
        // constant.
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.ATTACH_BASE_CONTEXT_POST)) return;
        activityDelegate.postAttachBaseContext(context, newBase);
    }

    @KeepIt
    public void onWindowFocusChanged(Activity context, boolean hasFocus) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.WINDOW_FOCUS_CHANGED_POST)) return;
        activityDelegate.postWindowFocusChanged(context, hasFocus);
    }

    @KeepIt
    public void init(final Activity context) {
        if (checkMainThread("init")) {
            initInternal(context);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "# >>> [F] fixed init");
                    initInternal(context);
                }
            });
        }
    }

    /**
     * Static because the lazy-device event handler calls it; any exception while building or
     * sending the request is swallowed, and no event is published in that case.
     */
    public static void configure(Activity activity) {
        Log.i(TAG, "# >>> [F] configure");
        try {
            // The configure group goes to both cancelRequest and addSequenceNumber, so each new
            // configure call targets whatever an earlier configure registered. Both callbacks
            // remove their own sequence number.
            SequenceNumber.getInstance().cancelRequest(SequenceNumber.GROUP_CONFIGURE_REQUEST);
            ConfigureRequest request = new ConfigureRequest(
                    getInstance().getAppId() + "",
                    getInstance().getAppKey(),
                    getInstance().getChannelId() + "",
                    VersionInfo.getVersionCode() + "", getInstance().getAccessSdkVersionCode());
            // Uses the configuration values, not a zone cached from an earlier configure answer.
            request.setZoneId(getInstance().resolveZoneId());
            request.setZoneDesc(getInstance().resolveZoneDesc());
            final int sequence = SequenceNumber.getInstance().getSequenceNumber();
            SequenceNumber.getInstance().addSequenceNumber(sequence, SequenceNumber.GROUP_CONFIGURE_REQUEST);
            ApiClient.request(activity, sequence, request, new NetworkListener() {
                // Not an override; onFinish casts the result and calls it, after which the server
                // zone is cached and the ready event is published.
                public void onConfigureResponse(int requestId, ConfigureResponse result, Bundle extension) {
                    SequenceNumber.getInstance().removeSequenceNumber(requestId);
                    // Internal use
                    Log.i(TAG, "# >>> [F] configure: finished");
                    FusionSDK.getInstance().setZoneId(result.getZoneId());
                    FusionSDK.getInstance().setZoneDesc(result.getZoneDesc());
                    EventPublisher.getInstance().publish(65282, "");
                }

                @Override
                public void onError(int requestId, int error, String errorMessage, Bundle extension) {
                    SequenceNumber.getInstance().removeSequenceNumber(requestId);
                    // Internal use
                    Log.e(TAG, "# >>> [F] configure: failed");
                    // Clearing to "" makes getZoneId and getZoneDesc fall back to the
                    // configuration values.
                    FusionSDK.getInstance().setZoneId("");
                    FusionSDK.getInstance().setZoneDesc("");
                    EventPublisher.getInstance().publish(65282, "");
                }

                @Override
                public void onFinish(int requestId, Object result, Bundle extension) {
                    onConfigureResponse(requestId, (ConfigureResponse) result, extension);
                }
            });
        } catch (Exception e) {
        }
    }

    @KeepIt
    public boolean initialized() {
        return initState.get() == 1;
    }

    @KeepIt
    public void any(final Activity activity, final String actionName, final Map<String, String> arguments) {
        if (checkMainThread("any")) {
            callAny(activity, actionName, arguments);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "# >>> [F] fixed any");
                    callAny(activity, actionName, arguments);
                }
            });
        }
    }

    @KeepIt
    public boolean hasAny(Activity context, String actionName) {
        Log.i(TAG, "# >>> [F] Call hasAny");
        return pluginDispatcher.hasAny(context, actionName);
    }

    @KeepIt
    public void exit(final Activity activity) {
        if (checkMainThread("exit")) {
            exitInternal(activity);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "# >>> [F] fixed exit");
                    exitInternal(activity);
                }
            });
        }
    }

    @KeepIt
    public void login(final Activity activity) {
        if (checkMainThread("login")) {
            pluginDispatcher.login(activity);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "# >>> [F] fixed login");
                    pluginDispatcher.login(activity);
                }
            });
        }
    }

    @KeepIt
    public void logout(final Activity activity) {
        if (checkMainThread("logout")) {
            pluginDispatcher.logout(activity);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "# >>> [F] fixed logout");
                    pluginDispatcher.logout(activity);
                }
            });
        }
    }

    @KeepIt
    public void pay(final Activity activity, final PaymentParameters params) {
        if (checkMainThread("pay")) {
            pluginDispatcher.pay(activity, params);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "# >>> [F] fixed pay");
                    pluginDispatcher.pay(activity, params);
                }
            });
        }
    }

    @KeepIt
    public void submitExtraData(final Activity activity, final ExtraParameters extraParameters) {
        Log.d(TAG, "# >>> [F] extra: " + extraParameters.toString());
        try {
            String ukey = "";
            if (fusionToken != null && fusionToken.isSuccess()) {
                ukey = fusionToken.getUKey();
            }
            Analytics.submitExtraData(ukey, extraParameters);
        } catch (Exception e) {
        }

        if (checkMainThread("submit")) {
            pluginDispatcher.submitExtraData(activity, extraParameters);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "# >>> [F] fixed submit");
                    pluginDispatcher.submitExtraData(activity, extraParameters);
                }
            });
        }
    }


    @KeepIt
    public void openUserCenter(final Activity activity) {
        if (checkMainThread("openUserCenter")) {
            openUserCenterInternal(activity);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "# >>> [F] fixed openUserCenter");
                    openUserCenterInternal(activity);
                }
            });
        }
    }

    @KeepIt
    public void openVPlayer(final Activity activity) {
        Log.i(TAG, "# >>> [F] call openVPlayer");
        if (checkMainThread("openVPlayer")) {
            openVPlayerInternal(activity);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "# >>> [F] fixed openVPlayer");
                    openVPlayerInternal(activity);
                }
            });
        }
    }

    @KeepIt
    public void openForum(final Activity activity) {
        Log.i(TAG, "# >>> [F] call openForum");
        if (checkMainThread("openForum")) {
            openForumInternal(activity);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "# >>> [F] fixed openForum");
                    openForumInternal(activity);
                }
            });
        }
    }

    @KeepIt
    public void switchLogin(final Activity activity) {
        if (checkMainThread("switch")) {
            pluginDispatcher.switchAccount(activity);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "# >>> [F] fixed switch");
                    pluginDispatcher.switchAccount(activity);
                }
            });
        }
    }

    @KeepIt
    public void openCustomerService(final Activity activity) {
        if (checkMainThread("openCustomerService")) {
            openCustomerServiceInternal(activity);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "# >>> [F] fixed openCustomerService");
                    openCustomerServiceInternal(activity);
                }
            });
        }
    }

    @KeepIt
    public boolean hasForum() {
        if (sdkParams == null) {
            return false;
        }
        Boolean ret = false;
        if (sdkParams.contains("has_forum")) {
            ret = sdkParams.getBoolean("has_forum");
        }
        Log.i(TAG, "# >>> [F] hasForum: " + ret);
        return ret != null ? ret : false;
    }

    @KeepIt
    public boolean hasVPlayer() {
        if (sdkParams == null) {
            return false;
        }

        Boolean ret = false;
        if (sdkParams.contains("has_vplayer")) {
            ret = sdkParams.getBoolean("has_vplayer");
        }
        Log.i(TAG, "# >>> [F] hasVPlayer: " + ret);
        return ret != null ? ret : false;
    }

    @KeepIt
    public boolean isAuth() {
        // True whenever ApiClient resolves the auth path; onLoginResult uses it to
        // decide on authorization.
        return getAuthURL() != null;
    }

    @KeepIt
    public void onInitResponse(final int resultCode, final InitResponse result) {
        Log.i(TAG, "# >>> [F] onInitResponse: [" + sdkListener + "] -> " + result.getExtension());
        if (resultCode == 1) {
            initResponse = new InitResponse(result.isSDKExit(), result.getExtension());
            initState.compareAndSet(0, 1);
        } else if (resultCode == 2) {
            initState.set(-1);
        }

        if (sdkListener != null) {
            sdkListener.onInitResponse(resultCode, result);
        } else {
            Log.e(TAG, "# >>> [F] mListeners is null!");
        }
    }

    @Deprecated
    @KeepIt
    public void onLoginResult(int resultCode, String sessionId) {
        onLoginResult(resultCode, sessionId, sessionId);
    }

    /**
     * The listener hears about the login first; only result code 4, with an auth URL available,
     * leads to requestAuth with list as its payload.
     */
    public void onLoginResult(int resultCode, String sessionId, String list) {
        if (sdkListener != null) {
            sdkListener.onLoginResponse(resultCode, sessionId);
        }

        // Request authorization after login
        if (resultCode == 4) {
            if (isAuth()) {
                requestAuth(list);
            }
        }
    }

    @KeepIt
    public void onLogout(int resultCode, String message) {
        // Replaces the token with a no-argument FusionToken, the same kind requestAuth builds
        // after a failed authorization.
        fusionToken = new FusionToken();
        if (sdkListener != null) {
            sdkListener.onLogoutResponse(resultCode, message);
        }
    }

    @KeepIt
    public void onTerminate(Application application) {
        // Pending requests are cancelled before the application listeners hear onTerminate.
        applicationDelegate.onTerminate(application);

        // The life cycle ends, all requests are cancelled
        SequenceNumber.getInstance().cancelRequestAll();
        for (IApplicationListener applicationListener : applicationListeners) {
            applicationListener.onTerminate();
        }
    }

    @KeepIt
    public void onPayResult(int resultCode, String message) {
        if (sdkListener != null) {
            sdkListener.onPayResponse(resultCode, message);
        }
    }

    @Deprecated
    @KeepIt
    public void onSwitchAccount() {
        if (sdkListener != null) {
            sdkListener.onSwitchAccount();
        }
    }

    @KeepIt
    public void onSwitchAccount(String options) {
        if (sdkListener != null) {
            sdkListener.onSwitchAccount();
        }

        // Request authorization for the new account
        if (!TextUtils.isEmpty(options)) {
            requestAuth(options);
        }
    }

    @KeepIt
    public void onExitResult(boolean isRelease) {
        if (isRelease) {
            SequenceNumber.getInstance().cancelRequestAll();
        }

        if (sdkListener != null) {
            try {
                if (isRelease) {
                    Log.i(TAG, "# >>> [F] onExitResult: [" + sdkListener + "] continue");
                    sdkListener.onExitResponse(601, "");
                } else {
                    Log.i(TAG, "# >>> [F] onExitResult: [" + sdkListener + "] cancel");
                    sdkListener.onExitResponse(602, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "# >>> [F] onExitResult: [" + sdkListener + "] called");
    }

    /**
     * Application onConfigurationChanged delegate
     * This method needs to be invoked in the Application declared in the manifest.
     */
    @KeepIt
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        applicationDelegate.onConfigurationChanged(application, newConfig);

        for (IApplicationListener l : applicationListeners) {
            l.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Application onTrimMemory delegate
     * This method needs to be invoked in the Application declared in the manifest.
     */
    @KeepIt
    public void onTrimMemory(Application application, int level) {
        applicationDelegate.onTrimMemory(application, level);
    }

    /**
     * Application onLowMemory delegate
     * This method needs to be invoked in the Application declared in the manifest.
     */
    @KeepIt
    public void onLowMemory(Application application) {
        applicationDelegate.onLowMemory(application);
    }

    /**
     * Activity startActivityForResult delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.ACTIVITY_RESULT_POST)) return;
        activityDelegate.postActivityResult(context, requestCode, resultCode, data);

        pluginDispatcher.dispatchActivityResult(context, requestCode, resultCode, data);
    }

    public void onActivityFinish(int what, int arg1, int arg2) {
        f(what, arg1, arg2);
    }

    /**
     * Activity requestPermissions delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] results) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.REQUEST_PERMISSIONS_RESULT_POST)) return;
        activityDelegate.postRequestPermissionsResult(context, requestCode, permissions, results);
        pluginDispatcher.dispatchRequestPermissionsResult(context, requestCode, permissions, results);
    }

    /**
     * Activity onSaveInstanceState delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onSaveInstanceState(Activity context, Bundle outState) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.SAVE_INSTANCE_STATE_POST)) return;
        activityDelegate.postSaveInstanceState(context, outState);
    }

    /**
     * Activity onRestoreInstanceState delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onRestoreInstanceState(Activity context, Bundle savedInstanceState) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.RESTORE_INSTANCE_STATE_POST)) return;
        activityDelegate.postRestoreInstanceState(context, savedInstanceState);
    }

    /**
     * Activity onConfigurationChanged delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onConfigurationChanged(Activity context, Configuration newConfig) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.CONFIGURATION_CHANGED_POST)) return;
        activityDelegate.postConfigurationChanged(context, newConfig);
        pluginDispatcher.dispatchConfigurationChanged(context, newConfig);
    }

    /**
     * Activity onNewIntent delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onNewIntent(Activity context, Intent intent) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.NEW_INTENT_POST)) return;
        activityDelegate.postNewIntent(context, intent);
        pluginDispatcher.dispatchNewIntent(context, intent);
    }

    /**
     * Activity onCreate delegate callback
     * This method needs to be invoked in Activity
     */
    @Deprecated
    @KeepIt
    public void onCreate(Activity context) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.CREATE_POST)) return;
        if (onCreateCompatible.get()) {
            onCreate(context, null);
        } else {
            Log.i(TAG, "# >>> [F] 请调用onCreate(Activity activity, Bundle savedInstanceState)");
            Log.d(TAG, "# >>> [F] 请调用onCreate(Activity activity, Bundle savedInstanceState)");
            Log.w(TAG, "# >>> [F] 请调用onCreate(Activity activity, Bundle savedInstanceState)");
            Log.e(TAG, "# >>> [F] 请调用onCreate(Activity activity, Bundle savedInstanceState)");
        }
    }

    /**
     * Activity onCreate delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onCreate(Activity context, Bundle savedInstanceState) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.CREATE_POST)) return;
        activityDelegate.postCreate(context, savedInstanceState);
        pluginDispatcher.dispatchCreate(context, savedInstanceState);
    }

    /**
     * Activity onStart delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onStart(Activity context) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.START_POST)) return;
        activityDelegate.postStart(context);
        pluginDispatcher.dispatchStart(context);
    }

    /**
     * Activity onRestart delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onRestart(Activity context) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.RESTART_POST)) return;
        activityDelegate.postRestart(context);
        pluginDispatcher.dispatchRestart(context);
    }

    /**
     * Activity onResume delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onResume(Activity context) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.RESUME_POST)) return;
        activityDelegate.postResume(context);
        pluginDispatcher.dispatchResume(context);
    }

    /**
     * Activity onPause delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onPause(Activity context) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.PAUSE_POST)) return;
        activityDelegate.postPause(context);
        pluginDispatcher.dispatchPause(context);
    }

    /**
     * Activity onStop delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onStop(Activity context) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.STOP_POST)) return;
        activityDelegate.postStop(context);
        pluginDispatcher.dispatchStop(context);
    }

    /**
     * Activity onDestroy delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onDestroy(Activity context) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.DESTROY_POST)) return;
        activityDelegate.postDestroy(context);
        pluginDispatcher.dispatchDestroy(context);
    }

    /**
     * Activity onBackPressed delegate callback
     * This method needs to be invoked in Activity
     */
    @KeepIt
    public void onBackPressed(Activity context) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.BACK_PRESSED_POST)) return;
        activityDelegate.postBackPressed(context);
        pluginDispatcher.dispatchBackPressed(context);
    }

    @KeepIt
    public boolean onPreBackPressed(Activity context) {
        if (ChannelActivityHelper.get().isInjected(context, ChannelActivityHelper.BACK_PRESSED_PRE)) return false;
        return activityDelegate.preBackPressed(context);
    }

    @KeepIt
    public int getAppId() {
        if (sdkParams != null && sdkParams.contains("fusion_app_id")) {
            return sdkParams.getInt("fusion_app_id");
        }
        return 0;
    }

    @KeepIt
    public String getAppKey() {
        if (sdkParams != null && sdkParams.contains("fusion_app_key")) {
            return sdkParams.getString("fusion_app_key");
        }
        return "";
    }

    @KeepIt
    public int getChannelId() {
        if (sdkParams != null && sdkParams.contains("fusion_channel")) {
            return sdkParams.getInt("fusion_channel");
        }
        return 0;
    }

    @KeepIt
    public String getZoneId() {
        if (!TextUtils.isEmpty(zoneId)) {
            return zoneId;
        }
        return resolveZoneId();
    }

    @KeepIt
    public String getZoneDesc() {
        if (!TextUtils.isEmpty(zoneDesc)) {
            return zoneDesc;
        }
        return resolveZoneDesc();
    }

    @KeepIt
    public String getVersionCode() {
        if (sdkParams != null && sdkParams.contains("fusion_sdk_version_code")) {
            return sdkParams.getString("fusion_sdk_version_code");
        }
        return "";
    }

    @KeepIt
    public String getAuthURL() {
        return ApiClient.getApi(ApiClient.PATH_AUTH);
    }

    @KeepIt
    public String getFusionUrl() {
        if (sdkParams != null && sdkParams.contains("fusion_url")) {
            return sdkParams.getString("fusion_url");
        }
        return null;
    }

    @KeepIt
    public boolean isDebugMode() {
        return isDebugParamEnabled();
    }

    @KeepIt
    public FusionToken getFusionToken() {
        return fusionToken;
    }

    @KeepIt
    public Context getMainContext() {
        return context;
    }

    @KeepIt
    public Bundle getMetaData() {
        return metaData;
    }

    @KeepIt
    public int getParameter(String key, int defaultValue) {
        return metaData.getInt(key, defaultValue);
    }

    @KeepIt
    public String getParameter(String key, String defaultValue) {
        if (metaData.containsKey(key)) {
            Object value = metaData.get(key);
            if (value instanceof String) {
                return (String) value;
            } else if (value instanceof Integer) {
                return Integer.toString((Integer) value);
            } else if (value instanceof Float) {
                return Float.toString((Float) value);
            } else if (value instanceof Double) {
                return Double.toString((Double) value);
            } else if (value instanceof Boolean) {
                return Boolean.toString((Boolean) value);
            }
        }
        return defaultValue;
    }

    @KeepIt
    public boolean getParameter(String key, boolean defaultValue) {
        return metaData.getBoolean(key, defaultValue);
    }

    @KeepIt
    public int getSDKParameter(String key, int defaultValue) {
        if (sdkParams != null && sdkParams.contains(key)) {
            return sdkParams.getInt(key);
        }
        return defaultValue;
    }

    /**
     * Gives "" when the parameters or the key are missing, so callers cannot tell an absent key
     * from an empty value.
     */
    public String getSDKParameter(String key) {
        if (sdkParams != null && sdkParams.contains(key)) {
            return sdkParams.getString(key);
        }
        return "";
    }

    @KeepIt
    public boolean getSDKParameter(String key, boolean defaultValue) {
        if (sdkParams != null && sdkParams.contains(key)) {
            return sdkParams.getBoolean(key);
        }
        return defaultValue;
    }

    @KeepIt
    public FusionParameters getSDKParams() {
        return sdkParams;
    }

    /**
     * Put parameters to order
     * It is good practice to empty it each time you use it, call {@link #cleanupOrderExtraParameters()} if necessary.
     */
    @KeepIt
    public void putOrderExtraParameter(String key, String value) {
        orderExtraParameters.put(key, value);
    }

    /**
     * Get order parameters, a copy of them will be returned.
     */
    @KeepIt
    public HashMap<String, String> getOrderExtraParameters() {
        HashMap<String, String> map = new HashMap<>();
        Object[] keys = orderExtraParameters.keySet().toArray();
        for (Object k : keys) {
            String key = (String) k;
            String value = orderExtraParameters.get(key);
            if (!TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Put parameters to signature in order
     * It is good practice to empty it each time you use it, call {@link #cleanupOrderSignatureExtraParameters()} if necessary.
     */
    @KeepIt
    public void putOrderSignatureExtraParameter(String key, String value) {
        orderSignatureExtraParameters.put(key, value);
    }

    /**
     * Get parameters to be signed in order
     */
    @KeepIt
    public HashMap<String, String> getOrderSignatureExtraParameters() {
        HashMap<String, String> map = new HashMap<>();
        Object[] keys = orderSignatureExtraParameters.keySet().toArray();
        for (Object k : keys) {
            String key = (String) k;
            String value = orderSignatureExtraParameters.get(key);
            if (!TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Remove an order parameter and return its value
     */
    @KeepIt
    public String removeOrderExtraParameter(String key) {
        return orderExtraParameters.remove(key);
    }

    /**
     * Clear order parameters
     */
    @KeepIt
    public void cleanupOrderExtraParameters() {
        orderExtraParameters.clear();
    }

    /**
     * Remove an order signature parameter and return its value
     */
    @KeepIt
    public String removeOrderSignatureExtraParameter(String key) {
        return orderSignatureExtraParameters.remove(key);
    }

    /**
     * Clear order signature parameters
     */
    @KeepIt
    public void cleanupOrderSignatureExtraParameters() {
        orderSignatureExtraParameters.clear();
    }

    @KeepIt
    public String getAccessSdkVersionCode() {
        return accessSdkVersionCode;
    }

    /**
     * Set the version code of the access SDK
     */
    @KeepIt
    public void setAccessSdkVersionCode(String verCode) {
        this.accessSdkVersionCode = verCode;
    }

    /**
     * Add activity callback to accept activity life cycle notifications
     */
    @KeepIt
    public void setActivityCallback(IActivityCallback callback) {
        // Adds to the callbacks held by pluginDispatcher instead of replacing an earlier one.
        pluginDispatcher.addCallback(callback);
    }

    @KeepIt
    public void setOnCreateCompatible(boolean compatible) {
        onCreateCompatible.set(compatible);
    }

    @KeepIt
    public void setSDKListener(final IFusionSDKListener listener) {
        Log.i(TAG, "# >>> [F] set listener");
        if (checkMainThread("set listener")) {
            setListenerInternal(listener);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "# >>> [F] fixed set listener");
                    setListenerInternal(listener);
                }
            });
        }
    }

    @KeepIt
    public static int versionCode() {
        return VersionInfo.getVersionCode();
    }

    @KeepIt
    public static String versionName() {
        return VersionInfo.getVersionName();
    }

    public static String getApi(String urlStr) {
        return ApiClient.getApi(urlStr);
    }

    @KeepIt
    public static void startNetcore() {
        if (netcoreStarted.getAndSet(true)) {
            return;
        }
        NetcoreClient.getInstance().create();
        NetcoreClient.getInstance().start();
    }

    @KeepIt
    public static void stopNetcore() {
        // Returns without touching the client when it is not started. Clearing the flag lets a
        // later startNetcore create and start it again.
        if (!netcoreStarted.getAndSet(false)) {
            return;
        }
        NetcoreClient.getInstance().stop();
        NetcoreClient.getInstance().destroy();
    }

    public void onAuthResult(FusionToken token) {
        // The token is stored before the event is published, so subscribers and the listener can
        // already read it through getFusionToken.
        fusionToken = token;
        if (FusionAider.isDebugMode()) {
            if (token.isSuccess()) {
                Log.d(TAG, "# >>> [F] authorized success");
            } else {
                Log.e(TAG, "# >>> [F] authorization failed");
            }
        }
        EventPublisher.getInstance().publish(16781324, token);
        if (sdkListener != null) {
            sdkListener.onAuthResponse(token);
        }
    }

    @KeepIt
    public void postDelayed(Runnable runnable, long delay) {
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        } else {
            Log.e(TAG, "# >>> [F] handler is null");
        }
    }

    @KeepIt
    public void runOnMainThread(Runnable run) {
        if (handler != null) {
            handler.post(run);
            return;
        }

        if (context != null) {
            context.runOnUiThread(run);
        }
    }

    public boolean isSplashRequired() {
        if (sdkParams == null) return false;

        // Only "true" or "1", in any case, count; "TRUE" gives true and "yes" gives false.
        boolean ret = false;
        if (sdkParams.contains("fusion_splash")) {
            String option = sdkParams.getString("fusion_splash");
            if ("true".equalsIgnoreCase(option) || "1".equalsIgnoreCase(option)) {
                ret = true;
            }
        }
        return ret;
    }

    private boolean isDebugParamEnabled() {
        if (sdkParams == null) return false;

        boolean ret = false;
        if (sdkParams.contains("fusion_debug_mode")) {
            ret = sdkParams.getBoolean("fusion_debug_mode");
        }
        return ret;
    }

    public boolean launcherActivityIsSplashActivity() {
        // Any exception, such as no stored activity yet or no launcher match, is printed and gives
        // false.
        try {
            String packageName = FusionSDK.getInstance().getContext().getPackageName();
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(packageName);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            ResolveInfo resolveinfo = FusionSDK.getInstance().getContext().getPackageManager().resolveActivity(resolveIntent, 0);
            String launchActivtyClassName = resolveinfo.activityInfo.name;
            if ("com.galsavan.android.fusion.options.SplashActivity".equals(launchActivtyClassName)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @KeepIt
    public void preprocessing() {
        LazyDevice.getInstance().initialize(context);
    }

    private void initInternal(final Activity context) {
        Log.i(TAG, "# >>> [F] Call init");
        // The listener check comes before any state change, so a killed init leaves initState
        // untouched.
        if (sdkListener == null) {
            Log.e(TAG, "# >>> [F] Call init must be after setSDKListener");
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        prepareInit(context);
    }

    private void prepareInit(Activity context) {
        // The compare-and-set lets only the first call launch AssistActivity; later calls still
        // replace the stored activity, and after completion they replay initResponse to the
        // listener.
        if (initState.compareAndSet(-1, 0)) {
            this.context = context;
            Log.i(TAG, "# >>> [F] mContext Ready");
            AssistActivity.launch(context);
        } else {
            this.context = context;
            switch (initState.get()) {
                case 0:
                    Log.w(TAG, "# >>> [F] Initialization is in progress, please do not call again");
                    break;
                case 1:
                    Log.w(TAG, "# >>> [F] Initialization is complete, please do not call again");
                    if (sdkListener != null) {
                        sdkListener.onInitResponse(1, initResponse);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Zone id from the configuration file, "-1" when missing
     */
    private String resolveZoneId() {
        if (sdkParams != null && sdkParams.contains("fusion_zone_id")) {
            return String.valueOf(Numeric.convertToNumber(sdkParams.getString("fusion_zone_id"), -1));
        }
        return "-1";
    }

    private void setZoneDesc(String zoneDesc) {
        this.zoneDesc = zoneDesc;
    }

    /**
     * Zone description from the configuration file, empty when missing
     */
    private String resolveZoneDesc() {
        if (sdkParams != null && sdkParams.contains("fusion_zone_desc")) {
            return sdkParams.getString("fusion_zone_desc");
        }
        return "";
    }

    private String resolveFusionDomains() {
        // A null result passes through to urlConfig.setDomains when fusion_domains is absent.
        if (sdkParams != null && sdkParams.contains("fusion_domains")) {
            return sdkParams.getString("fusion_domains");
        }
        return null;
    }

    private void callAny(Activity context, String actionName, Map<String, String> arguments) {
        Log.i(TAG, "# >>> [F] Call any <" + actionName + ">");
        HashMapParcelable ex = new HashMapParcelable();
        if (arguments != null) {
            // Entries are appended in the map's iteration order.
            for (Map.Entry<String, String> entry : arguments.entrySet()) {
                ex.append(entry.getKey(), entry.getValue());
            }
        }
        pluginDispatcher.callAny(context, actionName, ex);
    }

    private void exitInternal(final Activity context) {
        Log.i(TAG, "# >>> [F] Call Exit");
        pluginDispatcher.exit(context);
    }

    private void openUserCenterInternal(Activity context) {
        Log.i(TAG, "# >>> [F] Call openUserCenter");
        // openUserCenter is routed to pluginResume, openVPlayer to pluginStart, openForum to
        // pluginPrepare and openCustomerService to pluginPause.
        pluginDispatcher.pluginResume(context);
    }

    private void openVPlayerInternal(Activity context) {
        // Without has_vplayer set to true the call only logs a warning; openForum uses has_forum
        // the same way.
        if (!hasVPlayer()) {
            Log.w(TAG, "# >>> [F] Check configuration file or wrong call!");
            return;
        }
        pluginDispatcher.pluginStart(context);
    }

    private void openForumInternal(Activity context) {
        if (!hasForum()) {
            Log.w(TAG, "# >>> [F] Check configuration file or wrong call!");
            return;
        }
        pluginDispatcher.pluginPrepare(context);
    }

    private void openCustomerServiceInternal(Activity context) {
        Log.i(TAG, "# >>> [F] Call openCustomerService");
        pluginDispatcher.pluginPause(context);
    }

    private void setListenerInternal(IFusionSDKListener listener) {
        // The check only logs; the listener is stored on any thread.
        checkMainThread("set listener inside");
        sdkListener = listener;
    }

    private boolean checkMainThread(String what) {
        // Logs the operation name and returns false off the main thread, so callers can post the
        // work instead.
        boolean isMainThread = MainThreadChecker.isMainThread();
        if (!isMainThread) {
            Log.e(TAG, "##F EE: [" + what + "] 必须在主线程中执行！");
            return false;
        }
        return true;
    }

    private void requestAuth(String request) {
        // The token group is cancelled and registered again, so each new authorization request
        // targets whatever an earlier one registered.
        SequenceNumber.getInstance().cancelRequest(SequenceNumber.GROUP_TOKEN_REQUEST);
        final int sequence = SequenceNumber.getInstance().getSequenceNumber();
        SequenceNumber.getInstance().addSequenceNumber(sequence, SequenceNumber.GROUP_TOKEN_REQUEST);
        // The request carries the stored activity from prepareInit, the config identifiers and the
        // auth URL; both outcomes end in onAuthResult.
        AuthRequest model = new AuthRequest(getInstance().getAppId(),
                getInstance().getAppKey(),
                getInstance().getChannelId(),
                request,
                VersionInfo.getVersionCode() + "",
                accessSdkVersionCode,
                getInstance().getAuthURL(),
                null
        );
        ApiClient.request(context, sequence, model, new NetworkListener() {
            // Reached through onFinish's cast; the token is built from the response fields in the
            // order the FusionToken constructor takes.
            public void onAuthResponse(int requestId, AuthResponse result, Bundle extension) {
                SequenceNumber.getInstance().removeSequenceNumber(requestId);
                // Authorization succeeded
                FusionToken token = new FusionToken(result.getUserId(), result.getUsername(), result.getToken(),
                        result.getUKey(), result.getSdkUserId(), result.getSdkUsername(), result.getExtension());
                FusionSDK.this.onAuthResult(token);
            }

            @Override
            public void onError(int requestId, int error, String errorMessage, Bundle extension) {
                SequenceNumber.getInstance().removeSequenceNumber(requestId);
                Log.e(TAG, "# >>> [F] authorize failed: " + FusionSDK.getInstance().getAuthURL() + " - " + errorMessage + "(" + error + ")");
                // A failed request yields a no-argument token, which onAuthResult still stores,
                // publishes and passes to the listener.
                FusionToken token = new FusionToken();
                FusionSDK.this.onAuthResult(token);
            }

            @Override
            public void onFinish(int requestId, Object result, Bundle extension) {
                onAuthResponse(requestId, (AuthResponse) result, extension);
            }
        });
    }
}
