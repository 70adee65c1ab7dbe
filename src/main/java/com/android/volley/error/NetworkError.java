package com.android.volley.error;

import com.android.volley.NetworkResponse;

/**
 * Indicates that there was a network error when performing a Volley request.
 */
public class NetworkError extends VolleyError {

    public NetworkError() {
    }

    /**
     * Runs from the VolleyError constructor; NoConnectionError overrides it to report -4.
     */
    @Override
    public void init() {
        errorType = -1;
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }
}
