/*
 * Hands out one lazily created manager that starts effect zip downloads and tracks them by URL.
 * Each download is a DownloadRequest run by EffectAssetDownloadTask and saved under the effect
 * directory. That directory is ".ktv/video_effect" on external storage, or the app-private
 * "video_effect" directory when none is usable. getFolderName and getFolderPath derive the folder
 * the task unpacks into, which is the zip name minus ".zip".
 */
package com.obtara.module.play.mvp.playsing.effect.asset;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.file.EmotionFiles;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadManager;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：特效和滤镜管理器
 */
public class EffectAssetManager {
    private static EffectAssetManager instance;
    /**
     * Created on the first startDownload; before that, lookups return null or false. Entries stay
     * until removeRequest, including canceled ones.
     */
    private Map<String, DownloadRequest> requests;

    private EffectAssetManager() {
    }

    public static EffectAssetManager getInstance() {
        if (instance == null) {
            instance = new EffectAssetManager();
        }

        return instance;
    }

    /**
     * Runs on every getEffectDir call and creates the directories each time they are missing.
     */
    private File createEffectDir() {

        File root = StoragePaths.getExternalStorageDir();

        if (root == null || !root.isDirectory()) {
            File cx = ArmsUtils.getContext().getDir("video_effect", Context.MODE_APPEND);
            if (!cx.exists()) {
                cx.mkdirs();
            }
            File dir = new File(cx, "");
            dir.mkdir();

            return dir;
        }

        File dir = new File(root, ".ktv/video_effect/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    public File getEffectDir() {
        return createEffectDir();
    }

    public void removeRequest(String url) {
        if (requests != null) {
            requests.remove(url);
        }
    }

    public void startDownload(String url, DownloadCallback callback) {
        if (requests == null) {
            requests = new HashMap<>();
        }

        String name = url.substring(url.lastIndexOf("/"));
        DownloadRequest request = new DownloadRequest(EffectAssetDownloadTask.class, url,
                getEffectDir() + name, callback);

        request.setTag("download_effect");
        // A second download of the same URL replaces the earlier map entry.
        requests.put(url, request);

        DownloadManager.getInstance().add(request);
    }

    public DownloadRequest getRequest(String url) {
        if (requests == null) {
            return null;
        }

        DownloadRequest request = requests.get(url);
        // Canceled requests count as absent here, though hasRequest still reports them.
        if (request != null && !request.isCanceled()) {
            return request;
        }

        return null;
    }

    public String getFolderName(String url) {
        if (StringUtils.isBlank(url)) {
            return "";
        }

        String zipName = url.substring(url.lastIndexOf("/") + 1);
        String folderName;
        if (zipName.contains(".zip")) {
            folderName = zipName.substring(0, zipName.lastIndexOf(".zip"));
        } else if (zipName.contains(".rar")) {
            folderName = zipName.substring(0, zipName.lastIndexOf(".rar"));
        } else {
            folderName = "defaultFolder";
        }

        return folderName;
    }

    public String getFolderPath(String url) {
        if (url == null) {
            return "";
        }
        return getEffectDir() + "/" + getFolderName(url);
    }

    public boolean hasRequest(String url) {
        if (requests == null) {
            return false;
        }

        return requests.containsKey(url);
    }

    public boolean deleteFolder(String url) {
        String folderName = getFolderName(url);
        // Returns EmotionFiles.isExists for the extracted folder under the effect directory.
        return EmotionFiles.isExists(new File(getEffectDir(), folderName));
    }
}
