/*
 * getDateCoins payload; Integer fields are null when the JSON omits them.
 */
package com.renlabex.cms.net.model.news;

/**
 * 定时金币
 */
public class DateCoins {
    public String desc;
    public Integer status; //1：倒计时中
    public Integer left_seconds; //距可领取的秒数
}
