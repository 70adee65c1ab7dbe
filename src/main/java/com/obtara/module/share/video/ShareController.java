/*
 * Prepares the material for a composed share video. exportVideo downloads the work's media to the
 * caller's save path. buildVideoSource zips three sources (the original video downloaded and
 * wrapped as an entity list, a mask PNG copied from assets, and the rounded avatar saved as a PNG)
 * through mergeSources into one HybridSource that also gets logos, play type and duration. Each
 * static entry point builds a fresh controller, and downloadWork stores the media duration on the
 * shared VideoShare before downloading, which getDurationMicros later reads.
 */
package com.obtara.module.share.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tortavio.songstudio.newplayer.CbPlayer;
import com.tortavio.songstudio.newplayer.HybridSource;
import com.tortavio.songstudio.newplayer.HybridSourceEntity;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.RequestTagManager;
import com.obtara.common.sdk.downloader.task.PrepareSongCallback;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.share.R;
import com.obtara.module.share.entity.VideoShare;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func3;

class ShareController {
    String logTag = "ShareController";
    /**
     * Fixed file names under the config directory, so every share reuses the same QR code and head
     * photo paths.
     */
    final static String QR_CODE_PATH = AppFileUtils.getConfigPath()
            + File.separator + "newShareVideoSaveQRCode.png";
    final static String USER_HEAD_PATH = AppFileUtils.getConfigPath()
            + File.separator + "newShareTempUserHeadPhoto.png";
    final VideoShare videoShare;
    final Context context;

    private ShareController(Context context, VideoShare videoShare) {
        this.context = context;
        this.videoShare = videoShare;
    }

    /**
     * Scales the stored duration by 1,000,000; for example, 30 becomes 30,000,000.
     */
    final long getDurationMicros() {
        return videoShare.getDuration() * 1000 * 1000;
    }

    /**
     * @return 存储原作品视频的路径，该路径稳定不变
     */
    private String getOriginVideoPath() {
        // Named by work id, so work 123 maps to 123_origin.mp4 in the temp directory and repeated
        // shares of one work reuse the same file path.
        return new File(getTempDir(), videoShare.getUserWork().getWorkid() + "_origin" + ".mp4").getAbsolutePath();
    }

    private String getTempDir() {
        File sdcard = AppFileUtils.getExternalStorageDir();
        // With no usable external storage this returns an empty string instead of a directory
        // path.
        if (sdcard == null || !sdcard.isDirectory())
            return "";
        File tempDir = new File(sdcard, ".claw/temp_resource/");
        if (!tempDir.exists())
            tempDir.mkdirs();
        return tempDir.getAbsolutePath();
    }

    /**
     * 构建合成视频所需的源数据
     */
    private HybridSource buildHybridSource() {
        // Only the fields known before any download are set here. materials starts empty and is
        // filled by mergeSources, together with the mask, avatar, logos and duration.
        HybridSource hybridSource = new HybridSource();
        hybridSource.width = videoShare.getVideoWidth();
        hybridSource.height = videoShare.getVideoHeight();
        hybridSource.audioPath = getOriginVideoPath();
        hybridSource.accStartTime = 0L;
        hybridSource.songName = videoShare.getSongName();
        hybridSource.username = videoShare.getUsername();
        hybridSource.recommendationStr = "";
        hybridSource.liveVideoDescription = "";
        hybridSource.materials = new ArrayList<>();

        return hybridSource;
    }

    /**
     * 下载视频
     */
    static Observable<String> exportVideo(Context context, VideoShare videoShare) {
        // Unlike buildVideoSource, this downloads to the caller's save path and emits only that
        // path.
        return new ShareController(context, videoShare).downloadWork(videoShare.getUserWork(), videoShare.getSaveFilePath());
    }

    /**
     * 构建视频文件
     */
    static Observable<HybridSource> buildVideoSource(Context context, VideoShare videoShare) {
        return new ShareController(context, videoShare).buildVideoObservable();
    }

