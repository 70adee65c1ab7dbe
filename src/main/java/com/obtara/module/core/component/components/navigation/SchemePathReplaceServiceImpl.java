package com.obtara.module.core.component.components.navigation;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;

@Route(path = "/core/SchemePathReplaceService")
public class SchemePathReplaceServiceImpl implements PathReplaceService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15312, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        CLog.d("SchemePathReplaceServiceImpl", "init invoke !");
    }

    @Override
    public String forString(String path) {
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 15313, new Class[]{Uri.class}, Uri.class);
        if (proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        }
        CLog.d("SchemePathReplaceServiceImpl", "uri1 = " + uri);
        // Only the claw scheme is remapped; any other scheme is returned as it came in.
        if (CommonUtils.isEqual("claw", uri.getScheme())) {
            String host = uri.getHost();
            if (!CommonUtils.isBlank(host)) {
                SchemeRouterMapping.RouterTarget target = SchemeRouterMapping.routeFor(host, uri);
                // The mapped path takes the host slot, so the incoming path and query are replaced
                // entirely by the target's.
                uri = RouteUriBuilder.buildUri("claw", target.path, target.query);
            }
        }
        CLog.d("SchemePathReplaceServiceImpl", "uri2 = " + uri);
        return uri;
    }

}
