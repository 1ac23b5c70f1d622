/*
 * Process-wide settings held in public static fields and grouped by topic into nested holder
 * classes: login and withdraw flags, daily event caps, page sizes, font scales, request keys, SDK
 * and ad-source ids, and device, user and location details. No field is final, so other code reads
 * and reassigns them directly at run time, without locks.
 */
package com.renlabex.cms.common;

import com.renlabex.cms.ad.upload.model.NewsEntity;

/**
 * 运行时配置：SDK参数、设备信息、分页大小与各类开关
 */
public class CommonConfig {

    /**
     * ResponseObserver picks the login screen by this flag.
     */
    public static boolean showNewLogin;
    /**
     * true: LocalLoginActivity, false: LoginActivity
     */
    public static boolean isLocalLogin = true;
    public static boolean isBaiduAdLoaded;
    /**
     * 新用户提现开关，"0"为关闭
     */
    public static String newUserWithdrawFlag = "1";
    /**
     * 最近一条广告
     */
    public static NewsEntity lastAdEntity;

    // 每日事件上报次数上限
    public static int EVENT_INFO_READ_LIMIT = 10;
    /**
     * Each cap defaults to ten, the same as EVENT_INFO_READ_LIMIT, and is not final, so it can
     * change at run time.
     */
    public static int EVENT_EXCEPTION_LIMIT = 10;
    public static int EVENT_AD_CLICK_LIMIT = 10;
    public static int EVENT_AD_TRACKING_EXCEPTION_LIMIT = 10;
    public static int EVENT_API_ERR_LIMIT = 10;

    // 分页大小，空时使用默认值
    public static String homePageSize = "";
    /**
     * Test these with isEmpty rather than a null check, because the default is an empty string.
     */
    public static String channelPageSize = "";
    public static String firstPageSize = "";
    public static String pageSize = "";

    /**
     * Scale factors relative to normal text at 1.0. A 16sp size becomes 13.6sp with SMALL and
     * 18.4sp with LARGE.
     */
    public static class FontScale {
        public static float SMALL = 0.85f;
        public static float LARGE = 1.15f;
    }

    public static class RequestParams {
        public static String encryptKey = "";
        public static String token = "";
    }

    public static class Constant {
        // 穿山甲，Appli从globalCfg.json覆盖
        public static String appId = "";
        public static String appName = "";
        public static String adId = "";
        public static String appKey = "";
        public static String appQid = "";
        public static String appChannel = "";
        public static String qqAppId = "";
        public static String weixinAppId = "";
        public static String weixinAppSecret = "";
        // 广告来源sid
        public static String SID_CSJ = "118";
        public static String sogouSid = "119";
        /**
         * Source ids are decimal strings, matching the String sid of adShare and ReportAd.
         * fetchAdStatus takes sid as an int, so these must be parsed for it, e.g. 141 for SID_GDT.
         */
        public static String SID_GDT = "141";
        public static String baiduSid = "120";
        // 广告位
        public static String LOCAL_NEWS_MENU = "local_news_menu";
        public static String RELATED_NEWS = "related_news";
    }

    /**
     * Every string here starts empty and every boolean false, except PHONE_MODEL.
     */
    public static class AppConfig {
        public static String imei = "";
        public static String imsi = "";
        public static String mac = "";
        public static String androidId = "";
        public static String deviceId = "";
        public static String idfa = "";
        public static String model = "";
        /**
         * Set once, when AppConfig is first initialized, so it holds Build.MODEL from the start,
         * unlike model, which begins empty.
         */
        public static String PHONE_MODEL = android.os.Build.MODEL;
        public static String device = "";
        public static String vendor = "";
        public static String carrier = "";
        public static String networkType = "";
        public static String ssid = "";
        public static String ua = "";
        public static String userAgent = "";
        public static String screenWidth = "";
        public static String screenHeight = "";
        public static String appVer = "";
        public static String versionCode = "";
        public static String versionName = "";
        public static String svn = "";
        public static String APPLS = "";
        public static String channel = "";
        public static String channelVersion = "";
        public static String miToken = "";
        public static String secKey = "";
        public static String secMd5 = "";
        public static String secDesc = "";
        public static boolean useAltLogin;
        public static String userToken = "";
        public static String userId = "";
        public static String uid = "";
        public static String coins = "";
        // 定位
        public static String latitude = "";
        /**
         * Coordinates are strings, so callers must parse them before numeric use; the empty
         * default makes Double.parseDouble throw.
         */
        public static String longitude = "";
        public static String city = "";
        public static String locationType = "";
        public static String locationCity = "";
        public static String currentCity = "";
        public static String selectedCity = "";
        /**
         * 置顶标识用图片(true)还是文字(false)
         */
        public static boolean useLocalStickImage;
    }
}
