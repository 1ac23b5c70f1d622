/*
 * Checks that a withdrawal the server refuses reaches the result screen as a failure. It logs in
 * and opens the withdraw tab through WithdrawTest's static helpers. It then spends coins through
 * the API directly, so the balance the page loaded is out of date when the button is pressed.
 * BackendTestCase supplies the server. @After clears the token, because the login is kept in
 * UserSettingsStore.
 */
package com.jalbetra.news.page.withdraw.fragment;

import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static com.jalbetra.news.page.withdraw.fragment.WithdrawTest.balance;
import static com.jalbetra.news.page.withdraw.fragment.WithdrawTest.fill;
import static com.jalbetra.news.page.withdraw.fragment.WithdrawTest.login;
import static com.jalbetra.news.page.withdraw.fragment.WithdrawTest.openWithdrawTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalbetra.news.BackendTestCase;
import com.jalbetra.news.R;
import com.jalbetra.news.page.MainActivity;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.UserSettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A withdrawal the server refuses: the balance fell below the amount after the page loaded (a
 * server of its own, so the data file's balance is untouched by other tests).
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRefusedTest extends BackendTestCase {

    @After
    public void loggedOut() {
        UserSettingsStore.setUserTokenKeys("");
    }

    @Test
    public void amountPastTheBalanceRefusedAndShownAsFailed() {
        login();
        MainActivity main = openWithdrawTab();
        // 页面打开后余额在别处花掉：12000 - 10000 = 2000，不够新手额度的3000
        assertEquals("200", ApiClient.getApi().withdraw(2, "王小明", "", 2).blockingFirst().getStatus());
        fill(main, "王小明", "xiaoming@example.com");
        main.findViewById(R.id.id_activity_withdraw_cash_btn).performClick();

        // The result screen is started asynchronously once the server replies.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent result = shadowOf(main).getNextStartedActivity();
        // Status "0" marks the failure, and desc carries the server's refusal text.
        assertEquals("0", result.getStringExtra("status"));
        assertEquals("金币不足", result.getStringExtra("desc"));
        // Still 2000: the refused request took nothing.
        assertEquals(2000, balance());
    }
}
