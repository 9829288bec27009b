/*
 * Stand-in for the ad SDK's rewarded video; the ad service is not rebuilt here. Loading answers at
 * once, and showing plays the ad through at once and rewards it, verified, with no custom data.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {

    private boolean ready;
    private GMRewardedAdListener rewardAdListener, rewardPlayAgainListener;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        ready = true;
        callback.onRewardVideoAdLoad();
        callback.onRewardVideoCached();
    }

    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        rewardAdListener = listener;
    }

    /**
     * This listener is kept but never called in this stub, unlike the SDK, which calls it when the
     * player watches the ad again.
     */
    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
        rewardPlayAgainListener = listener;
    }

    public void showRewardAd(Activity activity) {
        ready = false;
        rewardAdListener.onRewardedAdShow();
        rewardAdListener.onVideoComplete();
        rewardAdListener.onRewardVerify(new RewardItem(null, true));
        rewardAdListener.onRewardedAdClosed();
    }

    public void destroy() {
        ready = false;
        rewardAdListener = null;
        rewardPlayAgainListener = null;
    }
}
