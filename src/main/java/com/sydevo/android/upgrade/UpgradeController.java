/*
 * Holds the current download action and runs it on execute, doing nothing while none is set;
 * setAction replaces it and reports the new action to the listener, if there is one.
 */
package com.sydevo.android.upgrade;

public class UpgradeController {
    private DownloadAction action = null;
    private UpgradeListener listener = null;

    private UpgradeController() {
        this.listener = null;
    }

    public UpgradeController(DownloadAction action, UpgradeListener listener) {
        this.action = action;
        this.listener = listener;
    }

    public void execute() {
        if (action != null) {
            action.execute();
        }
    }

    public void setAction(DownloadAction action) {
        this.action = action;
        if (listener != null) {
            listener.onActionChanged(action);
        }
    }
}
