/*
 * Creates one ad-manager implementation by reflection and forwards activity lifecycle and
 * reward-ad calls to it, while also keeping a parameter store for lookups. The static class name
 * must be set before onApplicationCreate runs. That method builds the ParametersStore in every
 * process but creates and initialises the ad manager only when the current process name equals the
 * package name. Until an ad manager exists, every forwarding method does nothing and onBackPressed
 * returns false. The single instance comes from a holder class that is loaded on first use.
 */
package com.dalretra.adunify;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalretra.adunify.reward.IRewardAdListener;
import com.dalretra.adunify.reward.IRewardAdStatusListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class AdUnifyManager {
    private static final String TAG = AdUnifyManager.class.getSimpleName();
    /**
     * Read only by onApplicationCreate; the default empty value means no ad manager is created.
     */
    private static String adClassName = "";

    private IAdManager adManager = null;
    private ParametersStore parametersProvider;
    private Application application;

    /**
     * Loads the class by name and calls its constructor that takes an Application, passing the
     * application field, so that field must be set first. Each lookup or construction failure is
     * logged and gives null instead of throwing.
     */
    private Object createAdManager(String className) {
        Class<?> clazz;
        Object result = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "# >>> [A] Class.forName: " + className);
            return null;
        }
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor(Application.class);
            try {
                result = constructor.newInstance(application);
            } catch (InstantiationException e) {
                Log.e(TAG, "# >>> [A] InstantiationException: " + className);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.e(TAG, "# >>> [A] IllegalAccessException: " + className);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Log.e(TAG, "# >>> [A] InvocationTargetException: " + className);
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "# >>> [A] NoSuchMethodException: " + className);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Scans the running app processes for the entry whose pid matches this process. If none
     * matches or the lookup throws, it returns an empty string, and isMainProcess then returns
     * false.
     */
    private static String getCurrentProcessName(Context context) {
        String currentProcessName = "";
        int pid = android.os.Process.myPid();

        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    currentProcessName = processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentProcessName;
    }

    public static AdUnifyManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    public static void setAdClassName(String adClassName) {
        AdUnifyManager.adClassName = adClassName;
    }

    /**
     * Must be called after onApplicationCreate, which creates parametersProvider; before that the
     * field is null and this throws NullPointerException.
     */
    public boolean getBooleanParameter(String key, boolean defaultValue) {
        return parametersProvider.getBoolean(key, defaultValue);
    }

    public String getParameter(String key, String defaultValue) {
        return parametersProvider.getString(key, defaultValue);
    }

    public void loadRewardAd(Activity activity, String rewardName, IRewardAdListener iRewardAdListener) {
        if (adManager != null) {
            adManager.loadRewardAd(activity, rewardName, iRewardAdListener);
        }
    }

    public void onApplicationCreate(Application application) {
        this.application = application;
        // The store is created before the process check, so the parameter getters also work in
        // secondary processes where no ad manager is created.
        parametersProvider = new ParametersStore(application);
        if (!isMainProcess(application))
            return;

        // If the created object does not implement IAdManager, this cast throws
        // ClassCastException.
        adManager = !TextUtils.isEmpty(adClassName) ? (IAdManager) createAdManager(adClassName) : null;

        if (adManager != null) {
            adManager.init(parametersProvider);
        }
    }

    public boolean onBackPressed(Activity activity) {
        if (adManager != null) {
            return adManager.onBackPressed(activity);
        }

        return false;
    }

    public void onCreate(Activity activity, Bundle bundle) {
        if (adManager != null) {
            adManager.onCreate(activity, bundle);
        }
    }

    public void onDestroy(Activity activity) {
        if (adManager != null) {
            adManager.onDestroy(activity);
        }
    }

    public void onPause(Activity activity) {
        if (adManager != null) {
            adManager.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (adManager != null) {
            adManager.onResume(activity);
        }
    }

    public void showRewardAd(Activity activity, String rewardName, IRewardAdStatusListener iRewardAdStatusListener) {
        if (adManager != null) {
            adManager.showRewardAd(activity, rewardName, iRewardAdStatusListener);
        }
    }

    /**
     * The JVM initialises this holder on the first getInstance call, so the instance is created
     * lazily and only once, even across threads.
     */
    private static class InstanceHolder {
        private static final AdUnifyManager INSTANCE = new AdUnifyManager();
    }
}
