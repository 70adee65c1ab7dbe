/*
 * Provides one app-wide SongDownloader. Each of its download calls hands off to a new
 * RoomSongDownLoader, and its readiness checks call that class's static file checks.
 */
package com.obtara.module.room.downloader;

import androidx.annotation.Nullable;

import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.service.room.bean.room.RoomSongBean;

/**
 * 封装歌曲下载功能
 */
public class SongDownloader {



    /**
     * Holder for the lazily created singleton instance.
     */
    private static class SingletonHolder {
        private static final SongDownloader INSTANCE = new SongDownloader();
    }

    public static SongDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SongDownloader() {
    }


    /**
     * 准备好歌曲,该方法会下载zrc、music.
     */
    public void downloadSong(RoomSongBean song, @Nullable DownloadCallback listener) {
        // Queues the zrc and the accompaniment; the original mp3 is not fetched by this call.
        RoomSongDownLoader.create().downloadSong(song, listener);
    }

    /**
     * 准备好歌词。
     */
    public void downloadZrc(RoomSongBean song, @Nullable DownloadCallback listener) {
        RoomSongDownLoader.create().downloadZrc(song, listener);
    }

    public boolean isZrcReady(RoomSongBean song){
        return RoomSongDownLoader.isZrcReady(song);
    }

    /**
     * 下载最初的音频数据
     */
    public void downloadMp3(RoomSongBean song, @Nullable DownloadCallback listener) {
        RoomSongDownLoader.create().downloadMp3(song, listener);
    }

    public boolean isMp3Ready(RoomSongBean song) {
        return RoomSongDownLoader.isMp3Ready(song);
    }


    /**
     * 歌曲相关文件是否准备好
     */
    public boolean isFullyDownloaded(RoomSongBean song) {
        // The original mp3 is not checked, so a song can count as fully downloaded without it.
        return isAccompanyReady(song) && isZrcReady(song) ;
    }

    public boolean isAccompanyReady(RoomSongBean song){
        return RoomSongDownLoader.isAccompanyReady(song);
    }


}
