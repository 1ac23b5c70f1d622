/*
 * Contract for the short video list screen. The presenter loads a page as either a refresh or a
 * load-more, the view shows it and hands back its current list, and unSubscribe lets the view stop
 * pending requests.
 */
package com.jalbetra.news.page.shortvideo.contract;

import com.jalbetra.news.page.shortvideo.model.ShortVideoEntity;

import java.util.List;

/**
 * 短视频列表
 */
public class ShortVideoListContract {
    public interface View {
        void setRefresh(boolean refresh);

        /**
         * @param refresh true刷新，false加载更多
         */
        void updateVideoListView(List<ShortVideoEntity> entities, boolean refresh);

        List<ShortVideoEntity> getAdapterList();
    }

    public interface Presenter {
        void getShortVideoList(boolean isRefresh);

        void unSubscribe();
    }
}
