/*
 * Tests of the video detail screen. One test drives the player through its play control and lets
 * simulated time run to the end of the clip. The other signs in against a locally started
 * BackendServer and advances RxJava's computation clock until watching earns coins. Both open the
 * activity through open, which keeps the controller. After each test, stopBackend pauses, stops
 * and destroys the activity and resets the RxJava plugins; when a server was started, it also
 * clears the token and backend property and stops the server.
 */
package com.jalbetra.news.page.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.backend.BackendServer;
import com.jalbetra.news.page.video.view.manager.VideoPlayManager;
import com.renlabex.cms.App;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.ApiService;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.uc.UserInfo;
import com.renlabex.cms.utils.AppUtils;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    /**
     * Only watchingEarnsCoins sets this field; in the other test it stays null.
     */
    private BackendServer server;
    /**
     * open sets this field, and the teardown uses it.
     */
    private ActivityController<VideoDetailActivity> controller;

    @After
    public void stopBackend() {
        controller.pause().stop().destroy();
        // Removes the computation-scheduler override so later tests get the normal scheduler.
        RxJavaPlugins.reset();
        if (server != null) {
            // the login token is a static the next test would see
        UserSettingsStore.setUserTokenKeys("");
        // Clears the backend address that was set for this server.
        System.clearProperty("news.backend");
            server.stop();
        }
    }

    private VideoDetailActivity open(String videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("videoId", videoId).putExtra("url", "http://localhost/video/" + videoId + ".mp4");
        controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void playerReachesCompletionThroughTheControls() {
        VideoDetailActivity activity = open("v1");
        // the display's part: the texture view's surface becomes available
        VideoPlayManager.INSTANCE.getVideoView().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        // Idling runs whatever the surface callback posted, which starts playback.
        shadowOf(Looper.getMainLooper()).idle();
        TextView start = activity.findViewById(R.id.id_video_play_control_start);
        // While playing, the control shows the pause label. A click pauses playback and switches
        // it to the play label.
        assertEquals("暂停", start.getText().toString());
        start.performClick();
        assertEquals("播放", start.getText().toString());
        // Twenty seconds pass while paused. The 16 seconds after resuming must be enough to reach
        // the end of the 15-second clip, so playback resumes from where it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        start.performClick();
        assertEquals("暂停", start.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // At the end the control returns to the play label, and the time reads the full duration
        // over the duration.
        assertEquals("播放", start.getText().toString());
        assertEquals("00:15/00:15", ((TextView) activity.findViewById(R.id.id_video_play_control_time)).getText().toString());
    }

    @Test
    public void watchingEarnsCoins() throws Exception {
        server = BackendServer.start();
        // The property is set before initNetConfig, so the network configuration points at this
        // server.
        System.setProperty("news.backend", server.url());
        AppUtils.initNetConfig(App.getContext());
        // Clears any token left in the static store before signing in.
        UserSettingsStore.setUserTokenKeys("");
        ApiService api = ApiClient.getApi();
        UserInfo user = api.loginByPassword("13800000000", "123456").blockingFirst().getResult().getData();
        UserSettingsStore.saveUserInfoAndToken(user, user.token);
        // The starting balance is read from the server.
        int before = api.getUserInfo().blockingFirst().getResult().getData().availableCoins;
        // the ring counts watched seconds on Rx's computation clock
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler lookup now returns this clock, so watched time moves only
        // when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);

        VideoDetailActivity activity = open("v1");
        View ring = activity.findViewById(R.id.id_activity_video_details_progress);
        // Gives the loop a wall-clock limit of 30 seconds.
        long end = System.currentTimeMillis() + 30_000;
        while (api.getUserInfo().blockingFirst().getResult().getData().availableCoins == before) {
            assertTrue("no coins", System.currentTimeMillis() < end);
            // Each pass moves the watched-time clock one second, runs the main-looper work that
            // tick posted, and sleeps briefly so the reward request can reach the server.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the data file's rule for watching videos (type 211): 5 coins after 30 s
        assertEquals(before + 5, api.getUserInfo().blockingFirst().getResult().getData().availableCoins);
        // The progress ring is still shown after the reward.
        assertEquals(View.VISIBLE, ring.getVisibility());
    }
}
