/*
 * Requests the ranking rule from the work.rank.rule API with no parameters and emits the response
 * deserialized as a Rule.
 */
package com.obtara.module.core.component.serverconfig;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.base.BaseApi;

import rx.Observable;

/**
 * 排行规则
 */
public class RankRuleRequest extends BaseApi {

    public Observable<Rule> fetchRankRule() {
        return fetchSingle(buildApiUrl("work.rank.rule"), null,
                new TypeToken<Rule>(){}.getType());
    }
}
