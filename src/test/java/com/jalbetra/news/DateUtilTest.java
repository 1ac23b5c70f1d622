/*
 * Checks DateUtil's relative-time labels and its duration format, using timestamps built relative
 * to the current time.
 */
package com.jalbetra.news;

import static org.junit.Assert.assertEquals;


import com.jalbetra.news.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    /**
     * Formats the moment that many minutes ago in the default time zone. A negative count gives a
     * time in the future.
     */
    private static String ago(long minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - minutes * 60_000L));
    }

    @Test
    public void relativeTimeAndDuration() {
        assertEquals("刚刚", DateUtil.formatRelativeTime(ago(0)));
        assertEquals("5分钟前", DateUtil.formatRelativeTime(ago(5)));
        // 90 minutes is expected to show as whole hours rounded down.
        assertEquals("1小时前", DateUtil.formatRelativeTime(ago(90)));
        assertEquals("一天前", DateUtil.formatRelativeTime(ago(60 * 48)));
        // A timestamp ten minutes in the future must still produce a past-tense label rather than
        // an error.
        assertEquals("1分钟前", DateUtil.formatRelativeTime(ago(-10)));
        // The input is a count of seconds as text, shown as minutes and two-digit seconds.
        assertEquals("2:05", DateUtil.formatDuration("125"));
    }
}
