/*
 * Keeps one shared manager that starts effect package downloads and tracks them in a map keyed by
 * link. download builds a request that saves the zip under the base directory and runs
 * EffectAssetDownloadTask, which unpacks it next to the zip; getFolderPath and getFolderName
 * compute that same folder from the link, so the two must agree on naming. The map is created on
 * the first download, so lookups before then return false or null. The base directory is resolved
 * again, and created if needed, on every call.
 */
package com.obtara.module.play.mvp.playsing.effect;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.storage.FileUtils2;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.play.mvp.playsing.effect.asset.EffectAssetDownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>文件描述：下载effect视频效果资源<p>
 */
public class EffectDownloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static EffectDownloadManager instance;

    /**
     * Keyed by the full link passed to download; within this class only removeRequest takes
     * entries out.
     */
    private Map<String, DownloadRequest> requests;

    private EffectDownloadManager() {
    }

    public static EffectDownloadManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 21330, new Class[0], EffectDownloadManager.class);
        if (result.isSupported) {
            return (EffectDownloadManager) result.result;
        } else {
            if (instance == null) {
                instance = new EffectDownloadManager();
            }
            return instance;
        }
    }

    public boolean isDownloading(String link) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{link}, this, changeQuickRedirect, false, 21334, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // Canceled requests still count here, unlike in getRequest, until removeRequest drops
            // them.
            return this.requests == null ? false : this.requests.containsKey(link);
        }
    }

    public DownloadRequest getRequest(String effectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{effectId}, this, changeQuickRedirect, false, 21335, new Class[]{String.class}, DownloadRequest.class);
        if (result.isSupported) {
            return (DownloadRequest) result.result;
        } else if (this.requests == null) {
            return null;
        } else {
            DownloadRequest req = this.requests.get(effectId);
            // A canceled request is reported as absent but stays in the map.
            return req == null ? null : (req.isCanceled() ? null : req);
        }
    }

    public void removeRequest(String gid) {
        if (PatchProxy.proxy(new Object[]{gid}, this, changeQuickRedirect, false, 21332, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.requests != null) {
            this.requests.remove(gid);
        }

    }

    private File resolveBaseDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21340, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        } else {
            File root = StoragePaths.getExternalStorageDir();
            File dir;
            // External storage is used only when its root exists as a directory; otherwise the
            // app's private video_effect directory is used with the given mode.
            if (root != null && root.isDirectory()) {
                dir = new File(root, ".ktv/video_effect/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                return dir;
            } else {
                dir = ArmsUtils.getContext().getDir("video_effect", 32768);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, "");
                file.mkdir();
                return file;
            }
        }
    }

    public File getBaseDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21336, new Class[0], File.class);
        return result.isSupported ? (File) result.result : this.resolveBaseDir();
    }

    public void download(String link, DownloadCallback callback) {
        if (PatchProxy.proxy(new Object[]{link, callback}, this, changeQuickRedirect, false, 21331, new Class[]{String.class, DownloadCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.requests == null) {
            this.requests = new HashMap<>();
        }

        // The suffix keeps its leading slash, e.g. a link ending in /fx/glow.zip gives /glow.zip
        // and a target of the base directory plus /glow.zip; a link with no slash makes
        // substring(-1) throw.
        String suffix = link.substring(link.lastIndexOf("/"));
        DownloadRequest req = new DownloadRequest(EffectAssetDownloadTask.class, link, getBaseDir() + suffix, callback);
        req.setTag("download_effect");
        // A second call for the same link replaces the map entry with the new request; the earlier
        // one is not canceled here.
        this.requests.put(link, req);
        DownloadRequestManager.getInstance().enqueue(req);
    }

    public String getFolderPath(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 21337, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Matches the folder EffectAssetDownloadTask fills for .zip links, e.g. the base
            // directory plus /glow for glow.zip; a null url gives an empty string rather than a
            // path.
            return url == null ? "" : getBaseDir() + "/" + getFolderName(url);
        }
    }

    public String getFolderName(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 21338, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (StringUtils2.isBlank(url)) {
            return "";
        } else {
            // A url without a slash gives lastIndexOf -1, so the whole url becomes the name.
            String lastName = url.substring(url.lastIndexOf("/") + 1);
            // Cuts at the last .zip or .rar in the final segment, e.g. glow.zip gives glow and
            // a.zip.bak gives a; names with neither, such as pack.7z, map to defaultFolder.
            return lastName.contains(".zip") ? lastName.substring(0, lastName.lastIndexOf(".zip")) : (lastName.contains(".rar") ? lastName.substring(0, lastName.lastIndexOf(".rar")) : "defaultFolder");
        }
    }

    public boolean deleteCache(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 21339, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // Only checks whether the effect's unpacked folder is there; nothing is deleted. A blank
            // url gives an empty name, so the target is the base directory itself.
            String traget = this.getFolderName(url);
            File file = new File(this.getBaseDir(), traget);
            return FileUtils2.fileExists(file);
        }
    }
}
