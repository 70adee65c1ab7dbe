/*
 * Each event merges the preset, static super, dynamic super and call properties in that order, so
 * a later source overwrites an earlier one's key.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for the Sensors Analytics SDK (not served; its collection server is no part of this
 * build). It keeps the options and super properties, and writes each event with its properties
 * to the log instead of sending it.
 */
public class SensorsDataAPI {
    private static final String TAG = "SensorsDataAPI";
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();
    private SAConfigOptions options;
    private final JSONObject superProperties = new JSONObject();
    private SensorsDataDynamicSuperProperties dynamicSuperProperties;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        INSTANCE.options = options;
    }

    public void registerSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    public void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties properties) {
        this.dynamicSuperProperties = properties;
    }

    /**
     * The properties the SDK adds to every event by itself.
     */
    public JSONObject getPresetProperties() {
        JSONObject preset = new JSONObject();
        try {
            preset.put("$lib", "Android");
            preset.put("$lib_version", "stand-in");
            preset.put("$os", "Android");
            preset.put("$os_version", Build.VERSION.RELEASE);
            preset.put("$manufacturer", Build.MANUFACTURER);
            preset.put("$model", Build.MODEL);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return preset;
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        merge(event, getPresetProperties());
        merge(event, superProperties);
        if (dynamicSuperProperties != null) {
            merge(event, dynamicSuperProperties.getDynamicSuperProperties());
        }
        merge(event, properties);
        // With no options, or with logging off, the built event is dropped.
        if (options != null && options.logEnabled) {
            Log.d(TAG, "track " + eventName + " " + event);
        }
    }

    private static void merge(JSONObject target, JSONObject source) {
        if (source == null) {
            return;
        }
        try {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                target.put(key, source.get(key));
            }
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
    }
}
