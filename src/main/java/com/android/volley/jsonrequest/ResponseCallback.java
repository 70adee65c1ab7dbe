package com.android.volley.jsonrequest;

import com.android.volley.Response2;

/**
 * onSuccess may receive null when verification is required.
 */
public interface ResponseCallback<T> extends Response2.ErrorListener {
    void onSuccess(T data);

    void onIntermediate();

    void finish();

    void cancel();
}
