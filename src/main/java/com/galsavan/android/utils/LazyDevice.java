/*
 * Holds device and channel facts for one process-wide instance, keyed by the int constants below
 * and stored as strings in a SparseArray under the instance's lock. initialize reads identifiers,
 * model, OS details and display metrics from DeviceIdentity and DeviceInfo on the calling thread.
 * It then starts a background thread that loads the two channel ids through ADHelper and publishes
 * an event once they are stored. Getters read the stored text, converting numbers back with
 * Numeric or filling some missing values from DeviceInfo on demand, and the channel getters return
 * "0" until the background load has stored something.
 */
package com.galsavan.android.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.WindowManager;

import com.galsavan.android.common.Numeric;
import com.galsavan.android.event.EventPublisher;
import com.galsavan.android.proguard.annotations.DoNotStrip;

import java.util.concurrent.atomic.AtomicBoolean;

public class LazyDevice {

    /**
     * These are keys into channelInfo. IMEI shares slot 2 with DEVICE_ID, and SUBSCRIBER_ID shares
     * slot 3 with IMSI, so writing either alias overwrites the other.
     */
    public static final int ANDROID_ID = 1;
    public static final int DEVICE_ID = 2;
    public static final int IMEI = DEVICE_ID;
    public static final int IMSI = 3;
    public static final int SUBSCRIBER_ID = IMSI;
    public static final int DEVICE_UUID = 4;
    public static final int INSTALLATION_ID = 5;
    public static final int CHANNEL_PACKAGE_ID = 6;
    public static final int CHANNEL_FILE_ID = 7;
    public static final int DEVICE_MODEL = 8;
    public static final int DEVICE_PHONE_NUMBER = 9;
    public static final int DEVICE_WIFI_MAC_ADDRESS = 10;
    public static final int DEVICE_BLUE_TOOTH_MAC_ADDRESS = 11;
    public static final int ANDROID_SDK_VERSION = 12;
    public static final int ANDROID_OS_VERSION = 13;
    public static final int OAID = 15;
    public static final int VAID = 16;
    public static final int AAID = 17;

    /**
     * Display metric keys sit in their own range, apart from the identifier keys, and all five are
     * stored as decimal text.
     */
    public static final int WIDTH_PIXELS = 90;
    public static final int HEIGHT_PIXELS = 91;
    public static final int DENSITY = 92;
    public static final int DENSITY_DPI = 93;
    public static final int SCALED_DENSITY = 94;

    private static final String TAG = "LazyDevice";

    /**
     * Every value, numeric or not, is kept as a string. get and put lock the instance so the
     * loader thread and other callers never touch the SparseArray at the same time.
     */
    private SparseArray<String> channelInfo;
    /**
     * Set to true by the loader thread once both channel ids are stored.
     */
    private AtomicBoolean channelReady;
    private AtomicBoolean initStarted;

    @DoNotStrip
    public String get(int keyId) {
        synchronized (this) {
            return channelInfo.get(keyId);
        }
    }

    @DoNotStrip
    public void put(int keyId, String value) {
        synchronized (this) {
            channelInfo.put(keyId, value);
        }
    }

    @DoNotStrip
    public String getAndroidId() {
        return get(ANDROID_ID);
    }

    @DoNotStrip
    public String getDeviceUUID() {
        return get(DEVICE_UUID);
    }

    @DoNotStrip
    public String getInstallationId() {
        return get(INSTALLATION_ID);
    }

    @DoNotStrip
    public String getADPackageId() {
        // A missing or empty id becomes "0". That covers the time before loadChannelIdsAsync's
        // thread has stored anything.
        String packageId = get(CHANNEL_PACKAGE_ID);
        if (TextUtils.isEmpty(packageId)) {
            packageId = "0";
        }
        return packageId;
    }

    @DoNotStrip
    public String getADFileId() {
        String fileId = get(CHANNEL_FILE_ID);
        if (TextUtils.isEmpty(fileId)) {
            fileId = "0";
        }
        return fileId;
    }

    @DoNotStrip
    public int getWidthPixels() {
        // Parses the stored width with Numeric.convertToNumber, passing 0 as the default for a
        // missing value.
        return Numeric.convertToNumber(get(WIDTH_PIXELS), 0);
    }

    @DoNotStrip
    public int getHeightPixels() {
        return Numeric.convertToNumber(get(HEIGHT_PIXELS), 0);
    }

    @DoNotStrip
    public float getDensity() {
        // Same conversion as for the pixel sizes, with 0f as the float default.
        return Numeric.convertToNumber(get(DENSITY), 0f);
    }

