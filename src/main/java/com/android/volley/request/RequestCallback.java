/*
 * ApiRequest calls onResult per result, cancel from a(), finish from b(String).
 */
package com.android.volley.request;

import com.android.volley.k;

public interface RequestCallback<T> extends k.a {

    void onResult(T result);

    void cancel();

    void onRequestComplete();

    void finish();
}
