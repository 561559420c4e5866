/*
 * Checks that the second dialog button closes the upgrade dialog and lets SDK init finish without
 * sending an install intent.
 */
package com.sydevo.android.upgrade;

import org.cocos2dx.javascript.Device;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpgradeLaterTest {
    private final Upgrades upgrades = new Upgrades();

    /**
     * Stops the server that startUntilOffered started, so it does not outlive the test.
     */
    @After
    public void tearDown() {
        upgrades.device.stop();
    }

    @Test
    public void laterClosesTheDialogAndInitGoesOn() throws Exception {
        upgrades.startUntilOffered();
        // Child 1 of the button row is the later choice; init must then go on and deliver
        // JD_ON_RESULT to the game within 10 s.
        upgrades.buttons().getChildAt(1).performClick();
        assertFalse(upgrades.dialog.isShowing());
        assertTrue(upgrades.device.waitUntil(() -> Device.gameReceived("JD_ON_RESULT"), 10000));
        assertEquals(0, upgrades.device.sent.size());
    }
}
