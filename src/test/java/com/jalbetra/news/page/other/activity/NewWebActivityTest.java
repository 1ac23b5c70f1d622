/*
 * Builds NewWebActivity from router openWeb intents and checks what it shows: the title text in
 * its title view and the URL the WebView was asked to load. The second test appends a non-numeric
 * sid to the deep link and still expects the page to load.
 */
package com.jalbetra.news.page.other.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.renlabex.cms.router.AdIntentFactory;
import com.renlabex.cms.router.IntentBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewWebActivityTest {

    @Test
    public void routerOpensPageWithTitleAndUrl() {
        Intent intent = IntentBuilder.create(AdIntentFactory.class).openWeb("活动", "http://localhost/act.html");
        NewWebActivity activity = Robolectric.buildActivity(NewWebActivity.class, intent).setup().get();

        assertEquals("活动", ((TextView) activity.findViewById(R.id.id_activity_web_title)).getText().toString());
        // Robolectric's WebView shadow records the URL passed to it instead of fetching it, so
        // this reads the requested address.
        assertEquals("http://localhost/act.html", shadowOf(activity.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** 外部链接里的sid不是数字时，页面照样打开 */
    @Test
    public void deepLinkWithAWordForItsSidOpensItsPage() {
        Intent intent = IntentBuilder.create(AdIntentFactory.class).openWeb("活动", "http://localhost/act.html");
        // buildUpon keeps the query parameters the router already set and adds sid=abc after them.
        intent.setData(intent.getData().buildUpon().appendQueryParameter("sid", "abc").build());
        NewWebActivity activity = Robolectric.buildActivity(NewWebActivity.class, intent).setup().get();

        assertEquals("http://localhost/act.html", shadowOf(activity.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
