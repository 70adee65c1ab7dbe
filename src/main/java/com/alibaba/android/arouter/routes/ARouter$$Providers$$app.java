/*
 * Maps each service interface name to the route of its implementation, so ARouter can resolve a
 * service from its class. Every entry comes from RouteIndex.provider, which reads the group table
 * that the path names. The entry is skipped when that table is absent from the build or when the
 * path is not a key in it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * The app's services by interface, for navigation(Class): each with the route its group table
 * declares (see RouteIndex).
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The group is the text between the first two slashes: "/album/service/browser" gives
        // "album" and "/push/service" gives "push". Each call creates and fills a fresh instance
        // of that group's table.
        RouteIndex.provider(providers, "com.obtara.common.service.album.service.AlbumService", "/album/service/browser");
        RouteIndex.provider(providers, "com.obtara.common.service.claw.service.ClawService", "/claw/service/main");
        // This interface belongs to ARouter itself, and its provider is looked up in group "core".
        RouteIndex.provider(providers, "com.alibaba.android.arouter.facade.service.PathReplaceService", "/core/SchemePathReplaceService");
        RouteIndex.provider(providers, "com.obtara.common.service.im.service.MessageService", "/im/service/IMService");
        RouteIndex.provider(providers, "com.obtara.common.service.ktv.service.KtvService", "/ktv/service/KtvService");
        RouteIndex.provider(providers, "com.obtara.common.service.liveness.service.LivenessService", "/liveness/service");
        RouteIndex.provider(providers, "com.obtara.common.service.login.service.LoginService", "/login/service/LoginService");
        RouteIndex.provider(providers, "com.obtara.common.service.login.service.PrivacyService", "/login/service/PrivacyService");
        RouteIndex.provider(providers, "com.obtara.common.service.play.service.PlayService", "/play/service/PlayService");
        RouteIndex.provider(providers, "com.obtara.common.service.push.service.IPushProvider", "/push/service");
        // The path must match the group table's map key exactly, including case:
        // "/room/service/RoomService" is that key, even though the table's own meta path is
        // lower-case.
        RouteIndex.provider(providers, "com.obtara.common.service.room.service.RoomService", "/room/service/RoomService");
        RouteIndex.provider(providers, "com.obtara.common.service.share.service.ShareService", "/share/service/ShareService");
        RouteIndex.provider(providers, "com.obtara.common.service.webview.WebViewService", "/webview/service/BrowserService");
        RouteIndex.provider(providers, "com.obtara.common.service.weex.WeexService", "/weex/service/WeexService");
    }
}
