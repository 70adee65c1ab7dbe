package com.android.volley;

import com.android.volley.error.VolleyError;

/**
 * Retry policy for a request.
 */
public interface RetryPolicy {
	
    /**
     * Returns the current timeout.
     * 返回当前超时时间
     */
    public int getCurrentTimeout();

    /**
     * Returns the current retry count.
     * 返回当前的重试次数
     */
    public int getCurrentRetryCount();

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     * @param error The error code of the last attempt.
     * @throws VolleyError In the event that the retry could not be performed (for example if we
     * ran out of attempts), the passed in error is thrown.
     * 准备重试通过timeout重试，如果重试失败就抛出错误
     */
    public void retry(VolleyError error) throws VolleyError;
}
