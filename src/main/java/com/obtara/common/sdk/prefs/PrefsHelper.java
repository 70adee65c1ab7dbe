package com.obtara.common.sdk.prefs;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefsHelper {

    private static AppPrefs instance;
    private static final Map<String, NamedPrefs> named = new ConcurrentHashMap<>();

    @NonNull
    public static PreferenceStore getDefault() {
        // Not synchronised, but AppPrefs.edit() always returns the same instance, so a race stores
        // the same object.
        if (instance == null) {
            instance = AppPrefs.edit();
        }
        return instance;
    }

    /**
     * One store per file, as the default one, so a value still on its way to storage is seen by
     * every reader of that file (the privacy dialog writes the flag that the splash reads next).
     */
    @NonNull
    public static PreferenceStore getNamed(@NonNull String name) {
        return named.computeIfAbsent(name, file -> new NamedPrefs(file, Context.MODE_PRIVATE));
    }

    public static void setPlaysingNew(boolean isNew) {
        getDefault().setBoolean("playsing_new", isNew);
    }

    public static boolean isPlaysingNew() {
        return getDefault().getBoolean("playsing_new", true);
    }

    public static void setMagicBuildinCopied(boolean isCopyed) {
        getDefault().setBoolean("magic_buildin_copyed", isCopyed);
    }

    public static boolean isMagicBuildinCopied() {
        return getDefault().getBoolean("magic_buildin_copyed", false);
    }

    public static boolean getFlag(@NonNull String key) {
        // Keys that were never set read as true.
        return getDefault().getBoolean(key, true);
    }
}
