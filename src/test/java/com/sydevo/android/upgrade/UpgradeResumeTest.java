package com.sydevo.android.upgrade;

import com.sydevo.android.database.info.TransmissionInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpgradeResumeTest {
    private final Upgrades upgrades = new Upgrades();

    @After
    public void tearDown() {
        upgrades.device.stop();
    }

    private long pausedBytes() throws Exception {
        assertTrue(upgrades.device.waitUntil(() -> upgrades.record().getStatus() == TransmissionInfo.STATUS_PAUSED, 10000));
        return upgrades.record().getDownloadedBytes();
    }

    @Test
    public void aPausedOrBrokenDownloadResumesFromItsRecordedBytes() throws Exception {
        upgrades.startUntilOffered();
        upgrades.upgrade();
        upgrades.device.waitUntil(() -> upgrades.record().getDownloadedBytes() > 0, 10000);
        upgrades.control().performClick();
        long paused = pausedBytes();
        assertTrue(paused > 0 && paused < upgrades.apk.length());

        upgrades.device.server.stop();
        upgrades.control().performClick();
        assertEquals(paused, pausedBytes());

        upgrades.device.startServer(upgrades.apk);
        upgrades.control().performClick();
        assertTrue(upgrades.device.waitUntil(upgrades::installed, 15000));
        assertEquals(TransmissionInfo.STATUS_COMPLETED, upgrades.record().getStatus());
        assertTrue(upgrades.device.server.received().contains("download/uwhy-1.1.0.apk bytes=" + paused + "-"));
    }
}
