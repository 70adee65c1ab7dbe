/*
 * Shows a full-screen popup where the user scrubs through a recorded video and saves one frame as
 * the draft's cover image. show() builds the popup, creates a player for a single video path and
 * registers activity callbacks on the Application. The player's first ready event pauses playback
 * and jumps to the offset stored in AlbumSettings. Seek-bar drags seek the player and store the
 * chosen fraction. Confirming captures the surface's frame, writes it to a JPEG on an IO thread
 * and sets it as the draft cover. Every dismissal passes through onDismiss, which notifies the
 * caller, unregisters the callbacks and destroys the player.
 */
package com.obtara.module.play.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropView;
import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.PlayListItem;
import com.obtara.common.sdk.player.PlayerController;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.Progress;
import com.obtara.common.sdk.player.VideoSurfaceView;
import com.obtara.common.sdk.player.listener.LoggingPlayerListener;
import com.obtara.common.sdk.player.listener.LoggingSurfaceHolderBinder;
import com.obtara.common.sdk.player.listener.PlayerControllerImpl;
import com.obtara.common.sdk.player.listener.SurfaceHolderBinder;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.ToastingObserver;
import com.obtara.common.service.publish.bean.model.PlayTypes;
import com.obtara.module.album.config.AlbumSettings;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.model.PlaySingDraft;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.mainboard.playlist.VideoPlayList;
import com.obtara.module.play.mvp.playsing.record.view.PopSeekBar;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as its own PlayerView: the player reports state, video size and progress back into this
 * object through the LoggingPlayerListener wrapper attached in show().
 */
public class VideoCoverPopup implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, View.OnClickListener, PlayerView {
    /**
     * Hot-patch hook read by every PatchProxy.proxy check below. When the proxy reports a call as
     * supported, the method returns early, or returns the proxy's result, and the rest of its body
     * does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = VideoCoverPopup.class.getSimpleName();

    /**
     * Lets the host stop its own playback while the popup is up and learn when it closes.
     * onDismissed fires at most once per show(), because onDismiss clears the reference after
     * calling it.
     */
    public interface VideoCallback {
        /**
         * 弹窗显示时调用
         */
        void pause();

        /**
         * 弹窗关闭时调用
         */
        void onDismissed();
    }

    /**
     * Set in registerLifecycleCallbacks and removed from the Application in onDismiss.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private VideoCallback callback;
    /**
     * Held weakly so the popup does not keep the host activity alive; getActivity returns null
     * once the activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    private PopupWindow popupWindow;
    private VideoSurfaceView videoPlayer;
    private PlayerController player;
    private VideoPlayList playList;
    private String videoPath = "/mnt/sdcard/DCIM/Camera/20200519_151006.mp4";
    private PlaySingDraft draft;
    private PopSeekBar popSeekBar;
    private TextView cancelButton;
    private TextView confirmButton;
    private CropView cropView;

    private float seekFraction = 0;
    private String projectId;

    /**
     * Supplies the play-sing mode that picks the preview layout and the crop, the project id used
     * for file paths, and the draft that receives the cover path.
     */
    private Record record;

    /**
     * 播放区域宽高
     */
    private int videoWidth = 0;
    /**
     * Both sizes are copied from the player view's layout params in onVideoSizeChanged and stay 0
     * until the first size report arrives. They are passed to captureFrame on confirm.
     */
    private int videoHeight = 0;

