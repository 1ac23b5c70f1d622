/*
 * Retrofit interface for the main backend: security check, navigation and startup config, coin
 * rewards, tabs and news lists, collections, detail pages, login and account edits, messages,
 * versions, withdrawals and tracking URLs. Each method returns an Observable that sends its
 * request only when subscribed, and ApiClient adds common parameters and headers to every request.
 * Several methods share one path and differ only in the fields they send.
 */
package com.renlabex.cms.net;

import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.ad.upload.model.Response;
import com.renlabex.cms.ad.upload.model.WeatherEntity;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.net.model.news.ActivityEntity;
import com.renlabex.cms.net.model.news.DateCoins;
import com.renlabex.cms.net.model.news.DetailEntity;
import com.renlabex.cms.net.model.news.HotSearchEntity;
import com.renlabex.cms.net.model.news.RedPacketEntity;
import com.renlabex.cms.net.model.news.TabListEntity;
import com.renlabex.cms.net.model.other.GlobalCfgEntity;
import com.renlabex.cms.net.model.other.InviteEntity;
import com.renlabex.cms.net.model.other.NavEntity;
import com.renlabex.cms.net.model.other.SecCheckEntity;
import com.renlabex.cms.net.model.task.TaskPageConfig;
import com.renlabex.cms.net.model.uc.CoinEntity;
import com.renlabex.cms.net.model.uc.CollectEntity;
import com.renlabex.cms.net.model.uc.HobbyEntity;
import com.renlabex.cms.net.model.uc.StepEntity;
import com.renlabex.cms.net.model.uc.UserInfo;
import com.renlabex.cms.net.model.uc.VersionEntity;
import com.renlabex.cms.net.model.uc.WithdrawEntity;
import com.renlabex.cms.net.model.uc.WithdrawNumEntity;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 业务接口，相对路径基于NetConfig.apiHost，传入完整地址的用@Url；取得方式ApiClient.getApi()
 */
public interface ApiService {

    /**
     * md5 and key travel as URL query parameters.
     */
    @GET(NetConfig.CommonPaths.checkPath)
    Observable<Response<SecCheckEntity>> secCheck(@Query("md5") String md5, @Query("key") String key);

    @GET(NetConfig.UserPaths.navigationPath)
    Observable<Response<List<NavEntity>>> getNavigation();//底部导航

    /**
     * StartConfig.load reads this reply and saves float_icon, local_service_tabid and the
     * extra_urls entries.
     */
    @GET(NetConfig.CommonPaths.globalCfgPath)
    Observable<Response<GlobalCfgEntity>> getGlobalCfg();//全局配置

    /**
     * StartConfig stores the returned ActivityEntity as JSON.
     */
    @GET(NetConfig.CommonPaths.activityPath)
    Observable<Response<ActivityEntity>> getActivityDialog();//活动弹窗

    /**
     * Fetched during load and again on each update_sharedata bus event.
     */
    @GET(NetConfig.InvitePaths.shareDataPath)
    Observable<Response<InviteEntity>> getShareData();//分享素材

    @GET(NetConfig.TaskPaths.taskPageConfigPath)
    Observable<Response<TaskPageConfig>> getTaskPageConfig();//任务页面文本

    /**
     * Five methods post to this same path and differ only in their form fields. type is a long in
     * three of them and an int in both addCoins overloads.
     */
    @FormUrlEncoded
    @POST(NetConfig.NewsPaths.storeInfoCoinPath)
    Observable<Response<CoinEntity>> reportCoin(@Field("md5") String md5, @Field("type") long type, @Field("taskId") String taskId, @Field("slot_id") String slotId);//分享奖励

    /**
     * Declares the same parameters as getCoins, so the two requests differ only in the values
     * passed.
     */
    @FormUrlEncoded
    @POST(NetConfig.NewsPaths.storeInfoCoinPath)
    Observable<Response<CoinEntity>> getReadCoins(@Field("md5") String md5, @Field("type") long type, @Field("step") int step);//阅读新闻金币

    @FormUrlEncoded
    @POST(NetConfig.NewsPaths.storeInfoCoinPath)
    Observable<Response<CoinEntity>> getCoins(@Field("md5") String md5, @Field("type") long type, @Field("step") int step);//观看视频金币

    @FormUrlEncoded
    @POST(NetConfig.NewsPaths.storeInfoCoinPath)
    Observable<Response<CoinEntity>> addCoins(@Field("md5") String md5, @Field("type") int type, @Field("step") int step);//短视频金币

