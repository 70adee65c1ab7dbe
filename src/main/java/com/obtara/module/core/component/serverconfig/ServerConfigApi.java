/*
 * Requests the server config from the sys.config.getandServer endpoint, sending the current user
 * id as curuserid, and has BaseApi parse the reply into a ServerConfig using the TypeToken's type.
 */
package com.obtara.module.core.component.serverconfig;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.request.BaseApi;

import java.util.Collections;

import rx.Observable;

public class ServerConfigApi extends BaseApi {

    public Observable<ServerConfig> fetchServerConfig() {
        return BaseApi.request(
                buildUrl("sys.config.getandServer"),
                Collections.singletonMap("curuserid", BaseApi.loginService.getUserId()),
                new TypeToken<ServerConfig>() {
                }.getType()
        );
    }

}
