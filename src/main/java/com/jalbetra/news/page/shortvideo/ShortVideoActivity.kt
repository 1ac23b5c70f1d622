/*
 * Full-screen short video player that pages through a copy of VideoPlayManager's play list, one
 * item per screen, starting from the position in the launch URI. playAt is the single way a video
 * starts. It records the index, releases the previous player, attaches a new one to the item's
 * container, and wires listeners. Those listeners fill the ring as the video plays, and on
 * completion may claim coins before moving to the next item. The presenter answers through
 * showCoins, setRewardVisibility, showVideoList and showBottomAd. Back returns the index and ring
 * progress to the caller.
 */
package com.jalbetra.news.page.shortvideo

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.news.view.ColorArcProgressBar
import com.jalbetra.news.page.shortvideo.adapter.ShortVideoAdapter
import com.jalbetra.news.page.shortvideo.contract.ShortVideoContract
import com.jalbetra.news.page.shortvideo.model.ShortVideoEntity
import com.jalbetra.news.page.shortvideo.presenter.ShortVideoPresenter
import com.jalbetra.news.page.video.render.VideoPlayCompletionListener
import com.jalbetra.news.page.video.render.VideoPlayListener
import com.jalbetra.news.page.video.view.manager.VideoPlayManager
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.ShowStateManager
import com.renlabex.cms.widget.CenterDialog

/**
 * 小视频播放页：从VideoPlayManager的列表里第position条开始一条接一条播放，
 * 播完一条未领过金币的短视频领金币；返回时把位置和圆环进度交给列表页
 */
class ShortVideoActivity : BaseActivity(), ShortVideoContract.View, ItemClickListener<Any?> {

    private var presenter: ShortVideoContract.Presenter? = null
    private var adapter: ShortVideoAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Index of the item now playing. The scroll listener compares against it so the same video is
     * not restarted, and onBackPressed returns it.
     */
    private var position = 0
    private var bottomAd: NewsEntity? = null

    override fun layoutID(): Int {
        return R.layout.activity_short_video
    }

