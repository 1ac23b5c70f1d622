/*
 * Exercises the news detail page while logged in against the test server: read coins earned by
 * scrolling to the end, the share dialog copying the share URL, and collecting each article on its
 * own. Before each test the computation scheduler is swapped for a TestScheduler, so the reading
 * ticker advances only when the test moves the clock. A user also logs in through the API. After
 * each test the RxJava hooks, login, user info and reading history are cleared. open builds the
 * detail intent through IntentBuilder and AdIntentFactory and runs the activity through setup.
 */
package com.jalbetra.news.page.news.activity;

import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalbetra.news.BackendTestCase;
import com.jalbetra.news.R;
import com.jalbetra.news.page.usercenter.activity.MyCollectActivity;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.uc.UserInfo;
import com.renlabex.cms.router.AdIntentFactory;
import com.renlabex.cms.router.IntentBuilder;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.ContentDbHelper;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest extends BackendTestCase {

    /** the reading ticker's clock (Observable.interval runs on the computation scheduler) */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void login() {
        // The hook must be in place before the page starts; an interval created earlier would tick
        // on the real scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        UserInfo user = ApiClient.getApi().loginByPassword("13800000000", "123456").blockingFirst().getResult().getData();
        UserSettingsStore.saveUserInfoAndToken(user, user.token);
    }

    @After
    public void logout() {
        // Restores the default schedulers, so later tests do not run on the frozen clock.
        RxJavaPlugins.reset();
        UserSettingsStore.setUserTokenKeys("");
        UserSettingsStore.saveUserInfo(null);
        // the database outlives the test (held statically): leave no history behind
        ContentDbHelper.getInstance().deleteNewsHistory((code, data) -> { });
    }

    private static NewsDetailActivity open() {
        return open("n1", "国产手机芯片迎来新突破");
    }

    private static NewsDetailActivity open(String newsId, String title) {
        // The page URL is the test server's page path for the news id.
        Intent intent = IntentBuilder.create(AdIntentFactory.class)
                .openNewsDetail(newsId, server.url() + "page/" + newsId, "0", "", "", title);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static void readToTheEnd(NewsDetailActivity activity, TestScheduler clock) {
        // each scroll reads on for a quarter of the server's 15 s; the fifth passes 100%
        View web = activity.findViewById(R.id.id_activity_news_detail_web);
        for (int i = 1; i <= 5; i++) {
            // Each step scrolls another 200 px down, to 200, 400 and so on up to 1000.
            web.scrollTo(0, i * 200);
            shadowOf(Looper.getMainLooper()).idle();
            // 15_000 / 4 is 3750 ms of virtual time per step, 18750 ms over the five steps; the
            // idle that follows delivers the ticks posted to the main thread.
            clock.advanceTimeBy(15_000 / 4, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }


    private static int coins() {
        // Reads the balance from the server on every call, so waitFor sees it change.
        return ApiClient.getApi().getUserInfo().blockingFirst().getResult().getData().availableCoins;
    }

    @Test
    public void readingTheArticleToTheEndEarnsReadCoins() throws Exception {
        int before = coins();
        NewsDetailActivity activity = open();
        View award = activity.findViewById(R.id.id_activity_news_detail_award);
        waitFor(() -> award.getVisibility() == View.VISIBLE);
        // Before reading, the award area shows the prompt to scroll for coins.
        assertEquals("滑动阅读领金币", ((TextView) activity.findViewById(R.id.id_activity_news_detail_state)).getText().toString());

        readToTheEnd(activity, clock);
        waitFor(() -> coins() > before);
        // The article pays exactly 10 coins, and the stored reading progress is back to 0
        // afterwards.
        assertEquals(before + 10, coins());
        assertEquals(0, UserSettingsStore.getUserReadProgress());

        // read again, the article pays nothing more
        NewsDetailActivity again = open();
        TextView state = again.findViewById(R.id.id_activity_news_detail_state);
        // Reopening the same article shows the already-read state once the status arrives.
        waitFor(() -> state.getText().toString().equals("本文已读"));
        readToTheEnd(again, clock);
        // Reading it to the end again leaves the balance where it was.
        assertEquals(before + 10, coins());

        // the visit is in the reading history
        String[] history = new String[1];
        // The array lets the lambda hand the result out; the assertion relies on the callback
        // having run by the time the query returns.
        ContentDbHelper.getInstance().queryNewsHistory((code, data) -> history[0] = (String) data);
        assertEquals("国产手机芯片迎来新突破", AppUtils.parseNewsHistoryList(history[0]).get(0).title);
    }

    /** 如收藏列表点一条（AdJumpHelper.shareNews → openShareNews）：分享弹窗带存着的标题，复制的是shareUrl */
    @Test
    public void shareDialogCopiesTheShareUrl() {
        // The dialog title comes from this stored value, set before the page opens.
        UserSettingsStore.setDialogNewsShareTitle("分享给好友");
        Intent intent = IntentBuilder.create(AdIntentFactory.class).openShareNews("国产手机芯片迎来新突破", server.url() + "page/n1",
                server.url() + "share/n1", "", "", "n1");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.id_activity_news_detail_share).performClick();

        // The share button's dialog is the latest dialog Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("分享给好友", ((TextView) dialog.findViewById(R.id.id_dialog_news_share_title)).getText().toString());
        dialog.findViewById(R.id.id_dialog_news_share_link_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the share URL, not the page URL the detail page loads.
        assertEquals(server.url() + "share/n1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachArticleIsCollectedOnItsOwn() throws Exception {
        NewsDetailActivity activity = open();
        TextView collect = activity.findViewById(R.id.id_activity_news_detail_collect);
        // The label is checked only once the button is enabled, which is when the collect status
        // has loaded.
        waitFor(collect::isEnabled);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        waitFor(() -> collect.getText().toString().equals("已收藏"));

        TextView second = open("n2", "人工智能走进课堂：老师怎么看").findViewById(R.id.id_activity_news_detail_collect);
        waitFor(second::isEnabled);
        assertEquals("收藏", second.getText().toString());
        second.performClick();
        waitFor(() -> second.getText().toString().equals("已收藏"));

        // the server keeps both: 我的收藏 lists two, the first page opened again shows it collected, a third is not
        RecyclerView list = Robolectric.setupActivity(MyCollectActivity.class).findViewById(R.id.id_activity_mycollect_content);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        TextView again = open().findViewById(R.id.id_activity_news_detail_collect);
        waitFor(() -> again.getText().toString().equals("已收藏"));
        TextView third = open("n3", "城市马拉松周末开跑，三万人参赛").findViewById(R.id.id_activity_news_detail_collect);
        waitFor(third::isEnabled);
        assertEquals("收藏", third.getText().toString());

        // uncollecting the first leaves the second
        collect.performClick();
        waitFor(() -> collect.getText().toString().equals("收藏"));
        // The status lookup keys the article by the hex digest of its id.
        assertEquals(0, ApiClient.getApi().getCollectStatus(AppUtils.stringToHexDigest("n1")).blockingFirst()
                .getResult().getData().getStatus());
        assertEquals(1, ApiClient.getApi().getCollectList().blockingFirst().getResult().getData().size());
        // Removes n2's collect on the server, so no collection is left for later tests.
        ApiClient.getApi().removeCollect(AppUtils.stringToHexDigest("n2")).blockingFirst();
    }
}
