/*
 * Declares the lifecycle and paging calls of a news list presenter.
 */
package com.jalbetra.news.page.news.contract.newslist;

/**
 * 新闻列表presenter
 */
public interface NewsContract {
    void start();

    void stop();

    /**
     * @param type 1：重新加载，2：加载上一页，3：加载下一页
     */
    void loadNews(int type);
}
