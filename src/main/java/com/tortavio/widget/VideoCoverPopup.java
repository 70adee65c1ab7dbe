/*
 * Shows a full-screen popup over an activity where the user scrubs one video with a seek bar,
 * stops it on a frame and saves that frame as the cover of a KtvRecord's draft. show() builds the
 * popup, connects a PlayerController to the VideoSurfaceView and loads a one-path playlist. Player
 * callbacks then pause as soon as the media is ready or reports progress, so only the frame
 * reached by seeking is shown. The seek position is kept as a 0–1 ratio in the AlbumSettings
 * singleton: a finished drag goes to setDuration, and a successful save copies it to offset, which
 * syncSeekBar reads back. Confirming grabs the displayed bitmap, writes it on an IO thread and
 * sets the draft cover on the main thread; closing goes through onDismiss, which notifies the
 * callback, unregisters lifecycle callbacks and destroys the player.
 */
package com.tortavio.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import com.tortavio.record.complete.activity.CompleteMVRecordActivity;
import com.tortavio.record.complete.model.KtvRecord;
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
import com.obtara.module.album.config.AlbumSettings;
import com.obtara.module.core.component.widget.PopSeekBar;
import com.obtara.module.ktv.R;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import media.playback.PlaylistPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频封面选择器
 */
public class VideoCoverPopup implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, View.OnClickListener,
        PlayerView {

    /**
     * Robust redirect hook shared by every method here. When PatchProxy.proxy reports isSupported
     * for a method's number, that method returns the redirected result, or just returns, instead
     * of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = VideoCoverPopup.class.getSimpleName();
    /**
     * Set in show and cleared in onDismiss right after release() is called, so release() runs at
     * most once per show.
     */
    private PopupCallback callback;

    /**
     * Kept so onDismiss can unregister the same instance from the Application that show
     * registered.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private PopupWindow popupWindow;

    /**
     * Overwritten by show before the playlist is built from it.
     */
    private String videoPath = "/mnt/sdcard/DCIM/Camera/20200519_151006.mp4";

    /**
     * Weak so the popup does not keep the host activity alive; getActivity yields null once the
     * activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    private VideoSurfaceView videoView;

    private PopSeekBar seekBar;
    private TextView cancelButton;
    private TextView confirmButton;
    private CropView cropView;
    private float currentProgress = 0;
    private String projectId;
    /**
     * Pixel sizes applied to the video view in onVideoSizeChanged; both stay 0 until the first
     * size callback arrives.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private KtvRecord record;

    /**
     * One-item playlist holding only the path passed to show.
     */
    private PlaylistPlayer playlist;

    /**
     * Set on the first ready state so the saved position is restored once; neither show nor
     * onDismiss resets it.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Created in show and destroyed, then nulled, on cancel, after a save or in onDismiss; the
     * null checks around it cover whichever of these runs first.
     */
    private PlayerController player;

    public interface PopupCallback {
        /**
         * 弹窗关闭时回调
         */
        void release();

        /**
         * 弹窗显示时回调
         */
        void pause();
    }


    /**
     * Returns the activity given to show, or null before show or after the activity has been
     * collected.
     */
    private Activity getActivity() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6660, new Class[0], Activity.class);
        if (patchProxyResult.isSupported) {
            return (Activity) patchProxyResult.result;
        }
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * Closes the popup on any item click. The analytics tracking call runs on both the redirected
     * and the normal path, so the click is recorded either way.
     */
    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 6664, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Restores the last saved frame by seeking the player to AlbumSettings.offset and moving the
     * bar to match. Nothing happens before show creates the player or after it has been destroyed.
     */
    private void syncSeekBar() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6662, new Class[0], Void.TYPE);
        if (proxy.isSupported) return;
        if (player != null) {
            seekTo(AlbumSettings.getInstance().offset);
            // Offset is a 0–1 ratio: 0.4 with a max of 1000 gives 400, and the cast truncates, so
            // 0.4567 gives 456.
            int seekBarProgress = (int) (AlbumSettings.getInstance().offset * seekBar.getMax());
            CLog.d(TAG, "seekBarProgress===" + seekBarProgress);
            seekBar.setProgress(seekBarProgress);
        }
    }

    /**
     * Common teardown for cancel, item click, outside touch and a finished save, all of which
     * reach here through dismiss. Each step nulls its field, so a repeated dismissal does nothing
     * more.
     */
    @Override
    public void onDismiss() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6665, new Class[0], Void.TYPE);
        if (proxy.isSupported) return;
        PopupCallback popupCallback = callback;
        if (popupCallback != null) {
            popupCallback.release();
            callback = null;
        }
        if (lifecycleCallbacks != null) {
            ((Application) ArmsUtils.getContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
        // The player is destroyed here as well because an outside touch closes the popup without
        // going through onClick.
        if (player != null) {
            player.destroy();
            player = null;
        }
    }

    /**
     * 显示弹窗
     */
    public void show(final Activity activity, View parent, String videoPath, KtvRecord selectedVideo, PopupCallback callback) {
        // Order matters: the fields are stored first because getActivity and the listeners read
        // them, the player exists before the surface binder is attached, and the popup is shown
        // before callback.pause() and lifecycle registration. selectedVideo must be non-null,
        // since its project id is read here and its play mode is read later in size and save
        // handling.
        PatchProxyResult showProxy = PatchProxy.proxy(new Object[]{activity, parent, videoPath, selectedVideo, callback}, this, changeQuickRedirect, false, 6661, new Class[]{Activity.class, View.class, String.class, KtvRecord.class, PopupCallback.class}, Void.TYPE);
        if (showProxy.isSupported) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
        this.videoPath = videoPath;
        this.record = selectedVideo;
        // Inflated without a parent; the PopupWindow gives it the full match-parent size.
        FrameLayout inflate = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.ktv_play_select_video_cover_pop, null);
        // The last constructor argument makes the window focusable so it takes key events such as
        // back.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // 使其聚集
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The non-null background set just above is what lets outside touches dismiss the window
        // on older platform versions.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.play_mypopwindow_anim_style);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // Sends every dismissal, including outside touches and back, into onDismiss for cleanup.
        popupWindow.setOnDismissListener(this);
        // This listener only dismisses. setClickListener(cancelButton) below sets a new listener
        // on the same view id, so the popup's own onClick, which also destroys the player,
        // replaces it.
        inflate.findViewById(R.id.album_select_video_cover_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6680, new Class[]{View.class}, Void.TYPE);
                if (proxy.isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        videoView = (VideoSurfaceView) inflate.findViewById(R.id.ktv_video_player);

        seekBar = inflate.findViewById(R.id.video_play_bar);
        cancelButton = (TextView) inflate.findViewById(R.id.album_select_video_cover_cancel);
        confirmButton = inflate.findViewById(R.id.album_select_video_cover_confirm_action);
        cropView = inflate.findViewById(R.id.test_img);

        setClickListener(cancelButton);
        setClickListener(confirmButton);

        seekBar.setIsHidePop(true);

        // Cached for saveCover, which builds both the temporary and the final image paths from it.
        projectId = selectedVideo.getProjectId();

        // Built with the activity just stored in activityRef; the LoggingPlayerListener receives
        // this popup as its PlayerView.
        player = new PlayerControllerImpl(new ExoPlayerImpl(getActivity()), null);
        player.addListener(new LoggingPlayerListener(this));

        SurfaceHolderBinder surfaceHolderBinder = new LoggingSurfaceHolderBinder();
        videoView.getHolder().addCallback(surfaceHolderBinder);
        surfaceHolderBinder.attach(player);

        playlist = new PlaylistPlayer();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(videoPath);
        playlist.addPaths(paths);
        player.loadPlayList(playlist, true);

        // Scrubbing previews live: each user change seeks to the new ratio, and releasing the
        // thumb commits it.
        seekBar.setOnPopSeekBarChangeListener(new PopSeekBar.OnPopSeekBarChangeListener() {
            int lastProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6681, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                if (proxy.isSupported) return;
                CLog.d(TAG, "---onProgressChanged :" + progress);
                // Programmatic changes, such as syncSeekBar's setProgress, are ignored, so
                // restoring the bar does not seek a second time.
                if(fromUser) {
                    // Progress becomes the 0–1 ratio player.seek takes; for example, 250 with a
                    // max of 1000 gives 0.25.
                    float result = (progress * 1.0f) / seekBar.getMax();
                    CLog.d(TAG, "---result :" + result);
                    seekTo(result);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 6682, new Class[]{SeekBar.class}, Void.TYPE);
                if (proxy.isSupported) return;
                CLog.d(TAG, "---onStartTrackingTouch :");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 6683, new Class[]{SeekBar.class}, Void.TYPE);
                if (proxy.isSupported) return;
                CLog.d(TAG, "---onStopTrackingTouch :" + lastProgress);
                // Recomputed from the bar's final position, so the committed ratio matches exactly
                // where the thumb stopped.
                float result = (seekBar.getProgress() * 1.0f) / seekBar.getMax();
                CLog.d(TAG, "---result :" + result);
                if (player == null) {
                    return;
                }
                // Seeks and pauses so the view holds the exact frame the cover will be taken from.
                player.seek(result);
                player.pause();
                currentProgress = result;
                // Stored as pending in AlbumSettings. The save observer copies it to offset only
                // after the cover file is written, so a cancel leaves the previous offset in
                // place.
                AlbumSettings.getInstance().setDuration(result);
            }

        });
        // Shown centred over parent before the host is told to pause.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        if (this.callback != null) {
            this.callback.pause();
        }

        // Registered last; onDismiss removes it.
        registerLifecycleCallbacks();
    }

    /**
     * Seeks to a 0–1 ratio; does nothing once the player has been destroyed.
     */
    private void seekTo(float result) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(result)}, this, changeQuickRedirect, false, 6663, new Class[]{Float.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (player != null) {
            player.seek(result);
        }
    }

    /**
     * Null views are skipped; a non-null view gets this popup's onClick.
     */
    public void setClickListener(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6670, new Class[]{View.class}, Void.TYPE);
        if (proxy.isSupported) return;
        if (null != view) {
            view.setOnClickListener(this);
        }

    }

    /**
     * Cancel closes the popup and destroys the player. Confirm starts the asynchronous save, which
     * closes the popup itself once the file is written. Any other id is only tracked.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6669, new Class[]{View.class}, Void.TYPE);
        if (proxy.isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.album_select_video_cover_cancel) {// 取消(关闭封面选择器)
            // The null check covers the case where onDismiss has already destroyed and cleared the
            // player.
            popupWindow.dismiss();
            if (player != null) {
                player.destroy();
            }
            player = null;
        } else if (id == R.id.album_select_video_cover_confirm_action) {// 确认
            // The frame is captured here on the main thread, before the save moves to the IO
            // scheduler.
            saveCover(getCoverBitmap(videoPath, videoWidth, videoHeight));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Copies the frame currently drawn by the paused video view.
     */
    @TargetApi(14)
    private Bitmap getCoverBitmap(String videoPath, int videoWidth, int videoHeight) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{videoPath, new Integer(videoWidth), new Integer(videoHeight)}, this, changeQuickRedirect, false, 6671, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (patchProxyResult.isSupported) {
            return (Bitmap) patchProxyResult.result;
        }
        return videoView.getBitmap();
    }

    /**
     * subscribe runs on Schedulers.io and emits the final cover path. The observer runs on the
     * main thread, where it updates the draft and closes the popup. The try only guards building
     * the chain; an exception thrown inside subscribe reaches the observer's error path instead.
     */
    private void saveCover(final Bitmap image) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{image}, this, changeQuickRedirect, false, 6672, new Class[]{Bitmap.class}, Void.TYPE);
        if (proxy.isSupported) return;
        try {

            Observable.create(new ObservableOnSubscribe<String>() {

                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 6688, new Class[]{ObservableEmitter.class}, Void.TYPE);
                    if (proxy.isSupported) return;
                    double originWidth = image.getWidth();
                    double originHeight = image.getHeight();
                    CLog.d(TAG, "---originWidth==" + originWidth + " originHeight=" + originHeight + "originHeight/originWidth" + originHeight / originWidth);

                    Bitmap bitmap = image;
                    // The frame is first saved to a timestamped temporary JPEG under the project,
                    // so its EXIF rotation can be read back from the file.
                    String tmp = StoragePaths.getProjectFilePath(projectId, System.currentTimeMillis() + "video");
                    BitmapUtils.save(bitmap, tmp, Bitmap.CompressFormat.JPEG);
                    CLog.d(TAG, "---path==" + tmp);
                    //旋转
                    if (BitmapUtils.getExifRotation(tmp) == 90) {
                        // Only a 90-degree tag is handled, by rotating the original image; any
                        // other value leaves the image unchanged.
                        bitmap = BitmapUtils.rotate(image, 90);
                    }
                    // Mode 202 passes 960×720 with ratio 4/3, and mode 203 passes 720×900 with
                    // ratio 0.8. These are the same 4:3 and 4:5 shapes as the preview in
                    // onVideoSizeChanged. Other modes keep the bitmap's own size.
                    if (record.getPlaySingMode() == 202) {
                        bitmap = BitmapUtils.scale(bitmap, 4 / 3f, 960, 720, true);
                    } else if (record.getPlaySingMode() == 203) {
                        bitmap = BitmapUtils.scale(bitmap, 0.8f, 720, 900, true);
                    }
                    // The final image is written to the project's cover path, and that path is
                    // what the observer receives.
                    String toFile = StoragePaths.getCoverPath(projectId);
                    BitmapUtils.save(bitmap, toFile, Bitmap.CompressFormat.JPEG);
                    emitter.onNext(toFile);
                }

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new ToastingObserver() {

                        // super.onNext runs first. Then the pending ratio from setDuration becomes
                        // the saved offset, or 0 if none was ever set, as when confirm is pressed
                        // without dragging. After that, the draft takes the new cover path and the
                        // popup is closed with its player destroyed.
                        public void handleCover(String filePath) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 6686, new Class[]{String.class}, Void.TYPE);
                            if (proxy.isSupported) return;
                            super.onNext(filePath);
                            CLog.d(TAG, "currentPosition====" + currentProgress);
                            Float offset = AlbumSettings.getInstance().getDuration();
                            if (offset == null) {
                                offset = 0F;
                            }
                            AlbumSettings.getInstance().offset = offset;
                            record.getKtvDraft().setCover(filePath);
                            popupWindow.dismiss();
                            if (player != null) {
                                player.destroy();
                            }
                            player = null;
                        }

                        @Override
                        public void onNext(Object filePath) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 6687, new Class[]{Object.class}, Void.TYPE);
                            if (proxy.isSupported) return;
                            handleCover((String) filePath);
                        }
                    });
        } catch (Exception e) {
            CLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Left empty, like the loading, pause and error callbacks below; this popup acts only on
     * state, progress and size events.
     */
    @Override
    public void onFetchedPlayListItem(PlayListItem pi) {

    }

    @Override
    public void renderPlayListItem(PlayListItem pi) {

    }

    /**
     * Pauses on every progress report, so any playback the player starts stops at once and the
     * chosen frame stays on screen.
     */
    @Override
    public void renderProgress(Progress progress) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 6673, new Class[]{Progress.class}, Void.TYPE);
        if (proxy.isSupported) return;
        player.pause();
    }

    @Override
    public void renderLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void renderPaused(boolean paused) {

    }

    @Override
    public void onPlayerError(Exception error) {

    }

    /**
     * On each ready state, playback is paused. Only the first ready restores the saved position,
     * because later ready states, which follow seeks, must not pull the bar back to the saved
     * offset.
     */
    @Override
    public void onStateChanged(boolean playWhenReady, int state) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(playWhenReady ? (byte) 1 : (byte) 0), new Integer(state)}, this, changeQuickRedirect, false, 6674, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) return;
        CLog.d(TAG, "----onStateChanged-----");
        if (state == 3) {// state ready
            player.pause();
            if (!initialized.get()) {
                syncSeekBar();
                initialized.set(true);
            }
        }
    }

    /**
     * Sizes the preview from the play mode, not from the reported size. Mode 202 gets a
     * fixed-width 4:3 box; modes 203, 1 and 2 get a fixed-height 4:5 box; other modes keep the
     * existing params. The result is stored in videoWidth and videoHeight.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(unappliedRotationDegrees), new Float(pixelWidthHeightRatio)}, this, changeQuickRedirect, false, 6675, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE);
        if (proxy.isSupported) return;
        CLog.d(TAG, "---onVideoSizeChanged :width=" + width + "  height=" + height);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        if (record.getPlaySingMode() == 202) {
            params.width = DeviceUtils2.dpIntToPx(375);
            // If dpIntToPx(375) returns 750, the height is 750 * 3 / 4 = 562 after integer
            // division.
            params.height = params.width * 3 / 4;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            videoView.setScaleType(1);
        } else if (record.getPlaySingMode() == 203 || record.getPlaySingMode() == 1 || record.getPlaySingMode() == 2) {
            params.height = DeviceUtils2.dpIntToPx(375);
            // With the same 750, the width is 750 * 4 / 5 = 600.
            params.width = params.height * 4 / 5;
            videoView.setScaleType(2);
        }
        videoWidth = params.width;
        videoHeight = params.height;
        videoView.setLayoutParams(params);
        videoView.setNeedReLayout(true);
        CLog.d(TAG, "params.height===" + params.height + "  params.width=" + params.width);
    }

    /**
     * Listens to every activity in the app, but only a resume of CompleteMVRecordActivity acts,
     * re-seeking the player and bar to the saved offset. A failure while registering is only
     * logged.
     */
    public void registerLifecycleCallbacks() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6676, new Class[0], Void.TYPE);
        if (proxy.isSupported) return;
        try {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 6689, new Class[]{Activity.class, Bundle.class}, Void.TYPE);
                    if (proxy.isSupported) return;
                    CLog.d(TAG, "----onActivityCreated-----");
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6690, new Class[]{Activity.class}, Void.TYPE);
                    if (proxy.isSupported) return;
                    CLog.d(TAG, "----onActivityStarted-----");
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6691, new Class[]{Activity.class}, Void.TYPE);
                    if (proxy.isSupported) return;
                    CLog.d(TAG, "----onActivityResumed-----");
                    // Resumes of other activities are ignored, and syncSeekBar does nothing once
                    // the player is gone.
                    if (activity instanceof CompleteMVRecordActivity) {
                        syncSeekBar();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6692, new Class[]{Activity.class}, Void.TYPE);
                    if (proxy.isSupported) return;
                    CLog.d(TAG, "----onActivityPaused-----");
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6693, new Class[]{Activity.class}, Void.TYPE);
                    if (proxy.isSupported) return;
                    CLog.d(TAG, "----onActivityStopped-----");
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, outState}, this, changeQuickRedirect, false, 6694, new Class[]{Activity.class, Bundle.class}, Void.TYPE);
                    if (proxy.isSupported) return;
                    CLog.d(TAG, "----onActivitySaveInstanceState-----");
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6695, new Class[]{Activity.class}, Void.TYPE);
                    if (proxy.isSupported) return;
                    CLog.d(TAG, "----onActivityDestroyed-----");
                }
            };
            ((Application) ArmsUtils.getContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } catch (Exception e) {
            CLog.d(TAG, "registerAppCallBack" + e.getMessage());
        }
    }
}
