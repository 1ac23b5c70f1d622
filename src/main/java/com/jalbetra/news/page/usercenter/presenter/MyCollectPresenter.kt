/*
 * Loads the user's collect list and removes single entries, with each request bound to the
 * activity through RxTransformers.forActivity. Results and failures go straight to the view
 * callbacks.
 */
package com.jalbetra.news.page.usercenter.presenter

import android.app.Activity
import com.jalbetra.news.page.usercenter.contract.MyCollectContract
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.uc.CollectEntity

/**
 * 我的收藏：列表与取消收藏
 */
class MyCollectPresenter(private val activity: Activity, private val view: MyCollectContract.View) : MyCollectContract.Presenter {

    override fun loadCollects() {
        ApiClient.getApi().collectList
                .compose(RxTransformers.forActivity(activity))
                .subscribe(object : ResponseObserver<List<CollectEntity>>() {
                    override fun onResult(result: List<CollectEntity>?) {
                        view.setCollectData(result)
                    }

                    override fun onFailure(e: Throwable?, code: String?, msg: String?) {
                        // A failure is reported as null, the same value a null result gives, so
                        // setCollectData must treat null as no data.
                        view.setCollectData(null)
                    }
                })
    }

    /**
     * md5 is passed to the API as given, null included. The view learns only success or failure,
     * without the id.
     */
    override fun cancelCollect(md5: String?) {
        ApiClient.getApi().removeCollect(md5)
                .compose(RxTransformers.forActivity(activity))
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onResult(result: Any?) {
                        view.onCancelCollectSuc()
                    }

                    override fun onFailure(e: Throwable?, code: String?, msg: String?) {
                        view.onCancelCollectfail()
                    }
                })
    }
}
