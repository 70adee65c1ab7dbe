/*
 * Describes one download, a URL and a target file path to be handled by a DownloadStarter of the
 * given class, and carries the bookkeeping the queues need. RequestQueue.add sets the owning queue
 * and sequence number. Workers take requests in compareTo order, check the volatile canceled flag,
 * and call finish, which removes the request from its queues and logs timing. The callback is only
 * stored and handed out here.
 */
package com.obtara.module.play.mvp.playsing.downloader.base;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.volley.VolleyLog;
import com.obtara.common.sdk.downloader.base.DownloadStarter;

public class DownloadRequest implements Comparable<DownloadRequest> {
    protected final String url;

    protected final String filePath;

    private RequestQueue queue;
    private DownloadQueue downloadQueue;
    /**
     * Set by RequestQueue.add from a counter that starts at 1; compareTo uses it to break ties.
     */
    private int sequence;
    private int retryCount;
    public boolean shouldRetry;
    /**
     * Volatile because cancel may run on any thread while a worker reads the flag. Cancelling only
     * marks the request; a worker checks the flag when it takes the request from the queue.
     */
    private volatile boolean canceled = false;
    /**
     * This exists only when VolleyLog.MarkerLog.ENABLED is set, and every use below checks the same flag
     * first.
     */
    private final VolleyLog.MarkerLog markerLog = VolleyLog.MarkerLog.ENABLED ? new VolleyLog.MarkerLog() : null;
    private Priority priority = Priority.NORMAL;
    public String label;
    private Class<? extends DownloadStarter> downloaderClass;
    /**
     * Set by the first addMarker call when marker logging is off; 0 means it has not been set yet.
     */
    private long startTime = 0L;
    private String tag = "default";
    public String cacheKey;
    private String category;

    protected DownloadCallback callback;

    public enum Priority {
        NORMAL,
        IMMEDIATE
    }

    public DownloadRequest(Class<? extends DownloadStarter> downloaderClass, String url, String filePath,
                           DownloadCallback callback) {
        this.downloaderClass = downloaderClass;
        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
    }

    /**
     * A smaller result runs first in the priority queue. A higher Priority ordinal wins, so
     * IMMEDIATE against NORMAL gives 0 - 1 = -1 and IMMEDIATE goes ahead. At equal priority,
     * sequences 3 and 5 give 3 - 5 = -2, so the earlier request runs first. A null other sorts
     * after this request.
     */
    @Override
    public int compareTo(DownloadRequest other) {
        if (other == null) {
            return -1;
        } else {
            Priority left = this.getPriority();

            Priority right = other.getPriority();

            return left == right ? this.sequence - other.sequence : right.ordinal() - left.ordinal();
        }
    }

    public void cancel() {
        this.canceled = true;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setQueue(RequestQueue queue) {
        this.queue = queue;
    }

    public void setRequestQueue(DownloadQueue queue) {
        this.downloadQueue = queue;
    }

    /**
     * With marker logging off, only the first call has an effect: it stamps startTime, which
     * finish later measures against.
     */
    public void addMarker(String tag) {
        if (VolleyLog.MarkerLog.ENABLED) {
            this.markerLog.add(tag, Thread.currentThread().getId());
        } else if (this.startTime == 0L) {
            this.startTime = SystemClock.elapsedRealtime();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Workers call this once a request is done, discarded or failed. It removes the request from
     * each queue it was given, so cancelAll no longer reaches it. It then closes the marker log,
     * or, with markers off, logs the request if 3000 ms or more passed since its first marker.
     */
    void finish(final String tag) {
        if (this.queue != null) {
            this.queue.finish(this);
        }
        if (this.downloadQueue != null) {
            this.downloadQueue.finish(this);
        }

        if (VolleyLog.MarkerLog.ENABLED) {
            final long threadId = Thread.currentThread().getId();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                markerLog.add(tag, threadId);
                markerLog.finish(toString());
            } else {
                // The marker log is written on the main thread
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadRequest.this.markerLog.add(tag, threadId);
                        DownloadRequest.this.markerLog.finish(DownloadRequest.this.toString());
                    }
                });
            }
        } else {
            long requestTime = SystemClock.elapsedRealtime() - this.startTime;
            if (requestTime >= 3000L) {
                VolleyLog.d("%d ms: %s", new Object[]{requestTime, toString()});
            }
        }

    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getTag() {
        return tag;
    }


    public Priority getPriority() {
        return priority;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getSequence() {
        return sequence;
    }

    public Class getDownloaderClass() {
        return downloaderClass;
    }

    /**
     * Returns the target file path, the same value as getFilePath.
     */
    public String getName() {
        return filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
