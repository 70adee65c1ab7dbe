/*
 * Runs a push-to-talk voice recording dialog that is 80% of the screen width. Pressing the record
 * button starts a SwitchableVoiceRecorder and a 100 ms Timer that posts message 3 to
 * WelcomeHandler, which adds the recorder's current amplitude to volume. TimestampHolder events
 * from FlowableEventBus separately update the elapsed-time label and the ring animation. Releasing
 * the touch, stopping the dialog, or a 91201 message on the handler ends the clip through
 * stopRecording and finishRecording. A clip that is long enough and not cancelled is passed to
 * voiceCallback, and the dialog then dismisses.
 */
package com.obtara.module.im.message.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.utils.PermissionUtil;
import com.obtara.common.res.room.RoomState;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.res.utils.AtomicFloat;
import com.obtara.common.res.view.AnnularAnimateView;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.R;
import com.obtara.module.im.im.VoiceCallbackListener;
import com.obtara.module.im.message.view.ChatKeyBoardView;
import com.obtara.module.im.message.voice.SwitchableVoiceRecorder;
import com.obtara.module.im.message.voice.TimestampHolder;
import com.obtara.module.im.message.voice.VoiceRecorder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Recording state is shared between the touch listener, the event-bus subscriber and
 * welcomeHandler. Timer ticks do not touch views directly; they reach the dialog only through the
 * handler.
 */
public class GroupMemberWelcomeDialog extends Dialog {
    /**
     * Sum of amplitude samples taken every 100 ms. It is reset to 0 when each recording starts. If
     * it is still exactly 0 when a recording finishes, the no-voice toast is shown.
     */
    protected AtomicFloat volume = new AtomicFloat(0);
    /**
     * While true, finishRecording skips delivery, the too-short toast and the delayed dismiss.
     * Every path that sets it resets it to false after the recording ends.
     */
    protected boolean cancelled = false;

    private TextView timeText;// 录音时长
    private ImageView audioButton;  // 录音按钮
    private AnnularAnimateView annularView; // 环形动画控件
    private TextView tipText; // 状态文案
    private TextView cancelText; // 取消文案

    private VoiceCallbackListener voiceCallback;
    /**
     * Set only after the permission check passes. ACTION_UP and ACTION_CANCEL do nothing unless it
     * is true.
     */
    private boolean recording;
    private VoiceRecorder recorder;
    private Timer timer;
    private TimerTask timerTask;

    private ChatKeyBoardView.VoiceCallBack voiceListener;
    Context context;
    TopicMessage message;
    LoginService loginService;
    /**
     * Shared by the Timer task and the recorder, so volume sampling and stop requests both reach
     * the dialog through this handler.
     */
    Handler welcomeHandler = new WelcomeHandler(this);

