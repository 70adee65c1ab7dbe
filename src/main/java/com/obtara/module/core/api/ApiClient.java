/*
 * Holds one process-wide Volley queue, built when the class loads, whose HTTP stack carries the
 * registered OkHttp interceptors and a URL rewriter that appends common parameters and signs each
 * URL. Requests are tagged, stamped with a sequence header and enqueued. A tag can later cancel
 * its requests on the main thread.
 */
package com.obtara.module.core.api;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.cache.DiskBasedCache;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.core.api.base.UrlSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class ApiClient {
    private static final int[] emptyArray = new int[0]; // r.c.d uses this
    private static int sequenceCounter;
    /**
     * Must stay above requestQueue: static fields initialize in textual order, so
     * createRequestQueue would otherwise receive null here.
     */
    private static List<Interceptor> interceptors = new ArrayList<>();
    public static RequestQueue requestQueue = createRequestQueue();

    public static ApiClient getInstance() {
        return ApiClient.InstanceHolder.INSTANCE;
    }

    public static RequestQueue createRequestQueue() {
        com.android.volley.toolbox.HttpStack interceptedUrlRewriter = new com.android.volley.toolbox.OkHttpStack(emptyArray);

        interceptedUrlRewriter.addInterceptors(interceptors);
        interceptedUrlRewriter.setUrlRewriter(new UrlSigner.SignatureUrlSigner());

        com.android.volley.toolbox.BasicNetwork network = new com.android.volley.toolbox.BasicNetwork(interceptedUrlRewriter);
        DiskBasedCache diskCache = new DiskBasedCache(com.android.volley.misc.DiskCacheUtils.getDiskCacheFile(ArmsUtils.getContext(), "volley"));
        // The disk cache sits in a directory named volley from DiskCacheUtils, and the third
        // argument sets four network dispatcher threads.
        RequestQueue requestQueue = new RequestQueue(diskCache, network, 4);
        // Without start() the dispatchers never run and added requests would wait in the queue
        // forever.
        requestQueue.start();

        return requestQueue;
    }

    private ApiClient() {
    }

    @Deprecated
    public void addInterceptor(okhttp3.Interceptor interceptor) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    @Deprecated
    public static void addRequestWithContext(Request<?> request, Object context) {
        // A null context falls back to the application context, so such requests are tagged with
        // that context's class name.
        if (context == null) {
            context = ArmsUtils.getContext();
        }

        // The tag is the class name string, so every request made from instances of the same class
        // shares one tag.
        Object reference = context.getClass().getName();
        request.setTag(reference);
        attachSequenceHeader(request);

        requestQueue.add(request);
    }

    public static <T extends com.android.volley.p.Cancelable> void addRequestWithTag(Request<?> request, @NonNull T tag) {
        request.setTag(tag);
        attachSequenceHeader(request);
        requestQueue.add(request);
    }

    private static void attachSequenceHeader(Request<?> request) {
        // Header example: at 1000 seconds since the epoch with the counter at 5, the value is
        // t=1000;n=5; and the counter becomes 6. The counter is process-wide and never reset.
        long now = System.currentTimeMillis() / 1000L;
        int seq = sequenceCounter++;

        Map headers = new HashMap();
        headers.put("Cb-X-Seqid", "t=" + now + ";n=" + seq + ";");
        request.addHeaders(headers);
    }

    // Cancels on the main thread, posting there when called from another thread.
    public static <T extends com.android.volley.p.Cancelable> void dispatchOnMainThread(@NonNull final T cancelable) {
        // Cancels queued requests that carry this tag, then also passes the tag to MainThread.removeCallbacks.
        Runnable cancelTask = new Runnable() {
            public void run() {
                ApiClient.requestQueue.cancelAll(cancelable);
                com.android.volley.MainThread.removeCallbacks(cancelable);
            }
        };

        // Already on the main thread, so the cancel runs at once instead of being posted for
        // later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            cancelTask.run();
        } else {
            new Handler(Looper.getMainLooper()).post(cancelTask);
        }
    }

    /**
     * Holder idiom: the singleton is built on the first getInstance call, guarded by JVM class
     * initialization.
     */
    private static class InstanceHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }
}
