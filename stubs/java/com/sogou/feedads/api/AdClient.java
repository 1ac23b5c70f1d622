package com.sogou.feedads.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Sogou feed ads SDK's client (no registry serves the SDK). The stand-in SDK loads
 * no ad, so init and the scroll reports change nothing.
 */
public class AdClient {

    public static void init(Context context) {
    }

    public static void onScrollStateChanged(View view, int newState) {
    }
}
