/*
 * Sends a request whose JSON reply is parsed and routed either to a ResponseListener, through
 * runnables posted with e_2.a, or to a RequestCallback that is called directly. a(h_2) decodes the
 * reply bytes into a string and writes the times set by cacheFor, expireAfter or forceRefresh into
 * the cache entry. a(k) parses the JSON from the response and uses its errorcode member to choose
 * between success, an ActionError, a verification hold or a ParseError. Each error raised there
 * goes through a(VolleyError), which may pass it to an ErrorHandler or report it before notifying
 * the listener and callback. a(), and b(String) unless keepCallback is set, clear both receiver
 * references, after which deliverSuccess and a(VolleyError) notify no one.
 */
package com.android.volley.request;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.e_2;
import com.android.volley.error.ActionError;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;
import com.android.volley.i_2;
import com.android.volley.k;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.LoganUtil;
import com.obtara.common.sdk.utils.RedirectHolder;
import com.obtara.common.sdk.utils.SdkConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

public class ApiRequest extends Request<String> {

    private boolean cached;
    private boolean verifyRetry;
    /**
     * Called synchronously from this class; each constructor sets either callback or listener,
     * never both.
     */
    protected RequestCallback callback;

    protected ResponseListener listener;
    /**
     * When null, parsed replies are delivered as the raw JsonObject instead of being deserialized
     * with Gson.
     */
    private final Type responseType;

    /*
     * 原始请求体，为空时由请求参数生成
     */
    private final byte[] body;
    /**
     * Absolute time in milliseconds written into the cache entry's d field; it stays 0 until
     * cacheFor or forceRefresh changes it.
     */
    private long cacheTime;
    /**
     * Defaults to construction time plus perMinute; if the reflective lookup below failed,
     * perMinute is 0 and this equals construction time.
     */
    private long expireTime = System.currentTimeMillis() + perMinute;
    /**
     * When true, b(String) leaves callback and listener in place so later results can still reach
     * them.
     */
    public boolean keepCallback;
    protected ErrorHandler errorHandler;
    private static long perMinute;

