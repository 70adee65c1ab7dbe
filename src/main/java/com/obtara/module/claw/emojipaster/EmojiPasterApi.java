/*
 * Wraps the server's emoji and sticker-package endpoints. Buying a package goes through a
 * callback-based request with a login-expired error handler and caching turned off, queued against
 * the caller's context. Every other call builds its URL from a method name, sends the package id
 * as "pname" and the emoji code as "subname" where they are given, and returns an rx Observable
 * whose payload type comes from a Gson TypeToken. All of those calls use identical request options
 * built with a cache max age of -1.
 */
package com.obtara.module.claw.emojipaster;

import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.module.LikeEmotion;
import com.obtara.module.claw.emoji.model.EmotionPackageList;
import com.obtara.module.core.api.ApiClient;
import com.obtara.module.core.api.RequestFactory;
import com.obtara.module.core.api.UrlBuilder;
import com.obtara.module.core.api.base.BaseApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 表情贴纸接口
 */
public class EmojiPasterApi extends BaseApi {

    public void buyEmotionPackage(Object context, String pasterId, com.android.volley.p.b.BaseVolleyHandler listener) {
        String url = UrlBuilder.buildUrl("http://api.service.example", "/index.php", "chat.chatemoji.buyemopa");
        // Built with null params; the package id is added afterwards with addParam.
        com.android.volley.jsonrequest.ApiRequest request = RequestFactory.getInstance().buildRequest(url, null, listener);
        request.addParam("pname", pasterId);
        request.setErrorHandler(loginExpiredHandler);
        request.withoutCache();
        // The context is typed Object and passed through as is, so the request is queued under
        // whatever the caller supplies.
        ApiClient.addRequestWithContext(request, context);
    }

    public rx.Observable<Object> unlikeEmoji(String pasterId, String emojiCode) {
        String url = buildApiUrl("chat.chatemoji.unlikeemoji");
        HashMap params = MapUtil.toMultiMap(MapUtil.KV.of("pname", pasterId),
                MapUtil.KV.of("subname", emojiCode));
        // The anonymous TypeToken subclass keeps the generic type at runtime for parsing; Object
        // means the reply is not mapped to a model class.
        Type type = new TypeToken<Object>() {
        }.getType();
        return fetchSingle(url, params, type, new RequestOptions2.Builder().setCacheMaxAge(-1).build());
    }

    public rx.Observable<EmotionPackage> getEmotionPackageInfo(String pasterId) {
        String url = buildApiUrl("chat.chatemoji.getsmileypasterinfo");
        HashMap params = MapUtil.toMap("pname", pasterId);
        Type type = new TypeToken<EmotionPackage>() {
        }.getType();
        return fetchSingle(url, params, type, new RequestOptions2.Builder().setCacheMaxAge(-1).build());
    }

    public rx.Observable<EmotionPackageList> getAllEmotionPackages() {
        String url = buildApiUrl("chat.chatemoji.getallsmilepaster");
        Type type = new TypeToken<EmotionPackageList>() {
        }.getType();
        // Sends no parameters; the method name alone selects the data.
        return fetchSingle(url, null, type, new RequestOptions2.Builder().setCacheMaxAge(-1).build());
    }

    /**
     * 获取常用表情引导推荐数据
     */
    public rx.Observable<List<LikeEmotion>> getGuideEmojis() {
        String url = buildApiUrl("chat.chatemoji.getguideemoji");
        // The full List<LikeEmotion> type is kept so Gson builds LikeEmotion items instead of
        // generic maps.
        Type type = new TypeToken<List<LikeEmotion>>() {
        }.getType();
        return fetchSingle(url, null, type, new RequestOptions2.Builder().setCacheMaxAge(-1).build());
    }

    public rx.Observable<List<LikeEmotion>> getLikeEmojis() {
        String url = buildApiUrl("chat.chatemoji.getlikeemoji");
        Type type = new TypeToken<List<LikeEmotion>>() {
        }.getType();
        return fetchSingle(url, null, type, new RequestOptions2.Builder().setCacheMaxAge(-1).build());
    }

    public rx.Observable<Object> deleteEmotionPackage(String pasterId) {
        String url = buildApiUrl("chat.chatemoji.delemopa");
        HashMap params = MapUtil.toMap("pname", pasterId);
        Type type = new TypeToken<Object>() {
        }.getType();
        return fetchSingle(url, params, type, new RequestOptions2.Builder().setCacheMaxAge(-1).build());
    }

    public rx.Observable<Object> likeEmoji(String pasterId, String emojiCode) {
        String url = buildApiUrl("chat.chatemoji.likeemoji");
        // Takes the same two parameters as unlikeEmoji; only the method name differs.
        HashMap params = MapUtil.toMultiMap(MapUtil.KV.of("pname", pasterId),
                MapUtil.KV.of("subname", emojiCode));
        Type type = new TypeToken<Object>() {
        }.getType();
        return fetchSingle(url, params, type, new RequestOptions2.Builder().setCacheMaxAge(-1).build());
    }
}
