/*
 * Declares event subscription calls alongside loading channel tabs, a red packet and the weather
 * for a city.
 */
package com.jalbetra.news.page.news.contract.tab;

/**
 * 新闻频道tab数据：频道、红包、天气
 */
public interface NewsDataPresenter {
    void subscribeEvents();

    void unsubscribeEvents();

    void loadTabs();

    void loadRedPacket();

    void loadWeather(String city);
}
