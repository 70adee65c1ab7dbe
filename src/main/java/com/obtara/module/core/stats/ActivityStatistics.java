/*
 * Sends app lifecycle analytics events through SensorsEventQueue.trackOrQueue. Launch and exit
 * share one "act" event that differs only in its op value (1 for launch, 2 for exit) and also
 * carries an encoded Android ID and whether notifications are enabled. reportStayTime sends a
 * separate "active_stay_time" event with the duration converted to seconds.
 */
package com.obtara.module.core.stats;

import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.jess.arms.base.statistics.sensorsdata.SensorsEventQueue;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.DeviceUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计app启动和存活时间相关数据
 */
public class ActivityStatistics {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportLaunch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15549, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15549, new Class[0], Void.TYPE);
            return;
        }
        reportAction(1);
    }

    public static void reportExit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15550, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15550, new Class[0], Void.TYPE);
            return;
        }
        reportAction(2);
    }

    /**
     * 把launch和exit两个封装重写
     */
    private static void reportAction(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 15551, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 15551, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Example for reportExit on a device with notifications turned off: {op=2, n3=encoded id,
        // pushstatus=0}.
        Map<String, Object> map = new HashMap<>();
        map.put("op", type);
        Log.d("kalkal", "SensorsDataUtils.getAndroidID3");
        // The Android ID is passed through base64UrlEncode before it is added to the event.
        map.put("n3", DeviceUtils2.base64UrlEncode(DeviceInfo.getAndroidId()));
        boolean isEnabled = NotificationManagerCompat.from(ArmsUtils.getContext())
            .areNotificationsEnabled();
        // The boolean is stored as 1 or 0 rather than true or false.
        map.put("pushstatus", isEnabled ? 1 : 0);
        // Events go through trackOrQueue; SensorsDataHelper calls SensorsEventQueue.flushPending
        // once its fixed super properties are registered.
        SensorsEventQueue.trackOrQueue("act", map);
    }

    /**
     * 活跃页面停留时间
     */
    public static void reportStayTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 15552, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 15552, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // Capacity 2 matches the two entries put below.
        Map<String, Object> map = new HashMap<>(2);
        map.put("op", 1);
        // The input is in milliseconds and leaves as fractional seconds: 2500 becomes 2.5.
        // Dividing by a double keeps the fraction, where integer division would give 2.
        map.put("staytime", time / 1000.0D);
        SensorsEventQueue.trackOrQueue("active_stay_time", map);
    }
}
