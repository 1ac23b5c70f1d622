/*
 * Works out gaps between dates and turns timestamps and second counts into short Chinese display
 * strings. formatRelativeTime parses the text with parseDate and picks a label from minutesBetween
 * and hoursBetween measured against the current time.
 */
package com.jalbetra.news.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 求出两日期相差几天
     *
     * @param from
     * @param to
     * @return
     */
    public static double daysBetween(Date from, Date to) {
        try {
            // Negative when to is before from; any exception, such as from a null date, gives 0.0.
            long diff = to.getTime() - from.getTime();
            // 保留2位小数的精确度
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(diff));
            // 毫秒转化为天的单位
            BigDecimal day = bigDecimal.divide(new BigDecimal(String.valueOf(1000 * 60 * 60 * 24)), 2, BigDecimal.ROUND_HALF_UP);
            return day.doubleValue();
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * 两日期之间相隔几个小时
     * @param from
     * @param to
     * @return
     */
    public static int hoursBetween(Date from, Date to) {
        Long timeFrom = from.getTime();
        Long timeTo = to.getTime();
        // Integer division truncates toward zero, so 119 minutes gives 1 and -119 minutes gives
        // -1.
        return  (int) ((timeTo - timeFrom) / (60 * 60 * 1000));
    }

    /**
     * 两日期之间相隔几分钟
     * @param from
     * @param to
     * @return
     */
    public static int minutesBetween(Date from, Date to) {
        Long timeFrom = from.getTime();
        Long timeTo = to.getTime();
        return  (int) ((timeTo - timeFrom) / (60 * 1000));
    }

    public static Date parseDate(final String dateString) {
        SimpleDateFormat format;
        // A colon selects the date-time pattern, otherwise date only; parsing with a ParsePosition
        // returns null on unparseable text instead of throwing, and text after a match is ignored.
        if (dateString.contains(":")) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd");
        }
        ParsePosition pos = new ParsePosition(0);
        return format.parse(dateString, pos);
    }

    public static String formatRelativeTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        Date timeDate = parseDate(time);
        Date nowDate = new Date(System.currentTimeMillis());

        String strH = "小时前";
        String strD = "天前";
        // 相差分钟数
        int minutesBetween = minutesBetween(timeDate, nowDate);
        // Zero covers any gap under one minute either way, since minutesBetween truncates.
        if (minutesBetween == 0) {
            return "刚刚";
        } else if (minutesBetween >= 60) {
            // 相差小时
            int hours = hoursBetween(timeDate, nowDate);
            // Any gap of a day or more gets the same one-day label; e.g. 150 minutes ago gives
            // hours 2 and "2小时前".
            if (hours >= 24) {
                return "一" + strD;
            } else if (hours < 0) {
                return "1" + strH;
            } else {
                return hours + strH;
            }
        } else {
            // 小于1个小时（分钟前）
            if (minutesBetween < 0) {
                return "1分钟前";
            }
            return minutesBetween + "分钟前";
        }
    }

    public static String formatDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        // Input is a whole number of seconds and non-numeric text throws NumberFormatException;
        // minutes are not capped, so "125" gives "2:05" and "3725" gives "62:05".
        int minute = Integer.parseInt(duration) / 60;
        int second = Integer.parseInt(duration) % 60;

        return minute + ":" + (String.valueOf(second).length() == 1 ? ("0" + second) : second);
    }

    /**
     * Prints the three differences and the relative label for a fixed timestamp against now.
     */
    public static void main(String[] args) {
        Date oldDate = parseDate("2018-11-20 16:37:28");
        Date curDate = new Date(System.currentTimeMillis());

        // 相差天数
        double days = daysBetween(oldDate, curDate);
        // 相差小时数
        int hours = hoursBetween(oldDate, curDate);
        // 相差分钟数
        int minutes = minutesBetween(oldDate, curDate);

        System.out.println(minutes);
        System.out.println(hours);
        System.out.println(days);

        System.out.println(formatRelativeTime("2018-11-20 16:37:28"));
    }
}
