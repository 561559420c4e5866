/*
 * Checks that role data from the game goes two ways. It is posted to the server's stat/role
 * endpoint with the logged-in ukey and the role ID. It is also passed to the channel, which logs
 * role creation for dataType 2 and a level-up for dataType 4. Text that is not JSON sends no
 * request at all.
 */
package org.cocos2dx.javascript;

import com.galsavan.android.fusion.FusionSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoleDataTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void roleDataGoesToTheServerAndTheChannel() throws Exception {
        device.startServer();
        device.startGame();
        SDKBridge.getInstance().login();
        assertTrue(device.waitUntil(() -> Device.gameReceived("JD_ON_AUTH_RESULT"), 10000));

        SDKBridge.getInstance().submitExtraData("{\"dataType\":\"2\",\"roleID\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"1\",\"serverID\":\"s1\",\"serverName\":\"一服\"}");
        assertTrue(device.waitUntil(() -> device.server.received().contains("stat/role"), 5000));
        Map<String, String> role = device.server.lastFields("stat/role");
        assertEquals(FusionSDK.getInstance().getFusionToken().getUKey(), role.get("ukey"));
        assertEquals("r1", role.get("roleid"));
        assertTrue(Device.logged("BrabeVel", "role created: 勇者 (r1) on 一服"));

        SDKBridge.getInstance().submitExtraData("{\"dataType\":\"4\",\"roleID\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"12\"}");
        assertTrue(device.waitUntil(() -> Device.logged("BrabeVel", "level up: 勇者 (r1) level 12"), 5000));
        // Counts stat/role requests: the level-up must be the second one, after the role creation.
        assertTrue(device.waitUntil(() -> Collections.frequency(device.server.received(), "stat/role") == 2, 5000));

        int requests = device.server.received().size();
        // Not JSON, so after a one-second pause the server's request count must be unchanged.
        SDKBridge.getInstance().submitExtraData("role r1");
        device.waitUntil(() -> false, 1000);
        assertEquals(requests, device.server.received().size());
    }
}
