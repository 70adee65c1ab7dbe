package com.android.volley.error;

import com.android.volley.NetworkResponse;

/**
 * Indicates that there was an error parsing a response from the server.
 */
public class ParseError extends VolleyError {

    public ParseError() {
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }

    /**
     * Runs from the VolleyError constructor, so every constructor path gives -5.
     */
    @Override
    public void init() {
        errorType = -5;
    }
}
