package com.android.volley.error;

import com.android.volley.NetworkResponse;

/**
 * Indicates that there was a network error when performing a Volley request.
 */
public class NoConnectionError extends NetworkError {

    public NoConnectionError() {
    }

    /**
     * Replaces NetworkError's -1, so errorType reads -4 while instanceof NetworkError still holds.
     */
    @Override
    public void init() {
        errorType = -4;
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }

    public NoConnectionError(NetworkResponse response) {
        super(response);
    }
}
