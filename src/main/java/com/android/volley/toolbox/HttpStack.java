package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.error.AuthFailureError;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;

/** Sends one request over HTTP and returns the raw response. */
public interface HttpStack {
    /** Interceptors that every call goes through. */
    void addInterceptors(List<Interceptor> interceptors);

    /** Rewrites each request's URL (common parameters, signature) before it is sent. */
    void setUrlRewriter(UrlRewriter rewriter);

    NetworkResponse performRequest(Request<?> request) throws IOException, AuthFailureError;
}
