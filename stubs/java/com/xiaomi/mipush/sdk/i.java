package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.b.a_2;

/**
 * Stand-in for the Xiaomi push SDK's obfuscated class i: a(Context, logger) sets the SDK's logger.
 * The stand-in push service writes no log, so the logger is never called.
 */
public class i {

    public static void a(Context context, a_2 logger) {
    }
}
