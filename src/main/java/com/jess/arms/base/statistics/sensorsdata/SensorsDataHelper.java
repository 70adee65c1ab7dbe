/*
 * Wraps the Sensors Analytics SDK behind static calls. initSensors starts the SDK, and it must run
 * before the other methods, which use its shared instance. trackEvent and registerSuperProperties2
 * copy a Map into a JSONObject, pass it to the SDK, and log the call.
 */
package com.jess.arms.base.statistics.sensorsdata;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import org.json.JSONObject;

public class SensorsDataHelper {
    public static String TAG = "e";

    /**
     * The server URL configures the options, analyticsType is passed unchanged as the auto-track
     * event type, and SDK logging is turned off.
     */
    public static void initSensors(final Context context, final String serverUrl, final int analyticsType) {
        //神策分析 SDK
        //配置分析 SDK 的基本信息
        SAConfigOptions option = new SAConfigOptions(serverUrl);

        //设置 autoTrack 全埋点采集的事件类型
        option.setAutoTrackEventType(analyticsType)
                //关闭日志
                .enableLog(false);

        //初始化并开启 SDK
        SensorsDataAPI.startWithConfigOptions(context, option);
    }


    /**
     * 打点上报
     */
    public static void trackEvent(@NonNull String event, @Nullable Map<String, ?> eventProperties) {
        // Failures from building the JSON or tracking are caught and printed, so callers never see
        // an exception; the debug log runs only on success. A null map sends an empty JSON object.
        try {
            JSONObject jsonObject = new JSONObject();
            if (eventProperties != null) {
                for (Map.Entry<String, ?> entry : eventProperties.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            trackEventObject(event, jsonObject);
            CLog.d(TAG, "track: eventName = " + event + " eventProperties = " + eventProperties);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Unlike trackEvent, this has no catch, so SDK exceptions reach the caller.
     */
    public static void trackEventObject(@NonNull String event, @Nullable JSONObject eventProperties) {
        SensorsDataAPI.sharedInstance().track(event, eventProperties);
    }

    /**
     * 注册事件公共属性（所有 SDK 采集的事件自动添加该属性）
     *
     * @param eventProperties 事件属性，不能为 null
     */
    public static void registerSuperProperties2(Map<String, ?> eventProperties) {
        // A null map fails at entrySet and, like any other failure here, is caught and printed
        // without registering anything.
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, ?> entry : eventProperties.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
            CLog.d(TAG, "registerSuperProperties: eventProperties = " + eventProperties);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
