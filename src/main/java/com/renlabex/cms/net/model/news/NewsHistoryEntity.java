package com.renlabex.cms.net.model.news;

/**
 * 首页浏览记录
 */
public class NewsHistoryEntity {
}
