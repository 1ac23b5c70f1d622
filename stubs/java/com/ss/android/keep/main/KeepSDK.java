package com.ss.android.keep.main;

import android.content.Context;

/**
 * Stand-in for KeepSDK, a keep-alive SDK (no registry serves it). The stand-in keeps nothing alive:
 * init does nothing.
 */
public class KeepSDK {

    private static final KeepSDK INSTANCE = new KeepSDK();

    public static KeepSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String channel) {
    }
}
