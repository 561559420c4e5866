/*
 * Action that logs and then asks the listener to pause the download when executed; with a null
 * listener it only logs.
 */
package com.sydevo.android.upgrade;

import android.util.Log;

public class DownloadPauseAction implements DownloadAction {
    private static final String TAG = "DownloadPauseAction";
    private UpgradeListener listener = null;

    public DownloadPauseAction(UpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute() {
        Log.i(TAG, "# >>> [F] 暂停下载");
        if (listener != null) {
            listener.pauseDownload();
        }
    }
}
