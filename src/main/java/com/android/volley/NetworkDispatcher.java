/*
 * Runs as a worker thread that takes requests from a shared blocking queue and fetches each over
 * the network unless its URL is a local resource. It then parses the result, writes cacheable
 * entries to the cache, and posts the response or error through the delivery. Failures of any kind
 * are caught per request, so the loop keeps serving the queue. The thread stops only when quit()
 * has been called and the blocked take() is interrupted.
 */
package com.android.volley;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.android.volley.error.VolleyError;
import com.android.volley.misc.DiskCacheUtils;

import java.util.concurrent.BlockingQueue;

public class NetworkDispatcher extends Thread {
    private final BlockingQueue<Request<?>> queue;
    private final Network network;
    private final Cache cache;
    private final ResponseDelivery delivery;
    /**
     * Volatile so the flag set by quit() on another thread is seen when take() is interrupted.
     */
    private volatile boolean quit = false;

    public NetworkDispatcher(BlockingQueue<Request<?>> queue, Network network, Cache cache, ResponseDelivery delivery) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
    }

    public void quit() {
        this.quit = true;
        this.interrupt();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void tagTraffic(Request<?> request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TrafficStats.setThreadStatsTag(request.getTrafficStatsTag());
        }

    }

    @Override
    public void run() {
        // Priority 10 is Android's background priority, which keeps network work below the UI
        // thread.
        Process.setThreadPriority(10);

        while (true) {
            Request request;
            try {
                request = this.queue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit is ignored, and the loop waits on the queue again.
                if (this.quit) {
                    return;
                }
                continue;
            }

            try {
                request.addMarker("network-queue-take");
                // Cancelled requests are finished without touching the network.
                if (request.isCanceled()) {
                    request.finish("network-discard-cancelled");
                    continue;
                }

                this.tagTraffic(request);

                NetworkResponse networkResponse;
                if (!DiskCacheUtils.isLocalResource(request.getUrl())) {
                    networkResponse = this.network.performRequest(request);
                    request.addMarker("network-http-complete");

                    this.logRequest(request, networkResponse);

                    // A not-modified result for a request that has already delivered a response is
                    // finished without delivering again.
                    if (networkResponse.notModified && request.hasHadResponseDelivered()) {
                        request.finish("not-modified");
                        continue;
                    }
                } else {
                    // Local resources are not fetched over the network
                    networkResponse = new NetworkResponse(0, null, null, false);
                }

                Response response = request.parseNetworkResponse(networkResponse);
                request.addMarker("network-parse-complete");

                // Only responses that carry a cache entry, from requests that allow caching, are
                // stored under the request's cache key.
                if (request.shouldCache() && response.getCacheEntry() != null) {
                    this.cache.put(request.getCacheKey(), response.getCacheEntry());
                    request.addMarker("network-cache-written");
                }

                response.setCode(2);
                this.delivery.postResponse(request, response);
                VolleyLog.d("begin delivery <---");
            } catch (VolleyError e) {
                // Network and parse errors are passed to the request's parseNetworkError before
                // being posted.
                deliverError(request, e);
            } catch (Exception e) {
                // Any other exception is logged and wrapped in a VolleyError, so the caller still
                // gets an error callback.
                VolleyLog.e(e, "Unhandled exception %s", e.toString());
                this.delivery.postError(request, new VolleyError(e));
            }
        }

    }

    private void deliverError(Request<?> request, VolleyError error) {
        request.parseNetworkError(error);
        this.delivery.postError(request, error);
    }

    private void logRequest(Request<?> request, NetworkResponse networkResponse) {
        if (request != null && !TextUtils.isEmpty(request.getUrl()) && networkResponse != null &&
                !networkResponse.notModified && networkResponse.data != null) {
            // The parsed result is not used
            Uri.parse(request.getUrl());
        }
    }
}
