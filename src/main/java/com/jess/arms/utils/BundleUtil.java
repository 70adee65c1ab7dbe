/*
 * Builds single-entry Bundles and reads typed values from a Bundle or an Intent's extras,
 * returning the caller's default when the container is null or the value is missing. The Intent
 * readers go through the Bundle reader or getStringExtra, so a null Intent and null extras both
 * fall back to the default.
 */
package com.jess.arms.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Des: Bundle 工具类
 */
public class BundleUtil {

    /**
     * Each create overload returns a new Bundle holding exactly one entry under key.
     */
    public static Bundle create(@Nullable String key, int data) {
        Bundle result = new Bundle();
        result.putInt(key, data);
        return result;
    }

    public static Bundle create(@Nullable String key, @Nullable String data) {
        Bundle result = new Bundle();
        result.putString(key, data);
        return result;
    }

    public static Bundle create(@Nullable String key, Serializable data) {
        Bundle result = new Bundle();
        result.putSerializable(key, data);
        return result;
    }

    public static Bundle create(@Nullable String key, boolean data) {
        Bundle result = new Bundle();
        result.putBoolean(key, data);
        return result;
    }

    public static <T extends java.io.Serializable> T get(Bundle bundle, String key, T defaultValue) {
        // containsKey decides here, so a key stored with a null value returns null rather than
        // defaultValue.
        if (bundle != null && bundle.containsKey(key)) {
            // The cast is unchecked: a value of another type surfaces as ClassCastException where
            // the caller uses the result.
            return (T) bundle.getSerializable(key);
        } else {
            return defaultValue;
        }
    }

    /**
     * Bundle.getString returns defaultValue only when the key is missing or maps to null; a stored
     * empty string comes back as "".
     */
    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null)
            return defaultValue;
        else
            return bundle.getString(key, defaultValue);
    }

    public static String getString(Intent intent, String key, String defaultValue) {
        if (intent == null) {
            return defaultValue;
        } else {
            String value = intent.getStringExtra(key);
            // Unlike the Bundle version, an empty string counts as missing here and yields
            // defaultValue.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            return defaultValue;
        }
    }

    public static long getLong(Bundle bundle, String key, long defaultValue) {
        if (bundle == null)
            return defaultValue;
        else
            return bundle.getLong(key, defaultValue);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        if (bundle == null)
            return defaultValue;
        else
            return bundle.getInt(key, defaultValue);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null)
            return defaultValue;
        else
            return bundle.getBoolean(key, defaultValue);
    }

    public static <T extends java.io.Serializable> T get(Intent intent, String key, T defaultValue) {
        if (intent == null) {
            return defaultValue;
        } else {
            // getExtras may be null; get(Bundle, ...) then returns defaultValue.
            Bundle bundle = intent.getExtras();
            return get(bundle, key, defaultValue);
        }
    }
}
