/*
 * Static readers of device facts from Build, TelephonyManager, WifiManager and
 * ConnectivityManager. The telephony and Wi-Fi getters wrap each call in try/catch and map null to
 * "", so a refused permission or missing service yields "" rather than an exception.
 * normalizeDeviceId drops identifiers made of one repeated character.
 */
package com.galsavan.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device facts from the system services. A value the system refuses or lacks is "".
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo {

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String getDeviceModel() {
        // Joins manufacturer and model with one space; manufacturer M and model X1 give "M X1".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getImei(Context context) {
        try {
            // If telephony returns null, the NullPointerException that follows is caught like a
            // SecurityException and gives "".
            return orEmpty(telephony(context).getImei());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return orEmpty(telephony(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneNumber(Context context) {
        try {
            return orEmpty(telephony(context).getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getWifiMacAddress(Context context) {
        try {
            // The Wi-Fi service is taken from the application context, so no activity is held by
            // the WifiManager.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return orEmpty(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" for another mobile kind, or "NONE".
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A disconnected active network counts as "NONE", the same as no network at all.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Wi-Fi is decided by type before the subtype switch, since the subtypes below name mobile
        // radio kinds.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Maps subtypes to generations: HSPAP gives "3G" and LTE gives "4G". A subtype matching no
        // case, such as that of an Ethernet connection, falls to "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /**
     * A device id made of one repeated character (such as all zeros) identifies nothing and
     * becomes "".
     */
    public static String normalizeDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        // Trimming comes first, so an id of only spaces becomes "" and yields "" from the loop.
        String id = deviceId.trim();
        // Compares each character with the first. "000000" finds no difference and returns "",
        // while "000001" differs at index 5 and is returned as is. A one-character id never enters
        // the loop and also becomes "".
        for (int i = 1; i < id.length(); i++) {
            if (id.charAt(i) != id.charAt(0)) {
                return id;
            }
        }
        return "";
    }
}
