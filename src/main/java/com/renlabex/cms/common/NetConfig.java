/*
 * Holds the app's network settings as static globals: four host prefixes, a local backend
 * override, embedded web page URLs and grouped relative API paths. setEnvironment is the only
 * shown code that fills the hosts. It picks a set by Environment, lets the news.backend system
 * property replace all four, and then derives pointsEarnedUrl from the final webHost. Until
 * setEnvironment runs, the hosts and pointsEarnedUrl are empty strings, so it must be called
 * before any URL is built from them, and again whenever the environment changes.
 */
package com.renlabex.cms.common;

/**
 * 文件描述：全局服务相关api
 *
 */
public class NetConfig {
    /**
     * Defaults to PRODUCT, but this default alone sets no host; the hosts stay empty until
     * setEnvironment runs, and that call also overwrites this field with its argument.
     */
    public static Environment environment = Environment.PRODUCT;
    /**
     * Empty until setEnvironment assigns it. All four hosts are written there one at a time with
     * no lock, so set the environment before other threads start building URLs.
     */
    public static String webHost = "";
    public static String apiHost = "";
    public static String newApiHost = "";
    public static String feedApiHost = "";
    /**
     * 本机替身后台地址，取自系统属性news.backend（如 http://localhost:8080/），setEnvironment时读取；
     * 非空时四个host都指向它，ApiClient把其余完整地址的请求也转给它（保留路径与参数）。未设置为null，host不变。
     */
    public static String backendHost;

    /**
     * 启动时由StartConfig按全局配置赋值（键为字段名）。A slot that has not been assigned (before that,
     * or when the fetch fails) is null, and concatenating a null slot into a URL yields the text
     * "null" instead of failing.
     */
    public static class ExtraUrls {
        public static String slot1;
        public static String slot2;
        public static String slot3;
        public static String slot4;
        public static String slot5;
        public static String slot6;
        public static String slot7;
        public static String slot8;
        public static String slot9;
        public static String slot10;
        public static String slot11;
        public static String slot12;
        public static String slot13;
        public static String slot14;
        public static String slot15;
        public static String slot16;
        public static String slot17;
        public static String slot18;
        public static String slot19;
        public static String slot20;
        public static String slot21;
        public static String todayCoinsUrl;//今日金币
        public static String activityMoreUrl;//更多活动
        public static String aboutUrl;//关于我们
        public static String userSettingUrl;//用户协议
        public static String wechatUrl;//微信公众号
    }

    /**
     * 客户端内嵌网页，setEnvironment按webHost设置
     */
    public static class NetConfigUrls {
        /**
         * Starts as an empty string and is rebuilt by each setEnvironment call from the webHost in
         * effect at that moment, so assigning webHost by hand afterwards does not change it.
         */
        public static String pointsEarnedUrl = "";//赚分中心
    }
    /**
     * 环境
     */
    public enum Environment {
        /**
         * Only PRODUCT and TEST have their own case in setEnvironment; DEV reaches the default
         * branch there, as would any constant that lacks a case.
         */
        DEV,
        TEST,
        PRODUCT
    }

    public static class GetAdPaths {
        /**
         * These path fields are static final String literals, so they are compile-time constants
         * that Java copies into every class reading them; after changing one, rebuild every class
         * that uses it, not just this one.
         */
        public static final String adPath = "v10/getad";//获取广告信息
    }
    /**
     * AD相关
     */
    public static class AdServicePaths {
        /**
         * Paths carry no leading slash and every host that setEnvironment assigns ends in '/', so
         * apiHost + this path joins with exactly one '/' between the host and "api".
         */
        public static final String cloudConfigPath = "api/v1/cloudconfig";//获取云端配置文件
        public static final String sougouConfigPath = "api/v1/cfg/getSougouCfg";
        public static final String feedAdListPath = "api/v1/info/feedAdList";//获取feed列表
        public static final String adsPath = "api/v1/ad/getAds";
        public static final String adLogPath = "api/v1/report/adLog";//上报广告
        public static final String uLogPath = "api/v1/report/uLog";//上报跳转日志
        public static final String adsExtPath = "api/v1/ad/getAdsExt";//获取动态配置广告
        public static final String shareAdsPath = "api/v1/ad/getShareAds";
        public static final String batchAdsPath = "api/v1/ad/getBatchAds";//批量获取广告

        public static final String adSharePath = "api/v1/share/adShare";//广告分享

        /**
         * Uses v2 under userTask, while TaskPaths.taskAdStatusPath holds the v1 form of the same
         * route name; the two strings differ only in that version segment.
         */
        public static final String adStatusPath = "api/v2/userTask/getAdStatus";//广告状态
    }

    /**
     * 公共配置
     */
    public static class CommonPaths {
        public static final String checkPath = "api/v1/sec/check";//IP检测测试
        public static final String modelPath = "api/v1/cfg/getModel";
        public static final String activityPath = "api/v1/activity/getActivity";//活动配置
        public static final String zfbPath = "api/v1/cfg/getZfb";//获取支付宝账号
        public static final String statusV2Path = "api/v1/ta/getStatusV2";//任务状态
        public static final String awardV2Path = "api/v1/ta/awardV2";//领取奖励
        public static final String globalCfgPath = "api/v1/cfg/globalCfg";//获取全局配置
        public static final String bLogPath = "api/v1/report/bLog";//上报点击事件
    }


