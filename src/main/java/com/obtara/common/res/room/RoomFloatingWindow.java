/*
 * Floating room window that shows the owner's avatar and a play-mode label read from RoomManager,
 * and lets the user drag it, tap it to reopen the room, or close it. A tap navigates through
 * ARouter to the room URL, then detaches the window and marks it as not showing. The close button
 * posts an exit event, but asks the room owner for confirmation before posting a close event.
 * Drags are tracked on the inner frame: the window follows the finger while moving, and on release
 * it is clamped to the screen, saved to preferences and snapped to the left edge. The UI refreshes
 * on construction and whenever window visibility changes.
 */
package com.obtara.common.res.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.res.R;
import com.obtara.common.res.dialog.AlertDialogFactory;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ColorUtils;
import com.obtara.common.sdk.utils.DimenUtil;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.RoomInfo;

/**
 * intro:点歌房间的小窗口
 */
public class RoomFloatingWindow extends BaseFloatingWindow {

    private ConstraintLayout roomSmallWindowContainer;
    private FrameLayout roomSmallWindowFl;
    private ImageView roomSmallWindowCover;
    private ImageView roomSmallWindowType;
    private ImageView roomSmallWindowClose;

    /**
     * Play-mode values from RoomInfo that updateUI maps to label drawables.
     */
    public static final int ROOM_KTV_TYPE = 1;//点歌房间
    public static final int ROOM_PK_TYPE = 2;//PK房间
    public static final int ROOM_MIC_TYPE = 3;//连麦房间

    public RoomFloatingWindow(Context context) {
        super(context);
    }

