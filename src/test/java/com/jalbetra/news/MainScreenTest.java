/*
 * Runs the app under Robolectric against the backend server from BackendTestCase and checks the
 * main screen that SplashActivity leads to. The checks cover the bottom navigation labels, the
 * third news tab's local content, the step card and the activity popup. Each test gets its main
 * screen through ScreenshotMain.start, which grants the permissions and follows the splash screen.
 * A click is verified through the next Intent that the application or an activity started, by
 * reading its component or its url query parameter.
 */
package com.jalbetra.news;

import static com.jalbetra.news.page.news.NewsTabTest.layout;
import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalbetra.news.page.MainActivity;
import com.jalbetra.news.page.news.activity.ActivityPopupActivity;
import com.jalbetra.news.page.news.adapter.FragmentTabAdapter;
import com.jalbetra.news.page.news.fragment.LocalNewsContainerFragment;
import com.jalbetra.news.page.other.activity.NewWebActivity;
import com.jalbetra.news.page.usercenter.activity.StepActivity;
import com.renlabex.cms.App;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.uc.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends BackendTestCase {

    @Test
    public void appStartsOnTheMainScreenWithTheConfiguredTabs() {
        // Passes for Appli or any subclass of it, such as TestAppli.
        assertTrue(App.getContext() instanceof Appli);
        MainActivity main = ScreenshotMain.start();

        // the navigation configuration came from the server and was stored for the next start
        assertTrue(UserSettingsStore.getNavigationBar().contains("赚积分"));
        // Collects the label of each slot whose parent view is visible, in this fixed order. The
        // expected list therefore checks both which slots show and the order they show in.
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

    /** 启动后新闻tab的第三个频道：数据文件的本地生活栏目id是频道3（体育） */
    private static Fragment thirdNewsTab() {
        // Each call makes a fresh start from splash to main screen, and the test waits until the
        // pager's adapter has pages before it reads one.
        ViewPager pager = ScreenshotMain.start().findViewById(R.id.page_vp);
        waitFor(() -> pager.getAdapter().getCount() > 0);
        return ((FragmentTabAdapter) pager.getAdapter()).getItem(2);
    }

    @Test
    public void startConfigurationGivesTheLocalNewsTabAndTheFloatIcon() {
        Fragment local = thirdNewsTab();
        assertTrue(local instanceof LocalNewsContainerFragment);
        RecyclerView menu = local.getView().findViewById(R.id.id_fragment_news_local_head_menu);
        // The menu fills after loading, so the test waits for exactly four entries before touching
        // a cell.
        waitFor(() -> menu.getAdapter().getItemCount() == 4);
        assertTrue(UserSettingsStore.getFloatIconList().contains("幸运红包"));

        // 本地生活的菜单格打开它的页面
        layout(menu, 300);
        // The layout call above gives the RecyclerView a layout pass, so this view holder exists;
        // position 1 is the second cell of the menu.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The page URL comes back decoded from the query, so it compares equal to the server URL
        // followed by page/m2.
        assertEquals(server.url() + "page/m2", page.getData().getQueryParameter("url"));
    }

    @Test
    public void localNewsStepCardOpensTheStepScreen() {
        // The card counts as shown when its parent is visible, and the click must start the step
        // screen, which is matched by explicit class name.
        View card = thirdNewsTab().getView().findViewById(R.id.id_layout_healthy_step);
        assertEquals(View.VISIBLE, ((View) card.getParent()).getVisibility());
        card.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StepActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void activityPopupOnTheNewsTabOpensItsPageAndLeavesTheMainScreen() {
        // Logs in through the real API client against the test backend and stores the user and
        // token, so the next start runs as a signed-in user.
        UserInfo user = ApiClient.getApi().loginByPassword("13800000000", "123456").blockingFirst().getResult().getData();
        UserSettingsStore.saveUserInfoAndToken(user, user.token);
        MainActivity main = ScreenshotMain.start();
        Intent[] popup = new Intent[1];
        // After a signed-in start, the main screen itself starts the popup activity; the test
        // waits for that Intent and builds the popup host from it.
        waitFor(() -> (popup[0] = shadowOf(main).getNextStartedActivity()) != null);
        Activity host = Robolectric.buildActivity(ActivityPopupActivity.class, popup[0]).setup().get();
        // The popup's content is a Dialog, read here as the latest one Robolectric has shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.id_dialog_activity_img).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewWebActivity.class.getName(), page.getComponent().getClassName());
        // Only the prefix is compared, because the token after token= comes from the login above.
        assertTrue(page.getData().getQueryParameter("url").startsWith(server.url() + "page/activity?token="));
        // The click must finish the popup host while leaving the main screen running.
        assertTrue(host.isFinishing());
        assertFalse(main.isFinishing());
    }
}
