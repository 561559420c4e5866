/*
 * Runs every bridge call in the order the game would make them, from init to exit. Each call is
 * printed together with the channel, listener and app-log lines it produced, so the run reads as a
 * transcript of one play session. Only calls that name an answer are asserted; the others are just
 * printed.
 */
package org.cocos2dx.javascript;

import com.galsavan.android.fusion.options.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The README's start command: the app starts as on a phone, then the game's part is played
 * through SDKBridge, as the JavaScript game calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Index of the first log line not yet printed. It persists across play calls, so each call
     * prints only the lines logged since the previous one.
     */
    private int shown = 0;

    /**
     * Calls the bridge as the game does, waits for the answer, and shows what the channel SDK and
     * the game's listener logged meanwhile.
     */
    private void play(String call, Runnable runnable, String answer) throws Exception {
        System.out.println("[call] SDKBridge." + call);
        runnable.run();
        // A null answer marks a call the game gets no message for, such as submitting role data or
        // a payment the channel answers as unpaid.
        if (answer != null) {
            assertTrue(call + " -> " + answer, device.waitUntil(() -> Device.gameReceived(answer), 15000));
        }
        // After an answer, a 300 ms pause catches trailing logs. Without an answer, two seconds
        // are given so the call's asynchronous work can log before printing.
        device.waitUntil(() -> false, answer == null ? 2000 : 300);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; shown < logs.size(); shown++) {
            ShadowLog.LogItem item = logs.get(shown);
            // Only these three tags are printed; lines from other tags are skipped but still
            // counted past.
            if (item.tag.equals("BrabeVel") || item.tag.equals("FusionSDKListener") || item.tag.equals("AppLog")) {
                System.out.println("[" + item.tag + "] " + item.msg);
            }
        }
    }

    @Test
    public void playTheGamesPart() throws Exception {
        device.startServer();
        device.launch(SplashActivity.class);
        assertTrue(device.waitUntil(() -> device.find(AppActivity.class) != null, 10000));
        SDKBridge bridge = SDKBridge.getInstance();
        // init comes first, since InitWithoutServerTest shows that a login made before it is
        // dropped.
        play("init()", bridge::init, "JD_ON_RESULT");
        play("login()", bridge::login, "JD_ON_AUTH_RESULT");
        play("submitExtraData(role created)", () -> bridge.submitExtraData("{\"dataType\":\"2\",\"roleID\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"1\",\"serverID\":\"s1\",\"serverName\":\"一服\"}"), null);
        play("pay(6元礼包)", () -> bridge.pay("{\"productId\":\"p6\",\"productName\":\"6元礼包\",\"productDesc\":\"\",\"price\":\"600\",\"serverID\":\"s1\",\"serverName\":\"一服\",\"roleID\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"1\",\"vip\":\"0\",\"extension\":\"ext-1\"}"), null);
        play("loadRewardedAd(ad-1)", () -> bridge.loadRewardedAd("ad-1"), "JD_ON_REWARDED_AD_LOADED");
        play("showRewardedVideo(ad-1)", () -> bridge.showRewardedVideo("ad-1"), "JD_ON_REWARDED_AD_CLOSED");
        play("getDeviceId()", bridge::getDeviceId, "JD_DEVICE_ID");
        play("getIMSI()", bridge::getIMSI, "JD_IMSI");
        play("getOperator()", bridge::getOperator, "JD_OPERATOR");
        play("getNetworkType()", bridge::getNetworkType, "JD_NETWORK_TYPE");
        play("switchLogin()", bridge::switchLogin, "JD_ON_LOGOUT");
        play("logout()", bridge::logout, "JD_ON_LOGOUT");
        play("exit()", bridge::exit, "JD_ON_EXIT_GAME");
    }
}
