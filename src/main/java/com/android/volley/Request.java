/*
 * Holds one HTTP call's method, URL, form parameters, files and extra headers, together with queue
 * bookkeeping: a sequence number, an owning queue, a priority and cancel and delivered flags. The
 * form parameters feed both the cache key and the body through encodeParameters. compareTo orders
 * requests by priority and then by sequence. Subclasses parse and deliver the result, while errors
 * go to the listener given to the constructor.
 */
package com.android.volley;

import android.net.TrafficStats;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of every request of the fork: besides Volley's own members it keeps the request's form
 * parameters, files and extra headers, which the stack sends (query string for GET, form or
 * multipart body otherwise).
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    /**
     * getCacheKey puts this method number in front of the key, so a GET and a POST to the same URL
     * are cached apart.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    private final int method;
    private final String url;
    private final int trafficStatsTag;
    private final Response.ErrorListener errorListener;
    /**
     * Insertion order is kept, so the same parameters added in the same order always give the same
     * body and cache key.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Stays null until setSequence is called, and getSequence reports 0 meanwhile.
     */
    private Integer sequence;
    private RequestQueue requestQueue;
    private boolean shouldCache = true;
    /** Whether a cached response may be delivered; the cache is still written when false. */
    protected boolean useCache = true;
    /**
     * Volatile, so a cancel made on one thread is seen by another thread that reads isCanceled.
     */
    private volatile boolean canceled;
    private boolean responseDelivered;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();
    private Cache.Entry cacheEntry;
    private Object tag;

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
        // The traffic tag is the host's hashCode, or 0 when the URL is empty or has no host.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        this.trafficStatsTag = host == null ? 0 : host.hashCode();
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** GET responses are cached under the URL with its parameters. */
    public String getCacheKey() {
        // Method 0, URL U and params {a=1} give "0:U&a=1", with the encoded parameters appended to
        // the URL text as they are.
        return method + ":" + url + encodeParameters(params);
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public int getTrafficStatsTag() {
        return trafficStatsTag;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    public void addMarker(String tag) {
        // Logs only when VolleyLog.DEBUG is on.
        VolleyLog.v("%s: %s", tag, url);
    }

    /** Called once the request is done: it leaves the queue. */
    protected void finish(String tag) {
        addMarker(tag);
        // A request with no owning queue is only logged.
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
    }

    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
        return this;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public final Request<?> setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public final int getSequence() {
        return sequence == null ? 0 : sequence;
    }

    public Request<?> setCacheEntry(Cache.Entry entry) {
        this.cacheEntry = entry;
        return this;
    }

    public Cache.Entry getCacheEntry() {
        return cacheEntry;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public final boolean shouldCache() {
        return shouldCache;
    }

    public boolean useCache() {
        return useCache;
    }

    public void markDelivered() {
        responseDelivered = true;
    }

    public boolean hasHadResponseDelivered() {
        return responseDelivered;
    }

    /** The form parameters (live map). */
    public Map<String, String> getParams() {
        // Callers may change this map directly, and the changes show in the body and the cache
        // key.
        return params;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void addParams(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    public Request<?> addFile(String key, File file) {
        files.put(key, file);
        return this;
    }

    public Map<String, File> getFiles() {
        // A read-only view, so files are added only through addFile.
        return Collections.unmodifiableMap(files);
    }

    public void addHeaders(Map<String, String> values) {
        if (values != null) {
            headers.putAll(values);
        }
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The form-encoded parameters; null when there are none. */
    public byte[] getBody() throws AuthFailureError {
        String encoded = encodeParameters(params);
        // substring(1) drops the leading '&': {a=1, b=x y} encodes to "&a=1&b=x+y", and the body
        // becomes "a=1&b=x+y".
        return encoded.isEmpty() ? null : encoded.substring(1).getBytes();
    }

    /** "&k=v&…", values URL-encoded; "" when empty. */
    public static String encodeParameters(Map<String, String> values) {
        StringBuilder out = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                // A null value is sent as "k=". URLEncoder turns spaces into '+'.
                out.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 must be supported by every Java platform, so this branch is not reached in
            // practice.
            throw new RuntimeException(e);
        }
        return out.toString();
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected VolleyError parseNetworkError(VolleyError error) {
        return error;
    }

    /** Hands a parsed response on; runs on the dispatcher thread. */
    protected abstract void deliverResponse(Response<T> response);

    public void deliverError(VolleyError error) {
        // With no error listener, an error is dropped silently.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * When priorities differ, the higher ordinal comes first: HIGH (2) against NORMAL (1) gives 1
     * − 2 = −1, so HIGH sorts ahead. When they are equal, the lower sequence comes first.
     */
    @Override
    public int compareTo(Request<T> other) {
        // Higher priority first; within one priority, in the order added.
        return priority == other.priority ? getSequence() - other.getSequence() : other.priority.ordinal() - priority.ordinal();
    }

    /** How soon the queue hands this request to the network (default NORMAL). */
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    private Priority priority = Priority.NORMAL;

    public Request<?> setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public Priority getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        // "[X] " marks a canceled request and "[ ] " a live one.
        return (canceled ? "[X] " : "[ ] ") + url + " " + getSequence();
    }
}
