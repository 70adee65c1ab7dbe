/*
 * Receiver notified of tag attachment, results with the request params, and errors, plus a
 * retained flag ApiRequest sets before posting.
 */
package com.android.volley.jsonrequest;

import com.android.volley.Response;

import java.util.Map;

@Deprecated
public interface ResponseListener<T> extends Response.ErrorListener {
    public void onAttached(Object tag);

    public void onResponse(T response, Map<String, String> params);

    boolean isRetained();

    boolean setRetained(boolean retain);
}
