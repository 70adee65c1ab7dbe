/*
 * Builds the inputs for rendering a shareable video of a user's work. startShare downloads the
 * work media to the share's save path and emits that path. prepareSource instead downloads the
 * media to a temp origin file, copies a mask PNG from assets and produces an avatar PNG. It hands
 * these three sources, together with a merge function that completes a HybridSource pre-filled
 * from the VideoShare, to d.a. The VideoShare is shared state: the download step stores the probed
 * duration in it, and the merge step later reads it back as workDuration.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.obtara.common.sdk.downloader.base.DownloadListener;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.RequestTagManager;
import com.obtara.common.sdk.downloader.task.PrepareSongCallback;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.storage.FileUtils2;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import com.obtara.module.share.R;
import com.obtara.module.share.entity.VideoShare;

import java.io.File;
import java.util.ArrayList;

import rx.d;
import rx.j_2;
import rx.functions.p;

public class VideoShareController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read for sizes, names, play type and avatar, and written by downloadWorkVideo with the
     * probed duration.
     */
    final VideoShare videoShare;
    String logTag = "ShareController";
    final Context context;
    /**
     * Fixed file names under the config directory, computed once at class load. Every run writes
     * the avatar to this same path.
     */
    static final String userHeadPhotoPath = StoragePaths.getConfigPath() + File.separator + "newShareTempUserHeadPhoto.png";
    static final String qrCodePath = StoragePaths.getConfigPath() + File.separator + "newShareVideoSaveQRCode.png";

    /**
     * Private, so instances exist only inside startShare and prepareSource, one per call.
     * Controller fields carry nothing between calls.
     */
    private VideoShareController(Context context, VideoShare videoShare) {
        this.context = context;
        this.videoShare = videoShare;
    }

    final long getDurationUs() {
        // As in every method here, an installed hot patch's result is returned in place of the
        // body.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28987, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // Multiplies the stored duration by one million, so a duration of 12 gives 12,000,000. The
        // value is whatever downloadWorkVideo last stored with setDuration, so a call before that
        // step sees the earlier value.
        return videoShare.getDuration() * 1000 * 1000;
    }

    private String getOriginVideoPath() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28985, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The file name is the work id plus _origin.mp4 inside the temp directory; work id 42
        // gives .../temp_resource/42_origin.mp4. buildHybridSource uses this as audioPath and
        // loadWorkEntities downloads to it, so both calls must resolve the same path.
        File videoPath = new File(getTempDir(), videoShare.getUserWork().getWorkid() + "_origin" + ".mp4");
        return videoPath.getAbsolutePath();
    }

    private String getTempDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28986, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Creates .claw/temp_resource under external storage on demand. It returns an empty string
        // when that storage directory is null or not a directory.
        File parent = StoragePaths.getExternalStorageDir();
        if (parent != null && parent.isDirectory()) {
            File temp = new File(parent, ".claw/temp_resource/");
            if (!temp.exists()) {
                temp.mkdirs();
            }
            return temp.getAbsolutePath();
        }
        return "";
    }

    private HybridSource buildHybridSource() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28978, new Class[0], HybridSource.class);
        if (proxy.isSupported) {
            return (HybridSource) proxy.result;
        }
        // Fills only the fields known up front. materials starts as an empty list that the merge
        // function appends to, and the mask, avatar, logo and duration fields are set there later.
        HybridSource src = new HybridSource();
        src.width = videoShare.getVideoWidth();
        src.height = videoShare.getVideoHeight();
        src.audioPath = getOriginVideoPath();
        src.accStartTime = 0;
        src.songName = videoShare.getSongName();
        src.username = videoShare.getUsername();
        src.recommendationStr = "";
        src.liveVideoDescription = "";
        src.materials = new ArrayList<>();
        return src;
    }

    /**
     * Standalone download: the result emits saveFilePath once the work media is stored there, and
     * no HybridSource is built.
     */
    static d<String> startShare(Context context, VideoShare videoShare) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, videoShare}, null, changeQuickRedirect, true, 28974, new Class[]{Context.class, VideoShare.class}, d.class);
        if (proxy.isSupported) {
            return (d) proxy.result;
        }
        VideoShareController controller = new VideoShareController(context, videoShare);

        return controller.downloadWorkVideo(videoShare.getUserWork(), videoShare.getSaveFilePath());

    }

    /**
     * Entry point for the render description. Each call builds a fresh controller and, through it,
     * a fresh HybridSource.
     */
    static d<HybridSource> prepareSource(Context context, VideoShare videoShare) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, videoShare}, null, changeQuickRedirect, true, 28973, new Class[]{Context.class, VideoShare.class}, d.class);
        if (proxy.isSupported) {
            return (d) proxy.result;
        }
        VideoShareController controller = new VideoShareController(context, videoShare);
        return controller.buildSourceObservable();
    }

    private String createGrayLogo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28981, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Decodes the share_water_mark drawable and saves it as a PNG on every call. If decoding
        // or saving throws, the trace is printed and the path is still returned, so the file may
        // be missing or left over from an earlier call.
        String logoPath = StoragePaths.getConfigPath() + File.separator + "newShareGrayLogo.png";
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_water_mark);

            BitmapUtils.saveBitmap(bitmap, logoPath, Bitmap.CompressFormat.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logoPath;

    }

    private String createLogo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28980, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Uses the same drawable as createGrayLogo but saves it to newShareLogo.png. Exceptions
        // are handled the same way, and the path is returned regardless.
        String path = StoragePaths.getConfigPath() + File.separator + "newShareLogo.png";
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_water_mark);

            BitmapUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;

    }

    private d<HybridSource> buildSourceObservable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28975, new Class[0], d.class);
        if (proxy.isSupported) {
            return (d) proxy.result;
        }
        // The three sources are passed in the same order as the merge function's parameters:
        // entities, mask path, avatar path. buildHybridSource runs here, once, while the pipeline
        // is assembled, so every merge fills that single instance.
        d<HybridSource> observable2 = d.a(loadWorkEntities(), prepareMaskPng("share_video_mask.png"), prepareAvatar(), buildMergeFunc(
                buildHybridSource())
        );
        return observable2;
    }


    private String createLogoWaterMask() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28984, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String convertPicPath = StoragePaths.getConfigPath() + File.separator + "share_logo_water_mask.png";
        try {
            // Reads the drawable through ResourceUtils.getResources3() rather than the context's
            // resources. The PNG format and the catch-and-print handling match createLogo.
            Bitmap shareTempPicClaw = BitmapFactory.decodeResource(ResourceUtils.getResources3(), R.drawable.share_water_mark);
            BitmapUtils.saveBitmap(shareTempPicClaw, convertPicPath, Bitmap.CompressFormat.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertPicPath;
    }

    private d<String> downloadWorkVideo(final WorkInfo workInfo, final String savePath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{workInfo, savePath}, this, changeQuickRedirect, false, 28976, new Class[]{WorkInfo.class, String.class}, d.class);
        if (proxy.isSupported) {
            return (d) proxy.result;
        }

        // Nothing is queued by this method itself. call casts its argument to j_2 and passes it to
        // startDownload as the emitter, which starts the download.
        return d.a(new d.a() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 28996, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                startDownload((j_2) o);
            }

            public void startDownload(final j_2<? super String> emitter) {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 28995, new Class[]{j_2.class}, Void.TYPE).isSupported) {
                    return;
                }
                WorkBase work = workInfo;
                if (work == null) {
                    videoShare.getRecord().getWork();
                    throw null;
                }
                // Probes the media with CbPlayer before downloading. A duration of 0 signals
                // onError and then onCompleted, and nothing is queued.
                int duration = (int) CbPlayer.getMediaInfo(work.getMedia()).duration;
                if (duration == 0) {
                    emitter.onError(new Throwable("视频下载失败"));
                    emitter.onCompleted();
                    return;
                }

                // Stored so that getDurationUs, read by the merge function, reflects the probed
                // media.
                videoShare.setDuration(duration);
                // The request is built with the PrepareSongCallback class, the work's media, the
                // target path and the listener below.
                DownloadRequest request = new DownloadRequest(PrepareSongCallback.class, workInfo.getMedia(), savePath, new DownloadListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 28997, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Emits savePath on success. No onCompleted call follows in this callback.
                        emitter.onNext(savePath);
                    }

                    @Override
                    public void onError2(int code) {
                        if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 28998, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        CLog.d(logTag, "视频下载失败" + code);
                        // The error passed on carries only a fixed message; the numeric code
                        // appears only in the log.
                        emitter.onError(new Throwable("视频下载失败"));
                        emitter.onCompleted();
                    }

                    @Override
                    public void onProgress(int precent) {
                        if (PatchProxy.proxy(new Object[]{new Integer(precent)}, this, changeQuickRedirect, false, 28999, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        CLog.d(logTag, "视频下载进度" + precent);
                    }

                    @Override
                    public void onRequestFinished(DownloadRequest request) {

                    }

                    @Override
                    public void onStart2() {

                    }
                });
                // The tag is set before the request is handed to RequestTagManager's queue.
                request.setTag("download_share_work");
                RequestTagManager.getInstance().addToQueue(request);
            }
        });
    }

    private d<ArrayList<HybridSourceEntity>> loadWorkEntities() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28977, new Class[0], d.class);
        if (proxy.isSupported) {
            return (d) proxy.result;
        }

        // Downloads the work to the temp origin path, the same file buildHybridSource named as
        // audioPath. The outcome goes to a VideoSourceSubscriber built with this controller and
        // the outer emitter.
        return d.a((d.a<ArrayList<HybridSourceEntity>>) emitter -> {
            if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 28990, new Class[]{j_2.class}, Void.TYPE).isSupported) {
                return;
            }
            downloadWorkVideo(videoShare.getUserWork(), getOriginVideoPath()).a(new VideoSourceSubscriber(this, emitter));
        });

    }

    private p<ArrayList<HybridSourceEntity>, String, String, HybridSource> buildMergeFunc(HybridSource src) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{src}, this, changeQuickRedirect, false, 28979, new Class[]{HybridSource.class}, p.class);
        if (proxy.isSupported) {
            return (p) proxy.result;
        }
        final HybridSource src2 = src;
        // The untyped a(Object, Object, Object) casts its arguments and delegates to the typed
        // overload in the order entities, mask path, avatar path.
        return new p() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object a(Object obj, Object obj2, Object obj3) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj, obj2, obj3}, this, changeQuickRedirect, false, 29004, new Class[]{Object.class, Object.class, Object.class}, Object.class);
                if (proxy.isSupported) {
                    return proxy.result;
                }
                return a((ArrayList<HybridSourceEntity>) ((ArrayList) obj), (String) obj2, (String) obj3);
            }

            public HybridSource a(ArrayList<HybridSourceEntity> entities, String maskPngPath, String avatarPngPath) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{entities, maskPngPath, avatarPngPath}, this, changeQuickRedirect, false, 29003, new Class[]{ArrayList.class, String.class, String.class}, HybridSource.class);
                if (proxy.isSupported) {
                    return (HybridSource) proxy.result;
                }
                // Each call writes into the single src2 instance. Three paths are reset to empty,
                // entities are appended to materials rather than replacing earlier ones, and both
                // logo PNGs are rewritten on disk.
                src2.melpPath = "";
                src2.zrcePath = "";
                src2.wavPngDir = "";
                src2.materials.addAll(entities);
                src2.maskPngPath = maskPngPath;
                src2.userPortraitPath = avatarPngPath;
                src2.logoPng = createLogo();
                src2.outlinePng = createGrayLogo();
                // workDuration comes from the duration the download step stored, multiplied by one
                // million.
                src2.playSingType = videoShare.getPlayType();
                src2.workDuration = getDurationUs();
                createLogoWaterMask();
                return src2;
            }
        };

    }

    private d<String> prepareMaskPng(final String maskPngAssetName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{maskPngAssetName}, this, changeQuickRedirect, false, 28982, new Class[]{String.class}, d.class);
        if (proxy.isSupported) {
            return (d) proxy.result;
        }

        return d.a((d.a<String>) emitter -> {
            if (PatchProxy.proxy(new Object[]{maskPngAssetName, emitter}, null, changeQuickRedirect, true, 28989, new Class[]{String.class, j_2.class}, Void.TYPE).isSupported) {
                return;
            }
            // The file name is fixed, and the argument only names the asset to copy. The copy
            // happens only when the file is absent, so a file left from an earlier run is reused
            // as is. The source then emits the path and completes.
            String path = StoragePaths.getConfigPath() + File.separator + "share_video_mask.png";
            if (!FileUtils2.exists(path)) {
                FileUtils2.copyAssetToFile(ArmsUtils.getContext(), path, maskPngAssetName);
            }
            emitter.onNext(path);
            emitter.onCompleted();

        });

    }

    private d<String> prepareAvatar() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28983, new Class[0], d.class);
        if (proxy.isSupported) {
            return (d) proxy.result;
        }

        return d.a((d.a<String>) emitter -> {
            if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 28988, new Class[]{j_2.class}, Void.TYPE).isSupported) {
                return;
            }
            // A blank resolved URL falls back to copying the bundled default avatar to the shared
            // temp path, then emits and completes immediately.
            String headPhotoUrl = ImageManager.resolveUrl(videoShare.getHeadPhoto(), ImageManager.ImageType.MEDIUM);
            String tempFilePath = userHeadPhotoPath;
            if (StringUtils2.isBlank(headPhotoUrl)) {
                FileUtils2.copyAssetToFile(ArmsUtils.getContext(), tempFilePath, "new_share_default_avatar.png");
                emitter.onNext(tempFilePath);
                emitter.onCompleted();
            } else {
                // Otherwise the emitter and target path go to a BitmapSaveSubscriber set as the
                // load callback. This branch emits nothing itself, and the load is started by a
                // HeadPhotoPreloadTask run through ThreadUtils.
                ImageManager.ImageOptionsBuilder optionsBuilder = new ImageManager.ImageOptionsBuilder<>();
                optionsBuilder.setCallback(new BitmapSaveSubscriber(this, tempFilePath, emitter));
                // Rounded corners with radius 160 and margin 0 on all corners, applied to a
                // MEDIUM-sized bitmap load.
                RoundedCornersTransformation transformation = new RoundedCornersTransformation(160, 0, RoundedCornersTransformation.CornerType.ALL);
                optionsBuilder.setImageType(ImageManager.ImageType.MEDIUM);
                optionsBuilder.setTransformation(transformation);
                optionsBuilder.setLoadType(ImageManager.ImageLoadType.Bitmap);
                ThreadUtils.execute(new HeadPhotoPreloadTask(this, optionsBuilder));
            }
        });


    }
}
