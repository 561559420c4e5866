package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galsavan.android.utils.LazyDevice;

/**
 * Device facts the game asks for.
 */
public class AndroidUtil {

    public static String getDeviceID(Activity activity) {
        return LazyDevice.getInstance().getIMEI(activity);
    }

    /**
     * The OAID that the device's identifier service reported, "" before it did.
     */
    public static String getOAID(Activity activity) {
        String oaid = LazyDevice.getInstance().getOAID();
        return oaid == null ? "" : oaid;
    }

    public static String getIMSI(Activity activity) {
        return LazyDevice.getInstance().getIMSI(activity);
    }

    /**
     * The SIM's operator name, else the registered network's.
     */
    public static String getOperator(Activity activity) {
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager.getSimOperatorName();
        return TextUtils.isEmpty(name) ? manager.getNetworkOperatorName() : name;
    }

    public static String getNetworkType(Activity activity) {
        return LazyDevice.getInstance().getNetworkType(activity);
    }
}
