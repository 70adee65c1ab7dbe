/*
 * Callback that receives progress as an integer percentage.
 */
package com.obtara.common.service.share.service;

public interface ProgressListener {
    void onProgress(int percentage);
}
