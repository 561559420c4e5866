/*
 * Holds the upgrade check's answer: an upgrade type, download URL, size, hash, version code and
 * name, two more hashes named header4kHash and footer4kHash, and a description. Each field is a
 * plain getter and setter pair with no checks, so numbers read 0 and text reads "" until the
 * callback sets them.
 */
package com.galsavan.android.fusion.core.entity;

/**
 * The server's answer to the upgrade check; only code 1 carries a version to download.
 */
public class UpgradeResult extends ResponseEntity {
    /**
     * upgradeType, size and versionCode are longs, so values beyond the int range pass through
     * unchanged.
     */
    private long upgradeType = 0;
    private String downUrl = "";
    private long size = 0;
    /**
     * The three hash fields keep the server's strings as given, and nothing here computes or
     * compares them.
     */
    private String hash = "";
    private long versionCode = 0;
    private String version = "";
    private String footer4kHash = "";
    private String header4kHash = "";
    /**
     * The description defaults to "", so an answer without text reads as empty.
     */
    private String description = "";

    public long getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(long upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFooter4kHash() {
        return footer4kHash;
    }

    public void setFooter4kHash(String footer4kHash) {
        this.footer4kHash = footer4kHash;
    }

    public String getHeader4kHash() {
        return header4kHash;
    }

    public void setHeader4kHash(String header4kHash) {
        this.header4kHash = header4kHash;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
