/*
 * The fusion server's answer to a configure request: a zone id and its description, both "" until
 * set, on top of the inherited status.
 */
package com.galsavan.android.fusion.core.entity;

public class ConfigureResponse extends ResponseEntity {
    private String zoneId = "";
    private String zoneDesc = "";

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneDesc() {
        return zoneDesc;
    }

    public void setZoneDesc(String zoneDesc) {
        this.zoneDesc = zoneDesc;
    }
}
