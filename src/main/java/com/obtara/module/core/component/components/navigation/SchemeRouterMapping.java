/*
 * Maps a claw scheme host to an ARouter component path plus query. routeFor finds the SchemeRouter
 * constant whose schemeHost equals the host, falling back to None, and asks it for a RouterTarget.
 * By default the target keeps the incoming encoded query and appends the constant's extra pairs;
 * constants routed to the fragment container instead pass the whole incoming Uri, re-pointed at a
 * component path and Base64-url encoded, as component_router_uri. LiveRoom picks its path from the
 * playmode parameter, and None routes to the host itself with no query.
 */
package com.obtara.module.core.component.components.navigation;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * scheme mapper
 */

public class SchemeRouterMapping {

    private static Map<String, String> buildRouterUriQuery(@NonNull String routerPath, @NonNull Uri uri) {
        Uri newUri = SchemeUriBuilder.rebuildUri(uri, routerPath);
        return Collections.singletonMap("component_router_uri", UiUtils.base64UrlEncode(newUri.toString()));
    }

    /**
     * 映射schemeKey to 组件路由(path+queryString) 静态方法封装。
     * 对于需要转换Uri的，查询参数里会加component_router_uri参数
     *
     * @param uri        scheme uri
     */
    public static RouterTarget routeFor(String schemeHost, @NonNull Uri uri) {
        SchemeRouter schemeRouter = SchemeRouter.fromSchemeHost(schemeHost);
        return schemeRouter.toRouterTarget(uri);
    }

    /**
     * playmode 1 or 3 gives the KTV room path, 2 the PK room path; a missing or other value gives
     * an empty path.
     */
    public static String getPlayModePath(Uri schemeUri) {
        String playMode = schemeUri.getQueryParameter("playmode");
        if ("1".equals(playMode) || "3".equals(playMode)) {
            return "/room/ktv";
        } else if ("2".equals(playMode)) {
            return "/room/pk";
        } else {
            return "";
        }
    }

    /**
     * Each constant pairs a scheme host with a router path; constants override getRouterExtraQuery
     * to add pairs, or toRouterTarget to pick the path and query themselves.
     */
    public enum SchemeRouter {

