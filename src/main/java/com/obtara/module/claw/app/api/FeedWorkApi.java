/*
 * Fetches one page of a user's feed work list as an rx Observable. getFeedWorkList fills a
 * parameter map and builds the endpoint through buildApiUrl. It then passes both, with a Gson
 * TypeToken, to HttpApi.getCached, which yields the FeedWorkInfoWrapper. Each method first lets
 * PatchProxy take over the call.
 */
package com.obtara.module.claw.app.api;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfoWrapper;
import com.obtara.module.core.api.HttpApi;
import com.obtara.module.core.volley.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.internal.cache.CacheStrategy;

public class FeedWorkApi extends HttpApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Joins the fixed host, the "/index.php" path and the given method name through
     * UrlBuilder.buildUrl. Being static, its PatchProxy check passes null as the instance.
     */
    private static String buildApiUrl(String paraUrl) {
        String host = "http://api.example";

        if (PatchProxy.isSupport(new Object[]{paraUrl}, null, changeQuickRedirect, true, 14491, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{paraUrl}, null, changeQuickRedirect, true, 14491, new Class[]{String.class}, String.class);
        }

        return UrlBuilder.buildUrl(host, "/index.php", paraUrl);
    }

    public rx.Observable<FeedWorkInfoWrapper> getFeedWorkList(String operation, String feedId, String lastTime, String tab, String src) {

        if (PatchProxy.isSupport(new Object[]{operation, feedId, lastTime, tab, src}, this, changeQuickRedirect, false, 14477,
                new Class[]{String.class, String.class, String.class, String.class, String.class}, rx.Observable.class)) {
            return (rx.Observable<FeedWorkInfoWrapper>) PatchProxy.accessDispatch(new Object[]{operation, feedId, lastTime, tab, src}, this,
                    changeQuickRedirect, false, 14477, new Class[]{String.class, String.class, String.class, String.class, String.class},
                    rx.Observable.class);
        }

        // userid carries feedId and source carries src. Null values are stored as they are, since
        // HashMap accepts them.
        Map<String, String> paramters = new HashMap<>();
        String url = "work.work.getListBase";
        paramters.put("operation", operation);
        paramters.put("userid", feedId);
        paramters.put("tab", tab);
        paramters.put("source", src);

        // Only a "pullup" request adds feed_id, and it is filled from lastTime. Calling equals on
        // the literal keeps a null operation from throwing.
        if ("pullup".equals(operation)) {
            paramters.put("feed_id", lastTime);
        }

        return HttpApi.getCached(buildApiUrl(url), paramters, new TypeToken<FeedWorkInfoWrapper>() {
        }.getType(), true, (CacheStrategy) null);
    }

}
