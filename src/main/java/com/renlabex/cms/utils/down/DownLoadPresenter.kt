/*
 * Downloads one URL on the io scheduler and reports the result to the view on the main thread. It
 * uses an OkHttp client whose network interceptor wraps each response body in
 * DownloadResponseBody. The file is named after the URL's last path segment and written into the
 * cache folder from CacheFileUtils. state becomes DOWNLOADING when download starts and returns to
 * COMPLETE on either outcome, and getDownLoadStatus reads it. downloadSucTracking sends one
 * request per tracking URL and discards every result.
 */
package com.renlabex.cms.utils.down

import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.download.CallbackObserver
import com.renlabex.cms.net.download.DownloadResponseBody
import com.renlabex.cms.utils.CacheFileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * 下载一个文件到缓存目录：成功时setFileInfo(路径, FILE_COMPLETE)，失败时onError，结束时onComplete
 */
class DownLoadPresenter(private val mView: DownLoadContract.View) : DownLoadContract.Presenter {

    enum class DownLoadState {
        DOWNLOADING, COMPLETE
    }

    private var state = DownLoadState.COMPLETE

    private val client = OkHttpClient.Builder()
            .addNetworkInterceptor { chain ->
                val response = chain.proceed(chain.request())
                // As a network interceptor, this wraps every response this client fetches from the
                // network, each redirect hop included.
                response.newBuilder().body(DownloadResponseBody(response.body()!!)).build()
            }
            .build()

    override fun download(url: String) {
        state = DownLoadState.DOWNLOADING
        Observable.fromCallable {
            val name = url.substringBefore('?').substringAfterLast('/').ifEmpty { "download.apk" }
            val file = File(CacheFileUtils.getCachePath(), name)
            // use closes the response even when the status check throws. A non-2xx status throws
            // before the file is opened, so no file is created and the error branch runs.
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw java.io.IOException("HTTP " + response.code())
                file.outputStream().use { response.body()!!.byteStream().copyTo(it) }
            }
            file.absolutePath
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both branches reset state first and call onComplete last, so the view sees
                    // setFileInfo or onError before onComplete.
                    state = DownLoadState.COMPLETE
                    mView.setFileInfo(it, DownLoadManager.FILE_COMPLETE)
                    mView.onComplete()
                }, {
                    state = DownLoadState.COMPLETE
                    mView.onError()
                    mView.onComplete()
                })
    }

    /**
     * 请求监测链接
     */
    override fun downloadSucTracking(data: List<String>?) {
        // A null list sends nothing. Each request runs on io with no main-thread step, and both
        // callbacks are empty, so results and failures alike are dropped.
        data?.forEach {
            ApiClient.getApi().requestUrl(it)
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : CallbackObserver<Any>() {
                        override fun onResult(result: Any?) {
                        }

                        override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                        }
                    })
        }
    }

    override fun getDownLoadStatus(): DownLoadState = state
}
