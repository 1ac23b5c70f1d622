/*
 * Plain data holder with public fields for a hot-search payload: one top-level record plus a list
 * of Data entries. Each entry mixes content fields with ad-slot fields such as slot_id, adType and
 * incentive_level. No logic runs here, so every value is whatever the deserializer fills in, and
 * absent ones stay null or 0.
 */
package com.renlabex.cms.net.model.news;

import com.renlabex.cms.ad.upload.model.NewsEntity;

import java.io.Serializable;
import java.util.List;

public class HotSearchEntity implements Serializable {
    /**
     * 搜索框内容
     */
    public String desc;
    /**
     * 下弹页内容列表
     */
    public List<Data> detail;
    /**
     * 广告跳转页地址
     */
    public String search_url;
    public NewsEntity adInfo;

    /**
     * 1显示 0隐藏
     */
    public int showDesc;

    /**
     * Declared as a non-static inner class, so each Data instance belongs to an enclosing
     * HotSearchEntity object.
     */
    public class Data implements Serializable {
        public String timeTrigger;
        public String position;
        public String explorerType;
        public String deep_url_re;
        public int delay;
        public String alertRenderType;
        public String alert;
        public int incentive_level;
        public String slot_id;
        public String slot_ad_type;
        /**
         * adType and adtype differ only in letter case, so they are separate fields filled from
         * separate keys.
         */
        public String adType;
        /**
         * 当有这个字段时 sdk会收不到展示回调
         */
        public String adtype;
        public String isFeed;//是否是信息流广告 0：否 1：是 默认是原生模板
        public String shareUrl;
        public String title;
        public String label;
        public String adurl;
        public int stype;
        public int type; //类型, 0普通新闻，1普通广告（图文广告等）, 2: 下载广告, 3:微信广告（开启微信）, 4:地图导航 5:签到
        public String image_url;
        public String icon_url;
        public String description;
        public String image_render_type;
        public int isFocus;
        public int sid;
        public int opentype; //0 :在当前界面打开链接 1：在第三方app中打开 2:广告下载页面 3：摇一摇界面
        public String feed_ad_num;
    }
}
