/*
 * Formats, parses and compares dates with SimpleDateFormat and Calendar in the default locale and
 * time zone. Each call builds its own formatter, and no formatter is shared between calls.
 */
package com.tm0755.app.hotel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具.
 */
public class DateUtils {

    /**
     * Indexed by DAY_OF_WEEK - 1; Calendar counts Sunday as 1, so the list starts with Sunday.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 毫秒时间戳转为指定格式的字符串
     */
    public static String getDateToString(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }

    /**
     * 秒时间戳转为指定格式的字符串(自己发出的聊天消息按秒保存)
     */
    public static String getDate(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Seconds are scaled to milliseconds; 90 seconds become 90000 ms.
        return format.format(new Date(time * 1000));
    }

    /**
     * 字符串转为日期
     */
    public static Date stringToDate(String s, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.parse(s);
    }

    /**
     * 两个日期相隔的天数(晚数), 如 1 号到 3 号为 2
     */
    public static int getGapCount(Date startDate, Date endDate) {
        // Both dates are moved to local midnight, so only the calendar days count. For example,
        // the 1st at 18:00 to the 3rd at 09:00 gives 2.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        // The millisecond gap is divided by one day and rounded, so a 23- or 25-hour day across a
        // clock change still counts as 1. An end date before the start gives a negative count.
        return (int) Math.round((toCalendar.getTimeInMillis() - fromCalendar.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
    }

    /**
     * "yyyy-M-d" 日期转为毫秒时间戳字符串, 用于提交给服务器
     */
    public static String getTime(String date) {
        // The pattern "yyyy-M-d" accepts months and days both with and without leading zeros.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        try {
            // Returns the milliseconds of local midnight on that day, as a string. Text that
            // cannot be parsed returns "".
            return String.valueOf(format.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * "yyyy-M-d" 或 "yyyy-MM-dd" 日期对应的星期, 如 "周一"
     */
    public static String getWeek(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // Unparseable text returns "" above, before this lookup runs.
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 毫秒转为 "mm:ss"
     */
    public static String timeParse(long duration) {
        // Sub-second parts are dropped and minutes are not wrapped at 60: 3725000 ms is 3725 s,
        // which gives "62:05".
        long totalSeconds = duration / 1000;
        long minute = totalSeconds / 60;
        long second = totalSeconds % 60;
        return String.format("%02d:%02d", minute, second);
    }
}
