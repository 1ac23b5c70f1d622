/*
 * Retrofit declarations for ad delivery, ad sharing, event reporting and reward status, plus three
 * calls that fetch arbitrary full URLs with their own unwrapped JSON shapes. Relative paths
 * resolve against the ApiClient base URL. Each call returns an Observable that sends nothing until
 * it is subscribed. loadAds, getAds(String), getAdList and getRelatedNews send identical requests.
 */
package com.renlabex.cms.net;

import com.jalbetra.news.page.shortvideo.model.ShortVideoListEntity;
import com.renlabex.cms.ad.upload.model.EasternNewsEntity;
import com.renlabex.cms.ad.upload.model.EncryptEntity;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.ad.upload.model.ReportAd;
import com.renlabex.cms.ad.upload.model.Response;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.net.model.other.AdStatusEntity;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 广告与外部内容接口；取得方式AdApi.ApiManagerInstance.getService()
 */
public interface AdApi {

    @GET(NetConfig.AdServicePaths.adsPath)
    Observable<Response<List<NewsEntity>>> loadAds(@Query("slot_id") String slotId);//按广告位取广告

    @GET(NetConfig.AdServicePaths.adsPath)
    Observable<Response<List<NewsEntity>>> getAds(@Query("slot_id") String slotId);

    @GET(NetConfig.AdServicePaths.adsPath)
    Observable<Response<List<NewsEntity>>> getAdList(@Query("slot_id") String slotId);

    @GET(NetConfig.AdServicePaths.adsPath)
    Observable<Response<List<NewsEntity>>> getRelatedNews(@Query("slot_id") String slotId);

    @GET(NetConfig.AdServicePaths.shareAdsPath)
    Observable<Response<List<NewsEntity>>> getShareAds(@Query("type") int type);//广告分享列表，type为tab位置

    @FormUrlEncoded
    @POST(NetConfig.AdServicePaths.adSharePath)
    Observable<Response<Object>> adShare(@Field("sid") String sid, @Field("slot_id") String slotId);//记录广告分享

    /**
     * Overloads getAds(String) by parameter count; all four values are sent as query strings.
     */
    @GET(NetConfig.AdServicePaths.feedAdListPath)
    Observable<Response<List<NewsEntity>>> getAds(@Query("tabid") String tabId, @Query("count") String count, @Query("offset") String offset, @Query("channel") String channel);//信息流中插入的广告：tabid、已加载条数、插入起点、渠道

    /**
     * Sent as a JSON array body, with one object per ReportAd.
     */
    @POST(NetConfig.AdServicePaths.adLogPath)
    Observable<Response<Object>> reportAds(@Body List<ReportAd> list);

    /**
     * sid is an int here, while adShare sends sid as a String.
     */
    @GET(NetConfig.AdServicePaths.adStatusPath)
    Observable<Response<AdStatusEntity>> fetchAdStatus(@Query("slot_id") String slotId, @Query("sid") int sid, @Query("url") String url, @Query("md5") String md5);//广告网页的奖励状态

    /**
     * The full URL replaces the base URL, and the reply is not wrapped in Response, so validity is
     * read from stat.
     */
    @GET
    Observable<EasternNewsEntity> getEasternNews(@Url String url);

    @GET
    Observable<EncryptEntity> getEncrypt(@Url String url);

    @GET
    Observable<ShortVideoListEntity> getShortVideoList(@Url String url);

    /**
     * Builds a new proxy through ApiClient.create on each call; that call also rebuilds the client
     * if NetConfig.apiHost has changed.
     */
    class ApiManagerInstance {
        public static AdApi getService() {
            return ApiClient.create(AdApi.class);
        }
    }
}
