/*
 * Stand-in for the ad SDK's request settings of a rewarded video; the ad service is not rebuilt
 * here, so the builder takes the orientation and keeps none.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {

    public static class Builder {

        public Builder setOrientation(int orientation) {
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}
