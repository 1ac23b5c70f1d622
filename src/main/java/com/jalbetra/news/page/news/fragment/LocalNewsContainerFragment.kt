/*
 * Wraps a NewsFragment for a local channel under a header driven by LocalNewsHeadPresenter.
 * newInstance packs id, title, channel, type and isShowHealthy into arguments, and onCreate reads
 * them back. init then builds the presenter, rewrites local channels and swaps the child
 * NewsFragment into the frame layout. When visibility reaches lazyLoad it is passed to the child
 * and the header refreshes; onDestroy releases the presenter.
 */
package com.jalbetra.news.page.news.fragment

import android.os.Bundle
import android.view.View
import com.jalbetra.news.R
import com.jalbetra.news.page.news.presenter.LocalNewsHeadPresenter
import com.jalbetra.news.page.widget.behavior.BrowserViewHeaderBehavior
import com.renlabex.cms.common.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_local_news_container.*

class LocalNewsContainerFragment : BaseFragment() {
    private var localNewsManager:LocalNewsHeadPresenter? = null
    private var browserViewHeaderBehavior:BrowserViewHeaderBehavior? = null
    private var newsFragment: NewsFragment? = null
    private var id: String? = ""
    private var title: String? = null
    private var channel: String? = null
    private var tabid: String? = null
    private var type: Int? = 0
    private var isShowHealthy: Boolean?=null

    companion object {
        /**
         * Build the fragment through this factory, because init needs the isShowHealthy and
         * channel arguments it stores.
         */
        fun newInstance(id: String, name: String, channel: String, type: Int,isShowHealthy:Boolean): LocalNewsContainerFragment {
            val fragment = LocalNewsContainerFragment()
            val arguments = Bundle()
            arguments.putString("id", id)
            arguments.putString("title", name)
            arguments.putString("channel", channel)
            arguments.putInt("type", type)
            arguments.putBoolean("isShowHealthy",isShowHealthy)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        id = arguments?.getString("id")
        title = arguments?.getString("title")
        channel = arguments?.getString("channel")
        tabid = arguments?.getString("tabid")
        // Falls back to 0 when the type key is absent, and stays null only when arguments itself
        // is null.
        type = arguments?.getInt("type", 0)
        isShowHealthy = arguments?.getBoolean("isShowHealthy")
    }

    override fun init(view: View) {
        // Throws if isShowHealthy is null, which happens when the fragment has no arguments.
        localNewsManager = LocalNewsHeadPresenter(this,root, isShowHealthy!!)
        // Local channels are shown with the hot-news feed
        if (channel?.startsWith("bendi") as Boolean) {
            // For example, channel bendi01 with type 1 becomes channel redian with type 2 before
            // the child is created. A null channel makes the cast above throw.
            channel = "redian"
            type = 2
        }
        val id = this.id ?: ""
        // The child gets the rewritten channel and type, an empty id when none was passed, and
        // true as its last argument.
        newsFragment = NewsFragment.newInstance(id, title, channel, type ?: 0, true)
        val transaction = childFragmentManager.beginTransaction()
        // replace drops any fragment already in the frame, and commit schedules the swap instead
        // of running it at once.
        transaction.replace(R.id.id_fragment_local_news_frame_layout, newsFragment as NewsFragment)
        transaction.commit()
        setupData()
    }

    override fun data() {
        super.data()
        if (userVisible) {
            // Marks this fragment visible through the platform hint, but only when userVisible
            // already holds.
            setUserVisibleHint(true)
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        if (viewCreated && userVisible) {
            // Passes visibility on to the child NewsFragment before the header refreshes.
            newsFragment?.setUserVisibleHint(true)
            localNewsManager?.onRefresh()
        }
    }

    override fun layoutID(): Int {
        return R.layout.fragment_local_news_container
    }

    override fun onDestroy() {
        super.onDestroy()
        localNewsManager?.release()
    }

    private fun setupData() {
    }
}
