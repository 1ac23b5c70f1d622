/*
 * Holds one feed item for the CMS ad upload layer, which may be a news article, a video, or an ad.
 * Most fields are plain mutable properties, filled after construction by whatever parses or builds
 * the item. The ad SDK objects (TTFeedAd, TTNativeAd, NativeResponse, AdData) and an untyped
 * adView sit beside the parsed fields. The nested MiniPro and VideoSrc classes carry the
 * mini-program target and the video playback data. The companion constants give the numeric codes
 * for the item type, the red packet flag and the ad open modes.
 */
package com.renlabex.cms.ad.upload.model

import com.baidu.mobad.feeds.NativeResponse
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.sogou.feedads.api.AdData

import java.io.Serializable

class NewsEntity : Serializable {
    var tab_id = ""

    /**
     * Nullable String fields default to "" rather than null, while the List and Map fields default
     * to null, so readers must handle both an empty string and a null collection.
     */
    var slot_id: String? = ""

    /**
     * Besides 0, 2 and 3, the companion defines more type codes for ad sources, such as
     * TYPE_DSP_AD = 5 and TYPE_GDT_AD = 141.
     */
    var type: Int = 0  //内容类型	int	0新闻，2视频；3 广告

    var read_num: String? = ""

    var read_coins: String? = ""

    var opentype: Int = 0 //文章打开方式	打开方式是否其他方式打开	int	

    var adType: String? = ""

    var total_read_coins: String? = ""

    var author_name = ""

    var category: String? = ""	//"分类"

    var timeTrigger: String? = ""

    var alertRenderType: String? = ""

    var current_nums: String? = ""

    var source: String? = ""	//数据来源

    var award_limit: String? = ""

    var incentive_level: Int = 0

    var sourceUrl: String? = ""  //sourceUrl	数据来源 url	string	

    var url: String? = ""

    var deepLink: String? = ""

    var title: String? = ""	//新闻标题	string	

    var description: String? = ""	//新闻描述	

    var images: MutableList<String>? = null

    var big_images: List<String>? = null //大图模式的图片地址	list	

    var image_render_type: Int = 0 //图片渲染类型

    var autoPlay: Int = 0

    var tabid: String? = ""

    var image_url: String? = ""// 图片	string	

    var deep_url_re: String? = ""// 打开情况	string	

    var alert: String? = ""

    var explorerType: String? = ""

    var pk: String? = ""

    var coins: String? = ""

    var pkg: String? = ""

    var total_coins: String? = ""

    var appmodel_id: Int = 0

    var desc: String? = ""

    var isDeeplinkSuc: Boolean = false

    /**
     * Meant to hold REDPACKET (1) or NONE_REDPACKET (0) from the companion; it starts at 0, which
     * is the no-red-packet value.
     */
    var redPacketFlag: Int = 0
    var redPackageText: String? = ""

    var videoSrc: VideoSrc? = null
    var miniProgram: MiniPro? = null
    var icon_url: String? = null

    var contentType: String? = ""

    var clickDownX: String? = ""
    var clickDownY: String? = ""
    var clickUpX: String? = ""
    var clickId: String? = ""
    var clickUpY: String? = ""

    var isShow: Boolean = false
    var isPlaying: Boolean = false

    var deeplinkSucc: List<String>? = null
    var appActiveSucc: List<String>? = null
    var downloadSucc: List<String>? = null
    var installSucc: List<String>? = null
    var startDownload: List<String>? = null
    var startInstall: List<String>? = null
    var imp_tracking: MutableList<String>? = null

    var clk_tracking: List<String>? = null
    var adMarkImage: String? = ""
    var delay: Int = 0
    /**
     * Typed Any?, so callers must cast it to the concrete view type they stored.
     */
    var adView: Any? = null

    var position: Int = 0
    var sid: Int = 0
    var pubDate: String? = ""
    var isClick: Boolean = false //是否是点击一次即可展示详情的章广告
    var status: Int = 0 // 状态
    var isStick: Int = 0 // 是否置顶广告
    var progress: String? = ""
    /**
     * Unlike the other lists, this one starts as an empty non-null ArrayList, so callers can
     * append failed entries without a null check.
     */
    var trackFailIndex: MutableList<Int> = ArrayList() // 需要重试的监测列表
    var ts: String? = ""
    var date: String? = ""

