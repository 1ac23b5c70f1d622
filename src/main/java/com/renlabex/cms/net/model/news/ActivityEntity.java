package com.renlabex.cms.net.model.news;

/**
 * 活动弹窗配置（UserSettingsStore中保存的JSON）
 */
public class ActivityEntity {
}
