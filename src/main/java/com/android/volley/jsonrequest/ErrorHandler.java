package com.android.volley.jsonrequest;

import com.android.volley.error.VolleyError;

/**
 * Returning true makes ApiRequest pass itself to onRequest and skip reporting.
 */
public interface ErrorHandler {
    boolean shouldHandleError(VolleyError error);

    <K> void onRequest(ApiRequest request);
}
