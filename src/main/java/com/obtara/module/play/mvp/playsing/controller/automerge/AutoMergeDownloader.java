/*
 * Fetches the audio tracks a card needs into fixed per-module files and reports weighted progress
 * as Rx Observables. downloadFile does the work for every wrapper. Each wrapper picks a slot
 * number and a weight, and the batch methods chain wrappers with concat (one after another) or
 * merge (at the same time). On subscription, a file already on disk whose MD5 equals the URL's
 * base name is reused at once; otherwise it is deleted and a request tagged for cancelAll is
 * queued. Task id 10000 plus the slot number labels the reused-file item and is handed to the
 * download listener.
 */
package com.obtara.module.play.mvp.playsing.controller.automerge;

import android.util.Log;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.Md5Util;
import com.obtara.module.core.storage.AudioFileHelper;
import com.obtara.module.play.mvp.playsing.controller.SongDownloadListener;
import com.obtara.module.play.mvp.playsing.effect.asset.PlaySingDownloadTask;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequestManager;
import com.obtara.module.play.mvp.playsing.downloader.listener.RxSongItemListener;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;

import java.io.File;

import rx.Observable;

/**
 * 下载器 - 负责所有文件的下载
 * 下载的文件：
 * 1. 干声A (voiceA)
 * 2. 干声B (voiceB)
 * 3. 伴奏A (musicA)
 * 4. 伴奏B (musicB)
 */
public class AutoMergeDownloader {
    /**
     * Eagerly created shared instance; it keeps no fields of its own, so every caller shares the
     * same request tag.
     */
    private static final AutoMergeDownloader instance = new AutoMergeDownloader();
    public static AutoMergeDownloader getInstance() {
        return instance;
    }



    /**
     * 下载文件
     * @param module Module标识（用于AudioFileHelper查找文件路径）
     * @param position 文件类型序号（用于AudioFileHelper查找文件路径）
     * @param url 下载URL（文件名部分为校验用的MD5）
     * @param progress 下载进度权重（用于计算总进度）
     * @return 进度Observable，返回 ProgressInfo（包含进度和taskId）
     */
    public Observable<RxSongItemListener.ProgressInfo> downloadFile(String module, int position, String url, float progress) {
        // The path is resolved when downloadFile is called, not at subscription. MergeTaskFactory
        // reads the same slots back through AudioFileHelper, so a wrapper's slot must match the
        // slot the merge task expects.
        File targetFile = AudioFileHelper.getAudioFile(module, position);

        Observable<RxSongItemListener.ProgressInfo> observable = Observable.create(subscriber -> {
            if (AppFileUtil.fileExists(targetFile)) {
                // The URL's base name is the expected checksum; a match lets the download be
                // skipped.
                String fileMd5 = PlaySingFileUtils.getFileBaseName(url);
                String loacalMd5FileMd5 = Md5Util.fileMd5(targetFile);
                if (loacalMd5FileMd5.equals(fileMd5)) {
                    // A reused file reports its whole weight in one item: weight 0.4 gives
                    // (int)(0.4*100)=40 under task id 10000+position, e.g. 10002 for slot 2, then
                    // completes without any request.
                    subscriber.onNext(new RxSongItemListener.ProgressInfo(10000 + position, (int) (progress * 100), 0));
                    subscriber.onCompleted();
                    return;
                }
                // A file whose MD5 does not match is removed first, so the new download does not
                // land on top of it.
                AppFileUtil.deleteRecursively(targetFile);
                Log.d("AutoMergeCard", "删除已存在文件: " + targetFile);
            }

            // The listener gets the same task id and weight as the reused-file item, so callers
            // can key progress by task id either way.
            DownloadRequest downloadReq = new DownloadRequest(PlaySingDownloadTask.class,
                    url,
                    targetFile.getAbsolutePath(),
                    new SongDownloadListener(10000 + position, progress, subscriber, null));

            downloadReq.setCategory("download_mel");
            // String.valueOf turns a null URL into the text "null" rather than throwing.
            downloadReq.cacheKey = String.valueOf(url);
            // This tag is what cancelAll uses to cancel the request.
            DownloadRequestManager.getInstance().addWithTag("AutoMergeCard", downloadReq);
        });

        return observable
                .onBackpressureDrop()
                .doOnCompleted(() -> Log.d("AutoMergeCard", "下载完成: " + targetFile));

    }

    /**
     * 下载B干声Observable
     */
    public Observable<RxSongItemListener.ProgressInfo> downloadVoiceB(String module, String urlB, float progress) {
        return downloadFile(module, 2, urlB, progress);
    }

    /**
     * 下载A干声Observable
     */
    public Observable<RxSongItemListener.ProgressInfo> downloadVocalA(String module, String urlA) {
        return downloadFile(module, 6, urlA, 0.25f);
    }