    /**
     * 任务体系
     */
    public static class TaskPaths {
        public static final String newUserTaskListPath = "api/v1/userTask/newUserTaskList";//新手任务列表
        public static final String dailyUserTaskListPath = "api/v1/userTask/dailyUserTaskList";//每日任务列表
        public static final String taskAdStatusPath = "api/v1/userTask/getAdStatus";//任务列表广告状态列表
        public static final String signRecordsPath = "api/v1/signIn/getSignRecords";//用户签到记录
        public static final String signInPath = "api/v1/signIn/signIn";//签到
        public static final String taskPageConfigPath = "api/v1/cfg/taskPageConfig";//任务页面文本配置
    }
    /**
     * 用户相关
     */
    public static class UserPaths {
        public static final String conversionConfigPath = "api/v1/conversion/conversionCfg";//积分兑换配置
        public static final String conversionPath = "api/v1/conversion/conversion";//兑换积分
        public static final String storeMsgStatusPath = "api/v1/message/storeMsgStatus";//消息设置为已读
        public static final String hobbyListPath = "api/v1/cfg/getHobbyList";//爱好列表
        public static final String showNewStatusPath = "api/v1/award/showNewStatus";//显示我的档案数字小红点
        public static final String tpDataPath = "api/v1/eac/getTpData";
        public static final String navigationPath = "api/v1/navigation";
        public static final String wdPath = "api/v1/wd";
        public static final String wdLimitsNewUserPath = "api/v1/newUser/wdLimits";//新手提现额度限制
        public static final String stepRulePath = "api/v1/stepRule";//运动规则
        public static final String stepCoinsPath = "api/v1/stepCoins";//运动金币兑换
        public static final String danceInfoPath = "api/v1/danceInfo";//舞步金币
        public static final String reportPath = "api/v1/report";//金币，现金统计
        public static final String userPath = "api/v1/user";
        public static final String coinsPath = "api/v1/coin/getCoins";//用户金币列表
        public static final String wdTypesPath = "api/v1/wdTypes";//提币类型
        public static final String wdLimitsPath = "api/v1/wdLimits";//提币额度配置
        public static final String storeFeedAdCoinsPath = "api/v1/coin/storeFeedAdCoins";//用户领取广告金币
        public static final String storeCodePath = "api/v1/award/storeCode";//用户输入兑换码
        public static final String redPacketDetailPath = "api/v1/detail/redPacketDetail";//红包流水
        public static final String withdrawCashPath = "api/v1/withdrawCash";
        public static final String coinPath = "api/v1/coin";//金币
        public static final String revenueDetailPath = "api/v1/detail/revenueDetail";//收益明细
        /**
         * The only path here that ends in '/', so a segment appended to it needs no extra slash,
         * while one appended to the other paths would.
         */
        public static final String versionPath = "api/v1/version/";//版本信息


        public static final String sendCodePath = "api/v1/auth/sendCode";//发送验证码
        public static final String forgetPasswordPath = "api/v1/auth/forgetPassword";//忘记密码
        public static final String phoneCodeLoginPath = "api/v1/auth/phoneCodeLogin";//手机号+验证码登入
        public static final String getUserInfoPath = "api/v1/auth/getUserInfo";//获取用户信息
        public static final String wxLoginPath = "api/v1/auth/wxLogin";//微信登入
        public static final String fastLoginPath = "api/v1/auth/fastLogin";//快速登录
        public static final String syLoginPath = "api/v1/auth/syLogin";//闪验
        public static final String phonePassLoginPath = "api/v1/auth/phonePassLogin";//手机号+密码登入
        public static final String resetPassPath = "api/v1/auth/resetPass";//重置密码
        public static final String withdrawListPath = "api/v1/withdraw/withdrawList";//提现记录列表
        public static final String storeUserInfoPath = "api/v1/auth/storeUserInfo";//修改用户信息
        public static final String bindWxPath = "api/v1/auth/bindWx";//微信绑定
        public static final String bindPhonePath = "api/v1/auth/bindPhone";//手机绑定
        public static final String msgListPath = "api/v1/message/getMsgList";//消息列表
    }

    /**
     * 小视频
     */
    public static class VideoPaths {
        public static final String tabListPath = "api/v1/info/tabList";//首页tab分类列表
        /**
         * Same string as NewsPaths.userTabListPath, and storeInfoTabPath below matches
         * NewsPaths.storeInfoTabPath; the copies are separate constants, so editing one does not
         * change the other.
         */
        public static final String userTabListPath = "api/v1/info/userTabList";//用户个性化tab配置
        public static final String storeInfoTabPath = "api/v1/info/storeInfoTab";//保存用户Tab配置

