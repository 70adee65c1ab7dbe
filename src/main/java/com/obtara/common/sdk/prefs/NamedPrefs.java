/*
 * Store for a preference file named by the caller and opened with the given mode. Construction
 * also starts or reuses the shared write thread of BasePrefs.
 */
package com.obtara.common.sdk.prefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.jess.arms.utils.ArmsUtils;

public class NamedPrefs extends BasePrefs {

    private String name;
    private int mode;

    public NamedPrefs(@NonNull String name, int modeype) {
        this.name = name;
        this.mode = modeype;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return ArmsUtils.getContext().getSharedPreferences(name, mode);
    }
}
