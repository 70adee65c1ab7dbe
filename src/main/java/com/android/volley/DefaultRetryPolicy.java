/*
 * Tracks one request's retry count and timeout, growing the timeout on every retry and rethrowing
 * the error once the retry budget is used up.
 */
package com.android.volley;

import com.android.volley.error.VolleyError;

public class DefaultRetryPolicy implements RetryPolicy {
    private int currentTimeoutMs;
    private int currentRetryCount;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    @Override
    public int getCurrentTimeout() {
        return this.currentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return this.currentRetryCount;
    }

    protected boolean hasAttemptRemaining() {
        // Uses <= so exactly maxNumRetries retries pass before retry throws.
        return this.currentRetryCount <= this.maxNumRetries;
    }

    public DefaultRetryPolicy() {
        this(30000, 1, 1.0F);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        ++this.currentRetryCount;
        // With the defaults (30000 ms, 1 retry, multiplier 1.0), the first retry sets the count to
        // 1 and the timeout to 60000 and is allowed; the second sets the count to 2 and the
        // timeout to 120000, then throws.
        this.currentTimeoutMs = (int) (this.currentTimeoutMs + this.currentTimeoutMs * this.backoffMultiplier);
        if (!this.hasAttemptRemaining()) {
            throw error;
        }
    }
}
