/*
 * Robolectric tests of the message screen for a signed-in user. Each test logs in through
 * UserCenterBackend, builds MessageActivity and counts the MessageListFragment instances in its
 * fragment manager. The first test then switches tabs and waits for the same list to reload. It
 * also taps a row and checks the web page that row starts. The second test recreates the activity
 * to check that the list fragment is not added a second time.
 */
package com.jalbetra.news.page.usercenter;

import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.jalbetra.news.BackendTestCase;
import com.jalbetra.news.R;
import com.jalbetra.news.page.usercenter.activity.MessageActivity;
import com.jalbetra.news.page.usercenter.fragment.MessageListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends BackendTestCase {

    @Test
    public void messagesOfEachTabAreListed() throws Exception {
        UserCenterBackend.login("13700000004");
        MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
        // Only MessageListFragment instances are counted. The assertion expects one list fragment
        // to serve both tabs, not one fragment per tab.
        int pages = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            pages += fragment instanceof MessageListFragment ? 1 : 0;
        }
        assertEquals(1, pages);
        RecyclerView list = activity.findViewById(R.id.id_fragment_message_list);
        // The list loads from the backend asynchronously, so waitFor polls until the first tab's
        // single message has arrived.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        TabLayout tabs = activity.findViewById(R.id.id_activity_message_tablayout);
        // Selecting tab index 1 reuses the same RecyclerView. The count of 2 shows that it
        // reloaded with the second tab's messages.
        tabs.getTabAt(1).select();
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // 点开一条消息：它的网页
        UserCenterBackend.layout(list);
        // Row 0 of the second tab should open page/msg2. The started intent carries that page's
        // address in its url query parameter.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(server.url() + "page/msg2", web.getData().getQueryParameter("url"));
    }

    /** 转屏重建后仍只有一页消息列表 */
    @Test
    public void oneMessageListAfterTheScreenIsRotated() {
        UserCenterBackend.login("13700000014");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        // recreate() runs the full destroy and re-create cycle, so a fragment restored from saved
        // state and one added again during creation would both show up in the count.
        controller.recreate();
        int pages = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            pages += fragment instanceof MessageListFragment ? 1 : 0;
        }
        assertEquals(1, pages);
    }
}
