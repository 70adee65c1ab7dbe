/*
 * Holds one crop entry: a key, title, path and creation time, plus an enabled flag. It is built by
 * chaining the setters on a new instance. Equality and hashing use the key, title, path and time,
 * but not the enabled flag. So two entries that differ only in enabled compare equal.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.ui.crop;

import androidx.annotation.Nullable;

public class CropInfo {

    private String key;

    private String path;

    private String time;

    private String title;

    private boolean enabled;

    public CropInfo() {
        // The time is fixed at construction as a decimal millisecond string. Two instances made in
        // different milliseconds are unequal even when every other field matches.
        time = "" + System.currentTimeMillis();
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }


    public String getPath() {
        return path;
    }

    public boolean isEnabled() {
        return enabled;
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof CropInfo)) {
            return false;
        }

        return obj == this ||
                (key.equals(((CropInfo) obj).getKey())
                        && title.equals(((CropInfo) obj).getTitle())
                        && path.equals(((CropInfo) obj).getPath())
                        && time.equals((((CropInfo) obj).getTime())));
    }

    @Override
    public int hashCode() {
        // The key hash is multiplied by 31, then the title, path and time hashes are simply added.
        // For example, hashes 1, 2, 3 and 4 give 31+2+3+4 = 40.
        int ret = key.hashCode() * 31;
        ret += title.hashCode();
        ret += path.hashCode();
        ret += time.hashCode();
        return ret;
    }


    public CropInfo setKey(String key) {
        this.key = key;
        return this;
    }
    public CropInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public CropInfo setPath(String path) {
        this.path = path;
        return this;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
