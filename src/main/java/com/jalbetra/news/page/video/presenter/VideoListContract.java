/*
 * Contract between one channel's video list view and VideoListPresenterImpl.
 */
package com.jalbetra.news.page.video.presenter;

import com.renlabex.cms.ad.upload.model.NewsEntity;

import java.util.List;

/**
 * 视频列表（一个频道）
 */
public class VideoListContract {
    public interface View {
        /**
         * The boolean in each callback echoes loadData's argument, so the view knows whether a
         * refresh or a next-page load finished.
         */
        void setVideoListView(List<NewsEntity> list, boolean isRefreshing);

        void setVideoListFail(boolean isRefreshing);

        void setRefreshing(boolean isRefreshing);
    }

    public interface Presenter {
        /**
         * @param isRefresh true刷新第一页，false加载下一页
         */
        void loadData(boolean isRefresh);

        void release();
    }
}
