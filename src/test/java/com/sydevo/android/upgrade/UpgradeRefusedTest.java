/*
 * Alters the offered APK after the offer and checks that its download ends in the hash mismatch
 * status and is never handed to the installer.
 */
package com.sydevo.android.upgrade;

import com.sydevo.android.database.info.TransmissionInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.RandomAccessFile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpgradeRefusedTest {
    private final Upgrades upgrades = new Upgrades();

    @After
    public void tearDown() {
        upgrades.device.stop();
    }

    @Test
    public void aDownloadThatFailsItsHashIsNotInstalled() throws Exception {
        upgrades.startUntilOffered();
        // XOR with 0x5a always changes the byte at offset 1000, so the size stays the same but the
        // content differs from what was there when the offer was made.
        try (RandomAccessFile file = new RandomAccessFile(upgrades.apk, "rw")) {
            file.seek(1000);
            file.write(0x5a ^ file.read());
        }
        upgrades.upgrade();
        assertTrue(upgrades.device.waitUntil(() -> upgrades.record().getStatus() == TransmissionInfo.STATUS_HASH_MISMATCH, 15000));
        // Lets another 500 ms of steps pass so that a late install would appear before installed()
        // is checked.
        upgrades.device.waitUntil(() -> false, 500);
        assertFalse(upgrades.installed());
    }
}
