/*
 * Stand-in for the ad SDK's init settings; the ad service is not rebuilt here, so the builder
 * takes the settings and keeps none.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public Builder needClearTaskReset() {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
