/*
 * Front end for effect downloads that owns one DownloadQueue per instance and ignores calls with
 * an empty URL. download and enqueueDownload both end in DownloadQueue.enqueue, attachListener
 * joins a download already running, and cancelAll cancels the downloads this instance's queue
 * started.
 */
package com.obtara.module.play.mvp.shortvideo.prop.download;

import android.text.TextUtils;

import com.obtara.module.play.mvp.playsing.effect.EffectDownloadManager;
import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;

public class EffectDownloader {
    /**
     * Only stored and returned here; no download method reads it.
     */
    private EffectAsset effectAsset;

    public void setEffectAsset(EffectAsset effectAsset) {
        this.effectAsset = effectAsset;
    }

    public EffectAsset getEffectAsset() {
        return effectAsset;
    }

    private DownloadQueue queue = new DownloadQueue();

    public void attachListener(String url, DownloadQueue.DownloadListener listener){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        queue.addListener(url, listener);
    }

    /**
     * Returns the manager's deleteCache result, the same check that enqueue uses to report
     * immediate success.
     */
    public boolean isDownloaded(String url){
        return EffectDownloadManager.getInstance().deleteCache(url);
    }

    public boolean isDownloading(String url){
        return EffectDownloadManager.getInstance().isDownloading(url);
    }

    public void download(String effectUrl, DownloadQueue.DownloadListener listener){
        if (TextUtils.isEmpty(effectUrl)) {
            return;
        }
        enqueueDownload(effectUrl, listener);

    }

    public void enqueueDownload(String effectUrl, DownloadQueue.DownloadListener listener){
        if (TextUtils.isEmpty(effectUrl)) {
            return;
        }
        queue.enqueue(effectUrl, listener);

    }

    public void cancelAll(){
        queue.cancelAll();
    }
}
