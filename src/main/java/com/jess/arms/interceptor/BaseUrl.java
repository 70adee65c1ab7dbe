/*
 * Supplies a base OkHttp HttpUrl; implementations must never return null.
 */
package com.jess.arms.interceptor;

import androidx.annotation.NonNull;

import okhttp3.HttpUrl;

public interface BaseUrl {
    @NonNull
    HttpUrl url();
}
