/*
 * Lets the page's JavaScript call native handlers registered by name and get string answers back.
 * The page calls callHandler on the injected interface, and callHandler hops to the main thread.
 * There deliver finds the handler, offers the call to dispatch first and falls back to handle. The
 * handler answers through a callback that evaluates a script call in the page with the original
 * callback id.
 */
package com.zaldevel.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zaldevel.snipe.BridgeHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page calls native handlers by name: NativeBridge.callHandler(name, data,
 * callbackId). The call runs on the main thread, and the answer goes back to the page as
 * window.onNativeResponse(callbackId, answer).
 */
public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";
    public static final String INTERFACE_NAME = "NativeBridge";
    /**
     * Filled by registerHandler and read in deliver; registering a name again replaces the earlier
     * handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // The page reaches this object as a global under INTERFACE_NAME, and only methods marked
        // @JavascriptInterface are callable from it.
        addJavascriptInterface(this, INTERFACE_NAME);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    @JavascriptInterface
    public void callHandler(final String name, final String data, final String callbackId) {
        // JavaScript interface methods are invoked on a WebView background thread, so the work is
        // posted to the main looper, where handlers run and evaluateJavascript is called.
        main.post(new Runnable() {
            @Override
            public void run() {
                deliver(name, data, callbackId);
            }
        });
    }

    private void deliver(String name, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            Log.w(TAG, "no handler: " + name);
            return;
        }
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(String answer) {
                // Both the id and the answer are quoted as JSON string literals, so quotes or
                // backslashes inside them cannot break the generated script.
                evaluateJavascript("window.onNativeResponse(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(answer) + ")", null);
            }
        };
        // dispatch also receives the name, so one handler registered under several names can tell
        // the calls apart; a false return passes the call on to handle.
        if (!handler.dispatch(name, data, callback)) {
            handler.handle(data, callback);
        }
    }
}
