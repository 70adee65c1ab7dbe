/*
 * Typed receiver for a request's result, intermediate step, finish, cancel and errors.
 */
package com.android.volley.jsonrequest;

import com.android.volley.Response;

public interface ResponseCallback<T> extends Response.ErrorListener {
    void onSuccess(T data);

    void onIntermediate();

    void finish();

    void cancel();
}