    /**
     * 下载B干声Observable
     */
    public Observable<RxSongItemListener.ProgressInfo> downloadVocalBQuick(String module, String urlB) {
        return downloadFile(module, 7, urlB, 0.25f);
    }

    public Observable<RxSongItemListener.ProgressInfo> downloadVocalBFull(String module, String url) {
        return downloadFile(module, 7, url, 0.4f);
    }

    /**
     * 下载伴奏 Observable
     */
    public Observable<RxSongItemListener.ProgressInfo> downloadAccompanimentA(String module, String url, float progress) {
        return downloadFile(module, 3, url, progress);
    }

    /**
     * 下载B伴奏 Observable
     */
    public Observable<RxSongItemListener.ProgressInfo> downloadMusicB(String module, String musicB) {
        return downloadFile(module, 5, musicB, 0.25f);
    }

    /**
     * 下载B伴奏 Observable
     */
    public Observable<RxSongItemListener.ProgressInfo> downloadMusicBFull(String module, String musicB) {
        return downloadFile(module, 5, musicB, 0.4f);
    }

    /**
     * 下载A干声Observable
     */
    public Observable<RxSongItemListener.ProgressInfo> downloadVoiceA(String module, String aSongVoiceUrl, float progress) {
        return downloadFile(module, 1, aSongVoiceUrl, progress);
    }

    /**
     * 下载A伴奏 Observable
     */
    public Observable<RxSongItemListener.ProgressInfo> downloadMusicA(String module, String musicA) {
        return downloadFile(module, 4, musicA, 0.25f);
    }

    /**
     * 下载卡片的三个音轨文件（A干声、B干声、伴奏）
     *
     * @param module        Module标识
     * @param aSongVoiceUrl A干声URL
     * @param bSongVoiceUrl B干声URL
     * @param bSongMusicUrl 伴奏URL
     * @return 下载进度Observable
     */
    public Observable<RxSongItemListener.ProgressInfo> downloadCardTracks(String module, String aSongVoiceUrl, String bSongVoiceUrl, String bSongMusicUrl) {
        Log.d("AutoMergeCard", "开始下载: key=" + module);
        // concat subscribes to each download only after the previous one completes; weights 0.3,
        // 0.3 and 0.4 add to 1.0, so three reused files emit 30, 30 and 40.
        return Observable.concat(
                downloadVoiceA(module, aSongVoiceUrl, 0.3f),
                downloadVoiceB(module, bSongVoiceUrl, 0.3f),
                downloadAccompanimentA(module, bSongMusicUrl, 0.4f)
        ).doOnCompleted(() -> Log.d("AutoMergeCard", "下载完成: all"));
    }

    /**
     * 下载卡片的四个音轨文件（A干声、B干声、A伴奏、B伴奏）
     *
     * @param module Module标识
     * @return 下载进度Observable
     */
    public Observable<RxSongItemListener.ProgressInfo> downloadPlayCardTracks(String module, String aSongVoiceUrl, String bSongVoiceUrl, String aSongMusicUrl, String bSongMusicUrl) {
        CLog.d("AutoMergePlayCard", "开始下载A干声、B干声、A伴奏、B伴奏四个文件: key="
                + module);
        // Four sequential downloads into slots 6, 7, 4 and 5 at weight 0.25 each, so a fully
        // reused set emits 25 four times.
        return Observable.concat(
                downloadVocalA(module, aSongVoiceUrl),
                downloadVocalBQuick(module, bSongVoiceUrl),
                downloadMusicA(module, aSongMusicUrl),
                downloadMusicB(module, bSongMusicUrl)
        ).doOnCompleted(() -> Log.d("AutoMergeCard", "下载完成: all"));
    }

    /**
     * 下载卡片的两个音轨文件（B干声、B伴奏）
     *
     * @param module Module标识
     * @return 下载进度Observable
     */
    public Observable<RxSongItemListener.ProgressInfo> downloadPiPeiTracks(String module, String bSongVoiceUrl, String bSongMusicUrl) {
        CLog.d("AutoMergePlayCardPiPei", "开始下载B干声和B伴奏两个文件: key="
                + module);
        // merge runs both downloads at once, so items from slots 7 and 5 interleave; their weights
        // of 0.4 each leave 0.2 of the scale for the merge step callers append.
        return Observable.merge(
                downloadVocalBFull(module, bSongVoiceUrl),
                downloadMusicBFull(module, bSongMusicUrl)
        ).doOnCompleted(() -> Log.d("AutoMergeCard", "下载完成: all"));
    }
    /**
     * 取消所有下载任务
     */
    public void cancelAll() {
        // Cancels the requests added by downloadFile, since all of them share this tag.
        DownloadRequestManager.getInstance().cancelByTag("AutoMergeCard");
    }
}
