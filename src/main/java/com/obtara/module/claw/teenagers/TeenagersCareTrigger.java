/*
 * Enforces two teenager-mode limits: a daily 40-minute foreground allowance and a curfew from
 * 22:00 to 6:00. onAppForeground resets usage on a new day, starts timing and computes whichever
 * limit comes first. A limit already reached opens TeenagersTypeCodeActivity at once; otherwise an
 * RTC alarm and a receiver registered at runtime call handleTrigger later. onAppBackground adds
 * the elapsed foreground time to the stored total and cancels the alarm and receiver. Static
 * fields hold the start time, alarm, receiver and retry count, while preferences hold the usage
 * total, last use day and the day the curfew was dismissed.
 */
package com.obtara.module.claw.teenagers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;

import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.claw.teenagers.activity.TeenagersTypeCodeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 青少年关心模式的触发条件
 */
public class TeenagersCareTrigger {
    /**
     * Each method first asks PatchProxy whether a loaded patch replaces it, and if isSupported is
     * true it returns the patch's result instead of running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 接收定时触发的广播
     */
    private static BroadcastReceiver timeTriggerReceiver;
    /**
     * Set by scheduleTrigger and non-null only while an alarm is pending; cancelTriggers clears
     * it.
     */
    private static PendingIntent pendingAlarmIntent;
    /**
     * 用户切换到前台时间
     */
    private static long foregroundStartTime;
    /**
     * Counts the 500 ms retries showTypeCodeActivity makes while no activity is on top; it is
     * reset to 0 on success or when the retries give up.
     */
    private static int retryCount;

    /**
     * @param type 1：用量上线，2：22~6点只能使用时间
     */
    static void handleTrigger(int type) {
        if (PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 14659, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        // Reached from the alarm receiver and from each retry posted by showTypeCodeActivity.
        showTypeCodeActivity(type);
    }

    /**
     * 计算下一次触发的时间
     */
    private static TimeTrigger computeNextTrigger() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14651, new Class[0], TimeTrigger.class);
        if (result.isSupported) {
            return (TimeTrigger) result.result;
        }

        // Starts as the curfew type; when today's curfew is already dismissed, triggerAtMillis
        // keeps the 40-minute budget, so any positive next wins below.
        int type = 2;
        long triggerAtMillis = 40 * DateUtils.MINUTE_IN_MILLIS;
        long foregroundUseTime = PrefsHelper.getDefault().getLong("pref_teenagers_foreground_use_time", 0L);
        // Remaining allowance, negative once usage passes 40 minutes; for example, 50 minutes used
        // gives -10 minutes.
        long next = triggerAtMillis - foregroundUseTime;

