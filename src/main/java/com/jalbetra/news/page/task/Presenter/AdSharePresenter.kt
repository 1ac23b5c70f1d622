/*
 * Drives the ad share screen. loadList fetches one tab's ads and returns the list, or null on
 * failure, with the same status so the view can place it in the right tab. shareWithImages posts
 * an ad's first image to WeChat Moments through an Umeng ShareAction. recordShare tells the server
 * about a share, and reportShare sends a share-click event.
 */
package com.jalbetra.news.page.task.Presenter

import android.app.Activity
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.AdApi
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.share.ShareHelper
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

/**
 * The view must be an Activity, because loadList casts it to build the lifecycle transformer.
 */
class AdSharePresenter(private val mView: AdShareContract.View) : AdShareContract.Presenter {

    override fun loadList(status: Int) {
        AdApi.ApiManagerInstance.getService().getShareAds(status)
                .compose(RxTransformers.forActivity(mView as Activity))
                .subscribe(object : ResponseObserver<List<NewsEntity>>() {
                    override fun onResult(list: List<NewsEntity>?) {
                        // The status captured from the call is passed back unchanged, so replies
                        // that arrive out of order still reach their own tab.
                        mView.setData(list, status)
                    }

                    override fun onFailure(throwable: Throwable?, msgCode: String?, msg: String?) {
                        // A failure delivers null, the same value the view gets when the server
                        // returns no list.
                        mView.setData(null, status)
                    }
                })
    }

    /**
     * 图片分享到朋友圈
     */
    override fun shareWithImages(activity: Activity, entity: NewsEntity) {
        // The shared image is the first in the entity's list, and the share result goes to
        // ShareHelper's shared callback.
        ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(UMImage(activity, entity.images?.get(0)))
                .setCallback(ShareHelper.shareCallback)
                .share()
    }

    /**
     * 分享记录到服务端
     */
    override fun recordShare(entity: NewsEntity) {
        // sid is converted to text for the request. Both the result and any failure are ignored.
        AdApi.ApiManagerInstance.getService().adShare(entity.sid.toString(), entity.slot_id)
                .compose(RxTransformers.forIoMain())
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onResult(result: Any?) {
                    }

                    override fun onFailure(throwable: Throwable?, msgCode: String?, msg: String?) {
                    }
                })
    }

    override fun reportShare(sid: String, slotId: String) {
        AdExposureReporter.reportShareClick(sid, slotId)
    }
}
