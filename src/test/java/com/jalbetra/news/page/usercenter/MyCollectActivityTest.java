/*
 * Robolectric tests of the collection screen against the backend server from BackendTestCase. Each
 * collection is added through ApiClient before the activity starts, and the test waits for the
 * list to fill. The rows are then laid out so their views exist, and delete taps are checked both
 * on screen and by reading the collection list back from the server. The second test keeps the row
 * views after their rows are removed and taps them again.
 */
package com.jalbetra.news.page.usercenter;

import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalbetra.news.BackendTestCase;
import com.jalbetra.news.R;
import com.jalbetra.news.page.usercenter.activity.MyCollectActivity;
import com.renlabex.cms.net.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest extends BackendTestCase {

    @Test
    public void collectionIsListedAndDeletedOnTheServer() throws Exception {
        UserCenterBackend.login("13700000001");
        // Adding through the API before setupActivity puts the item in the activity's first load.
        // blockingFirst waits for the server's answer.
        ApiClient.getApi().addCollect("m1", "n1", "", "1", "").blockingFirst();
        MyCollectActivity activity = Robolectric.setupActivity(MyCollectActivity.class);
        RecyclerView list = activity.findViewById(R.id.id_activity_mycollect_content);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // Without a measured size the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        UserCenterBackend.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_item_single_collect_del).performClick();
        View empty = activity.findViewById(R.id.id_layout_data_status_layout);
        // Both conditions are awaited together: the empty-state layout becomes visible and the
        // adapter reaches zero rows.
        waitFor(() -> empty.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 0);
        assertTrue(ApiClient.getApi().getCollectList().blockingFirst().getResult().getData().isEmpty());
    }

    /** 删掉的行从列表里拿掉后，再点它（删除或整行）不闪退，也不删别的 */
    @Test
    public void tapsOnRowsAlreadyRemovedAreIgnored() throws Exception {
        UserCenterBackend.login("13700000011");
        ApiClient.getApi().addCollect("m1", "n1", "", "1", "").blockingFirst();
        ApiClient.getApi().addCollect("m2", "n2", "", "1", "").blockingFirst(); // 三图
        MyCollectActivity activity = Robolectric.setupActivity(MyCollectActivity.class);
        RecyclerView list = activity.findViewById(R.id.id_activity_mycollect_content);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        UserCenterBackend.layout(list);
        // The two rows expose different delete-button ids (single and much). Their views are kept
        // so they can be tapped again after their rows leave the adapter.
        View single = list.findViewHolderForAdapterPosition(0).itemView;
        View much = list.findViewHolderForAdapterPosition(1).itemView;

        much.findViewById(R.id.id_item_much_collect_del).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A second tap on the removed row's delete button and a tap on the whole row must not
        // delete m1. This is checked by reading m1 back as the server's first remaining entry.
        much.findViewById(R.id.id_item_much_collect_del).performClick();
        much.performClick();
        assertEquals("m1", ApiClient.getApi().getCollectList().blockingFirst().getResult().getData().get(0).getMd5());

        single.findViewById(R.id.id_item_single_collect_del).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The same stale taps are repeated on the last removed row while the list is empty, and
        // the server list must stay empty.
        single.findViewById(R.id.id_item_single_collect_del).performClick();
        single.performClick();
        assertTrue(ApiClient.getApi().getCollectList().blockingFirst().getResult().getData().isEmpty());
    }
}
