/*
 * Stand-in for the ad mediation SDK's entry point; the ad service is not rebuilt here and asks for
 * no device permission.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;

public class GMMediationAdSdk {

    public static void requestPermissionIfNecessary(Context context) {
    }
}
