/*
 * Keeps an Application and a Context in static fields so code without its own Context can reach
 * resources, package and activity managers, assets and the input method service. initApplication
 * sets only the Application. All of the resource, manager, asset and archive accessors go through
 * mApplicationContext, so they throw NullPointerException until initApplicationContext has run.
 */
package com.sydevo.android.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;

import com.galsavan.android.common.annotation.KeepIt;

/**
 * Application help class.
 */
@KeepIt
public class ApplicationContextHelper {

    private static Application mApplication;
    private static Context mApplicationContext;

    @KeepIt
    public static void initApplication(Application application) {
        mApplication = application;
    }

    public static void initApplicationContext(Context context) {
        mApplicationContext = context;
        // A plain Context leaves any Application set earlier by initApplication untouched; only an
        // Application instance replaces it.
        if (mApplicationContext instanceof Application) {
            mApplication = (Application) mApplicationContext;
        }
    }

    @KeepIt
    public static Application application() {
        return mApplication;
    }

    @KeepIt
    public static Context applicationContext() {
        return mApplicationContext;
    }

    @KeepIt
    public static Resources resources() {
        return mApplicationContext.getResources();
    }

    @KeepIt
    public static PackageManager packageManager() {
        return mApplicationContext.getPackageManager();
    }

    @KeepIt
    public static ActivityManager activityManager() {
        return (ActivityManager) mApplicationContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @KeepIt
    public static AssetManager assets() {
        return mApplicationContext.getAssets();
    }

    @SuppressLint("InlinedApi")
    @KeepIt
    public static InputMethodManager inputMethodManager() {
        return (InputMethodManager) mApplicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @KeepIt
    public static PackageInfo archivePackageInfo(String filePath) {
        // Asks the PackageManager to parse the archive at filePath with its meta-data, so it
        // depends on initApplicationContext as well. getPackageArchiveInfo returns null for a file
        // it cannot parse.
        return packageManager().getPackageArchiveInfo(filePath, PackageManager.GET_META_DATA);
    }
}
