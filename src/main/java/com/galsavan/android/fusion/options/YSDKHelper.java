package com.galsavan.android.fusion.options;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches YSDKApi only through reflection, so the app runs without that class. Every call failure
 * is printed and swallowed.
 */
public class YSDKHelper {
    private static final String TAG = YSDKHelper.class.getSimpleName();
    /**
     * The activity that isDifferentActivity recorded, held weakly so that it can be collected once
     * destroyed.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static void callYSDKApiHandleIntent(Intent intent) {
        Log.i(TAG, "# >>> [F] handleIntent");
        try {
            Class<?> classType = Class.forName("com.tencent.ysdk.api.YSDKApi");
            Method handleIntent = classType.getMethod("handleIntent", Intent.class);
            handleIntent.invoke(null, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void callYSDKApiOnCreate(Activity activity) {
        Log.i(TAG, "# >>> [F] onCreate");
        try {
            Class<?> classType = Class.forName("com.tencent.ysdk.api.YSDKApi");
            Method onCreate = classType.getMethod("onCreate", Activity.class);
            onCreate.invoke(null, activity);
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True for any activity other than the recorded one while that one lives. The same instance
     * passes again on later calls, and once the recorded one is destroyed (as on rotation), the
     * next activity is recorded in its place.
     */
    public static boolean isDifferentActivity(Activity activity) {
        Activity current = currentActivity.get();
        if (current != null && !current.isDestroyed() && !current.equals(activity)) {
            Log.w(TAG, "##F WW: YSDK: Warning! Reduplicate activity was detected.Activity will finish immediately.");
            return true;
        }
        currentActivity = new WeakReference<>(activity);
        return false;
    }

    /**
     * Looks up the class on every call and logs each time it is found.
     */
    public static boolean isYSDK() {
        try {
            Class<?> classType = Class.forName("com.tencent.ysdk.api.YSDKApi");
            if (null != classType) {
                Log.i(TAG, "# >>> [F] Current is YSDK");
                return true;
            }
        } catch (ClassNotFoundException e) {
        }
        return false;
    }
}
