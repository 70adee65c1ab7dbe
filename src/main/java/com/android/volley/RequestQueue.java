/*
 * Routes each added request either through a cache thread or straight to a pool of network
 * dispatcher threads, and delivers results from both paths through one shared delivery object.
 * In-flight requests sit in a shared set so they can be canceled by tag. start must run before
 * requests make progress, and it first stops any earlier threads. The cache thread sends misses,
 * expired entries and unparsable entries to the network queue. For an entry needing refresh, it
 * delivers an intermediate result before queueing the refetch.
 */
package com.android.volley;

import com.android.volley.error.VolleyError;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The fork's request queue: GET requests that may use the cache are answered from it first (a
 * stale entry is delivered as an intermediate response, then fetched again), everything else goes
 * to the network dispatchers. Responses are handed to the request on the dispatcher thread; the
 * requests post to the main thread themselves.
 */
public class RequestQueue {
    /**
     * Incremented on each add, so the first request gets sequence 1 and each later add gets a
     * strictly larger number.
     */
    private final AtomicInteger sequence = new AtomicInteger();
    /**
     * Holds requests that were added and not yet finished. Every access synchronizes on the set
     * itself, since add, cancelAll and finish can run on different threads.
     */
    private final Set<Request<?>> current = new HashSet<>();
    private final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<>();
    private final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<>();
    private final Cache cache;
    private final Network network;
    private final NetworkDispatcher[] dispatchers;
    private final ResponseDelivery delivery = new ResponseDelivery() {
        @Override
        public void postResponse(Request<?> request, Response<?> response) {
            postResponse(request, response, null);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void postResponse(Request request, Response response, Runnable runnable) {
            // Marked before the cancel check, so a request canceled now still counts as delivered.
            // A canceled request returns early, so its runnable never runs and no refetch is
            // queued.
            request.markDelivered();
            if (request.isCanceled()) {
                request.finish("canceled-at-delivery");
                return;
            }
            if (response.isSuccess()) {
                request.deliverResponse(response);
            } else {
                request.deliverError(response.getError());
            }
            // An intermediate response leaves the request open so the network result can follow;
            // only a final response finishes it.
            if (response.intermediate) {
                request.addMarker("intermediate-response");
            } else {
                request.finish("done");
            }
            // Runs after delivery, so a stale-entry refetch is queued only once the cached data
            // has been handed over.
            if (runnable != null) {
                runnable.run();
            }
        }

        @Override
        public void postError(Request<?> request, VolleyError error) {
            postResponse(request, Response.error(error), null);
        }
    };
    private Thread cacheDispatcher;

    public RequestQueue(Cache cache, Network network, int threadPoolSize) {
        this.cache = cache;
        this.network = network;
        this.dispatchers = new NetworkDispatcher[threadPoolSize];
    }

    public void start() {
        // Stopping first means that calling start twice leaves no earlier cache thread or
        // dispatchers running.
        stop();
        cacheDispatcher = new Thread(this::dispatchFromCache, "volley-cache");
        cacheDispatcher.start();
        for (int i = 0; i < dispatchers.length; i++) {
            dispatchers[i] = new NetworkDispatcher(networkQueue, network, cache, delivery);
            dispatchers[i].start();
        }
    }

    public void stop() {
        if (cacheDispatcher != null) {
            // Interrupting makes take throw in the cache loop, which then returns and ends the
            // thread.
            cacheDispatcher.interrupt();
        }
        for (NetworkDispatcher dispatcher : dispatchers) {
            if (dispatcher != null) {
                dispatcher.quit();
            }
        }
    }

    public Cache getCache() {
        return cache;
    }

    public <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);
        synchronized (current) {
            current.add(request);
        }
        request.setSequence(sequence.incrementAndGet());
        request.addMarker("add-to-queue");
        // Only cacheable GETs that allow cache use pass through the cache thread; a cacheable
        // POST, for example, goes straight to the network queue.
        if (request.shouldCache() && request.useCache() && request.getMethod() == Request.Method.GET) {
            cacheQueue.add(request);
        } else {
            networkQueue.add(request);
        }
        return request;
    }

    /** Cancels every queued request with this tag. */
    public void cancelAll(Object tag) {
        synchronized (current) {
            for (Request<?> request : current) {
                // Tags are compared by identity, so an equal but distinct tag object cancels
                // nothing. cancel only flags the request, and the dispatchers and delivery then
                // drop it.
                if (request.getTag() == tag) {
                    request.cancel();
                }
            }
        }
    }

    void finish(Request<?> request) {
        synchronized (current) {
            current.remove(request);
        }
    }

    private void dispatchFromCache() {
        // Runs on the cache thread, before the first request is taken.
        cache.initialize();
        BlockingQueue<Request<?>> queue = cacheQueue;
        while (true) {
            final Request<?> request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (request.isCanceled()) {
                request.finish("cache-discard-canceled");
                continue;
            }
            Cache.Entry entry = cache.get(request.getCacheKey());
            Response<?> response = entry == null || entry.isExpired() ? null
                    : request.parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders));
            if (response == null || !response.isSuccess()) {
                // The entry is null on a miss; an expired or unparsable entry is kept on the
                // request for the network path.
                request.setCacheEntry(entry);
                networkQueue.add(request);
                continue;
            }
            request.addMarker("cache-hit");
            // A fresh entry is delivered as final. One needing refresh is delivered as
            // intermediate, and then the request moves to the network queue.
            if (!entry.refreshNeeded()) {
                delivery.postResponse(request, response);
            } else {
                response.intermediate = true;
                delivery.postResponse(request, response, () -> networkQueue.add(request));
            }
        }
    }
}
