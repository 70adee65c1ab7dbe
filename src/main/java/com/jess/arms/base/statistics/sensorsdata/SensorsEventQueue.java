/*
 * Holds events until flushPending marks the tracker ready, then sends them in arrival order; from
 * then on each event goes straight to SensorsTracker.
 */
package com.jess.arms.base.statistics.sensorsdata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public class SensorsEventQueue {

    /**
     * Tasks keep references to the property objects, so a map or JSONObject changed before
     * flushing is sent in its changed state.
     */
    private static Queue<Runnable> pendingTasks = new LinkedList<>();

    private static boolean sReady;

    public static void flushPending() {
        // Ready is set before draining, so a track call made during the drain is sent directly
        // instead of queued.
        sReady = true;
        while (pendingTasks.peek() != null) {
            Runnable runnable = pendingTasks.poll();
            runnable.run();
        }
    }

    public static void trackOrQueue(@NonNull String eventName, @Nullable Map<String, ?> eventProperties) {
        if (sReady) {
            SensorsTracker.trackEvent(eventName, eventProperties);
        } else {
            pendingTasks.offer(() -> SensorsTracker.trackEvent(eventName, eventProperties));
        }
    }

    public static void trackOrQueueJson(@NonNull String eventName, @Nullable JSONObject eventProperties) {
        if (sReady) {
            SensorsTracker.trackEventJson(eventName, eventProperties);
        } else {
            pendingTasks.offer(() -> SensorsTracker.trackEventJson(eventName, eventProperties));
        }
    }

}
