/*
 * Routes an activity's lifecycle events, and its account, payment and exit requests, to one of two
 * places, chosen by a flag set in initialize: either native methods inherited from
 * FusionSDKDelegate or two lazily created plugin singletons. Lifecycle dispatch sends each event
 * to ActivityTracker unless tracking is disabled, then to each registered IActivityCallback in
 * registration order. The initState counter lets a callback registered after an early
 * dispatchCreate still receive onCreate; that needs the order create, then addCallback, then
 * initialize on the plugin path. Account, payment and exit requests are dropped while the activity
 * is finishing.
 */
package com.galsavan.android.fusion.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.galsavan.android.common.HashMapParcelable;
import com.galsavan.android.common.LogUtil;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.FusionSDKDelegate;
import com.galsavan.android.fusion.open.helper.FusionPluginPayHelper;
import com.galsavan.android.fusion.open.helper.FusionPluginUserHelper;
import com.galsavan.android.fusion.open.iface.IActivityCallback;
import com.galsavan.android.fusion.open.iface.IPluginPay;
import com.galsavan.android.fusion.open.iface.IPluginUser;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.fusion.plugin.PayPlugin;
import com.galsavan.android.fusion.plugin.PluginUserManager;
import com.sydevo.android.utils.ActivityTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class FusionActivityDelegate extends FusionSDKDelegate {
    private static final String TAG = "FusionActivityDelegate";

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first call to getUserPlugin, and class
     * initialization makes it visible to every thread.
     */
    private static class UserPluginHolder {
        private final static PluginUserManager INSTANCE =
                new PluginUserManager();
    }

    /**
     * Same idiom as UserPluginHolder: PayPlugin is built on the first getPayPlugin call.
     */
    private static class PayPluginHolder {
        private final static PayPlugin INSTANCE =
                new PayPlugin();
    }

    private static PluginUserManager getUserPlugin() {
        return UserPluginHolder.INSTANCE;
    }

    private static PayPlugin getPayPlugin() {
        return PayPluginHolder.INSTANCE;
    }

    /**
     * Written only by initialize, so it stays false until then. Before that, every routing method
     * takes the plugin path, and callAny and hasAny do nothing.
     */
    private AtomicBoolean activated = new AtomicBoolean(false);
    /**
     * When true, lifecycle dispatch skips ActivityTracker but still reaches the callbacks.
     */
    private AtomicBoolean trackingDisabled = new AtomicBoolean(false);
    /**
     * dispatchCreate moves this from 0 to 1 when no callback is registered, addCallback moves it
     * from 1 to 3, and initPlugin moves it from 3 to -1 and replays onCreate. Example: create with
     * no callbacks gives 1, addCallback gives 3, initialize on the plugin path gives -1 and the
     * replay. If initialize runs before addCallback, the value stays 3 and nothing is replayed. A
     * create that already had callbacks leaves it at 0 for good.
     */
    private AtomicInteger initState = new AtomicInteger(0); /* 1: created before any callback, 3: callback added afterwards, -1: create replayed */
    /**
     * Registration order is dispatch order, and addCallback keeps out null and duplicate entries.
     */
    private List<IActivityCallback> callbacks = new ArrayList<>(1);

    /**
     * Initializes both plugins and hands them to FusionSDK only when both are the helper types,
     * then replays a missed create. Any exception is printed and swallowed, so a failure in either
     * init skips both the helper handoff and the replay.
     */
    private void initPlugin(Activity activity) {
        LogUtil.i("Life cycle tracking: %s:%s", TAG, "initPlugin");

        try {
            getUserPlugin().init();
            getPayPlugin().init();
            IPluginUser ipluginUser = getUserPlugin().getPlugin();
            IPluginPay ipluginPay = getPayPlugin().getPlugin();

            if (ipluginUser instanceof FusionPluginUserHelper && ipluginPay instanceof FusionPluginPayHelper) {
                FusionSDK.setPluginHelpers((FusionPluginUserHelper) ipluginUser, (FusionPluginPayHelper) ipluginPay);
            }

            // The replay runs the whole of dispatchCreate with a null bundle, so the activity is
            // also added to ActivityTracker again unless tracking is disabled.
            if (this.initState.compareAndSet(3, -1)) {
                this.dispatchCreate(activity, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the native path the FusionSDK helpers are cleared to null, and neither plugin is
     * initialized here.
     */
    public void initialize(Activity activity) {
        activated.set(nativeIsActivated());
        if (activated.get()) {
            FusionSDK.setPluginHelpers(null, null);
            nativeInitialize(activity);
        } else {
            initPlugin(activity);
        }
    }

    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (callbacks != null) {
            for (IActivityCallback callback : callbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void dispatchRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (callbacks != null) {
            for (IActivityCallback callback : callbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void dispatchNewIntent(Activity activity, Intent intent) {
        if (callbacks != null) {
            for (IActivityCallback callback : callbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void dispatchConfigurationChanged(Activity activity, Configuration newConfig) {
        if (callbacks != null) {
            for (IActivityCallback callback : callbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Adds the activity to ActivityTracker before reporting the create, the reverse of the order
     * in dispatchDestroy, and then notifies the callbacks. A null savedInstanceState is also what
     * the replay in initPlugin passes.
     */
    public void dispatchCreate(Activity activity, Bundle savedInstanceState) {
        if (!trackingDisabled.get()) {
            ActivityTracker.get().add(activity);
            ActivityTracker.get().onActivityCreated(activity, savedInstanceState);
        }

        if (callbacks != null) {
            for (IActivityCallback callback : callbacks) {
                callback.onCreate();
            }

            // Only a create that found no callbacks arms the replay, and in that case the loop
            // above did nothing.
            if (callbacks.size() <= 0) {
                this.initState.compareAndSet(0, 1);
            }
        }
    }

    /**
     * Like every account, payment and exit action below, this returns early with a log line when
     * the activity is finishing, so the request is dropped rather than deferred.
     */
    public void submitExtraData(Activity activity, ExtraParameters extraParameters) {
        if (activity.isFinishing()) {
            Log.i(TAG, "# >>> isFinishing: " + activity.getClass().getName() + ", " + activity.isFinishing());
            return;
        }
        if (activated.get()) {
            this.nativeSubmitExtraData(activity, extraParameters);
        } else {
            getUserPlugin().submit(extraParameters);
        }
    }

    public void pay(Activity activity, PaymentParameters paymentParameters) {
        if (activity.isFinishing()) {
            Log.i(TAG, "# >>> isFinishing: " + activity.getClass().getName() + ", " + activity.isFinishing());
            return;
        }
        if (activated.get()) {
            this.nativePay(activity, paymentParameters);
        } else {
            getPayPlugin().pay(activity, paymentParameters);
        }
    }

    /**
     * There is no plugin fallback here: without activation the request is ignored.
     */
    public void callAny(Context context, String what, HashMapParcelable extraParameters) {
        if (activated.get()) {
            this.nativeAny(context, what, extraParameters);
        }
    }

    /**
     * The state moves from 1 to 3 even when the callback is null or already present. So any call
     * here after a create that found no callbacks arms the replay.
     */
    public void addCallback(IActivityCallback callback) {
        this.initState.compareAndSet(1, 3);
        if (!callbacks.contains(callback) && callback != null) {
            callbacks.add(callback);
        }
    }

    public void setTrackingDisabled(boolean disable) {
        this.trackingDisabled.set(disable);
    }

    /**
     * On the plugin path the answer is always false.
     */
    public boolean hasAny(Context context, String what) {
        if (activated.get()) {
            return this.nativeHasAny(context, what);
        }
        return false;
    }

    public void login(Activity activity) {
        if (activity.isFinishing()) {
            Log.i(TAG, "# >>> isFinishing: " + activity.getClass().getName() + ", " + activity.isFinishing());
            return;
        }
        if (activated.get()) {
            this.nativeLogin(activity);
        } else {
            getUserPlugin().login();
        }
    }

    public void logout(Activity activity) {
        if (activity.isFinishing()) {
            Log.i(TAG, "# >>> isFinishing: " + activity.getClass().getName() + ", " + activity.isFinishing());
            return;
        }
        if (activated.get()) {
            this.nativeLogout(activity);
        } else {
            getUserPlugin().logout();
        }
    }

    public void switchAccount(Activity activity) {
        if (activity.isFinishing()) {
            Log.i(TAG, "# >>> isFinishing: " + activity.getClass().getName() + ", " + activity.isFinishing());
            return;
        }
        if (activated.get()) {
            this.nativeSwitch(activity);
        } else {
            getUserPlugin().switchLogin();
        }
    }

    /**
     * On the plugin path, if the plugin does not support exit, FusionSDK still receives an exit
     * result of true.
     */
    public void exit(Activity activity) {
        if (activity.isFinishing()) {
            Log.i(TAG, "# >>> isFinishing: " + activity.getClass().getName() + ", " + activity.isFinishing());
            return;
        }
        if (activated.get()) {
            this.nativeExit(activity);
        } else {
            if (getUserPlugin().isSupportMethod("exit")) {
                getUserPlugin().exit();
            } else {
                FusionSDK.getInstance().onExitResult(true);
            }
        }
    }

    /**
     * These four open plugin screens whatever the activation state and never check isFinishing;
     * the first two ignore the activity.
     */
    public void pluginPrepare(Activity activity) {
        getUserPlugin().openForum();
    }

    public void pluginStart(Activity activity) {
        getUserPlugin().openVPlayer();
    }

    public void pluginResume(Activity activity) {
        getUserPlugin().openUserCenter(activity);
    }

    public void pluginPause(Activity activity) {
        getUserPlugin().openCustomerService(activity);
    }

    /**
     * Reports the destroy before removing the activity from ActivityTracker, the mirror of
     * dispatchCreate.
     */
    public void dispatchDestroy(Activity activity) {
        if (!trackingDisabled.get()) {
            ActivityTracker.get().onActivityDestroyed(activity);
            ActivityTracker.get().remove(activity);
        }
        if (callbacks != null) {
            for (IActivityCallback callback : callbacks) {
                callback.onDestroy();
            }
        }
    }

    public void dispatchStart(Activity activity) {
        if (!trackingDisabled.get()) {
            ActivityTracker.get().onActivityStarted(activity);
        }
        if (callbacks != null) {
            for (IActivityCallback callback : callbacks) {
                callback.onStart();
            }
        }
    }

    public void dispatchStop(Activity activity) {
        if (!trackingDisabled.get()) {
            ActivityTracker.get().onActivityStopped(activity);
        }
        if (callbacks != null) {
            for (IActivityCallback callback : callbacks) {
                callback.onStop();
            }
        }
    }

    public void dispatchPause(Activity activity) {
        if (!trackingDisabled.get()) {
            ActivityTracker.get().onActivityPaused(activity);
        }
        if (callbacks != null) {
            for (IActivityCallback callback : callbacks) {
                callback.onPause();
            }
        }
    }

    public void dispatchResume(Activity activity) {
        if (!trackingDisabled.get()) {
            ActivityTracker.get().onActivityResumed(activity);
        }
        if (callbacks != null) {
            for (IActivityCallback callback : callbacks) {
                callback.onResume();
            }
        }
    }

    /**
     * Restart and back-press events reach only the callbacks, never ActivityTracker.
     */
    public void dispatchRestart(Activity activity) {
        if (callbacks != null) {
            for (IActivityCallback callback : callbacks) {
                callback.onRestart();
            }
        }
    }

    public void dispatchBackPressed(Activity activity) {
        Log.i(TAG, "# >>> [F] onBackPressed");
        if (callbacks != null) {
            for (IActivityCallback callback : callbacks) {
                callback.onBackPressed();
            }
        }
    }
}
