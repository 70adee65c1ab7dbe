/*
 * Exposes four backend calls as RxJava Observables. Each method turns a dotted API path into a URL
 * through buildApiUrl and packs its arguments into a key-value parameter map. It hands getCached
 * an anonymous Gson TypeToken, whose generic type must match the Observable's element type. Every
 * call passes true and a one-element CacheStrategy array holding null.
 */
package com.obtara.module.claw.teenagers.api;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.api.HttpApi;
import com.obtara.module.core.volley.UrlBuilder;

import java.util.List;

import okhttp3.internal.cache.CacheStrategy;
import rx.Observable;

public class TeenagerPlayApi extends HttpApi {
    public TeenagerPlayApi() {
    }

    /**
     * start, num and isTeenager are passed as ints, so this uses toMultiUniversalMap rather than
     * toMultiMap.
     */
    public Observable<List<FeedBase>> getHotPlaySingSongs(int start, int num, int isTeenager) {
        return getCached(buildApiUrl("song.song.getHotPlaySingSongs"), MapUtil.toMultiUniversalMap(MapUtil.KV.of("start", start), MapUtil.KV.of("num", num), MapUtil.KV.of("isTeenager", isTeenager)), (new TypeToken<List<FeedBase>>() {
        }).getType(), true, new CacheStrategy[]{null});
    }

    public Observable<Object> sendSmsCode(String phone) {
        return getCached(buildApiUrl("account.reglogin.sendSmscode"), MapUtil.toMultiMap(MapUtil.KV.of("phone", phone)), (new TypeToken<Object>() {
        }).getType(), true, new CacheStrategy[]{null});
    }

    public Observable<Integer> checkUserPhone(String phone) {
        return getCached(buildApiUrl("account.userinfo.checkuserphone"), MapUtil.toMultiMap(MapUtil.KV.of("phone", phone)), (new TypeToken<Integer>() {
        }).getType(), true, new CacheStrategy[]{null});
    }

    /**
     * The phone and code go together in one map, with keys "phone" and "smsCode".
     */
    public Observable<String> checkSmsCode(String phone, String smsCode) {
        return getCached(buildApiUrl("account.reglogin.checksmscode"), MapUtil.toMultiUniversalMap(MapUtil.KV.of("phone", phone), MapUtil.KV.of("smsCode", smsCode)), (new TypeToken<String>() {
        }).getType(), true, new CacheStrategy[]{null});
    }

    /**
     * All four endpoints share one host and entry script, and only apiPath differs, so a host
     * change here moves every call.
     */
    private static String buildApiUrl(String apiPath) {
        return UrlBuilder.buildUrl("https://api.sample-app.example", "/index.php", apiPath);
    }
}
