package com.obtara.common.sdk.downloader.base;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.volley.VolleyLog;

/**
 * Download job, ordered in the queue first by priority and then by sequence number.
 */
public class DownloadRequest implements Comparable<DownloadRequest> {

    /**
     * The download listener
     */
    protected DownloadCallback     listener;
    /**
     * The URL that this request targets
     */
    protected String               url;
    /**
     * The request identity
     */
    public String                  tag;
    /**
     * The name for request response
     */
    protected final String         name;
    /**
     * The download storage path
     */
    protected final String         path;
    /**
     * The class that performs the download
     */
    private Class<? extends DownloadStarter> targetClass;
    /**
     * Priority values.
     */
    public enum Priority {
        NORMAL, IMMEDIATE
    }

    /**
     * Whether or not this request has been canceled.
     */
    private volatile boolean canceled = false;

    /**
     * The sequence number of this request.
     */
    private int sequence;

    /**
     * The request queue this request is associated with.
     */
    private RequestQueue queue;

    /**
     * The request cache key.
     */
    private String cacheKey;

    /**
     * The number of retries.
     */
    private int retries;
    
    /**
     * For logging request timing information
     */
    private final VolleyLog.MarkerLog marker = VolleyLog.MarkerLog.ENABLED ? new VolleyLog.MarkerLog() : null;
    
    
    /**
     * Time of the first marker, used to log slow requests.
     */
    private long startTime = 0L;
    
    private Priority priority;

    private String identifier;

    private String category;

    /** A readable name of what is downloaded, for logs. */
    public String debugName;

    public DownloadRequest(Class<? extends DownloadStarter> targetClass, String name, String path, DownloadCallback listener) {
        this.priority = Priority.NORMAL;
        // Every request shares this cache key unless setCacheKey is called.
        this.cacheKey = "default";
        this.targetClass = targetClass;
        this.name = name;
        this.url = name;
        this.path = path;
        this.listener = listener;
    }
    
    @Override
    public int compareTo(DownloadRequest other) {
        // Null values always sort to the end.
        if (other == null) {
            return -1;
        }

        // Lower results sort first. IMMEDIATE (ordinal 1) against NORMAL (ordinal 0) gives 0 - 1 =
        // -1, so the IMMEDIATE request runs earlier. Equal priorities fall back to sequence: 3
        // against 7 gives -4, so 3 runs first.
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        // Let sequence handle the tie.
        return left == right ?
                this.sequence - other.sequence :
                right.ordinal() - left.ordinal();
    }
    
    /**
     * Only sets a volatile flag that other threads read. A dispatcher discards a cancelled request
     * when it takes it from the queue.
     */
    public void cancel() {
        canceled = true;
    }
    
    /**
     * 设置重试计数器
     * @param i
     */
    public void setRetries(int i) {
        retries = i;
    }
    
    
    /**
     * Associates this request with the given queue. The request queue will be notified when this
     * request has finished.
     */
    public void setQueue(RequestQueue queue) {
        this.queue = queue;
    }
    
    /**
     * Record an event for log tracing.
     * @param tag
     */
    public void addMarker(String tag) {
        // Without marker logging, only the first call matters. It stamps startTime ("add-to-queue"
        // when added through RequestQueue), and finish() measures from that point.
        if (VolleyLog.MarkerLog.ENABLED) {
            marker.add(tag, Thread.currentThread().getId());
        } else if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Returns the local download path for this request
     * @return
     */
    public String getPath() {
        return path;
    }
    
    /**
     * Sets the sequence number of this request.  Used by {@link RequestQueue}.
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Notifies the request queue that this request has finished (successfully
     * or with error).
     * 
     */
    void finish(final String tag) {
        // Removes the request from the queue's current set before any timing is logged.
        if (queue != null) {
            queue.finish(this);
        }
        if (VolleyLog.MarkerLog.ENABLED) {
            final long threadId = Thread.currentThread().getId();
            // The marker log is finished on the main thread. Calls from dispatcher threads post
            // that work there and return early.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        marker.add(tag, threadId);
                        marker.finish(toString());
                    }
                });
                return;
            }

            marker.add(tag, threadId);
            marker.finish(toString());
        } else {
            // Only slow requests are logged. For example, a request stamped at 10000 ms and
            // finished at 13500 ms took 3500 ms, which is at least 3000, so it is logged.
            long requestTime = SystemClock.elapsedRealtime() - startTime;
            if (requestTime >= 3000) {
                VolleyLog.d("%d ms: %s", requestTime, toString());
            }
        }
    }

    public DownloadCallback getCallback() {
        return listener;
    }

    /** The callback when it is a DownloadListener (the tasks that report onRequestFinished). */
    public DownloadListener getListener() {
        return listener instanceof DownloadListener ? (DownloadListener) listener : null;
    }
    
    /**
     * 设置缓存标识
     * @param i
     */
    public void setCacheKey(String i) {
        cacheKey = i;
    }

	public String getUrl() {
		return url;
	}

	/**
     * @return The cache key for this request
     */
    public String getCacheKey() {
        return cacheKey;
    }
	
	/**
     * Returns the {@link DownloadRequest.Priority} of this request; {@link DownloadRequest.Priority#NORMAL} by
     * default.
     */
    public Priority getPriority() {
        return priority;
    }

    /**
     * @return The retries of this request
     */
    public int getRetries() {
        return retries;
    }

    /**
     * Returns the sequence number of this request.
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * @return The loader class for this request
     */
    public Class getTargetClass() {
        return targetClass;
    }

    /**
     * @return The name for this download request
     */
    public String getName() {
        return name;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Where the download is written. */
    public String getFilePath() {
        return path;
    }

    /** A local file to copy instead of downloading, when set. */
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** What is downloaded (e.g. "download_zrc"), for the download reports. */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
