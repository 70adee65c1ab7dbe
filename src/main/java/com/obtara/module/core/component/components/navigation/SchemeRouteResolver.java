/*
 * Maps the host of a claw URI to a route path and an optional extra query that carries the
 * original link.
 */
package com.obtara.module.core.component.components.navigation;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.obtara.common.sdk.utils.CommonUtils;

public class SchemeRouteResolver {
    static final class RouteTarget {
        final String path;
        final String query;

        RouteTarget(String path, String query) {
            this.path = path;
            this.query = query;
        }
    }

    public static RouteTarget resolveRoute(@NonNull String host, @NonNull Uri uri) {
        // Most hosts open the fragment container and name the real target inside the encoded
        // query.
        String path = "/core/FragmentContainer";
        String query = null;

        // Host must be non-null; a switch on a null string throws a NullPointerException.
        switch (host) {
            case "playuserwork":
                query = buildRouterParam("/claw/playuserwork", uri);
                break;
            case "personalpage":
                query = buildRouterParam("/claw/personalpage", uri);
                break;
            case "findperson":
                // These hosts change the path only; the original query is still carried over by
                // the caller.
                path = "/claw/findperson";
                break;
            case "fanslist":
                query = buildRouterParam("/claw/fanslist", uri);
                break;
            case "ranklist":
                query = "mainTab=homepage";
                path = "/claw/main";
                break;
            case "webview":
                path = "/webview/Browser";
                break;
            default:
                // Unknown hosts are used as the path, with a leading slash
                path = "/" + host;
                break;
        }
        return new RouteTarget(path, query);
    }

    private static String buildRouterParam(@NonNull String path, @NonNull Uri uri) {
        return "component_router_uri=" + CommonUtils.base64Encode(UriBuilderUtils.buildUri(uri, path).toString());
    }
}
