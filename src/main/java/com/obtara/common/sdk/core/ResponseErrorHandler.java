package com.obtara.common.sdk.core;

import android.content.Context;
import android.net.ParseException;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Maps a failed request's Throwable to a short message and shows it as a snackbar.
 */
public class ResponseErrorHandler implements ResponseErrorListener {

    private String getHttpErrorMessage(HttpException e) {
        // Only 500, 404, 403, 401 and 307 get fixed texts. Any other code, such as 502, falls
        // through to the response's reason phrase from e.message().
        if (e.code() == 500) {
            return "服务器发生错误";
        } else if (e.code() == 404) {
            return "请求地址不存在";
        } else if (e.code() == 403) {
            return "请求被服务器拒绝";
        } else if (e.code() == 401) {
            return "未授权";
        } else if (e.code() == 307) {
            return "请求被重定向到其他页面";
        } else {
            return e.message();
        }
    }

    @Override
    public void handleResponseError(Context context, Throwable t) {
        // The raw message is logged before mapping, so the original detail is kept even when the
        // user sees a generic text.
        CLog.w("ResponseErrorListenerIm", "handleResponseError: %s", t.getMessage());
        // 根据不同的错误类型给出不同的提示
        String msg = "未知错误";
        if (t instanceof UnknownHostException) {
            msg = "网络不可用";
        } else if (t instanceof SocketTimeoutException) {
            msg = "请求网络超时";
        } else if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            msg = getHttpErrorMessage(httpException);
        } else if (t instanceof JsonParseException || t instanceof ParseException || t instanceof JSONException
                || t instanceof JsonIOException) {
            msg = "数据解析错误";
        }
        // A snackbar is shown for every error, including the unknown-error fallback.
        ArmsUtils.snackbarText(msg);

    }
}
