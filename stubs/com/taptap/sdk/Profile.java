/*
 * Stand-in for the TapTap player profile: the player's openid.
 */
package com.taptap.sdk;

public class Profile {

    private final String openid;

    public Profile(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }
}
