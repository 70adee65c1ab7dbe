/*
 * Saves a shared video to device storage and hands it to the share presenter, along one of two
 * paths. With a hybrid source it builds the source, turns it into player JSON and an audio path
 * kept in fields, renders an end card to a PNG, starts HybridMediaPostProcessor, and polls its
 * progress each second through ProgressSubscriber, which reads the package-private postProcessor
 * and subscription fields. Without a source it exports through ShareController directly. Both
 * paths register the output file in MediaStore. shareWithPermission is the entry point, and
 * initPlayerData must run before mergeVideo because the merge reads playerJson and audioPath.
 */
package com.obtara.module.share.video;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.songstudio.newplayer.HybridSource;
import com.tortavio.songstudio.video.HybridResourceTool;
import com.tortavio.songstudio.video.postprocessor.HybridMediaPostProcessor;
import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.share.R;
import com.obtara.module.share.dialog.SharePresenter;
import com.obtara.module.share.entity.VideoShare;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>
 * 类说明 视频保存控制类，包括初始化视频数据，合成视频，合成视频带进度等功能
 */

public class ShareController2 {
    /**
     * The one-second polling subscription; ProgressSubscriber unsubscribes it on timeout or
     * completion, and each merge replaces it.
     */
    Subscription subscription;
    /**
     * Created lazily on the first merge and reused for later ones on this controller.
     */
    HybridMediaPostProcessor postProcessor;
    private String playerJson;
    private String audioPath;
    /**
     * Set by shareVideo; mergeVideo's callbacks report through it.
     */
    private SharePresenter view;

