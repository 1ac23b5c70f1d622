/*
 * Runs a web page screen that loads a URL taken from the launching intent and rewards the user
 * with coins after an ad delay. After each page finishes, the presenter asks the server for an ad
 * status, then shows one of three overlay modes. Scroll and touch callbacks can start a one-second
 * timer that awards coins once its tick count reaches the server's delay. Page start, finish,
 * scroll, touch and timer ticks all read and change the shared state, progress and alertRenderType
 * fields. A successful award fetches the status again, so the cycle can repeat.
 */
package com.jalbetra.news.page.other.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.jalbetra.news.page.base.JavaScriptInterface
import com.jalbetra.news.page.news.view.ScrollWebView
import com.jalbetra.news.page.other.contract.NewWebContract
import com.jalbetra.news.util.RxTimerUtil
import com.renlabex.cms.App
import com.renlabex.cms.net.AdApi
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.other.AdStatusEntity
import com.renlabex.cms.net.model.uc.CoinEntity
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.MainThread

/**
 * The webView is only handed to the JavaScript bridge and is not kept by the presenter.
 */
class NewWebPresenter constructor(
    private val mView: NewWebContract.View,
    private val mActivity: Activity,
    private val intent: Intent,
    webView: ScrollWebView
) : NewWebContract.Presenter {

    /**
     * Read from the intent and sent with both the status and coin requests; the value 670 makes
     * initData register the bridge as "android" instead of "bull".
     */
    private var sid = 0
    /**
     * When the server sets this to 1 and a timer has ticked (state INIT), a new page start stops
     * the timer and clears progress.
     */
    private var redirectReset = 0
    /**
     * When 1, scrolling no longer starts the timer; only a touch does, and only in alertRenderType
     * 3.
     */
    private var timeTrigger = 0
    /**
     * Counted in timer ticks of 1000 ms; a server delay of exactly 0 awards coins straight away.
     */
    private var delay = 0
    /**
     * Assigned only after the mode method has run, so that method works from status and delay
     * rather than from this field.
     */
    private var alertRenderType = 0
    /**
     * A countdown is armed only when this is 1 and delay is above 0.
     */
    private var status = 0
    /**
     * Only stopTimer resets this, so a timer disposed any other way keeps its count, and the next
     * startTimer continues from it.
     */
    private var progress = 0

    //ing 正在广告导引中,已触发广告，但尚未达到时间
    private val ING = 1

    /**
     * Set on the first tick of a running timer; coins are awarded only from this state.
     */
    private val INIT = 2

    //完成广告导引
    private val OVER = 3

    //广告暂停状态
    private val PAUSE = 4

    //广告开始状态
    private val START = 5

    //广告停止状态
    private val STOP = 6
    /**
     * Starting as ING does nothing by itself, because scroll and touch also need alertRenderType 1
     * or 3, and it is 0 until a status arrives.
     */
    private var state = ING

    /**
     * The last finished URL; the timer started from scroll or touch reports coins against it.
     */
    private var pageUrl: String = ""
    private var title: String = ""
    /**
     * The initial URL; page starts for any other URL show the progress bar.
     */
    private var oldUrl: String = ""
    private var slotId: String = ""
    private var urlMd5: String = ""

    /**
     * The server's adSign, passed back with the coin request.
     */
    private var sessionId: String? = ""

    private var keyEnabled: Boolean? = true

    private var mJavaInterFace: NewWebJavaScriptInterface
    /**
     * Filled from the "videostr" extra and read or replaced by the page through the bridge.
     */
    private var videoSrc: String = ""


    /**
     * The bridge must exist before initData, because initData registers it with the view.
     */
    init {
        mJavaInterFace = NewWebJavaScriptInterface(mActivity, webView)
        initData(intent)
    }


    override fun savePic(path: String) {
        mJavaInterFace.savePic(path)
    }

    /**
     * Once startTimer sets state to START, later scrolls fail the ING check, so they do not
     * restart the timer.
     */
    override fun onScrollChanged() {
        if (!isKeyDown() && (alertRenderType == 1 || alertRenderType == 3)
            && state == ING
        ) {
            startTimer(pageUrl)
        }
    }

    /**
     * Started from the application context, hence the new-task flag; if nothing can open the URL
     * the exception is swallowed.
     */
    override fun onDownloadStart(url: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            App.getContext().startActivity(intent)
        } catch (ex: Exception) {

        }
    }

    /**
     * Example: with delay 10, progress 4 and redirect_reset 0, a new page disposes the timer with
     * progress still 4, and a later start resumes from 4.
     */
    override fun onPageStarted(newUrl: String) {
        if (!TextUtils.equals(newUrl, oldUrl)) {
            mView.setProgressVisibility(View.VISIBLE)
        } else {
            mView.setProgressVisibility(View.GONE)
        }

        if ((alertRenderType == 1 || alertRenderType == 3)
            && (state == INIT && redirectReset == 1)
        ) {
            stopTimer()
        } else {
            RxTimerUtil.disposeTimer()
            state = STOP

        }
    }

    override fun onPageFinished(url: String) {
        pageUrl = url
        getAdStatus(pageUrl)
    }

    /**
     * Any URL not starting with "http" or "ftp" goes to an external app, but only if one can
     * handle it; true tells the WebView not to load it.
     */
    override fun shouldOverrideUrlLoading(url: String): Boolean {
        if (TextUtils.isEmpty(url)) return false
        try {
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                if (AppUtils.canHandleIntent(intent)) {
                    mActivity.startActivity(intent)
                    return true
                }
            }
        } catch (ex: Exception) {
            return false
        }
        return false
    }

    /**
     * With timeTrigger 1, alertRenderType 1 never starts a timer here or in onScrollChanged.
     */
    override fun dispatchTouchEvent() {
        if (isKeyDown() && (alertRenderType == 1 || alertRenderType == 3)
            && state == ING
        ) {
            if (alertRenderType == 3) {
                startTimer(pageUrl)
            }
        }

    }

    /**
     * A deep link carries its values as query parameters; otherwise they come from intent extras.
     */
    private fun initData(intent: Intent) {
        val uri = intent.data
        if (uri != null) {
            // toString turns a missing title into the text "null", which the title check below
            // treats as empty.
            title = uri.getQueryParameter("title").toString()
            oldUrl = uri.getQueryParameter("url") ?: ""
            slotId = uri.getQueryParameter("slot_id") ?: ""
            val tempSid = uri.getQueryParameter("sid") ?: ""
            // A "null" text or a non-numeric sid leaves sid at 0.
            if (!TextUtils.isEmpty(tempSid) && !TextUtils.equals(tempSid, "null")) {
                sid = tempSid.toIntOrNull() ?: 0
            }
            urlMd5 = AppUtils.hexDigestOf(oldUrl)
        } else {
            //WebActivity（看视频）的参数在extras里，videostr经getVideoSrc交给页面
            title = intent.getStringExtra("title") ?: ""
            oldUrl = intent.getStringExtra("url") ?: ""
            slotId = intent.getStringExtra("slot_id") ?: ""
            sid = intent.getIntExtra("sid", 0)
            videoSrc = intent.getStringExtra("videostr") ?: ""
            urlMd5 = AppUtils.hexDigestOf(oldUrl)
        }

        // Without a URL the page is closed instead of loaded.
        if (TextUtils.isEmpty(oldUrl)) {
            AppUtils.showToast(App.getContext(), "url is null")
            mView.closePage()
        } else {
            mView.loadUrl(oldUrl)
        }


        if (TextUtils.isEmpty(title) || TextUtils.equals(title, "null")) {
            mView.setTitle("")
        } else {
            mView.setTitle(title)
        }


        if (sid == 670) {
            mView.addJavascriptInterface(mJavaInterFace, "android")
        } else {
            mView.addJavascriptInterface(mJavaInterFace, "bull")
        }
    }

    /**
     * Sends the URL together with its digest; failures are ignored, so the previous mode, delay
     * and state stay in effect.
     */
    private fun getAdStatus(sUrl: String) {

        Log.d("glc", "sUrl" + sUrl)
        val adApi = AdApi.ApiManagerInstance.getService()
        val sUrlMD5 = AppUtils.hexDigestOf(sUrl)
        adApi.fetchAdStatus(slotId, sid, sUrl, sUrlMD5)
            .compose(RxTransformers.forIoMain())
            .subscribe(object : ResponseObserver<AdStatusEntity>() {
                override fun onResult(adStatusEntity: AdStatusEntity?) {

                    if (adStatusEntity != null) {
                        status = adStatusEntity.status ?: 0
                        delay = adStatusEntity.delay ?: 0
                        sessionId = adStatusEntity.adSign
                        if (adStatusEntity.alertRenderType == 1) {
                            //悬浮顶部倒计时
                            setTimerViewMode(adStatusEntity.alert ?: "")
                        } else if (adStatusEntity.alertRenderType == 2) {
                            //悬浮顶部
                            setTopViewMode(adStatusEntity.alert ?: "")
                        } else if (adStatusEntity.alertRenderType == 3) {
                            //悬浮底部
                            setBottomViewMode(adStatusEntity.alert ?: "")
                        }

                        // A missing delay is not equal to 0, so it never triggers an immediate
                        // award.
                        if (adStatusEntity.delay == 0) {
                            addCoins(sUrl)
                        }

                        alertRenderType = adStatusEntity.alertRenderType ?: 0
                        redirectReset = adStatusEntity.redirect_reset ?: 0
                        timeTrigger = adStatusEntity.time_trigger ?: 0

                    }

                }

                override fun onFailure(
                    e: Throwable?,
                    code: String?,
                    errorMsg: String?
                ) {

                }
            })
    }


    /**
     * Forcing STOP means neither scroll nor touch can start a timer in this text-only mode.
     */
    private fun setTopViewMode(txt: String) {
        Log.d("NewWebPresenter", "setTopViewMode:")
        mView.setTopVisibility(View.GONE)
        mView.setBottomVisibility(View.GONE)
        state = STOP

        mView.setTimerText("")
        mView.setTimerVisibility(View.VISIBLE)
        mView.setTopText(txt)
    }

    /**
     * If the countdown is not armed, the control is hidden and state is left as it was.
     */
    private fun setBottomViewMode(txt: String) {
        Log.d("NewWebPresenter", "setBottomViewMode:")
        mView.setTopVisibility(View.GONE)
        mView.setTimerVisibility(View.GONE)
        mView.setBottomVisibility(View.VISIBLE)
        mView.setBottomText(txt)


        if (delay > 0 && status == 1) {
            mView.setBottomCountdown(delay)
            mView.setControlVisibility(View.VISIBLE)
            state = ING
        } else {
            mView.setControlVisibility(View.GONE)
        }

    }

    /**
     * Same arming rule as the bottom mode, but the top bar carries the countdown.
     */
    private fun setTimerViewMode(txt: String) {
        Log.d("NewWebPresenter", "setTimerViewMode:")

        mView.setTimerText(txt)
        mView.setTopText("")
        mView.setBottomVisibility(View.GONE)
        mView.setTimerVisibility(View.GONE)

        if (delay > 0 && status == 1) {
            mView.setTimerCountdown(delay)
            mView.setTopVisibility(View.VISIBLE)
            state = ING
        } else {
            mView.setTopVisibility(View.GONE)
        }
    }

    /**
     * Mode 2 has no progress display, so nothing is drawn for it.
     */
    private fun updateProgress() {
        if (alertRenderType == 1) {
            mView.updateTimerProgress(progress)
        } else if (alertRenderType == 3) {
            mView.setDownloadProgress(progress)
        }
    }

    /**
     * Example: with delay 5 and progress 0, ticks raise progress to 1 through 5; at 5 the state is
     * INIT, so the timer stops and coins are requested.
     */
    private fun startTimer(sUrl: String) {
        Log.d("NewWebPresenter", "startTimer")
        state = START
        RxTimerUtil.disposeTimer()
        RxTimerUtil.startIntervalTimer(1000L, object : RxTimerUtil.TimerCallback {
            override fun onTick(number: Long) {
                if (state == START) {
                    state = INIT
                }
                progress++
                updateProgress()
                Log.d("NewWebPresenter", "progress:$progress")

                if (progress >= delay && state == INIT) {
                    stopTimer()
                    addCoins(sUrl)
                }
            }
        })
    }

    /**
     * Redraws with progress 0 so the displayed countdown is cleared.
     */
    private fun stopTimer() {
        RxTimerUtil.disposeTimer()
        state = STOP
        progress = 0
        updateProgress()
    }


    private fun isKeyDown(): Boolean {
        return timeTrigger == 1
    }

    private fun isResetTimer(): Boolean {
        //是否因为重定向而重制为0
        return redirectReset == 1
    }

    /**
     * After any successful response the status is fetched again for the same URL, which may arm
     * another countdown; on failure only error code "105" is shown to the user.
     */
    private fun addCoins(sUrl: String) {
        val call = ApiClient.getApi().addCoins(
            AppUtils.hexDigestOf(sUrl),
            201,
            sid.toString(),
            slotId,
            sessionId
        )
        call.compose(RxTransformers.forIoMain())
            .subscribe(object : ResponseObserver<CoinEntity>() {
                override fun onResult(entity: CoinEntity?) {
                    if (entity != null) {
                        if (entity.coins > 0) {
                            mView.showCoins(entity.coins)
                        }
                    }
                    getAdStatus(sUrl)
                }

                override fun onFailure(
                    e: Throwable,
                    errorCode: String,
                    errorMsg: String
                ) {
                    if (TextUtils.equals("105", errorCode)) {
                        AppUtils.showToast(App.getContext(), errorMsg)
                    }

                }
            })
    }


    /**
     * Inner so the page can read and replace the presenter's videoSrc and keyEnabled.
     */
    inner class NewWebJavaScriptInterface(context: Activity, mWebView: WebView) :
        JavaScriptInterface(context, mWebView) {

        @JavascriptInterface
        fun addCoin(url: String, type: Int) {

        }

        @JavascriptInterface
        fun setPkg(pg: String) {

        }

        @JavascriptInterface
        fun getVideoSrc(): String {
            return videoSrc
        }

        @JavascriptInterface
        fun setVideoSrc(video: String) {
            videoSrc = video
        }


        /**
         * WebView calls bridge methods off the UI thread, so the close button is changed by
         * posting to the main thread; enabled hides it and disabled shows it.
         */
        @JavascriptInterface
        fun setKeyEnabled(isEnabled: Boolean) {
            keyEnabled = isEnabled
            MainThread.getInstance()?.post(Runnable {
                mView.setCloseVisibility(if (isEnabled) View.GONE else View.VISIBLE)
            })
        }
    }
}
