/*
 * Wraps the ad SDK's rewarded-video object. loadAd replaces the held ad with a new one for the
 * given unit and starts loading it with the callback passed in at construction. getRewardAd
 * returns that same object so the caller can show it once loaded. Only the latest ad is kept, and
 * destroy releases it.
 */
package com.gartenix.superfactory.manager;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * Loads rewarded videos and holds the latest one.
 */
public class RewardAdManager {

    private final Activity activity;
    private final GMRewardedAdLoadCallback loadCallback;
    private GMRewardAd rewardAd;

    public RewardAdManager(Activity activity, GMRewardedAdLoadCallback loadCallback) {
        this.activity = activity;
        this.loadCallback = loadCallback;
    }

    /**
     * The ad is held before it loads, so the load callback can show it.
     */
    public void loadAd(String adUnitId, int orientation) {
        rewardAd = new GMRewardAd(activity, adUnitId);
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setOrientation(orientation)
                .build();
        rewardAd.loadAd(adSlot, loadCallback);
    }

    public GMRewardAd getRewardAd() {
        return rewardAd;
    }

    public void destroy() {
        // The field stays null until the first loadAd, so destroy before any load does nothing.
        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }
}