    private void shareVideo(final boolean hasSource, final Context context, final SharePresenter presenter, final VideoShare share) {
        this.view = presenter;
        // Every failure branch below restores setLoadingShown(true) before dismissing the loading
        // view.
        presenter.showLoading(ResourceUtils.getString(R.string.share_video_downloading));
        presenter.setLoadingShown(false);
        if (hasSource) {
            // Source building runs on the io thread and results arrive on the main thread;
            // initPlayerData must precede mergeVideo because the merge reads the fields it sets.
            ShareController.buildVideoSource(context, share).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HybridSource>() {
                @Override
                public void onNext(HybridSource hybridSource) {
                    initPlayerData(hybridSource);
                    mergeVideo(context, share);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    presenter.setLoadingShown(true);
                    presenter.dismissLoading();
                    SnackbarUtils.showFailure(AppManager.getAppManager().getCurrentActivity(), e.getMessage() + ",请重试");
                }
            });
        } else {
            // The path is chosen before export and, through setSaveFilePath, also stored in the
            // share's params, which exportVideo receives through share.
            final String savePath = buildSaveFilePath();
            share.setSaveFilePath(savePath);
            ShareController.exportVideo(context, share).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                @Override
                public void onNext(String s) {
                    presenter.shareVideo(share);
                    // Duration in seconds becomes milliseconds, e.g. 30 becomes 30000; unlike the
                    // merge path no 3000 ms is added.
                    insertVideoIntoMediaStore(context, savePath, share.getVideoWidth(), share.getVideoHeight(), share.getDuration() * 1000);
                }

                @Override
                public void onCompleted() {
                    presenter.dismissLoading();
                    presenter.setLoadingShown(true);
                }

                @Override
                public void onError(Throwable e) {
                    presenter.setLoadingShown(true);
                    presenter.dismissLoading();
                    SnackbarUtils.showFailure(AppManager.getAppManager().getCurrentActivity(), e.getMessage() + ",请重试");
                }
            });
        }
    }

    public void shareWithPermission(final boolean hasSource, final Context context, final SharePresenter presenter, final VideoShare share) {
        // Request code 5; the share proceeds only if both storage permissions are in the granted
        // list.
        com.jess.arms.base.PermissionUtils.requestPermissions((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 5, new com.jess.arms.base.PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                if (perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    shareVideo(hasSource, context, presenter, share);
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                SnackbarUtils.showMessage(context, "请打开存储权限");
            }
        });
    }

    /**
     * 初始化合成控制数据
     */
    private void initPlayerData(HybridSource hybridSource) {
        try {
            // Text fields are URL-encoded as UTF-8 before serialization; any exception, such as a
            // null field, is swallowed and the fields after it stay unencoded.
            hybridSource.username = URLEncoder.encode(hybridSource.username, "utf-8");
            hybridSource.recommendationStr = URLEncoder.encode(hybridSource.recommendationStr, "utf-8");
            hybridSource.liveVideoDescription = URLEncoder.encode(hybridSource.liveVideoDescription, "utf-8");
        } catch (Exception e) {
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(hybridSource);
        audioPath = hybridSource.audioPath;
        CLog.w("ShareController", " initData  generatePlayerJSONAndDownloadSrc  jsonString: " + jsonString);

        // The converted JSON and the audio path above are later passed to processShareMv.
        playerJson = HybridResourceTool.generateShareMV(jsonString);
        CLog.w("ShareController", " initData  playerNeedJSON: " + playerJson);
    }


    /**
     * 渲染视频尾部的用户信息
     */
    private Bitmap renderEndCard(Context context, VideoShare share) {
        View rootView;
        // A 4:5 video (see isHighVideo) gets the taller end-card layout.
        if (share.isHighVideo()) {
            rootView = View.inflate(context, R.layout.share_video_end_layout_high, null);
        } else {
            rootView = View.inflate(context, R.layout.share_video_end_layout, null);
        }
        // Requires the share to have a work; the user shown on the card is the work's author.
        VideoShare.VideoEndInfo videoEndInfo = share.getVideoEndInfo(share.getUserWork().getUser());
        if (ValidationUtils.isNull(videoEndInfo) || rootView == null) {
            return null;
        }
        ImageView new_share_video_end_icon = rootView.findViewById(R.id.new_share_video_end_icon);
        // The avatar comes from the fixed file at USER_HEAD_PATH, not from videoEndInfo.headPhoto.
        Bitmap headPhoto = BitmapFactory.decodeFile(ShareController.USER_HEAD_PATH);
        new_share_video_end_icon.setImageBitmap(headPhoto);
        TextView new_share_video_end_name = rootView.findViewById(R.id.new_share_video_end_name);
        new_share_video_end_name.setText(videoEndInfo.nickname);
        TextView new_share_video_end_id = rootView.findViewById(R.id.new_share_video_end_id);
        new_share_video_end_id.setText("猫爪ID:" + videoEndInfo.uniqueId);
        // The view is measured at screen size but laid out at the video's size, which sets the
        // size of the bitmap drawn below.
        rootView.measure(
                View.MeasureSpec.makeMeasureSpec(ArmsUtils.getScreenWidth(context), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ArmsUtils.getScreenHeidth(context), View.MeasureSpec.EXACTLY));
        rootView.layout(0, 0, share.getVideoWidth(), share.getVideoHeight());
        rootView.buildDrawingCache();
        return rootView.getDrawingCache();
    }

    private void mergeVideo(Context context, final VideoShare share) {
        // accountId needs a non-null work; completion hands the saved share to the presenter,
        // while errors only clear the loading state without a message.
        createMergeObservable(context, share, share.getAccountId(), false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onNext(Integer progress) {
                CLog.d("ShareController", "视频合唱进度：" + progress);
            }

            @Override
            public void onCompleted() {
                view.shareVideo(share);
            }

            @Override
            public void onError(Throwable e) {
                view.setLoadingShown(true);
                view.dismissLoading();
            }
        });
    }

    /**
     * 分享 - 合成视频，并按秒发出合成进度
     */
    private Observable<Integer> createMergeObservable(final Context context, final VideoShare share, final String accountId, final boolean qrCodeWatermark) {
        // Captured when the observable is built; ProgressSubscriber measures its five-minute
        // timeout from here.
        final long timeMillis = System.currentTimeMillis();
        return Observable.create(subscriber -> {
            try {
                String savePath;
                Bitmap qrCode = renderEndCard(context, share);
                // Without an end card the merge cannot run, so the subscriber gets an error
                // instead.
                if (qrCode == null) {
                    subscriber.onError(new Throwable("视频处理失败"));
                    return;
                } else {

                    // The PNG at QR_CODE_PATH is the image handed to processShareMv below.
                    BitmapUtils.saveBitmap(qrCode, ShareController.QR_CODE_PATH, Bitmap.CompressFormat.PNG);
                }

                if (postProcessor == null) {
                    postProcessor = new HybridMediaPostProcessor(context);
                }
                postProcessor.setName(share.getSongName(), share.getUsername());
                //生成最终的视频保存路径
                savePath = buildSaveFilePath();
                share.setSaveFilePath(savePath);
                CLog.i("ShareController", savePath + "保存路径");
                // Range is 0 to the duration in seconds, as a float.
                postProcessor.setRange(0f, share.getDuration());

                // Times here are in microseconds: a 30 s share gives an end time of 30000000, and
                // the image at QR_CODE_PATH is given 3000000 (3 s).
                postProcessor.processShareMv(playerJson, audioPath, "", savePath, 1250000,
                        0L,
                        share.getDuration() * 1000000,
                        ShareController.QR_CODE_PATH,
                        3000000L,
                        AppFileUtils.getConfigPath() + File.separator + "share_logo_water_mask.png",
                        accountId);
                // onStart is called by hand once processing has been started.
                subscriber.onStart();

                // Ticks every 1000 ms and is observed on the main thread; this is the controller,
                // so ProgressSubscriber reads this controller's postProcessor and stores nothing
                // of its own.
                subscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressSubscriber(this, timeMillis, subscriber, context, savePath, share));

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during setup ends the stream with that error.
                subscriber.onError(e);
            }

        });
    }


    /**
     * insert newly generated video into media store, so that it can recognized by media scan
     */
    public static void insertVideoIntoMediaStore(Context context, String path, int width, int height, long duration) {
        // Registers the file by absolute path and current-time stamps; duration, width and height
        // are written only when positive, so a share without a work (size 0) leaves those columns
        // unset.
        ContentValues content = new ContentValues();
        File file = new File(path);
        content.put(MediaStore.Video.Media.TITLE, file.getName());
        content.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        content.put(MediaStore.Video.Media.DATE_MODIFIED, System.currentTimeMillis());
        content.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
        content.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        content.put(MediaStore.Video.Media.SIZE, file.length());
        content.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        if (duration > 0) {
            content.put(MediaStore.Video.Media.DURATION, duration);
        }
        if (width > 0) {
            content.put(MediaStore.Video.Media.WIDTH, width);
        }
        if (height > 0) {
            content.put(MediaStore.Video.Media.HEIGHT, height);
        }
        content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
    }

    private String buildSaveFilePath() {
        // Named by current milliseconds, so names are unique only when calls fall in different
        // milliseconds.
        String fileName = "dou_" + System.currentTimeMillis() + ".mp4";
        File saveFile = new File(AppFileUtils.getExportVideoDir(), fileName);
        return saveFile.getAbsolutePath();
    }

}
