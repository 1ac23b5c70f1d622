/*
 * Shows short videos in a two-column grid, with swipe-to-refresh and loading of more items when
 * the list is scrolled to the bottom. The fragment builds a ShortVideoListPresenter in init and
 * asks it for data from lazyLoad, the refresh gesture and scrolling; the presenter reports back
 * through updateVideoListView and setRefresh. The flag isNotEmpty stays true until the first
 * result arrives, so the first page is loaded once from lazyLoad and only after that can scrolling
 * ask for more. A ColorArcProgressBar's value is saved to UserSettingsStore when the view is
 * destroyed, restored the first time it is shown, and passed along when a video is opened.
 */
package com.jalbetra.news.page.shortvideo.fragment

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.news.view.ColorArcProgressBar
import com.jalbetra.news.page.shortvideo.adapter.ShortVideoListAdapter
import com.jalbetra.news.page.shortvideo.contract.ShortVideoListContract
import com.jalbetra.news.page.shortvideo.model.ShortVideoEntity
import com.jalbetra.news.page.shortvideo.presenter.ShortVideoListPresenter
import com.jalbetra.news.page.video.view.manager.VideoPlayManager
import com.renlabex.cms.common.base.BaseFragment
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.AppUtils

/**
 * 短视频列表界面
 */

class ShortVideoListFragment : BaseFragment(), ItemClickListener<ShortVideoEntity>, ShortVideoListContract.View {
    /**
     * Looks the layout up through view each time, so it does nothing once the view is gone.
     */
    override fun setRefresh(refresh: Boolean) {
        val fragment_short_video_refresh = view?.findViewById<SwipeRefreshLayout>(R.id.id_fragment_short_video_refresh)
        fragment_short_video_refresh?.isRefreshing = refresh
    }

    private var presenter: ShortVideoListContract.Presenter? = null
    private var adapter: ShortVideoListAdapter? = null
    /**
     * True until updateVideoListView runs for the first time; it gates the first load in lazyLoad
     * and blocks load-more until then.
     */
    private var isNotEmpty = true

    /**
     * The presenter must exist before the listeners are set, since they call it.
     */
    override fun init(view: View?) {
        presenter = ShortVideoListPresenter(this)
        initRecycleView()
        initListener()
    }

