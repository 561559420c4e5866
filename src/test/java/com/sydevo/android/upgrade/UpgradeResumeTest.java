/*
 * Checks that a download resumes from the bytes its record stores. It seeds a paused record and a
 * half-written file, lets a first attempt fail while the server is down, then continues and pauses
 * through the dialog's control, and finally expects a range request from the half mark and a
 * complete, identical file.
 */
package com.sydevo.android.upgrade;

import com.sydevo.android.database.info.TransmissionInfo;
import com.sydevo.android.database.transmission.TransmissionDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpgradeResumeTest {
    private final Upgrades upgrades = new Upgrades();

    @After
    public void tearDown() {
        upgrades.device.stop();
    }

    /**
     * Waits for the record to reach paused, lets 100 ms more pass so any late byte update lands,
     * and then returns the recorded byte count.
     */
    private long pausedBytes() throws Exception {
        assertTrue(upgrades.device.waitUntil(() -> upgrades.record().getStatus() == TransmissionInfo.STATUS_PAUSED, 10000));
        upgrades.device.waitUntil(() -> false, 100);
        return upgrades.record().getDownloadedBytes();
    }

    @Test
    public void aBrokenOrPausedDownloadResumesFromItsRecordedBytes() throws Exception {
        upgrades.startUntilOffered();
        byte[] data = Files.readAllBytes(upgrades.apk.toPath());
        // For the 8 MB APK, half is 4194304 bytes, and the partial file holds exactly those first
        // bytes.
        long half = data.length / 2;
        File partial = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "upgrade_2.apk");
        Files.write(partial.toPath(), Arrays.copyOf(data, (int) half));
        // Id 1 and the same URL that record() looks up, so the upgrade must pick up this paused
        // record rather than start from zero.
        TransmissionInfo earlier = new TransmissionInfo();
        earlier.setId(1);
        earlier.setUrl(upgrades.device.server.baseUrl() + "download/" + upgrades.apk.getName());
        earlier.setSize(data.length);
        earlier.setHash(UpgradeChecker.md5(upgrades.apk));
        earlier.setPath(partial.getAbsolutePath());
        earlier.setStatus(TransmissionInfo.STATUS_PAUSED);
        earlier.setDownloadedBytes(half);
        earlier.setLastModifiedAt(new Date());
        new TransmissionDao().insert(earlier);

        // With the server stopped, nothing can be fetched, so the attempt must end paused at the
        // seeded half.
        upgrades.device.server.stop();
        upgrades.upgrade();
        assertEquals(half, pausedBytes());

        upgrades.device.startServer(upgrades.apk);
        // The first click continues and the second pauses again; the assertion below requires that
        // no bytes were recorded in between.
        upgrades.control().performClick();
        upgrades.control().performClick();
        assertEquals(half, pausedBytes());

        // A third click continues, and the download must now run to the installer.
        upgrades.control().performClick();
        assertTrue(upgrades.device.waitUntil(upgrades::installed, 15000));
        assertEquals(TransmissionInfo.STATUS_COMPLETED, upgrades.record().getStatus());
        assertTrue(Arrays.equals(data, Files.readAllBytes(partial.toPath())));
        // The server must have seen a range request starting at the half mark, for example
        // bytes=4194304-, which shows that the download did not restart from zero.
        assertTrue(upgrades.device.server.received().contains("download/uwhy-1.1.0.apk bytes=" + half + "-"));
    }
}
