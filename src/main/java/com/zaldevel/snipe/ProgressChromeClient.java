/*
 * WebChromeClient that passes each page-load progress update to an optional listener before
 * running the default handling; with no listener set, it behaves like the base class.
 */
package com.zaldevel.snipe;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zaldevel.jsbridge.ProgressListener;

public class ProgressChromeClient extends WebChromeClient {
    private ProgressListener listener = null;

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (listener != null) {
            listener.onProgressChanged(view, newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
