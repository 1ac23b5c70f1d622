package com.renlabex.cms.net.model.news;

/**
 * 首页浏览记录
 */
public class NewsHistoryEntity {
    public String rowKey;
    public String title;
    public String url;
    public String image;
    public long time; //浏览时间，毫秒
}
