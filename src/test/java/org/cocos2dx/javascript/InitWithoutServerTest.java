/*
 * Runs without a test server. It checks that a login made before init sends the game nothing, and
 * that init still completes with zone 1 and the description default. The early login must not
 * produce an auth result later, even after init has finished.
 */
package org.cocos2dx.javascript;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.options.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitWithoutServerTest {
    private final Device device = new Device();

    @Test
    public void loginBeforeInitIsDroppedAndInitCompletesWithTheConfiguredZone() throws Exception {
        device.launch(SplashActivity.class);
        assertTrue(device.waitUntil(() -> device.find(AppActivity.class) != null, 10000));

        SDKBridge.getInstance().login();
        // The condition never holds, so this call only lets half a second pass for any late answer
        // to the login.
        device.waitUntil(() -> false, 500);
        assertTrue(Device.gameMessages().isEmpty());

        SDKBridge.getInstance().init();
        assertTrue(device.waitUntil(() -> Device.gameReceived("JD_ON_RESULT"), 15000));
        assertTrue(Device.gameMessages().get(0).contains("{\\\\\\\"zoneId\\\\\\\":\\\\\\\"1\\\\\\\",\\\\\\\"zoneDesc\\\\\\\":\\\\\\\"default\\\\\\\"}"));
        assertEquals("1", FusionSDK.getInstance().getZoneId());
        assertFalse(Device.gameReceived("JD_ON_AUTH_RESULT"));
    }
}
