/*
 * Holds the string keys passed with event-tracking calls, each value a snake-case form of its
 * field name. The fields are static but not final, so each read returns the current value rather
 * than a constant inlined at compile time. Some values drop an underscore the field name implies,
 * for example task_clickcoin and enter_presentrecord.
 */
package com.renlabex.cms.share;

public class EventKeys {
    public static String searchKey = "search_key";

    public static String newsShareCopyLink = "news_share_copy_link";
    public static String newsShareSms = "news_share_sms";
    public static String newInvite = "new_invite";
    public static String newCode = "new_code";

    /**
     * The two group keys end in camel case (qqGroup, weixinGroup) instead of snake case, so any
     * exact-string match must keep that mixed case.
     */
    public static String dailyShareWeixin = "daily_share_weixin";
    public static String dailyShareQq = "daily_share_qq";
    public static String dailyShareQqGroup = "daily_share_qqGroup";
    public static String dailyShareWeixinGroup = "daily_share_weixinGroup";

    /**
     * The value joins click and coin without an underscore, so the string is task_clickcoin rather
     * than task_click_coin.
     */
    public static String taskClickCoin = "task_clickcoin";
    public static String taskTuia = "task_tuia";
    public static String taskYima1 = "task_yima1";
    public static String taskYima2 = "task_yima2";

    public static String clickAd = "click_ad";
    public static String clickXw = "click_xw";

    public static String taskBannerClick = "task_banner_click";
    public static String userBannerClick = "user_banner_click";

    public static String withFragmentBannerClick = "with_fragment_banner_click";
    public static String withActivityBannerClick = "with_activity_banner_click";
    public static String navigationBannerClick = "navigation_banner_click";
    public static String sogouClick = "sogou_click";
    public static String toutiaoClick = "toutiao_click";
    public static String videoClick = "video_click";
    public static String pumaAdClick = "puma_ad_click";

    public static String userJumpMessage = "user_jump_message";
    public static String userJumpTp = "user_jump_tp";
    public static String confirmSim = "confirm_sim";
    public static String userJumpCollect = "user_jump_collect";
    public static String userJumpHistory = "user_jump_history";
    public static String newsJumpGuide = "news_jump_guide";
    public static String newsCollectOrUncollect = "news_collect_or_uncollect";
    public static String taskSmsShare = "task_sms_share";
    public static String newsFloatClick = "news_float_click";
    public static String toutiaoIsNull = "toutiao_is_null";
    public static String updateVersionError = "update_version_error";
    public static String newTaskCount = "new_task_count";
    public static String redPacketNews = "red_packet_news";

    public static String inviteWxCircle = "invite_wx_circle";
    public static String inviteWxFriends = "invite_wx_friends";
    public static String inviteQq = "invite_qq";
    public static String inviteQzone = "invite_qzone";
    public static String inviteCopyLink = "invite_copy_link";
    /**
     * The invite_ and share_ keys cover the same four targets, Weixin circle, Weixin friends, QQ
     * and Qzone, with copy-link present only in the invite set.
     */
    public static String shareWxCircle = "share_wx_circle";
    public static String shareWxFriends = "share_wx_friends";
    public static String shareQq = "share_qq";
    public static String shareQzone = "share_qzone";

    /**
     * 埋点统计
     */
    //点击新闻tab
    public static String enterNewsHome = "enter_news_home";
    //点击提现tab
    public static String enterWithdrawHome = "enter_withdraw_home";
    /**
     * These enter_ keys continue the tab-click group begun by enterNewsHome and enterWithdrawHome.
     */
    public static String enterVideo = "enter_video";
    public static String enterInvite = "enter_invite";
    public static String enterMakeMoney = "enter_make_money";
    public static String enterMine = "enter_mine";

    /**
     * Its mine_ prefix keeps it apart from enterInvite, so the two invite entry points are counted
     * under separate keys.
     */
    public static String mineInvite = "mine_invite";

    //点击立即提现
    public static String enterWithdraw = "enter_withdraw";
    //点击收支明细
    public static String enterPresentRecord = "enter_presentrecord";

    //新闻点击
    public static String clickNews = "click_news";
    //新闻详情滑动百分比
    public static String newsProgress = "news_progress";
    //曝光块的滑动百分比
    public static String showNewsProgress = "show_news_progress";


    //搜索
    public static String clickSearch = "click_search";

    //点击加号进入新闻选择页面点击的比例
    public static String enterNewsChannel = "enter_news_channel";
    //点击"频道开关"的频道名称及其个数
    public static String newsChannel = "news_channel";


}
