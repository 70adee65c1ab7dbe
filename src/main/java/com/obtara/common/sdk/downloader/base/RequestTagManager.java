/*
 * Keeps one process-wide RequestQueue, started on the first getInstance call, and groups requests
 * under tag strings so a group can be cancelled together. Tagged requests are queued first, then
 * recorded as weak references under their tag, so the tag map does not keep requests alive.
 * cancelByTag cancels each still-reachable, not yet cancelled request in the group and drops the
 * tag.
 */
package com.obtara.common.sdk.downloader.base;

import androidx.annotation.NonNull;

import com.obtara.common.sdk.utils.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载request 管理，按照tag进行分组和取消
 *
 * 全局单例
 */
public class RequestTagManager {

    private static RequestTagManager instance = new RequestTagManager();

    private RequestQueue requestQueue;

    /**
     * Null until the first tagged request arrives; the same tag can hold several requests.
     */
    private Map<String, List<WeakReference<DownloadRequest>>> requestsByTag;

    private RequestTagManager() {
        requestQueue = new RequestQueue();
    }

    public static RequestTagManager getInstance() {
        // start2 runs only while isStarted is false, so later calls reuse the running queue.
        if (!instance.requestQueue.isStarted()) {
            instance.requestQueue.start2();
        }
        return instance;
    }

    public void cancelAll() {
        requestQueue.cancelAll();
    }

    public void addToQueue(DownloadRequest request) {
        requestQueue.add(request);
    }

    public void addTaggedRequest(@NonNull String tag, DownloadRequest request) {
        addToQueue(request);

        if (requestsByTag == null) {
            requestsByTag = new HashMap<>(1);
        }

        List<WeakReference<DownloadRequest>> list = requestsByTag.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            requestsByTag.put(tag, list);
        }

        WeakReference<DownloadRequest> reference = new WeakReference<>(request);
        list.add(reference);
    }

    public void cancelByTag(@NonNull String tag) {
        if (requestsByTag != null) {
            List<WeakReference<DownloadRequest>> list = requestsByTag.get(tag);
            if (CommonUtils.isNotEmpty(list)) {
                for (WeakReference<DownloadRequest> reference : list) {
                    if (reference != null) {
                        // A cleared reference returns null, so collected requests are skipped.
                        DownloadRequest request = reference.get();
                        if (request != null && !request.isCanceled()) {
                            request.cancel();
                        }
                    }
                }
            }
            // The entry is removed even when its list is empty, so a later add with the same tag
            // starts a new list.
            requestsByTag.remove(tag);
        }
    }
}
