/*
 * Wraps one PropDownloader and forwards download, listener-removal and cancel calls to it for a
 * model id, dropping removal and download calls whose id is null or empty. Download state queries
 * go to the shared EffectDownloadManager rather than to the PropDownloader. The held EffectAsset
 * is only stored and returned for callers.
 */
package com.obtara.module.play.mvp.shortvideo.prop.helper;

import android.text.TextUtils;

import com.obtara.module.play.mvp.playsing.effect.EffectDownloadManager;
import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;

public class PropDownloadPresenter {

    private PropDownloader downloader = new PropDownloader();

    private EffectAsset asset;

    public void setAsset(EffectAsset asset) {
        this.asset = asset;
    }

    public EffectAsset getAsset() {
        return asset;
    }

    public void removeCallback(String modelId, PropDownloader.DownloadListener listener) {
        if (TextUtils.isEmpty(modelId)) {
            return;
        }
        downloader.removeListener(modelId, listener);
    }

    /**
     * Returns the boolean from EffectDownloadManager.deleteCache for the id, the same check
     * PropDownloader.download uses to report completion at once.
     */
    public boolean isDownloaded(String modelId) {
        return EffectDownloadManager.getInstance().deleteCache(modelId);
    }

    public boolean isDownloading(String modelId) {
        return EffectDownloadManager.getInstance().isDownloading(modelId);
    }

    /**
     * startDownload and download behave the same; both drop an empty id before reaching the
     * downloader.
     */
    public void startDownload(String modelId, PropDownloader.DownloadListener listener) {
        if (TextUtils.isEmpty(modelId)) {
            return;
        }
        download(modelId, listener);
    }

    /**
     * 模型下载
     */
    public void download(String modelId, PropDownloader.DownloadListener listener) {
        if (TextUtils.isEmpty(modelId)) {
            return;
        }
        downloader.download(modelId, listener);
    }

    /**
     * 取消所有的请求
     */
    public void cancelAll() {
        downloader.cancelAll();
    }
}
