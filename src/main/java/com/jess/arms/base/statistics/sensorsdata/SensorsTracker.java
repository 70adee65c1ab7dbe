/*
 * Wraps the Sensors Analytics SDK: one call configures and starts it, and the others copy property
 * maps into a JSONObject before registering them as super properties or tracking an event. The
 * map-converting methods catch and print exceptions instead of passing them to the caller.
 */
package com.jess.arms.base.statistics.sensorsdata;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.utils.CLog;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 神策数据监控
 */
public class SensorsTracker {

    public static String TAG = "e";

    /**
     * 初始化神策sdk
     * @param context 应用上下文
     */
    public static void initSensorsData(Context context, String serverUrl, int autoTrackEventType) {
        // Sets the auto-track event types, turns SDK logging off and starts the SDK; the other
        // methods here use the shared instance it sets up.
        SAConfigOptions options = new SAConfigOptions(serverUrl);
        options.setAutoTrackEventType(autoTrackEventType).enableLog(false);
        SensorsDataAPI.startWithConfigOptions(context, options);
    }

    public static void registerSuperProperties2(Map<String, ?> eventProperties) {
        try {
            // A null map, or a value that JSONObject.put rejects, makes the call fail before
            // anything is registered.
            JSONObject properties = new JSONObject();
            Set<? extends Map.Entry<String, ?>> entries = eventProperties.entrySet();
            for (Map.Entry<String, ?> entry : entries) {
                properties.put(entry.getKey(), entry.getValue());
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
            CLog.d(TAG, "registerSuperProperties: " + "eventProperties = " + eventProperties);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEvent(@NonNull String eventName, @Nullable Map<String, ?> eventProperties) {
        try {
            // A null map sends the event with an empty property object.
            JSONObject jobject = new JSONObject();
            if (eventProperties != null) {
                Set<? extends Map.Entry<String, ?>> entries = eventProperties.entrySet();
                for (Map.Entry<String, ?> entry : entries) {
                    jobject.put(entry.getKey(), entry.getValue());
                }
            }
            trackEventJson(eventName, jobject);
            // Logged only after the track call returns without throwing.
            CLog.d(TAG, "track: " + "eventName = " + eventName + " eventProperties = " + eventProperties);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes properties through unchanged, including null from a failed conversion.
     */
    public static void trackEventJson(@NonNull String eventName, @Nullable JSONObject eventProperties) {
        SensorsDataAPI.sharedInstance().track(eventName, eventProperties);
    }

}