        /*
         * 当天未记录宵禁日期时，按6点和22点计算宵禁的触发时间
         */
        String curfewDay = PrefsHelper.getDefault().getString("pref_teenagers_curfew_day", null);
        // The curfew day is written only by handleUserChoice with type 2, so the curfew is
        // computed until it is dismissed for today.
        if (!CommonUtils.isEqual(curfewDay, getTodayDate())) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 6, 0, 0);

            long curfewStartTime = calendar.getTimeInMillis();
            if (System.currentTimeMillis() < curfewStartTime) {
                /**
                 * 0~6点之间直接触发宵禁提示
                 */
                triggerAtMillis = -triggerAtMillis;
            } else {
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 22, 0, 0);
                /**
                 * 距离当天22点的时间
                 */
                triggerAtMillis = calendar.getTimeInMillis() - System.currentTimeMillis();
            }
        }


        // Picks the nearer limit. At 15:00 with 25 minutes used, next is 15 minutes, which is at
        // most 7 hours, giving type 1 in 15 minutes; with 50 minutes used, next is -10 minutes and
        // the prompt shows at once. Requiring triggerAtMillis > 0 keeps an active curfew from
        // being replaced by the usage limit.
        if (next <= triggerAtMillis && triggerAtMillis > 0) {
            type = 1;
            triggerAtMillis = next;
        }

        return new TimeTrigger(type, triggerAtMillis);
    }


    /**
     * Day key in yyyy-MM-dd form, compared against the stored curfew day and last use day.
     */
    private static String getTodayDate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14649, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(new Date());
    }

    /**
     * 判断是否是新的一天
     */
    private static boolean isNewDay() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14648, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // The empty default makes a first run count as a new day.
        String preDay = PrefsHelper.getDefault().getString("pref_teenagers_the_last_use_day", "");
        String todayDate = getTodayDate();
        return !CommonUtils.isEqual(preDay, todayDate);
    }

    /**
     * True before 06:00:00 or after 22:00:00 on the current day, by device time. Unlike
     * computeNextTrigger, it ignores the curfew-dismissal day.
     */
    public static boolean isInCurfew() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14657, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 6, 0, 0);
        long curfewStartTime = calendar.getTimeInMillis();
        if (System.currentTimeMillis() < curfewStartTime) {
            return true;
        }

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 22, 0, 0);
        return System.currentTimeMillis() > calendar.getTimeInMillis();
    }


    /**
     * Runs on each foreground entry, so the first time the app comes forward on a new day the
     * stored usage total is dropped.
     */
    private static void resetDailyUsageIfNewDay() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14647, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (isNewDay()) {
            // Storing today first means later calls on the same day leave the total alone.
            saveLastUseDay();
            PrefsHelper.getDefault().remove("pref_teenagers_foreground_use_time");
        }
    }

    /**
     * 保存最后使用的日期
     */
    private static void saveLastUseDay() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14650, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Uses the same format as getTodayDate so isNewDay compares matching strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String day = format.format(new Date());
        PrefsHelper.getDefault().setString("pref_teenagers_the_last_use_day", day);
    }

    /**
     * Each handle is released only if set and is then nulled, so calling this before any schedule,
     * or twice in a row, does nothing extra.
     */
    private static void cancelTriggers() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14654, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Context context = ArmsUtils.getContext();

        if (pendingAlarmIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingAlarmIntent);
                pendingAlarmIntent = null;
            }
        }

        if (timeTriggerReceiver != null) {
            // Nulling the field afterwards avoids a second unregister of the same receiver, which
            // Android rejects with IllegalArgumentException.
            context.unregisterReceiver(timeTriggerReceiver);
            timeTriggerReceiver = null;
        }
    }

    /**
     * 累计前台使用时长并取消定时触发
     */
    public static void onAppBackground() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14653, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Usage accrues only while the mode is on; when setTeenagersModel(false) reaches here the
        // flag is already off, so only the cancel runs.
        if (TeenagersModeManager.getInstance().isTeenagersModel()) {
            long currentTime = System.currentTimeMillis();
            // Time elapsed since onAppForeground stamped foregroundStartTime; going from 10:00 to
            // 10:12 adds 12 minutes.
            long mTime = currentTime - foregroundStartTime;
            long foregroundTime = PrefsHelper.getDefault().getLong("pref_teenagers_foreground_use_time", 0L);
            PrefsHelper.getDefault().setLong("pref_teenagers_foreground_use_time", foregroundTime + mTime);
        }

        // Runs even with the mode off, so turning the mode off leaves no pending alarm.
        cancelTriggers();
    }

    /**
     * 开始计时并安排下一次触发
     */
    public static void onAppForeground() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14646, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (TeenagersModeManager.getInstance().isTeenagersModel()) {
            // Must run before computeNextTrigger so a total left from an earlier day does not fire
            // the usage limit at once.
            resetDailyUsageIfNewDay();
            foregroundStartTime = System.currentTimeMillis();

            final TimeTrigger trigger = computeNextTrigger();
            CLog.d("TeenagersCareTrigger", trigger.toString());
            // Zero or negative means a limit is already reached, so the prompt opens now and no
            // alarm is set.
            if (trigger.triggerAtMillis <= 0) {
                showTypeCodeActivity(trigger.type);
            } else {
                scheduleTrigger(trigger);
            }
        }
    }

    private static void scheduleTrigger(TimeTrigger trigger) {
        if (PatchProxy.proxy(new Object[]{trigger}, null, changeQuickRedirect, true, 14652, new Class[]{TimeTrigger.class}, Void.TYPE).isSupported) {
            return;
        }

        // Drops any earlier alarm and receiver so only one of each is pending.
        cancelTriggers();

        Context context = ArmsUtils.getContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }

        Intent intent = new Intent("intent_broadcast_teenagers_care_trigger");
        intent.putExtra("type", trigger.type);
        PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its type
        // extra.
        pendingAlarmIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingAlarmIntent, context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC uses wall-clock time and does not wake the device; the delay is added to the current
        // time.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + trigger.triggerAtMillis, pendingAlarmIntent);

        // The receiver lives only between this call and cancelTriggers, which onAppBackground
        // runs, so an alarm due after backgrounding is cancelled together with its receiver.
        timeTriggerReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 14660, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A missing extra falls back to the usage-limit type.
                handleTrigger(intent.getIntExtra("type", 1));
            }
        };
        context.registerReceiver(timeTriggerReceiver, new IntentFilter("intent_broadcast_teenagers_care_trigger"));
    }

    /**
     * @param type 1：用量上限，2：22~6点只能使用时间
     */
    public static void handleUserChoice(int type) {
        if (PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 14658, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        // Both types reset the allowance through applyTeenagersMode, giving another 40 minutes.
        // Type 2 also records today as dismissed, so computeNextTrigger skips the curfew until the
        // date changes. Other values do nothing.
        switch (type) {
            case 1:
                applyTeenagersMode(true);
                break;
            case 2:
                PrefsHelper.getDefault().setString("pref_teenagers_curfew_day", getTodayDate());
                applyTeenagersMode(true);
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the usage total first means enabling restarts with a full 40 minutes. Enabling
     * starts timing and scheduling, while disabling cancels them.
     */
    static void applyTeenagersMode(boolean enable) {
        if (PatchProxy.proxy(new Object[]{enable ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, 14656, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        PrefsHelper.getDefault().remove("pref_teenagers_foreground_use_time");
        if (enable) {
            onAppForeground();
        } else {
            onAppBackground();
        }
    }

    /**
     * @param type 与 {@link com.obtara.module.claw.teenagers.activity.TeenagersTypeCodeActivity} 参数对齐
     */
    private static void showTypeCodeActivity(final int type) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, null, changeQuickRedirect, true, 14655, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Starting the prompt needs a live activity, taken from the one AppManager reports on top.
        Activity topActivity = AppManager.getAppManager().getTopActivity();
        if (topActivity != null) {
            Intent intent = new Intent(ArmsUtils.getContext(), TeenagersTypeCodeActivity.class);
            intent.putExtra(TeenagersTypeCodeActivity.INTENT_STATUS,
                    type == 1 ? 3 : 4);
            topActivity.startActivity(intent);
            retryCount = 0;
        } else {
            // 没有可用的页面时，每隔500毫秒重试，最多重试20次左右
            ThreadUtils.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14661, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    ThreadUtils.removeCallbacks(this);
                    // The count runs from 0 to 20 before giving up, so there are at most 21
                    // retries, about 10.5 seconds; then the counter resets and the prompt is
                    // dropped.
                    if (retryCount > 20) {
                        retryCount = 0;
                        return;
                    }
                    retryCount++;
                    // handleTrigger calls back into showTypeCodeActivity, which posts the next
                    // retry if there is still no activity.
                    handleTrigger(type);
                }
            }, 500L);
        }
    }

    /**
     * Result of computeNextTrigger: which limit fires and after what delay.
     */
    public static class TimeTrigger {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 1：用量上线，2：22~6点只能使用时间
         */
        final int type;
        /**
         * Delay from now in milliseconds; zero or negative means fire immediately.
         */
        final long triggerAtMillis;

        TimeTrigger(int type, long triggerAtMillis) {
            this.type = type;
            this.triggerAtMillis = triggerAtMillis;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14662, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }

            return "TimeTrigger{" +
                    "type=" + type +
                    ", triggerAtMillis=" + triggerAtMillis +
                    '}';
        }
    }
}
