/*
 * Maps songs to cache file paths without creating the files. Each getter gets a per-kind folder
 * from ensureDir, names the file with the MD5 hex of the song id, and adds an extension.
 * PKSongInfo files go under lrc, melp and mp3, and RoomSongBean files under _music, _ori_mp3 and
 * _zrce. Internal files storage is used when external app storage is missing.
 */
package com.obtara.common.service.room.bean.room;

import android.text.TextUtils;

import com.jess.arms.utils.ArmsUtils;

import java.io.File;
import java.io.IOException;

public class SongFileCache {


    public static File getLrcFile(PKSongInfo songInfo) {
        if (songInfo == null) return null;

        File dir = ensureDir("lrc");
        // The numeric id is turned into a string before hashing, e.g. id 42 gives md5Hex("42") +
        // ".zrce".
        return new File(dir.getAbsolutePath() + "/" + hashName(String.valueOf(songInfo.getId())) + ".zrce");
    }

    public static File getMelpFile(PKSongInfo songInfo) {
        if (songInfo == null) return null;

        File dir = ensureDir("melp");
        return new File(dir.getAbsolutePath() + "/" + hashName(String.valueOf(songInfo.getId())) + ".melp");
    }

    public static File getMp3File(PKSongInfo songInfo) {
        if (songInfo == null) return null;

        File dir = ensureDir("mp3");
        return new File(dir.getAbsolutePath() + "/" + hashName(String.valueOf(songInfo.getId())) + ".mp3");
    }


    public static File getMusicFile(RoomSongBean songBean) {
        if (songBean == null) return null;

        File iDir = ensureDir("_music");
        return new File(iDir.getAbsolutePath() + "/" + hashName(songBean.getSongid()) + ".mp3");
    }


    public static File getOriginalMp3File(RoomSongBean songBean) {
        if (songBean == null) return null;

        File iDir = ensureDir("_ori_mp3");
        return new File(iDir.getAbsolutePath() + "/" + hashName(songBean.getSongid()) + ".mp3");
    }


    public static File getZrceFile(RoomSongBean songBean) {
        if (songBean == null) return null;
        File iDir = ensureDir("_zrce");
        // Only songs with a non-empty zrc get a cache path; any other song gets new File("null")
        // instead of null.
        if (!TextUtils.isEmpty(songBean.getZrc())) {
            return new File(iDir.getAbsolutePath() + "/" + hashName(songBean.getSongid()) + ".zrce");
        } else {
            return new File("null");
        }
    }


    private static String hashName(String songId) {
        // A null id becomes "", and md5Hex returns "" for that, so the file name is only the
        // extension, e.g. ".mp3".
        if (songId == null) songId = "";
        return Md5Utils.md5Hex(songId);
    }

    private static File ensureDir(String type) {
        File baseDir = getSongDir();
        File dir;
        // With no usable base dir, every kind shares the internal files dir, with no per-type
        // subfolder.
        if (baseDir == null || !baseDir.isDirectory()) {
            dir = ArmsUtils.getContext().getFilesDir();
        } else {
            dir = new File(baseDir, type);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        try {
            // The .nomedia marker tells Android's media scanner to skip the folder. It is created
            // only once, and an IOException is just logged.
            File noMedia = new File(dir, ".nomedia");
            if (!noMedia.exists()) {
                noMedia.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dir;
    }

    public static File getSongDir() {
        return getExternalSongDir();
    }


    private static File getExternalSongDir() {
        // getExternalFilesDir returns null when shared storage is unavailable; otherwise a nested
        // "song" folder is used, so paths end in files/song/song.
        File baseDir = ArmsUtils.getContext().getExternalFilesDir("song");
        if (baseDir == null || !baseDir.isDirectory()) {
            return ArmsUtils.getContext().getFilesDir();
        }
        File cacheDir = new File(baseDir, "song");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

}
