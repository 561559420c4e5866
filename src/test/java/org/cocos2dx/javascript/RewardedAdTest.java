/*
 * Checks rewarded ads through the bridge. Two loads of the same ID give two loaded messages, and
 * three shows play those two ads oldest first, once each, while the third show fails with error
 * -1. An empty ID is not loaded and its show fails, while a fresh load of another ID is still
 * answered. A failure reason containing backslashes, a newline and quotes must reach the game
 * unchanged.
 */
package org.cocos2dx.javascript;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    private final Device device = new Device();

    private static List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (String message : Device.gameMessages()) {
            // Reduces each raw game message to its action name by capturing the capitals and
            // underscores after the escaped action key. A message without that pattern stays
            // whole.
            actions.add(message.replaceAll(".*action\\\\\":\\\\\"([A-Z_]+).*", "$1"));
        }
        return actions;
    }

    private static List<String> sessionLog(String what) {
        List<String> sessions = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ByteDanceAdManager")) {
            if (item.msg.startsWith("# >>> [A] " + what + ": ")) {
                // Keeps only the first run of digits in the line, so that constructor and showAd
                // lines can be matched by that number.
                sessions.add(item.msg.replaceAll("\\D*(\\d+).*", "$1"));
            }
        }
        return sessions;
    }

    @Test
    public void loadedAdsPlayOnceEachOldestFirst() throws Exception {
        device.launch(com.galsavan.android.fusion.options.SplashActivity.class);
        assertTrue(device.waitUntil(() -> device.find(AppActivity.class) != null, 10000));
        assertTrue(Device.logged("TTAdSdk", "init app 5001121 (uwhy) debug false"));
        SDKBridge bridge = SDKBridge.getInstance();

        bridge.loadRewardedAd("945123");
        bridge.loadRewardedAd("945123");
        assertTrue(device.waitUntil(() -> Device.gameData("JD_ON_REWARDED_AD_LOADED").size() == 2, 5000));
        assertEquals("945123", Device.gameData("JD_ON_REWARDED_AD_LOADED").get(0).getString("id"));
        bridge.showRewardedVideo("945123");
        bridge.showRewardedVideo("945123");
        bridge.showRewardedVideo("945123");
        // Eleven messages are 2 loaded, 1 failed show, and 2 plays of 4 events each.
        assertTrue(device.waitUntil(() -> Device.gameMessages().size() == 11, 5000));
        List<String> play = List.of("JD_ON_REWARDED_AD_OPENED", "JD_ON_REWARDED_VIDEO_AD_PLAY_END",
                "JD_ON_USER_EARNED_REWARD", "JD_ON_REWARDED_AD_CLOSED");
        List<String> expected = new ArrayList<>(List.of("JD_ON_REWARDED_AD_LOADED", "JD_ON_REWARDED_AD_LOADED",
                "JD_ON_REWARDED_AD_FAILED_TO_SHOW"));
        expected.addAll(play);
        expected.addAll(play);
        assertEquals(expected, actions());
        JSONObject failed = Device.gameData("JD_ON_REWARDED_AD_FAILED_TO_SHOW").get(0);
        assertEquals(-1, failed.getInt("error"));
        assertEquals("945123", failed.getString("id"));
        // The first two shows must use the instances built by the two loads, in the order they
        // were constructed.
        assertEquals(sessionLog("constructor"), sessionLog("showAd").subList(0, 2));

        bridge.loadRewardedAd("");
        bridge.showRewardedVideo("");
        bridge.loadRewardedAd("945777");
        bridge.showRewardedVideo("945777");
        device.waitUntil(() -> false, 500);
        // The empty-ID load sends nothing and its show fails, while the 945777 load is answered;
        // its show adds nothing within the pause.
        assertEquals(List.of("JD_ON_REWARDED_AD_FAILED_TO_SHOW", "JD_ON_REWARDED_AD_LOADED"),
                actions().subList(11, actions().size()));

        String reason = "C:\\ads\\new\n\"ended\"";
        // Sends a message straight from Java to the game to check that the backslashes, newline
        // and quotes survive the escaping on the way.
        bridge.sendJsonToCocos2dx("JD_ON_REWARDED_AD_FAILED_TO_LOAD", new JSONObject().put("reason", reason).toString());
        assertTrue(device.waitUntil(() -> Device.gameData("JD_ON_REWARDED_AD_FAILED_TO_LOAD").size() == 1, 5000));
        assertEquals(reason, Device.gameData("JD_ON_REWARDED_AD_FAILED_TO_LOAD").get(0).getString("reason"));
    }
}
