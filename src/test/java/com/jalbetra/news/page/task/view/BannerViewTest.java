/*
 * Tests BannerView. With three ads it must show three dots and page forward on its own, wrapping
 * from the last page back to the first; the selected dot is the disabled one. Setting new ads must
 * replace the shown pages. Paging follows a timer on the computation scheduler, which the first
 * test swaps for a TestScheduler, and a wall-clock pause since creation. That is why the test both
 * sleeps and advances virtual time.
 */
package com.jalbetra.news.page.task.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.renlabex.cms.ad.upload.model.NewsEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    @After
    public void resetRx() {
        // Removes the computation scheduler handler so other tests get the real scheduler.
        RxJavaPlugins.reset();
    }

    @Test
    public void bannersPageOnTheirOwnAndWrap() throws Exception {
        TestScheduler ticks = new TestScheduler();
        // Interval timers created after this only fire when ticks is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(s -> ticks);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView banner = new BannerView(activity, "TaskFragment");
        List<NewsEntity> ads = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            NewsEntity ad = new NewsEntity();
            ad.setTitle("banner " + i);
            ads.add(ad);
        }
        banner.setBannerData(ads, 0);
        activity.setContentView(banner);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = banner.findViewById(R.id.lb_viewPager);
        LinearLayout dots = banner.findViewById(R.id.lb_dot_layout);
        // One dot per ad.
        assertEquals(3, dots.getChildCount());

        // paging waits until 4 s after the last touch (counted from creation), on the wall clock
        Thread.sleep(4100);
        // Starting on page 0, three ticks visit 1, 2 and then 0, wrapping after the third ad.
        int[] expected = {1, 2, 0};
        for (int page : expected) {
            // Each 4 s advance fires one paging tick.
            ticks.advanceTimeBy(4, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            // the selected dot is the disabled one
            assertFalse(dots.getChildAt(page).isEnabled());
            // Checks a neighbouring dot that is not selected; for page 2, (2+1)%3 gives dot 0.
            assertTrue(dots.getChildAt((page + 1) % 3).isEnabled());
        }
    }

    private static List<NewsEntity> ads(String... titles) {
        List<NewsEntity> ads = new ArrayList<>();
        for (String title : titles) {
            NewsEntity ad = new NewsEntity();
            ad.setTitle(title);
            ads.add(ad);
        }
        return ads;
    }

    @Test
    public void newAdsReplaceTheShownOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView banner = new BannerView(activity, "WithdrawFragment");
        activity.setContentView(banner);
        banner.setAdData(ads("old 0", "old 1", "old 2"));
        shadowOf(Looper.getMainLooper()).idle();

        // The second list is shorter than the first, so any old page left behind would show up
        // among the pager's children.
        banner.setAdData(ads("new 0", "new 1"));
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = banner.findViewById(R.id.lb_viewPager);
        List<String> shown = new ArrayList<>();
        // ViewPager's children are the pages it has created, and their order need not follow page
        // order, hence the sort before comparing.
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown.add(((TextView) pager.getChildAt(i).findViewById(R.id.id_layout_banner_title)).getText().toString());
        }
        shown.sort(null);
        assertEquals(Arrays.asList("new 0", "new 1"), shown);
    }
}
