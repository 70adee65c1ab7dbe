/*
 * Fetches two lists of video effect resources through the request helper inherited from BaseApi.
 * Each call builds its endpoint URL from a method name, parses the reply as a list of
 * VideoEffectBean and passes a cache max age.
 */
package com.obtara.module.play.api;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.request.BaseApi;
import com.obtara.module.play.bean.VideoEffectBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class VideoEffectRepository extends BaseApi {
    public Observable<List<VideoEffectBean>> getCorrugationEffects() {
        String url = buildUrl("resource.media.getCorrugation");
        Map<String, Object> uploadMap = new HashMap<>();
        // The anonymous TypeToken subclass keeps the generic List element type, which a plain
        // List.class would lose to erasure.
        Type listType = new TypeToken<List<VideoEffectBean>>() {
        }.getType();
        // The max age is 1000 * 60 * 30 = 1,800,000.
        return request(url, uploadMap, listType, new RequestOptions2.Builder().setMaxAge(1000 * 60 * 30).build());
    }

    public Observable<List<VideoEffectBean>> getVideoSpecialEffects() {
        String url = buildUrl("resource.media.getVideoSpecialEffectResource");
        // The double-brace initializer creates an anonymous HashMap subclass holding type=1,
        // whereas the corrugation request sends an empty map.
        Map<String, String> uploadMap = new HashMap<String, String>() {{
            put("type", "1");
        }};
        Type listType = new TypeToken<List<VideoEffectBean>>() {
        }.getType();
        return request(url, uploadMap, listType, new RequestOptions2.Builder().setMaxAge(1000 * 60 * 30).build());
    }
}
