package com.tortavio.songstudio.util;

import android.util.Log;

/** The engine's log, under the engine's tag prefix. */
public final class StudioLog {
    private static final String PREFIX = "Songstudio-";

    private StudioLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
