package com.obtara.common.sdk.prefs;

/** The signed-in user's id among the app's preferences, written at each sign-in. */
public class SpManager {
    private static final SpManager INSTANCE = new SpManager();

    public static SpManager getInstance() {
        return INSTANCE;
    }

    public void setUid(String uid) {
        AppPrefs.getPrefs().setString("uid", uid);
    }
}
