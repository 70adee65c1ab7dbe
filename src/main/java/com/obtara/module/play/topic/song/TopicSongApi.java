/*
 * Requests song details by name over HTTP, returning rx Observables of parsed TopicPlaySingInfo or
 * TopicKtvInfo responses. Each method lets a patch in changeQuickRedirect take over first, then
 * hands an endpoint from buildUrl, a query multi-map and a Gson type to the inherited getCached.
 */
package com.obtara.module.play.topic.song;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.core.api.HttpApi;
import com.obtara.module.play.topic.bean.TopicKtvInfo;
import com.obtara.module.play.topic.bean.TopicPlaySingInfo;

import okhttp3.internal.cache.CacheStrategy;

public class TopicSongApi extends HttpApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public rx.Observable<TopicPlaySingInfo> searchSongInfo(String str, String str2, String str3) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, 24365, new Class[]{String.class, String.class, String.class}, rx.Observable.class);
        if (proxy.isSupported) {
            return (rx.Observable) proxy.result;
        }
        // Sends str as name, str2 as artistid and str3 as songid; the anonymous TypeToken subclass
        // keeps the generic type for parsing.
        return getCached(buildUrl("song.song.getSongInfoListByName"), MapUtil.toMultiMap(MapUtil.KV.of("name", str), MapUtil.KV.of("artistid", str2), MapUtil.KV.of("songid", str3)), new TypeToken<TopicPlaySingInfo>() {
        }.getType(), true, (CacheStrategy[]) null);
    }

    public rx.Observable<TopicKtvInfo> searchKtvSongInfo(String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 24366, new Class[]{String.class, String.class}, rx.Observable.class);
        if (proxy.isSupported) {
            return (rx.Observable) proxy.result;
        }
        // Same lookup against the KTV endpoint without an artist id: str is sent as name and str2
        // as songid.
        return getCached(buildUrl("song.song.getKtvSongInfoListByName"), MapUtil.toMultiMap(MapUtil.KV.of("name", str), MapUtil.KV.of("songid", str2)), new TypeToken<TopicKtvInfo>() {
        }.getType(), true, (CacheStrategy[]) null);
    }
}
