/*
 * Builds a room's bottom bar: gift, song-pick, mic, tool and chat-input buttons, plus a
 * change-room button that stays locked behind a countdown. Button taps are forwarded to the
 * BottomBarContainerListener set through bind(), or are posted as events on FlowableEventBus. Mic
 * state comes in from socket messages through onReceiveSeatUpdate and onReceiveMicMute, is stored
 * in status, and decides both the mic button's look and what a tap on it does. Chat text is typed
 * in a KeyBoardDialog, copied into messageView as it changes, and sent through the listener. A
 * RoomExitEvent subscription, opened in init and disposed on detach, closes the dialog and unhooks
 * its listeners.
 */
package com.obtara.module.room.mvp.ui.view;

import com.utils.DeviceInfo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.page.PageNodeOwner;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.DrawableTintHelper;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.res.widget.emotion.listener.EmotionCallback;
import com.obtara.common.res.widget.keyboard.KeyBoardView;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.event.RoomExitEvent;
import com.obtara.module.room.core.data.holder.RoomDataHolder;
import com.obtara.module.room.mvp.model.ChangeRoomEvent;
import com.obtara.module.room.mvp.model.GiftPanelEvent;
import com.obtara.module.room.mvp.ui.activity.SongChooseActivity;
import com.obtara.module.room.mvp.ui.widget.MentionTextWatcher;
import com.obtara.module.room.websocket.WebSocketMessageController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 房间底部的 Bar container
 */

public class RoomMainBottomBarContainer extends ConstraintLayout {

    private IconWithTextView mGiftView;
    private IconWithTextView mPickSongView;
    private IconWithTextView mApplyMic;
    private IconWithTextView mToolView;
    private BottomBarContainerListener bottomBarContainerListener;

    /**
     * Current mic state for the signed-in user; it is null only until init calls
     * resetMicStatus(NONE), and the mic click handler switches on it.
     */
    private MicStatus status;

    /**
     * Created once in init and kept for the view's life; every chat input, mention and send path
     * goes through its KeyBoardView.
     */
    private KeyBoardDialog mKeyBoardDialog;

    /**
     * Both objects are built in bindKeyBoard and kept in fields so release can remove these exact
     * instances from the keyboard view.
     */
    private TextWatcher textWatcher;
    private EmotionCallback messageSendCallback;
    /**
     * 聊天室输入框
     */
    private TextView messageView;

    /**
     * 动画时长（毫秒）
     */
    private static final int SHARE_AND_SCALE_ANIM_DURATION = 1100;
    /**
     * 输入框中添加 @ 的 watcher
     */
    private MentionTextWatcher mAtTextWatcher;
    /**
     * shake 动画中的摇摆幅度度数
     */
    private static final int SHAKE_DEGREE_VAL = 10;

    /**
     * animate scale 的大小
     */
    private static final float SCALE_VAL = 1.1f;

    private LinearLayout mChangeRoomView;
    private TextView changeRoomImage;
    private LoginService loginService;

    /**
     * Seconds left before changing room is allowed; the change-room click treats any value of zero
     * or less as unlocked.
     */
    private int time = 16;
    private CountDownTimer countDownTimer;//声明一个CountDownTimer对象
    /**
     * Reused by startGiftIconAnim, so a new trigger during a running animation restarts it instead
     * of stacking a second set.
     */
    AnimatorSet animatorSet;

    /**
     * Subscription to RoomExitEvent; disposed in onDetachedFromWindow.
     */
    private Disposable dispose;

