/*
 * Receives download progress indexes and ignores them, since onProgress has an empty body.
 */
package com.tortavio.shootvideo.listener;

import com.tortavio.shootvideo.bean.ShootVideoDownloader;

public class EmptyIndexListener implements ShootVideoDownloader.ProgressListener {
    @Override
    public void onProgress(int index) {

    }
}