    override fun init() {
        // Both values come from query parameters on the launch URI. Missing or non-numeric values
        // fall back to 0, so ?position=abc starts at item 0.
        position = intent.data?.getQueryParameter("position")?.toIntOrNull() ?: 0
        // The ring resumes from the progress the list screen passed in as toWhere.
        progressBar().progress = intent.data?.getQueryParameter("toWhere")?.toIntOrNull() ?: 0
        presenter = ShortVideoPresenter(this)
        // The adapter gets its own copy of the play list, so later items reach it only through
        // appendAll.
        adapter = ShortVideoAdapter(ArrayList(VideoPlayManager.playList), this)
        layoutManager = LinearLayoutManager(this)
        val list = findViewById<RecyclerView>(R.id.id_activity_short_video_list)
        list.layoutManager = layoutManager
        list.adapter = adapter
        // The snap helper settles on one whole item at a time, so the first completely visible
        // item is the one on screen.
        PagerSnapHelper().attachToRecyclerView(list)
        list.scrollToPosition(position)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Gives -1 when no item is fully visible, and then nothing starts.
                val current = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1
                if (newState == RecyclerView.SCROLL_STATE_IDLE && current >= 0 && current != position) {
                    playAt(current)
                }
            }
        })
        findViewById<ImageView>(R.id.id_activity_short_video_bottom_ad).setOnClickListener {
            AdJumpHelper.handleAdJump(bottomAd, this)
        }
        // Posted so the row at position is laid out before playAt looks it up.
        list.post { playAt(position) }
        presenter?.getBottomAd()
    }

    private fun progressBar(): ColorArcProgressBar {
        return findViewById(R.id.id_activity_short_video_progress)
    }

    private fun playAt(index: Int) {
        // Returns without touching position when the index has no item or its row is not laid out
        // yet.
        val entity = adapter?.getItem(index) ?: return
        val itemView = layoutManager?.findViewByPosition(index) ?: return
        position = index
        VideoPlayManager.release()
        VideoPlayManager.play(itemView.findViewById<FrameLayout>(R.id.id_item_short_video_player), this, entity.url)
        VideoPlayManager.videoView?.setVideoPlayListener(object : VideoPlayListener {
            override fun onPlayProgress(position: Long) {
                val duration = VideoPlayManager.videoView?.getDuration() ?: 0
                if (duration > 0) {
                    // Here position is the playback time argument, which shadows the index field.
                    // The ring value is time * maxProgress / duration; 15000 ms of 30000 ms with
                    // max 100 gives 50. Multiplying first keeps the Long division from truncating
                    // to 0.
                    progressBar().progress = (position * progressBar().maxProgress / duration).toInt()
                }
            }
        })
        VideoPlayManager.videoView?.setVideoPlayCompletionListener(object : VideoPlayCompletionListener {
            override fun onPlayCompleted(duration: Long) {
                progressBar().progress = progressBar().maxProgress
                // The claim is sent only while the ring is visible. showCoins hides the ring after
                // a claim, and setRewardVisibility controls it between videos.
                if (progressBar().visibility == View.VISIBLE) {
                    presenter?.addCoins(entity.getVideo_id())
                }
                // Playback advances after every completion, whether or not coins were claimed.
                playNext(index + 1)
            }
        })
        ShowStateManager.updateShowState(entity)
        // Asks the presenter about this video's claim state; the presenter can then show or hide
        // the ring through setRewardVisibility.
        presenter?.queryShortVideo(entity.getVideo_id())
        // 快到末尾时加载更多
        if (index >= (adapter?.items?.size ?: 0) - 2) {
            // Loading more is triggered from the second-to-last item on, for example index 8 of 10
            // items. Each later item also meets the condition and sends the request again until
            // the list grows.
            presenter?.getShortVideoList()
        }
    }

    private fun playNext(index: Int) {
        // Past the last item nothing happens, so the final video simply ends.
        if (index < (adapter?.items?.size ?: 0)) {
            val list = findViewById<RecyclerView>(R.id.id_activity_short_video_list)
            list.scrollToPosition(index)
            // Scrolls first, then posts, so the target row exists when playAt searches for it.
            list.post { playAt(index) }
        }
    }

    override fun showCoins(coins: Int) {
        CenterDialog.showCoinsDialog(this, coins)
        // INVISIBLE keeps the ring's space in the layout and also stops the completion check from
        // claiming again.
        setRewardVisibility(View.INVISIBLE)
    }

    override fun setRewardVisibility(visibility: Int) {
        progressBar().visibility = visibility
    }

    override fun showVideoList(list: List<ShortVideoEntity>) {
        VideoPlayManager.setPlayList(false, list)
        adapter?.appendAll(list)
    }

    override fun showBottomAd(entity: NewsEntity?) {
        bottomAd = entity
        val adImage = findViewById<ImageView>(R.id.id_activity_short_video_bottom_ad)
        // A null ad hides the image and skips the exposure report, but bottomAd is still set to
        // null.
        if (entity == null) {
            adImage.visibility = View.GONE
            return
        }
        Glide.with(this).load(entity.image_url).into(adImage)
        adImage.visibility = View.VISIBLE
        // Exposure is reported only after the image has been loaded and shown.
        AdExposureReporter.reportExposure(this, entity)
    }

    /**
     * 关闭
     */
    override fun onItemClick(view: View?, position: Int, item: Any?) {
        // A click on any item is treated as closing the screen.
        onBackPressed()
    }

    override fun onBackPressed() {
        // The caller receives the item index and ring progress, for example position 3 and
        // progress 40, so it can continue from there.
        setResult(RESULT_OK, Intent().putExtra("position", position).putExtra("progress", progressBar().progress))
        // Plays any shared-element return transition before the activity finishes.
        supportFinishAfterTransition()
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume follow the activity. videoView is null until the first playAt, and the
        // safe call then does nothing.
        VideoPlayManager.videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        VideoPlayManager.videoView?.start()
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        // Frees the player held by the shared manager, which would otherwise outlive this screen.
        VideoPlayManager.release()
        super.onDestroy()
    }
}
