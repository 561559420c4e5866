package com.sydevo.android.upgrade;

/**
 * The download behind the upgrade dialog.
 */
public interface UpgradeListener {

    void startDownload();

    void pauseDownload();

    /**
     * The control's next action changed (continue after a pause, pause while running).
     */
    void onActionChanged(DownloadAction action);
}
