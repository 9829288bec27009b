/*
 * Stand-in for the ad SDK's logger; the ad service is not rebuilt here: it writes to the Android log.
 */
package com.bytedance.msdk.adapter.util;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
