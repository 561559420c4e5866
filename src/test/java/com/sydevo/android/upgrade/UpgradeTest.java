/*
 * Walks the full upgrade path. The dialog shows the offered version, the upgrade button starts a
 * download, and the finished file must be recorded as complete and match the served APK byte for
 * byte. It must then be sent to the package installer through a file provider URI, while
 * JD_ON_RESULT never reaches the game.
 */
package com.sydevo.android.upgrade;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.galsavan.android.fusion.R;
import com.sydevo.android.database.info.TransmissionInfo;

import org.cocos2dx.javascript.Device;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private final Upgrades upgrades = new Upgrades();

    @After
    public void tearDown() {
        upgrades.device.stop();
    }

    @Test
    public void anOfferedVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        upgrades.startUntilOffered();
        assertTrue(upgrades.dialog.isShowing());
        // Both texts come from the offer that Device.startServer makes: version 1.1.0 and its
        // notes.
        assertEquals("发现新版本 1.1.0", upgrades.text(R.id.fusion_update_view_dialog_main_text));
        assertEquals("修复已知问题", upgrades.text(R.id.fusion_update_view_dialog_detail_text));
        assertEquals(2, upgrades.buttons().getChildCount());

        upgrades.upgrade();
        // After the click, the row is measured at 264 px wide, and its first child must take most
        // of that width, over 200 px.
        LinearLayout row = upgrades.buttons();
        row.measure(View.MeasureSpec.makeMeasureSpec(264, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(264, View.MeasureSpec.AT_MOST));
        assertTrue(row.getChildAt(0).getMeasuredWidth() > 200);
        assertTrue(upgrades.device.waitUntil(upgrades::installed, 15000));
        // The first sent intent is the install request: a VIEW of the APK MIME type whose URI uses
        // the app's file provider authority.
        Intent install = upgrades.device.sent.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dorlafen.uwhy.omg.fusion.fileprovider", install.getData().getAuthority());
        TransmissionInfo record = upgrades.record();
        assertEquals(TransmissionInfo.STATUS_COMPLETED, record.getStatus());
        assertEquals(upgrades.apk.length(), record.getDownloadedBytes());
        assertTrue(Arrays.equals(Files.readAllBytes(upgrades.apk.toPath()), Files.readAllBytes(new File(record.getPath()).toPath())));
        // Reading one byte through the content resolver shows that the URI resolves to a readable
        // file.
        assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData()).read() >= 0);
        // While the upgrade path runs, init must not report its result to the game.
        assertFalse(Device.gameReceived("JD_ON_RESULT"));
    }
}
