/*
 * Fetches two lists of video effect resources from the backend as Rx observables. Each method
 * builds its endpoint URL from a method name and describes the JSON result as a list of
 * VideoEffectBean through a Gson TypeToken. It then passes both to the inherited fetchSingle with
 * a cache max age of 1,800,000.
 */
package com.obtara.module.play.api;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.base.BaseApi;
import com.obtara.module.play.bean.VideoEffectBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class CompleteAPI extends BaseApi {

    public rx.Observable<List<VideoEffectBean>> getCorrugationList(){

        String url = BaseApi.buildApiUrl("resource.media.getCorrugation");
        // The empty anonymous subclass sends no request parameters.
        HashMap params = new HashMap<String, Object>() {
        };
        Type type = new TypeToken<List<VideoEffectBean>>() {}.getType();

        return super.fetchSingle(url, params, type, new BaseApi.RequestOptions2.Builder().setCacheMaxAge(30 * 60 * 1000).build());
    }

    public rx.Observable<List<VideoEffectBean>> getSpecialEffectList(){
        String url = BaseApi.buildApiUrl("resource.media.getVideoSpecialEffectResource");
        // Double-brace initialisation puts a single entry, type set to the string "1".
        HashMap params = new HashMap<String, String>() {{
                put("type", 1 + "");
            }};
        Type type = new TypeToken<List<VideoEffectBean>>() {}.getType();
        return super.fetchSingle(url, params, type, new BaseApi.RequestOptions2.Builder().setCacheMaxAge(30 * 60 * 1000).build());
    }

}
