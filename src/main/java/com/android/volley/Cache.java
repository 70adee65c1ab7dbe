/*
 * A keyed store of cached responses, where each Entry holds the body, ETag, timestamps and
 * headers, and checks whether it has expired against the wall clock.
 */
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public interface Cache {
    Entry get(String key);

    void put(String key, Entry entry);

    void initialize();

    void remove(String key);

    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /**
         * A ttl of zero means the entry never hard-expires; otherwise it expires once
         * System.currentTimeMillis() passes ttl.
         */
        public boolean isExpired() {
            return this.ttl != 0L && this.ttl < System.currentTimeMillis();
        }

        /**
         * Same zero-means-never rule as isExpired, applied to softTtl.
         */
        public boolean refreshNeeded() {
            return this.softTtl != 0L && this.softTtl < System.currentTimeMillis();
        }
    }
}
