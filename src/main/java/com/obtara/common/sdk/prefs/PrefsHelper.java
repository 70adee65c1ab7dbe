package com.obtara.common.sdk.prefs;

import android.content.Context;

import androidx.annotation.NonNull;

public class PrefsHelper {

    private static AppPrefs instance;

    @NonNull
    public static PreferenceStore getDefault() {
        // Not synchronised, but AppPrefs.edit() always returns the same instance, so a race stores
        // the same object.
        if (instance == null) {
            instance = AppPrefs.edit();
        }
        return instance;
    }

    @NonNull
    public static PreferenceStore getNamed(@NonNull String name) {
        return new NamedPrefs(name, Context.MODE_PRIVATE);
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
