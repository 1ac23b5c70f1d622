package com.baidu.mobads;

import android.content.Context;

/**
 * Stand-in for the Baidu mobads SDK's AdView (no registry serves the SDK). Only the app id setter
 * that Appli calls; the stand-in loads no ad, so the id is not used.
 */
public class AdView {

    public static void setAppSid(Context context, String appSid) {
    }
}
