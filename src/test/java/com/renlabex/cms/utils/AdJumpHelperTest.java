/*
 * Checks how AdJumpHelper turns a NewsEntity or TaskEntity into a started activity. Each launched
 * Intent is read back from the Robolectric application shadow. ad() builds an ad entry (type 3)
 * with a chosen open type and app model id. Each test passes the application as context and
 * inspects the next started intent, where null means nothing was launched.
 */
package com.renlabex.cms.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.net.model.task.TaskEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdJumpHelperTest {

    /**
     * Activities started with this context are recorded on its shadow, where next() reads them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static NewsEntity ad(int opentype, int appmodelId) {
        NewsEntity entity = new NewsEntity();
        entity.setType(3);
        entity.setOpentype(opentype);
        entity.setAppmodel_id(appmodelId);
        entity.setTitle("Title");
        // The width placeholder in this URL reaches the web screen replaced, as the assertion in
        // newsEntriesRouteToTheirScreens shows (-999).
        entity.setUrl("http://ads.example/page?w=__SLOT_WIDTH__");
        entity.setSid(5);
        entity.setSlot_id("s1");
        return entity;
    }

    private Intent next() {
        // Consumes the recorded intent, so each call returns the following start, or null when
        // there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newsEntriesRouteToTheirScreens() {
        // Open type 2 opens the web screen, passing url, sid and slot_id as query parameters.
        AdJumpHelper.handleAdJump(ad(2, 0), app);
        Intent web = next();
        assertEquals("com.jalbetra.news.page.other.activity.NewWebActivity", web.getComponent().getClassName());
        assertEquals("http://ads.example/page?w=-999", web.getData().getQueryParameter("url"));
        assertEquals("5", web.getData().getQueryParameter("sid"));
        assertEquals("s1", web.getData().getQueryParameter("slot_id"));

        // Open type 7 with app model id 16 opens the collection screen.
        AdJumpHelper.handleAdJump(ad(7, 16), app);
        assertEquals("com.jalbetra.news.page.usercenter.activity.MyCollectActivity", next().getComponent().getClassName());

        // a plain news row (type 0) opens nothing here
        NewsEntity news = ad(2, 0);
        news.setType(0);
        AdJumpHelper.handleAdJump(news, app);
        assertNull(next());
    }

    @Test
    public void taskWebEntryOpensItsUrlUnderItsTitle() {
        TaskEntity task = new TaskEntity();
        // Task type 5 opens the task's url in the web screen, with the task title as its title.
        task.task_type = 5;
        task.title = "Read";
        task.url = "http://tasks.example/read";
        AdJumpHelper.handleTaskJump(task, app);
        Intent web = next();
        assertEquals("http://tasks.example/read", web.getData().getQueryParameter("url"));
        assertEquals("Read", web.getData().getQueryParameter("title"));
    }

    @Test
    public void taskLinkForTheSystemBrowserOpens() {
        TaskEntity task = new TaskEntity();
        // Task type 2 with open type 2 and browser type "2" launches a plain ACTION_VIEW intent
        // for the task's adurl.
        task.task_type = 2;
        task.opentype = 2;
        task.explorerType = "2";
        task.adurl = "http://tasks.example/offer";
        AdJumpHelper.handleTaskJump(task, app);
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://tasks.example/offer", view.getDataString());
    }
}
