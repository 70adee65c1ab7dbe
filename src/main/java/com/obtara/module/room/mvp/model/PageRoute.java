/*
 * Pairs a route path with a Bundle of extras in final fields; the Bundle itself stays mutable.
 */
package com.obtara.module.room.mvp.model;

import android.os.Bundle;

public class PageRoute {

    public final String path;

    public final Bundle extras;

    public PageRoute(String path, Bundle extras) {
        this.path = path;
        this.extras = extras;
    }
}
