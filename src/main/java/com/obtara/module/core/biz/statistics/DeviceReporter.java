/*
 * Sends device events to the Sensors event queue. One kind is an open or close report with device
 * identifiers and whether notifications are enabled; the other is a stay time report. Each call
 * builds a fresh map and passes it to SensorsEventQueue.trackOrQueue.
 */
package com.obtara.module.core.biz.statistics;

import androidx.core.app.NotificationManagerCompat;

import com.jess.arms.base.statistics.sensorsdata.SensorsEventQueue;
import com.jess.arms.utils.ArmsUtils;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class DeviceReporter {

    public static void reportOpen(){
        reportOperation(1);
    }

    public static void reportClose(){
        reportOperation(2);
    }


    /**
     * op is 1 from reportOpen and 2 from reportClose. Each identifier is read again on every call.
     */
    private static void reportOperation(int op){
        Map<String,Object> map = new HashMap<>();
        map.put("op",op);
        map.put("macaddress",DeviceInfo.getMacAddress());
        map.put("imei1", DeviceInfo.getImei());
        map.put("imei2",DeviceInfo.getImeiByReflection());
        map.put("androidid",SensorsDataUtils.getAndroidID(ArmsUtils.getContext()));

        boolean notificationEnabled = NotificationManagerCompat.from(ArmsUtils.getContext()).areNotificationsEnabled();
        // Sent as 1 when the app may show notifications and 0 otherwise.
        map.put("pushstatus", notificationEnabled ? 1 : 0);
        SensorsEventQueue.trackOrQueue("act",map);
    }

    public static  void reportStayTime(long stayTime){
        Map<String,Object> map = new HashMap<>(2);
        map.put("op",1);
        // Divides by 1000.0, so a stayTime of 2500 is sent as 2.5.
        map.put("staytime",stayTime/1000.0);
        SensorsEventQueue.trackOrQueue("active_stay_time",map);
    }
}
