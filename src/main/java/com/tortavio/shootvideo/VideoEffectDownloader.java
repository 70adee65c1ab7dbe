/*
 * Tracks and starts downloads of video effect archives, and works out where each archive ends up
 * on disk. download records a DownloadRequest keyed by url and queues it on the shared
 * RequestTracker, handing unzipping to EffectAssetUnzipTask. The requests map is shared state:
 * isDownloading and getRequest read it, and remove drops finished or abandoned entries.
 * isDownloaded checks for a folder named after the archive under the base directory.
 */
package com.tortavio.shootvideo;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.RequestTracker;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoEffectDownloader {

    /**
     * Created lazily on the first download, so every reader must handle null; keyed by the full
     * url.
     */
    private Map<String, DownloadRequest> requests;

    private VideoEffectDownloader() {

    }

    /**
     * Lazily creates the single shared instance on first use.
     */
    public static VideoEffectDownloader getInstance() {
        if (null == instance) {
            instance = new VideoEffectDownloader();
        }
        return instance;
    }

    private static VideoEffectDownloader instance;

    public void download(String url, DownloadCallback callback) {
        if (requests == null) {
            requests = new HashMap<>();
        }
        // The url must contain '/': the substring keeps the leading slash, so ".../a/b.zip"
        // becomes "/b.zip" and the file path is getBaseDir() + "/b.zip".
        String destPathName = url.substring(url.lastIndexOf("/"));
        DownloadRequest request = new DownloadRequest(EffectAssetUnzipTask.class, url, getBaseDir() + destPathName, callback);
        request.setCategory("download_effect");
        // The entry is stored before queuing, so isDownloading is already true when enqueue
        // returns; it stays true until remove is called.
        requests.put(url, request);
        RequestTracker.getInstance().enqueue(request);
    }

    /**
     * Takes the last path segment and strips the archive extension. For example, ".../foo.zip"
     * gives "foo", a segment with neither .zip nor .rar gives "defaultFolder", and a blank url
     * gives "".
     */
    public String getFolderName(String url) {
        String folderName;
        if (StringUtils.isBlank(url)) {
            folderName = "";
        } else {
            String pathName = url.substring(url.lastIndexOf("/") + 1);
            if (pathName.contains(".zip")) {
                folderName = pathName.substring(0, pathName.lastIndexOf(".zip"));
            } else if (pathName.contains(".rar")) {
                folderName = pathName.substring(0, pathName.lastIndexOf(".rar"));
            } else {
                folderName = "defaultFolder";
            }
        }
        return folderName;
    }

    public String getEffectPath(String url) {
        String path = "";
        if (url != null) {
            // A null url gives ""; any other url, even a blank one, gives the base directory plus
            // "/" plus the folder name.
            path = getBaseDir() + "/" + getFolderName(url);
        }
        return path;
    }

    public boolean isDownloading(String url) {
        // This only checks that a request entry exists; it does not look at the request's state.
        return requests != null && requests.containsKey(url);
    }

    public boolean isDownloaded(String url) {
        String folderName = getFolderName(url);
        // A blank url gives an empty folder name, so this then checks the base directory itself.
        return FileUtil2.fileExists(new File(getBaseDir(), folderName));
    }

    public DownloadRequest getRequest(String url) {
        if (requests == null) {
            return null;
        }
        DownloadRequest request = requests.get(url);
        // A cancelled request left in the map is reported as absent, the same as one never
        // started.
        if (request == null || request.isCanceled()) {
            return null;
        }
        return request;
    }

    /**
     * Each call recomputes the directory and creates it if missing. It prefers
     * ".ktv/video_effect/" on external storage and falls back to the app-private "video_effect"
     * directory when no external directory is available.
     */
    private File getEffectDir() {
        File sdcard = AppFileUtils.getExternalStorageDir();
        if (sdcard != null && sdcard.isDirectory()) {
            File dir = new File(sdcard, ".ktv/video_effect/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        } else {
            File dir = ArmsUtils.getContext().getDir("video_effect", Context.MODE_APPEND);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File souncards = new File(dir, "");
            souncards.mkdir();
            return souncards;
        }
    }

    public void remove(String url) {
        if (requests != null) {
            requests.remove(url);
        }
    }

    /**
     * Not cached: every call goes through getEffectDir, so the result can change if external
     * storage comes or goes.
     */
    public File getBaseDir() {
        return getEffectDir();
    }
}