    /**
     * Overload picked by argument list: three arguments select the step form, five select this ad
     * form.
     */
    @FormUrlEncoded
    @POST(NetConfig.NewsPaths.storeInfoCoinPath)
    Observable<Response<CoinEntity>> addCoins(@Field("md5") String md5, @Field("type") int type, @Field("sid") String sid, @Field("slot_id") String slotId, @Field("adSign") String adSign);//广告网页金币，adSign来自广告状态

    /**
     * step is sent as a String here, unlike the int step of the coin calls.
     */
    @FormUrlEncoded
    @POST(NetConfig.UserPaths.stepCoinsPath)
    Observable<Response<CoinEntity>> getCoin(@Field("step") String step);//运动金币兑换

    @FormUrlEncoded
    @POST(NetConfig.UserPaths.storeCodePath)
    Observable<Response<Object>> checkCode(@Field("code") String code);//兑换码

    @GET(NetConfig.NewsPaths.userTabListPath)
    Observable<Response<TabListEntity>> getTabList();

    /**
     * Form encoding sends the list as one field: tabIds "1,5,9" goes out as tabIds=1%2C5%2C9.
     */
    @FormUrlEncoded
    @POST(NetConfig.NewsPaths.storeInfoTabPath)
    Observable<Response<Object>> storeTab(@Field("tabIds") String tabIds);//tabIds：用户tab的id，逗号分隔

    @GET(NetConfig.NewsPaths.topKeyPath)
    Observable<Response<HotSearchEntity>> loadNewsSearchList();

    /**
     * url is a full address that replaces the base URL, and the six query values are appended to
     * it. A null argument is left out, e.g. a null endKey omits endKey.
     */
    @GET
    Observable<Response<List<NewsEntity>>> fetchNews(@Url String url, @Query("channel") String channel, @Query("page") String page, @Query("endKey") String endKey,
                                                     @Query("appChannel") String appChannel, @Query("token") String token, @Query("size") String size);

    /**
     * getChannels and url send the same bare GET and differ only in the URL passed.
     */
    @GET
    Observable<Response<TabListEntity>> getChannels(@Url String url);//新闻频道

    @GET
    Observable<Response<TabListEntity>> url(@Url String url);//视频频道

    @GET(NetConfig.NewsPaths.redPacketDataPath)
    Observable<Response<RedPacketEntity>> getRedPacketCount();

    /**
     * A status of 1 means left_seconds is still counting down.
     */
    @GET(NetConfig.CommonPaths.statusV2Path)
    Observable<Response<DateCoins>> getDateCoins();//日赚金币状态

    /**
     * POST with no fields, so the request carries an empty body.
     */
    @POST(NetConfig.CommonPaths.awardV2Path)
    Observable<Response<CoinEntity>> awardDateCoins();//领取日赚金币

    /**
     * Full URL plus a city query value, which Retrofit URL-encodes.
     */
    @GET
    Observable<Response<WeatherEntity>> getCityInfo(@Url String url, @Query("city") String city);

    @GET(NetConfig.NewsPaths.collectStatusPath)
    Observable<Response<CollectEntity>> getCollectStatus(@Query("md5") String md5);

    /**
     * Five form fields; Retrofit leaves out any whose value is null.
     */
    @FormUrlEncoded
    @POST(NetConfig.NewsPaths.collectPath)
    Observable<Response<Object>> addCollect(@Field("md5") String md5, @Field("newsId") String newsId, @Field("userId") String userId,
                                            @Field("channelId") String channelId, @Field("collectIds") String collectIds);

    @FormUrlEncoded
    @POST(NetConfig.NewsPaths.cancelCollectPath)
    Observable<Response<Object>> removeCollect(@Field("md5") String md5);

    @GET(NetConfig.NewsPaths.collectListPath)
    Observable<Response<List<CollectEntity>>> getCollectList();

    /**
     * getNewsDetail and queryDetail send identical requests; getDetail sends slot_id instead of
     * type to the same path.
     */
    @GET(NetConfig.NewsPaths.infoDetailPath)
    Observable<Response<DetailEntity>> getNewsDetail(@Query("md5") String md5, @Query("type") String type);

    @GET(NetConfig.NewsPaths.infoDetailPath)
    Observable<Response<DetailEntity>> queryDetail(@Query("md5") String md5, @Query("type") String type);

    @GET(NetConfig.NewsPaths.infoDetailPath)
    Observable<Response<DetailEntity>> getDetail(@Query("md5") String md5, @Query("slot_id") String slotId);

    /**
     * Full-URL GET whose reply Gson parses as StepEntity.
     */
    @GET
    Observable<Response<StepEntity>> get(@Url String url);//运动规则

