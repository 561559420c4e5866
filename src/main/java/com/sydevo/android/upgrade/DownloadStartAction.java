/*
 * Action that logs and then calls the listener's startDownload when executed; with a null listener
 * it only logs the request.
 */
package com.sydevo.android.upgrade;

import android.util.Log;

public class DownloadStartAction implements DownloadAction {
    private static final String TAG = "DownloadStartAction";
    private UpgradeListener listener = null;

    public DownloadStartAction(UpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute() {
        Log.i(TAG, "# >>> [F] 开始/继续下载");
        if (listener != null) {
            listener.startDownload();
        }
    }
}
