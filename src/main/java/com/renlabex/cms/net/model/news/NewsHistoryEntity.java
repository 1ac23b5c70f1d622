/*
 * Three public string fields, each null until assigned.
 */
package com.renlabex.cms.net.model.news;

/**
 * 首页浏览记录
 */
public class NewsHistoryEntity {
    public String title;
    public String url;
    public String date; //阅读时间
}
