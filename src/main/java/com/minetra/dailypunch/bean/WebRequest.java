/*
 * Request body for the switch-config call, built through a fluent Builder because the fields have
 * no setters; toString prints all six fields for logging.
 */
package com.minetra.dailypunch.bean;

/**
 * 开关配置的请求体，由 Builder 生成
 */
public class WebRequest {
    private String appName;
    private String appVersion;
    private String channel;
    private String deviceId;
    private String packageName;
    private String switchType;

    @Override
    public String toString() {
        return "WebRequest{appName=" + appName + ", appVersion=" + appVersion + ", channel=" + channel
                + ", deviceId=" + deviceId + ", packageName=" + packageName + ", switchType=" + switchType + "}";
    }

    /**
     * Each setter writes straight into one WebRequest and returns the Builder, so calls chain in
     * any order; unset fields stay null.
     */
    public static class Builder {
        private final WebRequest request = new WebRequest();

        public Builder setAppName(String appName) {
            request.appName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            request.appVersion = appVersion;
            return this;
        }

        public Builder setChannel(String channel) {
            request.channel = channel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            request.deviceId = deviceId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            request.packageName = packageName;
            return this;
        }

        public Builder setSwitchType(String switchType) {
            request.switchType = switchType;
            return this;
        }

        /**
         * Returns the same object on every call, not a copy, so setting a field after build
         * changes the request already handed out.
         */
        public WebRequest build() {
            return request;
        }
    }
}