    var ad_width: String? = ""
    var ad_height: String? = ""

    var adMark: String? = ""
    var label: String? = ""//广告标签
    var playFromFeed: List<String>? = null
    var showFromFeed: List<String>? = null

    var slot_ad_type: Int = 0//奖励广告类型

    var videoAdBody: String? = ""
    var rowKey: String? = ""
    /**
     * These hold the live SDK ad objects and stay null unless the item was built from those SDKs.
     */
    var feedAd: TTFeedAd? = null
    var nativedAd: TTNativeAd? = null
    var duration: String? = ""
    var from: String? = "" //信息流 广告的类别	string	

    var shareType: String? = ""
    var shareUrl: String? = ""
    var reqId: String? = ""

    var quiet: Int = 0  //	0/1   控制视频播放的的静音状态
    var cornerText: String? = "" //顶部角标字样	string	

    var clickViewUpY: String? = ""
    var clickViewUpX: String? = ""
    var clickViewDownY: String? = ""
    var clickViewDownX: String? = ""
    /**
     * Both maps stay null until assigned, so callers must create them before putting entries.
     */
    var showParams: MutableMap<String, String>? = null
    var playParams: MutableMap<String, String>? = null

    var baiduAd: NativeResponse? = null
    var adData: AdData? = null

    /**
     * Groups the three mini-program identifiers; each one defaults to "".
     */
    class MiniPro : Serializable {
        var miniPath: String? = "" //小程序路径
        var miniId: String? = "" //	前台-小程序的userName(原始ID)
        var appId: String? = "" // 小程序appID
    }

    /**
     * Holds the main video address, one string list per playback event (load start, success, fail,
     * play start, complete, cancel), and the three follow-video addresses, all null by default.
     */
    class VideoSrc : Serializable {
        var videoURL: String? = null
        var loadStart: List<String>? = null
        var loadSuccess: List<String>? = null
        var loadFail: List<String>? = null
        var playStart: List<String>? = null
        var playComplete: List<String>? = null
        var playCancel: List<String>? = null
        var followVideoURL: String? = null //跟随视频的地址
        var followVideoImage: String? = null //跟随视频的封面图地址
        var followVideoH5: String? = null //跟随的H5视频地址
    }


    companion object {
        /**
         * The codes are not contiguous; for example, a Sogou ad is 119 and a Puma ad is 126.
         */
        const val TYPE_NEWS = 0
        const val TYPE_CMS_AD = 3
        const val TYPE_VIDEO = 2
        const val TYPE_DSP_AD = 5
        const val TYPE_FEED_AD = 118
        const val TYPE_SOGOU_AD = 119
        const val TYPE_PUMA_AD = 126
        const val TYPE_GDT_AD = 141

        const val REDPACKET = 1
        const val NONE_REDPACKET = 0

        /**
         * These Int codes run from 1 to 10, one per open mode.
         */
        const val AD_TYPE_SDK = 1         // SDK方式打开
        const val AD_TYPE_URL = 2         // 跳转链接方式
        const val AD_TYPE_API = 3         // 调用API方式
        const val AD_TYPE_SHARE = 4       // 发起分享
        const val AD_TYPE_WAKEUP = 5      //未安装先转发链接 安装之后通过包名唤起应用
        const val AD_TYPE_DOWNLOAD = 6    // 下载文件 包括 app
        const val AD_TYPE_APPMODEL = 7
        const val AD_TYPE_MINI_PROGRAM = 8//小程序
        const val AD_TYPE_VIDEO = 9
        const val AD_TYPE_SEND_SHARE: Int = 10 //分享到朋友
    }

    /**
     * Declares no members.
     */
    class Track : Serializable

    /**
     * Leaves every property at its default value.
     */
    constructor()

    /**
     * Sets only title; every other property keeps its default.
     */
    constructor(title: String?) {
        this.title = title
    }
}
