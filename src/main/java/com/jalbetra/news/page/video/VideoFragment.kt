/*
 * Shows one VideoListFragment per channel tab, in a ViewPager linked to a TabLayout. TabPresenter
 * supplies the channels through showTabs and the load state through setState. The status text
 * appears when loading fails, and tapping it reloads the tabs. Playback in the shared
 * VideoPlayManager stops when the fragment becomes invisible and is released when it is destroyed.
 */
package com.jalbetra.news.page.video

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.jalbetra.news.R
import com.jalbetra.news.page.video.adapter.TabPagerAdapter
import com.jalbetra.news.page.video.contract.TabContract
import com.jalbetra.news.page.video.presenter.TabPresenter
import com.jalbetra.news.page.video.view.manager.VideoPlayManager
import com.renlabex.cms.common.base.BaseFragment
import com.renlabex.cms.net.model.news.TabEntity

/**
 * 首页的视频tab：频道做tab，每个频道一个VideoListFragment
 */
class VideoFragment : BaseFragment(), TabContract.View {

    private var presenter: TabContract.Presenter? = null
    private var adapter: TabPagerAdapter? = null

    override fun layoutID(): Int {
        return R.layout.fragment_video
    }

    override fun init(view: View?) {
        adapter = TabPagerAdapter(childFragmentManager)
        val pager = view?.findViewById<ViewPager>(R.id.id_fragment_video_pager)
        pager?.adapter = adapter
        view?.findViewById<TabLayout>(R.id.id_fragment_video_tab)?.setupWithViewPager(pager)
        view?.findViewById<TextView>(R.id.id_fragment_video_status)?.setOnClickListener { presenter?.loadTabs() }
        presenter = TabPresenter(this)
    }

    override fun data() {
        presenter?.loadTabs()
    }

    override fun showTabs(tabs: List<TabEntity>) {
        // The adapter is emptied and rebuilt on every call, so repeated loads replace the channels
        // instead of adding to them.
        adapter?.clear()
        for (tab in tabs) {
            adapter?.addFragment(VideoListFragment.newInstance(tab.id, tab.name), tab.name)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * 3显示内容，4加载失败
     */
    override fun setState(state: Int) {
        // Only state 4 shows the status text; every other value hides it.
        view?.findViewById<TextView>(R.id.id_fragment_video_status)?.visibility = if (state == 4) View.VISIBLE else View.GONE
    }

    /**
     * 刷新当前频道
     */
    override fun refreshTabs() {
        val pager = view?.findViewById<ViewPager>(R.id.id_fragment_video_pager) ?: return
        // Skips an index past the adapter's count, for example after the tabs were cleared.
        // Nothing happens if the current page is not a VideoListFragment.
        if (pager.currentItem < (adapter?.count ?: 0)) {
            (adapter?.getItem(pager.currentItem) as? VideoListFragment)?.onRefresh()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        VideoPlayManager.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
        VideoPlayManager.release()
    }
}
