/*
 * Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, an ad service that is not
 * rebuilt): ads are not fetched or shown; a loaded rewarded video is delivered and then reported
 * cached on the main looper, and showing it plays its events in order.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId = "";
    private String appName = "";
    private boolean debug = false;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }

    @Override
    public String toString() {
        return "app " + appId + " (" + appName + ") debug " + debug;
    }
}
