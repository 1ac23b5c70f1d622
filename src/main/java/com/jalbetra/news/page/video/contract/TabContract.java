/*
 * Pairs the video tab screen's view and presenter: the presenter loads TabEntity lists, and the
 * view shows them, takes a state code and refreshes.
 */
package com.jalbetra.news.page.video.contract;

import com.renlabex.cms.net.model.news.TabEntity;

import java.util.List;

public class TabContract {
    public interface View {
        void showTabs(List<TabEntity> tabs);

        void setState(int state);

        void refreshTabs();
    }

    public interface Presenter {
        void start();

        void destroy();

        void loadTabs();
    }
}
