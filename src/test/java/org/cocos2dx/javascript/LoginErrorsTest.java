/*
 * Checks two login failures, each reaching the game as JD_ON_AUTH_RESULT with suc false. The first
 * is a channel login whose token the test server refuses; the second is a login attempted with no
 * active network. The second failure is read at index 1, so it relies on the first one having been
 * recorded before it.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.net.ConnectivityManager;

import com.galsavan.android.fusion.FusionSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginErrorsTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void aRefusedTokenAndNoNetworkReachTheGameAsFailures() throws Exception {
        device.startServer();
        device.startGame();

        // Feeds the SDK a channel login result with a made-up oauth token. The server refuses it,
        // the game gets the token-error message, and the stored token reports no success.
        FusionSDK.getInstance().onLoginResult(4, "登录成功", "{\"oauth_token\":\"forged\"}");
        assertTrue(device.waitUntil(() -> Device.gameReceived("JD_ON_AUTH_RESULT"), 10000));
        JSONObject refused = Device.gameData("JD_ON_AUTH_RESULT").get(0);
        assertFalse(refused.getBoolean("suc"));
        assertEquals("登录令牌错误", refused.getString("msg"));
        assertFalse(FusionSDK.getInstance().getFusionToken().isSuccess());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device counts as offline, and the login that follows
        // fails with the network-unavailable message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SDKBridge.getInstance().login();
        assertTrue(device.waitUntil(() -> Device.gameData("JD_ON_AUTH_RESULT").size() == 2, 10000));
        JSONObject offline = Device.gameData("JD_ON_AUTH_RESULT").get(1);
        assertFalse(offline.getBoolean("suc"));
        assertEquals("网络不可用", offline.getString("msg"));
    }
}
