/*
 * Holds the fusion server's answer to an auth request: the inherited status plus the user's ukey,
 * channel user id, name, nickname, token, time and extension, each filled through its own setter.
 * Every field starts as "", so a getter returns null only if a setter stored null.
 */
package com.galsavan.android.fusion.core.entity;

public class AuthResponse extends ResponseEntity {
    private String ukey = "";
    private String sdkUserId = "";
    private String sdkUserName = "";
    private String sdkNickName = "";
    private String token = "";
    private String time = "";
    private String extension = "";

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getUKey() {
        return ukey;
    }

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    /**
     * getSdkUserId and getUserId read the same field, so both always agree.
     */
    public String getSdkUserId() {
        return sdkUserId;
    }

    /**
     * The fusion user is the channel's user.
     */
    public String getUserId() {
        return sdkUserId;
    }

    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public String getSdkUsername() {
        return sdkUserName;
    }

    public void setSdkNickName(String sdkNickName) {
        this.sdkNickName = sdkNickName;
    }

    /**
     * Returns the nickname field, while getSdkUsername returns sdkUserName.
     */
    public String getUsername() {
        return sdkNickName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
