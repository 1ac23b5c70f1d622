package com.jalbetra.news.page.usercenter;

import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.usercenter.activity.SettingMoreActivity;
import com.jalbetra.news.page.usercenter.fragment.LocalUserCenterFragment;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.uc.UserInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalUserCenterFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        UserCenterBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        UserCenterBackend.stop();
    }

    @Test
    public void meTabShowsTheUserAndCoinsFromTheServer() throws Exception {
        UserCenterBackend.login("13700000006");
        ApiClient.getApi().updateSex("1").blockingFirst(); //资料首次填写得金币
        UserInfo user = ApiClient.getApi().getUserInfo().blockingFirst().getResult().getData();

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        LocalUserCenterFragment fragment = new LocalUserCenterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        TextView gold = root.findViewById(R.id.id_fragment_user_gold_num);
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
        waitFor(() -> UserSettingsStore.getUserInfo().isBindWx);

        Robolectric.setupActivity(SettingMoreActivity.class).findViewById(R.id.id_activity_settingmore_logout).performClick();
        waitFor(() -> loggedOut.getVisibility() == View.VISIBLE);
    }
}
