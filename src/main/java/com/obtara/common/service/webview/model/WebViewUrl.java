/*
 * Wraps one URL string that is set in the constructor and only read afterwards.
 */
package com.obtara.common.service.webview.model;

public class WebViewUrl {

    private String url;

    public WebViewUrl(String url) {
        this.url = url;
    }

    public String getUrl(){
        return url;
    }
}