    /**
     * Runs from the three-argument constructor, so every constructor path inflates the layout and
     * wires the handlers here; bind() can only be called later, and the song, mic and tool
     * handlers dereference the listener without a null check.
     */
    private void init() {
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

        // Inflation has to come first, because every findViewById below looks up children of this
        // layout.
        inflate(getContext(), R.layout.layout_ktv_room_bottom_bar_container, this);
        mKeyBoardDialog = new KeyBoardDialog(getContext());
        bindKeyBoard(mKeyBoardDialog.getKeyBoardView());
        setId(R.id.layout_ktv_room_bottom_bar_container);
        mGiftView = findViewById(R.id.ktv_room_bottom_bar_layout_gift);
        mGiftView.setText(getResources().getString(R.string.room_ktv_room_pick_send_gift));
        mGiftView.setImage(R.drawable.room_gift_btn_icon);
        mGiftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to PageNodeOwner requires the hosting context to implement that
                // interface.
                ActionNodeReport.reportClick(PageNames.getPageName(getContext()), "礼物按钮", PageNames.collectExtraParams((PageNodeOwner) getContext()));
                FlowableEventBus.getInstance().post(new GiftPanelEvent());
            }
        });

        mPickSongView = findViewById(R.id.ktv_room_bottom_bar_layout_pick_song);
        mPickSongView.setText(getResources().getString(R.string.room_ktv_room_pick_song));
        mPickSongView.setImage(R.drawable.room_main_fragment_bottom_bar_pick_song);
        mPickSongView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without session info nothing is opened; when it exists it is placed in a Bundle
                // under "bd_sessioninfo", and that Bundle goes into the intent under "bd_intent".
                if (bottomBarContainerListener.getSessionInfo() == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), SongChooseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bd_sessioninfo", bottomBarContainerListener.getSessionInfo());
                intent.putExtra("bd_intent", bundle);
                getContext().startActivity(intent);

                if (getContext() != null) {
                    ActionNodeReport.reportShow("ktv房间_点歌台页");
                    ActionNodeReport.reportClick(PageNames.getPageName(getContext()), "点歌", PageNames.collectExtraParams((PageNodeOwner) getContext()));

                }
            }
        });

        mApplyMic = findViewById(R.id.ktv_room_bottom_bar_layout_voice);
        // Sets the first status from null to NONE, which also gives the mic button its label and
        // icon before any seat data arrives.
        resetMicStatus(MicStatus.NONE);
        mApplyMic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap's action follows the current state: NONE asks to join the mic, ON_MIC
                // sends mute=1 for the signed-in user, and ON_MIC_MUTED sends mute=0 to unmute.
                switch (status) {
                    case NONE:
                        bottomBarContainerListener.onClickApplyMic();
                        break;
                    case ON_MIC:
                        bottomBarContainerListener.onClickMute(loginService.getUserId(), 1);
                        break;
                    case ON_MIC_MUTED:
                        bottomBarContainerListener.onClickMute(loginService.getUserId(), 0);
                        break;
                }
            }
        });

        mToolView = findViewById(R.id.ktv_room_bottom_bar_layout_pick_tool);
        mToolView.setText(getResources().getString(R.string.room_ktv_room_tool));
        mToolView.setImage(R.drawable.room_main_fragment_bottom_bar_tool);
        mToolView.setOnClickListener(v -> {
            bottomBarContainerListener.onClickToolBtn();
        });
        // 聊天框按钮
        messageView = (TextView) findViewById(R.id.ktv_room_bottom_bar_layout_message_text);
        findViewById(R.id.ktv_room_bottom_bar_layout_input).setOnClickListener(v -> {
            showBoardDialog();
        });
        // The event is observed on the main thread because the handler touches the dialog and the
        // keyboard view's listeners.
        dispose = FlowableEventBus.getInstance().observe(RoomExitEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(roomExitEvent -> {
                    mKeyBoardDialog.dismiss();
                    release();
                });

        mChangeRoomView = findViewById(R.id.change_room);
        changeRoomImage = findViewById(R.id.changeRoomImage);
        //倒计时
        countDownTimeMethod();

        mChangeRoomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come within 350 ms of the previous one are ignored.
                if (DeviceInfo.isFastClickWithin(350L)) {
                    return;
                }
                // Only once the countdown has reached zero is a ChangeRoomEvent posted; earlier
                // taps show a hint and report the room id, play mode and owner instead.
                if (time <= 0) {//开始告知能否换房
                    FlowableEventBus.getInstance().post(new ChangeRoomEvent());
                    CLog.d("roomTime", "" + time);
                } else {
                    CLog.d("roomTime", "" + time);
                    SnackbarHelper.show("和小伙伴多聊聊，间隔15秒才能换房间哦");

                    ActionNodeReport.reportShow("ktv房间页", "换房间15s提示", MapUtil.toMultiMap(
                            MapUtil.KV.of("roomid", RoomDataHolder.getInstance().getRoomId()),
                            MapUtil.KV.of("playmode", RoomDataHolder.getInstance().getPlayMode()),
                            MapUtil.KV.of("owner", RoomDataHolder.getInstance().getOwner())));

                }

            }
        });

    }

    /**
     * Removes only the mirroring watcher and the send callback from the keyboard view; it is a
     * no-op when the dialog has no keyboard view.
     */
    private void release() {
        if (mKeyBoardDialog.getKeyBoardView() != null) {
            KeyBoardView keyBoardView = mKeyBoardDialog.getKeyBoardView();
            keyBoardView.getEditText().removeTextChangedListener(textWatcher);
            keyBoardView.removeListener(messageSendCallback);
        }
    }

    /**
     * A null keyboard view leaves textWatcher, messageSendCallback and mAtTextWatcher unset, so
     * getAtId and getAtName then return null.
     */
    private void bindKeyBoard(KeyBoardView keyBoardView) {
        if (keyBoardView == null) {
            release();
            return;
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the dialog's text into the bar's read-only message field, so the bar
                // shows the draft after the dialog closes.
                messageView.setText(s);
            }
        };
        messageSendCallback = new EmotionCallback() {
            @Override
            public void onEmotionCallBack(EmotionItem item) {

            }

            @Override
            public boolean onMessageCallBack(Editable text) {
                // Sending, closing the dialog and clearing the mention run in this order for every
                // send, so the next message starts with no mention.
                sendText(text.toString());
                mKeyBoardDialog.dismiss();
                mAtTextWatcher.clearMention();
                return true;
            }
        };
        //创建显示@功能的watcher
        mAtTextWatcher = new MentionTextWatcher(keyBoardView.getEditText());
        keyBoardView.addListener(messageSendCallback);
        // The mention watcher is registered before the mirroring watcher, so it receives each
        // change first and messageView copies the text after it.
        keyBoardView.getEditText().addTextChangedListener(mAtTextWatcher);
        keyBoardView.getEditText().addTextChangedListener(textWatcher);
    }

    /**
     * Unlike the click handlers, this checks for a missing listener and then drops the text
     * without sending.
     */
    private void sendText(String text) {
        if (bottomBarContainerListener != null) {
            bottomBarContainerListener.sendTextMessage(text);
        }
    }

    /**
     * 对用户进行@回复
     */
    public void atUser(RoomUserInfo participant) {
        // The nickname is the visible mention text and the user id is its tag; getAtName and
        // getAtId read these back.
        mAtTextWatcher.setMention(participant.getNickname());
        mAtTextWatcher.setMentionTag(participant.getUserid());
        // Puts the cursor after the inserted mention, at the end of the current text.
        mKeyBoardDialog.getKeyBoardView().getEditText().setSelection(mKeyBoardDialog.getKeyBoardView().getEditText().getText().length());
    }

    public void bind(BottomBarContainerListener bottomBarContainerListener) {
        this.bottomBarContainerListener = bottomBarContainerListener;
    }


    /**
     * 换房按钮倒计时方法
     */
    public void countDownTimeMethod() {
        // Each call resets the lock to 16 seconds and cancels whatever timer is held, including
        // one set through setCountDownTimer, so that only one countdown drives time.
        time = 16;//定时16秒

        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(time * 1000, 1000) {//共执行16秒，下面方法每隔1000毫秒执行一次也就是每隔1秒执行一次

            @Override
            public void onTick(long millisUntilFinished) {
                //设置时间
                time -= 1;//倒计时总秒数减一
                // Each tick shows the remaining seconds on a gray circle, for example 15s after
                // the first tick from 16.
                changeRoomImage.setText(time + "s");
                changeRoomImage.setBackgroundResource(R.drawable.room_gray_circle);
            }

            @Override
            public void onFinish() {
                // The last decrement happens here, and the icon is put back so the button looks
                // available; the click handler still checks time itself rather than the icon.
                time -= 1;//倒计时总秒数减一
                changeRoomImage.setText("");
                changeRoomImage.setBackgroundResource(R.drawable.change_room_icon);
                // The finished timer is dropped so the next countdownTimeMethod call finds nothing
                // left to cancel.
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
        countDownTimer.start();
    }


    public RoomMainBottomBarContainer(Context context) {
        this(context, null);
    }


    public RoomMainBottomBarContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomMainBottomBarContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unhooks the keyboard listeners and ends the exit-event subscription; any exception
        // thrown by dispose is caught and ignored.
        super.onDetachedFromWindow();
        release();
        if (dispose != null) {
            try {
                dispose.dispose();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Implemented by the host screen: the mic, tool and message actions are delegated to it, and
     * its session info decides whether song picking can open.
     */
    public interface BottomBarContainerListener {
        void onClickApplyMic();

        void onClickMute(String userId, int mute);

        void sendTextMessage(String message);

        void onClickToolBtn();

        SessionInfo getSessionInfo();
    }

    public enum MicStatus {
        NONE,
        ON_MIC,
        ON_MIC_MUTED
    }

    /**
     * Only a mute message for the signed-in user changes the button; mute==1 means muted, and
     * every other value means on mic but not muted.
     */
    public void onReceiveMicMute(WebSocketMessageController.MuteMicSeat micSeat) {
        if (micSeat == null) return;
        if (loginService.checkUserId(micSeat.userId)) {
            resetMicStatus(micSeat.mute == 1 ? MicStatus.ON_MIC_MUTED : MicStatus.ON_MIC);
        }
    }

    /**
     * A null seat list counts as not being on any seat.
     */
    public void onReceiveSeatUpdate(WebSocketMessageController.MicSeatList micSeatList) {
        if (micSeatList == null) {
            resetMicStatus(MicStatus.NONE);
            return;
        }

        // The owner seat is checked before the list, so when the owner is the signed-in user, the
        // owner's mute flag decides the state and the list is never read.
        if (micSeatList.owner != null && micSeatList.owner.userInfo != null && loginService.checkUserId(micSeatList.owner.userInfo.getUserid())) {
            if (micSeatList.owner.getMute() == 1) {
                resetMicStatus(MicStatus.ON_MIC_MUTED);
            } else {
                resetMicStatus(MicStatus.ON_MIC);
            }
            return;
        }

        if (micSeatList.list != null && micSeatList.list.size() != 0) {
            for (int i = 0; i < micSeatList.list.size(); i++) {
                MicUserModel user = micSeatList.list.get(i);
                // The first list entry whose user id matches decides: mute 1 gives ON_MIC_MUTED,
                // -1 gives NONE, and any other value gives ON_MIC.
                if (user != null && user.userInfo != null && loginService.checkUserId(user.userInfo.getUserid())) {
                    if (user.getMute() == 1) {
                        resetMicStatus(MicStatus.ON_MIC_MUTED);
                    } else if (user.getMute() == -1) {
                        resetMicStatus(MicStatus.NONE);
                    } else {
                        resetMicStatus(MicStatus.ON_MIC);
                    }
                    return;
                }
            }

            // The list was scanned without finding the signed-in user, so the user is not on the
            // mic.
            resetMicStatus(MicStatus.NONE);
        } else {
            resetMicStatus(MicStatus.NONE);
        }

    }

    /**
     * Every call restarts the change-room countdown. A true arr hides the change-room button and
     * lets sign show the optional controls. Sign 2 shows only the mic, and only when arr is true.
     * Sign 3 always shows the mic and shows tools when arr is true. Sign 1 shows song picking and
     * the mic, plus tools when arr is true. Any other sign leaves these three views as they are.
     */
    public void resetBottomView(int sign, boolean arr) {
        countDownTimeMethod();
        if (arr) {
            mChangeRoomView.setVisibility(GONE);
        } else {
            mChangeRoomView.setVisibility(VISIBLE);
        }
        switch (sign) {
            case 2://不显示点歌和工具，上麦按需显示
                mPickSongView.setVisibility(GONE);
                mApplyMic.setVisibility(arr ? VISIBLE : GONE);
                mToolView.setVisibility(GONE);
                break;
            case 3://不显示点歌，上麦显示，工具按需显示
                mPickSongView.setVisibility(GONE);
                mApplyMic.setVisibility(VISIBLE);
                mToolView.setVisibility(arr ? VISIBLE : GONE);
                break;
            case 1:
                mPickSongView.setVisibility(VISIBLE);
                mApplyMic.setVisibility(VISIBLE);
                mToolView.setVisibility(arr ? VISIBLE : GONE);
                break;
        }
    }

    public void resetMicStatus(MicStatus status) {
        // Returns early when nothing changed, which avoids reloading the same label, color and
        // icon on every seat update.
        if (this.status == status) return;
        this.status = status;
        switch (status) {
            case NONE: {
                mApplyMic.setText(getResources().getString(R.string.room_ktv_room_join_mic));
                mApplyMic.setTextColor(getResources().getColor(R.color.public_white_alpha_60));
                mApplyMic.setImage(R.drawable.room_main_fragment_bottom_bar_join_mic);
                break;
            }
            case ON_MIC: {
                mApplyMic.setText(getResources().getString(R.string.room_action_sheet_mute));
                mApplyMic.setTextColor(getResources().getColor(R.color.public_white_alpha_60));
                mApplyMic.setImage(R.drawable.room_main_fragment_bottom_bar_mute);
                break;
            }
            case ON_MIC_MUTED: {
                mApplyMic.setText(getResources().getString(R.string.room_action_sheet_mute));
                mApplyMic.setTextColor(getResources().getColor(R.color.claw_green));
                // The muted icon is tinted with the same green as its label, and the other states
                // keep the 60% white label color.
                Drawable drawable = getContext().getDrawable(R.drawable.room_main_fragment_bottom_bar_muted);
                mApplyMic.setImageDrawable(DrawableTintHelper.tintDrawable(drawable, getResources().getColor(R.color.claw_green)));
                break;
            }
        }
    }

    /**
     * 弹出键盘按钮
     */
    public void showBoardDialog() {
        if (mKeyBoardDialog != null) {
            // The dialog is not shown unless ActivityUtils judges the hosting context valid.
            if (!ActivityUtils.isActivityValid(getContext())) {
                return;
            }
            mKeyBoardDialog.show();
        }
    }

    /**
     * 礼物Icon动画
     */
    public void startGiftIconAnim() {
        // When the gift view or its image view is missing, nothing is animated.
        if(mGiftView == null || mGiftView.getImageView() == null){
            return;
        }
        if (animatorSet != null && animatorSet.isRunning()){
            animatorSet.cancel();
        }else{
            // Over 1100 ms the icon scales 1 → 1.1 → 1 on both axes while it rotates 0 → 10 → -10
            // → 10 → -10 → 0 degrees, all under one accelerate-decelerate curve.
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mGiftView.getImageView(), "scaleX", 1f, SCALE_VAL, 1f);
            objectAnimatorX.setDuration(SHARE_AND_SCALE_ANIM_DURATION);

            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mGiftView.getImageView(), "scaleY", 1f, SCALE_VAL, 1f);
            objectAnimatorY.setDuration(SHARE_AND_SCALE_ANIM_DURATION);

            ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(mGiftView.getImageView(), "rotation", 0f, (float) SHAKE_DEGREE_VAL, (float) -SHAKE_DEGREE_VAL, (float) SHAKE_DEGREE_VAL, (float) -SHAKE_DEGREE_VAL, 0f);
            shakeAnimator.setDuration(SHARE_AND_SCALE_ANIM_DURATION);

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY, shakeAnimator);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());//加速减速插值器
        }
        animatorSet.start();
    }

    /**
     * Returns null when bindKeyBoard did not create a mention watcher; otherwise returns the tag
     * set in atUser.
     */
    public String getAtId() {
        return null == mAtTextWatcher ? null : mAtTextWatcher.getMentionTag();
    }

    public String getAtName() {
        return null == mAtTextWatcher ? null : mAtTextWatcher.getMentionText();
    }


    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    /**
     * Replaces the stored reference without starting or cancelling either timer; the next
     * countDownTimeMethod call cancels the one stored here.
     */
    public void setCountDownTimer(CountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }
}
