/*
 * Checks how reward ads reach JS. showRewardAd answers AdManager.onGotAward with the requested ad
 * id. Both reward listeners held by AppActivity award unless the verify result says a server-side
 * check ran and failed. The last test resets the SDK holder's init flag and AppActivity's adNative
 * by reflection, so requestInit must build both again.
 */
package com.gartenix.superfactory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.gartenix.sdk.TTAdManagerHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdTest extends AppTestBase {

    @Test
    public void showRewardAdAwardsTheRequestedAd() {
        AppActivity.showRewardAd("ad-1");
        Map<String, Object> award = lastJsObject("AdManager.onGotAward");
        assertEquals("ad-1", award.get("adId"));
        assertEquals(1, award.get("errorCode"));
        assertEquals("", award.get("errorMsg"));

        AppActivity.showRewardAd("ad-2");
        assertEquals("ad-2", lastJsObject("AdManager.onGotAward").get("adId"));
        assertEquals(2, jsCalls("AdManager.onGotAward").size());
    }

    @Test
    public void onlyAFailedServerSideVerifyWithholdsTheAward() throws Exception {
        // Set directly so the listeners have an ad id to report.
        AppActivity.currentAdId = "ad-3";
        for (String name : List.of("rewardAdListener", "rewardPlayAgainListener")) {
            GMRewardedAdListener listener = (GMRewardedAdListener) field(AppActivity.class, activity, name);
            int before = jsCalls("AdManager.onGotAward").size();

            // Server-side verify on with a false result is the one case that gives no award.
            listener.onRewardVerify(new RewardItem(customData(true), false));
            assertEquals(name, before, jsCalls("AdManager.onGotAward").size());

            // A verified result, a client-side one and null custom data each award once, three in
            // all.
            listener.onRewardVerify(new RewardItem(customData(true), true));
            listener.onRewardVerify(new RewardItem(customData(false), false));
            listener.onRewardVerify(new RewardItem(null, false));
            assertEquals(name, before + 3, jsCalls("AdManager.onGotAward").size());
        }
    }

    @Test
    public void initStartsTheAdSdkAndMakesTheAdNative() throws Exception {
        // A null target means a static field; resetting both makes requestInit redo the SDK start.
        setField(TTAdManagerHolder.class, null, "sInit", false);
        setField(AppActivity.class, null, "adNative", null);
        AppActivity.requestInit("{\"needPermission\":false}");

        // The first log under the holder's tag reports the init result.
        assertEquals("success: true", ShadowLog.getLogsForTag("TTAdManagerHolder").get(0).msg);
        assertNotNull(field(AppActivity.class, null, "adNative"));
    }

    private static Map<String, Object> customData(boolean serverSideVerify) {
        Map<String, Object> data = new HashMap<>();
        data.put("isGroMoreServerSideVerify", serverSideVerify);
        data.put("adnName", "gdt");
        data.put("errorCode", 20000);
        return data;
    }
}