     private fun initRecycleView() {
        adapter = ShortVideoListAdapter(getActivity(), this)
        val layoutManager = GridLayoutManager(context, 2)
        // Full-width rows: with 0 items position 0 spans both columns, and with 10 items position
        // 10 (one past the last item) spans 2 while positions 0 to 9 span 1.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (adapter != null) {
                    val myList = adapter?.items
                    if (myList != null && myList!!.size == 0) {
                        return layoutManager.spanCount
                    }
                }
                if (adapter != null) {
                    val myList = adapter?.items
                    if (myList != null && position == myList!!.size) {
                        return layoutManager.spanCount
                    }
                }
                return 1
            }
        }
        val fragment_short_video_list = view?.findViewById<RecyclerView>(R.id.id_fragment_short_video_list)
        fragment_short_video_list?.layoutManager = layoutManager
        fragment_short_video_list?.adapter = adapter
    }

    private fun initListener() {
        // 刷新监听
        val fragment_short_video_refresh = view?.findViewById<SwipeRefreshLayout>(R.id.id_fragment_short_video_refresh)
        // A pull always asks for a fresh first page (refresh = true).
        fragment_short_video_refresh?.setOnRefreshListener { presenter?.getShortVideoList(true) }
        view?.findViewById<SwipeRefreshLayout>(R.id.id_fragment_short_video_refresh)!!.setColorSchemeResources(
                R.color.color_ffd000)
        val fragment_short_video_list = view?.findViewById<RecyclerView>(R.id.id_fragment_short_video_list)
        fragment_short_video_list?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override// 加载更多
            fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only asks for more once the first result has arrived and the list is at its
                // bottom.
                if (AppUtils.isAtBottom(recyclerView) && !isNotEmpty) {
                    presenter?.getShortVideoList(false)
                }
            }
        })
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Loads the first page only if nothing has arrived yet and the fragment is both visible
        // and has its view.
        if (isNotEmpty && userVisible && viewCreated) {
            presenter?.getShortVideoList(true)
        }
    }

    /**
     * 更新短视频列表

     * @param entities 短视频实体
     * @param refresh  true 刷新  false 加载更多
     */
    override fun updateVideoListView(entities: List<ShortVideoEntity>?, refresh: Boolean) {
        val fragment_short_video_refresh = view?.findViewById<SwipeRefreshLayout>(R.id.id_fragment_short_video_refresh)
        fragment_short_video_refresh?.isRefreshing = false
        val fragment_short_video_list_progress = view?.findViewById<ColorArcProgressBar>(
                R.id.id_fragment_short_video_list_progress)
        // On the first result the hidden bar is shown and given the progress stored by
        // destoryView.
        if (fragment_short_video_list_progress != null && fragment_short_video_list_progress.visibility == View.INVISIBLE) {
            fragment_short_video_list_progress.visibility = View.VISIBLE
            fragment_short_video_list_progress.progress = UserSettingsStore.getShortVideoProgress()
        }
        // A refresh replaces the items, while loading more keeps the old items and adds to them.
        if (refresh) {
            // 刷新
            if (adapter != null) {
                adapter?.clearAll()
            }
        }
        if (adapter != null) {
            adapter?.appendAll(entities)
        }
        if (refresh) {
            // 刷新滚动到顶部
            val fragment_short_video_list = view?.findViewById<RecyclerView>(R.id.id_fragment_short_video_list)
            val myLayoutManager = fragment_short_video_list?.layoutManager
            (myLayoutManager as GridLayoutManager).scrollToPositionWithOffset(0, 0)
            if (adapter != null) {
                adapter?.notifyDataSetChanged()
            }
        } else {
            (view?.findViewById<RecyclerView>(R.id.id_fragment_short_video_list)?.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
                    false)
            if (adapter != null) {
                // appendAll reports the new rows as inserted where the footer stood, so only the
                // first of them is rebound, not the whole list.
                adapter?.notifyItemChanged(adapter?.items!!.size - (entities?.size ?: 0))
            }
        }
        // From here on, lazyLoad no longer loads and scrolling can load more.
        isNotEmpty = false
    }

    override fun onPause() {
        super.onPause()
        val fragment_short_video_refresh = view?.findViewById<SwipeRefreshLayout>(R.id.id_fragment_short_video_refresh)
        // Stops the spinner so it does not keep turning while the fragment is paused; onInvisible
        // does the same when hidden.
        fragment_short_video_refresh?.isRefreshing = false
    }

    override fun onInvisible() {
        super.onInvisible()
        val fragment_short_video_refresh = view?.findViewById<SwipeRefreshLayout>(R.id.id_fragment_short_video_refresh)
        fragment_short_video_refresh?.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter drop its pending work once the fragment is destroyed.
        presenter?.unSubscribe()
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        if (data != null) {
            val position = data.getIntExtra("position", -1)
            // Progress sent back by the returning screen, 0 if absent, is shown on the bar.
            val progress = data.getIntExtra("progress", 0)
            val fragment_short_video_list_progress = view?.findViewById<ColorArcProgressBar>(
                    R.id.id_fragment_short_video_list_progress)
            fragment_short_video_list_progress?.setProgressNotInUiThread(progress)
        }
    }

    override fun destoryView() {
        val fragment_short_video_list_progress = view?.findViewById<ColorArcProgressBar>(
                R.id.id_fragment_short_video_list_progress)
        // Stores the bar's value, or 0 if there is no bar, so the next first result can restore
        // it.
        UserSettingsStore.setShortVideoProgress(if (fragment_short_video_list_progress != null) fragment_short_video_list_progress?.progress!! else 0)
        super.destoryView()
    }


    override fun onItemClick(view: View?, position: Int, entity: ShortVideoEntity?) {
        when (view?.id) {
            // Only a tap on the item image opens a video; other views are ignored.
            R.id.id_item_short_video_img -> {
                // Hands the current item list to VideoPlayManager before opening, passing the
                // tapped position and the bar's progress (0 without a bar).
                VideoPlayManager.setPlayList(true, if (adapter != null) adapter?.items else null)
                AdJumpHelper.openWithTransition(getActivity(), view, position,
                        if (this.view?.findViewById<ColorArcProgressBar>(
                                R.id.id_fragment_short_video_list_progress) != null) this.view?.findViewById<ColorArcProgressBar>(
                                R.id.id_fragment_short_video_list_progress)?.progress!! else 0)
            }
        }
    }

    override fun layoutID(): Int {
        return R.layout.fragment_short_video_list
    }

    /**
     * 获取短视频实体集合
     * @return 实体集合
     */
    override fun getAdapterList(): List<ShortVideoEntity>? {
        // Returns the adapter's items as they are, or null when there is no adapter or no item
        // list.
        if (adapter != null) {
            val myList = adapter?.items
            if (myList != null) {
                return myList
            }
        }
        return null
    }
}
