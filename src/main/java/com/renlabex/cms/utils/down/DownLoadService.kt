/*
 * Runs a background service that queues downloads through DownLoadManager, taking them from the
 * start intent and from the RxBus "download_file" channel. When a download completes, it records
 * the entity, fires its install-start tracking URLs and opens the file on the main thread. RxBus
 * "install_apk" package names are matched against the recorded entities to report each install
 * once. A matched install then starts a foreground-app poll that reports activation once per
 * entity. onDestroy unsubscribes both RxBus observables with non-null assertions, so it expects
 * onStartCommand to have created them first.
 */
package com.renlabex.cms.utils.down

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.download.CallbackObserver
import com.renlabex.cms.net.model.other.DownLoadEntity
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.LogUtils
import com.renlabex.cms.utils.MainThread
import com.renlabex.cms.utils.OpenFiles
import com.renlabex.cms.utils.RxBus
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.doAsync

/**
 * Description：文件下载
 */

class DownLoadService : Service(), DownloadCallBack {

    /**
     * Replaced with a new manager on every onStartCommand, with this service as its callback.
     */
    private var mDownLoadManager: DownLoadManager? = null

    private var mDownLoadFileObservable: Observable<DownLoadEntity>? = null
    private var mInstallApkObservable: Observable<String>? = null

    /**
     * True while the polling loop runs; cleared when the ten-minute window expires or in
     * onDestroy.
     */
    private var flag = false

    /**
     * Time of the latest matched install; each new match restarts the ten-minute polling window.
     */
    private var installDate = 0L

    private val installedReceiver = AppInstallReceiver()

    /**
     * Completed downloads, kept so later install and foreground events can be matched by package;
     * the isinstall and isAppActivity flags limit each report to once per entity.
     */
    private var mAppActivityList = ArrayList<DownLoadEntity>()

    private val filter = IntentFilter()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        //下载文件
        val entity = intent?.getSerializableExtra("data") as DownLoadEntity?

        mDownLoadManager = DownLoadManager(this)
        // The intent can be null or lack "data"; then only the receiver and subscriptions are set
        // up.
        if (entity != null) {
            mDownLoadManager?.addDownLoad(entity)
        }

        filter.addAction("android.intent.action.PACKAGE_ADDED")// 接收安装广播
        filter.addAction("android.intent.action.PACKAGE_REMOVED")// 接收卸载广播
        // Package broadcasts carry package: data URIs, so the filter needs this scheme to match
        // them.
        filter.addDataScheme("package")
        registerReceiver(installedReceiver, filter)

        mDownLoadFileObservable = RxBus.getInstance().subscribe("download_file", DownLoadEntity::class.java)
        // Entities posted to "download_file" are queued on an io thread; stream errors are
        // ignored.
        mDownLoadFileObservable?.observeOn(Schedulers.io())?.subscribe({
            mDownLoadManager?.addDownLoad(it)
        }, {
        })

        //安装app
        mInstallApkObservable = RxBus.getInstance().subscribe("install_apk", String::class.java)
        mInstallApkObservable?.observeOn(Schedulers.io())?.subscribe({
            LogUtils.log("DownLoadService", it)
            for (entity in mAppActivityList) {
                // Matches on package name and skips entities whose install was already reported.
                if (TextUtils.equals(it, entity.pkg) && !entity.isinstall) {
                    entity.isinstall = true
                    onTracking(entity.installSucc)
                    val newsEntity = NewsEntity()
                    // A null sid is sent as 0.
                    newsEntity.sid = entity.sid?.toInt() ?: 0
                    newsEntity.slot_id = entity.slot_id
                    AdExposureReporter.reportInstall(newsEntity)

                    // Polling starts only for entities that have a package name.
                    if (!TextUtils.isEmpty(entity.pkg))
                        watchRunningTask()
                }
            }
        }, {
        })


        return super.onStartCommand(intent, flags, startId)
    }

    override fun onProgress(mCurrent: Long, mTotal: Long, progress: Int) {

    }

    override fun onError(msg: String) {

    }

    override fun onCompleted(data: DownLoadEntity) {
        // Recorded before the installer opens, so a later install event can find the entity.
        mAppActivityList.add(data)
        // 上报安装到达
        onTracking(data.installStart)

        //安装apk
        MainThread.getInstance()?.post {
            OpenFiles.openFile(data.path)
        }
    }

    override fun onDestroy() {
        Log.d("glc", "onDestroy")
        flag = false
        RxBus.getInstance().unsubscribe("download_file", mDownLoadFileObservable!!)
        RxBus.getInstance().unsubscribe("install_apk", mInstallApkObservable!!)
        super.onDestroy()
    }


    /**
     * Every call moves installDate forward; only the first call starts the loop, and later calls
     * just extend its window.
     */
    private fun watchRunningTask() {
        installDate = System.currentTimeMillis()

        if (flag)
            return

        flag = true

        // 轮询前台应用，最多十分钟
        doAsync {
            // Compares the top package with every recorded entity about every 500 ms.
            while (flag) {
                synchronized(this) {
                    val topPackage = AppUtils.getTopPackage()

                    for (entity in mAppActivityList) {
                        if (TextUtils.equals(entity.pkg, topPackage) && !entity.isAppActivity) {
                            entity.isAppActivity = true
                            // 上报到达app激活
                            onTracking(entity.appActiveSucc)
                        }
                    }

                    // If the last install was at t, the loop ends at the first check after t +
                    // 600000 ms, so up to about 500 ms past ten minutes.
                    if (System.currentTimeMillis() - installDate > 10 * 60 * 1000) {
                        flag = false
                    }

                    SystemClock.sleep(500)
                }
            }
        }
    }

    /**
     * Sends one request per URL on an io thread; results and failures are ignored, and a null or
     * empty list sends nothing.
     */
    private fun onTracking(startTracking: List<String>?) {
        if (startTracking == null || startTracking.isEmpty()) return

        for (url in startTracking) {
            ApiClient.getApi().requestUrl(url)
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : CallbackObserver<Any>() {
                        override fun onResult(result: Any?) {
                        }


                        override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                        }

                    })
        }
    }
}
