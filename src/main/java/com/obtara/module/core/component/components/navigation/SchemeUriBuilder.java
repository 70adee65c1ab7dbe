/*
 * Assembles Uris from a scheme, a location and query text. joinQueryParts and mapToQuery build the
 * text after the question mark, queryPart and mapQueryPart add the question mark only when that
 * text is non-empty, and buildUri and buildUriFromMap join scheme, "://", location and query
 * before Uri.parse. Parts and values are appended as given, so callers must pass text that is
 * already encoded.
 */
package com.obtara.module.core.component.components.navigation;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;

public class SchemeUriBuilder {

    public static Uri rebuildUri(@NonNull Uri uri, @NonNull String newLocation) {
        String scheme = uri.getScheme();
        scheme = scheme == null ? "" : scheme;
        return buildUri(scheme, newLocation, uri.getEncodedQuery());
    }

    /**
     * `query1&query2&query3&...`
     *
     * @param queryStrArray
     * @return String
     */
    static String joinQueryParts(String... queryStrArray) {
        // Reached only when an explicit null array is passed.
        if (queryStrArray == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        boolean isFirstPart = true;
        for (String queryStr : queryStrArray) {
            // Null and empty parts are skipped; example: a=1, null, empty, b=2 joins to a=1&b=2.
            if (!TextUtils.isEmpty(queryStr)) {
                if (!isFirstPart) {
                    builder.append("&"); // split part
                }
                builder.append(queryStr);
                isFirstPart = false;
            }
        }
        return builder.toString();
    }

    /**
     * `scheme://location?query1&query2&query3&...`
     *
     * @param uriScheme scheme
     * @param location  location
     * @param queries   uriQueries
     * @return Uri
     */
    public static Uri buildUri(String uriScheme, @NonNull String location, String... queries) {
        // A location starting with a slash leaves the authority empty, so the route lands in the
        // Uri path.
        return Uri.parse(uriScheme + "://" + location + queryPart(queries));
    }

    public static Uri buildUriFromMap(String uriScheme, @NonNull String location, Map<String, ?> kvQueries) {
        return Uri.parse(uriScheme + "://" + location + mapQueryPart(kvQueries));
    }

    /**
     * `?query1&query2&query3&...`
     *
     * @param queryStrArray query string array
     * @return String
     */
    private static String queryPart(String... queryStrArray) {
        String partStr = joinQueryParts(queryStrArray);
        if (!TextUtils.isEmpty(partStr)) {
            partStr = "?" + partStr;
        }
        return partStr;
    }

    /**
     * `key1=value1&key2=value2`
     *
     * @param kvMap key value map
     * @return String
     */
    static String mapToQuery(Map<String, ?> kvMap) {
        // Null or empty maps give an empty string, so no question mark is added later.
        if (kvMap == null || kvMap.size() == 0) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            boolean isFirstKv = true;
            for (Map.Entry<String, ?> kv : kvMap.entrySet()) {
                // Entries with an empty key are skipped; values are written through
                // StringBuilder.append, so a null value becomes the text null, and pairs follow
                // the map's iteration order.
                if (!TextUtils.isEmpty(kv.getKey())) {
                    if (!isFirstKv) {
                        builder.append("&");
                    }

                    builder.append(kv.getKey()) // key
                            .append("=")
                            .append(kv.getValue()); // value

                    isFirstKv = false;
                }
            }
            return builder.toString();
        }
    }

    /**
     * `?key1=value1&key2=value2&key3=value3&...`
     *
     * @param kvMap key value map
     * @return String
     */
    private static String mapQueryPart(Map<String, ?> kvMap) {
        String partStr = mapToQuery(kvMap);
        if (!TextUtils.isEmpty(partStr)) {
            partStr = "?" + partStr;
        }
        return partStr;
    }
}
