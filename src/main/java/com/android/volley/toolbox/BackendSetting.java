package com.android.volley.toolbox;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The setting that points the app's server hosts at another server: when the system property
 * {@value #PROPERTY} holds a base URL (e.g. "http://127.0.0.1:8080"), every URL on one of the app's
 * hosts (the ones under ".example") goes there instead, keeping its path and query.
 */
public final class BackendSetting {
    public static final String PROPERTY = "claw.backend";

    private BackendSetting() {
    }

    /** The base URL set, or null. */
    public static String base() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : value;
    }

    public static boolean isServerHost(String host) {
        return host != null && (host.endsWith(".example") || host.equals("example"));
    }

    /** The URL to send: unchanged unless the setting is on and it names one of the app's hosts. */
    public static String rewrite(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : rewrite(parsed).toString();
    }

    public static HttpUrl rewrite(HttpUrl url) {
        String base = base();
        if (base == null || !isServerHost(url.host())) {
            return url;
        }
        HttpUrl target = HttpUrl.get(base);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /** For OkHttp clients: sends each call to {@link #rewrite(HttpUrl)}'s URL. */
    public static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            HttpUrl url = chain.request().url();
            HttpUrl target = rewrite(url);
            return chain.proceed(target == url ? chain.request() : chain.request().newBuilder().url(target).build());
        }
    };
}
