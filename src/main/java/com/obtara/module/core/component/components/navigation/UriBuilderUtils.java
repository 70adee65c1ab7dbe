/*
 * Builds URI strings by joining a scheme, a host or path and any number of query fragments, then
 * parses the result.
 */
package com.obtara.module.core.component.components.navigation;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class UriBuilderUtils {
    public static Uri buildUri(@NonNull Uri oldUri, @NonNull String newPath) {
        String scheme = oldUri.getScheme();
        // A missing scheme becomes empty, giving a string that starts with ://.
        return buildUriWithQuery(scheme == null ? "" : scheme, newPath, oldUri.getEncodedQuery());
    }

    public static Uri buildUriWithQuery(@NonNull String scheme, @NonNull String host, String... queryStrings) {
        return Uri.parse(scheme + "://" + host + buildQuery(queryStrings));
    }

    public static String buildQuery(String... query) {
        // A null array yields no query at all.
        if (query == null) return "";
        boolean first = true;
        StringBuilder builder = new StringBuilder();
        for (String subQuery : query) {
            // Null or empty fragments are skipped, so buildQuery(null, "a=1", "", "b=2") gives
            // ?a=1&b=2.
            if (!TextUtils.isEmpty(subQuery)) {
                builder.append(first ? "?" : "&");
                builder.append(subQuery);
                first = false;
            }
        }
        return builder.toString();
    }
}
