package com.android.volley.q.b;

import com.android.volley.VolleyLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Logs each call the network layer makes: method, URL, status and time taken. */
public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        long start = System.nanoTime();
        Response response = chain.proceed(chain.request());
        VolleyLog.v("%s %s -> %d (%d ms)", chain.request().method(), chain.request().url(), response.code(),
                (System.nanoTime() - start) / 1000000);
        return response;
    }
}
