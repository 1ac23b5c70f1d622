/*
 * Fills the user-center page. User info and red-packet counts come from ApiClient, and each page
 * section comes from an ad slot fetched through AdApi. All requests run through forIoMain and
 * report through the nullable view, so once destroy() clears it, late results are dropped.
 * Logged-out users get only the banner and the unlogin slot; logged-in users get the banner plus
 * six section slots.
 */
package com.jalbetra.news.page.usercenter.presenter

import android.content.Context
import com.jalbetra.news.page.usercenter.contract.UserCenterContract
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.AdApi
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.news.RedPacketEntity
import com.renlabex.cms.net.model.uc.UserInfo
import com.renlabex.cms.utils.AppUtils
import io.reactivex.Observable

/**
 * "我的"页面：用户信息、金币，以及各栏目（导航、应用、活动、设置、帮助、广告、banner）取自对应广告位
 */
class UserCenterPresenter(private var view: UserCenterContract.View?, private val context: Context?) : UserCenterContract.Presenter {

    companion object {
        const val NAVIGATION_SLOT_ID = "uc_navigation"
        const val APLI_SLOT_ID = "uc_apli"
        const val ACTIVITY_SLOT_ID = "uc_activity"
        const val SETTING_SLOT_ID = "uc_setting"
        const val HELP_SLOT_ID = "uc_help"
        const val AD_SLOT_ID = "uc_ad"
        const val BANNER_SLOT_ID = "uc_banner"
        const val UNLOGIN_SLOT_ID = "uc_unlogin"
    }

    override fun requestUserData() {
        // Returns at once, leaving the view untouched, whenever AppUtils.ensureLoggedIn(false)
        // returns false.
        if (!AppUtils.ensureLoggedIn(false)) return
        request(ApiClient.getApi().userInfo, object : ResponseObserver<UserInfo>() {
            override fun onResult(result: UserInfo?) {
                // A null result skips saving and the view update, but it still ends the refresh.
                if (result != null) {
                    UserSettingsStore.saveUserInfo(result)
                    view?.updateUserView(result)
                }
                view?.onRefreshEnd()
            }

            override fun onFailure(e: Throwable?, code: String?, msg: String?) {
                // The error code is parsed to an int, and a null or non-numeric code gives 0:
                // "401" gives 401, "abc" gives 0. onRefreshEnd is not called on this path.
                view?.onEmpty(code?.toIntOrNull() ?: 0)
            }
        })
    }

    override fun requestExtraData() {
        if (!AppUtils.ensureLoggedIn(false)) return
        request(ApiClient.getApi().redPacketCount, object : ResponseObserver<RedPacketEntity>() {
            override fun onResult(result: RedPacketEntity?) {
                if (result != null) view?.onRedPacketLoaded(result)
            }

            // Failures are ignored, and the red-packet view keeps whatever it showed.
            override fun onFailure(e: Throwable?, code: String?, msg: String?) {}
        })
    }

    override fun requestPageData() {
        // The banner loads for every user, before the login check.
        loadSlot(BANNER_SLOT_ID, { view?.setBannerView(it) }, { view?.setBannerView(null) })
        if (!AppUtils.ensureLoggedIn(false)) {
            loadSlot(UNLOGIN_SLOT_ID, { view?.setUnLoginView(it) }, { view?.setUnLoginViewGone() })
            return
        }
        // Logged-in users have the unlogin section hidden before the six section slots load. Their
        // responses can arrive in any order.
        view?.setUnLoginViewGone()
        loadSlot(NAVIGATION_SLOT_ID, { view?.setNavigationView(it) }, { view?.setNavigationViewGone() })
        loadSlot(APLI_SLOT_ID, { view?.setApliView(it) }, { view?.setApliViewGone() })
        // Only the first entry is shown. loadSlot calls show only for a non-empty list, so index 0
        // always exists here.
        loadSlot(ACTIVITY_SLOT_ID, { view?.setActivityView(it[0]) }, { view?.setActivityViewGone() })
        loadSlot(SETTING_SLOT_ID, { view?.setSettingView(it) }, { view?.setSettingViewGone() })
        loadSlot(HELP_SLOT_ID, { view?.setHelpView(it) }, { view?.setHelpViewGone() })
        loadSlot(AD_SLOT_ID, { view?.setAdView(it) }, { view?.setAdViewGone() })
    }

    private fun loadSlot(slotId: String, show: (List<NewsEntity>) -> Unit, gone: () -> Unit) {
        request(AdApi.ApiManagerInstance.getService().getAds(slotId), object : ResponseObserver<List<NewsEntity>>() {
            override fun onResult(result: List<NewsEntity>?) {
                // A null list, an empty list and a failure all hide the section, so a section is
                // visible only when its slot returned at least one entry.
                if (result != null && result.isNotEmpty()) show(result) else gone()
            }

            override fun onFailure(e: Throwable?, code: String?, msg: String?) {
                gone()
            }
        })
    }

    /**
     * Subscribes with forIoMain. Results that arrive after destroy() are handled by the observers'
     * own nullable view checks.
     */
    private fun <T> request(observable: Observable<T>, observer: ResponseObserver<*>) {
        observable.compose(RxTransformers.forIoMain()).subscribe(observer)
    }

    /**
     * 页面销毁后返回的结果不再更新视图
     */
    override fun destroy() {
        view = null
    }
}
