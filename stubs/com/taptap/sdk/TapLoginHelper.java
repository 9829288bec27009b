/*
 * Stand-in for the TapTap sign-in SDK; there is no TapTap app or server here. startTapLogin signs
 * in a local player with freshly made token values and openid and answers onLoginSuccess; logout
 * forgets them.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class TapLoginHelper {

    private static TapLoginResultCallback loginCallback;
    private static AccessToken currentAccessToken;
    private static Profile currentProfile;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginError(AccountGlobalError error);

        void onLoginCancel();
    }

    public static void init(Context context, String clientId) {
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    /**
     * The permissions are ignored in this stub, unlike the SDK, which asks the player to grant
     * them as sign-in scopes.
     */
    public static void startTapLogin(Activity activity, String... permissions) {
        AccessToken token = new AccessToken();
        token.kid = UUID.randomUUID().toString();
        token.access_token = UUID.randomUUID().toString();
        token.token_type = "mac";
        token.mac_key = UUID.randomUUID().toString();
        token.mac_algorithm = "hmac-sha-1";
        currentAccessToken = token;
        currentProfile = new Profile(UUID.randomUUID().toString());
        loginCallback.onLoginSuccess(token);
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void logout() {
        currentAccessToken = null;
        currentProfile = null;
    }
}
