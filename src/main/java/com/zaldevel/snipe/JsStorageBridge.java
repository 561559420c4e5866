/*
 * Wires a BridgeWebView to native handlers. registerHandlers attaches fixed handlers under names
 * that page script calls. registerStorageHandlers adds an in-memory string map that script can
 * query and change through four method names. All four names go to one LocalStorageHandler, whose
 * dispatch picks the operation by method name, while its handle method does nothing. The map lives
 * only as long as this bridge object; it is seeded from the caller's map.
 */
package com.zaldevel.snipe;

import android.app.Activity;
import android.text.TextUtils;

import com.galsavan.android.proguard.annotations.DoNotStrip;
import com.zaldevel.jsbridge.BridgeWebView;
import com.zaldevel.jsbridge.ResponseCallback;
import com.zaldevel.snipe.handlers.CopyToClipboardHandler;
import com.zaldevel.snipe.handlers.DeviceInfoHandler;
import com.zaldevel.snipe.handlers.DisplayInfoHandler;
import com.zaldevel.snipe.handlers.FusionParametersHandler;
import com.zaldevel.snipe.handlers.JsHandlerExceptionHandler;
import com.zaldevel.snipe.handlers.SdkVersionHandler;
import com.zaldevel.snipe.handlers.ToastHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsStorageBridge<T extends Activity> {
    private static final String TAG = JsStorageBridge.class.getSimpleName();
    private WeakReference<T> activityRef = null;
    /**
     * Shared by all four storage operations; set never adds an empty key.
     */
    private HashMap<String, String> storage = new HashMap<String, String>();

    public JsStorageBridge(T activity) {
        activityRef = new WeakReference<T>(activity);
    }

    /**
     * Copies initialStorage with putAll, so keys already present are overwritten and repeated
     * calls merge the maps. A null map makes putAll throw NullPointerException.
     */
    void registerStorageHandlers(BridgeWebView webView, HashMap<String, String> initialStorage) {
        LocalStorageHandler localStorageHandler = new LocalStorageHandler();
        storage.putAll(initialStorage);

        // The same handler object is registered under all four names, and dispatch chooses the
        // operation from the method name it receives.
        webView.registerHandler(localStorageHandler.METHOD_CONTAINS_ITEM, localStorageHandler);
        webView.registerHandler(localStorageHandler.METHOD_GET_ITEM, localStorageHandler);
        webView.registerHandler(localStorageHandler.METHOD_SET_ITEM, localStorageHandler);
        webView.registerHandler(localStorageHandler.METHOD_REMOVE_ITEM, localStorageHandler);
    }

    /**
     * Each call creates new handler objects and registers them under the names page script uses.
     */
    @DoNotStrip
    public void registerHandlers(BridgeWebView webView) {
        webView.registerHandler("jsHandlerException", new JsHandlerExceptionHandler());
        webView.registerHandler("toast", new ToastHandler());
        webView.registerHandler("copyToClipboard", new CopyToClipboardHandler());
        webView.registerHandler("getSDKVersion", new SdkVersionHandler());
        webView.registerHandler("getFusionParameters", new FusionParametersHandler());
        webView.registerHandler("getDeviceInfos", new DeviceInfoHandler());
        webView.registerHandler("getDisplayInfos", new DisplayInfoHandler());
    }

    /**
     * Inner class, so it reads and writes the enclosing bridge's storage map. Each operation
     * parses data as a JSON object with "key" and "value"; malformed JSON leaves the key empty.
     */
    private class LocalStorageHandler extends BridgeHandler {
        public final String METHOD_CONTAINS_ITEM = "containsKey";
        public final String METHOD_GET_ITEM = "getLocalStorage";
        public final String METHOD_SET_ITEM = "setLocalStorage";
        public final String METHOD_REMOVE_ITEM = "remove";

        private boolean handleContainsKey(String data, ResponseCallback callback) {
            String key = "";
            try {
                JSONObject jsonObject = new JSONObject(data);
                key = jsonObject.optString("key", "");
                jsonObject.optString("value", "");
            } catch (JSONException e) {
            }

            // An empty key answers false without looking in the map; for example, {"key":"a"} with
            // "a" stored replies {"key":"a","contains":true}.
            boolean contains = !TextUtils.isEmpty(key) ? storage.containsKey(key) : false;

            String ret = "";
            try {
                JSONObject object = new JSONObject();
                object.put("key", key);
                object.put("contains", contains);
                ret = object.toString();
            } catch (Exception ex) {
            }
            callback.onResponse(ret);

            return true;
        }

        private boolean handleGetItem(String data, ResponseCallback callback) {
            String key = "";
            String defaultValue = "";
            try {
                JSONObject jsonObject = new JSONObject(data);
                key = jsonObject.optString("key", "");
                defaultValue = jsonObject.optString("value", "");
            } catch (JSONException e) {
            }

            // The request's "value" serves as the default. For example, {"key":"x","value":"d"}
            // with "x" absent replies {"key":"x","value":"d"}.
            String value = !TextUtils.isEmpty(key) ? (storage.containsKey(key) ? storage.get(key) : defaultValue) : defaultValue;

            String ret = "";
            try {
                JSONObject object = new JSONObject();
                object.put("key", key);
                object.put("value", value);
                ret = object.toString();
            } catch (Exception ex) {
            }
            callback.onResponse(ret);

            return true;
        }

        /**
         * Sends no response through the callback; a missing "value" stores an empty string.
         */
        private boolean handleSetItem(String data, ResponseCallback callback) {
            String key = "";
            String value = "";
            try {
                JSONObject jsonObject = new JSONObject(data);
                key = jsonObject.optString("key", "");
                value = jsonObject.optString("value", "");
            } catch (JSONException e) {
            }

            // An existing key is overwritten; an empty key is ignored.
            if (!TextUtils.isEmpty(key)) {
                storage.put(key, value);
            }

            return true;
        }

        /**
         * Removing an absent key or an empty key changes nothing, and no response is sent.
         */
        private boolean handleRemoveItem(String data, ResponseCallback callback) {
            String key = "";
            try {
                JSONObject jsonObject = new JSONObject(data);
                key = jsonObject.optString("key", "");
                jsonObject.optString("value", "");
            } catch (JSONException e) {
            }

            if (!TextUtils.isEmpty(key)) {
                storage.remove(key);
            }

            return true;
        }

        @Override
        public void handle(String data, ResponseCallback callback) {
            // ignored
        }

        /**
         * Returns true when the method matches one of the four names and that operation ran;
         * returns false for empty or unknown names.
         */
        @Override
        public boolean dispatch(String method, String data, ResponseCallback callback) {
            if (TextUtils.isEmpty(method)) {
                return false;
            }

            if (method.equals(METHOD_CONTAINS_ITEM)) {
                return handleContainsKey(data, callback);
            } else if (method.equals(METHOD_GET_ITEM)) {
                return handleGetItem(data, callback);
            } else if (method.equals(METHOD_SET_ITEM)) {
                return handleSetItem(data, callback);
            } else if (method.equals(METHOD_REMOVE_ITEM)) {
                return handleRemoveItem(data, callback);
            }

            return false;
        }
    }
}
