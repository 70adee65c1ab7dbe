/*
 * Process-wide registry of effect archive downloads keyed by their URL, plus the on-disk layout
 * those downloads use. enqueue builds a DownloadRequest that saves the archive under the root
 * directory and is handled by EffectAssetDownloadTask, records it in the map and queues it with
 * RequestTagManager. isRequested, getRequest and removeRequest read or drop that map entry.
 * getFolderName and getFolderPath compute where an archive's contents land, and deleteFolder
 * removes that folder; for a .zip URL it matches the folder the task extracts into.
 */
package com.tortavio.shootvideo;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.downloader.base.DownloadListener;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.RequestTagManager;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.storage.FileUtils2;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EffectDownloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance on first use and never reset.
     */
    private static EffectDownloadManager instance;
    /**
     * Keyed by the full URL passed to enqueue and created on the first enqueue, so readers treat
     * null as empty. In this class, only removeRequest takes entries out.
     */
    private Map<String, DownloadRequest> requests;

    private EffectDownloadManager() {
    }

    public static EffectDownloadManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3905, new Class[0], EffectDownloadManager.class);
        if (result.isSupported) {
            return (EffectDownloadManager) result.result;
        }
        if (instance == null) {
            instance = new EffectDownloadManager();
        }
        return instance;
    }

    public void enqueue(String str, DownloadListener downloadListener) {
        if (PatchProxy.proxy(new Object[]{str, downloadListener}, this, changeQuickRedirect, false, 3906, new Class[]{String.class, DownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }

        if (requests == null) {
            requests = new HashMap<>();
        }
        String substring = str.substring(str.lastIndexOf("/"));
        DownloadRequest downloadRequest = new DownloadRequest(EffectAssetDownloadTask.class, str,
                String.valueOf(getRootDir()) + substring, downloadListener);
        downloadRequest.setTag("download_effect");
        // A second enqueue for the same URL replaces the stored entry, so the map then points only
        // at the newer request.
        requests.put(str, downloadRequest);
        RequestTagManager.getInstance().addToQueue(downloadRequest);
    }


    public String getFolderName(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3913, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (StringUtils2.isBlank(str)) {
            return "";
        }
        String substring = str.substring(str.lastIndexOf("/") + 1);
        return substring.contains(".zip") ? substring.substring(0, substring.lastIndexOf(".zip"))
                : substring.contains(".rar") ? substring.substring(0, substring.lastIndexOf(".rar")) : "defaultFolder";
    }

    public String getFolderPath(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3912, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (str == null) {
            return "";
        } else {
            // A blank but non-null str yields the root path followed by a slash, because
            // getFolderName returns an empty string for it.
            return getRootDir() + "/" + getFolderName(str);
        }
    }

    public boolean isRequested(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3909, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Map<String, DownloadRequest> map = requests;
        if (map == null) {
            return false;
        }
        return map.containsKey(str);
    }

    public boolean deleteFolder(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3914, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Uses the same name rule as getFolderPath, so every URL without .zip or .rar targets
        // root/defaultFolder.
        return FileUtils2.deleteFolder(new File(getRootDir(), getFolderName(str)));
    }

    public DownloadRequest getRequest(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3910, new Class[]{String.class}, DownloadRequest.class);
        if (result.isSupported) {
            return (DownloadRequest) result.result;
        }
        DownloadRequest downloadRequest = null;
        if (requests == null) {
            return null;
        }
        DownloadRequest downloadRequest2 = requests.get(str);
        // A canceled request is reported as absent even though its map entry remains, while
        // isRequested still returns true for it.
        if (downloadRequest2 != null && !downloadRequest2.isCanceled()) {
            downloadRequest = downloadRequest2;
        }
        return downloadRequest;
    }

    private File getCacheDir() {
        File file;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3915, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Falls back to the app's private video_effect directory when external storage is missing
        // or is not a directory.
        File externalStorageDir = StoragePaths.getExternalStorageDir();
        if (externalStorageDir == null || !externalStorageDir.isDirectory()) {
            file = ArmsUtils.getContext().getDir("video_effect", 32768);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, "");
            file.mkdir();
        } else {
            // Creates the .ktv/video_effect folder under external storage when it is not there
            // yet.
            file = new File(externalStorageDir, ".ktv/video_effect/");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    public void removeRequest(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3907, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        Map<String, DownloadRequest> map = requests;
        if (map != null) {
            map.remove(str);
        }
    }

    public File getRootDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3911, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Unless patched, each call recomputes the directory and may create folders. The root can
        // therefore differ between enqueue and a later deleteFolder if external storage appears or
        // disappears.
        return getCacheDir();
    }
}
