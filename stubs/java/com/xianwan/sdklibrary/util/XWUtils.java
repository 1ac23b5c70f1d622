package com.xianwan.sdklibrary.util;

import android.content.Context;

/**
 * Stand-in for the Xianwan ad-wall SDK (no registry serves it). The stand-in has no ad wall: init
 * and setMode set nothing up and jumpToAd opens nothing.
 */
public class XWUtils {

    private static XWUtils instance;

    public static synchronized XWUtils getInstance(Context context) {
        if (instance == null) {
            instance = new XWUtils();
        }
        return instance;
    }

    public void init(String appId, String appSecret, String userId) {
    }

    public void setMode(int mode) {
    }

    public void jumpToAd() {
    }
}
