/*
 * Declares typed reads and chained writes of keyed values, with each write returning the store so
 * calls can be chained. Every put, put overload, set and setFlag default forwards to the matching
 * set* method. An implementation therefore supplies only the set*, get*, remove, contains and
 * getSharedPreferences methods.
 */
package com.obtara.common.sdk.prefs;

import android.content.SharedPreferences;

/**
 * A key-value store over one SharedPreferences file (see BasePrefs). The put* names are the same
 * writes as the set* ones.
 */
public interface PreferenceStore {

    SharedPreferences getSharedPreferences();

    PreferenceStore setFloat(String key, float value);

    PreferenceStore setInt(String key, int value);

    PreferenceStore setLong(String key, long value);

    PreferenceStore setString(String key, String value);

    PreferenceStore setBoolean(String key, boolean value);

    PreferenceStore remove(String key);

    boolean contains(String key);

    /**
     * oval is the value returned when the key is absent.
     */
    boolean getBoolean(String key, boolean oval);

    float getFloat(String key, float oval);

    int getInt(String key, int oval);

    long getLong(String key, long oval);

    String getString(String key, String oval);

    default PreferenceStore putFloat(String key, float value) {
        return setFloat(key, value);
    }

    default PreferenceStore putInt(String key, int value) {
        return setInt(key, value);
    }

    default PreferenceStore putLong(String key, long value) {
        return setLong(key, value);
    }

    default PreferenceStore putString(String key, String value) {
        return setString(key, value);
    }

    default PreferenceStore putBoolean(String key, boolean value) {
        return setBoolean(key, value);
    }

    /**
     * The overload is chosen by the value's static type: put(key, 5) stores an int and put(key,
     * 5L) a long, so read the value back with the getter of the same type.
     */
    default PreferenceStore put(String key, float value) {
        return setFloat(key, value);
    }

    default PreferenceStore put(String key, int value) {
        return setInt(key, value);
    }

    default PreferenceStore put(String key, long value) {
        return setLong(key, value);
    }

    default PreferenceStore put(String key, String value) {
        return setString(key, value);
    }

    default PreferenceStore put(String key, boolean value) {
        return setBoolean(key, value);
    }

    default PreferenceStore set(String key, boolean value) {
        return setBoolean(key, value);
    }

    default PreferenceStore setFlag(String key, boolean value) {
        return setBoolean(key, value);
    }
}
