/*
 * Opens MainActivity's task tab and checks its WebView: it must load pointsEarnedUrl with the
 * stored token appended. After a load error, a pause-to-resume cycle must leave the same address
 * requested. The token is static state, so it is set at the start of each test and cleared
 * afterwards.
 */
package com.jalbetra.news.page.task.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbetra.news.R;
import com.jalbetra.news.page.MainActivity;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.net.UserSettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PointsEarnedFragmentTest {

    @After
    public void loggedOut() {
        // Clears the static token so it does not carry over into later tests.
        UserSettingsStore.setUserTokenKeys("");
    }

    @Test
    public void taskTabLoadsThePointsPageWithTheToken() {
        // Set before MainActivity is built so the tab's page URL includes it.
        UserSettingsStore.setUserTokenKeys("token-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_layout_navigation_task_layout).performClick();
        // Runs the fragment transaction and any posted loading triggered by the tap.
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = main.findViewById(R.id.id_fragment_points_earned_web);
        // The token is the only query parameter, e.g. ...?token=token-1.
        assertEquals(NetConfig.NetConfigUrls.pointsEarnedUrl + "?token=token-1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void failedPageLoadedAgainOnReturn() {
        UserSettingsStore.setUserTokenKeys("token-1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.id_layout_navigation_task_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = controller.get().findViewById(R.id.id_fragment_points_earned_web);
        String page = NetConfig.NetConfigUrls.pointsEarnedUrl + "?token=token-1";
        // the WebView's part: the page fails to load
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", page);

        // the user leaves the app and comes back
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
