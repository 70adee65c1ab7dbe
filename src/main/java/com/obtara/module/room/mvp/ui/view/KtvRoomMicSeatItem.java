/*
 * A single mic seat tile for a KTV room that shows one MicUserModel: avatar, avatar frame, role
 * badge or seat number, mute icon, a speaking ripple and a singing music note. update() binds the
 * model and redraws the static parts. updateVolumeWave() and updateMicMute() then change the seat
 * as audio and mute events arrive. A volume report at or above the threshold posts startAnim to
 * show the ripple and posts stopAnim 1200 ms later; isAnimShowing keeps repeat reports from
 * restarting it. Clicks pass the bound model and seat list to the listener, and detaching removes
 * any pending runnables.
 */
package com.obtara.module.room.mvp.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ContextUtils;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RoomRoleEnum;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.presenter.RoomMainSeatPresenter;
import com.obtara.module.room.websocket.WebSocketMessageController;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;

public class KtvRoomMicSeatItem extends ConstraintLayout {

    /**
     * Minimum reported volume that starts the ripple: a report of 30 animates, a report of 20 is
     * ignored.
     */
    private static final int VOLUME_THRESHOLD = 25;

    /**
     * Every method first calls PatchProxy.proxy with this field. When the result reports
     * isSupported, the redirected implementation has handled the call and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView voiceAnim;
    private ImageView voiceIcon;
    private AppCompatImageView headImage;
    private AppCompatImageView headImageFrame;
    private ImageView musicNote;
    private TextView roomUserNameTv;
    private RoomMainSeatPresenter presenter;
    private LoginService loginService;
    private boolean isGroupRoom;
    /**
     * Full seat list from the last update(), kept only so a click can hand it to the listener
     * along with this seat's model.
     */
    private List<MicUserModel> realList;
    /**
     * Posted with a 1200 ms delay after each start, so the ripple ends unless a new report pushes
     * the deadline back.
     */
    private Runnable stopAnim = () -> {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stopVolumeAnim();
    };
    /**
     * Posted rather than called directly so the animation is started from the view's message
     * queue.
     */
    private Runnable startAnim = () -> {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startVolumeAnim();
    };
    private KtvRoomMicSeatsView.OnAnchorClickListener mOnAnchorClickListeners;
    /**
     * The seat's current occupant; null until the first update(), and every animation path returns
     * early while it is null.
     */
    private volatile MicUserModel model;
    /**
     * True from the moment startAnim runs until stopAnim or release(); while it is set, further
     * volume reports are ignored.
     */
    private boolean isAnimShowing = false;

    public KtvRoomMicSeatItem(Context context) {
        this(context, null);
    }

    public KtvRoomMicSeatItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvRoomMicSeatItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26990, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The login service supplies the current user id for the mute checks and the local-speaker
        // match in updateVolumeWave().
        loginService = (LoginService) ARouter.getInstance()
                              .build("/login/service/LoginService")
                              .navigation();
        // The layout is inflated into this view before any findViewById, so all child fields are
        // set before reset() uses them.
        ViewGroup.inflate(getContext(), R.layout.ktv_view_room_user_info, this);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The tile is always forced to 70×85 dp, either by creating new params or by overwriting
        // any that exist.
        if (layoutParams == null) {
            setLayoutParams(new ViewGroup.LayoutParams(DeviceUtils2.dpIntToPx(70), DeviceUtils2.dpIntToPx(85)));
        } else {
            layoutParams.width = DeviceUtils2.dpIntToPx(70);
            layoutParams.height = DeviceUtils2.dpIntToPx(85);
            setLayoutParams(layoutParams);
        }
        voiceAnim = findViewById(R.id.user_head_voice_anim);
        voiceIcon = findViewById(R.id.user_voice_status);
        headImage = findViewById(R.id.user_head_image);
        headImageFrame = findViewById(R.id.user_head_image_frame_iv);
        musicNote = findViewById(R.id.room_user_music_note);
        roomUserNameTv = findViewById(R.id.room_user_name_tv);
        reset();
        // The click passes the current model, which may still be null before the first update(),
        // and the last seat list to the listener, if one is set.
        setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[] {v}, this, changeQuickRedirect, false, 27004, new Class[] {View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (mOnAnchorClickListeners != null) {
                mOnAnchorClickListeners.onAnchorHeadClick(model, realList);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Returns true, and cancels pending animation work, once the context is no longer valid, so
     * posted runnables do nothing on a dead screen.
     */
    private boolean needInterrupt() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26999, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!ContextUtils.isContextValid(getContext())) {
            release();
            return true;
        }

        return false;
    }

