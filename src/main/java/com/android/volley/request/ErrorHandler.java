/*
 * Lets ApiRequest divert errors: shouldHandle claims one, handle then receives it.
 */
package com.android.volley.request;

import com.android.volley.error.VolleyError;

public interface ErrorHandler {

    boolean shouldHandle(VolleyError error);

    <K> void handle(ApiRequest request, String errorMessage, VolleyError error);
}
