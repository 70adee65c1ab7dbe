/*
 * Declares hooks that can rewrite an OkHttp request before it proceeds and the response that comes
 * back. The anonymous instance built inside initialize returns each one unchanged.
 */
package com.jess.arms.interceptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface GlobalInterceptor {
    @NonNull
    Response interceptResponse(@Nullable String url, @NonNull Interceptor.Chain chain, @NonNull Response response);
    @NonNull
    Request interceptRequest(@NonNull Interceptor.Chain chain, @NonNull Request request);

    /**
     * Interface fields are implicitly static and final, so initialize runs once when the interface
     * is initialized and this always holds true.
     */
    boolean initialized = initialize();

    static boolean initialize() {
        new GlobalInterceptor() {
            @NonNull
            @Override
            public Response interceptResponse(@Nullable String url, @NonNull Interceptor.Chain chain, @NonNull Response response) {
                return response;
            }

            @NonNull
            @Override
            public Request interceptRequest(@NonNull Interceptor.Chain chain, @NonNull Request request) {
                return request;
            }
        };
        return true;
    }
}