    /**
     * Drops both pending runnables and clears the flag; a drawable that is already running is not
     * stopped here.
     */
    private void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        removeCallbacks(startAnim);
        removeCallbacks(stopAnim);
        isAnimShowing = false;
    }

    /**
     * 重置座位信息
     */
    private void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26991, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 重置为用户默认状态
        voiceIcon.setImageResource(0);
        // The gray background marks an empty seat; update() switches it to white when a user id is
        // present.
        headImage.setImageResource(R.drawable.room_mic_header_default);
        headImage.setBackgroundResource(R.drawable.mic_room_circle_corner_gray_bg);
        // 关闭动画
        resetAnim(false);
        resetMusicAnim(false);
    }

    private void resetAnim(boolean isOpen) {
        if (PatchProxy.proxy(new Object[] {new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26997, new Class[] {Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only an AnimationDrawable background is driven; after stopVolumeAnim clears the
        // background this method does nothing until a new one is set.
        Drawable anim = voiceAnim.getBackground();
        if (anim instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) anim;
            if (isOpen) {
                voiceAnim.setVisibility(VISIBLE);
                if (!drawable.isRunning()) {
                    drawable.start();
                }
            } else {
                voiceAnim.setVisibility(INVISIBLE);
                if (drawable.isRunning()) {
                    drawable.stop();
                }
            }
        }
    }

    private void resetMusicAnim(boolean isOpen) {
        if (PatchProxy.proxy(new Object[] {new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26998, new Class[] {Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The music note also changes the avatar tint: red while singing, white otherwise.
        Drawable anim = musicNote.getBackground();
        if (anim instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) anim;
            if (isOpen) {
                musicNote.setVisibility(VISIBLE);
                updateImagePaddingColor(true);
                if (!drawable.isRunning()) {
                    drawable.start();
                }
            } else {
                musicNote.setVisibility(INVISIBLE);
                updateImagePaddingColor(false);
                if (drawable.isRunning()) {
                    drawable.stop();
                }
            }
        }
    }

    /**
     * 启动音量动画
     */
    private void startVolumeAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (needInterrupt()) {
            return;
        }
        if (model == null) {
            return;
        }
        // Only isSinging == 1 picks the singer ripple; any other value uses the plain voice
        // ripple.
        boolean isSinger = model.isSinging == 1;
        isAnimShowing = true;
        // Removes any duplicate start still queued, since updateVolumeAnim may post again before
        // this one runs.
        removeCallbacks(startAnim);
        int resId = isSinger ? R.drawable.room_user_seat_list_item_singer_anim_bg : R.drawable.room_user_seat_list_item_voice_anim_bg;
        voiceAnim.setBackgroundResource(resId);
        // 启动新的动画
        resetAnim(true);
    }

    /**
     * 关闭音量动画
     */
    private void stopVolumeAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26996, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag is cleared before the context check, so a later report can start the ripple
        // again even if this call returns early.
        isAnimShowing = false;
        if (needInterrupt()) {
            return;
        }
        // Clearing the background removes the running frames, but the view stays VISIBLE; the next
        // start sets a new background and restarts it.
        if (voiceAnim != null && voiceAnim.isAttachedToWindow() && voiceAnim.getVisibility() == VISIBLE) {
            voiceAnim.setBackgroundResource(0);
            voiceAnim.setTag(0);
        }
    }

    private void updateImagePaddingColor(boolean singer) {
        if (PatchProxy.proxy(new Object[] {new Byte(singer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 27003, new Class[] {Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The tint applies to the avatar background set in update(), drawing a colored ring around
        // the picture.
        int paddingColor = singer ? getResources().getColor(R.color.public_color_FF2B64) : Color.WHITE;
        headImage.setBackgroundTintList(ColorStateList.valueOf(paddingColor));
    }

    private void updateVolumeAnim(int volume) {
        if (PatchProxy.proxy(new Object[] {new Integer(volume)}, this, changeQuickRedirect, false, 26994, new Class[] {Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (model == null) {
            return;
        }
        // Reports are ignored when no model is bound, the volume is below the threshold, a ripple
        // is already showing, or the tile or window is hidden.
        if (volume < VOLUME_THRESHOLD) {
            return;
        }
        if (isAnimShowing) {
            return;
        }

        if (getVisibility() != VISIBLE || getWindowVisibility() != VISIBLE) {
            return;
        }

        // Removing first leaves at most one pending start and one pending stop, however many
        // matching reports arrive in one batch.
        removeCallbacks(startAnim);
        post(startAnim);

        removeCallbacks(stopAnim);
        postDelayed(stopAnim, 1200);
    }

    public void bind(RoomMainSeatPresenter presenter) {
        this.presenter = presenter;
    }

    public boolean isGroupRoom() {
        return isGroupRoom;
    }

    /**
     * Must be set before update(), which reads it to choose between role badges and the seat-index
     * rule.
     */
    public void setGroupRoom(boolean groupRoom) {
        isGroupRoom = groupRoom;
    }

    /**
     * @param seatIndex        座位位置
     */
    public void update(MicUserModel model, int seatIndex, List<MicUserModel> realList, String ownerId) {
        if (PatchProxy.proxy(new Object[] {model, seatIndex, realList, ownerId}, this, changeQuickRedirect, false, 26992, new Class[] {MicUserModel.class, Integer.TYPE, List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both model and model.userInfo must be non-null, because userInfo is dereferenced below
        // without a check.
        this.realList = realList;
        this.model = model;

        RoomUserInfo userInfo = model.userInfo;

        // 设置房主标志
        if (isGroupRoom) {
            // In group rooms the badge follows the role; leader and manager get an icon with empty
            // text, and everyone else gets a number.
            if (model.getRoomRole() == RoomRoleEnum.leader.getValue()) {
                Drawable drawable = ResourceUtils.getDrawable3(R.drawable.ktv_room_group_owner_seat_icon);
                roomUserNameTv.setBackground(drawable);
                roomUserNameTv.setText("");
            } else if(model.getRoomRole() == RoomRoleEnum.manager.getValue()) {
                Drawable drawable = ResourceUtils.getDrawable3(R.drawable.ktv_room_group_manager_seat_icon);
                roomUserNameTv.setBackground(drawable);
                roomUserNameTv.setText("");
            } else {
                roomUserNameTv.setBackground(null);
                // The shown number is one-based: seatIndex 2 is formatted with 3.
                roomUserNameTv.setText(ResourceUtils.getFormattedString(R.string.room_seat_index_tip, seatIndex + 1));
            }
        } else {
            // Outside group rooms only position 0 gets the owner icon, whatever the occupant's
            // role.
            if (seatIndex == 0) {
                Drawable drawable = ResourceUtils.getDrawable3(R.drawable.ktv_room_owner_seat_icon);
                roomUserNameTv.setBackground(drawable);
                roomUserNameTv.setText("");
            } else {
                roomUserNameTv.setBackground(null);
                roomUserNameTv.setText(ResourceUtils.getFormattedString(R.string.room_seat_index_tip, seatIndex + 1));
            }
        }

        // 更新头像
        ImageManager.loadCircleImage(getContext(), userInfo.getHeadphoto(), headImage, ImageManager.ImageType.TINY, R.drawable.room_mic_header_default);
        ImageManager.loadImage(getContext(), userInfo.getHeadPhotoFrame(), headImageFrame, ImageManager.ImageType.MEDIUM);
        // 更新头像背景
        if (TextUtils.isEmpty(userInfo.getUserid())) {
            // 更新为空置状态头像背景
            headImage.setBackgroundResource(R.drawable.mic_room_circle_corner_gray_bg);
        } else {
            headImage.setBackgroundResource(R.drawable.pk_room_circle_corner_white_bg);
        }

        // 设置麦位的麦克风怎么被禁用
        if (model.getMute() == 0) {
            voiceIcon.setImageResource(R.drawable.room_main_fragment_seat_voice);
        } else if (model.getMute() == 1 && !StringUtils2.isBlank(ownerId)
                && !StringUtils2.isBlank(loginService.getUserId())) {
            // With mute == 1 and both ids present, the muted icon shows only if both checks pass.
            // For example, a non-owner viewer whose seat user is not the owner, muted by the
            // owner, sees it. The viewer needs to be the owner or the seat user must not be the
            // owner, and the muter must be the viewer or the owner.
            boolean isLocalMuted = ownerId.equals(loginService.getUserId()) || !ownerId.equals(model.getUserInfo()
                                                                                                    .getUserid());
            boolean isByMe = loginService.getUserId()
                                         .equals(String.valueOf(model.getMuteby()))
                    || ownerId.equals(String.valueOf(model.getMuteby()));
            if (isLocalMuted && isByMe) {
                voiceIcon.setImageResource(R.drawable.room_main_fragment_seat_voice_muted);
            } else {
                voiceIcon.setImageResource(0);
            }
        } else {
            voiceIcon.setImageResource(0);
        }
        // 设置麦位的演唱状态
        if (model.isSinging != 0) {
            // Volume 100 is above the threshold, so a singing seat starts its ripple even before
            // any audio report; the music note and red tint follow.
            updateVolumeAnim(100);
            resetMusicAnim(true);
        } else {
            resetMusicAnim(false);
        }

        // A blank user id resets the avatar and stops both animations, overriding what was set
        // above; the seat label is left as set.
        if (StringUtils2.isBlank(model.userInfo.getUserid())) {
            reset();
        }
    }

    public void updateMicMute(WebSocketMessageController.MuteMicSeat event) {
        if (PatchProxy.proxy(new Object[] {event}, this, changeQuickRedirect, false, 26993, new Class[] {WebSocketMessageController.MuteMicSeat.class}, Void.TYPE).isSupported) {
            return;
        }
        // The change applies only when a user is seated, the mute value actually differs, and the
        // event's user id matches the seat's case-insensitively.
        boolean exchange = event != null && model != null && model.userInfo != null
                && !TextUtils.isEmpty(model.userInfo.getUserid())
                && model.getMute() != event.mute
                && model.userInfo.getUserid()
                              .equalsIgnoreCase(event.userId);
        if (exchange) {
            model.setMute(event.mute);
            // The icon follows the stored value: 0 shows the voice icon, -1 shows none, and any
            // other value shows the muted icon.
            voiceIcon.setImageResource(model.getMute() == 0
                    ? R.drawable.room_main_fragment_seat_voice
                    : (model.getMute() == -1 ? 0 : R.drawable.room_main_fragment_seat_voice_muted));
        }
    }

    /**
     * 音量更新
     */
    public void updateVolumeWave(IRtcEngineEventHandler.AudioVolumeInfo[] audioVolumeInfos) {
        if (PatchProxy.proxy(new Object[] {audioVolumeInfos}, this, changeQuickRedirect, false, 27000, new Class[] {IRtcEngineEventHandler.AudioVolumeInfo[].class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty batch, or no bound occupant, queues a stop so any ripple ends at once.
        if (audioVolumeInfos == null || audioVolumeInfos.length == 0 || model == null || model.userInfo == null) {
            post(stopAnim);
            return;
        }
        for (int i = 0; i < audioVolumeInfos.length; i++) {
            // An entry with uid 0, which Agora uses for the local speaker, counts for this seat
            // when loginService.checkUserId accepts the seat's user id. Other entries match when
            // their uid, as a string, equals the seat's user id.
            if (audioVolumeInfos[i].uid == 0
                    && model != null
                    && model.userInfo != null
                    && loginService.checkUserId(model.userInfo.getUserid())) {
                updateVolumeAnim(audioVolumeInfos[i].volume);
            } else if (String.valueOf(audioVolumeInfos[i].uid)
                            .equalsIgnoreCase(model.userInfo.getUserid())) {
                updateVolumeAnim(audioVolumeInfos[i].volume);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The super call runs before release(), which then removes the runnables so none fires
        // after detaching.
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Only one listener is kept; a later call replaces it, and passing null turns click forwarding
     * off.
     */
    public void setOnAnchorClickListeners(KtvRoomMicSeatsView.OnAnchorClickListener onAnchorClickListeners) {
        mOnAnchorClickListeners = onAnchorClickListeners;
    }
}
