/*
 * OkHttp interceptor that gzips request bodies and adds Content-Encoding: gzip. intercept passes
 * the request through unchanged when any of these hold: it has no body, already has a
 * Content-Encoding header, has a multipart content type, or uses POST. Otherwise gzipStream wraps
 * the body in a streaming gzip writer, and gzip buffers that output so the final body has a known
 * length.
 */
package com.android.volley.q.b;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipInterceptor implements Interceptor {
    @Override public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        if (originalRequest.body() == null ||
                originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        if(originalRequest.body().contentType() != null
                && TextUtils.equals("multipart", originalRequest.body().contentType().type())) {
            return chain.proceed(originalRequest);
        }

        if(TextUtils.equals("POST", originalRequest.method())){
            return chain.proceed(originalRequest);
        }
        // gzip calls gzipStream's writeTo on a Buffer at once, so compression happens here, before
        // proceed, and contentLength can report the compressed size.
        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), gzip(gzipStream(originalRequest.body())))
                .build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody gzipStream(final RequestBody body) {
        return new RequestBody() {
            @Override public MediaType contentType() {
                return body.contentType();
            }

            @Override public long contentLength() {
                return -1; // We don't know the compressed length in advance!
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing writes the gzip trailer and also closes the sink passed in, here the
                // Buffer.
                gzipSink.close();
            }
        };
    }

    private RequestBody gzip(final RequestBody body) throws IOException {
        final Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return new RequestBody() {
            @Override public MediaType contentType() {
                return body.contentType();
            }

            @Override public long contentLength() {
                return buffer.size();
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                // snapshot copies the bytes without consuming them, so writeTo can run more than
                // once, for example on a retry, and send the same bytes.
                sink.write(buffer.snapshot());
            }
        };
    }
}
