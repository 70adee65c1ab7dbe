/*
 * ARouter path replacement service: forUri rewrites a Uri with the claw scheme and a non-blank
 * host into a claw Uri whose path and query come from SchemeRouterMapping, while other Uris, and
 * every string path, pass through unchanged.
 */
package com.obtara.module.core.component.components.navigation;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ValidationUtils;

/*
 * 将claw scheme的Uri替换为组件路由Uri
 *
 */
@Route(path = "/core/SchemePathReplaceService")
public class SchemePathReplaceService implements PathReplaceService {

    @Override
    public Uri forUri(Uri uri) {
        CLog.d("SchemePathReplaceServiceImpl", "uri1 = " + uri);
        if (ValidationUtils.isEqual("claw", uri.getScheme())) {
            String schemeHost = uri.getHost();
            if (!ValidationUtils.isBlank(schemeHost)) {
                SchemeRouterMapping.RouterTarget target = SchemeRouterMapping.routeFor(schemeHost, uri);
                uri = SchemeUriBuilder.buildUri("claw", target.path, target.query);
            }
        }

        CLog.d("SchemePathReplaceServiceImpl", "uri2 = " + uri);
        return uri;
    }

    @Override
    public void init(Context context) {
        CLog.d("SchemePathReplaceServiceImpl", "init invoke !");
    }

    @Override
    public String forString(String path) {
        return path;
    }
}
