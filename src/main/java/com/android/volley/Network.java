/*
 * Executes a request synchronously, returning the raw network response or throwing VolleyError on
 * failure.
 */
package com.android.volley;

import com.android.volley.error.VolleyError;

public abstract interface Network {
  public abstract NetworkResponse performRequest(Request<?> paramRequest)
    throws VolleyError;
}
