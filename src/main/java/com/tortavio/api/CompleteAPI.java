/*
 * Fetches lists of VideoEffectBean, one for ripple effects and one for special video effects of
 * type "1", through the inherited fetchSingle. Both requests use a 30-minute cache age.
 */
package com.tortavio.api;

import com.tortavio.record.complete.bean.VideoEffectBean;
import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.base.BaseApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompleteAPI extends BaseApi {

    /**
     * 获取波纹特效资源
     * */
    public rx.Observable<List<VideoEffectBean>> getCorrugationEffects(){
        final String url = buildApiUrl("resource.media.getCorrugation");
        // The anonymous subclass stays empty, so this request sends no parameters.
        final Map<String, Object> params = new HashMap<String, Object>() {};
        final Type type = new TypeToken<List<VideoEffectBean>>() {}.getType();

        return fetchSingle(url, params, type,
                new RequestOptions2.Builder().setCacheMaxAge(30*60*1000L).build());
    }


    /**
     * 获取视频特效资源
     * */
    public rx.Observable<List<VideoEffectBean>> getVideoSpecialEffects(){
        final String url = buildApiUrl("resource.media.getVideoSpecialEffectResource");
        // The double-brace initializer creates an anonymous HashMap subclass whose only entry is
        // type = "1".
        final Map<String, String> params = new HashMap<String, String>(){{
            put("type", "1");
        }};
        final Type type = new TypeToken<List<VideoEffectBean>>() {}.getType();

         return fetchSingle(url, params, type,
                 new RequestOptions2.Builder().setCacheMaxAge(30*60*1000L).build());
    }

}
