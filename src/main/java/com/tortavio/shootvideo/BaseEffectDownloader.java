/*
 * Wraps a per-instance ShootVideoDownloader for listener-driven downloads of effect assets keyed
 * by a string. Deletion and requested-state checks go to the shared EffectDownloadManager
 * singleton instead. Every public method except the asset accessors first asks the Robust
 * PatchProxy whether a patch handles the call; if isSupported is set, it returns the patched
 * result instead of running its own body. The three listener methods ignore empty or null keys.
 * registerCallback goes through putCallback to start a download on the store, while addCallback
 * detaches a listener from it.
 */
package com.tortavio.shootvideo;

import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;
import android.text.TextUtils;

import com.tortavio.shootvideo.bean.ShootVideoDownloader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BaseEffectDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EffectAsset asset;
    /**
     * Created per instance, unlike the EffectDownloadManager singleton that deleteEffect and
     * isRequested reach.
     */
    private ShootVideoDownloader store = new ShootVideoDownloader();

    public void setAsset(EffectAsset effectAsset) {
        this.asset = effectAsset;
    }

    public EffectAsset getAsset() {
        return this.asset;
    }

    public void addCallback(String str, ShootVideoDownloader.ProgressListener progressListener) {
        if (PatchProxy.proxy(new Object[]{str, progressListener}, this, changeQuickRedirect, false, 3939, new Class[]{String.class, ShootVideoDownloader.ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The listener is handed to removeListener, so this call detaches it from the key; nothing
        // is attached here.
        this.store.removeListener(str, progressListener);
    }

    public boolean deleteEffect(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3935, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The folder removed is the root directory plus the last path segment of str without its
        // .zip or .rar suffix, as worked out by getFolderName.
        return EffectDownloadManager.getInstance().deleteFolder(str);
    }

    public boolean isRequested(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3936, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return EffectDownloadManager.getInstance().isRequested(str);
    }

    public void registerCallback(String str, ShootVideoDownloader.ProgressListener progressListener) {
        if (PatchProxy.proxy(new Object[]{str, progressListener}, this, changeQuickRedirect, false, 3938, new Class[]{String.class, ShootVideoDownloader.ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // putCallback repeats the empty-key check, so this path and a direct putCallback call
        // behave the same once no patch intervenes.
        putCallback(str, progressListener);
    }

    public void putCallback(String str, ShootVideoDownloader.ProgressListener progressListener) {
        if (PatchProxy.proxy(new Object[]{str, progressListener}, this, changeQuickRedirect, false, 3937, new Class[]{String.class, ShootVideoDownloader.ProgressListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        this.store.download(str, progressListener);
    }

    public void cancelAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3940, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.store.cancelAll();
    }
}
