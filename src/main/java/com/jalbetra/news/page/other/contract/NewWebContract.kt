/*
 * Defines the two sides of the web page screen. The View side loads pages and sets the title,
 * registers a JavaScript bridge, and drives the floating top and bottom overlays with their
 * countdowns, download progress and coin display. The Presenter side receives page start and
 * finish, URL interception, scroll, touch, download and image-save events.
 */
package com.jalbetra.news.page.other.contract

import com.jalbetra.news.page.other.web.NewWebPresenter

/**
 * 网页页面：NewWebActivity 为 View，NewWebPresenter 为 Presenter
 */
interface NewWebContract {

    interface View {
        fun closePage()

        fun loadUrl(url: String)

        fun setTitle(title: String?)

        fun setTitleEnabled(visibility: Int)

        /**
         * The bridge object's type is nested in the presenter class, so the view registers a
         * presenter-owned object under the given name.
         */
        fun addJavascriptInterface(obj: NewWebPresenter.NewWebJavaScriptInterface, interfaceName: String)

        fun setCloseVisibility(visibility: Int)

        fun setProgressVisibility(visibility: Int)

        //悬浮顶部倒计时
        fun setTopVisibility(visibility: Int)

        fun setTimerText(desc: String)

        fun setTimerCountdown(progress: Int)

        fun updateTimerProgress(progress: Int)

        //悬浮顶部文字
        fun setTimerVisibility(visibility: Int)

        fun setTopText(desc: String)

        //悬浮底部
        fun setBottomVisibility(visibility: Int)

        fun setBottomText(desc: String)

        fun setControlVisibility(visibility: Int)

        fun setBottomCountdown(progress: Int)

        fun setDownloadProgress(progress: Int)

        fun showCoins(addCoins: Int)
    }

    interface Presenter {
        fun savePic(path: String)

        fun onScrollChanged()

        fun onDownloadStart(url: String?)

        fun onPageStarted(newUrl: String)

        fun onPageFinished(url: String)

        fun shouldOverrideUrlLoading(url: String): Boolean

        fun dispatchTouchEvent()
    }
}
