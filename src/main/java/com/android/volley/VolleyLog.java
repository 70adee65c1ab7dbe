/*
 * Writes the fork's log lines under the "Volley" tag. DEBUG is read once, when the class loads. v
 * is gated by DEBUG, while d and e always log. Every message is formatted with Locale.US, so
 * numbers look the same on any device locale. MarkerLog gathers named time stamps for one request
 * and prints them as offsets from the first.
 */
package com.android.volley;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The fork's logging: debug lines only when the "Volley" tag is loggable, errors always. */
public class VolleyLog {
    public static final String TAG = "Volley";
    /**
     * Fixed at class load, so changing the tag's log level later has no effect in this process.
     */
    public static final boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

    public static void v(String format, Object... args) {
        if (DEBUG) {
            Log.v(TAG, String.format(Locale.US, format, args));
        }
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(Locale.US, format, args));
    }

    public static void e(Throwable tr, String format, Object... args) {
        Log.e(TAG, String.format(Locale.US, format, args), tr);
    }

    /** Timings of one request's steps, logged when it finishes. */
    public static class MarkerLog {
        public static final boolean ENABLED = DEBUG;
        private final List<String> names = new ArrayList<>();
        private final List<Long> times = new ArrayList<>();

        /**
         * Each name is tagged with its thread id, and each time is taken from elapsedRealtime,
         * which keeps counting through deep sleep and is not affected by wall-clock changes.
         */
        public synchronized void add(String name, long threadId) {
            names.add(name + " [" + threadId + "]");
            times.add(SystemClock.elapsedRealtime());
        }

        public synchronized void finish(String header) {
            if (times.isEmpty()) {
                return;
            }
            long first = times.get(0);
            // Time stamps 100, 130 and 180 log "(80 ms) header", then "(+0)", "(+30)" and "(+80)"
            // for each step.
            d("(%d ms) %s", times.get(times.size() - 1) - first, header);
            for (int i = 0; i < names.size(); i++) {
                d("(+%d) %s", times.get(i) - first, names.get(i));
            }
        }
    }
}
