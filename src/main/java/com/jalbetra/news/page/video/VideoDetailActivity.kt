/*
 * Plays one video from intent extras in the detail layout's player frame. It then posts the video
 * id, together with this page's ad slot, on RxBus under "set_video_id". The shared player is
 * released before playing and again in onDestroy.
 */
package com.jalbetra.news.page.video

import android.view.View
import android.widget.FrameLayout
import com.jalbetra.news.R
import com.jalbetra.news.page.video.bean.VideoProgressInfo
import com.jalbetra.news.page.video.view.manager.VideoPlayManager
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.utils.RxBus

/**
 * 视频详情：播放url（封面imgUrl），观看计时领金币（VideoProgressView）
 */
class VideoDetailActivity : BaseActivity() {

    override fun layoutID(): Int {
        return R.layout.activity_video_detail
    }

    override fun init() {
        // A missing videoId becomes an empty string, which is then used for both the thumbnail and
        // the RxBus message.
        val videoId = intent.getStringExtra("videoId") ?: ""
        // play() does not release the previous player, so any player still held by
        // VideoPlayManager is released first.
        VideoPlayManager.release()
        VideoPlayManager.play(findViewById<FrameLayout>(R.id.id_activity_video_detail_player), this, intent.getStringExtra("url"))
        VideoPlayManager.videoView?.setBackVisibity(View.VISIBLE)
        VideoPlayManager.videoView?.setThumbImage(intent.getStringExtra("imgUrl"), videoId)
        RxBus.getInstance().post("set_video_id", VideoProgressInfo(videoId, SLOT_ID))
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        VideoPlayManager.release()
        super.onDestroy()
    }

    companion object {
        /** 详情页广告位 */
        const val SLOT_ID = "video_detail"
    }
}
