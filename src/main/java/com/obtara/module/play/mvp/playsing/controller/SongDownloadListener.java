package com.obtara.module.play.mvp.playsing.controller;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadListener;
import com.obtara.module.play.mvp.playsing.downloader.listener.RxSongItemListener;

public class SongDownloadListener extends RxSongItemListener {

    public SongDownloadListener(int contentId, float weight, rx.j_2 emitter, DownloadListener downloadListener) {
        super(contentId, weight, emitter, downloadListener);
    }

    /**
     * After the base start handling, every start immediately fails the emitter with
     * DownloadCancleException.
     */
    @Override
    public void onStart3() {
        super.onStart3();
        if (emitter != null) {
            emitter.onError(new DownloadCancleException());
        }
    }

    /**
     * Does not call the base handler. The code is only wrapped in DownloadException for the
     * emitter.
     */
    @Override
    public void onError4(int code) {
        if (emitter != null) {
            emitter.onError(new DownloadException(code));
        }
    }
}
