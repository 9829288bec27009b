/*
 * Stand-in for the TapTap anti-addiction UI; the real-name service is not rebuilt here. init keeps
 * the callback, and startup answers it with 500, the check passed.
 */
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;

public class AntiAddictionUIKit {

    private static final String TAG = "AntiAddictionUIKit";
    private static AntiAddictionUICallback callback;

    public static void init(Activity activity, String clientId, AntiAddictionFunctionConfig config,
                            AntiAddictionUICallback uiCallback) {
        callback = uiCallback;
    }

    public static void startup(Activity activity, boolean useTapLogin, String userIdentifier) {
        callback.onCallback(500, null);
    }

    public static void enterGame() {
        Log.d(TAG, "enterGame");
    }

    public static void leaveGame() {
        Log.d(TAG, "leaveGame");
    }

    public static void logout() {
        Log.d(TAG, "logout");
    }
}
