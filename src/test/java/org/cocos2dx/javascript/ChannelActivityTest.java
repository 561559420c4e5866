/*
 * Checks that ChannelActivity forwards each lifecycle step to the activity bridge connector while
 * the platform SDK is not ready, reading the calls back from the connector's log lines.
 */
package org.cocos2dx.javascript;

import com.galsavan.android.common.ChannelActivity;
import com.galsavan.android.fusion.platform.PlatformSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    /**
     * Strips the fixed log prefix so that only the lifecycle method name remains, in logged order.
     */
    private static List<String> connectorCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ActivityBridgeConnector")) {
            calls.add(item.msg.replace("# >>> [P] ActivityBridge call ", ""));
        }
        return calls;
    }

    @Test
    public void eachLifecycleStepReachesTheConnectorWithoutFusionSDK() {
        assertFalse(PlatformSdk.getInstance().isReady());
        ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class).setup();
        // Setup must have logged the app init as the very first AppLog message.
        assertTrue(ShadowLog.getLogsForTag("AppLog").get(0).msg.startsWith("init app 205512"));

        // After setup's create, start and resume, this chain adds pause, stop, restart, start,
        // resume, pause, stop and destroy, which gives eleven calls in total.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        List<String> expected = List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onStart", "onResume", "onPause", "onStop", "onDestroy");
        assertEquals(expected, connectorCalls());
    }
}
