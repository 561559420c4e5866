/*
 * Copies the "copy" string from a JSON request onto the system clipboard, using the context from
 * FusionSDK, then replies {"result":true} or {"result":false}. From Honeycomb onward it uses the
 * ClipData clipboard, and before that the older text clipboard.
 */
package com.zaldevel.snipe.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galsavan.android.fusion.FusionSDK;
import com.zaldevel.jsbridge.ResponseCallback;
import com.zaldevel.snipe.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class CopyToClipboardHandler extends BridgeHandler {

    /**
     * Returns false only when no context is available; otherwise it sets a plain-text clip
     * labelled "text" and returns true.
     */
    @SuppressWarnings("deprecation")
    private static boolean copyText(String data) {
        Context context = FusionSDK.getInstance().getContext();
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("text", data));
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(data);
        }
        return true;
    }

    @Override
    public void handle(String data, ResponseCallback callback) {
        String param = null;

        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws JSONException when data is malformed or has no "copy" key, which
            // leaves param null.
            param = jsonObject.getString("copy");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing or empty text is answered with result false.
        boolean success = !TextUtils.isEmpty(param) && copyText(param);

        String ret = null;
        try {
            JSONObject o = new JSONObject();
            o.put("result", success);
            ret = o.toString();
        } catch (JSONException e) {
        }
        // ret is empty only when building the reply failed; in that case the callback is never
        // called.
        if (TextUtils.isEmpty(ret)) {
            return;
        }

        callback.onResponse(ret);
    }
}
