/*
 * Reads this app's own version name and code from the package manager, turning any lookup failure
 * into an empty name or a zero code.
 */
package com.sydevo.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageManagerUtil {

    /**
     * Returns null on any exception, so both getters share one failure path.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The installed app's version name, "" when unknown.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Reads the int versionCode field, widened to long, or 0 when the info is missing.
        return info == null ? 0 : info.versionCode;
    }
}
