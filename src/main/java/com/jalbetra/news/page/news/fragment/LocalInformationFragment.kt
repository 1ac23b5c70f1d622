/*
 * Hosts the local news tab and wires the same three helpers as the information tab onto its
 * coordinator layout, passing true as the search manager's third argument. When the view exists
 * and is visible, lazyLoad also refreshes red packets before starting the search animation,
 * refreshing an empty feed and fetching date coins. Hiding or pausing stops the animation, cancels
 * the timer and pauses the float, and onResume reloads only after a pause.
 */
package com.jalbetra.news.page.news.fragment

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.jalbetra.news.R
import com.jalbetra.news.page.news.presenter.FloatManager
import com.jalbetra.news.page.news.presenter.NewsTabPresenter
import com.jalbetra.news.page.news.presenter.SearchAndDateCoinManager
import com.renlabex.cms.common.base.BaseFragment
import com.renlabex.cms.net.UserSettingsStore
import kotlinx.android.synthetic.main.fragment_local_information.*

class LocalInformationFragment : BaseFragment() {

    private var localInformationManager: NewsTabPresenter? = null
    private var searchAndDateCoinManager: SearchAndDateCoinManager? = null
    private var floatManager: FloatManager? = null
    // Cleared on the first visible lazyLoad, so float setup runs at most once per fragment
    // instance.
    private var isFirst = true
    // Cleared in onPause so that onResume restarts the managers only after a pause
    private var isRequest = true

    override fun init(view: View) {
        searchAndDateCoinManager = SearchAndDateCoinManager(activity as Context, coordinatorLayout, true)
        localInformationManager = NewsTabPresenter(this, coordinatorLayout)
        floatManager = FloatManager(activity as Context, coordinatorLayout)
    }

    override fun data() {
        super.data()
        userVisibleHint = true
    }

    override fun lazyLoad() {
        super.lazyLoad()
        if (viewCreated && userVisible) {
            localInformationManager?.refreshRedPacket()
            searchAndDateCoinManager?.startSearchTipsAnim()
            localInformationManager?.refreshIfEmpty()
            searchAndDateCoinManager?.getDateCoinsData()
            if (isFirst) {
                isFirst = false
                // Unlike the information tab, initPage here also needs a non-empty stored token. A
                // first visit with no token still clears isFirst, so neither call runs later on
                // this instance.
                if (!TextUtils.isEmpty(UserSettingsStore.getUserToken())) {
                    floatManager?.initPage()
                    floatManager?.loadUserInfo()
                }
            }
            floatManager?.show()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        searchAndDateCoinManager?.stopSearchTipsAnim()
        searchAndDateCoinManager?.cancelTimer()
        floatManager?.pause()
    }


    override fun onDestroy() {
        super.onDestroy()
        localInformationManager?.unregisterRx()
        floatManager?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // The refresh is skipped until onPause has cleared isRequest, then it runs once and the
        // flag is set again.
        if (!isRequest) {
            isRequest = true
            localInformationManager?.refreshRedPacket()
            searchAndDateCoinManager?.getDateCoinsData()
        }
    }

    override fun onPause() {
        super.onPause()
        isRequest = false
        searchAndDateCoinManager?.stopSearchTipsAnim()
        searchAndDateCoinManager?.cancelTimer()
        floatManager?.pause()
    }

    override fun layoutID(): Int {
        return R.layout.fragment_local_information
    }

}
