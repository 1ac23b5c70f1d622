package com.os.handler.weak;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a weak handler wrapper (com.os.handler.weak; no registry serves it): posts to the
 * main thread through an android.os.Handler.
 */
public class SafeHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }
}
