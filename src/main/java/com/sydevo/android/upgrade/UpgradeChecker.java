/*
 * check cancels any earlier request in the upgrade group, registers a new sequence number and asks
 * ApiClient for the latest build; its callback compares version codes and either shows
 * UpgradeDialog or calls finished. UpgradeDialog is at once the view, the UpgradeListener and the
 * Transmission observer. An UpgradeController holds the action that the pause/continue icon runs,
 * and startDownload and pauseDownload replace that action. The download callbacks write the file
 * and the record directly, and they post each view change and the install to the main looper
 * through one Handler.
 */
package com.sydevo.android.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galsavan.android.common.network.NetworkListener;
import com.galsavan.android.event.EventPublisher;
import com.galsavan.android.fusion.R;
import com.galsavan.android.fusion.api.ApiClient;
import com.galsavan.android.fusion.core.entity.UpgradeResult;
import com.galsavan.android.fusion.open.network.SequenceNumber;
import com.galsavan.android.fusion.utils.HexHelper;
import com.sydevo.android.database.info.TransmissionInfo;
import com.sydevo.android.database.transmission.TransmissionDao;
import com.sydevo.android.netcore.Transmission;
import com.sydevo.android.utils.DisplayUtils;
import com.sydevo.android.utils.PackageManagerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Date;
import java.util.List;

/**
 * The in-app upgrade. It asks the fusion server for a newer build; with none, or when the check
 * fails, init goes on at once (event 65283). With one, a dialog offers it: upgrade downloads the
 * APK (resumable, recorded in the transmission table), checks its size and hash and hands it to
 * the system installer; "later" closes the dialog and init goes on. A forced upgrade has no
 * "later".
 */
public class UpgradeChecker {
    private static final String TAG = "UpgradeChecker";
    /**
     * Compared with UpgradeResult.getUpgradeType(); this value removes the later button.
     */
    public static final long UPGRADE_TYPE_FORCED = 1;
    /**
     * 1 MiB: the downloaded count is saved to the database each time it crosses a multiple of
     * this.
     */
    private static final long RECORD_STEP = 1024 * 1024;

    public static void check(final Activity activity) {
        SequenceNumber.getInstance().cancelRequest(SequenceNumber.GROUP_UPGRADE_REQUEST);
        int sequence = SequenceNumber.getInstance().getSequenceNumber();
        SequenceNumber.getInstance().addSequenceNumber(sequence, SequenceNumber.GROUP_UPGRADE_REQUEST);
        ApiClient.checkUpgrade(activity, sequence, new NetworkListener() {
            @Override
            public void onFinish(int sequenceNumber, Object result, Bundle extras) {
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                UpgradeResult upgrade = (UpgradeResult) result;
                // Offered only when the server's code is higher than the installed one and the
                // activity is not finishing; an equal code or a finishing activity goes to
                // finished, so init does not stay waiting.
                if (upgrade.getVersionCode() > PackageManagerUtil.getVersionCode(activity) && !activity.isFinishing()) {
                    Log.i(TAG, "# >>> [F] upgrade offered: " + upgrade.getVersion());
                    new UpgradeDialog(activity, upgrade).show();
                } else {
                    finished();
                }
            }

            @Override
            public void onError(int sequenceNumber, int code, String message, Bundle extras) {
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                Log.w(TAG, "# >>> [F] upgrade check failed: " + message + "(" + code + ")");
                finished();
            }
        });
    }

    /**
     * Called when there is no newer build, when the check fails, and from the later button.
     */
    private static void finished() {
        EventPublisher.getInstance().publish(65283, "");
    }

