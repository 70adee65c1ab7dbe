/*
 * Wraps each call in an OkHttp interceptor. The optional GlobalInterceptor may replace the request
 * before it is logged and sent, and may replace the response after its status line is logged. The
 * Level decides whether the request line and the response code with elapsed milliseconds are
 * logged.
 */
package com.jess.arms.http.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.interceptor.GlobalInterceptor;
import com.jess.arms.utils.CLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hands every request and response to the app's GlobalInterceptor and logs them as the
 * configured level says.
 */
public class RequestInterceptor implements Interceptor {
    private static final String TAG = "RequestInterceptor";

    public enum Level {
        /** Logs nothing. */
        NONE,
        /** Logs requests only. */
        REQUEST,
        /** Logs responses only. */
        RESPONSE,
        /** Logs both. */
        ALL
    }

    @Nullable
    private final GlobalInterceptor mHandler;
    private final Level printLevel;

    public RequestInterceptor(@Nullable GlobalInterceptor handler, Level level) {
        this.mHandler = handler;
        this.printLevel = level;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (mHandler != null) {
            // The handler runs before logging and proceeding, so both the logged line and the
            // network see the rewritten request.
            request = mHandler.interceptRequest(chain, request);
        }
        if (printLevel == Level.ALL || printLevel == Level.REQUEST) {
            CLog.d(TAG, "--> " + request.method() + " " + request.url());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Elapsed time is whole milliseconds by integer division, so 2,700,000 ns logs as 2ms.
        if (printLevel == Level.ALL || printLevel == Level.RESPONSE) {
            CLog.d(TAG, "<-- " + response.code() + " " + request.url() + " ("
                    + (System.nanoTime() - start) / 1_000_000 + "ms)");
        }
        // Runs after logging, so the logged code is the one from before the handler may swap the
        // response.
        if (mHandler != null) {
            response = mHandler.interceptResponse(request.url().toString(), chain, response);
        }
        return response;
    }
}
