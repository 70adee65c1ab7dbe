/*
 * Front end for prop downloads. It keeps the selected EffectAsset and forwards download and
 * listener calls for non-empty sticker strings to its own DownloadTaskManager, while state checks
 * query the EffectAssetManager singleton directly. cancelDownloads reaches only the URLs that this
 * controller's manager started.
 */
package com.obtara.module.play.mvp.shortvideo.prop.download;

import android.text.TextUtils;

import com.obtara.module.play.mvp.playsing.effect.asset.EffectAssetManager;
import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;

public class PropDownloadController {

    private DownloadTaskManager manager = new DownloadTaskManager();
    private EffectAsset asset;

    public void cancelDownloads() {
        manager.cancelAll();
    }

    public void setAsset(EffectAsset asset) {
        this.asset = asset;
    }

    /**
     * Returns EffectAssetManager.deleteFolder for the sticker. This is the same test that makes
     * DownloadTaskManager.download report onCancelled without starting a download.
     */
    public boolean isDownloaded(String sticker) {
       return EffectAssetManager.getInstance().deleteFolder(sticker);
    }

    public void download(String sticker, DownloadTaskManager.DownloadListener downloadListener) {
        // A null or empty sticker is dropped silently, and the listener is never called.
        if (TextUtils.isEmpty(sticker)) {
            return;
        }
        downloadWithListener(sticker, downloadListener);
    }

    public EffectAsset getAsset() {
        return asset;
    }

    public boolean isDownloading(String effectId) {
        return EffectAssetManager.getInstance().hasRequest(effectId);
    }

    public void downloadWithListener(String sticker, final DownloadTaskManager.DownloadListener listener) {
        if (TextUtils.isEmpty(sticker)) {
            return;
        }

        manager.download(sticker, listener);
    }

    public void removeListener(String sticker, DownloadTaskManager.DownloadListener listener) {
        if (TextUtils.isEmpty(sticker)) {
            return;
        }

        manager.removeListener(sticker, listener);
    }

}
