/*
 * Gathers the device's identifiers in initialize and serves them from static fields afterwards.
 * The UUID persists in preferences and the installation id in a private file. Android ID and the
 * getImei and getImsi values are read again on each initialize. Every getter returns "" until
 * initialize has run.
 */
package com.galsavan.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

/**
 * The identifiers of this device and installation. The device UUID is kept in preferences, the
 * installation id in a private file; both are made once.
 */
public class DeviceIdentity {
    private static final String PREFERENCES = "fusion_device_identity";
    private static final String INSTALLATION_FILE = "INSTALLATION";

    private static String deviceUuid = "";
    private static String installationId = "";
    private static String androidId = "";
    private static String deviceId = "";
    private static String subscriberId = "";

    @SuppressLint("HardwareIds")
    public static synchronized void initialize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        deviceUuid = preferences.getString("uuid", "");
        if (TextUtils.isEmpty(deviceUuid)) {
            deviceUuid = UUID.randomUUID().toString();
            // apply writes asynchronously, but the static field already holds the new UUID for the
            // getters.
            preferences.edit().putString("uuid", deviceUuid).apply();
        }
        File installation = new File(FileUtil.getPrivateFilesDir(context), INSTALLATION_FILE);
        try {
            if (!installation.exists()) {
                // The file is written only when absent and then always read back, so the id is
                // whatever the file contains.
                FileUtil.writeFile(installation, UUID.randomUUID().toString());
            }
            installationId = FileUtil.readFile(installation);
        } catch (Exception e) {
            // A failed write or read leaves the installation id empty instead of throwing.
            installationId = "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        androidId = id == null ? "" : id;
        // Both values pass through normalizeDeviceId, so an id of one repeated character also ends
        // up as "".
        deviceId = DeviceInfo.normalizeDeviceId(DeviceInfo.getImei(context));
        subscriberId = DeviceInfo.normalizeDeviceId(DeviceInfo.getImsi(context));
    }

    public static String getDeviceUuid() {
        return deviceUuid;
    }

    public static String getInstallationId() {
        return installationId;
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getSubscriberId() {
        return subscriberId;
    }
}
