/*
 * Turns song download cancel and error callbacks into errors on the Rx subscriber, so the waiting
 * stream fails rather than completing.
 */
package com.obtara.module.play.mvp.playsing.controller;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.listener.RxSongItemListener;

public class SongDownloadListener extends RxSongItemListener {

    public SongDownloadListener(int contentId, float weight, rx.Subscriber emitter, DownloadCallback downloadListener) {
        super(contentId, weight, emitter, downloadListener);
    }

    @Override
    public void onDownloadCancel() {
        super.onDownloadCancel();
        if (emitter != null) {
            emitter.onError(new DownloadCancleException());
        }
    }

    @Override
    public void onErrorResponse(int code) {
        if (emitter != null) {
            emitter.onError(new DownloadException(code));
        }
    }
}
