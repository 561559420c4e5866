package com.sydevo.android.upgrade;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavan.android.fusion.R;
import com.galsavan.android.fusion.options.SplashActivity;
import com.sydevo.android.database.info.TransmissionInfo;
import com.sydevo.android.database.transmission.TransmissionDao;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Device;
import org.cocos2dx.javascript.SDKBridge;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/**
 * The upgrade tests' common steps: an APK to offer, the app started until the dialog shows, and
 * the dialog's controls.
 */
class Upgrades {
    final Device device = new Device();
    File apk;
    Dialog dialog;

    /**
     * Starts with the server offering an 8 MB APK (large enough to pause midway), and opens the
     * game until init shows the dialog.
     */
    void startUntilOffered() throws Exception {
        apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "uwhy-1.1.0.apk");
        byte[] data = new byte[8 * 1024 * 1024];
        new Random(7).nextBytes(data);
        Files.write(apk.toPath(), data);
        device.startServer(apk);
        device.launch(SplashActivity.class);
        device.waitUntil(() -> device.find(AppActivity.class) != null, 10000);
        SDKBridge.getInstance().init();
        device.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 15000);
        dialog = ShadowDialog.getLatestDialog();
    }

    LinearLayout buttons() {
        return dialog.findViewById(R.id.fusion_update_view_dialog_buttons_linear_layout);
    }

    String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    void upgrade() {
        dialog.findViewById(R.id.fusion_update_view_dialog_upgrade_image).performClick();
    }

    /**
     * The pause/continue control that replaces the buttons once the download started.
     */
    View control() {
        return buttons().getChildAt(1);
    }

    TransmissionInfo record() {
        return new TransmissionDao().queryByUrl(device.server.baseUrl() + "download/" + apk.getName()).get(0);
    }

    boolean installed() {
        return !device.sent.isEmpty();
    }
}
