/*
 * Enforces daily limits while teenager mode is on: 40 minutes of foreground use, and a curfew
 * before 06:00 and after 22:00. `onAppForeground` resets usage on a new day, records the start
 * time and computes the nearer limit. It then either opens the code activity at once or schedules
 * an RTC alarm handled by a dynamically registered receiver. `onAppBackground` adds the elapsed
 * time to the stored total and tears the alarm down. `handleTriggerResult` restarts counting after
 * the code screen, and records the curfew day for curfew triggers. All state is static and shared
 * across the process.
 */
package com.obtara.module.claw.teenagers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.teenagers.activity.TeenagersTypeCodeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TeenagersCurfewManager {
    /**
     * Receiver and alarm are created together in `scheduleTrigger` and released together in
     * `cancelCareTrigger`.
     */
    private static BroadcastReceiver curfewReceiver;
    private static PendingIntent alarmIntent;
    private static int retryCount;
    // 前台应用开始使用时间
    private static long foregroundStartMillis;

    /**
     * Holds a delay relative to now, not an absolute time, even though `toString` labels it
     * `triggerAtMillis`.
     */
    public static class TimeTrigger {
        /**
         * 1-使用时长触发
         * 2-宵禁触发
         */
        final int type;
        final long delayMillis;

        TimeTrigger(int type, long delayMillis) {
            this.type = type;
            this.delayMillis = delayMillis;
        }

        @Override public String toString() {
            return "TimeTrigger{" +
                    "type=" + type +
                    ", triggerAtMillis=" + delayMillis +
                    '}';
        }
    }

    /**
     * Also the retry entry point used by `launchCodeActivity`.
     */
    static void dispatchTrigger(int status) {
        launchCodeActivity(status);
    }

    // 计算下一个触发时间点
    private static TimeTrigger computeNextTrigger() {
        // The usage budget is 2400000 ms minus what has been used today; it becomes negative once
        // the limit is passed. The curfew delay defaults to the full budget. When today's curfew
        // has already been handled, usage is therefore always the nearer limit.
        long foregroundUseTime = AppPrefs.getPrefs().getLong("pref_teenagers_foreground_use_time", 0L);
        // 每日前台使用时长上限为 40 分钟
        long foregroundCount = 2400000L - foregroundUseTime;

        long curfewCount = 2400000L;
        // The curfew day is written by `handleTriggerResult` for status 2. Once it matches today,
        // curfew is no longer scheduled for the rest of that date.
        boolean curfewDayDiff = !ValidationUtils.isEqual(AppPrefs.getPrefs().getString("pref_teenagers_curfew_day", null), todayDate());
        if (curfewDayDiff) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), 6, 0, 0);
            long morning6Millis = calendar.getTimeInMillis();

            if (System.currentTimeMillis() < morning6Millis) {
                // Before 06:00, a negative value fails the positive check below, so a type 2
                // trigger with a negative delay is returned and fires at once.
                curfewCount = -2400000L;
            } else {
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), 22, 0, 0);
                long night10Millis = calendar.getTimeInMillis();
                curfewCount = night10Millis - System.currentTimeMillis();
            }
        }

        // 使用时长限制先于宵禁到达
        if (foregroundCount <= curfewCount && curfewCount > 0) {
            // Example: at 14:00 with 35 minutes used, usage gives 300000 ms against about 28800000
            // ms to 22:00, so a type 1 trigger fires in 5 minutes.
            return new TimeTrigger(1, foregroundCount);
        }

        // Example: at 21:50 with 10 minutes used, usage gives 1800000 ms against 600000 ms to
        // 22:00, so curfew fires in 10 minutes. After 22:00 the curfew delay is negative and fires
        // at once.
        return new TimeTrigger(2, curfewCount);
    }

    /**
     * Formatted with the default locale; it is compared as a string with the dates stored in
     * prefs.
     */
    private static String todayDate() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return fmt.format(new Date());
    }

    /**
     * 是否第一次打开APP(即新使用了一天)
     */
    private static boolean isNewUseDay() {
        // A missing stored day defaults to an empty string, so the first use counts as a new day.
        return !ValidationUtils.isEqual(AppPrefs.getPrefs().getString("pref_teenagers_the_last_use_day", ""), todayDate());
    }

    /**
     * Compares the device clock with 06:00 and 22:00 of the current day.
     */
    public static boolean isCurfewTime() {
        boolean isCurfewTime = false;

        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 6, 0, 0);
        long morning6Millis = calendar.getTimeInMillis();
        if (System.currentTimeMillis() < morning6Millis) {
            isCurfewTime = true;
        } else {
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), 22, 0, 0);
            long night22Millis = calendar.getTimeInMillis();

            isCurfewTime = System.currentTimeMillis() > night22Millis;
        }
        return isCurfewTime;
    }

    /**
     * Only on the first foreground of a new date: stores the date and clears the accumulated
     * usage, so the budget restarts at 40 minutes.
     */
    private static void resetDailyUsage() {
        if (isNewUseDay()) {
            saveLastUseDay();
            // 重置前台使用时长
            AppPrefs.getPrefs().remove("pref_teenagers_foreground_use_time");
        }
    }

    private static void saveLastUseDay() {
        String curDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        AppPrefs.getPrefs().put("pref_teenagers_the_last_use_day", curDate);
    }

    // 取消关怀触发
    private static void cancelCareTrigger() {
        // Each reference is nulled after release, so repeated calls do nothing, and the receiver
        // is never unregistered twice.
        Context appContext = ArmsUtils.getContext();
        if (alarmIntent != null) {
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(alarmIntent);
                alarmIntent = null;
            }
        }

        if (curfewReceiver != null) {
            appContext.unregisterReceiver(curfewReceiver);
            curfewReceiver = null;
        }
    }

    /**
     * 进入前台-重置
     */
    public static void onAppForeground() {
        // 是否打开青少年模式
        if (!TeenagersModeConfig.getInstance().isModeEnabled()) {
            return;
        }

        // The daily reset must come before `computeNextTrigger`, or a new day would start with
        // yesterday's usage. The start time is what `onAppBackground` later subtracts from.
        resetDailyUsage();
        foregroundStartMillis = System.currentTimeMillis();

        TimeTrigger trigger = computeNextTrigger();
        CLog.d("TeenagersCareTrigger", trigger.toString());
        // A limit that is already reached opens the code screen at once and schedules no alarm.
        if (trigger.delayMillis <= 0) {
            launchCodeActivity(trigger.type);
        } else {
            scheduleTrigger(trigger);
        }
    }

    private static void scheduleTrigger(TimeTrigger trigger) {
        // Clears any earlier alarm and receiver so that at most one of each is active.
        cancelCareTrigger();

        Context appContext = ArmsUtils.getContext();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }

        Intent intent = new Intent("intent_broadcast_teenagers_care_trigger");
        intent.putExtra("type", trigger.type);
        // Request code 0 with `FLAG_UPDATE_CURRENT` reuses the same PendingIntent and updates its
        // type extra.
        alarmIntent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // `RTC` uses wall-clock time and does not wake the device.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + trigger.delayMillis, alarmIntent);
        curfewReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra is treated as a usage trigger.
                int type = intent.getIntExtra("type", 1);
                // 1-使用时长触发
                // 2-宵禁触发
                dispatchTrigger(type);
            }
        };
        IntentFilter filter = new IntentFilter("intent_broadcast_teenagers_care_trigger");
        appContext.registerReceiver(curfewReceiver, filter);
    }

    /**
     * 进入后台-记录使用时间
     */
    public static void onAppBackground() {
        // 是否打开青少年模式
        if (TeenagersModeConfig.getInstance().isModeEnabled()) {
            // Adds the time since the last `onAppForeground` to today's stored total.
            long curAppTime = System.currentTimeMillis() - foregroundStartMillis;
            long foregroundUseTime = AppPrefs.getPrefs().getLong("pref_teenagers_foreground_use_time", 0L);
            AppPrefs.getPrefs().put("pref_teenagers_foreground_use_time", curAppTime + foregroundUseTime);
        }

        // Runs even when the mode is off, so turning the mode off also tears down any pending
        // alarm.
        cancelCareTrigger();
    }

    /**
     * Status 1 restarts the usage count. Status 2 also marks today as curfew-handled, so
     * `computeNextTrigger` skips curfew until the date changes. Other values do nothing.
     */
    public static void handleTriggerResult(int status) {
        switch (status) {
            case 1:
                setCareRunning(true);
                break;
            case 2:
                AppPrefs.getPrefs().put("pref_teenagers_curfew_day", todayDate());
                setCareRunning(true);
                break;
        }
    }

    static void setCareRunning(boolean show) {
        // Usage is cleared in both directions, so enabling starts from zero, and disabling leaves
        // no stored usage behind.
        AppPrefs.getPrefs().remove("pref_teenagers_foreground_use_time");
        if (show) {
            onAppForeground();
        } else {
            onAppBackground();
        }
    }

    private static void launchCodeActivity(final int status) {
        // Needs a visible activity to start from. Status 1 is passed to the code screen as 3, and
        // any other status as 4.
        Activity currentActivity = AppManager.getAppManager().getTopActivity();
        if (currentActivity != null) {
            Intent intent = new Intent(ArmsUtils.getContext(), TeenagersTypeCodeActivity.class);
            intent.putExtra(TeenagersTypeCodeActivity.INTENT_STATUS, status == 1 ? 3 : 4);
            currentActivity.startActivity(intent);
            retryCount = 0;
        } else {
            // 暂无前台页面时每 500ms 重试，最多 20 次
            CommonUtils.postToMainThreadDelayed(new Runnable() {
                @Override public void run() {
                    CommonUtils.cancelRunnable(this);
                    // The counter is checked before it is incremented, so retries continue while
                    // it is 0 through 20, every 500 ms. It is reset on success or on giving up, so
                    // the next trigger starts from zero.
                    if (retryCount > 20) {
                        retryCount = 0;
                        return;
                    }
                    retryCount++;
                    dispatchTrigger(status);
                }
            }, 500L);
        }
    }
}
