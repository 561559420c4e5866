/*
 * Checks the order of exit. The game hears JD_ON_EXIT_GAME while the activity is still running,
 * the activity finishes only afterwards, and the process is then killed.
 */
package org.cocos2dx.javascript;

import android.os.Process;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        // Runs after each test, pass or fail, so that what the test started does not outlive it.
        device.stop();
    }

    @Test
    public void exitTellsTheGameThenFinishesTheActivityAndEndsTheProcess() throws Exception {
        device.startServer();
        AppActivity activity = device.startGame();
        SDKBridge.getInstance().exit();
        assertTrue(device.waitUntil(() -> Device.gameReceived("JD_ON_EXIT_GAME"), 5000));
        // Right after the game hears of the exit the activity is not yet finishing; it must finish
        // within two seconds.
        assertFalse(activity.isFinishing());
        assertTrue(device.waitUntil(activity::isFinishing, 2000));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
