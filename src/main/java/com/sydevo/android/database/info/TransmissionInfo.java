/*
 * A mutable holder that mirrors one transmission row field by field. Each field starts at its
 * column default or an empty string, so a new instance holds no null until a setter is given one.
 */
package com.sydevo.android.database.info;

import java.util.Date;

/**
 * One row of the transmission table: a download, its expected size and hashes, where it is saved
 * and how far it got.
 */
public class TransmissionInfo {
    /**
     * Values 0 to 5 go into the status column; the upgrade dialog moves a record from pending to
     * running and then to paused, completed or hash mismatch, and it resets a mismatched record to
     * pending.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_HASH_MISMATCH = 5;

    /**
     * Matches _id; 0 means it is not yet assigned, and the upgrade code sets it to the highest
     * stored id plus one before the insert.
     */
    private long id = 0;
    private String url = "";
    private int upgradeType = 0;
    /**
     * Expected size in bytes; it is compared with the file length after the download and is the
     * denominator of the progress bar.
     */
    private long size = 0;
    /**
     * Expected MD5 of the whole file, compared ignoring case; head and tail hold the server's
     * values for the file's header and footer, and the upgrade code stores them without comparing
     * them.
     */
    private String hash = "";
    private String head = "";
    private String tail = "";
    private long versionCode = 0;
    private String versionName = "";
    /**
     * Absolute path of the target file; name holds its last component.
     */
    private String path = "";
    private String name = "";
    private int status = 0;
    /**
     * Bytes written so far and the resume offset; the upgrade code saves it at each megabyte
     * boundary and again when a download pauses or ends.
     */
    private long downloadedBytes = 0;
    /**
     * Epoch zero until set; the upgrade code stamps the current time when it creates a record.
     */
    private Date lastModifiedAt = new Date(0);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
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

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTail() {
        return tail;
    }

    public void setTail(String tail) {
        this.tail = tail;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public Date getLastModifiedAt() {
        return lastModifiedAt;
    }

    public void setLastModifiedAt(Date lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }
}
