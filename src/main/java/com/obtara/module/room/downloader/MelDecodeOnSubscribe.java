/*
 * Runs the melp decode for one song when subscribed. It hands the cached melp file path and a
 * MelDecodeCallback to MelParserUtils.runNetKeyDec, then emits a single progress item and
 * completes. A decode that throws does not fail the stream, so a stage can finish even if its
 * decode did not.
 */
package com.obtara.module.room.downloader;

import com.tortavio.songstudio.melparser.MelParserUtils;
import com.obtara.common.service.room.bean.room.PKSongInfo;
import com.obtara.common.service.room.bean.room.SongFileCache;

import rx.Observable;
import rx.Subscriber;

class MelDecodeOnSubscribe implements Observable.OnSubscribe<PKSongDownLoadManager.DownloadProgress> {
    final PKSongDownLoadManager manager;
    final PKSongInfo song;
    /**
     * Share of the stage's progress given to this step; PKSongDownLoadManager passes 0.05.
     */
    final float weight;

    MelDecodeOnSubscribe(PKSongDownLoadManager manager, PKSongInfo song, float weight) {
        this.manager = manager;
        this.song = song;
        this.weight = weight;
    }

    @Override
    public void call(Subscriber<? super PKSongDownLoadManager.DownloadProgress> subscriber) {
        try {
            MelParserUtils.runNetKeyDec(SongFileCache.getMelpFile(song).getAbsolutePath(), 44100, 1, new MelDecodeCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a weight of 0.05 gives (int) (0.05 * 100) = 5, with 108 as both the task id and
        // the total.
        subscriber.onNext(new PKSongDownLoadManager.DownloadProgress(108, (int) (weight * 100.0F), 108));
        subscriber.onCompleted();
    }
}