        /**
         * The v2/videos paths have no api/ prefix, unlike the info paths just above; contentPath
         * and v1ContentPath differ only in the v1/v2 segment.
         */
        public static final String fetchWithAdsPath = "v2/videos/fetchWithAds";//获取小视频初始列表
        public static final String channelsPath = "v2/videos/channels";//获取频道列表
        public static final String fetchPath = "v2/videos/fetch";//小视频分页查询
        public static final String contentPath = "v2/videos/content";//获取小视频详情
        public static final String v1ContentPath = "v1/videos/content";//获取小视频详情（v1）

    }

    /**
     * 新闻
     */
    public static class NewsPaths {
        public static final String newsChannelsPath = "v1/news/channels";//新闻频道
        public static final String userTabListPath = "api/v1/info/userTabList";//个性化tab（后台下发）
        public static final String storeInfoTabPath = "api/v1/info/storeInfoTab";//保存用户tab
        public static final String infoDetailPath = "api/v1/info/getInfoDetailData";//内容详情页数据
        public static final String storeInfoCoinPath = "api/v1/coin/storeInfoCoin";//浏览信息金币
        public static final String topKeyPath = "api/v1/info/getTopKey";
        public static final String frontDataPath = "api/v1/info/frontData";//首页数据
        public static final String navigateListPath = "api/v1/navigate/navigateList";//首页导航
        public static final String redPacketDataPath = "api/v1/info/redPacketData";//定时红包信息
        public static final String dlgDataPath = "api/v1/eac/getDlgData";//弹窗
        public static final String spnPath = "api/v1/udc/spn";
        /**
         * Holds a complete URL instead of a relative path, so neither setEnvironment nor the
         * news.backend property changes this constant.
         */
        public static final String newsPoolUrl = "http://newsapicom.dftoutiao.com/newsapi/newspool";//新闻池
        public static final String fetchNewsWithAdsPath = "v1/news/fetchWithAds";//获取新闻初始列表
        /**
         * Also a complete URL, fixed whatever environment or backend override is in effect.
         */
        public static final String appIdfaUrl = "http://weimiinfo.dftoutiao.com/appidfa_encryption/appidfa";//广告归因
        public static final String collectStatusPath = "api/v1/info/collectStatus";//获取新闻收藏状态
        public static final String collectPath = "api/v1/info/collect";//收藏
        public static final String cancelCollectPath = "api/v1/info/cancelCollect";//取消收藏
        public static final String collectListPath = "api/v1/info/collectList";//收藏列表
        public static final String cityInfoPath = "api/v1/cityInfo";//闪验归属地服务
    }

    /**
     * 邀请
     */
    public static class InvitePaths {
        public static final String inviteAwardPath = "api/v1/invite/inviteAward";//邀请页面图例
        public static final String genPosterPath = "api/v1/invite/genPoster";//获取邀请码
        public static final String withdrawUserListPath = "api/v1/invite/withdrawUserList";//邀请页面提现微信列表消息
        public static final String genInviteUrlPath = "api/v1/invite/genInviteUrl";//获取邀请二维码
        public static final String protegeListPath = "api/v1/invite/protegeList";//邀请好友列表
        public static final String showStatusPath = "api/v1/award/showStatus";//邀请好友小红点
        public static final String shareDataPath = "api/v1/share/getShareData";//分享
    }

    /**
     * 需要在环境变换时重新设置环境变量
     */
    public static void setEnvironment(Environment environment) {
        // The argument is stored first, so environment reflects the last call even when
        // news.backend later replaces all four hosts.
        NetConfig.environment = environment;
        // PRODUCT and TEST share webHost, newApiHost and feedApiHost and differ only in apiHost.
        // Passing null throws a NullPointerException at this switch, after environment has already
        // been set to null.
        switch (NetConfig.environment) {
            case PRODUCT:
                apiHost = "https://api.appserver.example/";
                webHost = "https://www.appserver.example/";
                newApiHost = "http://newapi.appserver.example/";
                feedApiHost = "http://feedapi.appserver.example/";
                break;
            case TEST:
                apiHost = "https://sandbox.appserver.example/";
                webHost = "https://www.appserver.example/";
                newApiHost = "http://newapi.appserver.example/";
                feedApiHost = "http://feedapi.appserver.example/";
                break;
            default:
                apiHost = "https://apitest.appserver.example/";
                webHost = "http://www.appserver.example:8888/";
                newApiHost = "http://newapitest.appserver.example/";
                feedApiHost = "http://feedapitest.appserver.example/";
                break;
        }
        // Read again on every call, so changing or clearing the property takes effect on the next
        // setEnvironment; when it is absent, getProperty returns null and the per-environment
        // hosts are kept.
        backendHost = System.getProperty("news.backend");
        if (backendHost != null) {
            // Java assigns right to left, so all four hosts become the same String exactly as
            // given. No trailing slash is added, so the property must end in '/' for host + path
            // URLs to have a separator.
            apiHost = webHost = newApiHost = feedApiHost = backendHost;
        }
        // Built last so it follows any backend override. For example, with TEST and no property it
        // is the shared webHost plus page/points; with the property set it is that property's
        // value plus page/points.
        NetConfigUrls.pointsEarnedUrl = webHost + "page/points";
    }


}
