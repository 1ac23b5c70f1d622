package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (ByteDance open ad) SDK's entry point (no registry serves the SDK). The
 * stand-in SDK loads no ad, so init has nothing to set up.
 */
public class TTAdSdk {

    public static void init(Context context, TTAdConfig config) {
    }
}
