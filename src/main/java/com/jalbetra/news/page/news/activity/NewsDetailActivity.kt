/*
 * Shows one news article in a ScrollWebView and drives a read-for-coins flow through
 * NewsDetailPresenterImpl. init reads the url, id, title and tab id from the intent's data URI,
 * loads the page, wires the toolbar buttons and records a history row. data then asks the
 * presenter for the detail, the collect state and related news. Each scroll restarts progress from
 * the value saved in UserSettingsStore, and the presenter reports back through detailView. When
 * progress finishes, detailView requests the coins for this article.
 */
package com.jalbetra.news.page.news.activity

import android.view.View
import com.jalbetra.news.R
import com.jalbetra.news.page.news.contract.detail.NewsDetailView
import com.jalbetra.news.page.news.presenter.NewsDetailPresenterImpl
import com.jalbetra.news.page.news.view.ScrollWebView
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.model.news.NewsHistoryEntity
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.ContentDbHelper
import com.renlabex.cms.widget.CenterDialog
import kotlinx.android.synthetic.main.activity_news_detail.*

/**
 * 新闻详情：openNewsDetail（rowKey、url、pos、image、from、title）或 openShareNews（title、url、shareUrl、image、tabid、pk）打开；
 * 滑动阅读推进进度，读满领取阅读金币
 */
class NewsDetailActivity : BaseActivity(), ScrollWebView.OnScrollChangeListener {

    private var presenter: NewsDetailPresenterImpl? = null
    // Article key for all presenter calls; it is set once in init.
    private var newsId = ""
    // Set by showRelatedNews and handed to AdJumpHelper by the related button, possibly as null.
    private var relatedNews: NewsEntity? = null

    override fun layoutID() = R.layout.activity_news_detail

    override fun init() {
        id_activity_news_detail_toolbar.title = ""
        setSupportActionBar(id_activity_news_detail_toolbar)
        id_activity_news_detail_toolbar.setNavigationOnClickListener { finish() }

        val uri = intent.data
        val url = uri?.getQueryParameter("url") ?: ""
        // rowKey wins, then pk, then the url itself; for example, a URI with only url=x gives
        // newsId x. With no data URI at all, both url and newsId are empty strings.
        newsId = uri?.getQueryParameter("rowKey") ?: uri?.getQueryParameter("pk") ?: url
        // newsId fills two of the constructor's arguments. The uid is empty when no user info is
        // stored.
        presenter = NewsDetailPresenterImpl(this, detailView, UserSettingsStore.getUserInfo()?.uid ?: "", newsId,
                uri?.getQueryParameter("tabid") ?: "", newsId)

        id_activity_news_detail_title.text = uri?.getQueryParameter("title")
        id_activity_news_detail_web.setOnScrollChangeListener(this)
        id_activity_news_detail_web.loadUrl(url)
        id_activity_news_detail_collect.setOnClickListener { presenter?.toggleCollect() }
        id_activity_news_detail_ad.setOnClickListener { presenter?.openAd(this) }
        id_activity_news_detail_related.setOnClickListener { AdJumpHelper.handleAdJump(relatedNews, this) }
        // 分享：有shareUrl（openShareNews）用它，否则用页面url；image可为逗号分隔的多张，取第一张
        val shareUrl = uri?.getQueryParameter("shareUrl")
        id_activity_news_detail_share.setOnClickListener {
            // Example: image=a.jpg,b.jpg shares a.jpg; with no image parameter, an empty string is
            // passed.
            CenterDialog.showDialogNewsShare(this, UserSettingsStore.getDialogNewsShareTitle(), if (shareUrl.isNullOrEmpty()) url else shareUrl,
                    uri?.getQueryParameter("title") ?: "", uri?.getQueryParameter("image")?.substringBefore(",") ?: "", 1)
        }

        // A history row dated today is written every time init runs, independent of whether the
        // page loads.
        val history = NewsHistoryEntity()
        history.title = uri?.getQueryParameter("title")
        history.url = url
        history.date = AppUtils.getTodayDate()
        ContentDbHelper.getInstance().insertNewsHistory(history)
    }

    override fun data() {
        // The three requests run independently, and their results come back through detailView
        // callbacks in whatever order they complete.
        presenter?.requestDetail(newsId)
        presenter?.queryCollectState(newsId)
        presenter?.loadRelatedNews()
    }

    // Called on every scroll offset change. The saved progress has no per-article key and
    // setProgress writes back to it, so progress carries over from one article to the next.
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // 滑动即在读，进度从上次保存处继续
        presenter?.startProgress(UserSettingsStore.getUserReadProgress())
    }

    override fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int) {
    }

    override fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int) {
    }

    override fun onClick(v: View?) {
    }

    // Created with the activity object, before init runs, which is why it can already be passed to
    // the presenter constructor there.
    private val detailView = object : NewsDetailView {
        override fun setCollectState(state: Int) {
            // 收到服务端的收藏状态后才可切换
            id_activity_news_detail_collect.isEnabled = true
            // Any state other than 1 shows the uncollected label.
            id_activity_news_detail_collect.text = if (state == 1) "已收藏" else "收藏"
        }

        override fun showState(state: Int) {
            // Example: state 3 shows the ad button with the completed text; 2 gives the same text
            // with the ad hidden; 1 and 4 hide the ad and show their own text.
            id_activity_news_detail_ad.visibility = if (state == 3) View.VISIBLE else View.GONE
            id_activity_news_detail_state.text = when (state) {
                1 -> "滑动阅读领金币"
                4 -> "本文已读"
                else -> "阅读完成"
            }
        }

        override fun setAwardSwitchVisible(showAwardSwitch: Int) {
            // Only 1 shows the award view; 0 or any other value hides it.
            id_activity_news_detail_award.visibility = if (showAwardSwitch == 1) View.VISIBLE else View.GONE
        }

        override fun setProgress(progress: Int) {
            id_activity_news_detail_progress.progress = progress
            // Saving each value lets the next scroll, here or in another article, resume from it.
            UserSettingsStore.setUserReadProgress(progress)
        }

        override fun onProgressFinished() {
            // Full progress leads to a coin request for this article's newsId.
            presenter?.loadCoins(newsId)
        }

        override fun showCoins(coins: Int) {
            showCoinsDialog(coins)
        }

        override fun showRelatedNews(entity: NewsEntity?) {
            relatedNews = entity
            // A null entity hides the related button and leaves relatedNews null.
            id_activity_news_detail_related.visibility = if (entity == null) View.GONE else View.VISIBLE
            id_activity_news_detail_related.text = entity?.title
        }
    }
}
