package com.jalbetra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jalbetra.news.backend.BackendServer;
import com.jalbetra.news.page.MainActivity;
import com.renlabex.cms.App;
import com.renlabex.cms.net.UserSettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start();
        System.setProperty("news.backend", server.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("news.backend");
        server.stop();
    }

    @Test
    public void appStartsOnTheMainScreenWithTheConfiguredTabs() {
        assertTrue(App.getContext() instanceof Appli);
        MainActivity main = ScreenshotMain.start();

        // the navigation configuration came from the server and was stored for the next start
        assertTrue(UserSettingsStore.getNavigationBar().contains("赚积分"));
        List<String> shown = new ArrayList<>();
        int[] slots = {R.id.id_layout_navigation_news_text, R.id.id_layout_navigation_video_text,
                R.id.id_layout_navigation_play_text, R.id.id_layout_navigation_points_earned_text,
                R.id.id_layout_navigation_task_text, R.id.id_layout_navigation_user_text,
                R.id.id_layout_navigation_withdraw_text};
        for (int id : slots) {
            TextView text = main.findViewById(id);
            if (((View) text.getParent()).getVisibility() == View.VISIBLE) {
                shown.add(text.getText().toString());
            }
        }
        // a logged-out user sees 未登陆 on the user slot
        assertEquals(Arrays.asList("资讯", "视频", "小视频", "赚积分", "任务", "未登陆", "提现"), shown);
    }
}
