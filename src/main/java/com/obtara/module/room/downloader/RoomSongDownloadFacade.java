/*
 * Single shared entry point for room song files, forwarding each call to RoomSongDownLoader and
 * its static checks. Download calls pass the optional listener through unchanged. The status
 * checks each look at one kind of file: mp3, accompaniment or zrc.
 */
package com.obtara.module.room.downloader;

import androidx.annotation.Nullable;

import com.obtara.common.sdk.downloader.base.DownloadListener;
import com.obtara.common.service.room.bean.room.RoomSongBean;

/**
 * 下载工具
 */

public class RoomSongDownloadFacade {

    public static RoomSongDownloadFacade getInstance() {
        return SingletonHolder.instance;
    }

    public void downloadSong(RoomSongBean songModel, @Nullable DownloadListener listener) {

        RoomSongDownLoader.getInstance().downloadSong(songModel, listener);
    }

    public void startDownload(RoomSongBean songModel, @Nullable DownloadListener listener) {

        RoomSongDownLoader.getInstance().downloadMp3(songModel, listener);
    }

    public void cancelDownload(RoomSongBean songModel, @Nullable DownloadListener listener) {

        RoomSongDownLoader.getInstance().downloadZrc(songModel, listener);
    }

    /**
     * 判断歌曲文件是否下载好
     */
    public boolean isSongDownloaded(RoomSongBean songModel) {
        // Looks at the mp3 file only.
        return RoomSongDownLoader.isMp3Downloaded(songModel);
    }

    /**
     * 判断歌曲文件是否可以播放
     */
    public boolean isSongPlayable(RoomSongBean songModel) {

        // True only when RoomSongDownLoader reports both the accompaniment file and the zrc file
        // as downloaded.
        return isSongDownloading(songModel) && isSongCached(songModel);
    }

    public boolean isSongDownloading(RoomSongBean songModel) {

        return RoomSongDownLoader.isAccompanyDownloaded(songModel);
    }

    public boolean isSongCached(RoomSongBean songModel) {

        return RoomSongDownLoader.isZrcDownloaded(songModel);
    }

    private RoomSongDownloadFacade() {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the one instance is
     * created lazily, and JVM class initialisation makes that thread-safe.
     */
    public static class SingletonHolder {
        private static final RoomSongDownloadFacade instance = new RoomSongDownloadFacade();
    }

}
