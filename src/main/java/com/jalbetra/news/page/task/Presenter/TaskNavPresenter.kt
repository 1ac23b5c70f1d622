/*
 * Loads one slot's ads and splits them in two. The first entry with a non-empty videoAdBody goes
 * to the view as the video reward, and every other entry forms the task list. If there is no such
 * entry or the request fails, the view is told to hide the video area.
 */
package com.jalbetra.news.page.task.Presenter

import android.content.Context
import android.text.TextUtils
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.AdApi
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.ResponseObserver

/**
 * 任务列表取自广告位；带videoAdBody的一条是看视频奖励，单独显示在列表上方
 */
class TaskNavPresenter(private val context: Context, private val mView: TaskNavContract.View) : TaskNavContract.Presenter {

    override fun loadTaskList(slotId: String) {
        AdApi.ApiManagerInstance.getService().getAds(slotId)
                .compose(RxTransformers.forActivity(context))
                .subscribe(object : ResponseObserver<List<NewsEntity>>() {
                    override fun onResult(list: List<NewsEntity>?) {
                        val tasks = ArrayList<NewsEntity>()
                        var video: NewsEntity? = null
                        list?.forEach {
                            // Only the first video entry is taken out, and later ones stay in the
                            // list; [A, V1, B, V2] gives video V1 and tasks [A, B, V2].
                            if (video == null && !TextUtils.isEmpty(it.videoAdBody)) video = it else tasks.add(it)
                        }
                        // The !! is needed because video is a local var captured by the lambda, so
                        // the compiler cannot smart-cast it.
                        if (video != null) mView.setVideoAdview(video!!) else mView.onVisibleVideo(false)
                        mView.updateList(tasks)
                    }

                    override fun onFailure(throwable: Throwable?, msgCode: String?, msg: String?) {
                        mView.onVisibleVideo(false)
                        // A failure passes null, while a successful empty response passes an empty
                        // list.
                        mView.updateList(null)
                    }
                })
    }
}
