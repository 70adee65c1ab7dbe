/*
 * Assembles a request URL from a base URL, a path and an action sent as the ac query parameter,
 * either through the chained setters followed by build() or in one call to the static buildUrl.
 */
package com.obtara.module.core.volley;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UrlBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String baseUrl;
    private String path;
    private String action;

    public UrlBuilder setAction(String action) {
        this.action = action;
        return this;
    }


    public UrlBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public UrlBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * No separator is inserted between baseUrl and path, and action is appended as given; a field
     * never set appears as the text null, as StringBuilder.append(String) does. Example: base "b",
     * path "/p", action "x" gives b/p?ac=x.
     */
    public StringBuilder build() {
        PatchProxyResult ret = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15784, new Class[]{},
                StringBuilder.class);
        if (ret.isSupported) {
            return (StringBuilder) ret.result;
        }

        return new StringBuilder().append(baseUrl).append(path).append("?ac=").append(action);
    }

    /**
     * Uses a fresh builder per call, so calls share no state, and returns the String rather than
     * build()'s StringBuilder.
     */
    public static String buildUrl(String baseUrl, String path, String action) {
        PatchProxyResult ret = PatchProxy.proxy(new Object[]{baseUrl, path, action}, null, changeQuickRedirect, true,
                15785, new Class[]{String.class, String.class, String.class}, String.class);
        if (ret.isSupported) {
            return (String) ret.result;
        }

        return new UrlBuilder()
                .setBaseUrl(baseUrl)
                .setPath(path)
                .setAction(action)
                .build().toString();
    }
}
