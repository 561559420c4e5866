/*
 * Checks that switching accounts sends the game a successful logout with code 8 and then signs a
 * different user in, giving a second successful auth result. A login from the game right after the
 * switch produces no message. A later logout yields a second logout message and a third auth
 * result.
 */
package org.cocos2dx.javascript;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void switchingSignsTheNextAccountInAndAbsorbsTheGamesNextLogin() throws Exception {
        device.startServer();
        device.startGame();
        SDKBridge.getInstance().login();
        assertTrue(device.waitUntil(() -> Device.gameReceived("JD_ON_AUTH_RESULT"), 10000));

        SDKBridge.getInstance().switchLogin();
        assertTrue(device.waitUntil(() -> Device.gameData("JD_ON_AUTH_RESULT").size() == 2, 10000));
        JSONObject logout = Device.gameData("JD_ON_LOGOUT").get(0);
        assertTrue(logout.getBoolean("suc"));
        assertEquals(8, logout.getInt("code"));
        List<JSONObject> auths = Device.gameData("JD_ON_AUTH_RESULT");
        assertTrue(auths.get(1).getBoolean("suc"));
        // A different userID shows a new account was signed in, not the same one again.
        assertNotEquals(auths.get(0).getString("userID"), auths.get(1).getString("userID"));

        int messages = Device.gameMessages().size();
        SDKBridge.getInstance().login();
        // The condition never holds, so this only waits one second before checking that the game
        // got nothing new.
        device.waitUntil(() -> false, 1000);
        assertEquals(messages, Device.gameMessages().size());

        SDKBridge.getInstance().logout();
        assertTrue(device.waitUntil(() -> Device.gameData("JD_ON_AUTH_RESULT").size() == 3, 10000));
        assertEquals(2, Device.gameData("JD_ON_LOGOUT").size());
    }
}