    /**
     * Streams the file in 16 KB blocks so that a large APK is never held in memory whole; the
     * caller compares the hex text with the record's hash, ignoring case.
     */
    static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[16 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        }
        return HexHelper.hex(digest.digest(), false);
    }

    /**
     * The dialog and the download it runs.
     */
    static class UpgradeDialog extends Dialog implements UpgradeListener, Transmission.ITransmissionObserver {
        private final Activity activity;
        private final UpgradeResult upgrade;
        private final TransmissionDao dao = new TransmissionDao();
        /**
         * Carries progress updates and the install onto the main thread from the download
         * callbacks.
         */
        private final Handler main = new Handler(Looper.getMainLooper());
        /**
         * Set by startDownload and read by every download callback.
         */
        private TransmissionInfo record;
        /**
         * A new Transmission is made at each start; pauseDownload stops the current one.
         */
        private Transmission transmission;
        private UpgradeController controller;
        /**
         * The last action passed to onActionChanged; it is null before the first, which lets
         * onActionChanged skip toggling the icon for that first action.
         */
        private DownloadAction action;
        private ProgressView progressView;
        private UpgradeIconView iconView;
        private LinearLayout buttons;

        UpgradeDialog(Activity activity, UpgradeResult upgrade) {
            super(activity);
            this.activity = activity;
            this.upgrade = upgrade;
            // Back and outside touches do not close it, so a forced upgrade cannot be dismissed.
            setCancelable(false);
        }

        private TextView button(String word, int background) {
            TextView button = new TextView(activity);
            button.setText(word);
            button.setTextColor(Color.WHITE);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(background);
            int padding = DisplayUtils.dpToPx(activity, 10);
            // The horizontal padding is twice the vertical: 10 dp gives 20 dp left and right and
            // 10 dp top and bottom.
            button.setPadding(padding * 2, padding, padding * 2, padding);
            return button;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, which runs at the end of
            // this method.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundResource(R.drawable.fusion_update_view_dialog_background);
            int padding = DisplayUtils.dpToPx(activity, 16);
            root.setPadding(padding, padding, padding, padding);

            ImageView banner = new ImageView(activity);
            banner.setId(R.id.fusion_update_view_dialog_background_image);
            banner.setImageResource(R.drawable.fusion_update_view_dialog_background_image);
            root.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(activity, 40)));

            TextView mainText = new TextView(activity);
            mainText.setId(R.id.fusion_update_view_dialog_main_text);
            mainText.setTextColor(Color.WHITE);
            mainText.setText("发现新版本 " + upgrade.getVersion());
            root.addView(mainText);

            TextView detailText = new TextView(activity);
            detailText.setId(R.id.fusion_update_view_dialog_detail_text);
            detailText.setTextColor(Color.LTGRAY);
            detailText.setText(upgrade.getDescription());
            root.addView(detailText);

            buttons = new LinearLayout(activity);
            buttons.setId(R.id.fusion_update_view_dialog_buttons_linear_layout);
            buttons.setGravity(Gravity.CENTER);
            TextView upgradeButton = button("升级", R.drawable.fusion_update_view_dialog_upgrade_image);
            upgradeButton.setId(R.id.fusion_update_view_dialog_upgrade_image);
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress();
                }
            });
            buttons.addView(upgradeButton);
            // Only type 1 is forced; any other value gets the later button.
            if (upgrade.getUpgradeType() != UPGRADE_TYPE_FORCED) {
                TextView laterButton = button("稍后", R.drawable.fusion_update_view_dialog_exit_image);
                laterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog and then calls finished, so init goes on without it.
                        dismiss();
                        finished();
                    }
                });
                buttons.addView(laterButton);
            }
            root.addView(buttons);
            setContentView(root);
        }

        /**
         * Replaces the buttons with the progress bar and the pause/continue control, and starts.
         */
        private void showProgress() {
            // Reuses the button row, so the upgrade and later buttons are gone and the dialog
            // cannot be left once the download starts.
            buttons.removeAllViews();
            progressView = new ProgressView(activity);
            // A width of 0 with weight 1 gives the bar all of the row beside the 32 dp icon.
            buttons.addView(progressView, new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(activity, 32), 1));
            iconView = new UpgradeIconView(activity);
            iconView.setIcons(activity.getResources().getDrawable(R.drawable.fusion_update_progress_pause_btn),
                    activity.getResources().getDrawable(R.drawable.fusion_update_progress_continue_btn));
            iconView.setState(1);
            buttons.addView(iconView, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(activity, 32), DisplayUtils.dpToPx(activity, 32)));
            // The controller gets a start action and this dialog as listener; the icon and the
            // call below both go through controller.execute, and startDownload and pauseDownload
            // change the action with setAction.
            controller = new UpgradeController(new DownloadStartAction(this), this);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.execute();
                }
            });
            // Runs the controller once, as soon as the progress views exist.
            controller.execute();
        }

        private File target() {
            // External app storage can be unavailable (null), and then internal files are used;
            // the name carries the version code, so code 42 gives upgrade_42.apk.
            File dir = activity.getExternalFilesDir(null);
            return new File(dir != null ? dir : activity.getFilesDir(), "upgrade_" + upgrade.getVersionCode() + ".apk");
        }

        /**
         * The record of this download: the one kept for the URL with the same hash, else a new one.
         * A record whose download failed its check starts over.
         */
        private TransmissionInfo findRecord() {
            // A record is reused only when both the URL and the hash match, so a new build served
            // at an old URL gets a new record.
            List<TransmissionInfo> records = dao.queryByUrl(upgrade.getDownUrl());
            if (records != null) {
                for (TransmissionInfo info : records) {
                    if (upgrade.getHash().equals(info.getHash())) {
                        // The bad file is deleted and the record is reset to pending with 0 bytes,
                        // both in the database and in memory, so the download restarts at byte 0.
                        if (info.getStatus() == TransmissionInfo.STATUS_HASH_MISMATCH) {
                            new File(info.getPath()).delete();
                            dao.updateStatusAndBytes(info.getId(), TransmissionInfo.STATUS_PENDING, 0);
                            info.setDownloadedBytes(0);
                        }
                        return info;
                    }
                }
            }
            TransmissionInfo info = new TransmissionInfo();
            // The id is assigned here as one above the highest stored id.
            info.setId(dao.queryLatestId() + 1);
            info.setUrl(upgrade.getDownUrl());
            info.setUpgradeType((int) upgrade.getUpgradeType());
            info.setSize(upgrade.getSize());
            info.setHash(upgrade.getHash());
            info.setHead(upgrade.getHeader4kHash());
            info.setTail(upgrade.getFooter4kHash());
            info.setVersionCode(upgrade.getVersionCode());
            info.setVersionName(upgrade.getVersion());
            File file = target();
            info.setPath(file.getAbsolutePath());
            info.setName(file.getName());
            info.setStatus(TransmissionInfo.STATUS_PENDING);
            info.setLastModifiedAt(new Date());
            dao.insert(info);
            return info;
        }

        @Override
        public void startDownload() {
            record = findRecord();
            File file = new File(record.getPath());
            // Resumes at the smaller of the recorded count and the real file length. A record of 3
            // MB with a 2.5 MB file resumes at 2.5 MB, and a record behind the file, saved only
            // per megabyte, makes the tail be written again.
            long offset = Math.min(record.getDownloadedBytes(), file.length());
            // A completed record whose file still has its full size skips the network and goes
            // straight to the check and install.
            if (record.getStatus() == TransmissionInfo.STATUS_COMPLETED && offset == record.getSize()) {
                onTransmissionCompleted(offset, true);
                return;
            }
            // Saved as running with the resume offset before the request starts.
            dao.updateStatusAndBytes(record.getId(), TransmissionInfo.STATUS_RUNNING, offset);
            record.setDownloadedBytes(offset);
            transmission = new Transmission();
            transmission.setTransmissionObserver(this);
            transmission.transmission(record.getUrl(), offset);
            // The controller now holds a DownloadPauseAction for the icon's next press.
            controller.setAction(new DownloadPauseAction(this));
        }

        @Override
        public void pauseDownload() {
            if (transmission != null) {
                transmission.stopTransmission();
            }
            controller.setAction(new DownloadStartAction(this));
        }

        @Override
        public void onActionChanged(DownloadAction action) {
            // The first action is only recorded; each later change flips the icon, so the icon
            // alternates as the start and pause actions replace each other.
            if (this.action != null && iconView != null) {
                iconView.toggleState();
            }
            this.action = action;
        }

        /**
         * A 200 to a range request restarts the file from its first byte.
         */
        @Override
        public int onTransmissionStart(int code, long size) {
            // For example, when resuming at 2 MB gets a 200, the new stream is written from byte 0
            // rather than after the old 2 MB.
            if (code == 200 && record.getDownloadedBytes() > 0) {
                record.setDownloadedBytes(0);
                new File(record.getPath()).delete();
            }
            // Any other code, redirects and errors included, returns -1 and stops the download.
            return code == 200 || code == 206 ? 0 : -1;
        }

        @Override
        public int onTransmissionProgress(long offset, byte[] data, int length) {
            // Writes at the recorded count, not at the offset argument, so after a reset to 0 the
            // file position follows what was actually written.
            long from = record.getDownloadedBytes();
            // Opened and closed for each block; rw mode creates the file if it is missing.
            try (RandomAccessFile file = new RandomAccessFile(record.getPath(), "rw")) {
                file.seek(from);
                file.write(data, 0, length);
            } catch (Exception e) {
                Log.e(TAG, "# >>> [F] write failed", e);
                // A failed write returns -1, which stops the download.
                return -1;
            }
            final long done = from + length;
            record.setDownloadedBytes(done);
            // The record follows each megabyte; a pause or the end records the exact count.
            if (done / RECORD_STEP != from / RECORD_STEP) {
                // For example, going from 1,040,000 to 1,056,384 bytes crosses 1,048,576, so
                // 1,056,384 is saved.
                dao.updateDownloadedBytes(record.getId(), done);
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (progressView != null && record.getSize() > 0) {
                        // Progress is in tenths of a percent from 0 to 1000, so 3 MB of 12 MB
                        // gives 250; it is skipped when the size is 0 to avoid a division by zero.
                        progressView.setProgress((int) (done * 1000 / record.getSize()));
                    }
                }
            });
            return 0;
        }

        @Override
        public void onTransmissionCompleted(long size, boolean completed) {
            if (!completed) {
                // Any incomplete end, whether a pause or a failure, saves the paused status with
                // the in-memory count.
                dao.updateStatusAndBytes(record.getId(), TransmissionInfo.STATUS_PAUSED, record.getDownloadedBytes());
                // A download that broke off (not paused by the player) waits to be continued.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (action instanceof DownloadPauseAction) {
                            controller.setAction(new DownloadStartAction(UpgradeDialog.this));
                        }
                    }
                });
                return;
            }
            final File file = new File(record.getPath());
            String hash = "";
            try {
                hash = md5(file);
            } catch (Exception e) {
                Log.e(TAG, "# >>> [F] hash failed", e);
            }
            // Both the length and the MD5 must match the record; on a mismatch the status is
            // saved, nothing is installed, and findRecord resets the record at the next start.
            if (file.length() != record.getSize() || !hash.equalsIgnoreCase(record.getHash())) {
                Log.e(TAG, "# >>> [F] download check failed: " + file.length() + " " + hash);
                dao.updateStatusAndBytes(record.getId(), TransmissionInfo.STATUS_HASH_MISMATCH, file.length());
                return;
            }
            // Saved as completed with the real length, so a later start with the file intact comes
            // straight here.
            dao.updateStatusAndBytes(record.getId(), TransmissionInfo.STATUS_COMPLETED, file.length());
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (progressView != null) {
                        progressView.setProgress(1000);
                    }
                    // Runs on the main thread after the bar shows 1000.
                    install(activity, file);
                }
            });
        }
    }

    /**
     * Hands the APK to the system installer through the app's FileProvider.
     */
    static void install(Context context, File apk) {
        // The authority is the package name plus .fusion.fileprovider and must match a provider
        // declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fusion.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Read permission lets the installer open the content URI; NEW_TASK allows the start from
        // any Context, not only from an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
