/*
 * Supplies an OkHttpClient with a 5 s connect timeout, a 60 s read timeout, the BackendSetting
 * interceptor, the socket factory and trust manager from SslTrustHelper, and an in-memory cookie
 * jar. getClient returns the cached client and builds it on first use. obtainClient(false) builds
 * a new client on every call and replaces the cached one. Cookies live in a static map keyed by
 * host, which every client built here shares, and access to it is synchronized on the map.
 */
package com.obtara.common.sdk.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class HttpClientProvider {
    private static OkHttpClient client;
    public static ChangeQuickRedirect changeQuickRedirect;
    // Cookies kept in memory per host
    private static final HashMap<String, List<Cookie>> cookieStore = new HashMap();

    static {
        new ArrayList<>();
    }

    public static OkHttpClient getClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9451, new Class[0], OkHttpClient.class);
        if (result.isSupported) {
            return (OkHttpClient) result.result;
        }
        return obtainClient(true);
    }

    /**
     * The flag does not change the settings below; it only decides between reusing the cached
     * client (true, once one exists) and building a replacement (false).
     */
    public static OkHttpClient obtainClient(boolean isTimeOutEffect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isTimeOutEffect ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9448, new Class[]{boolean.class}, OkHttpClient.class);
        if (result.isSupported) {
            return (OkHttpClient) result.result;
        }
        if (client == null || !isTimeOutEffect) {
            client = new OkHttpClient.Builder().addInterceptor(com.android.volley.toolbox.BackendSetting.INTERCEPTOR).connectTimeout(5000, TimeUnit.MILLISECONDS).readTimeout(60000, TimeUnit.MILLISECONDS).sslSocketFactory(com.obtara.common.sdk.ssl.SslTrustHelper.getSslSocketFactory(), com.obtara.common.sdk.ssl.SslTrustHelper.createTrustManager()).cookieJar(new CookieJar() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // okhttp3.CookieJar
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    if (PatchProxy.proxy(new Object[]{url, cookies}, this, changeQuickRedirect, false, 9452, new Class[]{HttpUrl.class, List.class}, void.class).isSupported) {
                        return;
                    }
                    // Locks the shared map because OkHttp can save and load cookies from several
                    // request threads.
                    synchronized (HttpClientProvider.cookieStore) {
                        // put replaces the host's whole list with this response's cookies instead
                        // of merging, so earlier cookies this response omits are dropped; keying
                        // by host alone ignores port and path.
                        HttpClientProvider.cookieStore.put(url.host(), cookies);
                    }
                }

                @Override // okhttp3.CookieJar
                public List<Cookie> loadForRequest(HttpUrl url) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 9453, new Class[]{HttpUrl.class}, List.class);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                    List<Cookie> cookies;
                    synchronized (HttpClientProvider.cookieStore) {
                        cookies = (List) HttpClientProvider.cookieStore.get(url.host());
                    }
                    // A host with nothing stored gets an empty list rather than null; stored
                    // cookies are returned as saved, with no expiry or path filtering.
                    return cookies != null ? cookies : Collections.emptyList();
                }
            }).build();
        }
        return client;
    }
}
