/*
 * Turns a Volley request into an OkHttp call and the reply back into a NetworkResponse. The URL is
 * built in a fixed order: GET parameters are appended, then the UrlRewriter runs, then
 * BackendSetting swaps the host last, so the rewriter sees the full query. Each call derives a
 * client from one shared OkHttpClient, using the request's timeout and the stored interceptors. It
 * runs the call synchronously and reads the whole body before the response closes.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.error.AuthFailureError;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The fork's HTTP stack on OkHttp: GET parameters go into the query string before the URL is
 * rewritten, other methods send a form body (multipart when the request carries files), and the
 * app's server hosts follow {@link BackendSetting}.
 */
public class OkHttpStack implements HttpStack {
    /**
     * Clients made with newBuilder share this client's connection pool and dispatcher, so per-call
     * settings do not create new pools.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private List<Interceptor> interceptors;
    private UrlRewriter rewriter;

    /** @param certificates raw resource ids of extra trusted certificates; the app passes none. */
    public OkHttpStack(int[] certificates) {
    }

    @Override
    public void addInterceptors(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    public void setUrlRewriter(UrlRewriter rewriter) {
        this.rewriter = rewriter;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws IOException, AuthFailureError {
        String url = request.getUrl();
        if (request.getMethod() == Request.Method.GET && !request.getParams().isEmpty()) {
            // With no '?' yet, one is added and the first character of the encoded parameters is
            // dropped; with a '?' already present, the encoded text is appended whole.
            url += (url.contains("?") ? "" : "?") + Request.encodeParameters(request.getParams()).substring(url.contains("?") ? 0 : 1);
        }
        if (rewriter != null) {
            url = rewriter.rewriteUrl(url);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(BackendSetting.rewrite(url));
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            default:
                // Any method other than GET or DELETE gets a body: PUT stays PUT, and every other
                // method, for example PATCH, is sent as POST.
                builder.method(request.getMethod() == Request.Method.PUT ? "PUT" : "POST", body(request));
        }
        int timeout = request.getTimeoutMs();
        OkHttpClient.Builder client = CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS);
        if (interceptors != null) {
            // Added to this call's builder only, so CLIENT itself never gains interceptors.
            client.interceptors().addAll(interceptors);
        }
        try (Response response = client.build().newCall(builder.build()).execute()) {
            Map<String, String> headers = new HashMap<>();
            // response.header returns the last value of a repeated header, so each name maps to a
            // single value.
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            byte[] data = response.body() == null ? new byte[0] : response.body().bytes();
            return new NetworkResponse(response.code(), data, headers, response.code() == HttpURLConnection.HTTP_NOT_MODIFIED);
        }
    }

    /**
     * Without files, the request's own body bytes and content type are sent, with null meaning
     * empty. With files, a multipart form carries the params (null values as empty strings) and
     * each file as an octet-stream part under its key; getBody is not used in that case.
     */
    private static RequestBody body(Request<?> request) throws AuthFailureError {
        if (request.getFiles().isEmpty()) {
            byte[] body = request.getBody();
            return RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body);
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        for (Map.Entry<String, File> file : request.getFiles().entrySet()) {
            multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
        }
        return multipart.build();
    }
}
