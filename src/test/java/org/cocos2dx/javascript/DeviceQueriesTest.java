/*
 * Checks that the bridge's device queries reach the game with the values the emulated phone
 * reports. The first value checked is the one stored under LazyDevice.OAID. Once the telephony
 * shadow is set, the IMEI, subscriber ID and operator name follow, and the network type is checked
 * under two connectivity states. Each query goes through ask, which counts the game's messages of
 * one action before the call and reads the first new one. Because of that, earlier answers of the
 * same action never stand in for a missing one.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.galsavan.android.utils.LazyDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceQueriesTest {
    private final Device device = new Device();

    /**
     * Returns the key from the first message of the given action that arrived after the call.
     * Because before is taken first, a repeated action such as JD_DEVICE_ID is read at its new
     * index, not at the old one. A missing key gives null through optString, which then fails the
     * caller's assertEquals.
     */
    private String ask(Runnable call, String action, String key) throws Exception {
        int before = Device.gameData(action).size();
        call.run();
        assertTrue(device.waitUntil(() -> Device.gameData(action).size() > before, 5000));
        return Device.gameData(action).get(before).optString(key, null);
    }

    @Test
    public void theGameGetsWhatTheDeviceReports() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The phone-state permissions are granted before the app starts, ahead of the telephony
        // queries below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_PRIVILEGED_PHONE_STATE");
        device.launch(com.galsavan.android.fusion.options.SplashActivity.class);
        assertTrue(device.waitUntil(() -> device.find(AppActivity.class) != null, 10000));
        SDKBridge bridge = SDKBridge.getInstance();

        // With only the OAID stored and no IMEI shadowed yet, the device ID answer is that OAID;
        // the IMEI set below then takes its place.
        LazyDevice.getInstance().put(LazyDevice.OAID, "b7f3c1d2-oaid");
        assertEquals("b7f3c1d2-oaid", ask(bridge::getDeviceId, "JD_DEVICE_ID", "device_id"));

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setImei("861234567890123");
        shadowOf(telephony).setSubscriberId("460001234567890");
        shadowOf(telephony).setSimOperatorName("中国移动");
        assertEquals("861234567890123", ask(bridge::getDeviceId, "JD_DEVICE_ID", "device_id"));
        assertEquals("460001234567890", ask(bridge::getIMSI, "JD_IMSI", "imsi"));
        assertEquals("中国移动", ask(bridge::getOperator, "JD_OPERATOR", "operator"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is answered as WIFI, and the next one, a mobile network of LTE
        // subtype, is answered as 4G.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", ask(bridge::getNetworkType, "JD_NETWORK_TYPE", "network_type"));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", ask(bridge::getNetworkType, "JD_NETWORK_TYPE", "network_type"));
    }
}
