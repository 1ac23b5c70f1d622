/*
 * Kotlin object whose init runs on first access, so the refresh subscription exists before the
 * first load. load starts four requests through fetch, and each request counts down one shared
 * counter. fetch stores only non-null payloads and signals completion on both success and failure.
 */
package com.renlabex.cms.common

import com.renlabex.cms.ad.upload.model.Response
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.other.InviteEntity
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.RxBus
import io.reactivex.Observable

/**
 * 启动配置：全局配置、活动弹窗、分享素材、任务页文本，取回后经UserSettingsStore保存，
 * 页面地址赋给NetConfig.ExtraUrls；请求失败时保留已存的值。收到"update_sharedata"时重取分享素材。
 */
object StartConfig {

    init {
        // The empty error consumer keeps bus errors from reaching RxJava's global handler. This
        // refresh passes null, so it never counts toward a pending load.
        RxBus.getInstance().subscribe("update_sharedata", Boolean::class.java).subscribe({ loadShareData(null) }, { })
    }

    /** 四项配置都有结果（成功或失败）后调用done */
    @JvmStatic
    fun load(done: Runnable) {
        // Each of the four fetches runs each exactly once, on success or failure. After three
        // results waiting is 1, and the fourth result drops it to 0 and runs done once.
        var waiting = 4
        val each = Runnable { if (--waiting == 0) done.run() }
        fetch(ApiClient.getApi().globalCfg, each) { cfg ->
            cfg.float_icon?.let { UserSettingsStore.setFloatIconList(AppUtils.toJson(it)) }
            UserSettingsStore.setLocalServiceTabId(cfg.local_service_tabid)
            // Copies each extra_urls entry whose key equals a public field name into that field.
            // Unmatched keys are ignored, and missing keys keep the old value; set(null, …) works
            // only on static fields.
            for (field in NetConfig.ExtraUrls::class.java.fields) {
                cfg.extra_urls?.get(field.name)?.let { field.set(null, it) }
            }
        }
        fetch(ApiClient.getApi().activityDialog, each) { UserSettingsStore.setActivityDialog(AppUtils.toJson(it)) }
        loadShareData(each)
        fetch(ApiClient.getApi().taskPageConfig, each) {
            UserSettingsStore.setKkzDesc(it.kkz_desc)
            UserSettingsStore.setDdzDesc(it.ddz_desc)
            UserSettingsStore.setJszDesc(it.jsz_desc)
        }
    }

    private fun loadShareData(done: Runnable?) {
        fetch(ApiClient.getApi().shareData, done) { share: InviteEntity ->
            UserSettingsStore.setShareTitle(share.share_title)
            UserSettingsStore.setShareImage(share.image_url)
            UserSettingsStore.setShareUrl(share.landing_url) //分享出去的落地页
            UserSettingsStore.setInfoShareDesc(share.info_share_desc)
            UserSettingsStore.setDialogNewsShareTitle(share.info_share_dlg_title)
        }
    }

    private fun <T> fetch(call: Observable<Response<T>>, done: Runnable?, store: (T) -> Unit) {
        call.compose(RxTransformers.forIoMain()).subscribe(object : ResponseObserver<T>() {
            override fun onResult(t: T?) {
                // A null payload skips store, so earlier saved values stay, but done still runs.
                t?.let(store)
                done?.run()
            }

            override fun onFailure(throwable: Throwable?, msgCode: String?, msg: String?) {
                // A failure also counts down, so load never stalls on a failed request.
                done?.run()
            }
        })
    }
}
