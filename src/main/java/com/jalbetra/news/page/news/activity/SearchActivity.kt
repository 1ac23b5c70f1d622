/*
 * Shows a search screen that lists hot keywords in a two-column grid and sends searches to a
 * template URL, together with the ad info from the hot-keyword response. data() starts two
 * independent requests: the hot-keyword list, whose result fills the adapter, searchUrl and ad and
 * decides whether the search-task bar shows, and a bottom ad slot. The keyboard search action, the
 * search button and the task button all end in AdJumpHelper.openTemplateUrl. A tapped grid item
 * either runs a keyword search or opens an ad page. Coming back from a pause reloads the hot
 * keywords.
 */
package com.jalbetra.news.page.news.activity

import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import com.jalbetra.news.Appli
import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.news.adapter.SearchAdapter
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.router.AdIntentFactory
import com.renlabex.cms.router.IntentBuilder
import com.renlabex.cms.common.Constant
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.net.AdApi
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.news.HotSearchEntity
import com.renlabex.cms.utils.AdJumpHelper
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.PhoneUtils
import kotlinx.android.synthetic.main.activity_news_search.*
import java.util.Random

class SearchActivity : BaseActivity(), ItemClickListener<HotSearchEntity.Data> {

    /**
     * Ad info from the latest hot-keyword response. It is passed with every template search and
     * holds the counts that decide whether the task bar shows.
     */
    private var ad: NewsEntity? = null

    private var adapter: SearchAdapter? = null

    /**
     * Template search URL from the hot-keyword response. It stays empty until a response or the
     * cached copy has been shown.
     */
    private var searchUrl: String? = ""

    /**
     * Set in onPause and read in onResume, so the first resume does not load the list a second
     * time after data().
     */
    private var paused: Boolean = false

    /**
     * Only clickSearch uses it, to pick a random hot keyword when the input is empty.
     */
    val random = Random()

    override fun layoutID(): Int {
        return R.layout.activity_news_search
    }

