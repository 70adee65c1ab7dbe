/*
 * Chat input bar that adds a hold-to-record voice panel to the shared keyboard view. Tapping the
 * voice button checks room state and audio permissions, then toggles the panel. Pressing the
 * record button creates a recorder and a 100 ms timer. Each timer tick passes through VoiceHandler
 * and adds the recorder's amplitude to audioLevel on the handler's thread. Dragging the finger
 * above the button switches the tip between slide-to-cancel and release-to-cancel, and releasing
 * either hands the recording to msgSendCallBack or discards it. VoiceCallBack, when set, hears
 * recorder readiness, start and end, while the timer and recorder are replaced on every press.
 */
package com.obtara.module.im.message.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.base.PermissionUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.PermissionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.res.room.RoomState;
import com.obtara.common.res.view.AnnularAnimateView;
import com.obtara.common.res.widget.keyboard.ClawKeyBoardView;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.im.VoiceCallbackListener;
import com.obtara.module.im.message.voice.SwitchableVoiceRecorder;
import com.obtara.module.im.message.voice.VoiceRecorder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatKeyBoardView extends ClawKeyBoardView {
    /**
     * Redirect slot read by the PatchProxy.proxy checks in the outer class's methods; when a check
     * reports isSupported, the method returns the proxied result, or nothing, and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = ChatKeyBoardView.class.getSimpleName();
    protected ImageView leftVoiceBtn;
    protected View audioLayout;
    protected ImageView audioBtn2;
    /**
     * Recorder for the current press; a new SwitchableVoiceRecorder is built on every ACTION_DOWN,
     * so after release this still points at the last recording.
     */
    private VoiceRecorder voiceRecorder;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Set when building or starting the recorder throws; ACTION_DOWN then returns false and skips
     * the recording UI. Cleared at the start of each attempt.
     */
    private boolean recordFailed;
    private boolean leftButtonsHidden;
    /** True while the finger is in the cancel zone: the recording is then not sent. */
    private boolean sendEnabled;
    protected TextView recordingTipView;

    /**
     * When true, the voice button shows a toast and never opens the panel.
     */
    private boolean fromRoomPrivateChat; // 房间中聊天
    /**
     * Kept from the constructor and cast to Activity for the permission request, so the view must
     * be created with an Activity context or the voice click throws ClassCastException.
     */
    Context context;

    private VoiceCallBack voiceCallBack;

    public ChatKeyBoardView(Context context) {
        this(context, null);
    }

    public void setFromRoomPrivateChat(boolean fromRoomPrivateChat) {
        this.fromRoomPrivateChat = fromRoomPrivateChat;
    }

    /**
     * A null callback is ignored, so an earlier listener cannot be cleared through this setter.
     */
    public void setOnMsgSendCallBack(VoiceCallbackListener callback) {
        if (null != callback) {
            this.msgSendCallBack = callback;
        }
    }

    /**
     * May be null; every call site checks it before notifying.
     */
    public void setOnVoiceCallBack(VoiceCallBack callBack) {
        this.voiceCallBack = callBack;
    }

    /**
     * Receives the finished message only when stopRecording reports a length of 2 or more and the
     * finger is not in the cancel zone.
     */
    private VoiceCallbackListener msgSendCallBack;


    /**
     * Discards the current recording: stops the ring animation, stops the recorder and deletes its
     * file, so nothing reaches msgSendCallBack. Only the ACTION_CANCEL path reaches it, through
     * stopRecordingWithTip.
     */
    private void sendMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18392, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (annularAnimateView != null) {
            annularAnimateView.stop();
        }
        if (voiceRecorder != null) {
            voiceRecorder.stopRecording();
            voiceRecorder.deleteFile();
        }
    }

    /**
     * The three tip states drawn by updateTipView: idle, recording with the finger near the
     * button, and recording with the finger dragged up into the cancel zone.
     */
    public enum RecordingTip {
        PUSH_TO_SPEAK,  // 按住说话
        SLIDE_TO_CANCEL,// 上滑取消
        LEAVE_TO_CANCEL;// 松手取消
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Holds the view weakly, so queued messages do not keep it reachable; messages that arrive
     * after the view is collected are dropped.
     */
    public static class VoiceHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<ChatKeyBoardView> viewRef;

        VoiceHandler(ChatKeyBoardView view) {
            viewRef = new WeakReference<>(view);
        }

        boolean isReferenceCleared() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18407, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Covers a null reference as well as a cleared target.
            return viewRef == null || viewRef.get() == null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 18408, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }

            // If get() returned null here, the referent is already cleared, so the check below
            // returns too and chatView is never used while null.
            ChatKeyBoardView chatView = viewRef.get();
            if (isReferenceCleared()) {
                return;
            }

            // Code 3 is posted by the timer task every 100 ms while recording; 91201 is not sent
            // in this class, but the handler is also given to the SwitchableVoiceRecorder
            // constructor.
            switch (msg.what) {
                case 3:
                    chatView.updateVoiceLevel();
                    break;
                case 91201:
                    chatView.showInputMode();
                    break;
            }
        }
    }

    private AnnularAnimateView annularAnimateView;

    /**
     * Built with Handler's no-argument constructor during field initialisation, so it is bound to
     * the Looper of the thread that constructs the view, and ticks from the Timer's own thread are
     * delivered there.
     */
    Handler handler = new VoiceHandler(this);

    public ChatKeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Closes the voice panel when the input area is dismissed: layoutShown is cleared, audioLayout
     * hidden and the voice button deselected.
     */
    public void onDismissed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18383, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        layoutShown = false;
        refreshVoiceViews();
    }

    @Override
    public boolean isPanelShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18382, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 监听面板是否显示中
        return super.isPanelShowing() || (audioLayout.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onKeyboardTouched() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18381, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Touching the text keyboard closes the voice panel and deselects the voice button.
        super.onKeyboardTouched();
        layoutShown = false;
        refreshVoiceViews();
    }

    /**
     * Asks the base view to show the keyboard and tells the listener the picture panel is off;
     * showEmojiPanel calls this on every toggle.
     */
    public void onReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18380, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        notifyKeyboardShow();
        if (null != listener) {
            listener.onPictureToggled(false);
        }
    }

    public void hideLeftButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18393, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        leftButtonsHidden = true;
        // Hides only the base view's audio and keyboard buttons; leftVoiceBtn is a separate view
        // and keeps its state.
        leftAudioBtn.setVisibility(View.GONE);
        keyboardBtn.setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18385, new Class[]{View.class}, Void.TYPE).isSupported) {
            // The click is reported to the analytics tracker on both paths, including when the
            // redirect handles it.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Whether the voice panel is open; refreshVoiceViews mirrors it onto leftVoiceBtn's selected
     * state and audioLayout's visibility.
     */
    private boolean layoutShown;
    private OnClickListener leftVoiceClickListener = new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SensorsDataInstrumented
        public void onClick(final View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18402, new Class[]{View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // In-room private chat blocks voice input before any permission prompt.
            if (fromRoomPrivateChat) {
                ToastUtils.showToast("房间中不支持该功能");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // On API 23 and below, a failed audio availability probe ends the click without
            // requesting permissions.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                if (!PermissionUtils.isAudioRecordAvailable()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }

            String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};

            // Request code 7 and all three permissions are passed together with the title and
            // explanation strings.
            PermissionUtil.makeSurePermissions((Activity) context, 7,
                    permissions, "权限说明",
                    "1、猫爪K歌需要获取【麦克风】权限，以保证用户正常录制音频或演唱歌曲" +
                            "\n\n2、猫爪K歌需要【存储】权限，以便用于伴奏、音乐、图片、视频素材的上传和保存。",
                    new PermissionUtils.PermissionCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onPermissionsGranted(int requestCode, List<String> allowedPermissions) {
                            if (PatchProxy.proxy(new Object[]{new Integer(requestCode), allowedPermissions}, this, changeQuickRedirect, false, 18403, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The panel toggles only if every requested permission is in the
                            // granted list; a partial grant, such as microphone without storage,
                            // leaves it as it was.
                            boolean results = true;
                            for (String permission : permissions) {

                                if (!allowedPermissions.contains(permission)) {
                                    results = false;
                                    break;
                                }
                            }
                            if (results) {
                                showEmojiPanel();
                            }
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
                        }
                    });

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void showEmojiPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18378, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // hideAll and onReset run on both opening and closing; notifyKeyboardShow runs once inside
        // onReset and, when opening, a second time below.
        layoutShown = !layoutShown;
        hideAll();
        onReset();
        if (layoutShown) {
            notifyKeyboardShow();
        }
        // The voice button and layout are updated 100 ms after the other calls instead of at once.
        ThreadUtils.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18404, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                refreshVoiceViews();
            }
        }, 100L);
    }

    /**
     * Drives one recording per press of audioBtn2: down starts it, move chooses send or cancel by
     * finger Y, up ends it and sends or discards it, cancel discards it. It returns true for every
     * action except a down whose recorder failed.
     */
    View.OnTouchListener audioTouchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean onTouch(View v, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 18405, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // While the room's small window is showing, the press only shows a toast; no
                    // recorder or timer starts for it.
                    if (RoomState.getInstance().isSmallWindowShowing()) {
                        ToastUtils.showToast("录制语音需要先退出房间哦");
                        break;
                    } else {
                        // Resets the level sum so the no-voice check in finishRecording counts
                        // only this press.
                        audioLevel.set(0f);
                        showEmojiLayout();
                        // If the recorder could not start, returning false leaves the record
                        // button, animation and tip unchanged.
                        if (recordFailed) {
                            return false;
                        }
                        //长按录音时候，按钮变成上滑取消
                        showKeyboard();
                        updateTipView(RecordingTip.SLIDE_TO_CANCEL);
                        break;
                    }
                case MotionEvent.ACTION_UP:
                    //根据松开手的坐标，判定录音是否发送
                    if (voiceRecorder != null && voiceRecorder.isRecording()) {
                        // Only a recorder that is still running is finished; finishRecording then
                        // chooses between sending and discarding by length and sendEnabled.
                        showInputMode();
                    }
                    if (voiceCallBack != null) {
                        // onVoiceEnd fires on every release, even when nothing was recording.
                        voiceCallBack.onVoiceEnd(getTipTextMessage());
                    }
                    updateTipView(RecordingTip.PUSH_TO_SPEAK);
                    // Cleared only after finishRecording has read it, so the next press starts
                    // outside the cancel zone.
                    sendEnabled = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    //根据手指上滑的坐标，判定录音取消
                    CLog.d(TAG, "event.getY() : " + event.getY());
                    // Y is relative to the button's top, so a negative value is above it. Y = -45
                    // is more than 30 px above and enters the cancel zone; Y = -10 or 10 returns
                    // to slide-to-cancel; at exactly 30 or -30, or at Y = 45 below the top, the
                    // previous state is kept.
                    if (Math.abs(event.getY()) > 30 && event.getY() < 0) {
                        sendEnabled = true;
                        updateTipView(RecordingTip.LEAVE_TO_CANCEL);
                    } else if (Math.abs(event.getY()) < 30) {
                        sendEnabled = false;
                        updateTipView(RecordingTip.SLIDE_TO_CANCEL);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A system-cancelled gesture always discards the recording and shows the
                    // minimum-length tip formatted with 2, whatever the length.
                    String tipText = getResources().getString(R.string.upload_min_size_format, 2);
                    stopRecordingWithTip(tipText);
                    // sendMessage does not restore the button that showKeyboard hid, so it is
                    // shown again here.
                    if (null != audioBtn2) {
                        audioBtn2.setVisibility(View.VISIBLE);
                    }
                    updateTipView(RecordingTip.PUSH_TO_SPEAK);
                    if (voiceCallBack != null) {
                        voiceCallBack.onVoiceEnd(getTipTextMessage());
                    }
                    sendEnabled = false;
                    break;
            }
            return true;
        }
    };

    /**
     * Changes only the recording UI: it hides the record button and starts the ring animation.
     * finishRecording later restores the button and stops the animation.
     */
    private void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18384, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 录音中隐藏按钮并开始动画
        if (audioBtn2 != null) {
            audioBtn2.setVisibility(View.GONE);
        }
        if (annularAnimateView != null) {
            annularAnimateView.start();
        }
    }

    /**
     * Starts one recording: it schedules the level timer, builds a new recorder with this view's
     * handler, and calls onVoiceRecorderReady before startRecording and onVoiceStart after it.
     */
    private void showEmojiLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18388, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        recordFailed = false;
        // A fresh timer for each recording. It is cancelled in showInputMode,
        // stopRecordingWithTip, or when the recorder fails to start.
        timer = new Timer();
        timerTask = new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18406, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                handler.sendEmptyMessage(3);
            }
        };

        // First tick at delay 0, then every 100 ms; each tick only posts code 3, so the level is
        // added on the handler's thread and not the timer's.
        timer.schedule(timerTask, 0, 100);
        try {
            voiceRecorder = new SwitchableVoiceRecorder(false,
                    handler);
            if (voiceCallBack != null) {
                voiceCallBack.onVoiceRecorderReady(voiceRecorder);
            }
            if (voiceRecorder != null) {
                voiceRecorder.startRecording();
            }
            if (voiceCallBack != null) {
                voiceCallBack.onVoiceStart(getTipTextMessage());
            }
        } catch (Exception e) {
            // Any exception from construction, the callbacks or startRecording marks the press
            // failed and stops the timer; voiceRecorder may still hold the new instance.
            recordFailed = true;
            timerTask.cancel();
            timer.cancel();
            e.printStackTrace();
        }
    }

    /**
     * Normal end of a recording, reached from a release or handler code 91201; the timer is
     * stopped before the result is judged, so no new ticks are scheduled.
     */
    private void showInputMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18389, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (null != timerTask) {
            timerTask.cancel();
        }

        if (null != timer) {
            timer.cancel();
        }

        // Reason 0 allows the too-short toast; finishRecording suppresses it only for a negative
        // reason.
        finishRecording(0);
    }

    private void updateVoiceLevel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18387, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Adds the recorder's static amplitude once per tick; the sum is only compared with zero,
        // so ten ticks of 0 leave it at 0 and trigger the no-voice toast.
        audioLevel.getAndAdd(SwitchableVoiceRecorder.amplitude);
    }

    private void refreshVoiceViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18379, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null checks let this run before initViews has found the views.
        if (leftVoiceBtn != null) {
            leftVoiceBtn.setSelected(layoutShown);
        }
        if (audioLayout != null) {
            audioLayout.setVisibility(layoutShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The other two constructors chain here with null attrs and style 0.
     */
    public ChatKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public View inflateLayout(LayoutInflater inflater) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater}, this, changeQuickRedirect, false, 18376, new Class[]{LayoutInflater.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Attaches the layout to this view; initViews expects it to hold the audio layout, voice
        // button, record button, tip and ring ids.
        return inflater.inflate(R.layout.public_chat_keyboard_view_layout,
                this, true);
    }

    @Override
    public void initViews(View baseView) {
        if (PatchProxy.proxy(new Object[]{baseView}, this, changeQuickRedirect, false, 18377, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initViews(baseView);
        audioLayout = baseView.findViewById(R.id.chat_audio_layout);
        leftVoiceBtn = baseView.findViewById(R.id.left_voice_btn);
        audioBtn2 = baseView.findViewById(R.id.chat_audio_btn);
        recordingTipView = baseView.findViewById(R.id.voice_recording_tip);
        annularAnimateView = baseView.findViewById(R.id.annular_animate_view);
        // leftVoiceBtn and audioBtn2 are used without null checks, so the layout must define both
        // ids.
        leftVoiceBtn.setOnClickListener(leftVoiceClickListener);
        audioBtn2.setOnTouchListener(audioTouchListener);
        leftVoiceBtn.setVisibility(View.VISIBLE);
    }

    private void updateTipView(RecordingTip tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 18386, new Class[]{RecordingTip.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns without change when the layout has no tip view.
        if (recordingTipView == null) return;
        switch (tip) {
            case PUSH_TO_SPEAK:
                recordingTipView.setText("按住说话");
                recordingTipView.setTextColor(ResourceUtils.getColor3(R.color.public_color_60656E));
                recordingTipView.setBackground(ResourceUtils.getDrawable3(R.drawable.bg_border_29dp_f8f8f8));
                break;
            case SLIDE_TO_CANCEL:
                recordingTipView.setText("上滑取消");
                recordingTipView.setTextColor(ResourceUtils.getColor3(R.color.public_color_60656E));
                recordingTipView.setBackground(ResourceUtils.getDrawable3(R.drawable.bg_border_29dp_f8f8f8));
                break;
            // Only the cancel state switches to a different text colour and background.
            case LEAVE_TO_CANCEL:
                recordingTipView.setText("松手取消");
                recordingTipView.setTextColor(ResourceUtils.getColor3(R.color.public_color_FF3348));
                recordingTipView.setBackground(ResourceUtils.getDrawable3(R.drawable.bg_border_29dp_fff0f2));
                break;
        }
    }

    /**
     * Judges the stopped recording by its length: under 2 the file is deleted, with a toast unless
     * the finger is in the cancel zone. At 2 or more it is sent unless the finger is in that zone;
     * for example, length 5 with sendEnabled false is sent, and with sendEnabled true it is not.
     */
    private void finishRecording(int reason) {
        if (PatchProxy.proxy(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, 18390, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null != audioBtn2) {
            audioBtn2.setVisibility(View.VISIBLE);
        }
        if (annularAnimateView != null) {
            annularAnimateView.stop();
        }

        if (voiceRecorder != null) {
            int voiceLen = voiceRecorder.stopRecording();
            if (voiceLen < 2) {
                // 录音时长过短，直接删除文件
                voiceRecorder.deleteFile();
                if (!sendEnabled && reason >= 0) {
                    ToastUtils.showToast(getResources().getString(R.string.upload_min_size_format, 2));
                }
            } else {
                if (null != msgSendCallBack && !sendEnabled) {
                    msgSendCallBack.onVoiceCallBack(voiceRecorder.getMessage());
                }
                // 录音没有声音时提示用户
                if (audioLevel.floatValue() == 0f) {
                    ToastUtils.showToast(getResources().getString(R.string.has_no_voice));
                }
            }
        }
    }

    /**
     * Stops the level timer, then discards the recording through sendMessage and shows tipText if
     * it is non-null.
     */
    private void stopRecordingWithTip(String tipText) {
        if (PatchProxy.proxy(new Object[]{tipText}, this, changeQuickRedirect, false, 18391, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (null != timerTask) {
            timerTask.cancel();
        }

        if (null != timer) {
            timer.cancel();
        }
        sendMessage();
        if (tipText != null) {
            ToastUtils.showToast(tipText);
        }
    }

    /**
     * 录音过程中的回调
     */
    public interface VoiceCallBack {
        /**
         * 开始录音
         */
        void onVoiceStart(TopicMessage topicMessage);

        /**
         * 准备好Recorder
         */
        void onVoiceRecorderReady(VoiceRecorder voiceRecorder);

        /**
         * 结束录音
         */
        void onVoiceEnd(TopicMessage topicMessage);
    }
}
