package com.sydevo.android.upgrade;

/**
 * What the upgrade's pause/continue control does when it is pressed.
 */
public interface DownloadAction {

    void execute();
}
