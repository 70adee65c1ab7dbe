/*
 * Router path-replace service that rewrites URIs with the claw scheme into internal routes,
 * leaving other URIs and every string path unchanged.
 */
package com.obtara.module.core.component.components.navigation;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ObjectUtils;

@Route(path = "/core/SchemePathReplaceService")
public class SchemePathReplacer implements PathReplaceService {

    @Override
    public void init(Context context) {
        CLog.d("SchemePathReplaceServiceImpl", "init invoke !");
    }
    @Override
    public String forString(String path) {
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {
        CLog.d("SchemePathReplaceServiceImpl", "uri1 = " + uri);
        if (ObjectUtils.equalsObject("claw", uri.getScheme())) {
            String host = uri.getHost();
            if (!ObjectUtils.isBlank(host)) {
                SchemeRouteResolver.RouteTarget routeTarget = SchemeRouteResolver.resolveRoute(host, uri);
                uri = UriBuilderUtils.buildUriWithQuery("claw",
                        routeTarget.path,
                        uri.getEncodedQuery(),
                        routeTarget.query);
            }
        }
        CLog.d("SchemePathReplaceServiceImpl", "uri2 = " + uri);
        return uri;
    }
}
