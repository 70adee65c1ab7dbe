/*
 * Converts between millisecond times, date-time strings and minute:second progress text, all based
 * on the device clock and default time zone. Each method is static and stands alone, and parsing
 * falls back to the current time instead of failing.
 */
package com.obtara.common.sdk.utils.time;

import android.text.TextUtils;

import com.obtara.common.sdk.utils.ParseUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类描    述：时间工具
 */
public class ServerTimeUtils {

    /**
     * Rebuilds the date from its local year, month and day with the time of day at zero, so the
     * result is today's local midnight.
     */
    public static long getTodayStartMillis() {
        Date date = new Date(System.currentTimeMillis());
        Date todayDate = new Date(date.getYear(), date.getMonth(), date.getDate());
        return todayDate.getTime();
    }

    public static long getMillis(String timeString) {

        return ParseUtils.parseDateToMillis(timeString);
    }

    /**
     * 格式化时间 mm:ss/mm:ss
     */
    public static StringBuilder formatProgress(int curSec, int totalSec) {
        StringBuilder formatBuilder = new StringBuilder();

        // Minutes are not folded into hours, so 3700 seconds prints 61:40, and 75 of 600 seconds
        // prints 01:15/10:00; zero or negative seconds print 00:00.
        if (curSec > 0) {
            int curMin = curSec / 60;
            int curSecond = curSec % 60;
            if (curMin < 10) {
                formatBuilder.append("0");
            }
            formatBuilder.append(curMin).append(":");
            if (curSecond < 10) {
                formatBuilder.append("0");
            }
            formatBuilder.append(curSecond);

        } else {
            formatBuilder.append("00:00");
        }

        formatBuilder.append("/");

        if (totalSec > 0) {

            int totalMin = totalSec / 60;
            int totalSecond = totalSec % 60;
            if (totalMin < 10) {
                formatBuilder.append("0");
            }
            formatBuilder.append(totalMin).append(":");
            if (totalSecond < 10) {
                formatBuilder.append("0");
            }
            formatBuilder.append(totalSecond);
        } else {
            formatBuilder.append("00:00");
        }

        return formatBuilder;
    }


    /**
     * 解析时间字符串
     *
     * @param dateTime yyyy-MM-dd HH:mm:ss
     */
    public static long parseDateTimeOrNow(String dateTime) {
        // Null or empty input gives the current time rather than zero.
        if (TextUtils.isEmpty(dateTime))
            return System.currentTimeMillis();

        // The formatter uses the default locale and time zone, so the text is read as local time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return simpleDateFormat.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, which is printed and then replaced by the current
        // time.
        return System.currentTimeMillis();
    }

    /**
     * The current time in ms, as the notice times are compared with it (the app keeps no separate
     * server clock offset).
     */
    public static long getServerTime() {
        return System.currentTimeMillis();
    }
}
