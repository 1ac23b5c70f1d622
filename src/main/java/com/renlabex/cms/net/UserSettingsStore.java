/*
 * Persists user, device and app settings in one private SharedPreferences file and reads them back
 * through static getter and setter pairs. Flags, numbers and strings go straight into the file.
 * Objects and lists are turned into JSON by AppUtils and parsed again on read, and an empty string
 * stands for "nothing saved". Session and device values such as the token, user id, location and
 * phone identifiers are read first from CommonConfig.AppConfig fields; only when that field is
 * empty does the code fall back to the file, and then to a live lookup. Per-day event counters are
 * written only through recordEvent and checked against CommonConfig limits by the matching
 * is...Available methods. Every write uses commit(), so it blocks the calling thread until the
 * file is written.
 */
package com.renlabex.cms.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renlabex.cms.App;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.net.model.news.HotSearchEntity;
import com.renlabex.cms.net.model.news.TabEntity;
import com.renlabex.cms.net.model.other.EventEntity;
import com.renlabex.cms.net.model.uc.UserInfo;
import com.renlabex.cms.net.model.uc.WithdrawEntity;
import com.renlabex.cms.net.model.uc.WithdrawNumEntity;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.ChannelUtils;
import com.renlabex.cms.utils.LogUtils;
import com.renlabex.cms.utils.PhoneUtils;
import com.renlabex.cms.utils.ShowStateManager;
import com.renlabex.cms.utils.cache.UserCache;

import java.util.List;

/**
 * 用户配置相关数据存储
 */
public class UserSettingsStore {

    // key名称集合
    private static final String isDevDevice = "is_dev_device"; // 是否是开发机
    /**
     * The key strings in this class are the names stored on disk, so renaming one makes existing
     * installs read the default again as if nothing had been saved. For this key in particular,
     * isOpenLog defaults to the current LogUtils state rather than false when it has never been
     * written.
     */
    private static final String isOpenLog = "is_open_log"; // 是否打开日志
    private static final String isOpenLogSave = "is_open_log_save"; // 日志是否保存
    private static final String isUploadContacts = "is_upload_contacts"; // 是否上传通讯录
    /**
     * Holds the name() of a NetConfig.Environment constant; getCurrentEnv maps it back by exact
     * name match.
     */
    private static final String currentEnv = "current_env";

    /**
     * The share and invite text templates below are stored as plain strings, and each getter
     * returns "" while its key is unset.
     */
    private static final String infoShareDesc = "info_share_desc"; // 资讯分享文案
    private static final String inviteShareWxGroupDesc = "invite_share_wx_group_desc"; // 邀请分享微信群模板
    private static final String inviteShareQqGroupDesc = "invite_share_qq_group_desc"; // 邀请分享QQ群模板
    private static final String inviteShareWxUserDesc = "invite_share_wx_user_desc"; // 邀请分享微信用户模板
    private static final String inviteShareQqUserDesc = "invite_share_qq_user_desc"; // 邀请分享QQ用户模板
    private static final String awakeShareWxGroupDesc = "awake_share_wx_group_desc"; // 唤醒分享微信群模板
    private static final String awakeShareQqGroupDesc = "awake_share_qq_group_desc"; // 唤醒分享QQ群模板
    private static final String awakeShareWxUserDesc = "awake_share_wx_user_desc"; // 唤醒分享微信用户模板
    private static final String awakeShareQqUserDesc = "awake_share_qq_user_desc"; // 唤醒分享QQ用户模板

    /**
     * Share image, URL and title values are stored as given by their setters, with no normalising
     * of null.
     */
    private static final String shareImage = "share_image"; // 分享图片
    private static final String shareUrl = "share_url"; // 分享地址
    private static final String landingUrl = "landing_url"; // Landing页地址
    private static final String shareTitle = "share_title"; // 分享标题
    private static final String dialogNewsShareTitle = "dialog_news_share_title";  //  资讯详情页及更多弹出窗中的分享标题
    private static final String navigationBar = "navigation_bar"; // 页面导航条
    /**
     * The kkz, ddz and jsz description setters turn null into "" before writing, so their getters
     * see "" either way.
     */
    private static final String kkzDesc = "kkz_desc"; // 看看赚页面
    private static final String ddzDesc = "ddz_desc"; // ddz页面描述
    private static final String jszDesc = "jsz_desc"; // jsz页面描述
    /**
     * Stored as one raw string; this class does not parse the hobby or floating icon lists.
     */
    private static final String hobbyList = "hobby_list"; // 兴趣标签
    private static final String floatIconList = "float_icon_list"; // 右侧悬浮ICON
    /**
     * The activity dialog value is also stored as an unparsed string, with null turned into "".
     */
    private static final String activityDialog = "activity_dialog"; // 活动弹窗

    /**
     * Every method opens this one file name, some through App.getContext() and some through a
     * Context passed in. Because the name and MODE_PRIVATE are the same, both routes reach the
     * same stored data.
     */
    private static final String userSettingPrefName = "user_setting"; // SharedPreferences文件名称
    /**
     * The short keys from here to locationType hold device and location values that mirror
     * CommonConfig.AppConfig fields; their getters check the AppConfig field before this file.
     */
    private static final String versionCode = "vc";
    private static final String versionName = "vn";
    private static final String networkType = "ntt";
    private static final String channelVersion = "cv";
    private static final String latitude = "lat";
    private static final String longitude = "LON";
    private static final String city = "city";
    private static final String locationType = "locationType";
    /**
     * Both tab keys hold a JSON list of TabEntity, read back through AppUtils.parseTabList.
     */
    private static final String newsTabData = "news_tab_data"; // 用户资讯栏目
    private static final String videoTabData = "video_tab_data"; // 用户视频栏目
    /**
     * Holds a JSON list of WithdrawEntity; the two account keys below are chosen by
     * getWithdrawNumbers and setWithdrawNumbers from their type argument.
     */
    private static final String withdrawType = "withdraw_type"; // 提现类型
    private static final String withdrawWechatNumber = "withdraw_wechat_number"; // 微信提现的账号
    private static final String withdrawAlipayNumber = "withdraw_alipay_number"; // 支付宝提现的账号
    /**
     * Read with a default of 130 when never written; isNightModeScaleSmall compares against 20.
     */
    private static final String nightModeScale = "night_mode_scale"; // 夜间模式比例
    private static final String localServiceTabId = "local_service_tabid"; // 本地生活栏目id
    /**
     * Both sec keys follow the AppConfig-first pattern and fall back to "" rather than a live
     * lookup.
     */
    private static final String secMd5 = "sec_md5";
    private static final String secDesc = "sec_desc";
    /**
     * Each event key holds one EventEntity JSON with a date and a count for that date, replaced
     * whole on every recorded event of its type.
     */
    private static final String eventInfoReadData = "blog_event_info_read_data";
    private static final String eventExceptionData = "blog_event_exception_data";
    private static final String eventApiErrData = "blog_event_api_err_data";
    private static final String eventAdTrackingExceptionData = "blog_event_ad_tracking_exception_data";
    private static final String eventAdClickData = "blog_event_ad_click_data";
    /**
     * A float key read with a default of 1f.
     */
    private static final String fontScale = "fontScale"; // 字体缩放比例
    /**
     * Unlike the guide flags, these two visibility flags default to true when unset.
     */
    private static final String coinsDialogVisibility = "coins_dialog_visibility"; // 连续阅读弹窗
    private static final String taskNavVisibility = "task_nav_visibility"; // 底部导航变化提示
    /**
     * Read with a default of 0 when never saved.
     */
    private static final String shortVideoProgress = "short_video_progress"; //短视频阅读进度

    /**
     * Separate from the ua key: getUserAgent falls back to "" while getUa falls back to the system
     * http.agent property.
     */
    private static final String userAgent = "userAgent"; // UserAgent
    private static final String model = "model";
    private static final String androidId = "android_id";
    private static final String carrier = "carrier";
    /**
     * Screen width and height are kept as strings under the keys "w" and "h".
     */
    private static final String screenWidth = "w";
    private static final String screenHeight = "h";
    private static final String device = "device";
    private static final String imei = "imei";
    private static final String ssid = "ssid";
    /**
     * The miToken fallback uses the same PhoneUtils.getDeviceId lookup as imei.
     */
    private static final String miToken = "miToken";
    private static final String imsi = "imsi";
    private static final String mac = "mac";
    private static final String env = "env";
    private static final String ua = "ua";

    /**
     * These keys are declared without final but are used as keys in the same way as the constants
     * above.
     */
    private static String userReadProgress = "user_read_progress";
    private static String outsideMsgLimit = "outside_msg_limit";
    private static String insideMsgLimit = "inside_msg_limit";
    private static String inviteCodeStatus = "invite_code_status";

