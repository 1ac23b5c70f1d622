/*
 * Drives the main screen's news tab under Robolectric against the server that BackendTestCase
 * provides. It covers channels, the red-packet badge, list filling, refresh, paging, deletes,
 * reused rows, font size, cached lists, detail navigation and the date-coin countdown. Shared
 * helpers start MainActivity, wait by pumping the main looper until a condition holds, and lay out
 * views at a fixed 720 px width so RecyclerView creates view holders. Other helpers read the
 * NewsListAdapter's items, and the other test classes import startMain, layout and waitFor. Tests
 * that point NetConfig.backendHost at a stopped or custom server put it back to server.url() in
 * finally.
 */
package com.jalbetra.news.page.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetra.news.BackendTestCase;
import com.jalbetra.news.R;
import com.jalbetra.news.backend.BackendServer;
import com.jalbetra.news.page.MainActivity;
import com.jalbetra.news.page.news.adapter.NewsListAdapter;
import com.jalbetra.news.page.usercenter.activity.SettingMoreActivity;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.other.EventEntity;
import com.renlabex.cms.net.model.uc.UserInfo;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.RxBus;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The news tab as the main screen hosts it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest extends BackendTestCase {

    /** 登录状态留在静态字段里，每个测试都从未登录开始和结束 */
    @Before
    @After
    public void loggedOut() {
        UserSettingsStore.setUserTokenKeys("");
    }

    /**
     * Polls for up to 30 s of wall-clock time. Each round first runs the main looper's queued
     * tasks, so results posted from background network threads reach the views, then checks the
     * condition. Between rounds it sleeps 20 ms to give those threads time. A timeout throws
     * AssertionError, so it fails like an assertion. An interrupt is rethrown unchecked.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** 按720宽、给定的高排版，列表的条目才有view holder */
    public static void layout(View view, int height) {
        // EXACTLY specs force the size whatever the view's layout params say. Measuring and then
        // laying out at (0,0) gives the view real bounds. Without this a RecyclerView binds no
        // rows, and findViewHolderForAdapterPosition returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, height);
    }

    /** 主屏幕，等到新闻tab的频道出来 */
    public static MainActivity startMain() {
        // setup() takes the activity through create, start and resume. The tabs arrive from a
        // network call, so the helper waits until at least one exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() > 0);
        return main;
    }

    /** 当前频道的新闻列表，等到有内容 */
    static RecyclerView currentList(MainActivity main) {
        // Needs getItem to hand back a fragment whose view already exists, because it reads
        // getView() from it to reach that page's list.
        ViewPager pager = main.findViewById(R.id.page_vp);
        RecyclerView list = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem()).getView().findViewById(R.id.id_fragment_news_list);
        // The list fills asynchronously; waiting here means callers always get a list with at
        // least one item.
        waitFor(() -> items(list) > 0);
        return list;
    }

    /**
     * Counts the adapter's backing items. These include non-news rows such as the "last seen here"
     * marker and feed ads, not just views on screen.
     */
    static int items(RecyclerView list) {
        return ((NewsListAdapter) list.getAdapter()).getItems().size();
    }

    /**
     * Positions count those marker and ad rows too, so a title index is an index into the
     * adapter's full item list.
     */
    static String title(RecyclerView list, int position) {
        return ((NewsListAdapter) list.getAdapter()).getItems().get(position).getTitle();
    }

    @Test
    public void channelsComeFromTheServer() {
        TabLayout tabs = startMain().findViewById(R.id.tab_layout);
        // 数据文件里mine为true的五个频道
        assertEquals(5, tabs.getTabCount());
        // Index 1 is the second tab; its name is read from the custom tab view the app inflates.
        TextView name = tabs.getTabAt(1).getCustomView().findViewById(R.id.id_layout_tab_name);
        assertEquals("科技", name.getText().toString());
    }

    /** 按真实字体量字，角标的宽要放得下它的数字 */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void redPacketBadgeShowsItsWholeCount() {
        TabLayout tabs = startMain().findViewById(R.id.tab_layout);
        TextView badge = tabs.getTabAt(0).getCustomView().findViewById(R.id.id_layout_tab_tips);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("20", badge.getText().toString());
        // Laying out the tab strip 120 px tall gives the badge the width the layout actually
        // grants it.
        layout(tabs, 120);
        int shown = badge.getWidth();
        // An unconstrained measure yields the width the text "20" needs, so equal widths mean the
        // count is not clipped.
        badge.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(badge.getMeasuredWidth(), shown);
    }

    @Test
    public void listFilledRefreshedAndExtendedAfterADelete() {
        RecyclerView list = currentList(startMain());
        // The current channel's first page holds six items.
        assertEquals(6, items(list));
        assertEquals("国产手机芯片迎来新突破", title(list, 0));

        // 自动刷新：当前频道的refresh_news
        TextView tip = ((View) list.getParent().getParent()).findViewById(R.id.id_fragment_news_update_tips);
        // Hiding the tip first means the wait below only succeeds on the tip shown by this
        // refresh, not one left from startup.
        tip.setVisibility(View.GONE);
        RxBus.getInstance().post("refresh_news", "1");
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        // The tip's count, 6, matches the six items of the refreshed page.
        assertEquals("【新闻】已为您更新6条资讯", tip.getText().toString());

        // 删掉一条后不足7条，接着加载下一页：5条 + “上次看到这里” + 6条
        layout(list, 4000);
        // The 4000 px layout gives row 0 a view holder; its delete button removes that item,
        // leaving five.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_layout_news_del).performClick();
        // The five remaining items, plus the marker, plus six from the next page make 12.
        waitFor(() -> items(list) == 12);
        // The marker sits at index 5, directly after the five remaining items and before the new
        // page.
        assertEquals(NewsListAdapter.TYPE_LAST_REFRESH, ((NewsListAdapter) list.getAdapter()).getItems().get(5).getType());
        assertEquals("暑期档电影片单公布", title(list, 6));
    }

    @Test
    public void listScrolledToItsEndLoadsTheNextPage() {
        RecyclerView list = currentList(startMain());
        List<Integer> inserted = new ArrayList<>();
        // Each insert notification appends its positionStart and itemCount, so the expected list
        // [6, 7] also proves there was exactly one insert.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAll(Arrays.asList(positionStart, itemCount));
            }
        });
        layout(list, 500);
        // A scroll far past the content lands on the list's end, which triggers the next-page
        // load.
        list.scrollBy(0, 100_000);
        // 6条 + “上次看到这里” + 下一页6条
        waitFor(() -> items(list) == 13);
        // Index 7 is the first item of the new page, right after the marker at index 6.
        assertEquals("暑期档电影片单公布", title(list, 7));
        // 接上的7行报给列表的是在第6行（原来的页脚处）插入
        assertEquals(Arrays.asList(6, 7), inserted);
    }

    /** 断网时加载下一页：不把缓存的那页再接到列表后面 */
    @Test
    public void loadMoreWhileTheServerIsDownAddsNoCachedRows() throws Exception {
        RecyclerView list = currentList(startMain());
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // Starting and at once stopping a second server yields a URL on which nothing listens, so
        // every request fails to connect.
        BackendServer down = BackendServer.start();
        NetConfig.backendHost = down.url();
        down.stop();
        try {
            // 这次加载结束时onLoadFinished重新启用下拉刷新
            refresh.setEnabled(false);
            layout(list, 500);
            list.scrollBy(0, 100_000);
            waitFor(refresh::isEnabled);
            // Still six: the failed load appended nothing, cached or otherwise.
            assertEquals(6, items(list));
        } finally {
            // Restores the shared backend host even when an assertion fails, so later tests reach
            // the real test server.
            NetConfig.backendHost = server.url();
        }
    }

    /** 新闻池（要闻）：第二页里有条没有图的新闻；第三页是空的，不再接缓存 */
    @Test
    public void poolChannelAppendsItsNextPageAndNothingForAnEmptyOne() {
        MainActivity main = startMain();
        ((ViewPager) main.findViewById(R.id.page_vp)).setCurrentItem(4);
        // Index 4 is the pool channel selected just above.
        RecyclerView list = currentList(main);
        // The pool channel's first page is 13 rows: ten news items and three feed ads.
        waitFor(() -> items(list) == 13);
        layout(list, 500);
        list.scrollBy(0, 100_000);
        // “上次看到这里” + 10条 + 3条广告
        waitFor(() -> items(list) == 27);
        // Index 15 lies in the appended page, past the marker at 13; it is the item that carries
        // no image.
        assertEquals("小微企业贷款利率继续下行", title(list, 15));
        assertTrue(((NewsListAdapter) list.getAdapter()).getItems().get(15).getImages().isEmpty());

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // Disabling refresh makes its re-enabling the sign that this third, empty load finished.
        refresh.setEnabled(false);
        layout(list, 500);
        list.scrollBy(0, 100_000);
        waitFor(refresh::isEnabled);
        // Still 27: the empty page added no rows.
        assertEquals(27, items(list));
    }

    /** 新闻池的下一页还在路上时离开首页：回来的那页不再有列表可接 */
    @Test
    public void poolPageArrivingAfterTheMainScreenClosedIsDropped() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = main.get().findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() > 0);
        ((ViewPager) main.get().findViewById(R.id.page_vp)).setCurrentItem(4);
        RecyclerView list = currentList(main.get());
        waitFor(() -> items(list) == 13);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        refresh.setEnabled(false);
        layout(list, 500);
        list.scrollBy(0, 100_000);
        // Destroys the main screen while the next pool page is still in flight.
        main.pause().stop().destroy();
        // Passing only needs the late page's load to finish and re-enable refresh after the screen
        // is gone, without a crash.
        waitFor(refresh::isEnabled);
    }

    private static NewsEntity item(String title, int type, String... images) {
        NewsEntity news = new NewsEntity();
        news.setTitle(title);
        news.setType(type);
        news.setImage_render_type(4);
        // Wrapping in ArrayList makes the image list resizable, unlike the fixed-size view from
        // Arrays.asList.
        news.setImages(new ArrayList<>(Arrays.asList(images)));
        return news;
    }

    /** 列表复用的行换到下一条时，不再显示上一条的图和角标 */
    @Test
    public void reusedRowsShowNothingOfTheirEarlierItem() {
        RecyclerView list = currentList(startMain());
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        NewsEntity marked = item("带角标的推广", 5);
        marked.setAdMarkImage(server.url() + "img/ad/mark.png");
        // Four made-up rows go in front of the adapter's items without a notify. The test binds
        // holders by hand, by position, so the list itself never has to show them.
        adapter.getItems().addAll(0, Arrays.asList(item("有图的广告", 3, server.url() + "img/ad/x.png"),
                item("没有图的广告", 3), marked, item("不带角标的推广", 5)));

        // 大图广告行：先绑有图的广告，等图出来，再换成没有图的
        RecyclerView.ViewHolder ad = adapter.createViewHolder(list, adapter.getItemViewType(0));
        // The row needs real bounds so its image view has a size to load into.
        layout(ad.itemView, 400);
        adapter.bindViewHolder(ad, 0);
        ImageView image = ad.itemView.findViewById(R.id.id_fragment_news_big_ad_img);
        // Waits until the first ad's bitmap has actually arrived.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        adapter.bindViewHolder(ad, 1);
        // Rebinding to the imageless ad must clear the bitmap the row showed before.
        assertFalse(image.getDrawable() instanceof BitmapDrawable);

        // 推广行：角标图还在路上就换成不带角标的那条；另一行同时取同一张角标图
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, adapter.getItemViewType(2));
        // A second holder of the same row type, to fetch the same mark image at the same time.
        RecyclerView.ViewHolder other = adapter.createViewHolder(list, adapter.getItemViewType(2));
        adapter.bindViewHolder(reused, 2);
        // Rebinding at once to the unmarked row leaves the first mark image request still pending
        // for this holder.
        adapter.bindViewHolder(reused, 3);
        adapter.bindViewHolder(other, 2);
        View otherMark = other.itemView.findViewById(R.id.id_item_news_zhike_ad_mark_image);
        // Once the other row shows its mark, the shared mark image has loaded.
        waitFor(() -> otherMark.getVisibility() == View.VISIBLE);
        // The reused row must still hide its mark: the image that arrives late must not land on
        // the row's new item.
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.id_item_news_zhike_ad_mark_image).getVisibility());
    }

    @Test
    public void smallTextChosenInSettingsShrinksTheMainScreensText() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The navigation label's size before the font choice, to compare after the main screen is
        // rebuilt.
        float before = ((TextView) main.get().findViewById(R.id.id_layout_navigation_news_text)).getTextSize();

        // Tapping the text-size entry opens a popup; the small-font option is picked from the
        // app's latest popup window.
        Robolectric.setupActivity(SettingMoreActivity.class)
                .findViewById(R.id.id_activity_settingmore_text_size).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.id_popwindow_font_small).performClick();
        // 首页收到main_recreate后重建，新的页面按小字体排版
        shadowOf(Looper.getMainLooper()).idle();
        float after = ((TextView) main.get().findViewById(R.id.id_layout_navigation_news_text)).getTextSize();
        assertTrue(after < before);
    }

    @Test
    public void cachedListShownWhenTheServerIsDown() throws Exception {
        // Stores an exception record for an earlier day with count 1 before startup, so the date
        // check at the end can show the count was restarted.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_setting", Context.MODE_PRIVATE).edit()
                .putString("blog_event_exception_data", AppUtils.toJson(new EventEntity("2000-01-01", 1))).commit();
        MainActivity main = startMain();
        RecyclerView list = currentList(main);
        // A stopped server's URL, so the refresh below cannot reach the backend.
        BackendServer down = BackendServer.start();
        NetConfig.backendHost = down.url();
        down.stop();
        try {
            TextView tip = ((View) list.getParent().getParent()).findViewById(R.id.id_fragment_news_update_tips);
            // Hiding the tip lets the wait below see the tip from this failed refresh.
            tip.setVisibility(View.GONE);
            RxBus.getInstance().post("refresh_news", "1");
            waitFor(() -> tip.getVisibility() == View.VISIBLE);
            // The cached first page is shown: same six items, same first title.
            assertEquals(6, items(list));
            assertEquals("国产手机芯片迎来新突破", title(list, 0));
            // an exception count of an earlier day starts again: the failed refresh is today's first
            assertEquals(AppUtils.getTodayDate(), UserSettingsStore.getEventExceptionData().getDate());
        } finally {
            NetConfig.backendHost = server.url();
        }
    }

    @Test
    public void listLoadsWhenThePhoneWithholdsItsSubscriberId() {
        // Android 10 and later refuse the subscriber id to ordinary apps
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Makes the shadow phone service refuse phone-state reads, as a device would for an
        // ordinary app.
        shadowOf(phone).setReadPhoneStatePermission(false);
        // The list must still load its six items when the subscriber id is refused.
        assertEquals(6, items(currentList(startMain())));
    }

    @Test
    public void rowTapOpensTheNewsDetail() {
        RecyclerView list = currentList(startMain());
        // The 2000 px layout gives row 1 a view holder.
        layout(list, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.jalbetra.news.page.news.activity.NewsDetailActivity", next.getComponent().getClassName());
        // The detail intent carries the tapped row's key, n2, as the rowKey query parameter of its
        // data.
        assertEquals("n2", next.getData().getQueryParameter("rowKey"));
    }

    @Test
    public void poolChannelMergesTheFeedAdsAndTheShareAdOpensItsPage() {
        MainActivity main = startMain();
        ((ViewPager) main.findViewById(R.id.page_vp)).setCurrentItem(4);
        RecyclerView list = currentList(main);
        // 要闻（type 1）：新闻池的一页10条，三条信息流广告按位置插入
        waitFor(() -> items(list) == 13);
        // Index 8 in the pool page is a feed ad; its opentype is checked as 4 so the row tapped
        // below is the share ad.
        NewsEntity share = ((NewsListAdapter) list.getAdapter()).getItems().get(8);
        assertEquals(4, share.getOpentype());

        // The 8000 px layout gives all 13 rows view holders, including row 8.
        layout(list, 8000);
        list.findViewHolderForAdapterPosition(8).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.jalbetra.news.page.news.activity.AdShareActivity", next.getComponent().getClassName());
    }

    @Test
    public void dateCoinsClaimedOnTheServer() {
        // Logs in straight through the API and saves the user and token, so the app's own calls
        // are made as this user.
        UserInfo user = ApiClient.getApi().loginByPassword("13800000000", "123456").blockingFirst().getResult().getData();
        UserSettingsStore.saveUserInfoAndToken(user, user.token);
        // The server's coin balance before the claim.
        int before = ApiClient.getApi().getUserInfo().blockingFirst().getResult().getData().availableCoins;

        MainActivity main = startMain();
        TextView date = main.findViewById(R.id.id_fragment_information_datecoins_date);
        // Waits until the claim label appears, meaning the date-coin status has loaded as
        // claimable.
        waitFor(() -> "领取".contentEquals(date.getText()));
        main.findViewById(R.id.id_fragment_information_datecoins_layout).performClick();
        // 领取后重新读状态，进入倒计时
        waitFor(() -> date.getText().toString().contains(":"));

        int after = ApiClient.getApi().getUserInfo().blockingFirst().getResult().getData().availableCoins;
        // The server's balance must have risen after the claim.
        assertTrue(after > before);
    }

    /** 后台给的倒计时超过一小时：走到还剩一小时时不提前结束 */
    @Test
    public void dateCoinsCountdownOverAnHourGoesOnPastTheHour() throws Exception {
        UserInfo user = ApiClient.getApi().loginByPassword("13800000000", "123456").blockingFirst().getResult().getData();
        UserSettingsStore.saveUserInfoAndToken(user, user.token);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TextView date = main.get().findViewById(R.id.id_fragment_information_datecoins_date);
        // Waits for the first status, read from the regular test server.
        waitFor(() -> date.getText().length() > 0);

        // A server on a free port (0) that answers only the status path, with status 1 and 3601
        // seconds left.
        HttpServer longer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        longer.createContext("/" + NetConfig.CommonPaths.statusV2Path, exchange -> {
            byte[] body = "{\"status\":\"200\",\"result\":{\"data\":{\"status\":1,\"left_seconds\":3601}}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        longer.start();
        // Points the app's backend at the one-path server for the status re-read.
        NetConfig.backendHost = "http://localhost:" + longer.getAddress().getPort() + "/";
        try {
            // 回到首页时重新读状态：3601秒，一秒后还剩整一小时，再一秒是59:59
            main.pause();
            // Captures the text shown while paused, so the wait below can tell when resume's new
            // status has arrived.
            String before = date.getText().toString();
            main.resume();
            waitFor(() -> !before.contentEquals(date.getText()));
            // Also accepting the claim label means a countdown that ends early at the hour fails
            // the assertion below instead of timing out.
            waitFor(() -> "59:59".contentEquals(date.getText()) || "领取".contentEquals(date.getText()));
            assertEquals("59:59", date.getText().toString());
        } finally {
            NetConfig.backendHost = server.url();
            // Stops the extra server with no grace delay.
            longer.stop(0);
        }
    }
}