        // 未匹配的host，以host作为路由路径
        None {
            @Override
            RouterTarget toRouterTarget(Uri schemeUri) {
                // Host abc becomes /abc, a host already starting with a slash is kept, and the
                // RouterTarget has no query, so the incoming query is dropped.
                String path = schemeHost != null && !schemeHost.startsWith("/") ? "/" + schemeHost : schemeHost;
                return new RouterTarget(path);
            }
        },
        /**
         * Fragment-container constants route to /core/FragmentContainer and carry their real
         * component path inside component_router_uri.
         */
        PlayUserWork("playuserwork", "/core/FragmentContainer") {
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                return buildRouterUriQuery("/claw/playuserwork", schemeUri);
            }
        },
        //personalpage
        PersonalPage("personalpage", "/core/FragmentContainer") {
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                return buildRouterUriQuery("/claw/personalpage", schemeUri);
            }
        },
        //findperson
        FindPerson("findperson", "/claw/findperson"),
        //fanslist
        FansList("fanslist", "/core/FragmentContainer") {
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                return buildRouterUriQuery("/claw/fanslist", schemeUri);
            }
        },
        //recommended
        RECOMMENDED("recommended", "/core/FragmentContainer") {
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                return buildRouterUriQuery("/claw/recommended", schemeUri);
            }
        },
        //ranklist
        RankList("ranklist", "/claw/main") {
            // Routes to the main page and selects a tab through the mainTab pair.
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                return Collections.singletonMap("mainTab", "homepage");
            }
        },
        //公共h5
        WebView("webview", "/webview/Browser"),
        //直播间
        LiveRoom("liveroom", null) {
            @Override
            RouterTarget toRouterTarget(Uri schemeUri) {
                String queryString = SchemeUriBuilder.joinQueryParts(schemeUri.getEncodedQuery());
                return new RouterTarget(getPlayModePath(schemeUri), queryString);
            }

        },
        //对话
        Chat("chat", "/chat/chatActivity") {
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                return Collections.singletonMap("pageType", "1");
            }
        },
        //准备演唱页
        PlaySing("prepare", "/play/record") {
            // The Integer 0 is written as 0 by mapToQuery.
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                return Collections.singletonMap("extra_playsing_mode", 0);
            }
        },
        //通知中心
        NOTICE("notice", "/claw/main") {
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                return Collections.singletonMap("mainTab", "notice");
            }
        },
        //创意中心
        CreateCenter("createcenter", "/claw/main") {
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                Map<String, String> callback = new HashMap<>();
                // index 0 sends key 热门, any other non-empty index sends 已点; a missing or empty
                // index sends only the tab pair.
                if (!TextUtils.isEmpty(schemeUri.getQueryParameter("index"))) {
                    return MapUtil.toMultiUniversalMap(MapUtil.KV.of("mainTab", "createcenter"),
                            MapUtil.KV.of("key", schemeUri.getQueryParameter("index").equals("0") ? "热门" : "已点"));
                } else {
                    return Collections.singletonMap("mainTab", "createcenter");
                }
            }
        },
        //搜索
        PlaySingSearch("search", "/play/PlaySingSearch"),
        // 注销
        Logout("logout", "/login/logout"),
        //话题详情
        TopicDetail("topicdetail", "/core/FragmentContainer") {
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                return buildRouterUriQuery("/claw/topicdetail", schemeUri);
            }
        },
        // 发布动态
        POSTMOMENT("postmoment", "/claw/postmoment"),
        //Weex h5
        WEEX("weex", "/weex/main"),
        //房间列表
        RoomPage("roompage", "/claw/main") {
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                return Collections.singletonMap("mainTab", "roompage");
            }
        },
        AppendRecord("appendrecord", "/play/addTrackRecord"),
        //群组列表
        GroupList("grouplist", "/core/FragmentContainer") {
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                return buildRouterUriQuery("/im/grouplist", schemeUri);
            }
        },
        //Top榜
        TOPRANK("toprank", "/core/FragmentContainer") {
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                return buildRouterUriQuery("/claw/toprank", schemeUri);
            }
        },
        //总榜
        TOTALRANK("totalrank", "/core/FragmentContainer") {
            @Override
            protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
                return buildRouterUriQuery("/claw/totalrank", schemeUri);
            }
        },
        //准备KTV演唱
        PREPARE_KTV("preparektv", "/ktv/record"),
        //弹唱准备页
        PLAY_SING_SONG("playsing", "/play/playsing"),
        //K歌
        PLAY_K_SONG("karaoke", "/play/karaoke");

        /**
         * Set by the constructors; None's schemeHost is also overwritten at lookup time.
         */
        protected String schemeHost;
        protected String routerPath;


        /**
         * Mutates the shared None constant, so its schemeHost is the host from the latest
         * unmatched lookup.
         */
        private SchemeRouter setSchemeHost(String schemeHost) {
            this.schemeHost = schemeHost;
            return this;
        }

        /**
         * @param schemeUri scheme uri
         */
        RouterTarget toRouterTarget(Uri schemeUri) {
            String extQueryString = SchemeUriBuilder.mapToQuery(getRouterExtraQuery(schemeUri));
            String queryString = SchemeUriBuilder.joinQueryParts(schemeUri.getEncodedQuery(), extQueryString);
            return new RouterTarget(this.routerPath, queryString);
        }

        /**
         * will be overridden
         */
        protected Map<String, ?> getRouterExtraQuery(Uri schemeUri) {
            // An empty map becomes an empty string, which joinQueryParts leaves out.
            return Collections.emptyMap();
        }

        /**
         * Used only by None, whose fields start as null.
         */
        SchemeRouter() {
        }

        SchemeRouter(String schemeHost, @NonNull String routerPath) {
            this.schemeHost = schemeHost;
            this.routerPath = routerPath;
        }

        @NonNull
        static SchemeRouter fromSchemeHost(String schemeHost) {
            // Linear scan in declaration order; the first constant with an equal host wins.
            for (SchemeRouter schemeRouter : SchemeRouter.values()) {
                if (ValidationUtils.isEqual(schemeRouter.schemeHost, schemeHost)) {
                    return schemeRouter;
                }
            }

            return SchemeRouter.None.setSchemeHost(schemeHost);
        }
    }

    /**
     * Path and query handed to SchemeUriBuilder.buildUri; a null query adds nothing to the Uri.
     */
    final static class RouterTarget {
        final String path;
        final String query;

        RouterTarget(String path) {
            this.path = path;
            this.query = null;
        }

        RouterTarget(String path, String query) {
            this.path = path;
            this.query = query;
        }
    }

}