    /**
     * Splash ads and hot search data are stored as JSON; an empty string makes their getters
     * return null.
     */
    private static String splashAds = "splash_ads"; // 启动页动态广告
    private static String searchData = "search_data"; // 热搜
    /**
     * newsReadTime holds a millisecond timestamp, while newsReadTask holds a boolean.
     */
    private static String newsReadTime = "news_read_time"; // 阅读时间
    private static String newsReadTask = "news_read_task"; // 资讯阅读任务
    /**
     * Stores whatever date string setCancelUpdateDate receives; this class only saves and returns
     * it.
     */
    private static String cancelUpdateDate = "cancel_update_date"; // 取消检查更新日期
    private static String newsShareTips = "news_share_tips"; // 资讯分享提示
    private static String sogouPid = "sogou_pid";
    private static String sogouMid = "sogou_mid";

    /**
     * Read with a default of false, so a fresh install counts as not new until setNewUser(…, true)
     * runs.
     */
    private static String isNewUser = "is_new_user"; // 是否为新用户
    private static String channel = "channel";
    /**
     * A single boolean flag, separate from the per-item read markers that UserCache keeps.
     */
    private static String isRead = "isread";   //看资讯的缓存
    private static String mainBottomCoinsTips = "main_bottom_coins_tips"; // 底部coin图标上显示气泡

    //用户信息
    private static final String userInfoKeys = "user_info_keys"; // 用户对象
    /**
     * userInfoKeys holds the UserInfo JSON, or "" after a logout save, and this key holds the
     * token that AppConfig.userToken mirrors.
     */
    private static final String userTokenKeys = "user_token_keys"; // token
    /**
     * Read with a default of false, so no refresh is requested until setRefreshNews stores true.
     */
    private static final String isRefreshNews  =  "is_refresh_news";//资讯是否需要刷新 true时刷新
    /**
     * Kept apart from the UserInfo JSON so getUserId can answer without parsing it once an id has
     * been saved.
     */
    private static final String userId = "user_id"; // UID
    /**
     * The four guide flags default to false, which reads as "guide not yet shown".
     */
    private static final String newsGuide = "news_guide"; // 资讯Tab新手
    private static final String videoGuide = "video_guide"; // 视频Tab新手
    private static final String taskGuide = "task_guide"; // 任务Tab新手
    private static final String changeGuide = "change_guide"; // 底部导航变化
    /**
     * Read only through a Context passed in by the caller, like the other developer flags in this
     * class.
     */
    private static final String isForceDebug = "is_force_debug"; // 是否强制debug

    /**
     * 保存用户信息
     * @param userInfo
     */
    public static void saveUserInfo(UserInfo userInfo) {
        // A null user clears the saved id with emptyData true, so getUserId stops returning the
        // old uid. A user whose uid is empty goes through setUserId(…, false), which leaves any
        // previously stored id in place.
        if (userInfo == null) {
            UserSettingsStore.setUserId("", true);
        } else {
            UserSettingsStore.setUserId(userInfo.uid,false);
        }
        // Null is stored as "" rather than removing the key, and getUserInfo treats "" as no user.
        App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit()
                .putString(userInfoKeys, userInfo == null ? "" : AppUtils.toJson(userInfo)).commit();
    }

    /**
     * 获取用户信息
     * @return
     */
    public static UserInfo getUserInfo() {
        // Reads with a default of "", so missing and cleared users look the same.
        String t = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(userInfoKeys, "");
        // Only an empty or missing string yields null; any other string is handed to
        // AppUtils.fromJson and cast to UserInfo.
        if (TextUtils.isEmpty(t)) {
            return null;
        }
        return (UserInfo) AppUtils.fromJson(t, UserInfo.class);
    }

    /**
     * 保存用户信息及token
     * @param userInfo
     * @param token
     */
    public static UserInfo saveUserInfoAndToken(@NonNull UserInfo userInfo, String token) {
        // Despite the @NonNull annotation, a null user is tolerated and simply not saved. A null
        // token leaves the stored token alone, but "" goes to setUserTokenKeys and clears it. The
        // same object passed in is returned.
        if (userInfo != null) {
            UserSettingsStore.saveUserInfo(userInfo);
        }
        if (token != null) {
            UserSettingsStore.setUserTokenKeys(token);
        }
        return userInfo;
    }

    /**
     * 资讯Tab新手引导
     * @param isGuide
     */
    public static void setNewsGuide(boolean isGuide) {
        // Each guide write commits at once, so the flag survives a crash straight after the guide
        // is shown.
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(newsGuide, isGuide);
        editor.commit();
    }

    /**
     * 资讯Tab新手引导是否已显示
     * @return
     */
    public static Boolean isNewsGuide() {
        // Returns a boxed Boolean built from a primitive default, so callers never get null here.
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(newsGuide, false);
    }

