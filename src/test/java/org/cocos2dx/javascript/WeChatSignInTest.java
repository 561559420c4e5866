/*
 * Checks that a WeChat authorization response signs the game in as a new user. After a guest
 * login, the test builds a SendAuth response and sends it to the app's package as if it came from
 * WeChat. It expects a second successful auth result whose userID is the SDK's new ukey, not the
 * guest's. WXEntryActivity must be gone afterwards.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.dorlafen.uwhy.omg.wxapi.WXEntryActivity;
import com.galsavan.android.fusion.FusionSDK;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeChatSignInTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void weChatsAuthorizationSignsTheGameIn() throws Exception {
        device.startServer();
        device.startGame();
        SDKBridge.getInstance().login();
        assertTrue(device.waitUntil(() -> Device.gameReceived("JD_ON_AUTH_RESULT"), 10000));
        String guest = FusionSDK.getInstance().getFusionToken().getUKey();

        // WeChat answers the authorization: it sends its response to the app's WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "0a1b2c3d4e";
        resp.state = "login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        // A context that reports com.tencent.mm as its package name, so the message appears to
        // come from WeChat's own app.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // Delivers the args to targetPkgName, where WXEntryActivity receives the response bundle.
        MMessageActV2.send(weChat, args);

        assertTrue(device.waitUntil(() -> Device.gameData("JD_ON_AUTH_RESULT").size() == 2, 10000));
        JSONObject auth = Device.gameData("JD_ON_AUTH_RESULT").get(1);
        assertTrue(auth.getBoolean("suc"));
        assertNotEquals(guest, auth.getString("userID"));
        assertEquals(FusionSDK.getInstance().getFusionToken().getUKey(), auth.getString("userID"));
        // The wait's result is ignored; the assertion that follows checks that the entry activity
        // has closed.
        device.waitUntil(() -> device.find(WXEntryActivity.class) == null, 2000);
        assertNull(device.find(WXEntryActivity.class));
    }
}
