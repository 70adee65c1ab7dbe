/*
 * A global interceptor that returns each request and each response exactly as it receives them. It
 * ignores the Context passed to its constructor.
 */
package com.obtara.common.sdk.core;

import android.content.Context;

import com.jess.arms.interceptor.GlobalInterceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PassThroughInterceptor implements GlobalInterceptor {

    public PassThroughInterceptor(Context context) {
    }

    @Override
    public Request interceptRequest(Interceptor.Chain chain, Request request) {
        return request;
    }

    @Override
    public Response interceptResponse(String url, Interceptor.Chain chain, Response response) {
        return response;
    }
}
