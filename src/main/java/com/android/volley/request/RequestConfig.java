package com.android.volley.request;

/**
 * @desc request option
 */

public interface RequestConfig {
}
