package com.obtara.module.play.mvp.shortvideo.prop.download;

/**
 * Supplies an empty onProgress, so subclasses implement only onError and onCancelled.
 */
public abstract class SimpleDownloadListener implements DownloadTaskManager.DownloadListener {
    @Override
    public void onProgress(int value) {
    }

}
