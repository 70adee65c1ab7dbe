package com.android.volley.jsonrequest;

import com.android.volley.error.VolleyError;

/**
 * Returning true makes ApiRequest pass itself, with the error and its message, to onRequest and
 * skip reporting.
 */
public interface ErrorHandler {
    boolean shouldHandleError(VolleyError error);

    default <K> void onRequest(ApiRequest request) {
    }

    default void onRequest(ApiRequest request, String errorMessage, VolleyError error) {
        onRequest(request);
    }
}
