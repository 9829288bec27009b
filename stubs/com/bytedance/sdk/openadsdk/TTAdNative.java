/*
 * Stand-in for the ad SDK's ad loader; the ad service is not rebuilt here, and nothing loads ads
 * through it.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
}
