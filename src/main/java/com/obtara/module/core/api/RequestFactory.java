package com.obtara.module.core.api;

import com.obtara.module.core.api.base.BaseApi;

import java.lang.reflect.Type;

public class RequestFactory extends BaseApi {

    private static RequestFactory instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static RequestFactory getInstance() {
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    public <K> com.android.volley.o.a buildRequest(String url, Type type, final com.android.volley.p.b.a<K> subscriber) {
        // A null subscriber is allowed; the request then gets a null listener. Every builder
        // attaches loginExpiredHandler so that expired-token errors reach the handler in BaseApi.
        com.android.volley.o.a request = new com.android.volley.o.a(url, type, subscriber == null ? null : subscriber.a(), new DefaultResponseHandler());
        request.a(this.loginExpiredHandler);
        return request;
    }

    public <K> com.android.volley.o.a buildJsonRequest(String url,
                                                       Type type,
                                                       com.android.volley.p.b.a<K> subscriber) {
        // Delegates with a null body, so the login handler is set twice. Setting it again repeats
        // the same assignment.
        com.android.volley.o.a request = this.buildPostBytesRequest(url, null, type, subscriber);
        request.a(this.loginExpiredHandler);
        return request;
    }

    public <K> com.android.volley.o.a buildDefaultRequest(String url,
                                                          com.android.volley.p.b.a<K> subscriber) {
        // Passes a null response type on to buildJsonRequest.
        com.android.volley.o.a request = this.buildJsonRequest(url, null, subscriber);
        request.a(this.loginExpiredHandler);
        return request;
    }

    public <K> com.android.volley.o.a buildPostRequest(String url,
                                                       Type type,
                                                       com.android.volley.p.b.b subscriber) {
        // 1 matches Volley's POST method code; the GET builders below pass 0.
        com.android.volley.o.a request = new com.android.volley.o.a(1, url, type, subscriber);
        request.a(this.loginExpiredHandler);
        return request;
    }

    public <K> com.android.volley.o.a buildPostBytesRequest(String url, byte[] postBody, Type type,
                                                            com.android.volley.p.b.a<K> subscriber) {
        com.android.volley.o.a request = new com.android.volley.o.a(1, url, postBody, type, subscriber == null ? null : subscriber.a(), new DefaultResponseHandler());
        request.a(this.loginExpiredHandler);
        return request;
    }

    public <T> com.android.volley.o.a buildGetClassRequest(String url,
                                                           Class<T> rType,
                                                           com.android.volley.p.b.b subscriber) {
        // Same as buildGetRequest but takes a Class instead of a Type.
        com.android.volley.o.a request = new com.android.volley.o.a(0, url, rType, subscriber);
        request.a(this.loginExpiredHandler);
        return request;
    }

    public <T> com.android.volley.o.a buildGetRequest(String url, Type type, com.android.volley.p.b.b subscriber) {
        com.android.volley.o.a request = new com.android.volley.o.a(0, url, type, subscriber);
        request.a(this.loginExpiredHandler);
        return request;
    }

}
