/*
 * Tests of the settings screen without a backend. Picking a font size from the popup, logging out
 * and clearing the cache are each checked through the store, static field or folder they change.
 * Each test starts a fresh SettingMoreActivity and acts on it by clicking its rows.
 */
package com.jalbetra.news.page.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.usercenter.activity.SettingMoreActivity;
import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.common.Constant;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.uc.UserInfo;
import com.renlabex.cms.utils.StorageUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingMoreActivityTest {

    @Test
    public void fontSizeIsSavedAndAppliedToScreens() {
        SettingMoreActivity activity = Robolectric.setupActivity(SettingMoreActivity.class);
        activity.findViewById(R.id.id_activity_settingmore_text_size).performClick();
        // The font choices sit in a PopupWindow outside the activity's view tree. The window is
        // therefore fetched from the application shadow as the latest popup shown.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.id_popwindow_font_large).performClick();

        assertEquals(CommonConfig.FontScale.LARGE, UserSettingsStore.getFontScale(), 0f);
        // A second activity is started to show that the saved scale reaches a new screen's
        // configuration and appears as the row's right-hand text.
        SettingMoreActivity next = Robolectric.setupActivity(SettingMoreActivity.class);
        assertEquals(CommonConfig.FontScale.LARGE, next.getResources().getConfiguration().fontScale, 0f);
        assertEquals("大", ((TextView) next.findViewById(R.id.mRightText)).getText().toString());
    }

    @Test
    public void logoutClearsTokenUserAndPushAlias() {
        UserInfo user = new UserInfo();
        user.uid = "u1";
        user.phoneNo = "13800000000";
        user.isBindWx = true;
        UserSettingsStore.saveUserInfoAndToken(user, "token-1");
        // pushAlias is a static field, so the test sets it directly and then expects logout to
        // reset it to the empty string.
        Constant.Param.pushAlias = "u1";

        SettingMoreActivity activity = Robolectric.setupActivity(SettingMoreActivity.class);
        activity.findViewById(R.id.id_activity_settingmore_logout).performClick();

        assertEquals("", UserSettingsStore.getUserToken());
        assertNull(UserSettingsStore.getUserInfo());
        assertEquals("", Constant.Param.pushAlias);
        // Logout also finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearCacheEmptiesTheVoiceFolder() throws Exception {
        File voice = new File(StorageUtils.Companion.getVoicePath());
        // mkdirs returns false when the folder already exists, so this assertion also fails if a
        // previous run left the folder behind.
        assertTrue(voice.mkdirs() && new File(voice, "note.amr").createNewFile());

        SettingMoreActivity activity = Robolectric.setupActivity(SettingMoreActivity.class);
        activity.findViewById(R.id.id_activity_settingmore_clear_cache).performClick();

        // The voice folder itself must be removed, not only the file inside it.
        assertFalse(voice.exists());
    }
}