    override fun init() {
        adapter = SearchAdapter(this)
        id_activity_search_hotkey_content?.layoutManager = GridLayoutManager(this.context, 2)
        id_activity_search_hotkey_content?.adapter = adapter
        // These three views share onClick below, where they are told apart by view id.
        id_layout_data_status_layout?.setOnClickListener(this)
        id_activity_search_btn?.setOnClickListener(this)
        id_activity_search_back?.setOnClickListener(this)
        id_activity_search_key_content.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                clickSearch()
            }
            // Returning true consumes every editor action, not only IME_ACTION_SEARCH.
            true
        }
        id_activity_search_progress_search.setOnClickListener {
            clickSearch()
        }
    }

    /**
     * An empty input falls back to a random hot keyword. With 6 items, nextInt(6) picks an index
     * from 0 to 5. With no items, a prompt toast is shown instead.
     */
    private fun clickSearch() {
        val key = id_activity_search_key_content?.text.toString()
        if (TextUtils.isEmpty(key)) {
            // with no keyword, search a random hot keyword
            if ((adapter?.itemCount ?: 0) > 0) {
                AdJumpHelper.openTemplateUrl(context, searchUrl, adapter?.getItems()?.get(random.nextInt(adapter?.itemCount ?: 0))?.title, ad)
            } else {
                AppUtils.showToast(this@SearchActivity, "请输入关键字")
            }
        } else {
            AdJumpHelper.openTemplateUrl(context, searchUrl, key, ad)
        }
    }

    override fun data() {
        super.data()
        // The status text is set to loading so that onClick ignores taps until a failure replaces
        // it.
        id_layout_data_status_text?.text = context.resources.getString(R.string.loading_data)
        loadHotSearch()
        loadBottomAd()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.id_layout_data_status_layout -> {
                // A reload happens only when the status text equals the load-failed string, so
                // taps while data is loading or after a success do nothing.
                if (TextUtils.equals(id_layout_data_status_text?.text, context.resources.getString(R.string.load_failed))) {
                    data()
                }
            }

            R.id.id_activity_search_back -> finish()

            R.id.id_activity_search_btn -> {
                val key = id_activity_search_key_content?.text.toString()
                // Unlike clickSearch, an empty input never falls back to a hot keyword here; it
                // only shows the toast.
                if (!TextUtils.isEmpty(key))
                    AdJumpHelper.openTemplateUrl(context, searchUrl, key, ad)
                else
                    showToast("请输入关键字")
            }
        }
    }

    private fun loadHotSearch() {
        ApiClient.getApi()
                .loadNewsSearchList()
                .compose(RxTransformers.forActivity(this@SearchActivity))
                .subscribe(object : ResponseObserver<HotSearchEntity>() {
                               override fun onResult(result: HotSearchEntity) {
                                   // The result is cached so that onFailure, on this or a later
                                   // load, can show the last good list.
                                   UserSettingsStore.saveSearchData(result)
                                   showHotSearch(result)
                               }

                               override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                                   // fall back to the cached hot keywords
                                   if (UserSettingsStore.getSearchData() != null) {
                                       showHotSearch(UserSettingsStore.getSearchData())
                                   } else {
                                       id_layout_data_status_text?.text = context.resources.getString(R.string.load_failed)
                                       id_activity_search_data_status_icon?.visibility = View.VISIBLE
                                       id_activity_search_data_status_text?.visibility = View.VISIBLE
                                   }
                               }

                           }
                )
    }

    /**
     * Both the network result and the cached fallback are shown here, and the screen state is
     * replaced in full each time: the status views are hidden and the adapter is cleared before
     * the new items are added.
     */
    private fun showHotSearch(data: HotSearchEntity) {
        id_activity_search_data_status_icon?.visibility = View.GONE
        id_activity_search_data_status_text?.visibility = View.GONE
        searchUrl = data?.search_url
        ad = data?.adInfo
        id_layout_data_status_layout?.visibility = View.GONE
        adapter?.clearAll()
        adapter?.appendAll(data.detail)
        // hide the search task once its reward limit is reached
        if (ad?.current_nums == ad?.award_limit) {
            id_activity_search_progress_layout.visibility = View.GONE
            id_activity_search_content_top.visibility = View.GONE
        } else {
            if (data?.showDesc == 1) {
                id_activity_search_content_top.visibility = View.VISIBLE
                id_activity_search_progress_layout.visibility = View.VISIBLE
                id_activity_search_tips.text = data.desc
                // With current_nums 2 and award_limit 5, this shows the counts as 2/5 between the
                // fixed labels.
                id_activity_search_progress.text = "搜索：" + ad?.current_nums + "/" + ad?.award_limit + "次"
                id_activity_search_progress_search.text = "去搜索+" + data.adInfo.total_coins
            } else {
                id_activity_search_progress_layout.visibility = View.GONE
                id_activity_search_content_top.visibility = View.GONE
            }
        }
    }

    fun loadBottomAd() {
        // Only the first ad in the list is used. An empty list or a failure leaves the bottom ad
        // view as the layout defines it.
        AdApi.ApiManagerInstance.getService().loadAds(Constant.Key.SEARCH_BOTTOM_SLOT_ID).compose(RxTransformers.forIoMain()).subscribe(object : ResponseObserver<List<NewsEntity>>() {
            override fun onResult(data: List<NewsEntity>?) {
                if (data?.isNotEmpty() == true) {
                    setBottomAdView(data.get(0))
                }
            }

            override fun onFailure(e: Throwable, code: String?, errorMsg: String?) {
            }

        })
    }

    override fun onItemClick(view: View?, position: Int, data: HotSearchEntity.Data) {
        // A stype of 1 runs a keyword search with the item title. Any other value treats the item
        // as an ad: a click is reported with only its tracking fields, and an ad web page is
        // opened with null strings replaced by "".
        if (data.stype != 1) {
            val newsEntity = NewsEntity()
            newsEntity.opentype = data.opentype
            newsEntity.sid = data.sid
            newsEntity.type = data.type
            newsEntity.delay = data.delay
            newsEntity.slot_id = data.slot_id
            AdExposureReporter.reportClick(newsEntity)

            startActivity(IntentBuilder.create(AdIntentFactory::class.java).openAdWeb(data.title, data.adurl, data.delay, data.sid, data.deep_url_re
                    ?: "", data.incentive_level, data.alert
                    ?: "", data.slot_id, data.timeTrigger
                    ?: "", data.alertRenderType
                    ?: "", data.adType
                    ?: "", data.icon_url ?: "", data.label ?: "", data.description ?: "", data.shareUrl))
        } else {
            AdJumpHelper.openTemplateUrl(applicationContext, searchUrl, data.title, ad)
        }
    }

    fun setBottomAdView(newsEntity: NewsEntity) {
        id_activity_search_bottom_ad.visibility = View.VISIBLE
        // The view loads the first image in the ad's image list.
        id_activity_search_bottom_ad.setLoadImageUrl(newsEntity.images!![0], true)
        AdExposureReporter.reportExposure(applicationContext, newsEntity)
        // The listener captures this same entity object, so the width and height set below are on
        // it by the time a click reaches handleAdJump.
        id_activity_search_bottom_ad.setOnClickListener {
            AdJumpHelper.handleAdJump(newsEntity, this@SearchActivity)
        }
        newsEntity.ad_height = AppUtils.dp2px(100).toString()
        newsEntity.ad_width = PhoneUtils.getScreenWidth(Appli.getInstance()).toString()
    }

    override fun onResume() {
        super.onResume()
        // Each resume after a pause reloads the hot keywords and rebuilds the task bar from the
        // new response.
        if (paused) {
            loadHotSearch()
        }
        paused = false
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }
}
