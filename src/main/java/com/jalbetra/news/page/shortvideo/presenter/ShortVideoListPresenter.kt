/*
 * Loads a signed short-video feed into a list view and reacts to two event-bus topics.
 * Construction subscribes to "refresh_short_video_list" (Boolean) and "refresh_short_video_info"
 * (String), with both handled on the Android main thread. A true refresh event turns on the view's
 * refresh indicator and reloads. A video id sets isShow on every matching adapter bean.
 * getShortVideoList sorts the request parameters with ParamKeyComparator, appends the access token
 * and signs the joined string. The result reaches updateVideoListView, and the refresh indicator
 * is cleared on every result or failure. unSubscribe hands the same stream instances back to
 * RxBus.
 */
package com.jalbetra.news.page.shortvideo.presenter

import android.text.TextUtils
import com.jalbetra.news.page.shortvideo.contract.ShortVideoListContract
import com.jalbetra.news.page.shortvideo.model.ShortVideoListEntity
import com.renlabex.cms.ad.upload.Utils.ParamKeyComparator
import com.renlabex.cms.common.CommonConfig
import com.renlabex.cms.net.AdApi
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.CallbackObserver
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.PhoneUtils
import com.renlabex.cms.utils.RxBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.HashMap
import java.util.TreeMap

class ShortVideoListPresenter(private val mView: ShortVideoListContract.View) : ShortVideoListContract.Presenter {

    /**
     * Kept as a field because unSubscribe must pass this exact instance back to RxBus for the
     * topic.
     */
    private var mRefreshVideoObservable: Observable<@JvmSuppressWildcards Boolean>? = null
    private var mRefreshVideoInfoObservable: Observable<String>? = null

    init {
        initObservable()
    }


    private fun initObservable() {
        mRefreshVideoObservable = RxBus.getInstance().subscribe("refresh_short_video_list", Boolean::class.java)
        // Delivery moves to the main thread because handleRefresh and handleVideoInfo both call
        // into the view.
        mRefreshVideoObservable?.observeOn(AndroidSchedulers.mainThread())?.
                subscribe({t->handleRefresh(t)},RefreshErrorConsumer)

        mRefreshVideoInfoObservable = RxBus.getInstance().subscribe("refresh_short_video_info", String::class.java)
        mRefreshVideoInfoObservable?.observeOn(AndroidSchedulers.mainThread())?.
                subscribe({t->handleVideoInfo(t)},VideoInfoErrorConsumer)
    }

    /**
     * isRefresh is only forwarded to updateVideoListView; handleRefresh always passes true.
     */
    override fun getShortVideoList(isRefresh:Boolean) {
        val time = System.currentTimeMillis()
        val map = HashMap<String, String>()
        val ip = PhoneUtils.getIPAddress(true)
        val model = CommonConfig.AppConfig.model
        val udid = CommonConfig.AppConfig.deviceId
        val uid = CommonConfig.AppConfig.uid

        map.put("access_key", "YOUR_ACCESS_KEY")
        map.put("format", "JSON")
        // The timestamp is inside the signed string, so two calls made at different milliseconds
        // produce different signs.
        map.put("timestamp", time.toString())
        map.put("platform", "niuniu_andriod")
        map.put("sid", "xiaomi")
        map.put("ver", "2.0.7")
        map.put("ip", ip)
        map.put("model", model)
        map.put("udid", udid)
        map.put("uid", uid)
        // parameters joined in key order, then signed together with the access token
        var waitSortStr = ""
        // The comparator fixes the key order of the joined string, and the sign is a digest of
        // that exact string, so changing the comparator changes every sign.
        var sortedMap = TreeMap<String,String>(ParamKeyComparator())
        sortedMap.putAll(map)
        for (key:String in sortedMap.keys) {
            // Each pair ends with "&", so for keys x and y the string reads "x=1&y=2&" and the
            // token appended next needs no separator of its own.
            waitSortStr += key + "=" + sortedMap.get(key) + "&"
        }
        waitSortStr += "access_token=YOUR_ACCESS_TOKEN"
        // The sign is computed over the same text placed before it in the URL, with "&sign=" added
        // only after hashing.
        val url = "https://openapis.yilan.tv/plat/ugcfeed?" + waitSortStr + "&sign=" + AppUtils.hexDigestOf(waitSortStr)

        AdApi.ApiManagerInstance.getService().getShortVideoList(url).
                compose(RxTransformers.forIoMain()).
                subscribe(object : CallbackObserver<ShortVideoListEntity?>() {
                    override fun onResult(t: ShortVideoListEntity?) {
                        // The indicator is cleared before the payload is checked, so it also stops
                        // for a non-200 code or missing data.
                        mView.setRefresh(false)
                        if(!TextUtils.equals(t?.getCode(),"200")||t?.getData() == null){
                            return
                        }
                        val size = t?.getData()?.size?:0
                        // An empty data list returns without calling the view, so the current list
                        // stays as it is.
                        if(size > 0){
                            mView.updateVideoListView(t?.getData(),isRefresh)
                        }
                    }
                    override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                        mView.setRefresh(false)
                    }
                })
    }

    override fun unSubscribe() {
        // These calls require initObservable to have run, which the init block guarantees.
        RxBus.getInstance().unsubscribe("refresh_short_video_list", mRefreshVideoObservable!!)
        RxBus.getInstance().unsubscribe("refresh_short_video_info", mRefreshVideoInfoObservable!!)
    }

    private fun handleRefresh(isUpdate:Boolean){
        // A false event is ignored and neither reloads nor shows the indicator.
        if(isUpdate){
            mView.setRefresh(true)
            getShortVideoList(true)
        }
    }

    private fun handleVideoInfo(videoId:String){
        // The beans are changed in place; this method makes no further call to the view after
        // setting the flag.
        val list = mView.getAdapterList()
        if(list !=null && list!!.size > 0){
            for(bean in list){
                // The loop does not stop at the first match, so every bean with this id is
                // flagged.
                if(TextUtils.equals(bean.getVideo_id(),videoId)){
                    bean.isShow = true
                }
            }
        }
    }

    /**
     * Passing an error consumer means a bus error is dropped here instead of reaching RxJava as an
     * unhandled-error exception.
     */
    private object RefreshErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

        }
    }

    private object VideoInfoErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

        }
    }

}
