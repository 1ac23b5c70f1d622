/*
 * Checks the reading-history screen against the local content database, with no backend involved.
 * Two entries are inserted through ContentDbHelper and the activity must list them. The clear menu
 * item must then empty the list and show the empty-data text.
 */
package com.jalbetra.news.page.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.usercenter.activity.NewsHistoryActivity;
import com.renlabex.cms.net.model.news.NewsHistoryEntity;
import com.renlabex.cms.utils.ContentDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsHistoryActivityTest {

    /**
     * Builds an entry with only its title set, which is enough for the list to show a row.
     */
    private static NewsHistoryEntity read(String title) {
        NewsHistoryEntity entity = new NewsHistoryEntity();
        entity.title = title;
        return entity;
    }

    @Test
    public void historyIsListedAndClearEmptiesIt() {
        ContentDbHelper.getInstance().insertNewsHistory(read("first"));
        ContentDbHelper.getInstance().insertNewsHistory(read("second"));
        NewsHistoryActivity activity = Robolectric.setupActivity(NewsHistoryActivity.class);
        RecyclerView list = activity.findViewById(R.id.id_activity_newshistory_content);
        // The count is read straight after setup with no waiting, so the history must already be
        // loaded when the activity is created.
        assertEquals(2, list.getAdapter().getItemCount());

        // clickMenuItem calls the activity's menu-item handler directly, without opening the menu.
        shadowOf(activity).clickMenuItem(R.id.id_menu_clear);
        assertEquals(0, list.getAdapter().getItemCount());
        TextView empty = activity.findViewById(R.id.id_activity_newshistory_data);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无数据", empty.getText().toString());
    }
}
