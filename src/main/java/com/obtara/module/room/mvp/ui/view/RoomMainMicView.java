/*
 * Shows the microphone-seat button of a room page and turns taps on it into calls on a
 * MicActionListener. The owner pushes mode, state, icon and room id through updateMicState, which
 * stores them and picks the image set for that mode. A seat-apply list from the WebSocket
 * controller can switch the control to the cancel state when the given uid is among the
 * applicants. On a tap, the click handler reads the stored micState and roomId, reports the click,
 * then calls the listener method that matches the state.
 */
package com.obtara.module.room.mvp.ui.view;

import com.utils.DeviceInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.websocket.WebSocketMessageController;

/**
 * 上麦控件, 不同状态显示不同图标
 */
public class RoomMainMicView extends LinearLayout {


    /**
     * The left image shows the plain apply icon in states 10 and 11, and a round image loaded from
     * the icon URL in state 12.
     */
    ImageView micHeadView;
    ImageView micTitleView;
    /**
     * This listener is optional, and every click branch checks it for null, so with no listener
     * set a tap is only reported.
     */
    MicActionListener micListener;
    // 10: 取消上麦, 11: 我要上麦, 12: 我要下麦
    int micState;
    /**
     * Only used as the "roomid" value in click reports.
     */
    int roomId;


    public RoomMainMicView(Context context) {
        this(context, null);
    }

    public RoomMainMicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is always inflated with this
     * LinearLayout as its parent.
     */
    public RoomMainMicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.room_main_mic_view, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        micHeadView = (ImageView) findViewById(R.id.mic_head_iv);
        micTitleView = (ImageView) findViewById(R.id.mic_title_iv);
        this.setOnClickListener(micClickListener);
    }

    public void setMicListener(MicActionListener micListener) {
        this.micListener = micListener;
    }

    private View.OnClickListener micClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap that the DeviceInfo check flags as too fast is still tracked, but it gets no
            // click report and no listener call.
            if (DeviceInfo.isFastClickWithin(500L)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Any other value, such as the initial 0 before the first update, falls to default,
            // and only the tracking call below runs.
            switch (micState) {
                case 11:
                    ActionNodeReport.reportClick("ktv房间页_上麦", "我要上麦", MapUtil.toMap("roomid", roomId));
                    if (micListener != null) {
                        micListener.onClickApplyMic();
                    }
                    break;
                case 10:
                    ActionNodeReport.reportClick("ktv房间页_上麦", "取消上麦", MapUtil.toMap("roomid", roomId));
                    if (micListener != null) {
                        micListener.onClickCancelMic();
                    }
                    break;
                case 12:
                    ActionNodeReport.reportClick("ktv房间页_上麦", "我要下麦", MapUtil.toMap("roomid", roomId));
                    if (micListener != null) {
                        micListener.onClickLeaveMic();
                    }
                    break;
                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    public void onApplyMicSeatListReceived(int mode, String uid, WebSocketMessageController.ApplyMicSeatList applyMicSeatList) {
        // In mode 2 the list is ignored, matching the hidden control.
        if (mode != 1 &&
                mode != 3) {
            return;
        }

        if (CommonUtils.isEmpty(applyMicSeatList) || CommonUtils.isEmpty(applyMicSeatList.applyids)) {
            return;
        }

        // For example, with uid "42" in applyids the images switch to cancel, and micState 10
        // makes the next tap call onClickCancelMic. The sing variant is used in mode 3 too, and
        // both update methods set the same drawables for state 10. The empty icon is never loaded
        // in that state.
        if (applyMicSeatList.applyids.contains(uid)) {
            updateSingMicState(10, "");
            micState = 10;
        }
    }

    // mode 1、3 显示上麦控件, 2 隐藏
    public void updateMicState(int mode, int micState, boolean hideMicView, String icon, int roomId) {
        // roomId is stored before the hide check, but micState only after it, so a hiding call
        // keeps the previous state for clicks.
        this.roomId = roomId;
        if (hideMicView) {
            setVisibility(View.GONE);
            return;
        }

        this.micState = micState;

        // An unknown mode changes no images or visibility, but micState is still recorded.
        switch (mode) {
            case 1:
                updateSingMicState(micState, icon);
                break;
            case 3:
                updateApplyMicState(micState, icon);
                break;
            case 2:
                hideMicView();
                break;
            default:
        }
    }

    private void updateSingMicState(int micState, String icon) {
        setVisibility(View.VISIBLE);
        // A state other than 10, 11 or 12 keeps the previous images while still making the view
        // visible.
        switch (micState) {
            case 11:
                micHeadView.setImageResource(R.drawable.room_mic_apply_icon);
                micTitleView.setImageResource(R.drawable.room_mic_apply_sing_icon);
                break;
            case 10:
                micHeadView.setImageResource(R.drawable.room_mic_apply_icon);
                micTitleView.setImageResource(R.drawable.room_mic_apply_cancel_icon);
                break;
            case 12:
                micTitleView.setImageResource(R.drawable.room_mic_apply_off_icon);
                // The plain apply icon is passed last as the fallback drawable for the round
                // image.
                ImageManager.loadCircleImage(getContext(), icon, micHeadView, ImageManager.ImageType.SMALL, R.drawable.room_mic_apply_icon);
                break;
            default:
        }
    }

    private void updateApplyMicState(int micState, String icon) {
        setVisibility(View.VISIBLE);
        switch (micState) {
            case 11:
                micHeadView.setImageResource(R.drawable.room_mic_apply_icon);
                // This differs from the sing variant only in state 11, where the title image is
                // the on icon.
                micTitleView.setImageResource(R.drawable.room_mic_apply_on_icon);
                break;
            case 10:
                micHeadView.setImageResource(R.drawable.room_mic_apply_icon);
                micTitleView.setImageResource(R.drawable.room_mic_apply_cancel_icon);
                break;
            case 12:
                micTitleView.setImageResource(R.drawable.room_mic_apply_off_icon);
                ImageManager.loadCircleImage(getContext(), icon, micHeadView, ImageManager.ImageType.SMALL, R.drawable.room_mic_apply_icon);
                break;
            default:
        }
    }

    private void hideMicView() {
        setVisibility(View.GONE);
    }

    /**
     * Each method maps to one state: 11 calls onClickApplyMic, 10 calls onClickCancelMic, and 12
     * calls onClickLeaveMic.
     */
    public interface MicActionListener {
        void onClickApplyMic();

        void onClickLeaveMic();

        void onClickCancelMic();
    }
}
