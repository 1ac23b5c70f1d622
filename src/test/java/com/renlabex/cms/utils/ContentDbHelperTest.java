/*
 * Checks ContentDbHelper's per-channel news cache and its step records. Both queries deliver a
 * JSON string through a callback, which the tests catch in a one-element array. They rely on the
 * callback running before the query call returns. titles parses that JSON back with
 * AppUtils.parseNewsList.
 */
package com.renlabex.cms.utils;

import static org.junit.Assert.assertEquals;

import com.renlabex.cms.ad.upload.model.NewsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentDbHelperTest {

    private static NewsEntity news(String title, int type) {
        NewsEntity entity = new NewsEntity();
        entity.setTitle(title);
        entity.setType(type);
        return entity;
    }

    private static String read(String channel) {
        String[] result = new String[1];
        // The result is the JSON text of the stored list; an unknown channel yields an empty
        // string.
        ContentDbHelper.getInstance().queryNewsList(channel, (code, data) -> result[0] = (String) data);
        return result[0];
    }

    private static List<String> titles(String json) {
        List<String> titles = new ArrayList<>();
        for (NewsEntity entity : AppUtils.parseNewsList(json)) {
            titles.add(entity.getTitle());
        }
        return titles;
    }

    @Test
    public void newsListIsStoredPerChannelAndReplacedByTheNextPage() {
        ContentDbHelper db = ContentDbHelper.getInstance();
        // The type 3 entry is not stored, so channel 7 reads back only "a" and "b".
        db.insertNewsList(Arrays.asList(news("a", 0), news("ad", 3), news("b", 2)), "7");
        db.insertNewsList(Arrays.asList(news("other", 0)), "9");
        assertEquals(Arrays.asList("a", "b"), titles(read("7")));

        // Inserting again for channel 7 replaces its list rather than appending, and channel 9 is
        // left untouched.
        db.insertNewsList(Arrays.asList(news("c", 0)), "7");
        assertEquals(Arrays.asList("c"), titles(read("7")));
        assertEquals(Arrays.asList("other"), titles(read("9")));
        assertEquals("", read("unknown"));
    }

    @Test
    public void stepsAreOneRowPerDate() {
        ContentDbHelper db = ContentDbHelper.getInstance();
        db.insertOrUpdateStep("2026-12-16", "100");
        // A second write for the same date overwrites the first, leaving one row holding "250".
        db.insertOrUpdateStep("2026-12-16", "250");
        String[] result = new String[1];
        db.queryStep("2026-12-16", (code, data) -> result[0] = (String) data);
        assertEquals(1, AppUtils.parseStepDataList(result[0]).size());
        assertEquals("250", AppUtils.parseStepDataList(result[0]).get(0).getStep());
    }
}
