/*
 * Stand-in for the ByteDance statistics SDK's configuration (com.bytedance.applog, a statistics
 * service that is not rebuilt).
 */
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private String appName = "";

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enablePlay) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String toString() {
        return "app " + appId + " (" + appName + ") channel " + channel;
    }
}
