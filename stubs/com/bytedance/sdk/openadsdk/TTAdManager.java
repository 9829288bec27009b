/*
 * Stand-in for the ad SDK's manager; the ad service is not rebuilt here. It asks for no device
 * permission and makes a plain TTAdNative.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
