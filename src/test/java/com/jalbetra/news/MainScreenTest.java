package com.jalbetra.news;

import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import com.jalbetra.news.backend.BackendServer;
import com.jalbetra.news.page.MainActivity;
import com.jalbetra.news.page.news.adapter.FragmentTabAdapter;
import com.jalbetra.news.page.news.fragment.LocalNewsContainerFragment;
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

    @Test
    public void startConfigurationGivesTheLocalNewsTabAndTheFloatIcon() {
        ViewPager pager = ScreenshotMain.start().findViewById(R.id.page_vp);
        waitFor(() -> pager.getAdapter().getCount() > 0);
        // 数据文件的本地生活栏目id是频道3（体育，第三个tab）：显示为本地新闻tab，带头部菜单
        android.support.v4.app.Fragment local = ((FragmentTabAdapter) pager.getAdapter()).getItem(2);
        assertTrue(local instanceof LocalNewsContainerFragment);
        RecyclerView menu = local.getView().findViewById(R.id.id_fragment_news_local_head_menu);
        waitFor(() -> menu.getAdapter().getItemCount() == 4);
        assertTrue(UserSettingsStore.getFloatIconList().contains("幸运红包"));
    }
}
