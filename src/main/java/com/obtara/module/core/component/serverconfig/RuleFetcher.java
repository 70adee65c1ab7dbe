/*
 * Requests the rule configuration from the work.rank.rule endpoint, sending no parameters, and
 * emits the reply parsed as a Rule.
 */
package com.obtara.module.core.component.serverconfig;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.HttpApi;

import rx.Observable;

public class RuleFetcher extends HttpApi {

    public RuleFetcher() {
    }

    public Observable<Rule> fetchRule() {
        return HttpApi.getSingle(HttpApi.buildUrl("work.rank.rule"), null, new TypeToken<Rule>() {
        }.getType());
    }
}