    /**
     * 视频Tab新手引导
     * @param isGuide
     */
    public static void setVideoGuide(boolean isGuide) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(videoGuide, isGuide);
        editor.commit();
    }

    /**
     * Reads the video guide flag with a default of false, paired with setVideoGuide.
     */
    public static Boolean isVideoGuide() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(videoGuide, false);
    }

    /**
     * 任务Tab新手引导
     * @param isGuide
     */
    public static void setTaskGuide(boolean isGuide) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(taskGuide, isGuide);
        editor.commit();
    }

    /**
     * Reads the task guide flag with a default of false, paired with setTaskGuide.
     */
    public static Boolean isTaskGuide() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(taskGuide, false);
    }

    /**
     * 底部导航变化
     * @param isGuide
     */
    public static void setChangeGuide(boolean isGuide) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(changeGuide, isGuide);
        editor.commit();
    }

    /**
     * Reads the navigation change flag with a default of false, paired with setChangeGuide.
     */
    public static Boolean isChangeGuide() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(changeGuide, false);
    }

    /**
     * 资讯已读内容存储
     * @param persistable
     */
    public static void persistSetting(String persistable) {
        // Read markers are kept by UserCache rather than in this prefs file, and always use the
        // application context whatever the caller holds.
        UserCache.markNewsRead(App.getContext(), persistable);
    }

    /**
     * 用户阅读文章进度
     * @param saveProgress
     */
    public static void setUserReadProgress(int saveProgress) {
        // Stored as an int; getUserReadProgress returns 0 until this has been called.
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putInt(userReadProgress, saveProgress);
        editor.commit();
    }

    /**
     * 获取用户阅读资讯进度
     * @return
     */
    public static int getUserReadProgress() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        return prefs.getInt(userReadProgress, 0);
    }

    /**
     * 保存外圈消息上限
     * @param saveLimit
     */
    public static void setOutsideMsgLimit(int saveLimit) {
        // The stored limit overrides whatever default the getter's caller passes.
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putInt(outsideMsgLimit, saveLimit);
        editor.commit();
    }

    /**
     * 获取外圈消息上限
     * @param i 默认值
     * @return
     */
    public static int getOutsideMsgLimit(int i) {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        // The caller supplies the default, so getOutsideMsgLimit(5) returns 5 until
        // setOutsideMsgLimit has stored a value.
        return prefs.getInt(outsideMsgLimit, i);
    }

    /**
     * 保存内圈消息上限
     * @param saveLimit
     */
    public static void setInsideMsgLimit(int saveLimit) {
        // Stored under a key of its own, independent of the outside limit.
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putInt(insideMsgLimit, saveLimit);
        editor.commit();
    }

    /**
     * 获取内圈消息上限
     * @param i 默认值
     * @return
     */
    public static int getInsideMsgLimit(int i) {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        // Same rule as the outside limit: the argument is returned only while nothing is stored.
        return prefs.getInt(insideMsgLimit, i);
    }

    /**
     * 是否绑定过邀请码的状态
     * @return
     */
    public static String getInviteCodeStatus() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        // Returns "" until setInviteCodeStatus runs; the meaning of the string is left to the
        // caller.
        return prefs.getString(inviteCodeStatus, "");
    }

    /**
     * 保存邀请码绑定状态
     * @param s
     */
    public static void setInviteCodeStatus(String s) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // Any string is stored as given, including null.
        editor.putString(inviteCodeStatus, s);
        editor.commit();
    }

    /**
     * 是否已读
     * @param string
     * @return
     */
    public static boolean isStringValid(String string) {
        // Despite its name, this reports whether UserCache has the given item marked as read, the
        // counterpart of persistSetting.
        return UserCache.isNewsRead(string);
    }

    /**
     * 保存启动页动态广告
     * @param entity
     */
    public static void saveSplashAds(NewsEntity entity) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // A null entity is stored as "", which makes getSplashAds return null afterwards.
        editor.putString(splashAds, entity == null ? "" : AppUtils.toJson(entity));
        editor.commit();
    }

    /**
     * 获取启动页动态广告
     * @return
     */
    public static NewsEntity getSplashAds() {
        String t = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(splashAds, "");
        // Empty means no ad saved; otherwise the JSON is parsed into a NewsEntity.
        if (TextUtils.isEmpty(t)) {
            return null;
        }
        return (NewsEntity) AppUtils.fromJson(t, NewsEntity.class);
    }

    /**
     * 保存热搜词
     * @param data
     */
    public static void saveSearchData(HotSearchEntity data) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // A null value clears the saved hot search data the same way, by writing "".
        editor.putString(searchData, data == null ? "" : AppUtils.toJson(data));
        editor.commit();
    }

    /**
     * 返回热搜词
     * @return
     */
    public static HotSearchEntity getSearchData() {
        String s = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(searchData, "");
        // Empty yields null; otherwise the string is parsed as HotSearchEntity.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        return (HotSearchEntity) AppUtils.fromJson(s, HotSearchEntity.class);
    }

    /**
     * 是否阅读任务
     * @return
     */
    public static boolean isNewsReadTask() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        // isNewsReadTask and hasNewsReadTask read the same key with the same default, so they
        // always return the same answer.
        return prefs.getBoolean(newsReadTask, false);
    }

    /**
     * 标记阅读任务
     */
    public static void markNewsReadTask() {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // Sets the shared task flag to true; markNewsReadTaskDone sets it back to false.
        editor.putBoolean(newsReadTask, true);
        editor.commit();
    }

    /**
     * 是否有阅读任务
     * @return
     */
    public static boolean hasNewsReadTask() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(newsReadTask, false);
    }

    /**
     * 标记阅读任务完成
     */
    public static void markNewsReadTaskDone() {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // Writing false rather than removing the key gives the same result as the default, so a
        // finished task and a never-set task read alike.
        editor.putBoolean(newsReadTask, false);
        editor.commit();
    }

    /**
     * 保存当天阅读时间
     */
    public static void saveNewsReadTime() {
        // The current time is taken before the stored one is read, and is written only when the
        // stored time is not today. The first call of each day is therefore kept. For example,
        // with yesterday 21:00 stored, a call today at 08:00 stores 08:00, and a later call at
        // 10:00 leaves 08:00 in place.
        long now = System.currentTimeMillis();
        long store = getNewsReadTime();
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // The editor is opened on every call, but an editor that is never committed writes
        // nothing.
        if (!AppUtils.isToday(store)) {
            editor.putLong(newsReadTime, now);
            editor.commit();
        }
    }

    /**
     * 获取阅读时间
     */
    public static Long getNewsReadTime() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        // Returns a boxed Long, 0 when nothing has been saved.
        return prefs.getLong(newsReadTime, 0);
    }

    /**
     * 保存当前时间
     * @param context
     */
    public static void saveCurrentTime(Context context) {
        // Uses the Context passed in and the literal key "time", which is not one of the named key
        // constants.
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putLong("time", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * 获取取消更新日期
     * @return
     */
    public static String getCancelUpdateDate() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        // Returns "" until setCancelUpdateDate stores a value.
        return prefs.getString(cancelUpdateDate, "");
    }

    /**
     * 保存取消更新日期
     * @param context
     * @param today
     */
    public static void setCancelUpdateDate(Context context, String today) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // Written through the passed Context, which reaches the same file as the App.getContext()
        // reads.
        editor.putString(cancelUpdateDate, today);
        editor.commit();
    }

    /**
     * Returns "" until setSogouPid stores a value.
     */
    public static String getSogouPid() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        return prefs.getString(sogouPid, "");
    }

    public static void setSogouPid(Context context, String today) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // The parameter holds the value to store, despite its name.
        editor.putString(sogouPid, today);
        editor.commit();
    }

    /**
     * Returns "" until setSogouMid stores a value.
     */
    public static String getSogouMid() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        return prefs.getString(sogouMid, "");
    }

    public static void setSogouMid(Context context, String today) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // Same shape as setSogouPid but under its own key.
        editor.putString(sogouMid, today);
        editor.commit();
    }

    /**
     * 是否阅读过
     * @return
     */
    public static Boolean isRead() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        // Defaults to false until setRead stores a value.
        return prefs.getBoolean(isRead, false);
    }

    /**
     * 保存看过的标记
     * @param context
     */
    public static void setRead(Context context,boolean isRead) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // The key is qualified with the class name because the boolean parameter shadows the field
        // of the same name.
        editor.putBoolean(UserSettingsStore.isRead,isRead);
        editor.commit();
    }

    /**
     * 是底部导航栏气泡
     * @return
     */
    public static Boolean isMainBottomCoinsTipsShown() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        // Defaults to false, so the bubble counts as not yet shown on a fresh install.
        return prefs.getBoolean(mainBottomCoinsTips, false);
    }

    /**
     * 底部导航栏气泡
     * @param mainBottomCoinsTips
     */
    public static void setMainBottomCoinsTips(Context context, boolean mainBottomCoinsTips) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // Qualified for the same reason as in setRead: the parameter shares the field's name.
        editor.putBoolean(UserSettingsStore.mainBottomCoinsTips,mainBottomCoinsTips);
        editor.commit();
    }
     /**
     * 资讯是否需要刷新
     * @return
     */
    public static Boolean isRefreshNews() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        // Defaults to false, so no refresh is requested until setRefreshNews(…, true) runs.
        return prefs.getBoolean(isRefreshNews, false);
    }

    /**
     * 设置资讯是否需要刷新
     * @param context
     * @param refreshNews
     */
    public static void setRefreshNews(Context context, boolean refreshNews) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // The stored flag stays until the next call; nothing in this class resets it after a
        // refresh.
        editor.putBoolean(isRefreshNews,refreshNews);
        editor.commit();
    }

    /**
     * 获取资讯分享提示
     * @return
     */
    public static String getNewsShareTips() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE);
        // Returns "" until setNewsShareTips stores a value.
        return prefs.getString(newsShareTips, "");
    }

    /**
     * 保存资讯分享提示
     * @param context
     * @param today
     */
    public static void setNewsShareTips(Context context, String today) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // Stores the given string as is; the parameter name does not limit what may be passed.
        editor.putString(newsShareTips, today);
        editor.commit();
    }






    /**
     * 返回是否为新用户
     * @return
     */
    public static boolean isNewUser() {
        SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
        // Defaults to false until setNewUser stores a value.
        return prefs.getBoolean(isNewUser, false);
    }

    /**
     * 设置是否为新用户
     * @param context
     * @param newUser
     */
    public static void setNewUser(Context context, boolean newUser) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(isNewUser, newUser);
        editor.commit();
    }

    /**
     * 设置是否强制debug
     * @param context
     * @param isForceDebug
     */
    public static void setForceDebug(Context context, boolean isForceDebug) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        // Qualified key, because the parameter shadows the field name.
        editor.putBoolean(UserSettingsStore.isForceDebug, isForceDebug);
        editor.commit();
    }

    /**
     * 返回是否强制debug
     * @param context
     * @return
     */
    public static boolean isForceDebug(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
        // Reads through the caller's Context and defaults to false.
        return prefs.getBoolean(isForceDebug, false);
    }

    /**
     * 设置是否为开发机
     * @param context
     * @param isDev
     */
    public static void setDevDevice(Context context, boolean isDev) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        // Stored through the caller's Context; isDevDevice reads it back with a default of false.
        editor.putBoolean(isDevDevice, isDev);
        editor.commit();
    }

    /**
     * 获取是否为开发机
     * @param context
     * @return
     */
    public static boolean isDevDevice(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
        return prefs.getBoolean(isDevDevice, false);
    }

    /**
     * 设置是否上传通讯录
     * @param context
     * @param isUpload
     */
    public static void setUploadContacts(Context context, boolean isUpload) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        // Qualified key, because the parameter shadows the field name.
        editor.putBoolean(UserSettingsStore.isUploadContacts, isUpload);
        editor.commit();
    }

    /**
     * 返回是否上传通讯录
     * @param context
     */
    public static boolean isUploadContacts(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
        // Defaults to false, so nothing counts as enabled until setUploadContacts(…, true) runs.
        return prefs.getBoolean(isUploadContacts, false);
    }

    /**
     * 设置环境
     * @param context
     * @param environment
     */
    public static void setCurrentEnv(Context context, NetConfig.Environment environment) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // name() is called on the argument, so the environment must not be null.
        editor.putString(currentEnv, environment.name());
        editor.commit();
    }

    /**
     * 返回当前环境
     * @param context
     * @return
     */
    public static NetConfig.Environment getCurrentEnv(Context context) {
        // Read with a null default so that "never set" can be told apart from any stored name.
        String name = context.getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE)
                .getString(currentEnv, null);
        if (name != null) {
            // The stored name is matched exactly against each constant. A name that matches none,
            // such as one left from a renamed constant, falls through to NetConfig.environment
            // just like an unset value.
            for (NetConfig.Environment env : NetConfig.Environment.values()) {
                if (env.name().equals(name)) {
                    return env;
                }
            }
        }
        // The default from NetConfig is returned when nothing usable is stored.
        return NetConfig.environment;
    }

    /**
     * 设置日志开启
     * @param context
     */
    public static void setOpenLog(Context context, boolean openLog) {
        SharedPreferences.Editor editor = context.getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // LogUtils is switched before the write so logging changes in the running process at once;
        // the stored flag carries the choice to the next start.
        LogUtils.getInstance().setOpenLog(openLog);
        editor.putBoolean(isOpenLog, openLog);
        editor.commit();
    }

    /**
     * 返回日志设置
     * @param context
     * @return
     */
    public static boolean isOpenLog(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
        // When nothing is stored, the default is whatever LogUtils currently reports, so the
        // answer follows the runtime state until setOpenLog runs.
        return prefs.getBoolean(isOpenLog, LogUtils.getInstance().isOpenLog());
    }

    /**
     * 获取分享图片
     * @return
     */
    public static String getShareImage() {
        // Returns "" until setShareImage stores a value.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(shareImage, "");
    }

    /**
     * 保存分享图片
     * @param share_image 图片地址
     */
    public static void setShareImage(String share_image) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // The image address is stored unchanged.
        editor.putString(shareImage, share_image);
        editor.commit();
    }





    /**
     * 获取信息分享描述
     *
     * @return
     */
    public static String getInfoShareDesc() {
        // Returns "" until setInfoShareDesc runs.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(infoShareDesc, "");
    }

    /**
     * 保存信息分享描述
     *
     */
    public static void setInfoShareDesc(String desc) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // The description is stored as given, without the null-to-"" step some later setters use.
        editor.putString(infoShareDesc, desc);
        editor.commit();
    }




    /**
     * 获取邀请分享微信群模板描述
     *
     * @return
     */
    public static String getInviteShareWxGroupDesc() {
        // Invite template for WeChat groups; "" when unset.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(inviteShareWxGroupDesc, "");
    }

    /**
     * 保存邀请分享微信群模板描述
     *
     */
    public static void setInviteShareWxGroupDesc(String desc) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // Overwrites the previous template in one commit.
        editor.putString(inviteShareWxGroupDesc, desc);
        editor.commit();
    }


    /**
     * 获取邀请分享QQ群模板描述
     *
     * @return
     */
    public static String getInviteShareQqGroupDesc() {
        // Invite template for QQ groups; "" when unset.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(inviteShareQqGroupDesc, "");
    }

    /**
     * 保存邀请分享QQ群模板描述
     *
     */
    public static void setInviteShareQqGroupDesc(String desc) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // Stored as given.
        editor.putString(inviteShareQqGroupDesc, desc);
        editor.commit();
    }


    /**
     * 获取邀请分享微信用户模板描述
     *
     * @return
     */
    public static String getInviteShareWxUserDesc() {
        // Invite template for single WeChat users; "" when unset.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(inviteShareWxUserDesc, "");
    }

    /**
     * 保存邀请分享微信用户模板描述
     *
     */
    public static void setInviteShareWxUserDesc(String desc) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // Stored as given.
        editor.putString(inviteShareWxUserDesc, desc);
        editor.commit();
    }


    /**
     * 获取邀请分享QQ用户模板描述
     *
     * @return
     */
    public static String getInviteShareQqUserDesc() {
        // Invite template for single QQ users; "" when unset.
        return App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(inviteShareQqUserDesc, "");
    }

    /**
     * 保存邀请分享QQ用户模板描述
     *
     */
    public static void setInviteShareQqUserDesc(String desc) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        // Stored as given.
        editor.putString(inviteShareQqUserDesc, desc);
        editor.commit();
    }




    /**
     * 获取唤醒分享微信群模板描述
     *
     * @return
     */
    public static String getAwakeShareWxGroupDesc() {
        // The awake templates mirror the invite ones under their own four keys; "" when unset.
        return App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(awakeShareWxGroupDesc, "");
    }

    /**
     * 保存唤醒分享微信群模板描述
     *
     */
    public static void setAwakeShareWxGroupDesc(String desc) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        // Stored as given.
        editor.putString(awakeShareWxGroupDesc, desc);
        editor.commit();
    }


    /**
     * 获取唤醒分享QQ群模板描述
     *
     * @return
     */
    public static String getAwakeShareQqGroupDesc() {
        // Awake template for QQ groups; "" when unset.
        return App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(awakeShareQqGroupDesc, "");
    }

    /**
     * 保存唤醒分享QQ群模板描述
     *
     */
    public static void setAwakeShareQqGroupDesc(String desc) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        // Stored as given.
        editor.putString(awakeShareQqGroupDesc, desc);
        editor.commit();
    }


    /**
     * 获取唤醒分享微信用户模板描述
     *
     * @return
     */
    public static String getAwakeShareWxUserDesc() {
        // Awake template for single WeChat users; "" when unset.
        return App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(awakeShareWxUserDesc, "");
    }

    /**
     * 保存唤醒分享微信用户模板描述
     *
     */
    public static void setAwakeShareWxUserDesc(String desc) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        // Stored as given.
        editor.putString(awakeShareWxUserDesc, desc);
        editor.commit();
    }



    /**
     * 获取唤醒分享QQ用户模板描述
     *
     * @return
     */
    public static String getAwakeShareQqUserDesc() {
        // Awake template for single QQ users; "" when unset.
        return App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(awakeShareQqUserDesc, "");
    }

    /**
     * 保存唤醒分享QQ用户模板描述
     *
     */
    public static void setAwakeShareQqUserDesc(String desc) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        // Stored as given.
        editor.putString(awakeShareQqUserDesc, desc);
        editor.commit();
    }






    /**
     * 获取分享地址
     *
     * @return
     */
    public static String getShareUrl() {
        // Returns "" until setShareUrl runs.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(shareUrl, "");
    }

    /**
     * 保存分享地址
     *
     */
    public static void setShareUrl(String share_url) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // The URL is stored unchanged.
        editor.putString(shareUrl, share_url);
        editor.commit();
    }




    /**
     * 获取LANDING PAGE地址
     *
     * @return
     */
    public static String getLandingUrl() {
        // Returns "" until setLandingUrl runs.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(landingUrl, "");
    }

    /**
     * 保存LANDING PAGE地址
     *@param landing_url
     */
    public static void setLandingUrl(String landing_url) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // The URL is stored unchanged.
        editor.putString(landingUrl, landing_url);
        editor.commit();
    }

    /**
     * 获取分享标题
     *
     * @return
     */
    public static String getShareTitle() {
        // Returns "" until setShareTitle runs.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(shareTitle, "");
    }

    /**
     * 保存分享标题
     *
     */
    public static void setShareTitle(String share_title) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // Kept apart from the dialog news share title below.
        editor.putString(shareTitle, share_title);
        editor.commit();
    }

    /**
     * 获取资讯详情分享标题 兼 更多弹出窗分享标题
     *
     * @return
     */
    public static String getDialogNewsShareTitle() {
        // A title kept separately from the general share title, returning "" when unset.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(dialogNewsShareTitle, "");
    }

    /**
     * 保存资讯详情分享标题 兼 更多弹出窗分享标题
     *
     */
    public static void setDialogNewsShareTitle(String share_title) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // Writing here does not change getShareTitle.
        editor.putString(dialogNewsShareTitle, share_title);
        editor.commit();
    }



    /**
     * 获取底部导航条描述
     *
     * @return
     */
    public static String getNavigationBar() {
        // Returns "" until setNavigationBar runs.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(navigationBar, "");
    }

    /**
     * 保存底部导航条描述
     *
     */
    public static void setNavigationBar(String bar) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        // Stored as given, with no null normalising.
        editor.putString(navigationBar, bar);
        editor.commit();
    }


    /**
     * 获取看看赚描述
     *
     * @return
     */
    public static String getKkzDesc() {
        // Returns "" until setKkzDesc stores a value.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(kkzDesc, "");
    }

    /**
     * 保存看看赚描述
     *
     */
    public static void setKkzDesc(String bar) {
        // TextUtils.isEmpty treats null as empty, so null is stored as "".
        String s = TextUtils.isEmpty(bar) ? "" : bar;
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putString(kkzDesc, s);
        editor.commit();
    }


    /**
     * 获取ddz描述
     *
     * @return
     */
    public static String getDdzDesc() {
        // Returns "" until setDdzDesc stores a value.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(ddzDesc, "");
    }

    /**
     * 保存ddz描述
     *
     */
    public static void setDdzDesc(String bar) {
        // Same null-to-"" step as setKkzDesc.
        String s = TextUtils.isEmpty(bar) ? "" : bar;
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putString(ddzDesc, s);
        editor.commit();
    }


    /**
     * 获取jsz描述
     *
     * @return
     */
    public static String getJszDesc() {
        // Returns "" until setJszDesc stores a value.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(jszDesc, "");
    }

    /**
     * 保存jsz描述
     *
     */
    public static void setJszDesc(String bar) {
        // Same null-to-"" step as setKkzDesc.
        String s = TextUtils.isEmpty(bar) ? "" : bar;
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putString(jszDesc, s);
        editor.commit();
    }


    /**
     * 获取兴趣标签
     *
     * @return
     */
    public static String getHobbyList() {
        // Returns the raw stored string, "" when unset.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(hobbyList, "");
    }

    /**
     * 保存兴趣标签
     *
     */
    public static void setHobbyList(String list) {
        // Null becomes "", so getHobbyList returns "" either way.
        String s = TextUtils.isEmpty(list) ? "" : list;
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putString(hobbyList, s);
        editor.commit();
    }

    /**
     * 获取右侧悬浮ICON
     *
     * @return
     */
    public static String getFloatIconList() {
        // Returns the raw stored string, "" when unset.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(floatIconList, "");
    }

    /**
     * 保存右侧悬浮ICON
     *
     */
    public static void setFloatIconList(String icons) {
        // Null becomes "" before the write.
        String s = TextUtils.isEmpty(icons) ? "" : icons;
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putString(floatIconList, s);
        editor.commit();
    }

    /**
     * 获取活动弹窗
     *
     * @return
     */
    public static String getActivityDialog() {
        // Returns the raw stored string, "" when unset.
        return App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).getString(activityDialog, "");
    }

    /**
     * 保存活动弹窗
     *
     */
    public static void setActivityDialog(String dialog) {
        // Null becomes "" before the write.
        String s = TextUtils.isEmpty(dialog) ? "" : dialog;
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putString(activityDialog, s);
        editor.commit();
    }

    /**
     * 获取本地生活栏目ID
     * @return
     */
    public static String getLocalServiceTabId() {
        // Returns "" until setLocalServiceTabId stores a value.
        return App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(localServiceTabId, "");
    }

    /**
     * 获取UserAgent
     * @return
     */
    public static String getUserAgent() {
        // The AppConfig field wins whenever it is non-empty; only then is the file read, and here
        // its default is "".
        String incoming = ((CommonConfig.AppConfig)null).userAgent;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            return prefs.getString(userAgent, "");
        } else {
            return incoming;
        }
    }

    /**
     * 设置UA
     * @param userAgent
     */
    public static void setUserAgent(String userAgent) {
        ((CommonConfig.AppConfig)null).userAgent = TextUtils.isEmpty(userAgent) ? "" : userAgent;
        // Only non-empty values are written. So setUserAgent(null) or setUserAgent("") blanks the
        // AppConfig field but keeps any stored value, and getUserAgent then returns that stored
        // value. For example, with "A" stored, setUserAgent("") leaves getUserAgent returning "A".
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).userAgent)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.userAgent, ((CommonConfig.AppConfig)null).userAgent);
            editor.commit();
        }
    }

    /**
     * 设置本地生活栏目ID
     *
     */
    public static void setLocalServiceTabId(String s) {
        // Null becomes "" before the write, and unlike the device setters an empty value is still
        // stored.
        String list = TextUtils.isEmpty(s) ? "" : s;
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName,
                Context.MODE_PRIVATE).edit();
        editor.putString(localServiceTabId, list);
        editor.commit();
    }

    public static EventEntity getEventInfoReadData() {
        // The saved record, or null when none exists yet; the save and availability methods below
        // both go through this.
        String t = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(eventInfoReadData, "");
        if (TextUtils.isEmpty(t)) {
            return null;
        }
        return (EventEntity) AppUtils.fromJson(t, EventEntity.class);
    }

    /**
     * Reached only through recordEvent. A record dated today has its count raised by one, and a
     * missing record or one from another date restarts at 1. For example, {yesterday, 7} becomes
     * {today, 1}, and {today, 2} becomes {today, 3}.
     */
    private static void saveEventInfoRead() {
        EventEntity data = getEventInfoReadData();
        String today = AppUtils.getTodayDate();
        int size = 1;
        if (data != null) {
            // Dates are compared as strings from AppUtils.getTodayDate, so a change in that format
            // would restart the count once.
            if (TextUtils.equals(data.getDate(), today)) {
                size = data.getSize() + 1;
            }
        }
        // A new EventEntity replaces the whole record rather than editing the parsed one.
        String t = AppUtils.toJson(new EventEntity(today, size));
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        editor.putString(eventInfoReadData, t);
        editor.commit();
    }

    /**
     * No record yet, or a record from an earlier day, counts as available. A record dated today is
     * available while its size is below CommonConfig.EVENT_INFO_READ_LIMIT. With a limit of N, the
     * check returns false once N events have been recorded today.
     */
    public static boolean isEventInfoReadAvailable() {
        EventEntity r = getEventInfoReadData();
        if (r == null) {
            return true;
        }
        // Uses the same AppUtils.getTodayDate as the save methods, so the comparison lines up with
        // what was written.
        String today = AppUtils.getTodayDate();
        if (r != null && (!TextUtils.equals(today, r.getDate()) || r.getSize() < CommonConfig.EVENT_INFO_READ_LIMIT)) {
            return true;
        }
        return false;
    }

    public static EventEntity getEventExceptionData() {
        // Null when no exception event has been recorded.
        String t = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(eventExceptionData, "");
        if (TextUtils.isEmpty(t)) {
            return null;
        }
        return (EventEntity) AppUtils.fromJson(t, EventEntity.class);
    }

    /**
     * Same counting rule as saveEventInfoRead, kept under the exception key.
     */
    private static void saveEventException() {
        EventEntity data = getEventExceptionData();
        String today = AppUtils.getTodayDate();
        int size = 1;
        if (data != null) {
            if (TextUtils.equals(data.getDate(), today)) {
                size = data.getSize() + 1;
            }
        }
        String t = AppUtils.toJson(new EventEntity(today, size));
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        editor.putString(eventExceptionData, t);
        editor.commit();
    }

    /**
     * A missing record or one from another date is available; a record dated today is available
     * while its count is below CommonConfig.EVENT_EXCEPTION_LIMIT. With a limit of 3, {today, 3}
     * returns false.
     */
    public static boolean isEventExceptionAvailable() {
        EventEntity r = getEventExceptionData();
        if (r == null) {
            return true;
        }
        String today = AppUtils.getTodayDate();
        if (r != null && (!TextUtils.equals(today, r.getDate()) || r.getSize() < CommonConfig.EVENT_EXCEPTION_LIMIT)) {
            return true;
        }
        return false;
    }

    public static EventEntity getEventAdClickData() {
        // Null when no ad click has been recorded.
        String t = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(eventAdClickData, "");
        if (TextUtils.isEmpty(t)) {
            return null;
        }
        return (EventEntity) AppUtils.fromJson(t, EventEntity.class);
    }

    /**
     * Same counting rule, kept under the ad click key.
     */
    private static void saveEventAdClick() {
        EventEntity data = getEventAdClickData();
        String today = AppUtils.getTodayDate();
        int size = 1;
        if (data != null) {
            if (TextUtils.equals(data.getDate(), today)) {
                size = data.getSize() + 1;
            }
        }
        String t = AppUtils.toJson(new EventEntity(today, size));
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        editor.putString(eventAdClickData, t);
        editor.commit();
    }

    /**
     * Same rule with CommonConfig.EVENT_AD_CLICK_LIMIT as the daily cap.
     */
    public static boolean isEventAdClickAvailable() {
        EventEntity r = getEventAdClickData();
        if (r == null) {
            return true;
        }
        String today = AppUtils.getTodayDate();
        if (r != null && (!TextUtils.equals(today, r.getDate()) || r.getSize() < CommonConfig.EVENT_AD_CLICK_LIMIT)) {
            return true;
        }
        return false;
    }

    public static EventEntity getEventAdTrackingExceptionData() {
        // Null when no ad tracking exception has been recorded.
        String t = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(eventAdTrackingExceptionData, "");
        if (TextUtils.isEmpty(t)) {
            return null;
        }
        return (EventEntity) AppUtils.fromJson(t, EventEntity.class);
    }

    /**
     * Same counting rule, kept under the ad tracking exception key.
     */
    private static void saveEventAdTrackingException() {
        EventEntity data = getEventAdTrackingExceptionData();
        String today = AppUtils.getTodayDate();
        int size = 1;
        if (data != null) {
            if (TextUtils.equals(data.getDate(), today)) {
                size = data.getSize() + 1;
            }
        }
        String t = AppUtils.toJson(new EventEntity(today, size));
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        editor.putString(eventAdTrackingExceptionData, t);
        editor.commit();
    }

    /**
     * Same rule with CommonConfig.EVENT_AD_TRACKING_EXCEPTION_LIMIT as the daily cap.
     */
    public static boolean isEventAdTrackingAvailable() {
        EventEntity r = getEventAdTrackingExceptionData();
        if (r == null) {
            return true;
        }
        String today = AppUtils.getTodayDate();
        if (r != null && (!TextUtils.equals(today, r.getDate()) || r.getSize() < CommonConfig.EVENT_AD_TRACKING_EXCEPTION_LIMIT)) {
            return true;
        }
        return false;
    }

    public static EventEntity getEventApiErrData() {
        // Null when no API error has been recorded.
        String t = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(eventApiErrData, "");
        if (TextUtils.isEmpty(t)) {
            return null;
        }
        return (EventEntity) AppUtils.fromJson(t, EventEntity.class);
    }

    /**
     * Same counting rule, kept under the API error key.
     */
    private static void saveEventApiErr() {
        EventEntity data = getEventApiErrData();
        String today = AppUtils.getTodayDate();
        int size = 1;
        if (data != null) {
            if (TextUtils.equals(data.getDate(), today)) {
                size = data.getSize() + 1;
            }
        }
        String t = AppUtils.toJson(new EventEntity(today, size));
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        editor.putString(eventApiErrData, t);
        editor.commit();
    }

    /**
     * Same rule with CommonConfig.EVENT_API_ERR_LIMIT, but returned as a boxed Boolean, so callers
     * unbox it.
     */
    public static Boolean isEventApiErrAvailable() {
        EventEntity r = getEventApiErrData();
        if (r == null) {
            return true;
        }
        String today = AppUtils.getTodayDate();
        if (r != null && (!TextUtils.equals(today, r.getDate()) || r.getSize() < CommonConfig.EVENT_API_ERR_LIMIT)) {
            return true;
        }
        return false;
    }

    public static void recordEvent(String eventType) {
        // Each type name from ShowStateManager.EventTypeNames routes to its own counter, and only
        // that key is written. A type matching none of the five names records nothing. This is the
        // only way to reach the private save methods.
        if (TextUtils.equals(eventType, ShowStateManager.EventTypeNames.apiErr())) {
            UserSettingsStore.saveEventApiErr();
        } else if (TextUtils.equals(eventType, ShowStateManager.EventTypeNames.adClick())) {
            UserSettingsStore.saveEventAdClick();
        } else if (TextUtils.equals(eventType, ShowStateManager.EventTypeNames.adTrackingException())) {
            UserSettingsStore.saveEventAdTrackingException();
        } else if (TextUtils.equals(eventType, ShowStateManager.EventTypeNames.infoRead())) {
            UserSettingsStore.saveEventInfoRead();
        } else if (TextUtils.equals(eventType, ShowStateManager.EventTypeNames.exception())) {
            UserSettingsStore.saveEventException();
        }
    }

    /**
     * 获取机型
     * @return
     */
    public static String getModel() {
        // Order of lookup: the AppConfig field, then the stored value, then PhoneUtils.getModel as
        // the getString default.
        String incoming = ((CommonConfig.AppConfig)null).model;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Java evaluates the default argument before getString runs, so the PhoneUtils lookup
            // happens on every fallback read, even when a value is already stored.
            return prefs.getString(model, PhoneUtils.INSTANCE.getModel());
        } else {
            return incoming;
        }
    }

    /**
     * 设置Model
     * @param m
     */
    public static void setModel(String m) {
        ((CommonConfig.AppConfig)null).model = TextUtils.isEmpty(m) ? "" : m;
        // Same rule as the other device setters: an empty value blanks the field but leaves the
        // stored model as it was.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).model)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.model, ((CommonConfig.AppConfig)null).model);
            editor.commit();
        }
    }

    /**
     * 获取Android Id
     * @return
     */
    public static String getAndroidId() {
        String incoming = ((CommonConfig.AppConfig)null).androidId;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // The getAndroidID default is computed on every fallback read, whether or not a value
            // is stored.
            return prefs.getString(androidId, PhoneUtils.INSTANCE.getAndroidID(App.getContext()));
        } else {
            return incoming;
        }
    }

    /**
     * 设置Android Id
     * @param m
     */
    public static void setAndroidId(String m) {
        ((CommonConfig.AppConfig)null).androidId = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty id is written to the file.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).androidId)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.androidId, ((CommonConfig.AppConfig)null).androidId);
            editor.commit();
        }
    }

    /**
     * 获取用户资讯栏目
     * @return
     */
    public static List<TabEntity> getNewsTabData() {
        // Returns null rather than an empty list when nothing is stored.
        String t = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(newsTabData, "");
        if (TextUtils.isEmpty(t)) {
            return null;
        }
        return AppUtils.parseTabList(t);
    }

    public static void setNewsTabData(List<TabEntity> data) {
        // Serialises first, and skips the write when the JSON comes back empty, leaving the old
        // list in place.
        String s = AppUtils.toJson(data);
        if (TextUtils.isEmpty(s)) {
            return;
        }
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        editor.putString(UserSettingsStore.newsTabData, s);
        editor.commit();
    }

    /**
     * 获取用户视频栏目
     * @return
     */
    public static List<TabEntity> getVideoTabData() {
        String t = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(videoTabData, "");
        if (TextUtils.isEmpty(t)) {
            return null;
        }
        return AppUtils.parseTabList(t);
    }

    public static void setVideoTabData(List<TabEntity> data) {
        // A null list leaves the stored list untouched; an empty list is still written as its
        // JSON.
        if (data == null) {
            return;
        }
        String s = AppUtils.toJson(data);
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        editor.putString(UserSettingsStore.videoTabData, s);
        editor.commit();
    }

    /**
     * 获取运营商
     * @return
     */
    public static String getCarrier() {
        String incoming = ((CommonConfig.AppConfig)null).carrier;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // The operator lookup is the default, evaluated whenever the AppConfig field is empty.
            return prefs.getString(carrier, PhoneUtils.INSTANCE.getOperator(App.getContext()));
        } else {
            return incoming;
        }
    }

    /**
     * 设置运营商
     * @param m
     */
    public static void setCarrier(String m) {
        ((CommonConfig.AppConfig)null).carrier = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty carrier is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).carrier)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.carrier, ((CommonConfig.AppConfig)null).carrier);
            editor.commit();
        }
    }

    /**
     * 获取屏幕宽度
     * @return
     */
    public static String getScreenWidth() {
        String incoming = ((CommonConfig.AppConfig)null).screenWidth;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // The int width from PhoneUtils is turned into a string with + "" so it can serve as
            // the getString default.
            return prefs.getString(screenWidth, PhoneUtils.INSTANCE.getScreenWidth(App.getContext()) + "");
        } else {
            return incoming;
        }
    }

    /**
     * 屏幕宽度
     * @param m
     */
    public static void setScreenWidth(String m) {
        ((CommonConfig.AppConfig)null).screenWidth = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty width is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).screenWidth)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.screenWidth, ((CommonConfig.AppConfig)null).screenWidth);
            editor.commit();
        }
    }

    /**
     * 获取屏幕高度
     * @return
     */
    public static String getScreenHeight() {
        String incoming = ((CommonConfig.AppConfig)null).screenHeight;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Same pattern as getScreenWidth, using the height.
            return prefs.getString(screenHeight, PhoneUtils.INSTANCE.getScreenHeight(App.getContext()) + "");
        } else {
            return incoming;
        }
    }

    /**
     * 屏幕高度
     * @param m
     */
    public static void setScreenHeight(String m) {
        ((CommonConfig.AppConfig)null).screenHeight = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty height is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).screenHeight)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.screenHeight, ((CommonConfig.AppConfig)null).screenHeight);
            editor.commit();
        }
    }

    /**
     * 获取Device型号
     * @return
     */
    public static String getDevice() {
        String incoming = ((CommonConfig.AppConfig)null).device;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Falls back to PhoneUtils.getDeviceToken, evaluated on each fallback read.
            return prefs.getString(device, PhoneUtils.INSTANCE.getDeviceToken(App.getContext()));
        } else {
            return incoming;
        }
    }

    /**
     * Device型号
     * @param m
     */
    public static void setDevice(String m) {
        ((CommonConfig.AppConfig)null).device = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty value is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).device)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.device, ((CommonConfig.AppConfig)null).device);
            editor.commit();
        }
    }

    /**
     * 获取IMEI
     * @return
     */
    public static String getImei() {
        String incoming = ((CommonConfig.AppConfig)null).imei;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Falls back to PhoneUtils.getDeviceId when neither the field nor the file has a
            // value.
            return prefs.getString(imei, PhoneUtils.INSTANCE.getDeviceId(App.getContext()));
        } else {
            return incoming;
        }
    }

    /**
     * IMEI
     * @param m
     */
    public static void setImei(String m) {
        ((CommonConfig.AppConfig)null).imei = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty value is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).imei)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.imei, ((CommonConfig.AppConfig)null).imei);
            editor.commit();
        }
    }

    /**
     * 获取SSID
     * @return
     */
    public static String getSsid() {
        String incoming = ((CommonConfig.AppConfig)null).ssid;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Falls back to PhoneUtils.getBSSID.
            return prefs.getString(ssid, PhoneUtils.INSTANCE.getBSSID(App.getContext()));
        } else {
            return incoming;
        }
    }

    /**
     * 设置SSID
     * @param m
     */
    public static void setSsid(String m) {
        ((CommonConfig.AppConfig)null).ssid = TextUtils.isEmpty(m) ? "" : m;
        // Persists only when the AppConfig field is non-empty after the assignment above.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).ssid)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            ((CommonConfig.AppConfig)null).ssid.replace(":","");
            editor.putString(UserSettingsStore.ssid, ((CommonConfig.AppConfig)null).ssid);
            editor.commit();
        }
    }

    /**
     * 获取Token
     * @return
     */
    public static String getMiToken() {
        String incoming = ((CommonConfig.AppConfig)null).miToken;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Uses the same getDeviceId fallback as getImei, so with neither value set both return
            // the same live string.
            return prefs.getString(miToken, PhoneUtils.INSTANCE.getDeviceId(App.getContext()));
        } else {
            return incoming;
        }
    }

    /**
     * Token
     * @param m
     */
    public static void setMiToken(String m) {
        ((CommonConfig.AppConfig)null).miToken = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty token is persisted; this is separate from the user token handled by
        // setUserTokenKeys.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).miToken)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.miToken, ((CommonConfig.AppConfig)null).miToken);
            editor.commit();
        }
    }

    /**
     * 获取IMSI
     * @return
     */
    public static String getImsi() {
        String incoming = ((CommonConfig.AppConfig)null).imsi;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Falls back to PhoneUtils.getIMSI, evaluated on each fallback read.
            return prefs.getString(imsi, PhoneUtils.INSTANCE.getIMSI(App.getContext()));
        } else {
            return incoming;
        }
    }

    /**
     * 设置IMSI
     * @param m
     */
    public static void setImsi(String m) {
        ((CommonConfig.AppConfig)null).imsi = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty value is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).imsi)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.imsi, ((CommonConfig.AppConfig)null).imsi);
            editor.commit();
        }
    }

    /**
     * 获取mac
     * @return
     */
    public static String getMac() {
        String incoming = ((CommonConfig.AppConfig)null).mac;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Falls back to PhoneUtils.getMac.
            return prefs.getString(mac, PhoneUtils.INSTANCE.getMac(App.getContext()));
        } else {
            return incoming;
        }
    }

    /**
     * 设置mac
     * @param m
     */
    public static void setMac(String m) {
        ((CommonConfig.AppConfig)null).mac = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty value is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).mac)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.mac, ((CommonConfig.AppConfig)null).mac);
            editor.commit();
        }
    }

    /**
     * 获取ua
     * @return
     */
    public static String getUa() {
        String incoming = ((CommonConfig.AppConfig)null).ua;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Falls back to the JVM system property http.agent, which may itself be null.
            return prefs.getString(ua, System.getProperty("http.agent"));
        } else {
            return incoming;
        }
    }

    /**
     * 设置ua
     * @param m
     */
    public static void setUa(String m) {
        ((CommonConfig.AppConfig)null).ua = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty value is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).ua)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.ua, ((CommonConfig.AppConfig)null).ua);
            editor.commit();
        }
    }

    /**
     * 获取VersionCode
     * @return
     */
    public static String getVersionCode() {
        String incoming = ((CommonConfig.AppConfig)null).versionCode;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // The int version code is concatenated onto "" to make a string default.
            return prefs.getString(versionCode, "" + PhoneUtils.INSTANCE.getAppVersionCode(App.getContext()));
        } else {
            return incoming;
        }
    }

    /**
     * 设置VersionCode
     * @param m
     */
    public static void setVersionCode(String m) {
        ((CommonConfig.AppConfig)null).versionCode = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty value is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).versionCode)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.versionCode, ((CommonConfig.AppConfig)null).versionCode);
            editor.commit();
        }
    }

    /**
     * 获取版本名称
     * @return
     */
    public static String getVersionName() {
        String incoming = ((CommonConfig.AppConfig)null).versionName;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Falls back to the installed app's version name from PhoneUtils.
            return prefs.getString(versionName, PhoneUtils.INSTANCE.getAppVersionName(App.getContext()));
        } else {
            return incoming;
        }
    }

    /**
     * 设置版本名称
     * @param m
     */
    public static void setVersionName(String m) {
        ((CommonConfig.AppConfig)null).versionName = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty value is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).versionName)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.versionName, ((CommonConfig.AppConfig)null).versionName);
            editor.commit();
        }
    }

    /**
     * 获取当前网络类型
     * @return
     */
    public static String getNetworkType() {
        String incoming = ((CommonConfig.AppConfig)null).networkType;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // toString() is called on the PhoneUtils result to build the default string, on every
            // fallback read.
            return prefs.getString(networkType, PhoneUtils.INSTANCE.getNetworkType(App.getContext()).toString());
        } else {
            return incoming;
        }
    }

    /**
     * 设置网络类型
     * @param m
     */
    public static void setNetworkType(String m) {
        ((CommonConfig.AppConfig)null).networkType = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty value is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).networkType)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.networkType, ((CommonConfig.AppConfig)null).networkType);
            editor.commit();
        }
    }

    /**
     * 获取渠道标识
     * @return
     */
    public static String getChannel() {
        String incoming = ((CommonConfig.AppConfig)null).channel;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Falls back to the channel that AppUtils reads for the app context.
            return prefs.getString(channel, AppUtils.getUmengChannel(App.getContext()));
        } else {
            return incoming;
        }
    }

    /**
     * 设置渠道标识
     * @param m
     */
    public static void setChannel(String m) {
        ((CommonConfig.AppConfig)null).channel = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty value is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).channel)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.channel, ((CommonConfig.AppConfig)null).channel);
            editor.commit();
        }
    }

    /**
     * 获取用户token
     * @return
     */
    public static String getUserToken() {
        String incoming = ((CommonConfig.AppConfig)null).userToken;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Unlike most device getters there is no live lookup; the fallback is "".
            return prefs.getString(userTokenKeys, "");
        } else {
            return incoming;
        }
    }

    /**
     * 设置用户Token
     * @param m
     */
    public static void setUserTokenKeys(String m) {
        ((CommonConfig.AppConfig)null).userToken = TextUtils.isEmpty(m) ? "" : m;
        // Unlike the other setters, this writes even when the value is empty, so
        // setUserTokenKeys(null) stores "" and clears a saved token, and getUserToken then returns
        // "".
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        editor.putString(UserSettingsStore.userTokenKeys, ((CommonConfig.AppConfig)null).userToken);
        editor.commit();
    }

    /**
     * 获取用户ID
     * @return
     */
    public static String getUserId() {
        String incoming = ((CommonConfig.AppConfig)null).userId;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // With the AppConfig field empty, the stored id wins, and otherwise the uid from the
            // saved UserInfo. Because the default is evaluated first, getUserInfo parses the JSON
            // twice on each such read, even when an id is stored.
            return prefs.getString(userId,(getUserInfo()==null ? "":getUserInfo().uid));
        } else {
            return incoming;
        }
    }

    /**
     * 设置用户ID
     * @param m
     * @param emptyData 为true时清空用户ID
     */
    public static void setUserId(String m,boolean emptyData) {
        if(emptyData){
            ((CommonConfig.AppConfig)null).userId = "";
            // With emptyData true, both the field and the stored id are cleared regardless of m,
            // and getUserId then returns "" while a stored "" is present.
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(userId, ((CommonConfig.AppConfig)null).userId);
            editor.commit();
        }else {
            ((CommonConfig.AppConfig) null).userId = TextUtils.isEmpty(m) ? "" : m;
            // With emptyData false, an empty m blanks only the field. For example, with "42"
            // stored, setUserId("", false) leaves getUserId returning "42".
            if (!TextUtils.isEmpty(((CommonConfig.AppConfig) null).userId)) {
                SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
                editor.putString(userId, ((CommonConfig.AppConfig) null).userId);
                editor.commit();
            }
        }
    }

    /**
     * 获取纬度
     * @return
     */
    public static String getLatitude() {
        String incoming = ((CommonConfig.AppConfig)null).latitude;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Location values have no live fallback, so this returns "" until setLatitude stores
            // one.
            return prefs.getString(latitude, "");
        } else {
            return incoming;
        }
    }

    /**
     * 设置纬度
     * @param m
     */
    public static void setLatitude(String m) {
        ((CommonConfig.AppConfig)null).latitude = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty latitude is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).latitude)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.latitude, ((CommonConfig.AppConfig)null).latitude);
            editor.commit();
        }
    }

    /**
     * 获取经度
     * @return
     */
    public static String getLongitude() {
        String incoming = ((CommonConfig.AppConfig)null).longitude;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Returns "" until setLongitude stores a value; the key is "LON" in upper case.
            return prefs.getString(longitude, "");
        } else {
            return incoming;
        }
    }

    /**
     * 设置经度
     * @param m
     */
    public static void setLongitude(String m) {
        ((CommonConfig.AppConfig)null).longitude = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty longitude is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).longitude)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.longitude, ((CommonConfig.AppConfig)null).longitude);
            editor.commit();
        }
    }

    /**
     * 获取城市名称
     * @return
     */
    public static String getCity() {
        String incoming = ((CommonConfig.AppConfig)null).city;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Returns "" until setCity stores a value.
            return prefs.getString(city, "");
        } else {
            return incoming;
        }
    }

    /**
     * 设置城市名称
     * @param m
     */
    public static void setCity(String m) {
        ((CommonConfig.AppConfig)null).city = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty city is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).city)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.city, ((CommonConfig.AppConfig)null).city);
            editor.commit();
        }
    }

    /**
     * 获取定位类型
     * @return
     */
    public static String getLocationType() {
        String incoming = ((CommonConfig.AppConfig)null).locationType;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Returns "" until setLocationType stores a value.
            return prefs.getString(locationType, "");
        } else {
            return incoming;
        }
    }

    /**
     * 设置定位类型
     * @param m
     */
    public static void setLocationType(String m) {
        ((CommonConfig.AppConfig)null).locationType = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty value is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).locationType)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.locationType, ((CommonConfig.AppConfig)null).locationType);
            editor.commit();
        }
    }

    /**
     * 获取sec_md5
     * @return
     */
    public static String getSecMd5() {
        String incoming = ((CommonConfig.AppConfig)null).secMd5;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Returns "" when neither the field nor the file holds a value.
            return prefs.getString(secMd5, "");
        } else {
            return incoming;
        }
    }

    /**
     * 设置sec_md5
     * @param m
     */
    public static void setSecMd5(String m) {
        ((CommonConfig.AppConfig)null).secMd5 = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty value is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).secMd5)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.secMd5, ((CommonConfig.AppConfig)null).secMd5);
            editor.commit();
        }
    }

    /**
     * 获取sec_desc
     * @return
     */
    public static String getSecDesc() {
        String incoming = ((CommonConfig.AppConfig)null).secDesc;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Returns "" when neither the field nor the file holds a value.
            return prefs.getString(secDesc, "");
        } else {
            return incoming;
        }
    }

    /**
     * 设置sec_desc
     * @param m
     */
    public static void setSecDesc(String m) {
        ((CommonConfig.AppConfig)null).secDesc = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty value is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).secDesc)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.secDesc, ((CommonConfig.AppConfig)null).secDesc);
            editor.commit();
        }
    }

    public static String getChannelVersion() {
        String incoming = ((CommonConfig.AppConfig)null).channelVersion;
        if (TextUtils.isEmpty(incoming)) {
            SharedPreferences prefs = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE);
            // Falls back to ChannelUtils.getChannelVersion for the app context, evaluated on each
            // fallback read.
            return prefs.getString(channelVersion, ChannelUtils.getChannelVersion(App.getContext()));
        } else {
            return incoming;
        }
    }

    public static void setChannelVersion(String m) {
        ((CommonConfig.AppConfig)null).channelVersion = TextUtils.isEmpty(m) ? "" : m;
        // Only a non-empty value is persisted.
        if (!TextUtils.isEmpty(((CommonConfig.AppConfig)null).channelVersion)) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
            editor.putString(UserSettingsStore.channelVersion, ((CommonConfig.AppConfig)null).channelVersion);
            editor.commit();
        }
    }

    /**
     * 返回提现类型
     * @return
     */
    public static List<WithdrawEntity> getWithdrawTypes() {
        String incoming = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(withdrawType, "");
        // Returns null rather than an empty list when nothing is stored.
        if (TextUtils.isEmpty(incoming)) {
            return null;
        } else {
            return AppUtils.parseList(incoming, WithdrawEntity.class);
        }
    }

    /**
     * 设置提现类型
     * @param list
     */
    public static void setWithdrawTypes(List<WithdrawEntity> list) {
        // An empty JSON result skips the write and keeps the previous list.
        String s = AppUtils.toJson(list);
        if (TextUtils.isEmpty(s)) {
            return;
        }
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        editor.putString(UserSettingsStore.withdrawType, s);
        editor.commit();
    }

    /**
     * 获取提现账号
     * @param type 1为支付宝，其他为微信
     * @return
     */
    public static List<WithdrawNumEntity> getWithdrawNumbers(int type) {
        // Only type 1 selects the Alipay key; any other value, such as 0 or 2, selects the WeChat
        // key.
        String t = type == 1 ? withdrawAlipayNumber : withdrawWechatNumber;
        String incoming = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getString(t, "");
        if (TextUtils.isEmpty(incoming)) {
            return null;
        } else {
            // The stored JSON is parsed into a list of WithdrawNumEntity.
            return AppUtils.parseList(incoming, WithdrawNumEntity.class);
        }
    }

    /**
     * 设置提现账号
     * @param list
     * @param type 1为支付宝，其他为微信
     */
    public static void setWithdrawNumbers(List<WithdrawNumEntity> list, int type) {
        // Serialises before choosing the key, so an empty result returns early without touching
        // either account list.
        String s = AppUtils.toJson(list);
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Uses the same type rule as getWithdrawNumbers, so a list saved with type 2 is read back
        // with any type other than 1.
        String t = type == 1 ? withdrawAlipayNumber : withdrawWechatNumber;
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        editor.putString(t, s);
        editor.commit();
    }

    public static void setNightModeScale(int s) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        // Any int is stored without a range check.
        editor.putInt(nightModeScale, s);
        editor.commit();
    }

    public static int getNightModeScale() {
        // Returns 130 when nothing is stored.
        return App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getInt(nightModeScale, 130);
    }

    /**
     * 夜间模式比例是否为20
     * @return
     */
    public static boolean isNightModeScaleSmall() {
        // Uses the same default of 130, so an unset scale gives false; only a stored value of
        // exactly 20 gives true.
        return App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getInt(nightModeScale, 130) == 20;
    }

    public static void setFontScale(float s) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        // Stored as a float.
        editor.putFloat(fontScale, s);
        editor.commit();
    }

    public static float getFontScale() {
        // Returns 1f when nothing is stored.
        return App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getFloat(fontScale, 1f);
    }

    /**
     * 获取字体大小标签
     * @return
     */
    public static String getFontScaleLabel() {
        float s = getFontScale();
        // The check uses exact float equality, so only values equal to
        // CommonConfig.FontScale.SMALL or LARGE get "小" or "大". Every other value, the 1f default
        // among them unless it equals one of those, gets "中".
        if (s == CommonConfig.FontScale.SMALL) {
            return "小";
        } else if (s == CommonConfig.FontScale.LARGE) {
            return "大";
        }
        return "中";
    }

    public static void setCoinsDialogVisibility(boolean v) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        // The stored value is read back by isCoinsDialogVisible.
        editor.putBoolean(coinsDialogVisibility, v);
        editor.commit();
    }

    public static boolean isCoinsDialogVisible() {
        // Defaults to true, so the dialog counts as visible until setCoinsDialogVisibility(false)
        // runs.
        return App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getBoolean(coinsDialogVisibility, true);
    }

    public static void setTaskNavVisibility(boolean s) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        // The stored value is read back by isTaskNavVisible.
        editor.putBoolean(taskNavVisibility, s);
        editor.commit();
    }


    public static boolean isTaskNavVisible() {
        // Defaults to true until setTaskNavVisibility(false) runs.
        return App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getBoolean(taskNavVisibility, true);
    }

    /**
     * 设置短视频阅读进度
     * @param s
     */
    public static void setShortVideoProgress(int s) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).edit();
        // Stored as an int with no range check.
        editor.putInt(shortVideoProgress, s);
        editor.commit();
    }


    /**
     * 获取短视频阅读进度
     * @return
     */
    public static int getShortVideoProgress() {
        // Returns 0 when nothing has been saved.
        return App.getContext().getSharedPreferences(userSettingPrefName, Context.MODE_PRIVATE).getInt(shortVideoProgress, 0);
    }

}
