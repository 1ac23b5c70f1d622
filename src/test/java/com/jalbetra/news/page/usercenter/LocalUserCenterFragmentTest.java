/*
 * Adds LocalUserCenterFragment to a bare FragmentActivity and checks it against the BackendServer.
 * It must show the logged-in user's name and coins. A logout from SettingMoreActivity must bring
 * back its logged-out layout. Its task tiles, activity bar and banner must route to the expected
 * pages. Each test logs in a different phone number through UserCenterBackend first. next() reads
 * started intents from the application's shadow.
 */
package com.jalbetra.news.page.usercenter;

import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetra.news.BackendTestCase;
import com.jalbetra.news.R;
import com.jalbetra.news.page.task.activity.TaskNavActivity;
import com.jalbetra.news.page.usercenter.activity.SettingMoreActivity;
import com.jalbetra.news.page.usercenter.fragment.LocalUserCenterFragment;
import com.renlabex.cms.common.StartConfig;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.uc.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalUserCenterFragmentTest extends BackendTestCase {

    @Test
    public void meTabShowsTheUserAndCoinsFromTheServer() throws Exception {
        UserCenterBackend.login("13700000006");
        ApiClient.getApi().updateSex("1").blockingFirst(); //资料首次填写得金币
        // Read after the profile update, so the expected coin figure includes any coins awarded
        // for it.
        UserInfo user = ApiClient.getApi().getUserInfo().blockingFirst().getResult().getData();

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        LocalUserCenterFragment fragment = new LocalUserCenterFragment();
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        TextView gold = root.findViewById(R.id.id_fragment_user_gold_num);
        // Waits until the gold view shows the server's coin count as text.
        waitFor(() -> String.valueOf(user.availableCoins).contentEquals(gold.getText()));
        assertEquals(user.nickname, ((TextView) root.findViewById(R.id.id_fragment_user_name)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.id_fragment_not_logged_layout).getVisibility());
    }

    @Test
    public void logoutInSettingsShowsTheMeTabLoggedOut() throws Exception {
        UserCenterBackend.login("13700000007");
        ApiClient.getApi().bindWeChat("openid-7", "wx-token").blockingFirst(); //已绑手机和微信，登出不再提示绑定
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        LocalUserCenterFragment fragment = new LocalUserCenterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View loggedOut = fragment.getView().findViewById(R.id.id_fragment_not_logged_layout);
        assertEquals(View.GONE, loggedOut.getVisibility());
        // Waits until the stored user info shows the WeChat binding before logging out.
        waitFor(() -> UserSettingsStore.getUserInfo().isBindWx);

        // Logout happens in a separate settings activity; the fragment must still switch to its
        // logged-out layout.
        Robolectric.setupActivity(SettingMoreActivity.class).findViewById(R.id.id_activity_settingmore_logout).performClick();
        waitFor(() -> loggedOut.getVisibility() == View.VISIBLE);
    }

    private static Intent next() {
        // Intents are read from the application's shadow, which is where the fragment's starts are
        // expected to be recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void meTabLeadsToTheTaskPagesTheActivityAndTheBannersPage() throws Exception {
        UserCenterBackend.login("13700000008");
        String base = server.url();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        LocalUserCenterFragment fragment = new LocalUserCenterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        RecyclerView tasks = root.findViewById(R.id.id_fragment_user_apli_content);
        TextView activityTitle = root.findViewById(R.id.id_fragment_user_activity_title);
        ViewGroup banner = root.findViewById(R.id.id_fragment_user_banner_layout);
        // Waits for all three parts to load: four task tiles, a non-empty activity title, and at
        // least one banner view.
        waitFor(() -> tasks.getAdapter().getItemCount() == 4 && activityTitle.length() > 0 && banner.getChildCount() > 0);
        // Lays the fragment out so view holders exist and views get real heights.
        UserCenterBackend.layout(root);

        // 点点赚、看看赚、阅读赚、分享赚
        String[] pages = {"task.activity.TaskNavActivity?type=click", "task.activity.TaskNavActivity?type=kkz",
                "task.activity.ReadListActivity?type=", "task.activity.AdShareListActivity"};
        Intent look = null;
        for (int i = 0; i < pages.length; i++) {
            tasks.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent page = next();
            assertEquals("news://page/" + pages[i], page.getData().toString());
            // Keeps the intent of the second tile (type=kkz) to open that page afterwards.
            look = i == 1 ? page : look;
        }
        TaskNavActivity lookPage = Robolectric.buildActivity(TaskNavActivity.class, look).setup().get();
        RecyclerView lookList = lookPage.findViewById(R.id.id_activity_task_nav_content);
        // The kkz task list is expected to hold one item.
        waitFor(() -> lookList.getAdapter().getItemCount() == 1);
        UserCenterBackend.layout(lookList);
        assertEquals("看一看：今日好物", ((TextView) lookList.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.id_activity_tasklist_name)).getText().toString());

        // 更多活动：活动栏显示，参加打开活动页，更多活动打开启动配置给的活动列表页
        boolean[] configured = {false};
        // Loads the start config and waits for its callback.
        StartConfig.load(() -> configured[0] = true);
        waitFor(() -> configured[0]);
        // A non-zero height means the activity bar is laid out and visible.
        assertNotEquals(0, root.findViewById(R.id.id_fragment_user_activity_layout).getHeight());
        root.findViewById(R.id.id_fragment_user_activity_btn).performClick();
        assertEquals(base + "page/c1", next().getData().getQueryParameter("url"));
        root.findViewById(R.id.id_fragment_user_activity_right_layout).performClick();
        // Only the prefix is compared because the token value depends on the login.
        assertTrue(next().getData().getQueryParameter("url").startsWith(base + "page/activityMoreUrl?token="));

        // banner打开它的页面
        ViewGroup pager = banner.findViewById(R.id.lb_viewPager);
        ((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();
        // The first banner page's first child opens the banner's own page address.
        assertEquals(base + "page/b1", next().getData().getQueryParameter("url"));
    }
}
