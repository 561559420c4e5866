/*
 * String map that logs a warning tagged with the caller's label whenever put receives a null or
 * empty value.
 */
package com.galsavan.android.fusion.utils;

import android.util.Log;

import com.galsavan.android.common.annotation.KeepIt;

import java.util.HashMap;

public class HashMapHelper extends HashMap<String, String> {
    private static final String TAG = "HashMapHelper";

    private String mTag;

    @KeepIt
    public HashMapHelper(String tag) {
        super();
        mTag = tag;
    }

    /**
     * Null values are stored as the empty string, so a value stored through this put is never
     * null.
     */
    @Override
    @KeepIt
    public String put(String key, String value) {
        if (value == null) {
            Log.w(TAG, "# WW: " + mTag + " " + key + " -> value is null");
            value = "";
        } else if (value.length() == 0) {
            Log.w(TAG, "# WW: " + mTag + " " + key + " -> value is ''");
            value = "";
        }
        return super.put(key, value);
    }

}
