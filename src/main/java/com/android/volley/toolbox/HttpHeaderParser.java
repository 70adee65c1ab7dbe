/*
 * Turns a response's headers into a Cache.Entry and a charset name, looking each header up under
 * one fixed name. Missing or malformed values fall back to defaults: no date or max-age gives
 * zero, and no charset gives UTF-8.
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/** Reads a response's caching and charset headers. */
public class HttpHeaderParser {

    /** The cache entry for a response: its body and headers, fresh for the server's max-age. */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers == null ? Collections.<String, String>emptyMap() : response.headers;
        long serverDate = parseDate(headers.get("Date"));
        long maxAge = 0;
        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            // A later max-age token overrides an earlier one, and an unparsable one keeps the
            // previous value; for example, "public, max-age=60" gives 60.
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException ignored) {
                        // no max-age then
                    }
                }
            }
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.serverDate = serverDate;
        // Seconds become milliseconds from now: max-age=60 gives now + 60000, and with no max-age
        // both TTLs equal now.
        entry.softTtl = now + maxAge * 1000;
        entry.ttl = entry.softTtl;
        entry.responseHeaders = headers;
        return entry;
    }

    public static long parseDate(String value) {
        try {
            // Locale.US keeps day and month names in English, and a new formatter per call is
            // never shared between threads; null or unparsable text gives 0.
            return value == null ? 0 : new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(value).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The charset the Content-Type names; UTF-8 when it names none. */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            // "text/html; charset=utf-8" splits into parameters and then at '='. Only name=value
            // pairs match, with the name compared case-insensitively, and the value is returned as
            // written, here "utf-8".
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "UTF-8";
    }
}
