package com.galsavan.android.common;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonChecker {

    /**
     * True for text that parses as a JSON object or array.
     */
    public static boolean isJsonString(String text) {
        if (text == null) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            try {
                new JSONArray(text);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    }
}
