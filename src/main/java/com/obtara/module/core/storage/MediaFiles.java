/*
 * Builds File locations for one work's downloaded, merged and effect media, keyed by a work or
 * video id plus a fixed suffix. Download files sit in a "download" folder and merged outputs in a
 * "merge" folder, both under StorageDirs.getAutoMergeCardDir(); effect files sit in "liuxing"
 * under StorageDirs.getAudioEffectDir(). The private and public directory getters create their
 * folder when it is missing, so every file getter can be called without setup and re-checks the
 * folder each time. Each method first asks PatchProxy and returns the patch result when one is
 * supported.
 */
package com.obtara.module.core.storage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class MediaFiles {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * mediaType表示媒体的类型
     *
     * @return 路径+媒体文件名
     */
    public static File getMediaFile(String libPath, int mediaType) {
        // The int is boxed so that it fits the Object[] argument array the patch proxy expects.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{libPath, new Integer(mediaType)}, null, changeQuickRedirect, true, 15834, new Class[]{String.class, Integer.TYPE}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File mediaFile = null;
        String mediaFileName = null;

        // Maps type codes 1 to 8 to a suffix, for example getMediaFile("song42", 3) giving
        // download/song42_accompany.mp3. Any other code leaves the name null, and java.io.File
        // then throws NullPointerException for the null child name.
        switch (mediaType) {
            case 1:
                mediaFileName = libPath + "_vocalA.caf";
                break;
            case 2:
                mediaFileName = libPath + "_vocalB.caf";
                break;
            case 3:
                mediaFileName = libPath + "_accompany.mp3";
                break;
            case 4:
                mediaFileName = libPath + "_musicA.aac";
                break;
            case 5:
                mediaFileName = libPath + "_musicB.aac";
                break;
            case 6:
                mediaFileName = libPath + "_voiceA.aac";
                break;
            case 7:
                mediaFileName = libPath + "_voiceB.aac";
                break;
            case 8:
                mediaFileName = libPath + "_vocalA.wav";
                break;
        }

        // All eight types resolve under the download folder, not the merge folder.
        mediaFile = new File(getDownloadDir(), mediaFileName);
        return mediaFile;
    }

    private static File getLiuxingDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15838, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File audioDownload = StorageDirs.getAudioEffectDir();
        File file = new File(audioDownload, "liuxing");
        // The result of mkdirs is not checked, so if creation fails, the returned File still names
        // a folder that does not exist.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private static File getMergeDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15837, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File autoMergeCard = StorageDirs.getAutoMergeCardDir();
        File file = new File(autoMergeCard, "merge");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getLiuxingFile(String workId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 15843, new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // The work id is used as the whole file name, with no suffix added.
        return new File(getLiuxingDir(), workId);
    }

    public static File getMergedAudioFile(String workId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 15833, new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Merged audio and merged video share this folder and differ only by the "_target.aac" and
        // "_target.mp4" suffixes.
        File dir = getMergeDir();

        return new File(dir, workId + "_target.aac");
    }

    public static File getMergedVideoFile(String workId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 15842, new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        return new File(getMergeDir(), workId + "_target.mp4");
    }

    public static File getCoverFile(String workId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 15841, new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Cover images sit beside the downloaded media in the download folder rather than with the
        // merged output.
        return new File(getDownloadDir(), workId + "_cover.jpg");
    }

    public static File getMuteVideoFile(String vidoeId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{vidoeId}, null, changeQuickRedirect, true, 15840, new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        return new File(getDownloadDir(), vidoeId + "_mute.mp4");
    }

    /**
     * Public so that callers can resolve the same folder that getMediaFile, getCoverFile,
     * getMuteVideoFile and getDownloadImAudioFile write into.
     */
    public static File getDownloadDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15836, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        File autoMergeCard = StorageDirs.getAutoMergeCardDir();
        File file = new File(autoMergeCard, "download");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getDownloadImAudioFile(String workId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{workId}, null, changeQuickRedirect, true, 15839, new Class[]{String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Differs from getMergedAudioFile only by folder and suffix, so one work id can have both
        // a downloaded and a merged AAC file.
        return new File(getDownloadDir(), workId + "_download_im.aac");
    }
}
