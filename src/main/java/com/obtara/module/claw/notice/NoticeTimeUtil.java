/*
 * Turns notice timestamps into display strings. formatTimeString parses a "yyyy-MM-dd hh:mm:ss"
 * string and buckets it as today, this week, this month, a month of this year, or a year and
 * month; the presenter uses these labels for day headers. format gives relative text such as
 * minutes or hours ago. Every comparison is made against the device's current time at the moment
 * of the call.
 */
package com.obtara.module.claw.notice;

import com.obtara.common.sdk.utils.time.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NoticeTimeUtil {
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    private static SimpleDateFormat monthFormat = new SimpleDateFormat("M月");
    private static SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy年M月");
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String formatTimeString(String timeString) {
        long duration = 0;
        try {
            // A string that fails to parse leaves duration at 0, which formatRelativeDay labels as
            // today.
            duration = dateTimeFormat.parse(timeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatRelativeDay(duration);
    }

    private static String formatRelativeDay(long duration) {
        // Checks run from narrowest to widest, so a date from today is labeled today even though
        // it also falls in this week and this month.
        if (duration <= 0 || isSameDay(duration)) {
            return "今天";
        } else if (isSameWeek(duration)) {
            return "本周";
        } else if (isSameMonth(duration)) {
            return "本月";
        } else if (isSameYear(duration)) {
            return monthFormat.format(new Date(duration));
        } else {
            return yearMonthFormat.format(new Date(duration));
        }
    }

    public static boolean isSameMonth(long date) {
        return isSameFormat(date, "yyyy-MM");
    }

    public static boolean isSameWeek(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Sunday is moved back to Saturday so that it belongs to the Monday-based week ending on
        // it. From Saturday, DAY_OF_WEEK 7 gives an add of 2 - 7 = -5 days, which lands on that
        // week's Monday.
        if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DATE, -1);
        }
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
        return date > cal.getTimeInMillis();
    }

    public static boolean isSameYear(long date) {
        return isSameFormat(date, "yyyy");
    }

    public static boolean isSameDay(long date) {
        return isSameFormat(date, "yyyy-MM-dd");
    }


    public static boolean isSameFormat(long date, String format) {
        Date date1 = new Date(date);
        // A new formatter is made for each call. Two dates formatted with the same pattern match
        // only when every field in the pattern matches; for example, "yyyy-MM" compares year and
        // month.
        SimpleDateFormat styleFormat = new SimpleDateFormat(format);
        String styleStr = styleFormat.format(date1);
        String now = styleFormat.format(new Date());
        return styleStr.equals(now);
    }

    public static String format(long time) {
        String timeStr;
        // Times of zero or below are shown as "0分钟前".
        if (time <= 0) {
            return "0分钟前";
        }

        Date date = new Date(time);
        long diffTime = System.currentTimeMillis() - time;
        long diffDay = TimeUtils.todayStartMillis() - time;

        Calendar dateCal = Calendar.getInstance();
        Calendar todayCal = Calendar.getInstance();
        dateCal.setTime(date);
        todayCal.setTime(new Date());
        if (dateCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)) {
            if (dateCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR)) {
                // Within an hour the minutes are truncated, so 59.9 minutes shows as 59. Past an
                // hour, whole hours are shown, so 90 minutes gives 1.
                if (diffTime <= 60 * 60 * 1000) {
                    timeStr = diffTime / (60 * 1000) + "分钟前";
                } else {
                    timeStr = diffTime / (60 * 60 * 1000) + "小时前";
                }
            } else {
                // Days are counted back from the start of today and rounded up. A time 10 hours
                // before midnight gives 0.42, which rounds to 1 and is shown as yesterday with its
                // time.
                int day = (int) Math.ceil(diffDay / (24 * 60 * 60 * 1000d));
                day = day <= 0 ? 1 : day;
                if (day == 1) {
                    timeStr = "昨天 " + hourMinuteFormat.format(date);
                } else {
                    timeStr = monthDayFormat.format(date);
                }
            }
        } else {
            timeStr = dayFormat.format(date);
        }

        return timeStr;
    }
}
