/*
 * Wraps android.util.Log behind one shared switch, openLog on the singleton, which starts false,
 * so nothing prints until setOpenLog(true). log, debug, print and d all go through log, which
 * joins its messages and uses the tag "news" when the tag is null or empty. i, w and e pass the
 * tag and message straight to Log, and only e(msg) supplies the default tag.
 */
package com.renlabex.cms.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具，setOpenLog(false)时不输出
 */
public class LogUtils {

    private static final String TAG = "news";

    private static final LogUtils instance = new LogUtils();

    private boolean openLog;

    public static LogUtils getInstance() {
        return instance;
    }

    public void setOpenLog(boolean openLog) {
        this.openLog = openLog;
    }

    public boolean isOpenLog() {
        return openLog;
    }

    /**
     * Joins the messages with spaces; a Throwable among them is printed with its stack trace.
     */
    public static void log(String tag, Object... msgs) {
        if (!instance.openLog) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            // Example: log("t", "a", 3, null) prints "a 3 null", because trim removes the space
            // the loop adds after the last item.
            sb.append(msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg)).append(' ');
        }
        Log.d(TextUtils.isEmpty(tag) ? TAG : tag, sb.toString().trim());
    }

    public static void debug(String tag, Object... msgs) {
        log(tag, msgs);
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (instance.openLog) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (instance.openLog) {
            Log.w(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (instance.openLog) {
            Log.e(tag, msg);
        }
    }
}
