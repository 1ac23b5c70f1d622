package com.jalbetra.news.page.usercenter;

import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalbetra.news.BackendTestCase;
import com.jalbetra.news.R;
import com.jalbetra.news.page.usercenter.activity.SettingUserDataActivity;
import com.renlabex.cms.net.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SettingUserDataActivityTest extends BackendTestCase {

    @Test
    public void nicknameIsSavedOnTheServerAndShown() throws Exception {
        UserCenterBackend.login("13700000002");
        SettingUserDataActivity activity = Robolectric.setupActivity(SettingUserDataActivity.class);
        activity.findViewById(R.id.id_activity_userdata_name).performClick();
        PopupWindow dialog = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) dialog.getContentView().findViewById(R.id.id_dialog_name_edittext)).setText(" 小明 ");
        dialog.getContentView().findViewById(R.id.id_dialog_name_save).performClick();

        TextView name = activity.findViewById(R.id.id_activity_userdata_name);
        waitFor(() -> "小明".contentEquals(name.getText()));
        assertEquals("小明", ApiClient.getApi().getUserInfo().blockingFirst().getResult().getData().nickname);
    }
}
