package com.a.a.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for an obfuscated weak handler wrapper c (no registry serves it): b(Runnable, long)
 * posts a task to the main thread after a delay, c(Runnable) removes it again. Wraps an
 * android.os.Handler.
 */
public class c {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public final boolean b(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final void c(Runnable r) {
        handler.removeCallbacks(r);
    }
}
