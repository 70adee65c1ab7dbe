/*
 * Produces a time- and pitch-adjusted copy of the current song's mp3 when subscribed,
 * synchronously on the subscribing thread. It checks the cached mp3 by comparing its MD5 with the
 * file's base name, deletes it on mismatch, downloads it again if missing, deletes any old output
 * file, then calls ShortVideo.processTimePitchScale. It always emits true and completes, including
 * when there is no song or mp3 and when the download fails.
 */
package com.obtara.module.play.mvp.playsing.activity;

import android.text.TextUtils;

import com.tortavio.songstudio.video.ShortVideo;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.Md5Util;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

class SpeedAdjustOnSubscribe implements Observable.OnSubscribe<Boolean> {
    private final PlaySingRecordActivity activity;
    /**
     * Offset added to the song's base speed; tone is passed to the SDK unchanged.
     */
    int         speed;
    int         tone;

    public SpeedAdjustOnSubscribe(PlaySingRecordActivity activity, int speed, int tone) {
        this.activity = activity;
        this.speed = speed;
        this.tone = tone;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        PlaySingSongInfo song = activity.mSong;
        //检查mp3文件是否存在
        if (song != null && !TextUtils.isEmpty(activity.mSong.getMp3())) {
            //获取mp3文件输入输出文件
            File mp3InFile = PlaySingFileUtils.getMp3File(activity.mSong.getMp3());

            //检查缓存下来的文件是否完整
            if (AppFileUtil.fileExists(mp3InFile)) {
                // The cached file is named after its checksum, so its base name is the expected
                // MD5.
                String md5ForCheck = PlaySingFileUtils.getFileBaseName(activity.mSong.getMp3());
                String md5ForFile = Md5Util.fileMd5(mp3InFile);
                if (!TextUtils.equals(md5ForCheck, md5ForFile)) {
                    AppFileUtil.deleteRecursively(mp3InFile);
                }
            }

            //重新下载文件
            if (!AppFileUtil.fileExists(mp3InFile)) {
                DownloadRequest request = new DownloadRequest(PlaySingDownloadTask.class, activity.mSong.getMp3(),
                        PlaySingFileUtils.getMp3File(activity.mSong.getMp3()).getAbsolutePath(), null);
                // Download failures are only printed; the existence check before processing then
                // skips the conversion.
                try {
                    PlaySingDownloadTask task = PlaySingDownloadTask.class.newInstance();
                    task.start(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The output path is derived from the same mp3 URL, and any old output is deleted
            // before processing.
            File mp3OutFile = PlaySingFileUtils.getWavFile(activity.mSong.getMp3());
            if (AppFileUtil.fileExists(mp3OutFile)) {
                AppFileUtil.deleteRecursively(mp3OutFile);
            }

            //调用sdk接口进行音调转换
            float playbackSpeed = speed + activity.mSong.getSpeed();
            // Speed ratio example: base speed 100 with offset 10 gives 110 and ratio 1.1, and
            // offset 0 gives 1.0; a base speed of 0 makes this float division Infinity or NaN.
            float speedRatio = playbackSpeed / activity.mSong.getSpeed();
            if (AppFileUtil.fileExists(mp3InFile)) {
                CLog.i(PlaySingRecordActivity.TAG, "call: speed:%d, adjustSpeed:%f, tone:%d", speed, playbackSpeed, tone);
                ShortVideo.processTimePitchScale(mp3InFile.getAbsolutePath(), mp3OutFile.getAbsolutePath(), speedRatio, tone);
            }

            // True is emitted even when the input file is still missing and no conversion ran.
            subscriber.onNext(true);
            subscriber.onCompleted();
        } else {
            subscriber.onNext(true);
            subscriber.onCompleted();
        }
    }
}
