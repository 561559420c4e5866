/*
 * Builds the form fields of a configure call from app id, channel, two version codes and a zone.
 * The five constructor values are final. The zone id and description are the only mutable values,
 * and they must be set before toFields to be sent.
 */
package com.galsavan.android.fusion.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the fusion server for the client's configuration (its zone).
 */
public class ConfigureRequest {
    private final String appId;
    private final String appKey;
    private final String channelId;
    private final String versionCode;
    private final String accessSdkVersionCode;
    /**
     * Without setZoneId the request sends zoneid "-1", and without setZoneDesc an empty zonedesc.
     */
    private String zoneId = "-1";
    private String zoneDesc = "";

    public ConfigureRequest(String appId, String appKey, String channelId, String versionCode, String accessSdkVersionCode) {
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.versionCode = versionCode;
        this.accessSdkVersionCode = accessSdkVersionCode;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneDesc(String zoneDesc) {
        this.zoneDesc = zoneDesc;
    }

    /**
     * The app key never goes into toFields; callers read it separately through this getter.
     */
    public String getAppKey() {
        return appKey;
    }

    public Map<String, String> toFields() {
        Map<String, String> fields = new HashMap<>();
        fields.put("appid", appId);
        fields.put("channel", channelId);
        fields.put("version_code", versionCode);
        fields.put("access_sdk_version_code", accessSdkVersionCode);
        fields.put("zoneid", zoneId);
        fields.put("zonedesc", zoneDesc);
        return fields;
    }
}
