package com.zaldevel.jsbridge;

import android.webkit.WebView;

public interface ProgressListener {

    /**
     * The page's load progress, 0 to 100.
     */
    void onProgressChanged(WebView view, int progress);
}
