/*
 * Hosts the points page in a BrowserWebView and passes the fragment's lifecycle on to the page's
 * own script hooks. init exposes a JavaScript bridge named "bull" and loads the configured URL
 * with the user token. onPause, onInvisible and onDestroy call the page's onPause() and
 * onDestroy() functions. Returning to the fragment runs lazyLoad, which calls onResume() on a page
 * that loaded, or reloads it fully when onPageError has set isLoadError. isPause makes onResume
 * run lazyLoad only after a real pause.
 */
package com.jalbetra.news.page.task.fragment

import android.app.Activity
import android.view.View
import android.webkit.WebChromeClient
import com.jalbetra.news.R
import com.jalbetra.news.page.base.JavaScriptInterface
import com.jalbetra.news.page.widget.BrowserWebView
import com.renlabex.cms.common.NetConfig
import com.renlabex.cms.common.base.BaseFragment
import com.renlabex.cms.net.UserSettingsStore
import kotlinx.android.synthetic.main.fragment_points_earned.*

class PointsEarnedFragment:BaseFragment(),BrowserWebView.OnWebPageListener {

    /**
     * Abstract：加载页错误示位图
     */
    private var isLoadError = false
    /**
     * Abstract: 正在执行Pause()操作
     */
    private var isPause = false

    /**
     * Abstract: 是否处于隐藏状态,由onHiddenChanged和lazyLoad更新
     */
    private var isFragmentHidden = true

    override fun init(view: View?) {
        // The bridge is registered before loadUrl, because WebView injects an interface object
        // only on the next page load; this way the first page already sees "bull".
        id_fragment_points_earned_web?.addJavascriptInterface(object :JavaScriptInterface(activity as Activity,id_fragment_points_earned_web){}, "bull")
        // The URL is the configured base plus a token query parameter; for a token abc it reads
        // pointsEarnedUrl?token=abc.
        id_fragment_points_earned_web?.loadUrl(NetConfig.NetConfigUrls.pointsEarnedUrl + "?token=" + UserSettingsStore.getUserToken())
        id_fragment_points_earned_web?.setOnWebPageListener(this)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        isPause = false
        if (viewCreated && !isFragmentHidden) {
            // A failed page is reloaded in full with the current token. A page that loaded fine
            // only gets its onResume() script hook.
            if (isLoadError) {
                id_fragment_points_earned_web?.loadUrl(NetConfig.NetConfigUrls.pointsEarnedUrl + "?token=" + UserSettingsStore.getUserToken())
            } else {
                id_fragment_points_earned_web?.loadUrl("javascript:onResume()")
            }
            // Cleared after either branch; a later failure sets it again through onPageError.
            isLoadError = false
        }
        // The first call, right after init loaded the page, skips the above; from then on the flag
        // follows the fragment's hidden state, even if it is never hidden and shown again.
        isFragmentHidden = isHidden
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Stored before super runs lazyLoad, so !isFragmentHidden there means the fragment is shown.
        isFragmentHidden = hidden
        super.onHiddenChanged(hidden)
    }

    override fun onInvisible() {
        super.onInvisible()
        // Lets the page pause its work while the fragment is not visible.
        id_fragment_points_earned_web?.loadUrl("javascript:onPause()")
    }

    override fun onPause() {
        super.onPause()
        // Marked so that the next onResume runs lazyLoad. isPause starts false, so the first
        // onResume after creation does not.
        isPause = true
        id_fragment_points_earned_web?.loadUrl("javascript:onPause()")
    }

    override fun onResume() {
        super.onResume()
        if (isPause) lazyLoad()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        id_fragment_points_earned_web?.loadUrl("javascript:onDestroy()")
    }

    // Only records the failure; the reload happens in the next lazyLoad.
    override fun onPageError(url: String) {
        isLoadError = true
    }

    override fun layoutID() = R.layout.fragment_points_earned

    // These listener callbacks have empty bodies and do nothing here.
    override fun onShowCustomView(view: View, customViewCallback: WebChromeClient.CustomViewCallback) {

    }

    override fun onHideCustomView(customViewCallback: WebChromeClient.CustomViewCallback?) {

    }

    override fun setWebTitle(title: String) {

    }

    override fun onPageFinished(url: String) {

    }

    override fun shouldOverrideUrlLoading(title: String) {

    }

    override fun setWebUrl(url: String) {

    }
}
