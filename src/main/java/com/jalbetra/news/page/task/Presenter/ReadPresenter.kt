/*
 * Loads the read task ads for one type and hands the list to the view, or null when the request
 * fails.
 */
package com.jalbetra.news.page.task.Presenter

import android.text.TextUtils
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.base.BaseFragment
import com.renlabex.cms.net.AdApi
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.ResponseObserver

/**
 * type "kkz" 取每日任务，其余(空)取计时任务"jsz"
 */
class ReadPresenter(private val mView: ReadContract.View) : ReadContract.Presenter {

    /**
     * The view must be a BaseFragment, because the lifecycle transformer is built from it.
     */
    override fun loadAdList(type: String) {
        // A null or empty type becomes "jsz"; any other type, such as "kkz", is sent unchanged.
        AdApi.ApiManagerInstance.getService().getAdList(if (TextUtils.isEmpty(type)) "jsz" else type)
                .compose(RxTransformers.forFragment(mView as BaseFragment))
                .subscribe(object : ResponseObserver<List<NewsEntity>>() {
                    override fun onResult(list: List<NewsEntity>?) {
                        mView.setAdList(list)
                    }

                    override fun onFailure(throwable: Throwable?, msgCode: String?, msg: String?) {
                        mView.setAdList(null)
                    }
                })
    }
}
