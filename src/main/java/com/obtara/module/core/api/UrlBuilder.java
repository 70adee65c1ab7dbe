/*
 * Joins host, path and action into host + path + ?ac= + action. For example, host H, path /p and
 * action x give H/p?ac=x.
 */
package com.obtara.module.core.api;

public class UrlBuilder {
    private String host;
    private String path;
    private String action;

    public UrlBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    public UrlBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public UrlBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public StringBuilder build() {

        // No separators or encoding are added, and an unset part appears as the text null.
        return new StringBuilder().append(this.host).append(this.path).append("?ac=").append(this.action);
    }

    public  static String buildUrl(final String host, final String path, final String action){
        UrlBuilder builder = new UrlBuilder();
        builder.setHost(host);
        builder.setPath(path);
        builder.setAction(action);
        return builder.build().toString();
    }
}
