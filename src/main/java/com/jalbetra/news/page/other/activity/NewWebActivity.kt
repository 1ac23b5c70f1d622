/*
 * Hosts a web page in a WebView and acts as the view for a presenter. Page load, scroll, touch,
 * download and long-press events go to the presenter, and the presenter drives the screen back
 * through setters for the title, tips, timer and bottom progress bars, and the coins dialog. The
 * presenter is built from this activity, its intent and the WebView before any listener is
 * attached. Page-load progress is handled here: the top bar follows loading and hides at 100.
 */
package com.jalbetra.news.page.other.activity

import android.graphics.Bitmap
import android.net.http.SslError
import android.view.MotionEvent
import android.view.View
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import com.jalbetra.news.R
import com.jalbetra.news.page.news.view.MyWebChromeClient
import com.jalbetra.news.page.news.view.ScrollWebView
import com.jalbetra.news.page.other.contract.NewWebContract
import com.jalbetra.news.page.other.web.NewWebPresenter
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.widget.CenterDialog
import kotlinx.android.synthetic.main.activity_new_web.*

class NewWebActivity : BaseActivity(), NewWebContract.View, ScrollWebView.OnScrollChangeListener, DownloadListener {

    // Stays null until init runs. Every callback uses a safe call, so events that arrive before
    // init are dropped.
    private var presenter: NewWebContract.Presenter? = null

    override fun layoutID(): Int {
        return R.layout.activity_new_web
    }

    override fun init() {
        // Created before initListener so the WebView callbacks attached there can reach the
        // presenter.
        presenter = NewWebPresenter(this, this, intent, webview)
        initListener()
    }

    override fun closePage() {
        finish()
    }

    override fun loadUrl(url: String) {
        webview?.loadUrl(url)
    }

    override fun setTitle(title: String?) {
        id_activity_web_title?.text = title
    }

    override fun setProgressVisibility(visibility: Int) {
        id_activity_web_progress?.visibility = visibility
    }

    override fun setTitleEnabled(visibility: Int) {
        id_activity_web_titlebar?.visibility = visibility
    }

    override fun addJavascriptInterface(obj: NewWebPresenter.NewWebJavaScriptInterface, interfaceName: String) {
        webview?.addJavascriptInterface(obj, interfaceName)
    }

    override fun setCloseVisibility(visibility: Int) {
        id_activity_web_close?.visibility = visibility
    }

    override fun setTimerText(desc: String) {
        id_activity_web_timer_desc?.text = desc
    }

    override fun setTopText(desc: String) {
        id_activity_web_top_tips?.text = desc
    }

    override fun setTimerVisibility(visibility: Int) {
        id_activity_web_top_tips?.visibility = visibility
    }

    override fun onClick(v: View?) {
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch anywhere in the activity is reported to the presenter first. The super
        // result is still returned, so normal touch handling is unchanged.
        presenter?.dispatchTouchEvent()
        return super.dispatchTouchEvent(ev)
    }

    override fun setTopVisibility(visibility: Int) {
        id_activity_web_timer_layout?.visibility = visibility
    }

    override fun showCoins(addCoins: Int) {
        showCoinsDialog(addCoins)
    }

    override fun setTimerCountdown(progress: Int) {
        // Sets only the maximum of the timer progress view. updateTimerProgress sets the current
        // value against it.
        id_activity_web_timer_progress?.setMaxProgress(progress)
    }

    override fun updateTimerProgress(progress: Int) {
        id_activity_web_timer_progress?.setProgress(progress)
    }

    /**
     *  初始化监听器
     */
    private fun initListener() {
        webview?.setOnLongClickListener{
            // The hit test describes the element under the last touch. For an image, its extra
            // carries the image address handed to savePic. Returning true consumes the long press;
            // false leaves the WebView's default handling.
            val hitTestResult = webview?.hitTestResult
            if (hitTestResult != null && hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE) {
                CenterDialog.showDialogSavePic(this, View.OnClickListener { presenter?.savePic(hitTestResult.extra) })
                true
            } else {
                false
            }
        }
        //返回关闭 点击事件
        id_activity_web_back_layout?.setOnClickListener{
            // Back first steps through the WebView history and closes the activity only when no
            // earlier page is left.
            if (webview != null && webview!!.canGoBack()) {//查找WebView是否有回退页面，有就返回上个页面
                webview?.goBack()
            } else {
                finish()
            }
        }
        //关闭按钮点击事件
        id_activity_web_close?.setOnClickListener{
            finish()
        }
        webview?.setOnScrollChangeListener(this)
        webview?.setDownloadListener(this)
        webview?.webChromeClient = object : MyWebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // For example, 40 moves the bar to 40. At 100 the bar is hidden and is not shown
                // again here; the presenter can restore it through setProgressVisibility.
                if (newProgress != 100) {
                    id_activity_web_progress?.progress = newProgress//进度不为100，也就是加载过程中，进度
                } else {
                    id_activity_web_progress?.visibility = View.GONE//进度为100，也就是加载完成，进度的你条就消失了
                }
            }
        }
        webview?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                presenter?.onPageStarted(url)
                super.onPageStarted(view, url, favicon)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // If there is no presenter, false lets the WebView load the URL itself.
                return presenter?.shouldOverrideUrlLoading(url) ?: false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                presenter?.onPageFinished(url)
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Cancels on any SSL error, so a page with an invalid certificate does not load.
                handler.cancel()//证书无效时不加载页面
            }
        }
    }

    override fun onPageEnd(x: Int, y: Int, oldx: Int, oldy: Int) {
    }

    override fun onPageTop(x: Int, y: Int, oldx: Int, oldy: Int) {
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Only this scroll callback reaches the presenter. The page-end and page-top callbacks
        // above do nothing.
        presenter?.onScrollChanged()
    }

    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        // Only the URL is forwarded; the user agent, MIME type and content length are ignored.
        presenter?.onDownloadStart(url)
    }

    override fun setBottomText(desc: String) {
        id_activity_web_bottom_tips?.text = desc
    }

    override fun setControlVisibility(visibility: Int) {
        id_activity_web_bottom_progress_layout?.visibility = visibility
    }

    override fun setBottomCountdown(progress: Int) {
        // Sets the maximum of the bottom bar, and setDownloadProgress sets its current value.
        // Visibility is split between the bar itself and its enclosing layout.
        id_activity_web_bottom_progress?.max = progress
    }

    override fun setDownloadProgress(progress: Int) {
        id_activity_web_bottom_progress?.progress = progress
    }

    override fun setBottomVisibility(visibility: Int) {
        id_activity_web_bottom_progress?.visibility = visibility
    }
}
