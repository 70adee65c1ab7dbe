package com.obtara.module.core.component.components.navigation;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class RouteUriBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Uri withQuery(@NonNull Uri uri, @NonNull String newHost) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, newHost}, null, changeQuickRedirect, true, 15340, new Class[]{Uri.class, String.class}, Uri.class);
        if (proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        }
        String scheme = uri.getScheme();
        scheme = scheme == null ? "" : scheme;
        String query = uri.getEncodedQuery();
        return buildUri(scheme, newHost, query);
    }

    static String joinQueries(String... queries) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{queries}, null, changeQuickRedirect, true, 15345, new Class[]{String[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (queries == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        boolean isBlankPart = true;
        for (String query : queries) {
            // Null and empty parts are skipped so no stray ampersand appears: ("a=1", "", "b=2")
            // gives "a=1&b=2".
            if (!TextUtils.isEmpty(query)) {
                if (!isBlankPart) {
                    builder.append("&");
                }
                builder.append(query);
                isBlankPart = false;
            }
        }
        return builder.toString();
    }

    public static Uri buildUri(String scheme, @NonNull String host, String... queries) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{scheme, host, queries}, null, changeQuickRedirect, true, 15341, new Class[]{String.class, String.class, String[].class}, Uri.class);
        if (proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        }
        return Uri.parse(scheme + "://" + host + buildQuerySuffix(queries));
    }



    public static Uri buildUri(String scheme, @NonNull String host, Map<String, ?> queryExtra) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{scheme, host, queryExtra}, null, changeQuickRedirect, true, 15342, new Class[]{String.class, String.class, Map.class}, Uri.class);
        if (proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        }
        return Uri.parse(scheme + "://" + host + buildQuerySuffix(queryExtra));
    }


    private static String buildQuerySuffix(String... queries) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{queries}, null, changeQuickRedirect, true, 15343, new Class[]{String[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String queryStr = joinQueries(queries);
        // With nothing to join, the suffix stays empty, so no bare question mark is appended.
        return !TextUtils.isEmpty(queryStr) ? "?" + queryStr : queryStr;
    }

    static String mapToQuery(Map<String, ?> query) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{query}, null, changeQuickRedirect, true, 15346, new Class[]{Map.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (query == null || query.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        boolean isFisrtExtra = true;
        for (Map.Entry<String, ?> item : query.entrySet()) {
            // Entries with an empty or null key are dropped. Keys and values are appended as
            // given, with each value turned to text by StringBuilder, so {id=5} gives "id=5", in
            // the map's own iteration order.
            if (!TextUtils.isEmpty(item.getKey())) {
                if (!isFisrtExtra) {
                    builder.append("&");
                }
                builder.append(item.getKey());
                builder.append("=");
                builder.append(item.getValue());
                isFisrtExtra = false;
            }
        }
        return builder.toString();
    }

    private static String buildQuerySuffix(Map<String, ?> query) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{query}, null, changeQuickRedirect, true, 15344, new Class[]{Map.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String queryStr = mapToQuery(query);
        return !TextUtils.isEmpty(queryStr) ? "?" + queryStr : queryStr;
    }

}
