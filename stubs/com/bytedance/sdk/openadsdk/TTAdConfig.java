/* Stand-in for the ad SDK's TTAdConfig (the SDK is an ad service, not served here): keeps the data string (personalised-ads switch). */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    private final String data;

    private TTAdConfig(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public static final class Builder {
        private String data;

        /**
         * Only data is kept in this stub; the SDK's builder keeps the app id and the other
         * settings too.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(data);
        }
    }
}