    /**
     * Set after the first ready event and not cleared anywhere in this class, so only that first
     * event restores the stored offset.
     */
    private final AtomicBoolean hasPaused = new AtomicBoolean(false);


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24869, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Both buttons are routed here by bindClickListener in show(), and the view id picks the
        // action.
        int i = v.getId();
        if (i == R.id.album_select_video_cover_cancel) {
            // Cancel leaves AlbumSettings.offset untouched, so a later sync returns to the last
            // confirmed frame, not the last dragged one. onDismiss also destroys the player; both
            // places null-check and clear the field, so whichever runs second finds nothing to
            // destroy.
            popupWindow.dismiss();
            if (player != null) {
                player.destroy();
            }
            player = null;

        } else if (i == R.id.album_select_video_cover_confirm_action) {
            // Grabs the frame currently on the surface. saveCover then writes it off the main
            // thread and closes the popup only once the saved path arrives.
            Bitmap bitmap = captureFrame(videoPath, videoWidth, videoHeight);
            saveCover(bitmap);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24865, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The callback is cleared right after use, so a repeated dismissal does not notify the
        // host twice.
        if (callback != null) {
            callback.onDismissed();
            callback = null;
        }
        // The callbacks live on the Application, not the activity. If they were not removed here
        // they would keep receiving every activity's events and keep this popup reachable.
        if (lifecycleCallbacks != null) {
            ((Application) ArmsUtils.getContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        if (player != null) {
            player.destroy();
            player = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 24864, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // Any list item click simply closes the popup, which then runs the usual onDismiss
        // cleanup.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void renderPlayListItem(PlayListItem playListItem) {

    }

    @Override
    public void onFetchedPlayListItem(PlayListItem playListItem) {

    }

    @Override
    public void renderProgress(Progress progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 24873, new Class[]{Progress.class}, Void.TYPE).isSupported) {
            return;
        }
        // Pausing on each progress report keeps the preview on a still frame instead of letting it
        // play.
        player.pause();
    }

    @Override
    public void renderLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onPlayerError(Exception error) {

    }

    @Override
    public void renderPaused(boolean isPaused) {

    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        if (PatchProxy.proxy(new Object[]{new Byte(playWhenReady ? (byte) 1 : (byte) 0), new Integer(playbackState)}, this, changeQuickRedirect, false, 24874, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CLog.d(TAG, "----onStateChanged-----" );
        switch (playbackState) {
            // 就绪状态
            case 3:
                // Every ready event pauses the player, so the preview stays still. Only the first
                // one also restores the stored offset, because hasPaused is set immediately
                // afterwards.
                player.pause();
                if (!hasPaused.get()) {
                    syncProgress();
                    hasPaused.set(true);
                }
                break;
        }

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(unappliedRotationDegrees), new Float(pixelWidthHeightRatio)}, this, changeQuickRedirect, false, 24875, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CLog.d(TAG, "---onVideoSizeChanged :width=" + width + "  height=" + height);
        // The cast requires the surface view to sit inside a FrameLayout, since the gravity field
        // set below belongs to FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();

        // KTV duet gets a 4:3 area. For example, if 375dp converts to 1125px, the height is 1125 *
        // 3 / 4 = 843 after integer truncation, and the view is centred horizontally.
        if (PlayTypes.isKtvDuet(record.getPlaySingMode())) {
            params.width = DeviceUtils2.dpIntToPx(375);
            params.height = params.width * 3 / 4;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            videoPlayer.setScaleType(1);
        } else if (PlayTypes.isChorus(record.getPlaySingMode()) || record.getPlaySingMode() == 1 || record.getPlaySingMode() == 2) {
            params.height = DeviceUtils2.dpIntToPx(375);
            params.width = params.height * 4 / 5;
            videoPlayer.setScaleType(2);
        }

        // The copied size is whatever the params now hold, including the unchanged values when
        // neither branch matched.
        videoWidth = params.width;
        videoHeight = params.height;
        videoPlayer.setLayoutParams(params);
        videoPlayer.setNeedReLayout(true);
        CLog.d(TAG, "params.height===" + params.height+"  params.width="+params.width );
    }

    /**
     * 获取Activity
     *
     * @return Activity or null
     */
    private Activity getActivity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24860, new Class[0], Activity.class);
        if (result.isSupported) {
            return (Activity) result.result;
        }
        // Null either before show() has run or after the host activity has been collected.
        return activityRef != null ? activityRef.get() : null;
    }


