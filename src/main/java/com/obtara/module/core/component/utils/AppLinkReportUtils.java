/*
 * Reports app links to analytics. report() turns a link that contains the marker KEY into one
 * event named REPORT, which carries device identifiers and the link itself.
 */
package com.obtara.module.core.component.utils;

import android.text.TextUtils;

import com.jess.arms.base.statistics.sensorsdata.BaseSensorEvent;
import com.jess.arms.utils.ArmsUtils;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 神策统计上报工具类
 * Function :{APPLINK上报}
 */

public class AppLinkReportUtils extends BaseSensorEvent {

    private static final long serialVersionUID = -6138449987994186692L;
    private static final String KEY = "dp_report";
    private static final String REPORT = "dp_act";

    public AppLinkReportUtils(String eventName) {
        super(eventName);
    }

    public static void report(String href) {
        // Links that are null, empty or lack KEY anywhere in their text are ignored.
        if (TextUtils.isEmpty(href) || !href.contains(KEY)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Event properties are a fixed op value of 1, two device identifiers read in different
        // ways, the Android ID and the full link.
        map.put("op", "1");
        map.put("imei1", DeviceInfo.getImei());
        map.put("imei2", DeviceInfo.getImeiByReflection());
        map.put("androidid", SensorsDataUtils.getAndroidID(ArmsUtils.getContext()));
        map.put("reporturl", href);

        AppLinkReportUtils event = new AppLinkReportUtils(REPORT);
        event.track(map);
    }
}
