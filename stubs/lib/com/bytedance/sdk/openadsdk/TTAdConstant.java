/*
 * Stand-in for the Bytedance ad SDK (a vendor AAR, not served here); written from this app's calls.
 * An ad service is not rebuilt: the constants the app passes.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;

    public enum RitScenes { CUSTOMIZE_SCENES }
}
