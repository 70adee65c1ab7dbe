/*
 * Carries one queued write: the key, its value, and the store that applies it.
 */
package com.obtara.common.sdk.prefs;

public class PrefsMessage {

    public final String key;
    public final Object value;
    public final BasePrefs owner;

    PrefsMessage(String key, Object value, BasePrefs owner) {
        this.key = key;
        this.value = value;
        this.owner = owner;
    }

}
