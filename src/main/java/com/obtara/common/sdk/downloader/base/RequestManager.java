package com.obtara.common.sdk.downloader.base;

import androidx.annotation.NonNull;

import com.obtara.common.sdk.utils.ObjectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide entry point to one RequestQueue, adding cancellation by tag.
 */
public class RequestManager {
    
    /**
     * The request queue for download requests
     */
    private RequestQueue queue;
    
    /**
     * Requests grouped by tag, held weakly so they can be cancelled by tag
     */
    private Map<String, List<WeakReference<DownloadRequest>>> requestsByTag;
    
    /**
     * Created eagerly. The dispatcher threads start on the first getInstance() call.
     */
    private static RequestManager instance = new RequestManager();
    
    private RequestManager() {
        super();
        queue = new RequestQueue();
    }
    
    /**
     * @return The request manager
     */
    public static RequestManager getInstance() {
        RequestQueue q = instance.queue;
        // Starts the dispatchers whenever the queue reports it is not started, including after
        // stop().
        if (!q.isStarted()) {
            q.start2();
        }
        return instance;
    }

    /**
     * Cancels all the download requests in the queue.
     */
    public void cancelAll() {
        queue.cancelAll();
    }
    
    /**
     * Add a download request to the queue.
     * @param request
     */
    public void add(DownloadRequest request) {
        queue.add(request);
    }
    
    
    /**
     * Cancels all requests from the current queue that were tagged with the
     * given tag.
     * @param tag cancel download request by tag
     */
    public void cancel(@NonNull String tag) {
        if (requestsByTag != null) {
            List<WeakReference<DownloadRequest>> list = requestsByTag.get(tag);
            if (ObjectUtils.isNotEmptyCollection(list)) {
                // References that were cleared are skipped. Cancelling only sets the flag, and the
                // request finishes when a dispatcher takes it.
                for (WeakReference<DownloadRequest> weakRequest : list) {
                    DownloadRequest request = weakRequest.get();
                    if (request != null) {
                        if (!request.isCanceled()) {
                            request.cancel();
                        }
                    }
                }
            }
            
            // The tag is dropped even if none of its requests were still alive, so a second cancel
            // with the same tag does nothing.
            requestsByTag.remove(tag);
        }
        
    }
    
    /**
     * Queues the request first, then records the tag. The map is created on the first tagged add
     * and holds requests weakly, so it never keeps them alive.
     */
    public void addWithTag(@NonNull String tag, DownloadRequest request) {
        add(request);
        if (requestsByTag == null) {
            requestsByTag = new HashMap<String, List<WeakReference<DownloadRequest>>>(1);
        }
        List<WeakReference<DownloadRequest>> list = requestsByTag.get(tag);
        if (list == null) {
            list = new ArrayList<WeakReference<DownloadRequest>>();
            requestsByTag.put(tag, list);
        }
        list.add(new WeakReference<DownloadRequest>(request));
    }

}
