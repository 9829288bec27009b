/*
 * Stand-in for the TapTap sign-in token: its public fields.
 */
package com.taptap.sdk;

public class AccessToken {

    public String kid;
    public String access_token;
    public String token_type;
    public String mac_key;
    public String mac_algorithm;
}
