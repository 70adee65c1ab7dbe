package com.android.volley.error;

import com.android.volley.NetworkResponse;

/**
 * Indicates that there was a server error.
 */
public class ServerError extends VolleyError {

    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ServerError() {
    }

    /**
     * Runs during super construction, so both constructors give -2.
     */
    @Override
    public void init() {
        errorType = -2;
    }
}
