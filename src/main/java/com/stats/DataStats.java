package com.stats;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's counting of named events (tab shows, clicks): each event goes to the analytics SDK with
 * its attributes as strings.
 */
public final class DataStats {
    private DataStats() {
    }

    public static void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    /** An event whose name is a string resource. */
    public static void onEvent(int eventNameRes) {
        onEvent(ArmsUtils.getContext().getString(eventNameRes));
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId, new HashMap<>());
    }

    /** An event with a label, e.g. the page title. */
    public static void onEvent(Context context, String eventId, String label) {
        Map<String, String> values = new HashMap<>();
        values.put("label", label);
        MobclickAgent.onEvent(context, eventId, values);
    }

    public static void onEvent(String eventId, Map<String, ?> attributes) {
        Map<String, String> values = new HashMap<>();
        if (attributes != null) {
            for (Map.Entry<String, ?> entry : attributes.entrySet()) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        MobclickAgent.onEvent(ArmsUtils.getContext(), eventId, values);
    }
}
