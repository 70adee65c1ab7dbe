package com.android.volley.toolbox;

/** Turns a request's URL into the one sent. */
public interface UrlRewriter {
    String rewriteUrl(String url);
}
