/*
 * A lazily created singleton that wraps a Handler on the main Looper. post always queues the
 * Runnable for a later pass of the main loop, even when it is called on the main thread.
 * getInstance is synchronized, so concurrent first calls create only one instance.
 */
package com.renlabex.cms.utils

import android.os.Handler
import android.os.Looper

/**
 * 切换到主线程执行
 */
class MainThread private constructor() {

    private val handler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    companion object {
        private var instance: MainThread? = null

        @Synchronized
        fun getInstance(): MainThread? {
            if (instance == null) {
                instance = MainThread()
            }
            return instance
        }
    }
}
