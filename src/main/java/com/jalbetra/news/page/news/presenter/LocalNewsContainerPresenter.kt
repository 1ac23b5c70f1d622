/*
 * Loads the local-news menu entries from the ad service and passes them to the LocalNewsContract
 * view. getLocalNewsMenu applies the forIoMain transformer and subscribes with a ResponseObserver.
 * A non-empty list reaches showNewsList as is, while an empty list, a null list or a failure all
 * become showNewsList(null). The constructor stores the view and then calls subscribe.
 */
package com.jalbetra.news.page.news.presenter

import android.app.Activity
import com.jalbetra.news.page.news.contract.LocalNewsContract
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.AdApi
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.common.CommonConfig
import io.reactivex.Observable

class LocalNewsContainerPresenter(mActivity: Activity, mView: LocalNewsContract.View) : LocalNewsContract.Presenter {

    /**
     * Kept nullable, so every callback checks it before using it.
     */
    private var mView: LocalNewsContract.View? = null
    private var mLoginObservable: Observable<Boolean>? = null

    private var awardCount = 0
    private var stepCount = 0


    init {
        // The constructor parameter has the same name as this property, so the this qualifier is
        // needed to assign it.
        this.mView = mView
        subscribe()
    }



    override fun getLocalNewsMenu() {
        // Because of the safe calls, nothing is subscribed if loadAds returns null.
        AdApi.ApiManagerInstance.getService().loadAds(CommonConfig.Constant.LOCAL_NEWS_MENU)
                ?.compose(RxTransformers.forIoMain())
                ?.subscribe(object : ResponseObserver<List<NewsEntity>>() {
                    override fun onResult(date: List<NewsEntity>?) {
                        // For example, an empty list fails the size check and goes to the else
                        // branch, so the view gets null.
                        if (date != null && date.size > 0) {

                            if (mView != null) {
                                mView!!.showNewsList(date)
                            } 
                        } else {

                            if (mView != null) {
                                mView!!.showNewsList(null)
                            } 
                        }
                    }

                    // The error code and message are dropped, so the view cannot tell a failure
                    // from an empty result.
                    override fun onFailure(e: Throwable, code: String, errorMsg: String) {

                        if (mView != null) {
                            mView!!.showNewsList(null)
                        } 
                    }
                })
    }

    override fun subscribe() {

    }

    override fun unSubscribe() {}

    override fun draw() {

    }
}
