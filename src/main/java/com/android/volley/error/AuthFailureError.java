/*
 * Error type that BasicNetwork throws, carrying the NetworkResponse, for a 401 or 403 status; the
 * other constructors take a message or nothing.
 */
package com.android.volley.error;

import com.android.volley.NetworkResponse;

/** The server refused the request's credentials (HTTP 401/403). */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
