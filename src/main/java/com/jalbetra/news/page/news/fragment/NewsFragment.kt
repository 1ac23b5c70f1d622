/*
 * Holds one news channel list, built as a NewsListViewImpl from the arguments that newInstance
 * stores. The list is started once, the first time the view exists and the fragment is visible.
 * data and lazyLoad both lead to the same guarded check, so whichever satisfies the conditions
 * first starts the list. onDestroy releases the list view.
 */
package com.jalbetra.news.page.news.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.jalbetra.news.R
import com.jalbetra.news.page.news.presenter.NewsListViewImpl
import com.renlabex.cms.common.base.BaseFragment

/**
 * 一个频道的新闻列表，第一次可见时加载
 */
class NewsFragment : BaseFragment() {
    private var newsListView: NewsListViewImpl? = null
    /**
     * Guards start so that later visibility changes do not reload the list.
     */
    private var isFirst = true

    companion object {
        @JvmStatic
        fun newInstance(id: String, title: String?, channel: String?, type: Int, local: Boolean): NewsFragment {
            val fragment = NewsFragment()
            val arguments = Bundle()
            arguments.putString("id", id)
            arguments.putString("title", title)
            arguments.putString("channel", channel)
            arguments.putInt("type", type)
            arguments.putBoolean("local", local)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun layoutID(): Int {
        return R.layout.fragment_news
    }

    override fun init(view: View) {
        // The null check keeps one list view per fragment if init runs again. Missing arguments
        // fall back to an empty Bundle, which gives null strings, 0 and false.
        if (newsListView == null) {
            val args = arguments ?: Bundle()
            newsListView = NewsListViewImpl(view as RelativeLayout, this, args.getString("id"),
                    args.getString("channel"), args.getInt("type"), args.getBoolean("local"))
        }
    }

    override fun data() {
        super.data()
        // data triggers the load only when the fragment is already visible; otherwise it waits for
        // a later lazyLoad call.
        if (userVisible) {
            lazyLoad()
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // All three flags must hold, and clearing isFirst here means the list starts once per
        // fragment instance.
        if (viewCreated && userVisible && isFirst) {
            isFirst = false
            newsListView?.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        newsListView?.release()
    }
}
