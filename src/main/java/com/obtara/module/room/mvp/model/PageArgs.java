/*
 * Pairs a target string with an Android Bundle. The fields are final, but the Bundle's contents
 * can still change.
 */
package com.obtara.module.room.mvp.model;

import android.os.Bundle;

public class PageArgs {
    public final String target;
    public final Bundle extras;

    public PageArgs(String target, Bundle extras) {
        this.target = target;
        this.extras = extras;
    }
}
