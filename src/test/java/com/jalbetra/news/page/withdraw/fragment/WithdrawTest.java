/*
 * Exercises the withdraw tab of the main screen against BackendTestCase's server, with the data
 * file's user logged in before each test. The static helpers login, balance, openWithdrawTab and
 * fill are shared with WithdrawRefusedTest. openWithdrawTab caches the navigation data, builds
 * MainActivity, taps the withdraw entry and waits until the amount list holds four rows. Methods
 * run in name order because the server's balance carries over between them.
 * withdrawalMadeLowersTheBalance sorts last, so the tests before it never see the one-time
 * new-user amount already spent.
 */
package com.jalbetra.news.page.withdraw.fragment;

import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetra.news.BackendTestCase;
import com.jalbetra.news.R;
import com.jalbetra.news.page.MainActivity;
import com.jalbetra.news.page.usercenter.activity.WithdrawResultActivity;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.uc.UserInfo;
import com.renlabex.cms.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The withdraw tab of the main screen against the backend stand-in, as the data file's user
 * (12000 coins; the new-user amount costs 3000 once).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the empty-field check first, while the amount is affordable
public class WithdrawTest extends BackendTestCase {

    @Before
    public void loggedIn() {
        login();
    }

    /** the token is also held in a static field that outlives the test */
    @After
    public void loggedOut() {
        UserSettingsStore.setUserTokenKeys("");
    }

    /** 如登录页一样保存用户与token */
    static void login() {
        // The data file's user, with fixed credentials. blockingFirst waits for the server's
        // reply.
        UserInfo user = ApiClient.getApi().loginByPassword("13800000000", "123456").blockingFirst().getResult().getData();
        UserSettingsStore.saveUserInfoAndToken(user, user.token);
    }

    static int balance() {
        // Read from the server, not from the page, so a test can compare stored coins before and
        // after.
        return ApiClient.getApi().getCoinInfo().blockingFirst().getResult().getData().availableCoins;
    }

    /** 主屏幕的提现tab，等到额度列表出来 */
    static MainActivity openWithdrawTab() {
        // Cached before the activity is built, as VideoTabTest does, so the main screen has its
        // navigation data.
        UserSettingsStore.setNavigationBar(AppUtils.toJson(ApiClient.getApi().getNavigation().blockingFirst().getResult().getData()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_layout_navigation_withdraw_layout).performClick();
        // Four amount rows means the tab's data has arrived.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.id_activity_withdraw_cash_num_list)).getAdapter().getItemCount() == 4);
        return main;
    }

    /**
     * An empty string leaves that field blank, which the validation tests rely on.
     */
    static void fill(MainActivity main, String name, String alipay) {
        ((EditText) main.findViewById(R.id.id_activity_withdraw_cash_user_name)).setText(name);
        ((EditText) main.findViewById(R.id.id_activity_withdraw_cash_user_alipay)).setText(alipay);
    }

    @Test
    public void withdrawalMadeLowersTheBalance() {
        // Read before the page opens, so the page's coin count and the later drop can both be
        // checked against it.
        int before = balance();
        MainActivity main = openWithdrawTab();
        TextView coins = main.findViewById(R.id.id_activity_withdraw_cash_coins_num);
        assertEquals(String.valueOf(before), coins.getText().toString());
        // 支付宝（第一种方式）与第一档额度（新手0.3元，3000金币）已选中
        fill(main, "王小明", "xiaoming@example.com");
        main.findViewById(R.id.id_activity_withdraw_cash_btn).performClick();

        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent result = shadowOf(main).getNextStartedActivity();
        // The page hands the outcome to WithdrawResultActivity through status, cash and type
        // extras.
        assertEquals(WithdrawResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("status"));
        assertEquals("0.3", result.getStringExtra("cash"));
        // Type 1 is the first payout method, selected by default.
        assertEquals(1, result.getIntExtra("type", 0));
        // The first amount costs 3000, for example 12000 before and 9000 after.
        assertEquals(before - 3000, balance());
    }

    /** 第四种方式QQ：额度改以Q币计，QQ号码未填不发请求 */
    @Test
    public void qqChosenAndAMissingQqNumberRefused() {
        int before = balance();
        MainActivity main = openWithdrawTab();
        RecyclerView types = main.findViewById(R.id.id_activity_withdraw_cash_type_list);
        // View holders exist only after the list is laid out, so the test waits for row 3.
        waitFor(() -> types.findViewHolderForAdapterPosition(3) != null);
        View qq = types.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("QQ", ((TextView) qq.findViewById(R.id.id_item_withdraw_type_title)).getText().toString());
        qq.findViewById(R.id.id_item_withdraw_type_btn_layout).performClick();
        RecyclerView nums = main.findViewById(R.id.id_activity_withdraw_cash_num_list);
        // Picking the fourth method reloads the amount list. The wait ends when row 0's unit label
        // shows the fourth method's unit.
        waitFor(() -> nums.findViewHolderForAdapterPosition(0) != null && "Q币".equals(((TextView) nums
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_layout_withdraw_num_money_biaoshi)).getText().toString()));
        assertTrue(types.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.id_item_withdraw_type_title).isSelected());

        main.findViewById(R.id.id_activity_withdraw_cash_btn).performClick();
        // Runs the click's posted main-thread work so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写QQ号码", ShadowToast.getTextOfLatestToast());
        // With no activity started and an unchanged balance, no withdrawal request reached the
        // server.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(before, balance());
    }

    /** 先填了支付宝，再选第三种方式话费：表单改要手机号，不留支付宝的帐号行和姓名 */
    @Test
    public void phoneChosenAfterAlipayAsksForAPhoneNumber() {
        MainActivity main = openWithdrawTab();
        // Filled in first so the test can see that switching methods clears the name.
        fill(main, "王小明", "xiaoming@example.com");
        RecyclerView types = main.findViewById(R.id.id_activity_withdraw_cash_type_list);
        waitFor(() -> types.findViewHolderForAdapterPosition(2) != null);
        types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.id_item_withdraw_type_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EditText name = main.findViewById(R.id.id_activity_withdraw_cash_user_name);
        // The account row is hidden, and the name field is emptied and switched to phone input for
        // the third method.
        assertEquals(View.GONE, main.findViewById(R.id.id_activity_withdraw_cash_user_alipay_layout).getVisibility());
        assertEquals("", name.getText().toString());
        assertEquals(InputType.TYPE_CLASS_PHONE, name.getInputType());
    }

    @Test
    public void emptyAlipayAccountCaughtBeforeAnyRequest() {
        int before = balance();
        MainActivity main = openWithdrawTab();
        fill(main, "王小明", "");
        // Enabled here, so the refusal below comes from the click's own check and not from a
        // disabled button.
        assertTrue(main.findViewById(R.id.id_activity_withdraw_cash_btn).isEnabled());
        main.findViewById(R.id.id_activity_withdraw_cash_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请填写支付宝帐号", ShadowToast.getTextOfLatestToast());
        // The check leaves the button usable, so the user can correct the field and try again.
        assertTrue(main.findViewById(R.id.id_activity_withdraw_cash_btn).isEnabled());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(before, balance());
    }
}
