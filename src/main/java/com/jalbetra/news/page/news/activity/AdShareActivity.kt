/*
 * Shows one news entity that arrives as JSON in the "data" query parameter of the launching
 * intent, filling the image, title and description views. Tapping the share view first sends an
 * ADSHARE report to the ad API, then shares the entity's url, title, first image and desc to the
 * WEIXIN_CIRCLE platform through ShareHelper. The Umeng share result comes back through
 * onActivityResult and is passed on to UMShareAPI.
 */
package com.jalbetra.news.page.news.activity

import android.content.Intent
import android.view.View
import com.jalbetra.news.R
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.ad.upload.model.ReportAd
import com.renlabex.cms.ad.upload.model.Response
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.net.AdApi
import com.renlabex.cms.net.download.CallbackObserver
import com.renlabex.cms.share.ShareHelper
import com.renlabex.cms.utils.AppUtils
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_adshare.*

class AdShareActivity : BaseActivity() {


    override fun layoutID() = R.layout.activity_adshare

    override fun init() {
        toolbar.setTitle("")
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        val uri = intent.data
        var entity: NewsEntity? = null
        if (uri != null) {
            entity = AppUtils.fromJson(uri.getQueryParameter("data"), NewsEntity::class.java) as NewsEntity
        }else{
            finish()
        }

        // size falls back to 0 when the entity or its big_images list is null, so the white color
        // resource is shown instead of an image.
        val size = entity?.big_images?.size?:0
        if(size > 0){
            // The argument is the first big image URL, or the white color resource if that entry
            // is null.
            id_activity_adshare_img.setLoadImageUrl(entity?.big_images?.get(0)?: R.color.white, true)
        }else{
            id_activity_adshare_img.setLoadImageUrl(R.color.white, true)
        }

        id_activity_adshare_title.text = entity?.title
        id_activity_adshare_desc.text = entity?.description

        // The report goes out before the share starts, and its outcome is not waited on.
        id_activity_adshare_share.setOnClickListener {
            report(entity!!)

            ShareHelper.shareWithSource(this, 4, SHARE_MEDIA.WEIXIN_CIRCLE, entity.url, entity.title, "4", entity?.images!![0], entity?.desc)
        }
    }

    /**
     * 分享返回 回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // UMShareAPI needs this forward to finish its share callback; any exception it throws
            // is caught and dropped.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {

        }
    }

    /**
     * 统计上报
     */
    private fun report(entity: NewsEntity){
        val list = mutableListOf<ReportAd>()
        // slot_id defaults to an empty string, and sid and the millisecond timestamp are sent as
        // strings, so an sid of 12 becomes "12".
        val ad = ReportAd(ReportAd.ADSHARE, entity.slot_id?:"", entity.sid.toString(), entity.type, System.currentTimeMillis().toString())
        list.add(ad)
        // The request runs on an IO thread, and both callbacks ignore the result.
        AdApi.ApiManagerInstance.getService().reportAds(list).subscribeOn(Schedulers.io()).subscribe(object: CallbackObserver<Response<Any>>(){
            override fun onResult(result: Response<Any>?) {
            }

            override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
            }
        })
    }

    override fun onClick(v: View?) {
    }

}
