package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * Stand-in for the Xiaomi push SDK's class Logger: setLogger(Context, logger) sets the SDK's logger.
 * The stand-in push service writes no log, so the logger is never called.
 */
public class Logger {

    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
