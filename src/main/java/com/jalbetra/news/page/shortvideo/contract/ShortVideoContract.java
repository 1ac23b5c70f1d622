/*
 * Contract between the short video player and its presenter. The presenter claims coins, checks a
 * video's claim state, loads more videos and fetches the bottom ad. Results come back through the
 * four View methods.
 */
package com.jalbetra.news.page.shortvideo.contract;

import com.jalbetra.news.page.shortvideo.model.ShortVideoEntity;
import com.renlabex.cms.ad.upload.model.NewsEntity;

import java.util.List;

/**
 * 短视频播放页
 */
public class ShortVideoContract {
    public interface View {
        /**
         * Receives the number of coins just claimed.
         */
        void showCoins(int coins);

        /**
         * 领金币的圆环是否显示
         */
        void setRewardVisibility(int visibility);

        void showVideoList(List<ShortVideoEntity> list);

        void showBottomAd(NewsEntity entity);
    }

    public interface Presenter {
        void addCoins(String videoId);

        /**
         * 查询这条短视频的金币是否已领
         */
        void queryShortVideo(String videoId);

        void getShortVideoList();

        void getBottomAd();
    }
}
