/*
 * Stand-in for the Bytedance ad SDK (a vendor AAR, not served here); written from this app's calls.
 * An ad service is not rebuilt: makes the loader of ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
