/*
 * Drives the main screen's video tab in Robolectric against a local BackendServer. The @Before
 * method starts the server, points the app at it through the news.backend system property, clears
 * the user token, caches the navigation data fetched from that server, then builds MainActivity
 * and taps the video tab. Channels and videos load asynchronously, so each test polls with waitFor
 * before it asserts. The @After method tears the activity down first, then clears the property and
 * stops the server, so a later test never reads this server's URL.
 */
package com.jalbetra.news.page.video;

import static com.jalbetra.news.page.shortvideo.ShortVideoTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.jalbetra.news.R;
import com.jalbetra.news.backend.BackendServer;
import com.jalbetra.news.page.MainActivity;
import com.jalbetra.news.page.video.adapter.TabPagerAdapter;
import com.jalbetra.news.page.video.adapter.VideoListAdapter;
import com.jalbetra.news.page.widget.NavigationBottomView;
import com.renlabex.cms.App;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The video tab of the main screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openVideoTab() throws Exception {
        server = BackendServer.start();
        // Set ahead of initNetConfig, so the network config built on the next line can pick up
        // this server's URL.
        System.setProperty("news.backend", server.url());
        AppUtils.initNetConfig(App.getContext());
        // An empty token leaves the app logged out, which decides the channel list that
        // channelsShownAsTabs expects.
        UserSettingsStore.setUserTokenKeys("");
        // what SplashActivity stores before it opens the main screen
        UserSettingsStore.setNavigationBar(AppUtils.toJson(ApiClient.getApi().getNavigation().blockingFirst().getResult().getData()));
        // setup() takes the activity through create, start and resume and makes it visible, so
        // findViewById finds the bottom navigation.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((NavigationBottomView) main.findViewById(R.id.id_activity_main_navigation)).clickTab(NavigationBottomView.TYPE_VIDEO);
    }

    @After
    public void stopBackend() {
        // Torn down before the server stops, so no call made while the activity is alive can reach
        // a stopped server.
        controller.pause().stop().destroy();
        System.clearProperty("news.backend");
        server.stop();
    }

    @Test
    public void channelsShownAsTabs() throws Exception {
        // The null check comes first because the fragment may not be attached yet, and casting a
        // missing view would throw.
        waitFor(() -> main.findViewById(R.id.id_fragment_video_tab) != null
                && ((TabLayout) main.findViewById(R.id.id_fragment_video_tab)).getTabCount() == 3);
        TabLayout tabs = main.findViewById(R.id.id_fragment_video_tab);
        // not logged in: the user's channels and the optional ones
        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        assertEquals("搞笑", tabs.getTabAt(1).getText().toString());
        assertEquals("美食", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void listFilledAndExtended() throws Exception {
        // Three pages, one for each channel tab checked in channelsShownAsTabs.
        waitFor(() -> main.findViewById(R.id.id_fragment_video_pager) != null
                && ((ViewPager) main.findViewById(R.id.id_fragment_video_pager)).getAdapter().getCount() == 3);
        ViewPager pager = main.findViewById(R.id.id_fragment_video_pager);
        // getItem(0) is the fragment for the first channel.
        VideoListFragment first = (VideoListFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(0);
        // Six items is the first page the backend returns for this channel.
        waitFor(() -> first.getMAdapter() != null && first.getMAdapter().getItems().size() == 6);
        assertEquals("小猫学会开门了", first.getMAdapter().getItems().get(0).getTitle());

        RecyclerView list = first.getView().findViewById(R.id.id_fragment_video_list_view);
        // Each poll scrolls far past the end to trigger loading the next page. The loop ends once
        // the list has grown past the first six items.
        waitFor(() -> {
            list.scrollBy(0, 10_000);
            return first.getMAdapter().getItems().size() > 6;
        });
        // the last two videos, after the placeholder row that heads each appended page
        VideoListAdapter adapter = first.getMAdapter();
        // 9 = 6 first-page items + 1 placeholder row + 2 appended videos.
        assertEquals(9, adapter.getItems().size());
        // Position 6 is the first row after the first page, which is the placeholder.
        assertEquals(VideoListAdapter.Companion.getTYPE_EMPTY(), adapter.getItemViewType(6));
        assertEquals("夜市烤串全记录", adapter.getItems().get(8).getTitle());
    }
}
