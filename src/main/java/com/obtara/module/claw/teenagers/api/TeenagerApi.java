/*
 * Wraps the teenager-mode endpoints as calls on BaseApi. Each method picks a module name, turns
 * its arguments into a parameter map with MapUtil, and hands both to the inherited
 * fetchSingleCached, together with a Gson TypeToken for the expected result. Three calls cover the
 * phone flow: send an SMS code, check the phone number and verify the code. The fourth pages
 * through a song feed.
 */
package com.obtara.module.claw.teenagers.api;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.service.base.FeedBase;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.core.api.UrlBuilder;

import java.util.List;

import okhttp3.internal.cache.CacheStrategy;

/**
 * Endpoints used by teenager mode. Every call returns an rx.Observable and passes the same trailing
 * arguments to fetchSingleCached.
 */
public class TeenagerApi extends BaseApi {

    /**
     * Every endpoint shares one host and script path, and only the module segment changes. For
     * example, "song.song.getHotPlaySingSongs" selects the hot sing-song list.
     */
    private static String buildUrl(String module) {
        return UrlBuilder.buildUrl("https://api.app.example", "/index.php", module);
    }

    /**
     * 获取热门弹唱歌曲
     */
    public rx.Observable<List<FeedBase>> getHotSingSongs(int start, int pageSize, int isTeenager) {
        // The caller's pageSize is sent under the key num. The anonymous TypeToken subclass keeps
        // the generic List<FeedBase> type, so the response can be parsed into that list.
        return this.fetchSingleCached(
                buildUrl("song.song.getHotPlaySingSongs"),
                MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("start", start),
                        MapUtil.KV.of("num", pageSize),
                        MapUtil.KV.of("isTeenager", isTeenager)
                ),
                new TypeToken<List<FeedBase>>() {
                }.getType(), true, new CacheStrategy[]{null});
    }

    public rx.Observable<Object> sendSmsCode(String phone) {
        return this.fetchSingleCached(
                buildUrl("account.reglogin.sendSmscode"),
                MapUtil.toMultiMap(MapUtil.KV.of("phone", phone)),
                new TypeToken<Object>() {
                }.getType(), true, new CacheStrategy[]{null});
    }

    /**
     * 校验手机号
     */
    public rx.Observable<Integer> checkUserPhone(String phone) {
        return this.fetchSingleCached(
                buildUrl("account.userinfo.checkuserphone"),
                MapUtil.toMultiMap(MapUtil.KV.of("phone", phone)),
                new TypeToken<Integer>() {
                }.getType(), true, new CacheStrategy[]{null});
    }

    public rx.Observable<String> checkSmsCode(String phone, String smsCode) {
        return this.fetchSingleCached(
                buildUrl("account.reglogin.checksmscode"),
                MapUtil.toMultiUniversalMap(MapUtil.KV.of("phone", phone), MapUtil.KV.of("smsCode", smsCode)),
                new TypeToken<String>() {
                }.getType(), true, new CacheStrategy[]{null});
    }

}
