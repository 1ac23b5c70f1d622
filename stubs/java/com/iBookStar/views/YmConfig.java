package com.iBookStar.views;

import android.content.Context;

/**
 * Stand-in for the iBookStar novel-reader SDK's entry point (no registry serves it). The stand-in
 * has no reader: init sets nothing up and openReader opens nothing.
 */
public class YmConfig {

    public static void initNovel(Context context, String appId) {
    }

    public static void openReader() {
    }

    public static void openReader(String deeplinkUrl) {
    }
}
