/*
 * Converts between date strings, epoch values and display text, using the device's default time
 * zone for parsing and formatting.
 */
package com.obtara.common.sdk.utils.time;

import android.text.TextUtils;

import com.obtara.common.sdk.utils.ParseUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static long parseDuration(String durationStr) {
        return ParseUtils.parseDateToMillis(durationStr);
    }

    public static long parseDateTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            // Empty or null input yields the current time rather than an error; an unparseable
            // string does the same below.
            return System.currentTimeMillis();
        }

        // A new formatter is created per call, and the text must match "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long time = format.parse(dateTime).getTime();
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    public static String formatDateMinute(long dateMills) {
        // The input is in seconds, so it is multiplied by 1000: 60 becomes 60000 ms, which formats
        // as one minute past the epoch in local time.
        Date date = new Date(dateMills * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = sdf.format(date);
        return dateString;
    }


    public static long todayStartMillis() {

        Date nowDate = new Date(System.currentTimeMillis());
        // The deprecated Date(year, month, day) constructor builds local midnight of today, so the
        // result is the epoch milliseconds at the start of the local day.
        long todayStartMillis = (new Date(nowDate.getYear(), nowDate.getMonth(), nowDate.getDate())).getTime();

        return todayStartMillis;
    }

    /**
     * 正在播放歌曲的进度
     */
    public static StringBuilder formatProgress(int progress, int duration) {

        StringBuilder sb = new StringBuilder();

        if (progress > 0) {

            int minute = progress / 60;
            int second = progress % 60;

            if (minute < 10) {
                sb.append("0");
                sb.append(minute);
            } else {
                sb.append(minute);
            }

            sb.append(":");

            if (second < 10) {
                sb.append("0");
                sb.append(second);
            } else {
                sb.append(second);
            }
        } else {
            sb.append("00:00");
        }

        sb.append("/");
        if (duration > 0) {
            int minute = duration / 60;
            int second = duration % 60;

            if (minute < 10) {
                sb.append("0");
                sb.append(minute);
            } else {
                sb.append(minute);
            }

            sb.append(":");

            if (second < 10) {
                sb.append("0");
                sb.append(second);
            } else {
                sb.append(second);
            }
        } else {
            sb.append("00:00");
        }
        return sb;
    }

}
