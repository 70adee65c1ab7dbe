/*
 * Sends a Volley request whose body text is parsed as a JSON object and routed by its "errorcode"
 * member: absent maps the whole object to responseType, "ok" maps its "result" member, any other
 * non-empty code becomes an ActionError, and parse failures become a ParseError that also evicts
 * the cached entry. Results and errors reach a ResponseListener through tasks posted via
 * MainThread, or a ResponseCallback called directly on the delivering thread; each constructor
 * sets only one of the two. Cache lifetimes are kept as absolute timestamps by the chaining
 * setters and stamped onto the cache entry in parseNetworkResponse. cancel and finish drop both
 * receivers, so later deliveries reach no one.
 */
package com.android.volley.jsonrequest;

import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.MainThread;
import com.android.volley.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.error.ActionError;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ErrorMessages;
import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.GlobalConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class ApiRequest extends Request<String> {
    /**
     * Gson target type; when null the parsed JsonObject itself is delivered.
     */
    private final Type responseType;
    protected ResponseListener listener;
    protected ResponseCallback callback;
    private boolean fromCache;
    /**
     * Only when true does a response with an empty errorcode and a verification "extra" notify the
     * callback with null instead of failing.
     */
    private boolean retryOnVerify;

    private static long perMinuteValue = com.obtara.module.core.api.ApiCacheTime.PER_MINUTE;
    /**
     * Absolute expiry time, fixed at construction: a request built at time T expires at T +
     * PER_MINUTE unless setHardTtl or withoutCache replaces it.
     */
    private long hardTtl = System.currentTimeMillis() + perMinuteValue;
    /**
     * Defaults to 0 until setSoftTtl or withoutCache sets it.
     */
    private long softTtl;

    /**
     * finish请求后是否不回调callback的finish方法
     */
    public boolean skipFinish;

    /**
     * Raw body bytes; when null, getBody falls back to the inherited form body.
     */
    private final byte[] body;

    /**
     * The tag argument is accepted but not stored; the listener doubles as Volley's error
     * listener.
     */
    public ApiRequest(int method, String url, Type type, ResponseListener listener, RequestTag tag) {
        super(method, url, listener);
        this.responseType = type;
        this.listener = listener;
        body = null;

    }

    /**
     * Uses method 0 with no raw body.
     */
    public ApiRequest(String url, Type type, ResponseListener listener, RequestTag tag) {
        this(0, url, type, listener, tag);
    }

    public ApiRequest(int method, String url, byte[] bytes, Type type, ResponseListener listener, RequestTag tag) {
        super(method, url, listener);
        this.responseType = type;
        this.listener = listener;
        this.body = bytes;
    }

    /**
     * Callback-based form: no listener is set, so only the callback receives results and errors.
     */
    public ApiRequest(int method, String url, Type type, ResponseCallback callback) {
        super(method, url, callback);
        this.responseType = type;
        this.callback = callback;
        body = null;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * Clears the inherited useCache flag and returns this for chaining.
     */
    public ApiRequest withoutRetry() {
        useCache = false;
        return this;
    }

    /**
     * 关闭所有缓存时间
     */
    public ApiRequest withoutCache() {
        // Both limits become -1, except softTtl becomes 0 when the last network type seen is "none".
        softTtl = -1;
        if (NetworkUtils.isNoNetworkType(GlobalConfig.sdkVersion)) {
            softTtl = 0;
        }
        hardTtl = -1;
        // Also stops the response from being written to the cache at all.
        setShouldCache(false);
        return this;
    }

    /**
     * Only later pages skip the cache: "start" = "20" calls withoutCache, while "0" or no "start"
     * leaves caching alone, so params must be added before this call.
     */
    public ApiRequest disableCacheForPaging() {
        if (getParams().containsKey("start") && !"0".equals(getParams().get("start"))) {
            withoutCache();
        }
        return this;
    }

    public ApiRequest withParams(Map<String, String> params) {
        super.addParams(params);
        return this;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body == null ? super.getBody() : body;
    }

    /**
     * Throws if the text is not a JSON object; deliverResponse catches this and turns it into a
     * ParseError.
     */
    public JsonObject parseJson(String response) throws JsonSyntaxException {
        return new JsonParser().parse(response).getAsJsonObject();
    }

    private void notifyCallback(Object data) {
        if (callback != null)
            callback.onSuccess(data);
    }

    @Override
    public Request<?> setTag(Object tag) {
        // The listener sees the tag before the base class stores it.
        if (this.listener != null) {
            this.listener.onAttached(tag);
        }
        super.setTag(tag);
        return this;
    }

    /**
     * A present "extra" lacking an object with a string "type" throws here, which ends up as a
     * ParseError.
     */
    private boolean isVerificationRequired(JsonObject response) {
        JsonElement extra = response.get("extra");
        return extra != null
                && ("verification".equals(extra.getAsJsonObject().get("type").getAsString())
                || "phone_verification".equals(extra.getAsJsonObject().get("type").getAsString()));
    }

    protected ErrorHandler errorHandler;

    public ApiRequest setErrorHandler(ErrorHandler handler) {
        this.errorHandler = handler;
        return this;
    }

    /**
     * Everything inside the try, including a callback's own onSuccess, runs on this thread, so an
     * exception thrown by the receiver is also reported as a ParseError.
     */
    @Override
    protected void deliverResponse(Response<String> response) {
        try {
            JsonObject jsonObject = parseJson(response.getResult());
            Object result = jsonObject;
            String errorCode = getErrorCode(jsonObject);

            if (errorCode == null) {
                // No errorcode: the whole object is mapped, not its "result" member.
                deliverResponse(response, responseType != null ? GlobalConfig.getGson().fromJson(jsonObject.getAsJsonObject(), responseType) : result);
            } else if ("ok".equalsIgnoreCase(errorCode)) {
                // Case-insensitive, so "OK" works too; only the "result" member is mapped.
                deliverResponse(response, parseResult(jsonObject, responseType));
            } else if (!TextUtils.isEmpty(errorCode)) {
                // Missing "errortext" gives an empty message; the raw body is kept on the error.
                VolleyError error = new ActionError(errorCode, jsonObject.has("errortext") ? jsonObject.get("errortext").getAsString() : "", getUrl());
                error.responseString = response.getResult();
                deliverError(error);
            } else if (isVerificationRequired(jsonObject) && retryOnVerify) {
                notifyCallback(null);
            } else {
                deliverError(new ActionError("", "", getUrl()));
            }
        } catch (Exception e) {
            VolleyError error = new ParseError(e);
            error.responseString = response.getResult();
            deliverError(error);
            // 清除缓存
            getRequestQueue().getCache().remove(getCacheKey());
        } finally {
            // Runs on every path, releasing the body text and cache entry once delivered.
            response.setResult(null);
            response.setCacheEntry(null);
        }
    }

    private void deliverResponse(Response<String> response, Object result) {
        if (listener != null) {
            // The canceled state is pushed into the listener and read back as the flag for
            // postOrRun.
            listener.setRetained(isCanceled());
            boolean isString = listener.isRetained();
            MainThread.postOrRun(new ResponseDeliveryTask(listener, this, result,
                    getParams()), getTag(), isString);
        }

        if (callback != null) {
            // Called synchronously, before any posted listener task has necessarily run.
            callback.onSuccess(result);
            // onSuccess always runs first. onIntermediate follows only when response.intermediate is false.
            if (!response.intermediate) {
                callback.onIntermediate();
            }
        }
    }

    /**
     * An ErrorHandler that accepts the error takes it instead of reporting; server-side
     * ActionErrors are never reported; any other error is sent through the reflective report path.
     * In every case the listener and callback are still notified afterwards.
     */
    @Override
    public void deliverError(final VolleyError error) {
        if (error != null) {
            if (errorHandler != null && errorHandler.shouldHandleError(error)) {
                errorHandler.onRequest(this, ErrorMessages.getErrorMessage(ArmsUtils.getContext(), error), error);
            } else if (!(error instanceof ActionError)) {
                // Failure of any reflective step is caught and printed, so error delivery below
                // still happens.
                try {
                    Class reportClass = Class.forName("com.android.volley.listener.model.ApiExceptionReport");
                    Object report = reportClass.newInstance();
                    java.lang.reflect.Method method = reportClass.getDeclaredMethod("getReport", String.class, String.class);
                    method.invoke(report, getUrl(), error.toString());
                    String reportTag = (String) reportClass.getDeclaredField("REPORT").get(report);
                    if (report != null) {
                        CLog.d(reportTag, report.toString());
                        Class helperClass = Class.forName("com.tortavio.changbalog.CateyeStatsHelper");
                        java.lang.reflect.Method trackMethod = reportClass.getDeclaredMethod("track", String.class, Object.class);
                        trackMethod.invoke(helperClass.newInstance(), reportTag, report);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (listener != null) {
            listener.setRetained(isCanceled());
            boolean isString = listener.isRetained();
            MainThread.postOrRun(new ErrorDeliveryTask(listener, this, error), getTag(), isString);
        }

        if (callback != null) {
            callback.onErrorResponse(error);
        }
    }

    public ApiRequest addHeader(String key, String value) {
        // Wraps the single pair in a map for the inherited addHeaders.
        Map<String, String> header = new HashMap<String, String>();
        header.put(key, value);
        super.addHeaders(header);
        return this;
    }

    public ApiRequest addParam(String key, Object value) {
        // String.valueOf turns a null value into the text "null".
        super.addParam(key, String.valueOf(value));
        return this;
    }

    public ApiRequest addFile(String key, File file) {
        super.addFile(key, file);
        return this;
    }

    @Override
    protected void finish(String tag) {
        super.finish(tag);
        // With skipFinish set, callback.finish is not called and both receivers stay attached.
        if (skipFinish) {
            return;
        }
        if (callback != null) {
            callback.finish();
        }
        // Dropping the receivers makes any later delivery a no-op.
        callback = null;
        listener = null;
    }

    @Override
    public void addHeaders(Map<String, String> map) {
        super.addHeaders(map);
    }

    @Override
    public void cancel() {
        // The base class is canceled first, so posted tasks that check isCanceled stop before
        // running.
        super.cancel();
        if (callback != null) {
            callback.cancel();
        }
        listener = null;
        callback = null;
    }

    public String getErrorCode(JsonObject response) {
        JsonElement errorCodeJson = response.get("errorcode");

        // An explicit JSON null is not caught here; getAsString on it throws and becomes a
        // ParseError.
        if (errorCodeJson == null) {
            return null;
        }
        return errorCodeJson.getAsString();
    }

    public Object parseResult(JsonObject response, Type type) throws JsonSyntaxException {
        if (type == null) {
            return response;
        }
        // A missing "result" member maps to null.
        return GlobalConfig.getGson().fromJson(response.get("result"), type);
    }

    @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Header-derived lifetimes are computed but then overwritten below.
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            // Whatever the headers give for softTtl and ttl is replaced by this request's values.
            cacheEntry.softTtl = softTtl;
            cacheEntry.ttl = hardTtl;
            // The charset comes from the response headers; an unsupported one yields a ParseError
            // response.
            return Response.success(new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers)), cacheEntry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    public ApiRequest setSoftTtl(long value) {
        // Stored as absolute time: called at T with 30000 it expires at T + 30000; a later
        // withoutCache overrides it.
        softTtl = System.currentTimeMillis() + value;
        return this;
    }

    public ApiRequest setHardTtl(long value) {
        hardTtl = System.currentTimeMillis() + value;
        return this;
    }

    /**
     * Carries a parsed result to the listener; the params argument is not kept, and run reads the
     * request's params when it executes.
     */
    class ResponseDeliveryTask implements Runnable {
        final Object response;
        final Request request;
        ResponseListener listener;

        @SuppressWarnings("unchecked")
        public ResponseDeliveryTask(ResponseListener listener, Request request, Object response, Map<String, String> params) {
            this.listener = listener;
            this.request = request;
            this.response = response;
        }

        @Override
        public void run() {
            // Skips delivery if the request was canceled between posting and running.
            if (listener != null && !request.isCanceled()) {
                listener.onResponse(response, ApiRequest.this.getParams());
            }
        }
    }

    /**
     * Carries an error to the listener, subject to the same cancel check at run time.
     */
    protected class ErrorDeliveryTask implements Runnable {
        final VolleyError error;
        final Request request;
        ResponseListener listener;

        public ErrorDeliveryTask(ResponseListener listener, Request request, VolleyError error) {
            this.listener = listener;
            this.error = error;
            this.request = request;
        }

        @Override
        public void run() {
            if (listener != null && !request.isCanceled()) {
                listener.onErrorResponse(error);
            }
        }
    }
}
