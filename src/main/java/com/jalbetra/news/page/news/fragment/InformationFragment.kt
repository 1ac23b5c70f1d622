/*
 * Hosts a news tab and builds three helpers in init on the shared coordinator layout: a
 * search-tips and date-coin manager, a news tab presenter and a float manager. When the view
 * exists and is visible, lazyLoad starts the search animation, refreshes the feed if it is empty
 * and fetches date coins. Hiding or pausing stops the animation, cancels the timer and pauses the
 * float. onResume reloads only after a pause, and onDestroy unregisters the presenter and destroys
 * the float.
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
import kotlinx.android.synthetic.main.fragment_information.*

class InformationFragment : BaseFragment() {


    // Cleared in onPause so that onResume restarts the managers only after a pause
    private var isRequest = true
    // Cleared on the first visible lazyLoad, so float page setup and the user-info load run once
    // per fragment instance.
    private var isFirst = true
    private var floatManager: FloatManager? = null
    private var informationManager: NewsTabPresenter? = null
    private var searchAndDateCoinManager: SearchAndDateCoinManager? = null


    override fun init(view: View) {
        searchAndDateCoinManager = SearchAndDateCoinManager(activity as Context, coordinatorLayout, false)
        informationManager = NewsTabPresenter(this, coordinatorLayout)
        floatManager = FloatManager(activity as Context, coordinatorLayout)
    }

    override fun data() {
        super.data()
        userVisibleHint = true
    }


    override fun lazyLoad() {
        super.lazyLoad()
        if (viewCreated && userVisible) {
            searchAndDateCoinManager?.startSearchTipsAnim()
            informationManager?.refreshIfEmpty()
            searchAndDateCoinManager?.getDateCoinsData()
            if (isFirst) {
                isFirst = false
                floatManager?.initPage()
                // User info loads only when a non-empty token is stored; without a token, initPage
                // above has still run.
                if (!TextUtils.isEmpty(UserSettingsStore.getUserToken())) {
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
        informationManager?.unregisterRx()
        floatManager?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // isRequest starts true, so the first onResume does nothing. After onPause sets it false,
        // the next onResume refreshes red packets and date coins once and sets it back.
        if (!isRequest) {
            isRequest = true
            informationManager?.refreshRedPacket()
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
        return R.layout.fragment_information
    }


}
