/*
 * Implements DownloadListener with methods that ignore every event, for callers that must pass a
 * listener but need no notifications.
 */
package com.obtara.module.play.mvp.shortvideo.prop.download;

public class EmptyListener implements DownloadQueue.DownloadListener {
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(int status) {

    }
}
