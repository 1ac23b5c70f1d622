/*
 * Shows one channel's video feed as a paged list and mixes third-party ads into it. onCreate reads
 * the channel arguments, and init then builds the presenter, adapter and scroll listener. Data
 * arrives in three ways: lazyLoad fetches the first page when the tab is visible and empty,
 * pull-to-refresh reloads, and reaching the bottom asks for the next page. The presenter answers
 * through setVideoListView, setVideoListFail and setRefreshing. Express ad views held by list
 * entries are destroyed on refresh and in onDestroyView, and when scrolling stops the first
 * eligible video row is started by simulating a tap on its thumbnail.
 */
package com.jalbetra.news.page.video

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.jalbetra.news.Appli
import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.video.adapter.VideoListAdapter
import com.jalbetra.news.page.video.presenter.VideoListContract
import com.jalbetra.news.page.video.presenter.VideoListPresenterImpl
import com.jalbetra.news.page.widget.TipTextView
import com.qq.e.ads.nativ.NativeExpressADView
import com.sogou.feedads.api.AdClient
import com.renlabex.cms.ad.upload.Utils.AdDataLoader
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.CommonConfig
import com.renlabex.cms.common.base.BaseFragment
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.LogUtils

/**
 * Acts as the refresh listener, the row click listener and the contract View that the presenter
 * calls back.
 */
class VideoListFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, ItemClickListener<NewsEntity>, VideoListContract.View {

    /**
     * Replaced in onCreate by the "id" argument, which is null when that argument is absent; it is
     * passed to both the presenter and the adapter.
     */
    var id: String? = ""
    var title: String? = null

    /**
     * Scratch buffer that holds only the current batch; it is emptied at the start of every
     * setVideoListView and then appended to the adapter.
     */
    private val videoList = ArrayList<NewsEntity>()

