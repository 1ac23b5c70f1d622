/*
 * Singleton that holds the one current VideoView. play builds a fresh view into a frame, and stop
 * and release act on it. A single control listener routes the control bar's actions to whichever
 * view is current. It also keeps the list for the short-video play page, which setPlayList
 * replaces or extends.
 */
package com.jalbetra.news.page.video.view.manager

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.jalbetra.news.page.shortvideo.model.ShortVideoEntity
import com.jalbetra.news.page.video.VideoView
import com.jalbetra.news.page.video.render.VideoPlayControlListener

/**
 * 视频播放管理：同一时间只有一个VideoView在播放；小视频播放页的列表也放在这里
 */
object VideoPlayManager {

    private var context: Context? = null

    /** 正在播放的视频 */
    var videoView: VideoView? = null
        private set

    /** 小视频播放页要播放的列表 */
    val playList = ArrayList<ShortVideoEntity>()

    private val controlListener = object : VideoPlayControlListener {
        override fun onStartOrPause() {
            videoView?.startOrPause()
        }

        override fun onSeekTo(position: Long) {
            // VideoView只在暂停时跳转，跳转完成后接着播放
            videoView?.pause()
            videoView?.seekTo(position)
        }

        // Back is forwarded only when the player's context is an Activity; otherwise nothing
        // happens.
        override fun onBack() {
            (videoView?.context as? Activity)?.onBackPressed()
        }
    }

    @JvmStatic
    fun init(context: Context) {
        // Keeps the application context rather than the passed one, so this singleton holds no
        // reference to an Activity through it.
        this.context = context.applicationContext
    }

    /**
     * 在layout里新建播放器播放path，先前的播放器由调用方release
     */
    fun play(layout: FrameLayout?, activity: Activity?, path: String?) {
        if (layout == null || activity == null) {
            return
        }
        val view = VideoView(activity, controlListener)
        videoView = view
        // Views already in the frame are removed, so the new player is its only child.
        layout.removeAllViews()
        layout.addView(view)
        // A null path is passed as an empty string.
        view.setVideoPath(path ?: "")
    }

    fun stop() {
        videoView?.stop()
    }

    fun release() {
        videoView?.release()
        videoView = null
    }

    /**
     * @param refresh true替换原列表，false追加
     */
    fun setPlayList(refresh: Boolean, list: List<ShortVideoEntity>?) {
        if (refresh) {
            playList.clear()
        }
        list?.let { playList.addAll(it) }
    }
}
