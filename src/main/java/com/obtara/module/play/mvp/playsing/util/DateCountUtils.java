/*
 * Keeps named integer counters in a private preferences file that resets each calendar day. When a
 * counter is written and the stored "date" is not today, every counter is cleared first and
 * today's date is recorded. Reads never check the date, so a count written yesterday is still
 * returned until the next put.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jess.arms.utils.ArmsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateCountUtils {

    public static int getDateCount(String countName) {
        SharedPreferences sp = ArmsUtils.getContext().getSharedPreferences("dateCount", Context.MODE_PRIVATE);
        return sp.getInt(countName, 0);
    }

    public static void putDateCount(String countName, int count) {
        SharedPreferences sp = ArmsUtils.getContext().getSharedPreferences("dateCount", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String lastTime = sp.getString("date", null);
        String currentTime = getTodayDate();
        // A missing date also counts as a new day, so the first write ever starts with a clean
        // file.
        if (!currentTime.equals(lastTime)) {
            editor.clear();
            editor.putString("date", currentTime);
        }
        editor.putInt(countName, count);
        editor.commit();
    }

    public static String getTodayDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date());
    }
}