    var mPresenter: VideoListContract.Presenter? = null
    var mAdapter: VideoListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys match the ones newInstance writes.
        id = arguments?.getString("id")
        title = arguments?.getString("title")
    }

    override fun layoutID(): Int {
        return R.layout.fragment_video_list
    }

    override fun init(view: View?) {
        // Relies on onCreate having already set id, so this must run after onCreate.
        mPresenter = VideoListPresenterImpl(this, id)
        this.view?.findViewById<SwipeRefreshLayout>(R.id.id_fragment_video_list_refresh)?.setOnRefreshListener(this)
        this.view?.findViewById<SwipeRefreshLayout>(R.id.id_fragment_video_list_refresh)?.setColorSchemeResources(R.color.color_ffd000)

        this.view?.findViewById<RecyclerView>(R.id.id_fragment_video_list_view)?.let {
            it.layoutManager = LinearLayoutManager(context)
        }

        val itemAnimator = this.view?.findViewById<RecyclerView>(R.id.id_fragment_video_list_view)?.itemAnimator as SimpleItemAnimator
        // With change animations off, rows rebound by notifyItemRangeChanged are redrawn in place
        // without a cross-fade.
        itemAnimator.supportsChangeAnimations = false
        // If id is null, toString() passes the text "null" rather than null.
        mAdapter = VideoListAdapter(this, id.toString(), activity)
        this.view?.findViewById<RecyclerView>(R.id.id_fragment_video_list_view)?.adapter = mAdapter
        this.view?.findViewById<RecyclerView>(R.id.id_fragment_video_list_view)?.addOnScrollListener(OnScrollListener())
    }

    override fun onItemClick(view: View?, position: Int, entity: NewsEntity?) {
        if (entity != null) {
            AdJumpHelper.openNewsDetail(entity, 2)
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        view?.findViewById<SwipeRefreshLayout>(R.id.id_fragment_video_list_refresh)?.isRefreshing = false
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<SwipeRefreshLayout>(R.id.id_fragment_video_list_refresh)?.isRefreshing = false
    }

    override fun data() {
        AdDataLoader.load()
        // Starts ad loading first, then re-sends the visibility hint only when the fragment is
        // already visible and its view exists.
        if (userVisible && viewCreated) {
            setUserVisibleHint(true)
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()

        // If the adapter is null the size check compares null with 0 and fails, so nothing loads;
        // a tab that already has rows is not fetched again.
        if (userVisible && viewCreated && mAdapter?.items?.size == 0) {
            mPresenter?.loadData(true)
        }
    }

    override fun onRefresh() {
        mPresenter?.loadData(true)
    }

    /**
     * On refresh, the old rows' express ad views are destroyed, the update tip is shown and the
     * adapter is cleared. On load-more, any existing TYPE_EMPTY row is removed and a new one is
     * put at the front of the batch, so it sits where the old rows end and the new page begins.
     */
    override fun setVideoListView(list: List<NewsEntity>, isRefreshing: Boolean) {
        videoList.clear()
        if (isRefreshing) {
            val newsList = mAdapter?.items ?: ArrayList()
            for (news in newsList) {
                if (news.adView != null) {
                    val expressAdView = news.adView as NativeExpressADView?
                    expressAdView?.destroy()
                }
            }

            // The count uses every incoming entry, including ad slots dropped later: 10 entries
            // with one GDT slot and no ad ready shows 10 but adds 9 rows.
            view?.findViewById<TipTextView>(R.id.id_fragment_video_update_tips)?.text = "【${Appli.getInstance().getString(R.string.app_name)}】已为您更新${list.size}条视频"
            view?.findViewById<TipTextView>(R.id.id_fragment_video_update_tips)?.visibility = View.VISIBLE
            mAdapter?.clearAll()
        } else {
            var emptyNewsEntity: NewsEntity? = null
            mAdapter?.items?.let {
                // The loop keeps the last TYPE_EMPTY it finds, so only that one is removed.
                for (e in it) {
                    if (e.type == VideoListAdapter.TYPE_EMPTY) {
                        emptyNewsEntity = e
                    }
                }
            }

            if (emptyNewsEntity != null) {
                val emptyIndex = mAdapter?.items?.indexOf(emptyNewsEntity) ?: 0
                mAdapter?.items?.remove(emptyNewsEntity)
                mAdapter?.notifyItemRemoved(emptyIndex)
            }

            val entity = NewsEntity()
            entity.type = VideoListAdapter.TYPE_EMPTY
            videoList.add(0, entity)
        }

        // The first matching branch wins. An ad slot whose loader returns null is left out of the
        // batch, and a sid of 118 that is not TYPE_CMS_AD falls through to the later checks.
        for (entity in list) {
            when {
                entity.type == NewsEntity.TYPE_CMS_AD && entity.sid == 118 -> {
                    entity.feedAd = AdDataLoader.getFeedAd()
                    entity.feedAd?.let {
                        videoList.add(entity)
                        LogUtils.debug("VideoListFragment", "feedAd?.title:" + entity.feedAd?.description)
                        LogUtils.debug("VideoListFragment", "feedAd?.source:" + entity.feedAd?.source)
                    }
                }
                TextUtils.equals(entity.sid.toString(), CommonConfig.Constant.SID_GDT) -> {
                    entity.adView = AdDataLoader.getExpressAdView()
                    if (entity.adView != null) {
                        videoList.add(entity)
                        // Records the most recent GDT entry that was actually added.
                        CommonConfig.lastAdEntity = entity
                    }
                }
                TextUtils.equals(entity.sid.toString(), CommonConfig.Constant.baiduSid) -> {
                    val response = AdDataLoader.getBaiduAd()
                    response?.let {
                        // This list shadows the method's list parameter inside this block.
                        val list = ArrayList<String>()
                        // The image comes from n()[0] only when n() has more than one element;
                        // with zero or one element d() is used.
                        if ((response.n()?.size ?: 0) > 1) {
                            list.add(response.n()[0])
                        } else
                            list.add(response.d())
                        entity.title = response.a()
                        entity.adMark = response.g()
                        entity.adMarkImage = response.i()
                        entity.images = list
                        entity.baiduAd = response
                        videoList.add(entity)
                    }
                }
                entity.sid == 119 -> {
                    val data = AdDataLoader.getSogouAd()
                    data?.let {
                        entity.adData = data
                        val list = ArrayList<String>()
                        // Copies the ad's image list into the entity so it can be shown like any
                        // other row.
                        list.addAll(data.imglist.toList())
                        entity.images = list
                        entity.title = data.title
                        videoList.add(entity)
                    }
                }
                else -> {
                    videoList.add(entity)
                }
            }
        }

        // Read before appendAll, so this is the old row count.
        var positionStart = mAdapter?.itemCount ?: 0
        // The changed range starts two rows before the old end: with 20 old rows, rebinding starts
        // at 18, and an empty list starts at 0.
        positionStart = if (positionStart > 0) positionStart - 2 else 0

        mAdapter?.appendAll(videoList)

        if (isRefreshing) {
            // A refresh rebinds everything and scrolls back to the first row.
            mAdapter?.notifyDataSetChanged()
            (view?.findViewById<RecyclerView>(R.id.id_fragment_video_list_view)?.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(0, 0)
        } else {
            mAdapter?.let {
                it.notifyItemRangeChanged(positionStart, mAdapter?.items?.size ?: 0)
            }
        }

        // The spinner is cleared on both the refresh and the load-more path.
        view?.findViewById<SwipeRefreshLayout>(R.id.id_fragment_video_list_refresh)?.isRefreshing = false
    }

    override fun setVideoListFail(isRefreshing: Boolean) {
        // A failed refresh empties the list, while a failed load-more only shows a toast and keeps
        // the current rows.
        if (isRefreshing) {
            mAdapter?.clearAll()
            view?.findViewById<SwipeRefreshLayout>(R.id.id_fragment_video_list_refresh)?.isRefreshing = false
        } else {
            AppUtils.showToast(Appli.getInstance(), "已滑到底部啦")
        }
    }

    fun isVisibleLocal(target: View): Boolean {
        val rect = Rect()
        target.getLocalVisibleRect(rect)
        // True only when the view's top edge is not clipped; a row cut off at the top gives a rect
        // top greater than 0.
        return rect.top == 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter created in init.
        mPresenter?.release()
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(R.id.id_fragment_video_list_refresh)?.isRefreshing = isRefreshing
    }

    /**
     * Reads the fragment's mAdapter, mPresenter and view, so it must be an inner class.
     */
    inner class OnScrollListener : RecyclerView.OnScrollListener() {
        /**
         * These values are cached on each onScrolled call and read later by autoPlayVideo; before
         * the first scroll, visibleCount is 0.
         */
        private var firstVisibleItem: Int = 0
        private var visibleCount: Int = 0
        private var lastVisibleItem: Int = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // This is one less than the number of rows on screen. For example, first 3 and last 6
            // give 3, so autoPlayVideo checks children 0 to 3.
            visibleCount = lastVisibleItem - firstVisibleItem

            // Takes the last attached child, using index 0 when the layout manager is missing.
            val lastChildView = recyclerView.layoutManager?.getChildAt((recyclerView.layoutManager?.childCount ?: 1) - 1)
            if (lastChildView != null) {
                // Asks for the next page only when the last child sits flush with the padded
                // bottom edge and is the adapter's final position; an empty adapter never pages.
                if (lastChildView.bottom == recyclerView.bottom - recyclerView.paddingBottom) {
                    val lastestPosition = recyclerView.layoutManager?.getPosition(lastChildView)
                    val totalItemCount = recyclerView.layoutManager?.itemCount ?: 1
                    if (null != lastestPosition && lastestPosition == totalItemCount - 1) {
                        if (mAdapter?.items?.size == 0) {
                            return
                        }

                        mPresenter?.loadData(false)
                    }
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Passes each scroll state to the Sogou ad client along with the fragment's root view.
            AdClient.onScrollStateChanged(view, newState)
            // 检测状态，实现滑动停止后视频自动播放
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    autoPlayVideo(recyclerView)
                }
            }
        }

        /**
         * Walks children 0 to visibleCount in layout order and stops at the first one that has a
         * thumbnail and an unclipped top. For example, if child 0 has no thumbnail and child 1 is
         * clipped, child 2 is chosen. It taps that child's thumbnail only if its entity has
         * autoPlay set to 1 and is not already playing; the loop breaks either way, so at most one
         * row is started.
         */
        private fun autoPlayVideo(recyclerView: RecyclerView?) {
            if (recyclerView == null) {
                return
            }

            val manager = recyclerView.layoutManager
            for (index in 0..visibleCount) {
                val childAt = manager?.getChildAt(index)
                if (childAt?.findViewById<RelativeLayout>(R.id.id_item_video_list_thumb_layout) != null) {
                    if (manager?.getChildAt(index) != null && isVisibleLocal(manager.getChildAt(index)!!)) {
                        val curPosition = manager.getPosition(manager.getChildAt(index)!!)
                        val newsEntity = mAdapter?.getItem(curPosition)
                        // 如果视频为自动播放
                        if (newsEntity != null && newsEntity.autoPlay == 1 && mAdapter?.playingPosition != curPosition) {
                            manager.getChildAt(index)?.findViewById<RelativeLayout>(R.id.id_item_video_list_thumb_layout)?.performClick()
                        }
                        break
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Destroys every remaining express ad view before the view hierarchy is torn down.
        val newsList = mAdapter?.items ?: ArrayList()
        for (news in newsList) {
            if (news.adView != null) {
                val expressAdView = news.adView as NativeExpressADView?
                expressAdView?.destroy()
            }
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores id and name as the "id" and "title" arguments that onCreate reads back.
         */
        fun newInstance(id: String, name: String): VideoListFragment {
            val mVideoListFragment = VideoListFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putString("title", name)
            mVideoListFragment.arguments = bundle
            return mVideoListFragment
        }
    }
}
