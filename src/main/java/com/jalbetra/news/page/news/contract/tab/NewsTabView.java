/*
 * Receives results for a news channel bar: tabs, red packet, loading state, and weather with its
 * city. It also takes calls to refresh the current or an empty tab and to drop Rx subscriptions.
 */
package com.jalbetra.news.page.news.contract.tab;

import com.renlabex.cms.net.model.news.RedPacketEntity;
import com.renlabex.cms.net.model.news.TabEntity;

import java.util.List;

/**
 * 新闻频道tab view
 */
public interface NewsTabView {
    void refreshIfEmpty();

    void unregisterRx();

    void showTabs(List<TabEntity> entities);

    /**
     * @param state 1：无奖励，2：加载中，3：隐藏，4：加载失败
     */
    void showLoadingState(int state);

    void showRedPacket(RedPacketEntity model);

    void showWeather(String weather, String city);

    void refreshCurrentTab();

    void setCity(String city);
}
