/*
 * Checks init once the app has gone from the splash screen to AppActivity. The game must get a
 * JD_ON_RESULT carrying the server's zone 7, the SDK must report itself initialized, and the
 * server must see an activation call. No dialog may be shown. A second init call must yield a
 * second message equal to the first.
 */
package org.cocos2dx.javascript;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.options.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void initReachesTheGameWithTheServersZone() throws Exception {
        device.startServer();
        device.launch(SplashActivity.class);
        assertTrue(device.waitUntil(() -> device.find(AppActivity.class) != null, 10000));

        SDKBridge.getInstance().init();
        assertTrue(device.waitUntil(() -> Device.gameReceived("JD_ON_RESULT"), 15000));
        assertTrue(FusionSDK.getInstance().initialized());
        // The zone JSON is nested in the message as an escaped string inside an escaped string,
        // hence the run of backslashes before each quote.
        assertTrue(Device.gameMessages().get(0).contains("{\\\\\\\"zoneId\\\\\\\":\\\\\\\"7\\\\\\\""));
        assertTrue(device.waitUntil(() -> device.server.received().contains("stat/activate"), 5000));
        assertEquals("7", FusionSDK.getInstance().getZoneId());
        assertNull(ShadowDialog.getLatestDialog());

        // Calling init again is answered with an identical message, not an error or silence.
        SDKBridge.getInstance().init();
        assertTrue(device.waitUntil(() -> Device.gameMessages().size() == 2, 5000));
        assertEquals(Device.gameMessages().get(0), Device.gameMessages().get(1));
    }
}
