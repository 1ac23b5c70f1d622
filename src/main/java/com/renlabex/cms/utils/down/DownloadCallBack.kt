/*
 * Three callbacks for a queued download: progress with a current count, a total count and an int
 * progress; an error text; and the finished DownLoadEntity.
 */
package com.renlabex.cms.utils.down

import com.renlabex.cms.net.model.other.DownLoadEntity

/**
 * 下载队列的回调
 */
interface DownloadCallBack {
    fun onProgress(mCurrent: Long, mTotal: Long, progress: Int)

    fun onError(msg: String)

    fun onCompleted(data: DownLoadEntity)
}