    @DoNotStrip
    public int getDensityDpi() {
        return Numeric.convertToNumber(get(DENSITY_DPI), 0);
    }

    @DoNotStrip
    public float getScaledDensity() {
        return Numeric.convertToNumber(get(SCALED_DENSITY), 0f);
    }

    @DoNotStrip
    public String getAAID() {
        return get(AAID);
    }

    @DoNotStrip
    public String getVAID() {
        return get(VAID);
    }

    @DoNotStrip
    public String getOAID() {
        return get(OAID);
    }

    @Deprecated
    @DoNotStrip
    public String getNetworkTypeName(Context context) {
        return DeviceInfo.getNetworkType(context);
    }

    @DoNotStrip
    public String getNetworkType(Context context) {
        return DeviceInfo.getNetworkType(context);
    }

    @DoNotStrip
    private LazyDevice() {
        channelInfo = new SparseArray<>();
        channelReady = new AtomicBoolean(false);
        initStarted = new AtomicBoolean(false);
    }

    /**
     * The constructor is private and only InstanceHolder calls it, so every caller gets the same
     * object.
     */
    @DoNotStrip
    public static LazyDevice getInstance() { return InstanceHolder.INSTANCE; }

    /**
     * INSTANCE is created when InstanceHolder is first loaded, on the first getInstance call. The
     * JVM runs class initialization once, so only one instance is ever built.
     */
    private static class InstanceHolder {
        private final static LazyDevice INSTANCE = new LazyDevice();
    }

    @DoNotStrip
    public String getDeviceModel() {
        String str = get(DEVICE_MODEL);
        // Fills the cache lazily. A missing or empty model is fetched from DeviceInfo and stored,
        // so an empty answer is fetched again on the next call.
        if (TextUtils.isEmpty(str)) {
            str = DeviceInfo.getDeviceModel();
            put(DEVICE_MODEL, str);
        }
        return str;
    }

    @DoNotStrip
    public String getAndroidOSVersion() {
        String str = get(ANDROID_OS_VERSION);
        if (TextUtils.isEmpty(str)) {
            str = DeviceInfo.getOsVersion();
            put(ANDROID_OS_VERSION, str);
        }
        return str;
    }

    @DoNotStrip
    public int getAndroidSDKVersion() {
        String str = get(ANDROID_SDK_VERSION);
        if (TextUtils.isEmpty(str)) {
            // Stored as text like the other keys. For example, SDK level 30 is stored as "30" and
            // parsed back before it is returned.
            str = "" + DeviceInfo.getSdkVersion();
            put(ANDROID_SDK_VERSION, str);
        }
        if (!TextUtils.isEmpty(str)) {
            return Integer.parseInt(str);
        }
        return 0;
    }

    @DoNotStrip
    public String getDevicePhoneNumber(Context context) {
        String str = get(DEVICE_PHONE_NUMBER);
        // A null context skips the lookup and returns whatever is cached, which may be null.
        if (TextUtils.isEmpty(str) && context != null) {
            str = DeviceInfo.getPhoneNumber(context);
            put(DEVICE_PHONE_NUMBER, str);
        }
        return str;
    }

    @DoNotStrip
    public String getWifiMacAddress(Context context) {
        String str = get(DEVICE_WIFI_MAC_ADDRESS);
        if (TextUtils.isEmpty(str) && context != null) {
            str = DeviceInfo.getWifiMacAddress(context);
            put(DEVICE_WIFI_MAC_ADDRESS, str);
        }
        return str;
    }

    @DoNotStrip
    public String getIMEI(Context context) {
        String str = get(IMEI);
        if (TextUtils.isEmpty(str)) {
            str = DeviceInfo.getImei(context);
            put(IMEI, DeviceInfo.normalizeDeviceId(str));
        }
        // A null from DeviceInfo comes back as "", so callers of getIMEI never get null. getIMSI
        // below does the same.
        if (str == null) {
            str = "";
        }
        return str;
    }

