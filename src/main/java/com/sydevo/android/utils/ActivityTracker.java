/*
 * Keeps a process-wide list of live activities, held through weak references so the list never
 * keeps an activity alive. The single shared instance comes from get. It either registers itself
 * once with the Application and then hears each creation and destruction, or it receives add and
 * remove calls from outside. Every change to the list or to the tracking flag happens under the
 * instance's lock.
 */
package com.sydevo.android.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities. With the Application's lifecycle callbacks it tracks by
 * itself; otherwise the delegate reports each step.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Set once registration has happened and never cleared, so a second call does not register the
     * callbacks twice.
     */
    private boolean tracking = false;

    public static ActivityTracker get() {
        return INSTANCE;
    }

    public synchronized boolean beginTrackingIfPossible(Application application) {
        if (!tracking && application != null) {
            application.registerActivityLifecycleCallbacks(this);
            tracking = true;
        }
        // Returns false only while tracking has never started and the application passed is null.
        return tracking;
    }

    public synchronized void add(Activity activity) {
        // Duplicate guard: adding an activity that is already tracked leaves one entry.
        for (WeakReference<Activity> reference : activities) {
            if (reference.get() == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void remove(Activity activity) {
        // Walks backwards so that removing index i does not shift entries still to be visited.
        // Each pass also drops entries whose activity has already been collected.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity tracked = activities.get(i).get();
            if (tracked == null || tracked == activity) {
                activities.remove(i);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }
}
