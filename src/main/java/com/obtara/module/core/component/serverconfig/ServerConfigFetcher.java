/*
 * Fetches the server configuration as an Observable of ServerConfig, sending the device MAC
 * address and Android ID, each base64url-encoded, as parameters n1 and n3.
 */
package com.obtara.module.core.component.serverconfig;

import com.google.gson.reflect.TypeToken;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.module.core.api.HttpApi;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ServerConfigFetcher extends HttpApi {

    public ServerConfigFetcher() {
    }

    public Observable<ServerConfig> fetchServerConfig() {
        Map map = new HashMap<>();
        map.put("n1", DeviceUtils2.base64UrlEncode(DeviceInfo.getMacAddress()));
        map.put("n3", DeviceUtils2.base64UrlEncode(DeviceInfo.getAndroidId()));
        // The empty anonymous TypeToken subclass keeps ServerConfig as a runtime Type for parsing
        // the reply.
        return HttpApi.getSingle(HttpApi.buildUrl("sys.config.getandServer"), map, new TypeToken<ServerConfig>() {
        }.getType());
    }
}
