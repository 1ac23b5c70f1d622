package com.jalbetra.news.page.video.view.manager

import android.content.Context

/**
 * 视频播放管理
 */
object VideoPlayManager {

    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
