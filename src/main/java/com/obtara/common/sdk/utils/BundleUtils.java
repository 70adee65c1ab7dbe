/*
 * Null-tolerant helpers that read typed values from a Bundle or an Intent's extras, falling back
 * to a caller-given default, and that build single-entry Bundles.
 */
package com.obtara.common.sdk.utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class BundleUtils {

    public static <T extends Serializable> T getSerializable(Bundle bundle, String key,  T defaultValue) {
        // containsKey decides the fallback, so a key stored with a null value returns null, not
        // defaultValue; the cast is unchecked, so a value of another type fails with
        // ClassCastException where the caller uses it.
        if (bundle != null && bundle.containsKey(key)) {
            return (T) bundle.getSerializable(key);
        } else {
            return defaultValue;
        }
    }

    public static <T extends Serializable> T getSerializable(Intent intent, String key,  T defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        // getExtras returns null when the Intent has no extras, and the Bundle overload then
        // returns defaultValue.
        return getSerializable(intent.getExtras(), key, defaultValue);
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        // Bundle.getString returns defaultValue both when the key is missing and when it maps to
        // null.
        return bundle.getString(key, defaultValue);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean(key, defaultValue);
    }

    public static Bundle buildBundle(@Nullable String key, @Nullable String value) {
        // Each buildBundle call returns a new Bundle holding just the one key.
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle buildBundle(@Nullable String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    public static Bundle buildBundle(@Nullable String key, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, value);
        return bundle;
    }

    public static Bundle buildBundle(@Nullable String key, Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        return bundle;
    }
}
