/*
 * Queues download entries and runs them one at a time through a presenter, acting as that
 * presenter's view. addDownLoad appends an entry and starts work only when the presenter reports
 * COMPLETE, so otherwise the entry waits in the list. onComplete hands a finished entry to the
 * callback, sends its success tracking and exposure report, then starts the next waiting entry.
 * mDownLoadEntity holds the current entry and is shared by every presenter callback.
 */
package com.renlabex.cms.utils.down

import com.renlabex.cms.App
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.model.other.DownLoadEntity
import com.renlabex.cms.utils.AppUtils
import java.util.NoSuchElementException

class DownLoadManager(private val mCallBack: DownloadCallBack) : DownLoadContract.View {

    private val mDownLoadList: MutableList<DownLoadEntity> = arrayListOf()

    private val mPresenter: DownLoadContract.Presenter = DownLoadPresenter(this)

    var mDownLoadEntity: DownLoadEntity? = null

    companion object {
        /**
         * Status codes stored in each entry's status field.
         */
        const val FILE_WAIT = 0
        const val FILE_DOWNLOADING = 1
        const val FILE_COMPLETE = 2
        const val FILE_ERROR = 3
    }

    fun addDownLoad(data: DownLoadEntity) {
        mDownLoadList.add(data)
        if (mPresenter.getDownLoadStatus() == DownLoadPresenter.DownLoadState.COMPLETE) {
            AppUtils.showToast(App.getContext(), "开始下载，请稍后")
            startDownLoad()
        } else {
            AppUtils.showToast(App.getContext(), "已加入下载列表")
        }
    }

    private fun startDownLoad() {
        try {
            // Takes the first FILE_WAIT entry in list order, so entries left in FILE_ERROR are not
            // picked again.
            mDownLoadEntity = mDownLoadList.first { it.status == FILE_WAIT }
        } catch (e: NoSuchElementException) {
            return
        }
        if (mDownLoadEntity == null) return
        // Marked before download starts, so the next search skips this entry.
        mDownLoadEntity?.status = FILE_DOWNLOADING

        mPresenter.download(mDownLoadEntity?.url!!)

        mPresenter.downloadSucTracking(mDownLoadEntity?.downloadStart)
    }

    override fun onError() {
        mDownLoadEntity?.status = FILE_ERROR
    }

    override fun onComplete() {
        // The status must already be FILE_COMPLETE, set through setFileInfo, or the error toast
        // shows.
        if (mDownLoadEntity != null && mDownLoadEntity?.status == FILE_COMPLETE) {
            mCallBack.onCompleted(mDownLoadEntity!!)
            // 精确曝光
            if (!mDownLoadEntity?.isDonload!!) {
                mDownLoadEntity?.isDonload = true
                mPresenter.downloadSucTracking(mDownLoadEntity?.downloadSucc)
                val newsEntity = NewsEntity()
                newsEntity.sid = mDownLoadEntity?.sid!!.toInt()
                newsEntity.slot_id = mDownLoadEntity?.slot_id
                AdExposureReporter.report(newsEntity)
            }
        } else {
            AppUtils.showToast(App.getContext(), "下载出错")
        }
        // Runs on success and on error alike, so a failed entry does not stall the queue.
        startDownLoad()
    }

    override fun setFileInfo(filePath: String, status: Int) {
        mDownLoadEntity?.status = status
        mDownLoadEntity?.path = filePath
    }
}
