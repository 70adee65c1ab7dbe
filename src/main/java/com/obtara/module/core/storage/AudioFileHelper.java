/*
 * Maps a work id to fixed file names for its downloaded, merged and effect media, placing them
 * under directories obtained from StorageDirs. Each directory getter tries to create its folder
 * when it is missing before returning it. The files themselves are only named here, not created.
 */
package com.obtara.module.core.storage;

import java.io.File;

public class AudioFileHelper {

    private static File getLiuxingDir() {
        File externalDir = StorageDirs.getAudioEffectDir();
        File file = new File(externalDir, "liuxing");
        // The mkdirs result is not checked, so the folder can still be missing if creation fails.
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    private static File getMergeDir() {
        File externalDir = StorageDirs.getAutoMergeCardDir();
        File file = new File(externalDir, "merge");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    public static File getAudioFile(String workId, int type) {

        File dir = getDownloadDir();
        String name = null;
        // The type picks the suffix, e.g. workId "42" with type 3 gives "42_accompany.mp3" in the
        // download folder.
        switch (type) {
            case 1:
                name = workId + "_vocalA.caf";
                break;
            case 2:
                name = workId + "_vocalB.caf";
                break;
            case 3:
                name = workId + "_accompany.mp3";
                break;
            case 4:
                name = workId + "_musicA.aac";
                break;
            case 5:
                name = workId + "_musicB.aac";
                break;
            case 6:
                name = workId + "_voiceA.aac";
                break;
            case 7:
                name = workId + "_voiceB.aac";
                break;
            case 8:
                name = workId + "_vocalA.wav";
                break;
            // Any other type leaves name null, and new File then throws NullPointerException.
            default:
                break;
        }

        return new File(dir, name);
    }

    public static File getLiuxingFile(String name) {
        return new File(getLiuxingDir(), name);
    }

    public static File getAacTargetFile(String workId) {
        File dir = getMergeDir();
        // Merged outputs sit in the merge folder while source files sit in download; both are
        // under the autoMergeCard directory.
        return new File(dir, workId + "_target" + ".aac");
    }

    public static File getMp4TargetFile(String workId) {
        File dir = getMergeDir();
        return new File(dir, workId + "_target" + ".mp4");
    }

    public static File getCoverFile(String workId) {
        return new File(getDownloadDir(), workId + "_cover.jpg");
    }

    public static File getMuteFile(String workId) {
        return new File(getDownloadDir(), workId + "_mute.mp4");
    }


    public static File getDownloadDir() {
        File externalDir = StorageDirs.getAutoMergeCardDir();
        File file = new File(externalDir, "download");

        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    public static File getDownloadImFile(String workId) {
        return new File(getDownloadDir(), workId + "_download_im.aac");
    }
}
