/*
 * Tests of the user-data screen against the backend server from BackendTestCase. Each test logs
 * in, opens SettingUserDataActivity and taps a row that opens a PopupWindow, found through the
 * application shadow. It acts inside that window and then checks the result on screen, in a toast
 * or by reading the user back from the server. The last test registers a gallery activity and a
 * content provider, so the album pick returns a content URI whose query has no file-path column.
 */
package com.jalbetra.news.page.usercenter;

import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalbetra.news.BackendTestCase;
import com.jalbetra.news.R;
import com.jalbetra.news.page.usercenter.activity.SettingUserDataActivity;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingUserDataActivityTest extends BackendTestCase {

    @Test
    public void nicknameIsSavedOnTheServerAndShown() throws Exception {
        UserCenterBackend.login("13700000002");
        SettingUserDataActivity activity = Robolectric.setupActivity(SettingUserDataActivity.class);
        activity.findViewById(R.id.id_activity_userdata_name).performClick();
        PopupWindow dialog = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) dialog.getContentView().findViewById(R.id.id_dialog_name_edittext)).setText(" 小明 ");
        // The name was entered with spaces around it. The checks that follow expect the trimmed
        // name both on screen and on the server.
        dialog.getContentView().findViewById(R.id.id_dialog_name_save).performClick();

        TextView name = activity.findViewById(R.id.id_activity_userdata_name);
        // contentEquals compares against the CharSequence the TextView holds, without converting
        // it to a String first.
        waitFor(() -> "小明".contentEquals(name.getText()));
        assertEquals("小明", ApiClient.getApi().getUserInfo().blockingFirst().getResult().getData().nickname);
    }

    /** 已存了兴趣“科技”，再勾上“体育”保存：两样都存到服务器 */
    @Test
    public void storedHobbiesAreKeptWhenOneMoreIsChecked() throws Exception {
        UserCenterBackend.login("13700000012");
        ApiClient.getApi().updateHobby("科技").blockingFirst();
        // The local copy of the user is refreshed from the server, so it already holds the stored
        // hobby when the screen opens.
        UserSettingsStore.saveUserInfo(ApiClient.getApi().getUserInfo().blockingFirst().getResult().getData());
        SettingUserDataActivity activity = Robolectric.setupActivity(SettingUserDataActivity.class);
        activity.findViewById(R.id.id_activity_userdata_interest).performClick();
        PopupWindow dialog = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView hobbies = dialog.getContentView().findViewById(R.id.id_dialog_hobby_list);
        // The dialog fills its hobby list asynchronously; the test waits until all eight entries
        // are present.
        waitFor(() -> hobbies.getAdapter().getItemCount() == 8);
        UserCenterBackend.layout(hobbies);
        // Position 0 is the hobby already stored, so it must start ticked. Each row's item view is
        // itself the CheckBox.
        assertTrue(((CheckBox) hobbies.findViewHolderForAdapterPosition(0).itemView).isChecked());
        hobbies.findViewHolderForAdapterPosition(1).itemView.performClick(); // 体育
        dialog.getContentView().findViewById(R.id.id_dialog_hobby_save).performClick();

        // Success shows only as a toast, so the toast is awaited before the server is read.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved value keeps the stored hobby first and adds the newly ticked one after a
        // comma.
        assertEquals("科技,体育", ApiClient.getApi().getUserInfo().blockingFirst().getResult().getData().hobby);
    }

    /** 相册给的图片地址查不到文件路径（没有_data列）：提示读取失败，不闪退 */
    @Test
    public void pickedImageWithoutAFilePathIsReportedAsAFailure() {
        UserCenterBackend.login("13700000013");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.PickActivity";
        // Registering a resolver for the pick intent makes the package manager report a gallery
        // app, so choosing the album can start it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
        // The provider is registered under the same authority as the returned content URI, so
        // resolving that URI reaches GalleryProvider.
        Robolectric.setupContentProvider(GalleryProvider.class, "com.example.gallery");
        SettingUserDataActivity activity = Robolectric.setupActivity(SettingUserDataActivity.class);

        activity.findViewById(R.id.id_activity_userdata_photo).performClick();
        PopupWindow dialog = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dialog.getContentView().findViewById(R.id.id_dialog_photo_album).performClick();
        // The started pick intent is answered directly with RESULT_OK and a content URI, as a
        // gallery app would answer it.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        Shadows.shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.gallery/images/1")));
        // Runs any work that result handling posted to the main looper before the toast is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The expected text comes from resources, so the check follows whatever string resource is
        // in use.
        assertEquals(activity.getString(R.string.edit_img_load_fail), ShadowToast.getTextOfLatestToast());
    }

    /** 一个相册应用：图片只有名字，没有文件路径 */
    public static class GalleryProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"IMG_0001.jpg"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
