/*
 * Turns times into Chinese display labels. Relative labels read as minutes or hours ago,
 * yesterday, or a date. Group labels (today, this week, this month, month, year-month) serve as
 * notice headers. formatParsedTime parses a notice time string and routes it through
 * formatNoticeTime, whose checks compare it against the current device date.
 */
package com.obtara.module.claw.notice;

import android.text.format.DateUtils;

import com.obtara.common.sdk.utils.time.ServerTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NoticeTimeUtils {

    /**
     * Pattern for the addTime strings parsed by formatParsedTime.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    private static SimpleDateFormat monthFormat = new SimpleDateFormat("M月");
    private static SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy年M月");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // 将时间戳转化为相对时间
    public static String formatRelativeTime(long timeMillis) {
        if (timeMillis <= 0) {
            return "0分钟前";
        }
        Date givenDate = new Date(timeMillis);
        long diffCurrent = System.currentTimeMillis() - timeMillis;
        long diffServer = ServerTimeUtils.getServerTime() - timeMillis;
        Calendar givenDateCalendar = Calendar.getInstance();
        Calendar dateCalendar = Calendar.getInstance();
        givenDateCalendar.setTime(givenDate);
        dateCalendar.setTime(new Date());
        if (givenDateCalendar.get(Calendar.YEAR) != dateCalendar.get(Calendar.YEAR)) {
            return dateFormat.format(givenDate);
        } else if (givenDateCalendar.get(Calendar.DAY_OF_YEAR) == dateCalendar.get(Calendar.DAY_OF_YEAR)) {
            // Same calendar day: 45 minutes gives 45分钟前, up to the hour; 150 minutes gives 2小时前 by
            // integer division.
            if (diffCurrent <= DateUtils.HOUR_IN_MILLIS) {
                return (diffCurrent / DateUtils.MINUTE_IN_MILLIS) + "分钟前";
            } else {
                return (diffCurrent / DateUtils.HOUR_IN_MILLIS) + "小时前";
            }
        } else {
            // Days are counted from server time and rounded up, at least 1: 30 hours gives
            // ceil(1.25) = 2, so the MM-dd date is shown rather than yesterday.
            int days = (int) Math.ceil(((double) diffServer) / (double) DateUtils.DAY_IN_MILLIS);
            if (days <= 0) {
                days = 1;
            }
            if (days == 1) {
                return "昨天 " + timeFormat.format(givenDate);
            } else {
                return dayFormat.format(givenDate);
            }
        }
    }

    public static String formatParsedTime(String time) {
        long timeMillis = 0;
        try {
            timeMillis = dateTimeFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatNoticeTime(timeMillis);
    }

    /**
     * Equal formatted strings mean the same period; with yyyy-MM any two days of one month match.
     */
    public static boolean isSameFormattedDate(long timeMillis, String format) {
        Date givenDate = new Date(timeMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(givenDate).equals(simpleDateFormat.format(new Date()));
    }

    private static String formatNoticeTime(long timeMillis) {
        // Checks run from narrowest to widest, so a day earlier this week but in last month is
        // labelled 本周.
        if (timeMillis <= 0 || isToday(timeMillis)) {
            return "今天";
        } else if (isThisWeek(timeMillis)) {
            return "本周";
        } else if (isSameMonth(timeMillis)) {
            return "本月";
        } else {
            return isSameYear(timeMillis) ? monthFormat.format(new Date(timeMillis)) : yearMonthFormat.format(new Date(timeMillis));
        }
    }

    public static boolean isSameMonth(long timeMillis) {
        return isSameFormattedDate(timeMillis, "yyyy-MM");
    }

    public static boolean isThisWeek(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        // Sunday is moved back a day so it counts in the week that began the previous Monday.
        if (Calendar.SUNDAY == currentDay) {
            calendar.add(Calendar.DATE, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // MONDAY minus today's weekday steps back to Monday, e.g. Thursday gives 2 - 5 = -3.
        int offset = calendar.getFirstDayOfWeek() - dayOfWeek;
        calendar.add(Calendar.DATE, offset);
        // The calendar keeps the current time of day, so the boundary is that clock time on
        // Monday.
        return timeMillis > calendar.getTimeInMillis();
    }

    public static boolean isSameYear(long timeMillis) {
        return isSameFormattedDate(timeMillis, "yyyy");
    }

    public static boolean isToday(long timeMillis) {
        return isSameFormattedDate(timeMillis, "yyyy-MM-dd");
    }
}
