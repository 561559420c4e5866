/*
 * Checks a full login. After startGame, the first registered statistics plugin must be the
 * JRTTSDK, and the app log must record init and resume. Login then sends the game a successful
 * JD_ON_AUTH_RESULT whose user fields, sdkCID and token match the SDK's stored FusionToken.
 * Finishing AppActivity afterwards must log its pause.
 */
package org.cocos2dx.javascript;

import com.brabevel.other.sdk.JRTTSDK;
import com.brabevel.sdk.base.MWStatistics;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.FusionToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PluginRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void loginReachesTheGameWithTheServersToken() throws Exception {
        device.startServer();
        device.startGame();
        assertTrue(PluginRegistry.get(MWStatistics.class).get(0) instanceof JRTTSDK);
        assertTrue(Device.logged("AppLog", "init app 205512 (uwhy)"));
        assertTrue(Device.logged("AppLog", "onResume AppActivity"));

        SDKBridge.getInstance().login();
        assertTrue(device.waitUntil(() -> Device.gameReceived("JD_ON_AUTH_RESULT"), 10000));
        JSONObject auth = Device.gameData("JD_ON_AUTH_RESULT").get(0);
        FusionToken token = FusionSDK.getInstance().getFusionToken();
        assertTrue(auth.getBoolean("suc"));
        // All four user fields carry the same value, the token's ukey, which is checked just below
        // to be 16 characters long.
        for (String key : new String[]{"userID", "sdkUserID", "userName", "sdkUserName"}) {
            assertEquals(token.getUKey(), auth.getString(key));
        }
        assertEquals(16, token.getUKey().length());
        assertEquals(321, auth.getInt("sdkCID"));
        assertEquals(token.getToken(), auth.getString("token"));
        assertTrue(Device.logged("AppLog", "register local true"));

        device.find(AppActivity.class).finish();
        // The wait's result is ignored and the pause log is asserted on the next statement
        // instead, so a timeout shows up as that assertion failing.
        device.waitUntil(() -> Device.logged("AppLog", "onPause AppActivity"), 2000);
        assertTrue(Device.logged("AppLog", "onPause AppActivity"));
    }
}
