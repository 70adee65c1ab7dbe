/*
 * A full-screen popup for choosing a video cover frame. show builds the popup, a paused player for
 * one video and a seek bar; dragging the bar seeks the player. The first time the player is ready,
 * the bar and player take their start point from the shared DurationHolder progress. Confirm grabs
 * the frame on the VideoSurfaceView, saves it on an IO thread as a JPEG cropped for the record's
 * play mode, and sets it as the draft cover. Closing the popup destroys the player, notifies the
 * callback and removes the app-wide activity listener. show must run first, since it creates the
 * views and player the other methods use.
 */
package com.obtara.module.play.widget;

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

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.ImageManager.BitmapUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.widget.crop.CropView;
import com.obtara.common.sdk.player.ExoPlayerImpl;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.PlayerPresenter;
import com.obtara.common.sdk.player.PlayerView;
import com.obtara.common.sdk.player.VideoSurfaceView;
import com.obtara.common.sdk.player.impl.DefaultPlayerPresenter;
import com.obtara.common.sdk.player.impl.LoggingPlayerSurfaceHolder;
import com.obtara.common.sdk.player.impl.LoggingPlayerView;
import com.obtara.common.sdk.player.impl.PlayerSurfaceHolder;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.publish.bean.model.PlayTypeChecks;
import com.obtara.module.album.util.DurationHolder;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.model.PlaySingDraft;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.mainboard.playback.LoopingPlaylist;
import com.obtara.module.play.mvp.playsing.record.view.PopSeekBar;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoCoverPicker implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, View.OnClickListener, PlayerView {

    private static final String TAG = VideoCoverPicker.class.getSimpleName();
    private PopupWindow popupWindow;
    /**
     * Created in show, then destroyed and nulled on confirm, cancel or dismiss; the null checks
     * elsewhere depend on this.
     */
    private PlayerPresenter player;
    private LoopingPlaylist playList;
    private VideoSurfaceView videoView;
    private PopSeekBar seekBar;
    private TextView cancelButton;
    private TextView confirmButton;
    private CropView cropView;
    private String videoPath = "/mnt/sdcard/DCIM/Camera/20200519_151006.mp4";
    /**
     * Fraction from 0 to 1 at which the user last released the bar.
     */
    private float seekProgress = 0;
    private PlaySingDraft draft;
    private Record record;

    /**
     * The video view's layout size in pixels, set in onVideoSizeChanged; 0 until then.
     */
    private int coverWidth = 0;
    private int coverHeight = 0;

    //标识 seekbar是否已通过传播的进度来更新当前进度
    private final AtomicBoolean progressSynced = new AtomicBoolean(false);
    /**
     * Read from the record in show; names the directory where the cover files are written.
     */
    private String projectId;

    /**
     * 弱引用Activity
     */
    private WeakReference<Activity> activityRef;

    /**
     * Cleared after onDismissed, so the callback hears of a dismissal at most once.
     */
    private CoverPickerCallback callback;

    /**
     * Registered with the Application in registerActivityCallbacks; null while none is registered.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    @Override
    public void onClick(View v) {
        // The cancel button reaches this method because bindClickListener in show replaces its
        // anonymous listener. onDismiss also destroys and nulls the player, so the null check here
        // keeps it from being released twice.
        int id = v.getId();
        if (id == R.id.album_select_video_cover_cancel) {
            // 取消按钮
            popupWindow.dismiss();
            if (player != null) {
                player.destroy();
                player = null;
            }
        } else if (id == R.id.album_select_video_cover_confirm_action) {
            //确认按钮
            final Bitmap target = captureFrame(videoPath, coverWidth, coverHeight);
            saveCover(target);
        }

    }

    @Override
    public void onDismiss() {
        // Runs for every path that closes the popup, whether cancel, confirm, an item click or an
        // outside touch.
        if (callback != null) {
            callback.onDismissed();
            callback = null;
        }
        if (player != null) {
            player.destroy();
            player = null;
        }
        unregisterActivityCallbacks();
    }

    private void unregisterActivityCallbacks() {
        if (lifecycleCallbacks != null) {
            ((Application) ArmsUtils.getContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Nulling the field makes a second call do nothing.
            lifecycleCallbacks = null;
        }
    }

    /**
     * The picker needs no handling for loading, pause, playlist or error events.
     */
    @Override
    public void dismissLoading() {

    }

    @Override
    public void renderPaused(boolean paused) {
    }

    @Override
    public void renderLoading() {

    }

    @Override
    public void renderPlayListItem(NamedValue namedValue) {

    }

    @Override
    public void onFetchedPlayListItem(NamedValue namedValue) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int state) {
        CLog.d(TAG, "----onStateChanged-----");
        // 3: 播放器已就绪
        if (state == 3) {
            // Held paused so the surface shows a still frame. progressSynced is never cleared, so
            // the sync from DurationHolder runs only on this picker's first ready state; later
            // ready states only pause.
            player.pause();
            //准备完毕，将外部的播放进度设置过来
            if (!progressSynced.get()) {
                syncSeekBarProgress();
                progressSynced.set(true);
            }
        }

    }

    @Override
    public void onPlayerError(Exception e) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        CLog.d(TAG, "---onVideoSizeChanged :" + "width=" + width + "  height=" + height);
        // The cast requires videoView's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // KTV mode shows a 4:3 frame, 375 dp wide and three quarters as tall, centred
        // horizontally. Solo mode and modes 1 and 2 use a 4:5 frame, 375 dp tall and four fifths
        // as wide, which is 300 dp. Any other mode keeps the layout's own size.
        if (PlayTypeChecks.isKtvType(record.getPlaySingMode())) {
            layoutParams.width = UiUtils.dpToPx(375);
            layoutParams.height = (3 * layoutParams.width) / 4;
          layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
          videoView.setScaleType(1);
        } else if(PlayTypeChecks.isSoloType(record.getPlaySingMode()) || record.getPlaySingMode() == 1 || record.getPlaySingMode() == 2){
            layoutParams.height = UiUtils.dpToPx(375);
            layoutParams.width = (layoutParams.height * 4) / 5;
            videoView.setScaleType(2);
        }
        // Kept as the cover size and passed to captureFrame on confirm.
        coverWidth = layoutParams.width;
        coverHeight = layoutParams.height;
        videoView.setLayoutParams(layoutParams);
        videoView.setNeedReLayout(true);
        CLog.d(TAG, "params.height===" + layoutParams.height  + "  params.width=" + layoutParams.width);

    }

    @Override
    public void renderProgress(PlaybackProgress progress) {
        // Pausing on every progress update keeps playback from running on, so only still frames
        // are shown.
        player.pause();
    }

    /**
     * pause is called once, right after the popup shows; onDismissed is called at most once, from
     * onDismiss.
     */
    public interface CoverPickerCallback {
        //暂停播放
        void pause();

        //弹窗关闭时回调
        void onDismissed();
    }

    private Activity getActivity() {
        // Null before show, or once the activity has been garbage-collected.
        return activityRef != null ? activityRef.get() : null;
    }

    private void syncSeekBarProgress() {
        if (player != null) {
            // DurationHolder.progress is a fraction of the video from 0 to 1: 0.4 with a bar max
            // of 100 puts the bar at 40. setProgress here is not from the user, so the bar
            // listener does not seek a second time.
            seekTo(DurationHolder.getInstance().progress);
            int seekBarProgress = (int) (DurationHolder.getInstance().progress * seekBar.getMax());
            CLog.d(TAG, "seekBarProgress===" + seekBarProgress);

            seekBar.setProgress(seekBarProgress);
        }
    }

    /**
     * @param activity 外部Activity
     * @param root 外部容器
     * @param callback 接口回调
     */
    public void show(Activity activity, View root, String videoPath, PlaySingDraft draft, Record record, CoverPickerCallback callback) {
        // Only a weak reference is kept, so the popup does not keep the activity from being
        // collected.
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        this.videoPath = videoPath;
        this.draft = draft;
        this.record = record;
        FrameLayout view = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.play_select_video_cover_pop, null);
        // Full screen and focusable, so the popup takes input away from the screen behind it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.play_mypopwindow_anim_style);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        // bindClickListener below replaces this listener, so onClick is what handles cancel.
        view.findViewById(R.id.album_select_video_cover_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
        videoView = view.findViewById(R.id.video_player);
        seekBar = view.findViewById(R.id.video_play_bar);
        cancelButton = view.findViewById(R.id.album_select_video_cover_cancel);
        confirmButton = view.findViewById(R.id.album_select_video_cover_confirm_action);
        cropView = view.findViewById(R.id.test_img);
        bindClickListener(cancelButton);
        bindClickListener(confirmButton);
        seekBar.setIsHidePop(true);
        projectId = record.getProjectId();
        // getActivity reads the reference set at the top of show. The picker registers itself,
        // wrapped in LoggingPlayerView, as the player's view, which is how onStateChanged,
        // onVideoSizeChanged and renderProgress receive events.
        player = new DefaultPlayerPresenter(new ExoPlayerImpl(getActivity()), null);
        player.addView(new LoggingPlayerView(this));
        PlayerSurfaceHolder playerSurfaceHolder = new LoggingPlayerSurfaceHolder();
        // The holder joins videoView's surface callbacks to the presenter, so the player renders
        // onto this view.
        videoView.getHolder().addCallback(playerSurfaceHolder);
        playerSurfaceHolder.attachPresenter(player);
        // A one-item playlist holding only this video.
        playList = new LoopingPlaylist();
        ArrayList<String> songList = new ArrayList<>();
        songList.add(videoPath);
        playList.setSongs(songList);
        player.attachPlayList(playList, true);

        seekBar.setOnPopSeekBarChangeListener(new PopSeekBar.ProgressListener() {

            int initialProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                CLog.d(TAG, "---onProgressChanged :" + progress);
                // Seeks while the user drags: progress 250 of max 1000 seeks to 0.25.
                if (fromUser) {

                    float result = (float) progress / seekBar.getMax();
                    CLog.d(TAG, "---result :" + result);
                    seekTo(result);
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                CLog.d(TAG, "---onStartTrackingTouch :");

            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                CLog.d(TAG, "---onStopTrackingTouch :" + initialProgress);

                // On release the fraction is also kept in seekProgress and as DurationHolder's
                // duration; after a save, that duration is copied into DurationHolder.progress.
                float result = (float) seekBar.getProgress() / seekBar.getMax();
                CLog.d(TAG, "---result :" + result);
                if (player != null) {
                    player.seek(result);
                    player.pause();
                    seekProgress = result;
                    DurationHolder.getInstance().setDuration(result);
                }
            }

        });
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        // Asks the host to pause its own playback while the picker is open.
        if (callback != null) {
            callback.pause();
        }
        // Registers the app-wide listener, replacing any earlier one.
        registerActivityCallbacks();
    }


    /**
     * Every caller in this class passes player.seek a fraction of the video from 0 to 1. The null
     * check covers calls made after the player has been destroyed.
     */
    private void seekTo(float progress) {
        if (player != null) {
            player.seek(progress);
        }
    }

    protected void bindClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @TargetApi(14)
    private Bitmap captureFrame(String path, int maxWidth, int maxHeight) {
        return videoView.getBitmap();
    }


    private void saveCover(final Bitmap target) {

        // This catch covers only building and subscribing. With RxJava create, an exception thrown
        // inside subscribe on the IO thread goes to the observer's onError.
        try {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    String path = null;
                    double originWidth = target.getWidth();
                    double originHeight = target.getHeight();
                    CLog.d(TAG, "---originWidth==" + originWidth + " originHeight=" + originHeight + "originHeight/originWidth" + originHeight / originWidth);
                    Bitmap rotatedBitmap = target;


                    // The raw frame is written first so its EXIF rotation can be read back; a
                    // reading of 90 turns the bitmap a quarter turn.
                    path = AppFileUtils.getCoverJpgPath(projectId, System.currentTimeMillis() + "video");
                    BitmapUtils.saveBitmap(rotatedBitmap, path, Bitmap.CompressFormat.JPEG);
                    CLog.d(TAG, "---path==" + path);
                    if (BitmapUtils.readExifRotation(path) == 90) {
                        rotatedBitmap = BitmapUtils.rotateBitmap(target, 90);
                    }

                    Bitmap newTarget = rotatedBitmap;
                    // Crops to the mode's shape: KTV to 4:3 at 960 × 720 and solo to 4:5 at 720 ×
                    // 900. Other modes keep the frame as it is.
                    if (PlayTypeChecks.isKtvType(record.getPlaySingMode())) {
                        newTarget = BitmapUtils.scaleCropToAspect(rotatedBitmap, 1.33333333f, 960, 720, true);
                    } else if(PlayTypeChecks.isSoloType(record.getPlaySingMode())){
                        newTarget = BitmapUtils.scaleCropToAspect(rotatedBitmap, 0.8f,720, 900, true);
                    }
                    // The final JPEG goes into the project directory under a fresh timestamp name,
                    // and it is this file's path that is emitted, not the first file's.
                    path = AppFileUtils.getProjectDir(projectId) + File.separator + System.currentTimeMillis() + "video" + ".jpg";
                    BitmapUtils.saveBitmap(newTarget, path, Bitmap.CompressFormat.JPEG);
                    e.onNext(path);

                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .safeSubscribe(new ToastErrorObserver<String>() {
                        @Override
                        public void onNext(String value) {
                            super.onNext(value);
                            CLog.d(TAG, "currentPosition====" + seekProgress);

                            // On the main thread, the released bar position, held as
                            // DurationHolder's duration, becomes the shared progress, so the next
                            // sync starts at the chosen frame.
                            DurationHolder.getInstance().progress = DurationHolder.getInstance().getDuration();
                            // The cover is set on the draft that record holds.
                            record.getPlaySingDraft().setCover(value);

                            // Dismissing runs onDismiss, which notifies the callback and removes
                            // the lifecycle listener.
                            popupWindow.dismiss();
                            if (player != null) {
                                player.destroy();
                                player = null;
                            }

                        }
                    });
        } catch (Exception e) {
            CLog.d(TAG, e.getMessage());
        }
    }


    public void registerActivityCallbacks() {
        try {

            // Removing any earlier listener first keeps at most one registered per picker, so
            // repeated calls to show do not stack listeners.
            unregisterActivityCallbacks();
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    CLog.d(TAG, "----onActivityCreated-----");
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    CLog.d(TAG, "----onActivityDestroyed-----");
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    CLog.d(TAG, "----onActivityPaused-----");
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    CLog.d(TAG, "----onActivityResumed-----");
                    // Returning to CompleteMVRecordActivity brings the bar and player back in line
                    // with DurationHolder's progress.
                    if (activity instanceof CompleteMVRecordActivity) {
                        syncSeekBarProgress();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    CLog.d(TAG, "----onActivitySaveInstanceState-----");

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    CLog.d(TAG, "----onActivityStarted-----");
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    CLog.d(TAG, "----onActivityStopped-----");
                }
            };
            ((Application)  ArmsUtils.getContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);

        } catch (Exception e) {
            // A failure here, such as a context that is not the Application, is only logged, and
            // no listener is left registered.
            CLog.d(TAG, "registerAppCallBack" + e.getMessage());
        }
    }

}