    static {
        // Reads PER_MINUTE from a fresh instance of the named class by reflection; any failure is
        // printed and perMinute keeps its default of 0.
        try {
            Class<?> clazz = Class.forName("com.obtara.module.core.b.f.b");
            Field field = clazz.getDeclaredField("PER_MINUTE");
            perMinute = (long) field.get(clazz.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ApiRequest(String url, Type responseType, ResponseListener listener, RequestConfig options) {
        // Delegates with method 0, so the request carries no raw body either.
        this(0, url, responseType, listener, options);
    }

    public ApiRequest(int method, String url, Type responseType, ResponseListener listener, RequestConfig options) {
        super(method, url, listener);
        this.responseType = responseType;
        this.listener = listener;
        // No raw body, so c() falls back to the body the superclass builds.
        body = null;
    }

    public ApiRequest(int method, String url, Type responseType, RequestCallback callback) {
        super(method, url, callback);
        this.responseType = responseType;
        this.callback = callback;
        body = null;
    }

    public ApiRequest(int method, String url, byte[] body, Type responseType, ResponseListener listener, RequestConfig options) {
        super(method, url, listener);
        this.responseType = responseType;
        this.listener = listener;
        this.body = body;
    }

    /**
     * 判断请求是否存在缓存
     */
    public boolean isCached() {
        return cached;
    }

    /**
     * 禁用缓存
     */
    public ApiRequest disableCache() {
        a_4 = false;
        return this;
    }

    /**
     * 设置强制刷新
     */
    public ApiRequest forceRefresh() {
        // Sets -1 normally and 0 when i_2.e(SdkConfig.sdkMode) holds, while expireTime becomes -1
        // in both cases; both values later land in the entry built by a(h_2).
        this.cacheTime = -1;
        if (i_2.e(SdkConfig.sdkMode)) {
            this.cacheTime = 0;
        }
        this.expireTime = -1;
        a(false);
        return this;
    }

    /**
     * cache policy : if request is not the first page, force refresh
     */
    public ApiRequest resetIfFirstPage() {
        // Example: l() returning {start=20} triggers forceRefresh, while a missing start or
        // start=0 leaves the cache settings as they were.
        if (l().containsKey("start") && !"0".equals(l().get("start"))) {
            forceRefresh();
        }
        return this;
    }

    public ApiRequest addParams(Map<String, String> params) {
        super.b(params);
        return this;
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     *
     * @throws AuthFailureError In the event of auth failure
     */
    @Override
    public byte[] c() throws AuthFailureError {
        // A body passed to the byte-array constructor takes precedence over anything the
        // superclass would build.
        return body == null ? super.c() : body;
    }

    /*
     * 过期模块
     */
    public ApiRequest expireAfter(long expiredTime) {
        // Stored as an absolute time: called at 1,000 ms with 500 it stores 1,500, and a later
        // forceRefresh overwrites it with -1.
        this.expireTime = System.currentTimeMillis() + expiredTime;
        return this;
    }

    /**
     * 缓存模块
     */
    public ApiRequest cacheFor(long cacheTime) {
        // Same absolute form as expireAfter, so whichever of this and forceRefresh is called last
        // decides the value.
        this.cacheTime = System.currentTimeMillis() + cacheTime;
        return this;
    }

    public JsonObject parseJsonObject(String json) throws JsonSyntaxException {
        // Throws JsonSyntaxException on malformed text and IllegalStateException when the top
        // level is not an object; a(k) catches both and raises a ParseError.
        return new JsonParser().parse(json).getAsJsonObject();
    }

    private void notifyCallback(Object result) {
        if (callback != null) callback.onResult(result);
    }

    /**
     * 接口是否需要验证
     *
     * @param jsonObject 服务端返回对象
     * @return 是否需要验证
     */
    private boolean needsVerification(JsonObject jsonObject) {
        // Only extra.type is read; if extra is not an object or has no type member the call
        // throws, and a(k)'s catch turns that into a ParseError.
        JsonElement jsonElement = jsonObject.get("extra");
        return jsonElement != null && (
                "verification".equals(jsonElement.getAsJsonObject().get("type").getAsString())
                        || "phone_verification".equals(jsonElement.getAsJsonObject().get("type").getAsString()));
    }

    /**
     * 设置request标签
     */
    @Override
    public Request<?> a(Object tag) {
        // The listener gets the tag before the superclass records it, and the method returns this
        // ApiRequest.
        if (listener != null) {
            listener.setTag(tag);
        }
        super.a(tag);
        return this;
    }

    public ApiRequest setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public String getErrorText(JsonObject json) {
        JsonElement element = json.get("errortext");
        // A missing errortext gives null, which ActionError then receives as its text.
        if (element == null) return null;
        return element.getAsString();
    }

    public String getErrorCode(JsonObject json) {
        JsonElement element = json.get("errorcode");
        // Null means the reply has no errorcode member, which a(k) treats as a success whose whole
        // object is the payload.
        if (element == null) return null;
        return element.getAsString();
    }

    public ApiRequest addParam(String key, String value) {
        super.a(key, value);
        return this;
    }

    public ApiRequest addParamValue(String key, Object value) {
        // String.valueOf converts first, so 5 becomes "5" and a null value becomes "null".
        super.a(key, String.valueOf(value));
        return this;
    }


    @Override
    public void a(Map<String, String> headers) {
        super.a(headers);
    }

    public ApiRequest addFileParam(String key, File value) {
        super.a(key, value);
        return this;
    }


    @Override
    public void a() {
        // Runs the superclass step, then cancels and drops both receivers; runnables already
        // posted keep their own listener copy and rely on their w() check instead.
        super.a();
        if (callback != null) {
            callback.cancel();
        }
        listener = null;
        callback = null;
    }

    public Object parseResult(JsonObject json, Type type) throws JsonSyntaxException {
        // With no type the whole reply object is the result; otherwise only its result member is
        // deserialized.
        if (type == null) return json;
        JsonElement result = json.get("result");
        return SdkConfig.getGson().fromJson(result, type);
    }

    @Override
    protected void b(String response) {
        super.b(response);
        // With keepCallback set, both references survive for further deliveries.
        if (keepCallback) return;
        // finish is called here and the references are cleared, so later calls to deliverSuccess
        // or a(VolleyError) find nothing to notify.
        if (callback != null) callback.finish();
        callback = null;
        listener = null;
    }

    private void deliverSuccess(k<String> networkResponse, Object result) {
        if (listener != null) {
            // The listener's flag is set from this request's w() value at delivery time, and its
            // silence setting is passed to e_2.a along with r().
            listener.setFlag(w());
            boolean ignoreCancelDuringEnqueue = listener.isSilent();
            // Delivery is queued as a runnable instead of calling the listener directly; the
            // runnable reads l() from this request when it runs.
            e_2.a(new SuccessDelivery(listener, this, result, l()), r(), ignoreCancelDuringEnqueue);
        }

        if (callback != null) {
            // The callback is called synchronously, and onRequestComplete follows only when
            // networkResponse.e is false.
            callback.onResult(result);
            if (!networkResponse.e) {
                callback.onRequestComplete();
            }
        }
    }

    @Override
    public void a(VolleyError error) {
        if (error != null) {
            // A claiming ErrorHandler gets the error plus a message from error.a.a, but the
            // listener and callback below are still notified.
            if (errorHandler != null && errorHandler.shouldHandle(error)) {
                errorHandler.handle(this, com.android.volley.error.a.a(ArmsUtils.getContext(), error), error);
            } else if (!(error instanceof ActionError)) {
                try {
                    Class<?> exceptionReport = Class.forName("com.android.volley.listener.model.ApiExceptionReport");
                    Object objResult = exceptionReport.newInstance();
                    Method getReport = exceptionReport.getDeclaredMethod("getReport", String.class, String.class);
                    objResult = getReport.invoke(objResult, u(), error.toString());
                    Field field = exceptionReport.getDeclaredField("REPORT");
                    String reportKey = (String) field.get(objResult);
                    if (objResult != null) {
                        CLog.d(reportKey, objResult.toString());
                        Class<?> cateyeStatsHelper = Class.forName("com.tortavio.changbalog.CateyeStatsHelper");
                        Method trackReport = exceptionReport.getDeclaredMethod("track", String.class, RedirectHolder.class);
                        trackReport.invoke(cateyeStatsHelper.newInstance(), reportKey, objResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Runs even when error is null, so receivers must accept a null error.
        if (listener != null) {
            listener.setFlag(w());
            boolean ignoreCancelDuringEnqueue = listener.isSilent();
            e_2.a(new ErrorDelivery(listener, this, error), r(), ignoreCancelDuringEnqueue);
        }

        if (callback != null) {
            callback.a(error);
        }

    }

    @Override
    protected void a(k<String> networkResponse) {
        try {
            // Dispatch is on errorcode: absent means success with the whole object, "ok" in any
            // case means success with the result member, any other non-empty code becomes an
            // ActionError, and an empty code leads to a verification hold or an empty ActionError.
            JsonObject json = parseJsonObject(networkResponse.c());
            Object result = json;
            String errorCode = getErrorCode(json);
            String errorText = getErrorText(json);
            // ok, normal result, pass json result.
            if (errorCode == null) {
                // With a responseType the whole object is deserialized into it; without one the
                // JsonObject itself is delivered.
                if (responseType != null) {
                    json = json.getAsJsonObject();
                    result = SdkConfig.getGson().fromJson(json, responseType);
                }
                deliverSuccess(networkResponse, result);

                // 如果是ok, 解析数据
            } else if ("ok".equalsIgnoreCase(errorCode)) {
                result = parseResult(json, responseType);
                deliverSuccess(networkResponse, result);
            } else if (!TextUtils.isEmpty(errorCode)) {
                // The raw reply string is attached so error receivers can inspect it, and
                // a(VolleyError) then routes the error.
                VolleyError volleyError = new ActionError(errorCode, errorText, u());
                volleyError.responseString = networkResponse.c();
                a(volleyError);
            } else if (needsVerification(json) && this.verifyRetry) {
                // 错误但需要验证的接口,需要过滤回调
                notifyCallback(null);
            } else {
                // The branch above sends null to the callback only, bypassing the listener, when
                // extra.type asks for verification and verifyRetry is set; any other empty
                // errorcode raises an empty ActionError here.
                a(new ActionError("", "", u()));
            }

        } catch (Exception e) {
            // Any failure in the try, including Gson and cast errors, lands here; the toast shows
            // only in log-enabled mode for requests whose u() contains "kk".
            if (SdkConfig.logEnabled && u().contains("kk")) {
                Toast.makeText(ArmsUtils.getContext(), u() + "出错", Toast.LENGTH_LONG).show();
            }
            VolleyError volleyError = new ParseError(e);
            volleyError.responseString = networkResponse.c();
            a(volleyError);
            p().a().remove(f());
        } finally {
            // Runs after every branch and after the catch, once delivery or error routing has been
            // handed off.
            networkResponse.a((String) null);
            networkResponse.a((com.android.volley.a.a_2) null);
        }

    }

    @Override
    protected k<String> a(com.android.volley.h_2 response) {
        try {

            com.android.volley.a.a_2 entry = com.android.volley.r.b.a(response);
            // The entry's d and e fields take the times from cacheFor, expireAfter or
            // forceRefresh, overwriting whatever r.b.a put there.
            entry.d = cacheTime;
            entry.e = expireTime;
            String jsonString =
                    new String(response.b, com.android.volley.r.b.b(response.c));
            try {
                // Logging concatenates the whole body, so an OutOfMemoryError here is caught and
                // the string is still returned.
                LoganUtil.d("请求接口为:  " + u() + "\n" + "返回结果:  " + jsonString);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
            return k.a(jsonString, entry);

        } catch (UnsupportedEncodingException e) {
            return k.a(new ParseError(e));
        }
    }

    /**
     * Posted by deliverSuccess; as an inner class it reads l() from the enclosing request when it
     * runs, not when it is built.
     */
    public class SuccessDelivery implements Runnable {

        final Request request;
        final Object result;
        ResponseListener listener;

        public SuccessDelivery(ResponseListener listener, Request request, Object response, Map<String, String> paramsMap) {
            this.listener = listener;
            this.request = request;
            this.result = response;
        }

        @Override
        public void run() {

            // If this request has been canceled, don't deliver.
            if (listener == null || request.w()) {

            } else {
                listener.onResponse(this.result, l());
            }
        }
    }

    /**
     * Error counterpart of SuccessDelivery, passing the VolleyError to listener.a under the same
     * null and w() check.
     */
    public class ErrorDelivery implements Runnable {

        final Request request;
        final VolleyError error;
        ResponseListener listener;


        public ErrorDelivery(ResponseListener listener, Request request, VolleyError error) {
            this.listener = listener;
            this.error = error;
            this.request = request;
        }

        @Override
        public void run() {
            if (listener == null || request.w()) {

            } else {
                listener.a(error);
            }

        }
    }

}
