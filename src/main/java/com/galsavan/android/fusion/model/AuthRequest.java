/*
 * Bundles the inputs of an auth call: app id and key, channel id, the channel's login extension,
 * two version codes, the target URL and optional extra parameters. All are final and set once in
 * the constructor. toFields turns them into form fields, while getAppKey and getUrl expose the two
 * values kept out of the form.
 */
package com.galsavan.android.fusion.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Exchanges the channel's login result (the extension) for a fusion token at the auth URL.
 */
public class AuthRequest {
    private final int appId;
    private final String appKey;
    private final int channelId;
    private final String extension;
    private final String versionCode;
    private final String accessSdkVersionCode;
    private final String url;
    private final Map<String, String> extraParameters;

    public AuthRequest(int appId, String appKey, int channelId, String extension, String versionCode,
                       String accessSdkVersionCode, String url, Map<String, String> extraParameters) {
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.extension = extension;
        this.versionCode = versionCode;
        this.accessSdkVersionCode = accessSdkVersionCode;
        this.url = url;
        this.extraParameters = extraParameters;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> toFields() {
        Map<String, String> fields = new HashMap<>();
        // Extras go in first, so a key such as appid in extraParameters is overwritten by the
        // fixed fields below. Null extras are skipped.
        if (extraParameters != null) {
            fields.putAll(extraParameters);
        }
        fields.put("appid", "" + appId);
        fields.put("channel", "" + channelId);
        fields.put("extension", extension);
        fields.put("version_code", versionCode);
        fields.put("access_sdk_version_code", accessSdkVersionCode);
        return fields;
    }
}
