/*
 * Pairs view callbacks for download completion, failure and file status with presenter calls that
 * start downloads, send tracking and expose state.
 */
package com.renlabex.cms.utils.down

class DownLoadContract {

    interface View {
        fun onComplete()
        fun onError()
        fun setFileInfo(filePath: String, status: Int)
    }

    interface Presenter {
        /**
         * 下载文件
         */
        fun download(url: String)

        fun downloadSucTracking(data: List<String>?)

        fun getDownLoadStatus(): DownLoadPresenter.DownLoadState
    }

}
