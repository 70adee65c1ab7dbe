package com.tortavio.weex.models;

import java.util.Map;

/**
 * A request a Weex page asks the app to make, as json: the host (blank for the app's api host),
 * the api path with its query, the parameters and how many seconds a cached answer may be used
 * (0: no cache).
 */
public class WXRequestOption {
    private String host;
    private String api;
    private Map<String, String> paramMap;
    private int maxAge;

    public String getHost() {
        return host;
    }

    public String getApi() {
        return api;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public int getMaxAge() {
        return maxAge;
    }
}
