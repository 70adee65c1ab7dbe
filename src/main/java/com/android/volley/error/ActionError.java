/*
 * Represents a request failure that carries a server error code as the exception message, plus
 * optional readable text and the request URL. getErrorText prefers the text and falls back to the
 * code.
 */
package com.android.volley.error;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;

/**
 * Error carrying an error code (the message) and an optional error text.
 */
public class ActionError extends VolleyError {

    public ActionError() {
    }

    public ActionError(NetworkResponse response) {
        super(response);
    }

    @Override
    public void init() {
        errorType = -8;
    }

    public String url;
    public String errortext;

    public ActionError(String errorCode, String errortext, String url) {
        super(errorCode);
        this.url = url;
        this.errortext = errortext;
        System.err.println(url);
    }

    public String getErrorCode() {
        return getMessage();
    }

    public String getErrorText() {
        // A null or empty errortext falls back to the code, which is itself null when the
        // no-argument or response constructor was used.
        if (!TextUtils.isEmpty(errortext))
            return this.errortext;
        return getMessage();
    }
}
