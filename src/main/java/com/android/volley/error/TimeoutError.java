package com.android.volley.error;

import com.android.volley.NetworkResponse;

/**
 * Indicates that the server responded with an error response that indicates
 * timeout.
 */
public class TimeoutError extends VolleyError {

    public TimeoutError() {
        // A status -1 response keeps networkResponse non-null for readers of statusCode.
        super(new NetworkResponse(-1, null, null, false));
    }

    @Override
    public void init() {
        errorType = -3;
    }
}
