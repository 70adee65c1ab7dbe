/*
 * Builds ApiRequest objects for GET and POST calls, each wired to the error handler inherited from
 * BaseApi, so an invalid-token error starts the re-login flow. BaseApi's request helpers obtain
 * requests here, then add parameters, cache options and a tag before queueing them with ApiClient.
 * Variants taking a BaseVolleyHandler pass its response listener plus a DefaultResponseHandler.
 * Variants taking a VolleySubscriber pass the subscriber directly.
 */
package com.obtara.module.core.api;

import com.android.volley.Request;
import com.obtara.module.core.api.base.BaseApi;

import java.lang.reflect.Type;

public class RequestFactory extends BaseApi {

    /**
     * One shared instance, so its single loginExpiredHandler, with its prompt throttle and dialog
     * reference, serves every request built here.
     */
    private static RequestFactory instance;

    public static RequestFactory getInstance() {
        // Created lazily on first use; later calls return the same object.
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    public <K> com.android.volley.jsonrequest.ApiRequest buildRequest(String url, Type type, final com.android.volley.p.b.BaseVolleyHandler<K> subscriber) {
        // A null subscriber yields a null listener rather than an exception.
        com.android.volley.jsonrequest.ApiRequest request = new com.android.volley.jsonrequest.ApiRequest(url, type, subscriber == null ? null : subscriber.getResponseListener(), new DefaultResponseHandler());
        request.setErrorHandler(this.loginExpiredHandler);
        return request;
    }

    public <K> com.android.volley.jsonrequest.ApiRequest buildJsonRequest(String url,
                                                       Type type,
                                                       com.android.volley.p.b.BaseVolleyHandler<K> subscriber) {
        // Delegates to the byte-body builder with a null body, so this builds a POST with no body.
        com.android.volley.jsonrequest.ApiRequest request = this.buildPostBytesRequest(url, null, type, subscriber);
        request.setErrorHandler(this.loginExpiredHandler);
        return request;
    }

    public <K> com.android.volley.jsonrequest.ApiRequest buildDefaultRequest(String url,
                                                          com.android.volley.p.b.BaseVolleyHandler<K> subscriber) {
        // Chain: this calls buildJsonRequest with a null type, which calls buildPostBytesRequest.
        // Each level assigns the same handler object again.
        com.android.volley.jsonrequest.ApiRequest request = this.buildJsonRequest(url, null, subscriber);
        request.setErrorHandler(this.loginExpiredHandler);
        return request;
    }

    public <K> com.android.volley.jsonrequest.ApiRequest buildPostRequest(String url,
                                                       Type type,
                                                       com.android.volley.p.b.VolleySubscriber subscriber) {
        // Used by requestSingleWithOptions. The subscriber itself is passed as the callback.
        com.android.volley.jsonrequest.ApiRequest request = new com.android.volley.jsonrequest.ApiRequest(Request.Method.POST, url, type, subscriber);
        request.setErrorHandler(this.loginExpiredHandler);
        return request;
    }

    public <K> com.android.volley.jsonrequest.ApiRequest buildPostBytesRequest(String url, byte[] postBody, Type type,
                                                            com.android.volley.p.b.BaseVolleyHandler<K> subscriber) {
        com.android.volley.jsonrequest.ApiRequest request = new com.android.volley.jsonrequest.ApiRequest(Request.Method.POST, url, postBody, type, subscriber == null ? null : subscriber.getResponseListener(), new DefaultResponseHandler());
        request.setErrorHandler(this.loginExpiredHandler);
        return request;
    }

    public <T> com.android.volley.jsonrequest.ApiRequest buildGetClassRequest(String url,
                                                           Class<T> rType,
                                                           com.android.volley.p.b.VolleySubscriber subscriber) {
        com.android.volley.jsonrequest.ApiRequest request = new com.android.volley.jsonrequest.ApiRequest(Request.Method.GET, url, rType, subscriber);
        request.setErrorHandler(this.loginExpiredHandler);
        return request;
    }

    /** The same for a handler that gets the parsed result or the error (BaseVolleyHandler). */
    public <T> com.android.volley.jsonrequest.ApiRequest buildGetClassRequest(String url, Class<T> rType,
                                                           com.android.volley.p.b.BaseVolleyHandler<T> handler) {
        // handler must not be null: unlike the other builders, its listener is read without a null
        // check, so null throws NullPointerException.
        com.android.volley.jsonrequest.ApiRequest request = new com.android.volley.jsonrequest.ApiRequest(Request.Method.GET, url, rType, handler.getResponseListener(), new DefaultResponseHandler());
        request.setErrorHandler(this.loginExpiredHandler);
        return request;
    }

    public <T> com.android.volley.jsonrequest.ApiRequest buildGetRequest(String url, Type type, com.android.volley.p.b.VolleySubscriber subscriber) {
        // Used by fetchSingleWithOptions, requestObservableWithOptions and fetchSingleCached in
        // BaseApi.
        com.android.volley.jsonrequest.ApiRequest request = new com.android.volley.jsonrequest.ApiRequest(Request.Method.GET, url, type, subscriber);
        request.setErrorHandler(this.loginExpiredHandler);
        return request;
    }

}
