/*
 * Opens the task list, read list and ad share list pages from router intents against the
 * BackendServer provided by BackendTestCase. It borrows waitFor and layout from NewsTabTest. row
 * waits until a list has the expected count, lays it out, and returns one row's view. The text
 * helpers read a TextView's text from a row or from a whole page.
 */
package com.jalbetra.news.page.task.activity;

import static com.jalbetra.news.page.news.NewsTabTest.layout;
import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalbetra.news.BackendTestCase;
import com.jalbetra.news.R;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.router.AdIntentFactory;
import com.renlabex.cms.router.IntentBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Task lists, read-for-coins and the ad share list, opened as the router opens them, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskPagesTest extends BackendTestCase {

    @Before
    public void loggedOut() {
        // Runs before each test so the pages load as a logged-out user.
        UserSettingsStore.setUserTokenKeys("");
    }

    private static AdIntentFactory router() {
        // A proxy whose methods build the same intents the app's router builds.
        return IntentBuilder.create(AdIntentFactory.class);
    }

    /** 列表有count项时排版，返回第position项 */
    static View row(RecyclerView list, int count, int position) {
        waitFor(() -> list.getAdapter().getItemCount() == count);
        layout(list, 2000);
        // findViewHolderForAdapterPosition only finds rows that are laid out, which is why the
        // list is laid out first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity page, int id) {
        // Searches the decor view, so ids anywhere in the page's window are found.
        return text(page.getWindow().getDecorView(), id);
    }

    @Test
    public void clickTasksListedWithTheVideoRowAndATapRouted() {
        Activity page = Robolectric.buildActivity(TaskNavActivity.class, router().openWithSource("click")).setup().get();
        View first = row(page.findViewById(R.id.id_activity_task_nav_content), 2, 0);
        assertEquals("点点赚", text(page, R.id.id_activity_task_nav_title));
        assertEquals("点一点：春季新品", text(first, R.id.id_activity_tasklist_name));
        // Progress is shown as completed count over total count.
        assertEquals("0/3", text(first, R.id.id_activity_tasklist_progress));
        assertEquals("+20金币", text(first, R.id.id_activity_tasklist_gold));
        // 带videoAdBody的一条单独显示为看视频
        assertEquals(View.VISIBLE, page.findViewById(R.id.id_activity_task_nav_video_progress).getVisibility());
        assertEquals("看完一段视频得50金币", text(page, R.id.id_activity_task_nav_video_desc));

        first.performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("com.jalbetra.news.page.other.activity.NewWebActivity", web.getComponent().getClassName());
        // The tap opens NewWebActivity with the task's page address in "url". server.url() ends in
        // a slash, so "page/t1" appends directly.
        assertEquals(server.url() + "page/t1", web.getData().getQueryParameter("url"));
    }

    @Test
    public void readTasksShown() {
        Activity page = Robolectric.buildActivity(ReadListActivity.class, router().openTabPage("")).setup().get();
        View second = row(page.findViewById(R.id.id_fragment_read_list), 2, 1);
        assertEquals("计时任务", text(page, R.id.id_fragment_read_title));
        assertEquals("读30秒：健康生活", text(second, R.id.id_item_read_title));
        assertEquals("+10金币", text(second, R.id.id_item_read_coins));
    }

    @Test
    public void shareRecordedOnTheServer() {
        Activity page = Robolectric.buildActivity(AdShareListActivity.class, router().openModulePage()).setup().get();
        View first = row(page.findViewById(R.id.id_activity_ad_share_list_view), 1, 0);
        assertEquals("分享新品海报", text(first, R.id.id_layout_ad_share_title));
        first.findViewById(R.id.id_layout_ad_share_btn).performClick();
        // The share request is asynchronous, so the test polls until the server has counted one
        // share for share_0.
        waitFor(() -> server.adShares("share_0") == 1);
    }
}
