/*
 * Gson holder for the activity dialog; both fields may be null.
 */
package com.renlabex.cms.net.model.news;

/**
 * 活动弹窗配置（UserSettingsStore中保存的JSON）
 */
public class ActivityEntity {
    public String image_url; //弹窗图片
    public String url; //点击打开的页面
}
