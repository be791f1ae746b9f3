/*
 * Stand-in for the Bytedance ad SDK (a vendor AAR, not served here); written from this app's calls.
 * An ad service is not rebuilt: the entry point hands out the ad manager.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