    @FormUrlEncoded
    @POST(NetConfig.UserPaths.sendCodePath)
    Observable<Response<Object>> getSmsCode(@Field("phone") String phone);//发送验证码

    @FormUrlEncoded
    @POST(NetConfig.UserPaths.phoneCodeLoginPath)
    Observable<Response<UserInfo>> loginByCode(@Field("phone") String phone, @Field("code") String code);//返回的UserInfo带token

    /**
     * The password travels in the form body, not the URL.
     */
    @FormUrlEncoded
    @POST(NetConfig.UserPaths.phonePassLoginPath)
    Observable<Response<UserInfo>> loginByPassword(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST(NetConfig.UserPaths.wxLoginPath)
    Observable<Response<UserInfo>> wxLogin(@Field("openid") String openid, @Field("access_token") String token);

    /**
     * forgetPassword and resetPass send the same three fields to different paths.
     */
    @FormUrlEncoded
    @POST(NetConfig.UserPaths.forgetPasswordPath)
    Observable<Response<Object>> forgetPassword(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST(NetConfig.UserPaths.resetPassPath)
    Observable<Response<Object>> resetPass(@Field("phone") String phone, @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST(NetConfig.UserPaths.bindPhonePath)
    Observable<Response<Object>> bindPhone(@Field("phone") String phone, @Field("code") String code);

    @GET(NetConfig.UserPaths.getUserInfoPath)
    Observable<Response<UserInfo>> getUserInfo();

    /**
     * The part has no name in its annotation, so headImage must be built as a MultipartBody.Part
     * that carries its own form name and file.
     */
    @Multipart
    @POST(NetConfig.UserPaths.storeUserInfoPath)
    Observable<Response<Object>> uploadHeadImage(@Part MultipartBody.Part headImage);

    /**
     * The nickname, sex, hobby and birthday updates each post one field to the same path as the
     * image upload. Only sex, hobby and birthday reply with CoinEntity.
     */
    @FormUrlEncoded
    @POST(NetConfig.UserPaths.storeUserInfoPath)
    Observable<Response<Object>> updateNickname(@Field("nickname") String nickname);

    @FormUrlEncoded
    @POST(NetConfig.UserPaths.storeUserInfoPath)
    Observable<Response<CoinEntity>> updateSex(@Field("sex") String sex);

    @FormUrlEncoded
    @POST(NetConfig.UserPaths.storeUserInfoPath)
    Observable<Response<CoinEntity>> updateHobby(@Field("hobby") String hobby);

    @FormUrlEncoded
    @POST(NetConfig.UserPaths.storeUserInfoPath)
    Observable<Response<CoinEntity>> updateBirthday(@Field("birthday") String birthday);

    @FormUrlEncoded
    @POST(NetConfig.UserPaths.bindWxPath)
    Observable<Response<Object>> bindWeChat(@Field("openid") String openid, @Field("access_token") String token);

    @GET(NetConfig.UserPaths.msgListPath)
    Observable<Response<List<NewsEntity>>> getMsgList(@Query("type") int type);//消息：1文章 2公告 3通知

    @GET(NetConfig.UserPaths.versionPath)
    Observable<Response<VersionEntity>> getVersion();
    @GET(NetConfig.UserPaths.coinPath)
    Observable<Response<CoinEntity>> getCoinInfo();//金币与余额

    /**
     * type is a String here, while getWithdrawNums takes an int type.
     */
    @GET(NetConfig.UserPaths.wdTypesPath)
    Observable<Response<List<WithdrawEntity>>> getWithdrawTypes(@Query("type") String type);//提现方式

    @GET(NetConfig.UserPaths.wdLimitsPath)
    Observable<Response<List<WithdrawNumEntity>>> getWithdrawNums(@Query("type") int type);//提现额度，type：提现方式id

    /**
     * Needs ids from getWithdrawTypes and getWithdrawNums, so both must be fetched first.
     */
    @FormUrlEncoded
    @POST(NetConfig.UserPaths.withdrawCashPath)
    Observable<Response<CoinEntity>> withdraw(@Field("id") int id, @Field("name") String name, @Field("account") String account, @Field("type") int type);//id：提现额度id，type：提现方式id

    @GET(NetConfig.UserPaths.hobbyListPath)
    Observable<Response<List<HobbyEntity>>> getHobbyList();

    /**
     * ResponseBody returns the raw reply unparsed, so a non-JSON tracking reply cannot fail
     * conversion. The body must be closed after use.
     */
    @GET
    Observable<ResponseBody> requestUrl(@Url String url);//广告监测地址上报
}
