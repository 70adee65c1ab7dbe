/*
 * Single store for the app-wide private preference file. The holder class creates it on first use,
 * and edit() and getPrefs() both return that same instance.
 */
package com.obtara.common.sdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jess.arms.utils.ArmsUtils;

public class AppPrefs extends BasePrefs {

    private SharedPreferences prefs;

    private static class InstanceHolder {

        private static final AppPrefs INSTANCE = new AppPrefs();
    }

    public static AppPrefs edit() {
        return InstanceHolder.INSTANCE;
    }

    public static AppPrefs getPrefs() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        // Looks the file up again on each call and keeps the latest result in prefs.
        return prefs = ArmsUtils.getContext().getSharedPreferences("ktv_preference_",
                Context.MODE_PRIVATE);
    }
}
