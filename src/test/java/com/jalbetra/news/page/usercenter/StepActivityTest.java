/*
 * Tests of the step-count screen, with a StepService created in the test and handed to the
 * activity through a bind. startStepPage builds the service first and tells the application shadow
 * to answer binds for that intent with the service's binder. Only then does it start StepActivity.
 * The tests check the shown count and reward rule, claiming coins on the server, and the two ad
 * slots.
 */
package com.jalbetra.news.page.usercenter;

import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalbetra.news.BackendTestCase;
import com.jalbetra.news.R;
import com.jalbetra.news.page.usercenter.activity.StepActivity;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.ContentDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StepActivityTest extends BackendTestCase {

    /** 计步页，StepService按绑定的样子交给它 */
    private static StepActivity startStepPage() {
        // The shadow answers binds by matching the intent, so this intent must equal the one the
        // activity binds with.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), StepService.class);
        StepService service = Robolectric.buildService(StepService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), StepService.class), service.onBind(bind));
        return Robolectric.setupActivity(StepActivity.class);
    }

    @Test
    public void todaysStepsAreShownAndClaimedForCoins() throws Exception {
        // login returns the user as signed in, and its coin count is the baseline for the reward.
        int before = UserCenterBackend.login("13700000003").coins;
        // Today's steps are stored in the local database before the page opens, so there is a
        // count for today to show.
        ContentDbHelper.getInstance().insertOrUpdateStep(AppUtils.getTodayDate(), "4100");
        StepActivity activity = startStepPage();
        TextView count = activity.findViewById(R.id.id_activity_step_count);
        TextView rule = activity.findViewById(R.id.id_activity_step_rule);
        // The test waits for both the shown count of 4100 and a rule text that mentions 2000,
        // since they do not arrive at the same moment.
        waitFor(() -> "4100".contentEquals(count.getText()) && rule.getText().toString().contains("2000"));

        activity.findViewById(R.id.id_activity_step_btn).performClick();
        // The claim is checked on the server: the balance must rise by exactly 20 from the login
        // baseline.
        waitFor(() -> ApiClient.getApi().getUserInfo().blockingFirst().getResult().getData().coins == before + 20);
    }

    @Test
    public void stepPageAdsOpenTheirPages() {
        StepActivity activity = startStepPage();
        View top = activity.findViewById(R.id.id_activity_step_top_ad);
        View bottom = activity.findViewById(R.id.id_activity_step_bottom_ad);
        // The ads load asynchronously, so the test waits until both slots are visible before
        // tapping them.
        waitFor(() -> top.getVisibility() == View.VISIBLE && bottom.getVisibility() == View.VISIBLE);
        String base = server.url();
        top.performClick();
        // Each tap starts a page whose address travels in the url query parameter. a3 belongs to
        // the top slot and a4 to the bottom slot.
        assertEquals(base + "page/a3", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("url"));
        bottom.performClick();
        assertEquals(base + "page/a4", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("url"));
    }
}
