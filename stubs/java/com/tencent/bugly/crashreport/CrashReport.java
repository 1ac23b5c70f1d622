package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for Bugly's CrashReport. Maven Central serves Bugly (com.tencent.bugly:crashreport),
 * but the real one can't run here: given an app id it starts background threads that upload to
 * Bugly's server, which runs on this machine must not reach. The stand-in reports no crash and
 * keeps no user data; nothing reads either back.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void putUserData(Context context, String key, String value) {
    }
}
