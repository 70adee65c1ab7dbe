/*
 * Fills ARouter's atlas with the webview group's browser activity and its service provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obtara.claw.webview.mvp.ui.activity.WebViewActivity;
import com.obtara.claw.webview.service.BrowserService;

import java.util.HashMap;
import java.util.Map;

/**
 * The webview group's routes, as arouter-compiler writes them from the @Route annotations of
 * com.obtara.claw.webview.
 */
public class ARouter$$Group$$webview implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace map is an anonymous HashMap subclass filled in its own initializer, and it
    // declares the one typed extra, customurl. The key keeps its capital B while the meta path is
    // lower-case.
    atlas.put("/webview/Browser", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/webview/browser", "webview", new HashMap<String, Integer>() {{put("customurl", 8); }}, -1, -2147483648));
    atlas.put("/webview/service/BrowserService", RouteMeta.build(RouteType.PROVIDER, BrowserService.class, "/webview/service/browserservice", "webview", null, -1, -2147483648));
  }
}