    @DoNotStrip
    public String getIMSI(Context context) {
        String str = get(IMSI);
        if (TextUtils.isEmpty(str)) {
            str = DeviceInfo.getImsi(context);
            put(IMSI, DeviceInfo.normalizeDeviceId(str));
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @DoNotStrip
    public void initialize(Activity context) {
        // Everything except the channel ids is stored before this method returns.
        collectDeviceInfo(context);
    }

    private void collectDeviceInfo(Activity context) {
        // DeviceIdentity.initialize is called before any of its getters are read on the lines
        // below. Keep that order.
        DeviceIdentity.initialize(context);
        // Each put goes through getInstance, which returns this same object because the
        // constructor is private.
        LazyDevice.getInstance().put(DEVICE_UUID, DeviceIdentity.getDeviceUuid());
        LazyDevice.getInstance().put(INSTALLATION_ID, DeviceIdentity.getInstallationId());
        LazyDevice.getInstance().put(ANDROID_ID, DeviceIdentity.getAndroidId());
        LazyDevice.getInstance().put(DEVICE_ID, DeviceIdentity.getDeviceId());
        LazyDevice.getInstance().put(IMSI, DeviceIdentity.getSubscriberId());
        LazyDevice.getInstance().put(DEVICE_MODEL, DeviceInfo.getDeviceModel());
        LazyDevice.getInstance().put(DEVICE_PHONE_NUMBER, DeviceInfo.getPhoneNumber(context));
        LazyDevice.getInstance().put(DEVICE_WIFI_MAC_ADDRESS, DeviceInfo.getWifiMacAddress(context));
        LazyDevice.getInstance().put(ANDROID_SDK_VERSION, "" + DeviceInfo.getSdkVersion());
        LazyDevice.getInstance().put(ANDROID_OS_VERSION, DeviceInfo.getOsVersion());

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager windowService = activity.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Default display metrics come from the activity's WindowManager, and each is stored
            // as text; a density of 2.75, for example, is stored as "2.75".
            windowService.getDefaultDisplay().getMetrics(displayMetrics);
            LazyDevice.getInstance().put(WIDTH_PIXELS, "" + displayMetrics.widthPixels);
            LazyDevice.getInstance().put(HEIGHT_PIXELS, "" + displayMetrics.heightPixels);
            LazyDevice.getInstance().put(DENSITY, "" + displayMetrics.density);
            LazyDevice.getInstance().put(DENSITY_DPI, "" + displayMetrics.densityDpi);
            LazyDevice.getInstance().put(SCALED_DENSITY, "" + displayMetrics.scaledDensity);
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            LazyDevice.getInstance().put(WIDTH_PIXELS, "" + displayMetrics.widthPixels);
            LazyDevice.getInstance().put(HEIGHT_PIXELS, "" + displayMetrics.heightPixels);
            LazyDevice.getInstance().put(DENSITY, "" + displayMetrics.density);
            LazyDevice.getInstance().put(DENSITY_DPI, "" + displayMetrics.densityDpi);
            LazyDevice.getInstance().put(SCALED_DENSITY, "" + displayMetrics.scaledDensity);
        }
        // Started last, so the channel loader only begins after every value above has been stored.
        loadChannelIdsAsync(context);
    }

    /**
     * Refreshes only width and height. The density values stored by initialize are left unchanged.
     */
    @DoNotStrip
    public void updateDisplayMetrics(Activity context) {
        WindowManager windowService = context.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowService.getDefaultDisplay().getMetrics(displayMetrics);
        LazyDevice.getInstance().put(WIDTH_PIXELS, "" + displayMetrics.widthPixels);
        LazyDevice.getInstance().put(HEIGHT_PIXELS, "" + displayMetrics.heightPixels);
    }

    private void loadChannelIdsAsync(final Context context) {
        Runnable loader = new Runnable() {
            @Override
            public void run() {
                // The file id is read first. When its file is missing, it calls
                // getChannelFromAsset, so the next line returns that cached asset value without
                // listing the assets again.
                final String channelNameFormFile = ADHelper.getChannelIdFormFile(context);
                final String channelNameFormAsset = ADHelper.getChannelFromAsset(context);
                // Both ids are stored before channelReady is set and before the event is
                // published, so anything reacting to either one finds them through get.
                LazyDevice.getInstance().storeChannelIds(channelNameFormFile, channelNameFormAsset);
                channelReady.set(true);
                // announce that the channel ids are available
                EventPublisher.getInstance().publish(65281, "");
            }
        };

        // Each initialize call starts a new unnamed thread, and nothing joins or stops it.
        new Thread(loader).start();
    }

    private void storeChannelIds(String fileId, String packageId) {
        // Ids are stored as given. getADFileId and getADPackageId turn a null or empty one into
        // "0".
        LazyDevice.getInstance().put(CHANNEL_FILE_ID, fileId);
        LazyDevice.getInstance().put(CHANNEL_PACKAGE_ID, packageId);
    }
}
