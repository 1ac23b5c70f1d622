/*
 * Covers the search page's counted searches, hot words and bottom ad; moving a channel in the tab
 * editor; and picking a city by its initials. Each test starts logged out against the test server
 * and reuses NewsTabTest's waitFor, layout and startMain helpers. Tests read the intents the app
 * starts from Robolectric's shadow application and check server-side effects through ApiClient.
 */
package com.jalbetra.news.page.news.activity;

import static com.jalbetra.news.page.news.NewsTabTest.startMain;
import static com.jalbetra.news.page.news.NewsTabTest.layout;
import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetra.news.BackendTestCase;
import com.jalbetra.news.R;
import com.jalbetra.news.page.MainActivity;
import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.news.TabEntity;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Search, tab editing and city choice against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPagesTest extends BackendTestCase {

    @Before
    public void loggedOut() {
        UserSettingsStore.setUserTokenKeys("");
    }

    @Test
    public void searchRunAndTheRewardCounted() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        TextView progress = search.findViewById(R.id.id_activity_search_progress);
        waitFor(() -> progress.getText().length() > 0);
        // The counter starts at zero of three searches.
        assertEquals("搜索：0/3次", progress.getText().toString());

        ((EditText) search.findViewById(R.id.id_activity_search_key_content)).setText("马拉松");
        search.findViewById(R.id.id_activity_search_btn).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started web page carries its target address in the url query parameter.
        String url = web.getData().getQueryParameter("url");
        assertTrue(url, url.contains("马拉松"));
        // 网页打开搜索结果，回到搜索页时次数已加一
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
        // Pausing and resuming makes the page read the counter again.
        controller.pause().resume();
        waitFor(() -> progress.getText().toString().equals("搜索：1/3次"));
    }

    @Test
    public void hotWordSearchesAndTheBottomAdOpensItsPage() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView words = search.findViewById(R.id.id_activity_search_hotkey_content);
        // Waits for the six hot words from the server.
        waitFor(() -> words.getAdapter().getItemCount() == 6);
        layout(words, 2000);
        words.findViewHolderForAdapterPosition(0).itemView.performClick();
        String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getQueryParameter("url");
        // The first hot word opens the search page on the test server with that word as q.
        assertEquals(server.url() + "page/search?q=五一假期", url);

        View ad = search.findViewById(R.id.id_activity_search_bottom_ad);
        // The bottom ad shows only after it has loaded.
        waitFor(() -> ad.getVisibility() == View.VISIBLE);
        ad.performClick();
        url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getQueryParameter("url");
        assertEquals(server.url() + "page/a1", url);
    }

    @Test
    public void tabMovedAndTheNewOrderStoredOnTheServer() {
        NewsTabEditActivity edit = Robolectric.buildActivity(NewsTabEditActivity.class).setup().get();
        RecyclerView grid = edit.findViewById(R.id.rv_my_tablist);
        // 我的 + 5个频道 + 推荐 + 2个频道
        waitFor(() -> grid.getAdapter().getItemCount() == 9);
        // The 2000 px layout gives every grid cell a view holder.
        layout(grid, 2000);
        // “娱乐”移入我的频道
        grid.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.tv_tab_name).performClick();
        // Polls the server until the user's tab list has grown from five to six.
        waitFor(() -> ApiClient.getApi().getTabList().blockingFirst().getResult().getData().userTabList.size() == 6);
        List<TabEntity> mine = ApiClient.getApi().getTabList().blockingFirst().getResult().getData().userTabList;
        // The moved channel is appended last, at index 5.
        assertEquals("娱乐", mine.get(5).name);
    }

    @Test
    public void cityFoundByItsInitialAndPicked() {
        MainActivity main = startMain();
        main.findViewById(R.id.id_fragment_information_weather_layout).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The city page is built from the intent the weather tap started.
        ChoiceCityActivity choice = Robolectric.buildActivity(ChoiceCityActivity.class, open).setup().get();

        ((EditText) choice.findViewById(R.id.search_locate_content_et)).setText("hz");
        ListView results = choice.findViewById(R.id.search_city_lv);
        // The initials "hz" match exactly one city.
        assertEquals(1, results.getAdapter().getCount());
        // Picks the single match with no item view, position 0 and id 0.
        results.performItemClick(null, 0, 0);

        // The choice is stored statically and the city page finishes.
        assertEquals("杭州", CommonConfig.AppConfig.selectedCity);
        assertTrue(choice.isFinishing());
        TextView weather = main.findViewById(R.id.id_fragment_information_weather_text);
        waitFor(() -> weather.getText().length() > 0);
        // The main screen reloads the weather for the new city and shows its range.
        assertEquals("15~26", weather.getText().toString());
        assertEquals("杭州", ((TextView) main.findViewById(R.id.id_fragment_information_city_text)).getText().toString());
    }
}