    private void syncProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24862, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            // The offset is a fraction of the video's length. With offset 0.25 and a seek-bar max
            // of 100, the player seeks to a quarter and the bar shows 25. The int cast truncates,
            // so 0.257 also gives 25.
            seekTo(AlbumSettings.getInstance().offset);
            int seekBarProgress = (int) (AlbumSettings.getInstance().offset * popSeekBar.getMax());
            CLog.d(TAG, "seekBarProgress===" + seekBarProgress);
            popSeekBar.setProgress(seekBarProgress);
        }
    }

    /**
     * 显示视频封面选择弹窗
     *
     * @param activity 宿主Activity
     * @param anchor   弹窗所依附的View
     */
    public void show(Activity activity, View anchor, String videoPath, PlaySingDraft draft, Record record, VideoCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, anchor, videoPath, draft, record, callback}, this, changeQuickRedirect, false, 24861, new Class[]{Activity.class, View.class, String.class, PlaySingDraft.class, Record.class, VideoCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // All inputs are stored before the player is created, because the player needs
        // getActivity() and later callbacks read record and projectId.
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
        this.videoPath = videoPath;
        this.draft = draft;
        this.record = record;


        FrameLayout menuView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.play_select_video_cover_pop, null);
        // The popup is full-screen and focusable. The dismiss listener set below routes every way
        // of closing it into onDismiss.
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.play_mypopwindow_anim_style);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);

        menuView.findViewById(R.id.album_select_video_cover_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24880, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        videoPlayer = (VideoSurfaceView) menuView.findViewById(R.id.video_player);
        popSeekBar = (PopSeekBar) menuView.findViewById(R.id.video_play_bar);
        cancelButton = menuView.findViewById(R.id.album_select_video_cover_cancel);
        confirmButton = menuView.findViewById(R.id.album_select_video_cover_confirm_action);
        cropView = menuView.findViewById(R.id.test_img);
        // Both buttons get this object as their click listener, so taps end up in onClick.
        bindClickListener(cancelButton);
        bindClickListener(confirmButton);
        popSeekBar.setIsHidePop(true);

        // Captured here so saveCover can build its file paths from the IO thread without touching
        // record again for the id.
        projectId = record.getProjectId();
        // The player is created for the host activity, and attachView sends its events back to
        // this object. The binder is registered on the surface holder and attached to the player,
        // so frames render into videoPlayer.
        player = new PlayerControllerImpl(new ExoPlayerImpl(getActivity()), null);
        player.attachView(new LoggingPlayerListener(this));
        SurfaceHolderBinder binder = new LoggingSurfaceHolderBinder();
        videoPlayer.getHolder().addCallback(binder);
        binder.attach(player);

        // A one-item playlist holding only the path passed to show().
        playList = new VideoPlayList();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(videoPath);
        playList.setPaths(paths);
        player.loadPlayList(playList, true);

        popSeekBar.setOnPopSeekBarChangeListener(new PopSeekBar.PopSeekBarListener() {


            int lastProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24881, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                CLog.d(TAG, "---onProgressChanged :" + progress);

                // Only user drags seek here. syncProgress's setProgress arrives with fromUser
                // false, so it does not seek a second time.
                if (fromUser) {
                    // Converts bar position to a fraction of the video, for example progress 30
                    // with max 120 gives 0.25.
                    float result = (float) progress / seekBar.getMax();
                    CLog.d(TAG, "---result :" + result);
                    seekTo(result);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 24882, new Class[]{SeekBar.class}, Void.TYPE).isSupported) return;
                CLog.d(TAG, "---onStartTrackingTouch :");
            }

            /**
             * 拖动结束后跳转到选中位置并暂停，同时记录该位置
             *
             * @param seekBar SeekBar
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 24883, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                    return;
                }
                CLog.d(TAG, "---onStopTrackingTouch :" + lastProgress);
                // On release, the player seeks to the final position and pauses. The fraction is
                // stored in AlbumSettings' duration field rather than offset, and saveCover's
                // onNext copies it into offset only on confirm.
                float result = (float) seekBar.getProgress() / seekBar.getMax();
                CLog.d(TAG, "---result :" + result);
                if (player != null) {
                    player.seek(result);
                    player.pause();
                    seekFraction = result;
                    AlbumSettings.getInstance().setDuration(result);
                }

            }
        });

        // The host is told to pause only after the popup is on screen, and lifecycle tracking
        // starts last.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        if (callback != null) {
            callback.pause();
        }
        registerLifecycleCallbacks();
    }

    /**
     * The player is null after cancel, confirm or dismiss, so late seeks from ready events or
     * resumed activities do nothing.
     */
    private void seekTo(float fraction) {
        if (PatchProxy.proxy(new Object[]{new Float(fraction)}, this, changeQuickRedirect, false, 24863, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.seek(fraction);
        }
    }


    /**
     * A null view is ignored, so a layout lacking one of the button ids does not throw here.
     */
    public void bindClickListener(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24870, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 获取当前帧画面截图
     *
     * @return 当前帧画面截图
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Bitmap captureFrame(String videoPath, int videoWidth, int videoHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoPath, new Integer(videoWidth), new Integer(videoHeight)}, this, changeQuickRedirect, false, 24871, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // The frame comes from the surface view, which shows the paused position chosen on the
        // seek bar.
        Bitmap bitmap = videoPlayer.getBitmap();
        return bitmap;
    }

    private void saveCover(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 24872, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // The try only covers building and subscribing the chain. An exception thrown inside
        // subscribe is routed by Observable.create to the observer's onError, not to this catch.
        try {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 24888, new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    double originWidth = bitmap.getWidth();
                    double originHeight = bitmap.getHeight();
                    CLog.d(TAG, "---originWidth==" + originWidth + " originHeight=" + originHeight + "originHeight/originWidth" + originHeight / originWidth);
                    // The frame is first written to a timestamped project file so that
                    // readPictureDegree can read the orientation back from a real file. Only a
                    // 90-degree reading rotates the frame; any other angle keeps it as it is.
                    String path = StoragePaths.getProjectFilePath(projectId, System.currentTimeMillis() + "video");
                    Bitmap newBitmap = bitmap;
                    BitmapUtils.saveBitmap(newBitmap, path, Bitmap.CompressFormat.JPEG);
                    CLog.d(TAG, "---path==" + path);
                    int angel = BitmapUtils.readPictureDegree(path);
                    if (angel == 90) {
                        newBitmap = BitmapUtils.rotateBitmap(bitmap, 90);
                    }
                    // Duet crops to 1.3333334, which is 960 / 720 and matches the 4:3 preview
                    // area. Chorus crops to 0.8, which is 720 / 900 and matches the 4:5 area. Any
                    // other mode keeps the frame uncropped.
                    if (PlayTypes.isKtvDuet(record.getPlaySingMode())) {
                        newBitmap = BitmapUtils.cropToRatio(newBitmap, 1.3333334f, 960, 720, true);
                    } else if (PlayTypes.isChorus(record.getPlaySingMode())) {
                        newBitmap = BitmapUtils.cropToRatio(newBitmap, 0.8f, 720, 900, true);
                    }
                    // The final image gets a fresh timestamped name in the project image
                    // directory, and this second path is the one emitted as the cover.
                    path = StoragePaths.getProjectImageDir(projectId) + File.separator + System.currentTimeMillis() + "video" + ".jpg";
                    BitmapUtils.saveBitmap(newBitmap, path, Bitmap.CompressFormat.JPEG);
                    e.onNext(path);
                }

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new ToastingObserver<String>() {
                @Override
                public void onNext(String path) {
                    if (PatchProxy.proxy(new Object[]{path}, this,changeQuickRedirect, false, 24886, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onNext(path);
                    CLog.d(TAG, "currentPosition====" + seekFraction);
                    // This commits the last dragged fraction as the offset, so the next sync or
                    // reopen lands on the frame that was saved.
                    AlbumSettings.getInstance().offset = AlbumSettings.getInstance().getDuration();
                    record.getPlaySingDraft().setCover(path);
                    // Dismissing here also triggers onDismiss, which notifies the host and
                    // unregisters the lifecycle callbacks.
                    popupWindow.dismiss();
                    if (player != null) {
                        player.destroy();
                    }
                    player = null;
                }
            });
        } catch (Exception e) {
            CLog.d(TAG, e.getMessage());
        }
    }

    public void registerLifecycleCallbacks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // If the context is not an Application, the cast throws and the catch logs it before
            // lifecycleCallbacks is assigned. onDismiss then has nothing to unregister.
            Application application = (Application) ArmsUtils.getContext();
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this,changeQuickRedirect, false, 24889, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) return;
                    CLog.d(TAG, "----onActivityCreated-----");
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 24890, new Class[]{Activity.class}, Void.TYPE).isSupported) return;
                    CLog.d(TAG, "----onActivityStarted-----");

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 24891, new Class[]{Activity.class}, Void.TYPE).isSupported) return;
                    CLog.d(TAG, "----onActivityResumed-----");
                    // These callbacks see every activity in the app, but only the
                    // record-completion screen re-applies the stored offset to the player and seek
                    // bar when it resumes.
                    if (activity instanceof CompleteMVRecordActivity) {
                        syncProgress();
                    }

                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 24892, new Class[]{Activity.class}, Void.TYPE).isSupported) return;
                    CLog.d(TAG, "----onActivityPaused-----");

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 24893, new Class[]{Activity.class}, Void.TYPE).isSupported) return;
                    CLog.d(TAG, "----onActivityStopped-----");

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    if (PatchProxy.proxy(new Object[]{activity, outState}, this,changeQuickRedirect, false, 24894, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) return;
                    CLog.d(TAG, "----onActivitySaveInstanceState-----");

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 24895, new Class[]{Activity.class}, Void.TYPE).isSupported) return;
                    CLog.d(TAG, "----onActivityDestroyed-----");

                }
            };
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } catch (Exception e) {
            CLog.d(TAG, "registerAppCallBack" + e.getMessage());
        }
    }



}
