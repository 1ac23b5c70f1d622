package com.jalbetra.news.page.news.contract.detail;

import com.renlabex.cms.ad.upload.model.NewsEntity;

/**
 * 新闻详情页
 */
public interface NewsDetailView {
    /**
     * @param state 1：已收藏 0：未收藏
     */
    void setCollectState(int state);

    /**
     * @param state 1：阅读中 2：阅读完成 3：阅读完成且有广告 4：已读
     */
    void showState(int state);

    /**
     * @param showAwardSwitch 附加奖励开关 0:关 1:开
     */
    void setAwardSwitchVisible(int showAwardSwitch);

    void setProgress(int progress);

    void onProgressFinished();

    void showCoins(int coins);

    /**
     * @param entity 相关推荐，没有时为null
     */
    void showRelatedNews(NewsEntity entity);
}
