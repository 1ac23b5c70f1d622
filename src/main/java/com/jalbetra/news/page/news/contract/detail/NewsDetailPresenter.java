/*
 * Declares the news detail presenter's calls: detail, collect state and toggle, the detail ad,
 * progress from a start value, and coins.
 */
package com.jalbetra.news.page.news.contract.detail;

import android.content.Context;

/**
 * 新闻详情：详情与阅读进度、领取阅读金币、收藏、详情广告
 */
public interface NewsDetailPresenter {
    void requestDetail(String newsId);

    void queryCollectState(String newsId);

    void toggleCollect();

    void openAd(Context context);

    void startProgress(int progress);

    void loadCoins(String newsId);

    void start();
}