    public RoomFloatingWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomFloatingWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Returns without navigating when there is no room info or URL. Navigation errors are printed,
     * and the window is still detached and flagged as hidden.
     */
    private void goBackToRoom() {
        //activiy页面进入房间
        if (ObjectUtils.isNull(RoomManager.getInstance().getRoomInfo()) || ObjectUtils.isEmpty(RoomManager.getInstance().getRoomInfo().getRoomUrl())) {
            return;
        }
        Uri uri = Uri.parse(RoomManager.getInstance().getRoomInfo().getRoomUrl());
        if (ObjectUtils.isNull(uri)) {
            return;
        }
        try {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build(uri).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        detach();
        RoomManager.getInstance().setFloatingWindowShowing(false);
    }

    private void updateUI() {
        // The avatar loads only when owner info and a photo URL are both present. Otherwise the
        // cover keeps its current image.
        if(!ObjectUtils.isNull(RoomManager.getInstance().getOwnerInfo())&&!ObjectUtils.isEmpty(RoomManager.getInstance().getOwnerInfo().getHeadphoto())){
            ImageManager.loadRoundedPlaceholder(getContext(), RoomManager.getInstance().getOwnerInfo().getHeadphoto(), roomSmallWindowCover, DimenUtil.dp2px(5),
                    ImageManager.ImageType.TINY,R.drawable.public_oval_gray_eee);
        }

        if (!ObjectUtils.isNull(RoomManager.getInstance().getRoomInfo()) && !ObjectUtils.isNull(RoomManager.getInstance().getRoomInfo().getPlayMode()) ) {
            RoomInfo roomInfo = RoomManager.getInstance().getRoomInfo();
            // Each known play mode is swapped for its label drawable id before the image is set.
            int displayType =  roomInfo.getPlayMode();
            if(roomInfo.getPlayMode() == ROOM_KTV_TYPE){
                displayType = R.drawable.float_window_room_ktv_label;
            }else if(roomInfo.getPlayMode() == ROOM_PK_TYPE){
                displayType = R.drawable.float_window_room_pk_label;
            }else if(roomInfo.getPlayMode() == ROOM_MIC_TYPE){
                displayType = R.drawable.float_window_room_mic_label;
            }
            roomSmallWindowType.setImageResource(displayType);
        }
    }

    /**
     * Clamps y between the status bar height and the screen height minus the view height, and
     * clamps x so the right edge stays on screen. For example, with a 2000-pixel screen and a
     * 200-pixel view, a y of 1900 becomes 1800. On release, it shows the close button, saves the
     * position, and forces x to 0.
     */
    private void updateViewPosition(float translationX, float translationY, boolean isUp) {
        if (translationY < windowTopOffset) {
            translationY = windowTopOffset;
        } else if (getMeasuredHeight() + translationY > DeviceUtils.getScreenHeight(getContext())) {
            translationY = DeviceUtils.getScreenHeight(getContext()) - getMeasuredHeight();
        }

        if (getMeasuredWidth() + translationX > DeviceUtils.getScreenWidth(getContext())) {
            translationX = DeviceUtils.getScreenWidth(getContext()) - getMeasuredWidth();
        }
        if (isUp) {
            this.roomSmallWindowClose.setVisibility(VISIBLE);
            //在up的时候才需要保存到sp
            AppPrefs.getPrefs().put("ktv_small_window_translation_y", translationY);
            // Saving x as 0 makes later shows place the window at the left edge, since both
            // showWindow and initWindowManager read 0 that way.
            AppPrefs.getPrefs().put("ktv_small_window_translation_x", 0);
        }
        // WindowManager是通过layoutparams来更新view
        if (manager != null) {
            //吸附边界
            layoutParams.x = isUp ? 0 : (int) translationX;
            layoutParams.y = (int) translationY;
            if (isAttachedToWindow()) {
                // The layout is updated only while attached. Otherwise the new values stay in
                // layoutParams for the next add.
                manager.updateViewLayout(this, layoutParams);
            }
        } else {
            // Without a WindowManager the view sits in a decor view, so it is moved by translation
            // instead.
            setTranslationX(isUp ? 0 : translationX);
            setTranslationY(translationY);
        }
    }


    @Override
    public int getDefaultXOffset() {
        // For a right-side placement, the window starts 92dp from the right screen edge: 276
        // pixels at a density of 3.
        return DimenUtil.dp2px(92);
    }

    @Override
    public int getDefaultYOffset() {
        // The default y is 500dp below the status bar.
        return DimenUtil.dp2px(500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_small_window_layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(View root) {
        // These fields have no initializers, so the values set here during the superclass
        // constructor survive. Giving them initializers would reset them after initView.
        roomSmallWindowContainer = root.findViewById(R.id.room_small_window_container);
        roomSmallWindowFl = root.findViewById(R.id.room_small_window_fl);
        roomSmallWindowCover = root.findViewById(R.id.room_small_window_cover);
        roomSmallWindowType = root.findViewById(R.id.room_small_window_type);
        roomSmallWindowClose = root.findViewById(R.id.room_small_window_close);
        updateUI();
        roomSmallWindowFl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackToRoom();
            }
        });

        roomSmallWindowClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing without room info. The owner, whose id matches the current user's
                // id, gets a confirmation first, and everyone else posts exit at once.
                if(ObjectUtils.isNull(RoomManager.getInstance().getRoomInfo())){
                    return;
                }
                if (!ObjectUtils.isNull(RoomManager.getInstance().getOwnerInfo())
                        && mLoginService.getUserId().equals(RoomManager.getInstance().getOwnerInfo().getUserid())) {
                    showCloseRoomAlert();
                    return;
                }
                FlowableEventBus.getInstance().post(new RoomEvent("exit"));
            }
        });


        roomSmallWindowFl.setOnTouchListener(new OnTouchListener() {

            // A drag starts only after more than 20dp of movement. A release counts as a tap only
            // if the finger moved less than touch slop in each axis within the tap timeout.
            private int touchSlop = ViewConfiguration.get(ArmsUtils.getContext()).getScaledTouchSlop();
            private long downTime;
            private float downX;
            private float downY;
            private int moveThreshold = DimenUtil.dp2px(20);
            private int tapTimeout = ViewConfiguration.getTapTimeout();
            private boolean moved = false;
            private MotionEvent downEvent;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        moved = false;
                        // The event is copied because the system reuses the original after
                        // dispatch. The copy's raw coordinates are the origin for every later
                        // delta.
                        downEvent = MotionEvent.obtain(event);
                        downTime = System.currentTimeMillis();
                        //这里的x，y是获取的当前窗口的x
                        int[] location = new int[2];
                        // The start is the container's screen position, so each new position is
                        // that start plus the finger's delta. For example, a start of (0, 800)
                        // with a move of (+30, -100) gives (30, 700).
                        roomSmallWindowContainer.getLocationOnScreen(location);
                        downX = location[0];
                        downY = location[1];
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The move that first passes the threshold only sets moved. The position
                        // updates from the next move on, so small jitter never moves the window.
                        if (moved) {
                            updateViewPosition(downX + (event.getRawX() - downEvent.getRawX()), downY + (event.getRawY() - downEvent.getRawY()), false);
                        } else if (Math.abs(event.getRawY() - downEvent.getRawY()) > moveThreshold || Math.abs(event.getRawX() - downEvent.getRawX()) > moveThreshold) {
                            moved = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        moved = false;
                        // A tap triggers goBackToRoom through the click listener and skips
                        // repositioning.
                        if (Math.abs(event.getRawY() - downEvent.getRawY()) < touchSlop &&
                                Math.abs(event.getRawX() - downEvent.getRawX()) < touchSlop &&
                                System.currentTimeMillis() - downTime < tapTimeout) {
                            //点击
                            roomSmallWindowFl.performClick();
                            break;
                        }
                        updateViewPosition(downX + (event.getRawX() - downEvent.getRawX()), downY + (event.getRawY() - downEvent.getRawY()), true);
                        // Restores the container background after a drag ends.
                        roomSmallWindowContainer.setBackgroundResource(R.drawable.float_window_room_small_background);
                        break;
                    default:
                        break;
                }

                // Consuming every event means the frame's click listener runs only through the
                // performClick above.
                return true;
            }

        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Refreshing here keeps the avatar and label in step with the current room whenever the
        // window becomes visible again.
        updateUI();
    }

    /**
     * Owner confirmation shown on the app manager's top activity. The positive button posts a
     * close event, and the negative button only dismisses the dialog.
     */
    public void showCloseRoomAlert() {//从房间返回，房主，解散房间提示
        AlertDialogFactory.createAlertDialog(com.jess.arms.integration.AppManager.getAppManager().getTopActivity(), ColorUtils.getString(R.string.room_close_owner_hint_text), "", ColorUtils.getString(R.string.room_out),
                ColorUtils.getString(R.string.room_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        FlowableEventBus.getInstance().post(new RoomEvent("close"));
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }
}