    /**
     * Decode or save errors are only printed, and the path is returned either way.
     */
    private String createGrayLogo() {
        String grayLogoPath = AppFileUtils.getConfigPath() + File.separator + "newShareGrayLogo.png";
        try {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_water_mark);
            BitmapUtils.saveBitmap(bm, grayLogoPath, Bitmap.CompressFormat.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return grayLogoPath;
    }

    private String createLogo() {
        String path = AppFileUtils.getConfigPath() + File.separator + "newShareLogo.png";
        try {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_water_mark);
            BitmapUtils.saveBitmap(bm, path, Bitmap.CompressFormat.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    private Observable<HybridSource> buildVideoObservable() {
        // zip waits for one item from each of the three sources and then calls mergeSources. The
        // HybridSource it fills is created now, when the pipeline is assembled, and that same
        // instance is changed and returned.
        return Observable.zip(
                buildWorkSources(),
                prepareMaskVideo("share_video_mask.png"),
                prepareAvatar(),
                mergeSources(buildHybridSource())
        );
    }

    private String createWaterMask() {
        String path = AppFileUtils.getConfigPath() + File.separator + "share_logo_water_mask.png";
        try {
            Bitmap bm = BitmapFactory.decodeResource(ResourceUtils.getResources(), R.drawable.share_water_mark);
            BitmapUtils.saveBitmap(bm, path, Bitmap.CompressFormat.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    private Observable<String> downloadWork(final WorkInfo workInfo, final String savePath) {
        return Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(final Subscriber<? super String> subscriber) {

                if (workInfo == null) {
                    videoShare.getRecord().getSong();
                }

                // The duration is read from the remote media before downloading. A zero duration
                // ends the stream with an error, and no download is queued.
                int duration = (int) CbPlayer.getMediaInfo(workInfo.getMedia()).duration;
                if (duration == 0) {
                    subscriber.onError(new Throwable("视频下载失败"));
                    subscriber.onCompleted();
                    return;
                }

                // Stored on the shared VideoShare so getDurationMicros and VideoDownloadSubscriber
                // later read the length of this work.
                videoShare.setDuration(duration);
                DownloadRequest downloadRequest = new DownloadRequest(PrepareSongCallback.class,
                        workInfo.getMedia(), savePath, new DownloadCallback() {
                    @Override
                    public void onStart2() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Success emits only onNext with the save path; no completion is sent from
                        // here.
                        subscriber.onNext(savePath);
                    }

                    @Override
                    public void onError2(int errorCode) {
                        CLog.d(logTag, "视频下载失败" + errorCode);
                        subscriber.onError(new Throwable("视频下载失败"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onProgress(int progress) {
                        CLog.d(logTag, "视频下载进度" + progress);
                    }

                    @Override
                    public void onComplete(DownloadRequest downloadRequest) {

                    }
                });

                downloadRequest.setTag("download_share_work");
                RequestTagManager.getInstance().addToQueue(downloadRequest);
            }
        });
    }

    private Observable<ArrayList<HybridSourceEntity>> buildWorkSources() {

        return Observable.create(new Observable.OnSubscribe<ArrayList<HybridSourceEntity>>() {
            @Override
            public void call(final Subscriber<? super ArrayList<HybridSourceEntity>> subscriber) {
                // The inner download goes to the stable origin path, and VideoDownloadSubscriber
                // turns the emitted path into the entity list this observable emits.
                downloadWork(videoShare.getUserWork(), getOriginVideoPath())
                        .subscribe(new VideoDownloadSubscriber(ShareController.this, subscriber));
            }
        });
    }

    private Func3<ArrayList<HybridSourceEntity>, String, String, HybridSource> mergeSources(final HybridSource hybridSource) {
        return new Func3<ArrayList<HybridSourceEntity>, String, String, HybridSource>() {
            @Override
            public HybridSource call(ArrayList<HybridSourceEntity> entities, String maskPng, String userPortraitsPath) {
                hybridSource.melpPath = "";
                hybridSource.zrcePath = "";
                hybridSource.wavPngDir = "";
                // The zipped results fill in the material list and the mask and avatar paths. The
                // logo files are written to disk at this point, on whatever thread delivers the
                // last zipped item.
                hybridSource.materials.addAll(entities);

                hybridSource.maskPngPath = maskPng;
                hybridSource.userPortraitPath = userPortraitsPath;
                hybridSource.logoPng = createLogo();
                hybridSource.outlinePng = createGrayLogo();
                hybridSource.playSingType = videoShare.getPlayType();
                // Reads the duration that downloadWork stored, which has been set by the time the
                // download emits and zip calls this function.
                hybridSource.workDuration = getDurationMicros();

                createWaterMask();

                return hybridSource;
            }
        };
    }

    private Observable<String> prepareMaskVideo(final String maskVideoAsset) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The destination is fixed whatever asset name is passed in. The asset is copied
                // only when no file exists there yet, so later runs reuse the first copy.
                String maskPath = AppFileUtils.getConfigPath() + File.separator + "share_video_mask.png";
                if (!FileUtil2.pathExists(maskPath)) {
                    FileUtil2.copyAssets(ArmsUtils.getContext(), maskPath, maskVideoAsset);
                }
                subscriber.onNext(maskPath);
                subscriber.onCompleted();
            }
        });
    }

    private Observable<String> prepareAvatar() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String url = ImageManager.getDisplayUrl(videoShare.getHeadPhoto(), ImageManager.ImageType.MEDIUM);
                String resultPath = USER_HEAD_PATH;
                // A blank display URL falls back to the bundled default avatar, copied to the same
                // head-photo path and emitted at once.
                if (StringUtils.isBlank(url)) {
                    FileUtil2.copyAssets(ArmsUtils.getContext(), resultPath, "new_share_default_avatar.png");
                    subscriber.onNext(resultPath);
                    subscriber.onCompleted();
                } else {
                    final ImageManager.ImageOptions loader = new ImageManager.ImageOptions();
                    loader.setCallback(new CoverImageCallback(ShareController.this, resultPath, subscriber));
                    // Radius 160 with margin 0 on all corners rounds the loaded avatar before it
                    // is saved.
                    RoundedCornersTransformation transformation = new RoundedCornersTransformation(160, 0, RoundedCornersTransformation.CornerType.ALL);
                    loader.setImageType(ImageManager.ImageType.MEDIUM);
                    loader.setTransformation(transformation);
                    loader.setLoadType(ImageManager.ImageLoadType.Bitmap);
                    // Loading is posted to the main thread; CoverImageCallback later saves the
                    // bitmap and completes this subscriber.
                    CommonUtils.postToMainThread(new HeadPhotoLoader(ShareController.this, loader));
                }
            }
        });
    }
}