    public GroupMemberWelcomeDialog(@NonNull Context context) {
        super(context, com.obtara.common.res.R.style.mydialog_style);
        this.context = context;
        // Resolved by ARouter path. getRecordingMessage null-checks it before use.
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_group_welcome_dialog);
        setCanceledOnTouchOutside(true);
        //设置窗口宽度为屏幕宽度的80%
        int width = ResourceUtils.getResources().getDisplayMetrics().widthPixels * 8 / 10;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        getWindow().setAttributes(params);
        initViews();
        // Runs after initViews. The subscriber still null-checks the views in case an event
        // arrives before they exist.
        subscribeVoiceProgress();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing or stopping the dialog during a recording ends it as cancelled. The clip is
        // not delivered and the delayed dismiss is not scheduled. The flag is then cleared for the
        // next use.
        if (recorder != null && recorder.isRecording()) {
            cancelled = true;
            stopRecording();
            cancelled = false;
        }
    }

    private void subscribeVoiceProgress() {
        if (context == null) return;

        // The lifecycle binding needs BaseActivity's provider. With any other context no progress
        // updates arrive. The subscription lasts until the activity's ON_DESTROY, not until the
        // dialog closes.
        if (!(context instanceof BaseActivity)) return;

        FlowableEventBus.getInstance().observe(TimestampHolder.class)
                .compose(((BaseActivity) context).provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TimestampHolder>() {
                    @Override
                    public void accept(TimestampHolder timestamp) throws Exception {
                        // The value is divided by 1000 and truncated. For example, 9500 becomes 9
                        // and is shown as "00:09". The ring receives the raw value.
                        int duration = (int) (timestamp.getValue() / 1000L);
                        if (timeText != null) {
                            timeText.setText(formatDuration(duration));
                        }
                        if (annularView != null) {
                            annularView.setProgress(timestamp.getValue());
                        }
                    }
                });
    }

    private void initViews() {
        tipText = findViewById(R.id.voice_recording_tip);
        timeText = findViewById(R.id.voice_recording_time);
        annularView = findViewById(R.id.annular_animate_view);
        audioButton = findViewById(R.id.chat_audio_btn);
        cancelText = findViewById(R.id.cancel_tv);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing while recording reaches onStop, which cancels the active recording.
                dismiss();
            }
        });
        // 录音键
        audioButton.setOnTouchListener(touchListener);

    }

    /**
     * Restores the idle layout: the button is shown and the ring is hidden.
     */
    private void showPushToSpeak() {
        if (audioButton != null) {
            audioButton.setVisibility(View.VISIBLE);
        }
        if (annularView != null) {
            annularView.setVisibility(View.GONE);
        }
        updateTipText(RecordingTip.PUSH_TO_SPEAK);
    }

    /**
     * Recording layout: the ring replaces the button.
     */
    private void showSlideToCancel() {
        if (audioButton != null) {
            audioButton.setVisibility(View.GONE);
        }
        if (annularView != null) {
            annularView.setVisibility(View.VISIBLE);
        }
        updateTipText(RecordingTip.SLIDE_TO_CANCEL);
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    if (recording) {
                        // A cancelled gesture is always treated as a discarded clip, whatever the
                        // finger position.
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            cancelled = true;
                        }
                        // stopRecording is skipped when the recorder no longer reports recording,
                        // so it is not finished twice.
                        if (recorder.isRecording()) {
                            stopRecording();
                        }
                        if (voiceListener != null) {
                            // The listener is told the recording ended even when it was cancelled.
                            voiceListener.onVoiceEnd(getRecordingMessage());
                        }
                        // 更新tip文字
                        updateTipText(RecordingTip.PUSH_TO_SPEAK);
                        // Cleared only after finishRecording has read it.
                        cancelled = false;
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    // Recording is refused while the room's small window is showing, and a toast
                    // explains why.
                    if (RoomState.getInstance().isSmallWindowShowing()) {
                        ToastUtils.show("录制语音需要先退出房间哦");
                    } else {
                        startRecording();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // getY is relative to the button's top edge. Dragging more than 30 px above
                    // it, e.g. y = -45, arms cancel. Returning within 30 px, e.g. y = 12, disarms
                    // it. Positions more than 30 px below, e.g. y = 50, leave the state unchanged.
                    if (Math.abs(event.getY()) > 30 && event.getY() < 0) {
                        cancelled = true;
                        updateTipText(RecordingTip.LEAVE_TO_CANCEL);
                    } else if (Math.abs(event.getY()) < 30) {
                        cancelled = false;
                        updateTipText(RecordingTip.SLIDE_TO_CANCEL);
                    }
                    break;
                }
                default:
                    break;
            }
            // Consuming every event keeps the later MOVE and UP events coming to this listener.
            return true;
        }
    };

    private void startRecording() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // beginRecording can reset recording to false on failure. That is why the slide tip is
        // shown only if recording is still true afterwards.
        if (PermissionUtils.hasPermissions(context, permissions)) {
            recording = true;
            volume.set(0);
            beginRecording();
            // slide to cancel
            if (recording) {
                showSlideToCancel();
            }
        } else {
            // Asks for the permissions with request code 7 and a rationale dialog. The callbacks
            // below only set the recording flag and never start a recorder.
            PermissionUtil.makeSurePermissions((Activity) context, 7, permissions, "权限说明",
                    "1、示例应用需要获取【麦克风】权限，以保证用户正常录制音频或演唱歌曲\n\n2、示例应用需要【存储】权限，以便用于伴奏、音乐、图片、视频素材的上传和保存。",
                    new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    recording = true;
                    // recording stays true only if every requested permission appears in the
                    // granted list.
                    for (String permission : permissions) {
                        if (!perms.contains(permission)) {
                            recording = false;
                            break;
                        }
                    }
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms) {
                    recording = false;
                }
            });
        }
    }

    private void beginRecording() {
        final long current = System.currentTimeMillis();

        // A cancelled Timer cannot be rescheduled, so a new Timer and task are created for each
        // recording. The first tick fires immediately.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // 定时采集音量
                welcomeHandler.sendEmptyMessage(3);
            }
        };

        timer.schedule(timerTask, 0, 100);
        try {
            // The recorder receives welcomeHandler. A message with what 91201 on that handler
            // stops the recording.
            recorder = new SwitchableVoiceRecorder(false, welcomeHandler);
            if (voiceListener != null) {
                // The listener gets the recorder before startRecording is called on it.
                voiceListener.onVoiceRecorderReady(recorder);
            }
            if (recorder != null) {
                recorder.startRecording();
            }
            if (voiceListener != null) {
                voiceListener.onVoiceStart(getRecordingMessage());
            }
            if (timeText != null) {
                timeText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // If creating or starting the recorder throws, sampling stops, recording is cleared
            // and the idle layout is restored.
            timerTask.cancel();
            timer.cancel();
            recording = false;
            showPushToSpeak();
            e.printStackTrace();
        }

    }

    private void stopRecording() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }

        // Timer cancellation comes first, so no volume ticks are posted while the clip is being
        // finalised.
        finishRecording(0); // valid length is useless
    }

    private void finishRecording(int validLength) {
        if (audioButton != null) {
            audioButton.setVisibility(View.VISIBLE);
        }
        if (annularView != null) {
            annularView.stop();
        }
        if (timeText != null)
            timeText.setVisibility(View.GONE);
        if (recorder != null) {
            // A result below 2 deletes the file and, unless cancelled, shows the minimum-duration
            // toast. Any other result is delivered to voiceCallback unless cancelled.
            if (recorder.stopRecording() < 2) {
                recorder.deleteFile();
                if (!cancelled && validLength >= 0) {
                    ToastUtils.show(ResourceUtils.getString(R.string.im_voice_duration_min_tip));
                }
            } else {
                if (voiceCallback != null && !cancelled) {
                    voiceCallback.onVoiceCallBack(recorder.getMessage());
                }
                // This check ignores cancelled, so a silent clip shows the toast even when
                // discarded.
                if (volume.floatValue() == 0) {
                    ToastUtils.show(ResourceUtils.getString(R.string.has_no_voice));
                }
                if (!cancelled) {
                    // The dismiss is delayed 500 ms through ThreadUtils and happens only for a
                    // delivered clip.
                    ThreadUtils.postDelayed(() -> dismiss(), 500);
                }
            }
        }
    }

    private void accumulateVolume() {
        // Reads the recorder's static amplitude value at each 100 ms tick.
        volume.getAndAdd(SwitchableVoiceRecorder.amplitude);
    }

    /**
     * For example, 7 gives "00:07", 42 gives "00:42", and 60 or more gives "01:00".
     */
    private String formatDuration(int seconds) {
        if (seconds < 10) {
            return String.format("00:%s", "0" + seconds);
        }
        if (seconds < 60) {
            return String.format("00:%s", "" + seconds);
        }
        return "01:00";
    }

    public void setVoiceListener(ChatKeyBoardView.VoiceCallBack voiceListener) {
        this.voiceListener = voiceListener;
    }

    /**
     * Selects the text, colour and background applied by updateTipText.
     */
    public enum RecordingTip {
        PUSH_TO_SPEAK,      //  push to speak
        SLIDE_TO_CANCEL,    //  slide to cancel
        LEAVE_TO_CANCEL     //  leave to cancel
    }

    private void updateTipText(RecordingTip tip) {

        // Returns early if called before initViews has looked up the view.
        if (tipText == null) {
            return;
        }
        switch (tip) {
            case PUSH_TO_SPEAK:
                tipText.setText("按住说话");
                tipText.setTextColor(ResourceUtils.getColor(R.color.public_color_60656E));
                tipText.setBackground(ResourceUtils.getDrawable(R.drawable.bg_border_29dp_f8f8f8));
                break;
            case SLIDE_TO_CANCEL:
                tipText.setText("上滑取消");
                tipText.setTextColor(ResourceUtils.getColor(R.color.public_color_60656E));
                tipText.setBackground(ResourceUtils.getDrawable(R.drawable.bg_border_29dp_f8f8f8));
                break;
            // Uses a different colour and background from the other two states to show that
            // releasing will discard the clip.
            case LEAVE_TO_CANCEL:
                tipText.setText("松手取消");
                tipText.setTextColor(ResourceUtils.getColor(R.color.public_color_FF3348));
                tipText.setBackground(ResourceUtils.getDrawable(R.drawable.bg_border_29dp_fff0f2));
                break;
        }
    }

    /**
     * A null argument is ignored, so an existing callback is kept.
     */
    public void setVoiceCallback(VoiceCallbackListener voiceCallback) {
        if (voiceCallback != null) {
            this.voiceCallback = voiceCallback;
        }
    }

    /**
     * Built lazily once and then reused, so its timestamp is the time of the first call. It
     * returns null when there is no login service or no user is logged in.
     */
    public TopicMessage getRecordingMessage() {
        if (message == null && loginService != null && loginService.isLoggedIn()) {
            UserBase userBase = loginService.getLoginResult().getUser();
            message = new TopicMessage();
            message.setTargetHeadPhoto(userBase.getHeadphoto());
            message.setTargetUserName(userBase.getNickname());
            message.setContent("正在录音");
            message.setMsgtype("text");
            message.setSourceid(String.valueOf(userBase.getUserid()));
            message.setSendStatus(TopicMessage.STATE_SUCCESS);
            message.setReadStatus(TopicMessage.READ_ISREAD);
            message.setTimestamp(System.currentTimeMillis() + "");
            message.setId(-200L);
        }
        return message;
    }


    /**
     * Static, and holds the dialog only through a WeakReference, so queued timer messages do not
     * keep a discarded dialog alive.
     */
    public static class WelcomeHandler extends Handler {
        WeakReference<GroupMemberWelcomeDialog> dialogRef;

        WelcomeHandler(GroupMemberWelcomeDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        boolean isDialogGone() {
            return dialogRef == null || dialogRef.get() == null;
        }

        @Override
        public void handleMessage(Message msg) {
            GroupMemberWelcomeDialog dialog = dialogRef.get();
            // Messages arriving after the dialog has been collected are dropped.
            if (isDialogGone()) {
                return;
            }
            // Only codes 91201 (stop) and 3 (sample volume) are handled; any other code is
            // ignored.
            switch (msg.what) {
                case 91201:
                    dialog.stopRecording();
                    break;
                case 3:
                    dialog.accumulateVolume();
                    break;
            }
        }
    }
}
