/*
 * Declares what a news list presenter needs from its view: refresh control, showing entities,
 * reading the current items and count, status display, and a change notice.
 */
package com.jalbetra.news.page.news.contract.newslist;

import com.renlabex.cms.ad.upload.model.NewsEntity;

import java.util.List;

/**
 * 新闻列表view
 */
public interface NewsListView {
    void start();

    void release();

    boolean canRefresh();

    void setRefreshing(boolean refreshing);

    /**
     * 百度内容联盟频道，channel为其频道id
     */
    void showChannel(int channel);

    void prepareRefresh(boolean showLoadMore);

    void showNews(List<NewsEntity> entities, boolean refresh);

    int getItemCount();

    List<NewsEntity> getNewsList();

    void showStatus(int state);

    void onLoadFinished(boolean refreshEnabled);

    void notifyNewsChanged(int showTime, boolean refresh, int count);
}
