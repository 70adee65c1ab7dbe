/*
 * Gives callers one place to load, cache and check video effects. Loading and saving go to a
 * private EffectCache with the caller's callback, while download-state checks go to the shared
 * VideoEffectDownloader singleton. The EffectAsset is only stored and returned here.
 */
package com.tortavio.shootvideo;

import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;
import android.text.TextUtils;

import com.tortavio.shootvideo.bean.EffectCache;

public class EffectManager {
    private EffectAsset effectAsset;
    private EffectCache effectCache = new EffectCache();

    public void setEffectAsset(EffectAsset effectAsset) {
        this.effectAsset = effectAsset;
    }

    public EffectAsset getEffectAsset() {
        return effectAsset;
    }

    /**
     * An empty or null url returns at once without touching the cache, so the callback is never
     * called.
     */
    public void saveEffect(String url, EffectCache.EffectLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        effectCache.save(url, callback);
    }

    /**
     * The answer comes from the downloader's folder check, not from the EffectCache held here.
     */
    public boolean isDownloaded(String url) {
        return VideoEffectDownloader.getInstance().isDownloaded(url);
    }

    public boolean isDownloading(String url) {
        return VideoEffectDownloader.getInstance().isDownloading(url);
    }

    /**
     * Works the same as requestEffect: an empty url is ignored, and anything else goes to
     * effectCache.load.
     */
    public void loadEffect(String url, EffectCache.EffectLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        requestEffect(url, callback);
    }

    public void requestEffect(String url, EffectCache.EffectLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        effectCache.load(url, callback);
    }

    public void clearCache() {
        effectCache.clear();
    }
}
