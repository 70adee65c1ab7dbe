/*
 * Requests the server configuration from the sys.config.getandServer API with no parameters; the
 * anonymous TypeToken keeps ServerConfig as the deserialization target.
 */
package com.obtara.module.core.component.serverconfig;

import com.google.gson.reflect.TypeToken;
import com.obtara.module.core.api.base.BaseApi;

import rx.Observable;

/**
 * Desc:服务器配置及通用设置项请求api.
 */
public class ServerConfigRequest extends BaseApi {
    public Observable<ServerConfig> fetchServerConfig() {
        return fetchSingle(buildApiUrl("sys.config.getandServer"), null, new TypeToken<ServerConfig>() {
        }.getType());
    }

}
