/*
 * Serves a short-video play page with reward checks, a signed feed request and a bottom ad.
 * queryShortVideo asks the server about the video and shows the reward marker only when isReaded
 * is 0. addCoins requests coins for the video and either shows the amount or hides the marker.
 * Both calls send the video id as stringToHexDigest with 256, so they address the same record.
 * getShortVideoList builds the same signed feed URL as the list presenter and passes non-empty
 * data to showVideoList. getBottomAd always answers the view, with the first ad or null. The
 * presenter holds no state other than its view.
 */
package com.jalbetra.news.page.shortvideo.presenter

import android.text.TextUtils
import android.view.View
import com.jalbetra.news.page.shortvideo.contract.ShortVideoContract
import com.jalbetra.news.page.shortvideo.model.ShortVideoListEntity
import com.renlabex.cms.ad.upload.Utils.ParamKeyComparator
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.common.CommonConfig
import com.renlabex.cms.common.Constant
import com.renlabex.cms.net.AdApi
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.CallbackObserver
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.news.DetailEntity
import com.renlabex.cms.net.model.uc.CoinEntity
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.PhoneUtils
import java.util.TreeMap
import java.util.concurrent.TimeUnit

class ShortVideoPresenter(private val view: ShortVideoContract.View) : ShortVideoContract.Presenter {

    override fun addCoins(videoId:String) {
        // An empty id returns before any request, so the reward marker keeps whatever visibility
        // it had.
        if(TextUtils.isEmpty(videoId)){
            return
        }
        // The response is held 500 ms by delay before the observer sees it.
        ApiClient.getApi().addCoins(AppUtils.stringToHexDigest(videoId),256,0).
                delay(500, TimeUnit.MILLISECONDS).compose(RxTransformers.forIoMain()).
                subscribe(object :ResponseObserver<CoinEntity?>(){
                    override fun onResult(t: CoinEntity?) {
                        // A null entity or a coin count of 0 hides the marker instead of showing a
                        // zero amount.
                        if(t != null && t.coins > 0){
                            view.showCoins(t.coins)
                        }else{
                            view.setRewardVisibility(View.INVISIBLE)
                        }
                    }
                    override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                        view.setRewardVisibility(View.INVISIBLE)
                    }
                })
    }

    override fun queryShortVideo(videoId:String) {
        // The result waits 1000 ms before the visibility is set.
        ApiClient.getApi().queryDetail(AppUtils.stringToHexDigest(videoId),256.toString()).
                delay(1000, TimeUnit.MILLISECONDS).
                compose(RxTransformers.forIoMain()).
                subscribe(object : ResponseObserver<DetailEntity>(){
                    override fun onResult(result: DetailEntity?) {
                        // Only an exact 0 shows the reward; a null result makes the safe-call
                        // yield null, which is not 0, so the marker is hidden.
                        if(result?.isReaded == 0){
                            view.setRewardVisibility(View.VISIBLE)
                        }else{
                            view.setRewardVisibility(View.INVISIBLE)
                        }
                    }
                    override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                        view.setRewardVisibility(View.INVISIBLE)
                    }
                })
    }

    override fun getShortVideoList() {
        val time = System.currentTimeMillis()
        val map = HashMap<String, String>()
        val ip = PhoneUtils.getIPAddress(true)
        val model = CommonConfig.AppConfig.model
        val udid = CommonConfig.AppConfig.deviceId
        val uid = CommonConfig.AppConfig.uid

        map.put("access_key", "YOUR_ACCESS_KEY")
        map.put("format", "JSON")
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
        var sortedMap = TreeMap<String,String>(ParamKeyComparator())
        sortedMap.putAll(map)
        for (key:String in sortedMap.keys) {
            waitSortStr += key + "=" + sortedMap.get(key) + "&"
        }
        // The token is joined after the sorted pairs and is covered by the sign.
        waitSortStr += "access_token=YOUR_ACCESS_TOKEN"
        val url = "https://openapis.yilan.tv/plat/ugcfeed?" + waitSortStr + "&sign=" + AppUtils.hexDigestOf(waitSortStr)

        AdApi.ApiManagerInstance.getService().getShortVideoList(url).
                compose(RxTransformers.forIoMain()).
                subscribe(object : CallbackObserver<ShortVideoListEntity?>() {
                    override fun onResult(t: ShortVideoListEntity?) {
                        // A code other than "200" or missing data ends here with no call to the
                        // view.
                        if(!TextUtils.equals(t?.getCode(),"200")||t?.getData() == null){
                            return
                        }
                        val size = t?.getData()?.size?:0
                        if(size > 0){
                            // Data was checked as non-null above, so the view receives the same
                            // list that was measured.
                            view.showVideoList(t?.getData()?:throw NullPointerException())
                        }
                    }
                    // A failed feed request leaves the view untouched.
                    override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                    }
                })
    }

    override fun getBottomAd() {
        AdApi.ApiManagerInstance.getService().getAdList(Constant.Key.SHORT_VIDEO_PLAY_PAGE_SLOT_ID).
                compose(RxTransformers.forIoMain()).subscribe(object : ResponseObserver<MutableList<NewsEntity>?>() {
            // A failure is reported as null, exactly like an empty ad list.
            override fun onFailure(e: Throwable?, code: String?, errorMsg: String?) {
                view?.showBottomAd(null)
            }
            override fun onResult(t: MutableList<NewsEntity>?) {
                // Only the first ad is used; any further entries are ignored.
                if(t != null && t.size > 0){
                    view?.showBottomAd(t.get(0))
                }else{
                    view?.showBottomAd(null)
                }
            }
        })
    }
}
