/*
 * Runs the short-video tab of MainActivity against a local BackendServer. Setup order matters. The
 * server starts first, and its address goes into the news.backend system property before the
 * network config is initialised and the API client fetched. Then the token is cleared and the
 * navigation data is stored before MainActivity is built. Finally the short-video tab is opened.
 * waitFor advances the main looper's clock in 50 ms steps, which lets delayed work such as
 * playback timers progress. Teardown undoes, in reverse, each piece of static state the tests
 * change.
 */
package com.jalbetra.news.page.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.backend.BackendServer;
import com.jalbetra.news.page.MainActivity;
import com.jalbetra.news.page.video.view.manager.VideoPlayManager;
import com.jalbetra.news.page.widget.NavigationBottomView;
import com.renlabex.cms.App;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.ApiService;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.uc.UserInfo;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.RxBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The short-video tab of the main screen and the player page it opens, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

    /**
     * Started fresh for each test and stopped in stopBackend.
     */
    private BackendServer server;
    private ApiService api;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The short-video list, captured once its first page (four clips plus a footer) is bound.
     */
    private RecyclerView grid;

    @Before
    public void openShortVideoTab() throws Exception {
        server = BackendServer.start();
        System.setProperty("news.backend", server.url());
        AppUtils.initNetConfig(App.getContext());
        // An empty token means each test begins logged out.
        UserSettingsStore.setUserTokenKeys("");
        api = ApiClient.getApi();
        // what SplashActivity stores before it opens the main screen
        UserSettingsStore.setNavigationBar(AppUtils.toJson(api.getNavigation().blockingFirst().getResult().getData()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((NavigationBottomView) main.findViewById(R.id.id_activity_main_navigation)).clickTab(NavigationBottomView.TYPE_SHORT_VIDEO);
        // four clips a page, and the footer
        waitFor(() -> main.findViewById(R.id.id_fragment_short_video_list) != null
                && ((RecyclerView) main.findViewById(R.id.id_fragment_short_video_list)).getAdapter().getItemCount() == 5);
        grid = main.findViewById(R.id.id_fragment_short_video_list);
    }

    @After
    public void stopBackend() {
        // Destroys the activity before the server stops and the Rx plugins reset, so its teardown
        // still sees the state it ran with.
        controller.pause().stop().destroy();
        // Removes the IO scheduler handler that failedRefreshStopsTheSpinner installs.
        RxJavaPlugins.reset();
        // the login token is a static the next test would see
        UserSettingsStore.setUserTokenKeys("");
        System.clearProperty("news.backend");
        server.stop();
    }

    /** Waits for done, letting the main looper's clock run 50 ms a step (players and timers post delayed work). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Each pass checks done first, then fails with "timed out" once 30 s have passed, then
        // advances the looper clock 50 ms and sleeps 20 ms so background threads can run.
        for (long end = System.currentTimeMillis() + 30_000; !done.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void gridFilledAndExtended() throws Exception {
        // Right after the first page the progress view is expected to still be visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_fragment_short_video_list_progress).getVisibility());
        List<Integer> rebound = new ArrayList<>();
        // Records the start of every changed range, so the test can tell which existing rows were
        // rebound when the next page arrived.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                rebound.add(positionStart);
            }
        });
        waitFor(() -> {
            // Scrolls far past the end on every pass to trigger loading the next page. A count of
            // 9 is 8 clips plus the footer.
            grid.scrollBy(0, 10_000);
            return grid.getAdapter().getItemCount() == 9;
        });
        // the clips shown before stay as they are; the old footer's place now holds the fifth clip
        for (int position : rebound) {
            // A start position of 4 or more means none of the first four clips was rebound.
            assertTrue(position >= 4);
        }
        grid.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 4, the first page's footer, must now show the first clip of the second page.
        assertEquals("自制水果冰沙", ((TextView) grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.id_item_short_video_title)).getText().toString());
    }

    @Test
    public void failedRefreshStopsTheSpinner() throws Exception {
        // the feed request waits for this clock, so the spinner is seen before the request fails
        TestScheduler io = new TestScheduler();
        // Every later Schedulers.io() call returns this TestScheduler, so the refresh's request
        // waits until triggerActions. The handler has to be installed before the refresh event is
        // posted.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        SwipeRefreshLayout refresh = main.findViewById(R.id.id_fragment_short_video_refresh);
        RxBus.getInstance().post("refresh_short_video_list", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refresh.isRefreshing());

        // The server is stopped while the request is still queued, so running it makes the request
        // fail.
        server.stop();
        io.triggerActions();
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void clipOpenedAndItsCoinsAwarded() throws Exception {
        UserInfo user = api.loginByPassword("13800000000", "123456").blockingFirst().getResult().getData();
        // Storing the user and token makes the later getUserInfo calls, and the player's coin
        // claim, run as this user.
        UserSettingsStore.saveUserInfoAndToken(user, user.token);
        int before = api.getUserInfo().blockingFirst().getResult().getData().availableCoins;

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        // Robolectric records started activities without launching them, so the player is built
        // from the recorded intent.
        ActivityController<ShortVideoActivity> playerController = Robolectric.buildActivity(ShortVideoActivity.class, opened).setup();
        ShortVideoActivity player = playerController.get();
        waitFor(() -> VideoPlayManager.INSTANCE.getVideoView() != null);
        // the display's part: the texture view's surface becomes available
        VideoPlayManager.INSTANCE.getVideoView().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        View ring = player.findViewById(R.id.id_activity_short_video_progress);
        waitFor(() -> ring.getVisibility() == View.VISIBLE);

        // the clip plays to its end (15 s), then its coins are claimed
        waitFor(() -> api.getUserInfo().blockingFirst().getResult().getData().availableCoins != before);
        // The claim must add exactly 5 coins.
        assertEquals(before + 5, api.getUserInfo().blockingFirst().getResult().getData().availableCoins);
        playerController.pause().stop().destroy();
    }
}
