package com.obtara.module.core.api;

/**
 * Lifetimes of the API layer's cached answers. ApiRequest (com.android.volley.jsonrequest) looked
 * this class up by its shrunk name ("com.obtara.module.core.b.f.b", field PER_MINUTE): a cached
 * answer stays usable for one minute after its request was made.
 */
public final class ApiCacheTime {
    /** One minute in milliseconds. */
    public static final long PER_MINUTE = 60 * 1000L;

    private ApiCacheTime() {
    }
}
