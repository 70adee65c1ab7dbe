/*
 * Renders one microphone seat in a room: the occupant's round avatar and frame, a mute icon, a
 * speaking wave and, while the occupant sings, a music note and a tinted avatar background. update
 * binds a MicUserModel or, when it or its user info is null, falls back to the empty-seat invite
 * image. updateMicMute and updateVolumeWave then refresh the bound model from mute messages and
 * per-speaker volume reports. A loud enough report posts startAnim and schedules stopAnim 1200 ms
 * later, with isAnimShowing blocking new starts in between. Tapping an occupied seat hands the
 * model to the presenter set through bind.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.common.service.room.bean.room.RoomUserInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.presenter.RoomMainSeatPresenter;
import com.obtara.module.room.websocket.WebSocketMessageController;

public class RoomUserSeatItem extends ConstraintLayout {

	private ImageView voiceAnim;

	private ImageView voiceIcon;

	private ImageView headImage;

	private ImageView musicNote;

	private AppCompatImageView headImageFrame;

	private RoomMainSeatPresenter presenter;

	/**
	 * Read by the click listener and by the posted animation runnables; update replaces it and
	 * reset sets it back to null for an empty seat.
	 */
	private volatile MicUserModel model;

	private LoginService loginService;

	/**
	 * 声音的幅值
	 */
	private static final int VOLUME_THRESHOLD = 25;

	private Runnable stopAnim = () -> stopVolumeAnim();
	private Runnable startAnim = () -> startVolumeAnim();
	/**
	 * True from startVolumeAnim until stopVolumeAnim or release; while true, updateVolumeAnim
	 * ignores further reports, so only one wave cycle runs at a time.
	 */
	private boolean isAnimShowing = false;

	private void init() {
		// Used only to tell whether a speaker reported with uid 0 is the user sitting in this
		// seat.
		loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
		ViewGroup.inflate(getContext(), R.layout.view_room_user_info, this);
		// During construction the view has no parent, so params are null and new 70×65 dp params
		// are set; otherwise the existing ones are resized in place.
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(UiUtils.dpToPx(70),
					UiUtils.dpToPx(65));
			setLayoutParams(params);
		} else {
			params.width = UiUtils.dpToPx(70);
			params.height = UiUtils.dpToPx(65);
		}
		voiceAnim = findViewById(R.id.user_head_voice_anim);
		voiceIcon = findViewById(R.id.user_voice_status);
		headImage = findViewById(R.id.user_head_image);
		headImageFrame = findViewById(R.id.user_head_image_frame_iv);
		musicNote = findViewById(R.id.room_user_music_note);
		// The seat starts empty with both animations stopped until update supplies a user.
		reset();
		setOnClickListener(v -> {
			// Only occupied seats react; a tap on an empty seat, or on one whose model lacks user
			// info, is ignored.
			if (presenter != null && model != null && model.getUserInfo() != null) {
				presenter.showActionSeat(model);
			}
		});
	}

	public RoomUserSeatItem(Context context) {
		this(context, null);
	}

	public RoomUserSeatItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoomUserSeatItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private boolean needInterrupt() {
		// Once the hosting context is no longer valid, queued start and stop runnables are
		// dropped, and each caller returns at once when this is true.
		if (!ActivityUtils.isContextValid(getContext())) {
			release();
			return true;
		}
		return false;
	}

	private void release() {
		removeCallbacks(startAnim);
		removeCallbacks(stopAnim);
		isAnimShowing = false;
	}

	private void reset() {
		model = null;
		// Clearing first removes any image loaded for the previous occupant before the invite
		// placeholder goes in.
		voiceIcon.setImageResource(0);
		headImage.setImageResource(0);
		headImage.setImageResource(R.drawable.room_main_fragment_seat_invite_user);
		resetAnim(false);
		resetMusicAnim(false);
	}

	private void resetAnim(boolean show) {
		// Acts only when the background is an AnimationDrawable, so after stopVolumeAnim clears
		// the background this does nothing.
		Drawable drawable = voiceAnim.getBackground();
		if (drawable instanceof AnimationDrawable) {

			AnimationDrawable anim = (AnimationDrawable) drawable;
			if (show) {
				voiceAnim.setVisibility(View.VISIBLE);
				if (!anim.isRunning()) {
					anim.start();
				}
			} else {
				voiceAnim.setVisibility(View.INVISIBLE);
				if (anim.isRunning()) {
					anim.stop();
				}
			}

		}
	}

	private void resetMusicAnim(boolean showMusicNode) {

		Drawable drawable = musicNote.getBackground();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable anim = (AnimationDrawable) drawable;
			if (showMusicNode) {
				musicNote.setVisibility(View.VISIBLE);
				// The tint follows the note: the singer colour while the note shows, white
				// otherwise. Like the note, it changes only when the note background is an
				// AnimationDrawable.
				updateImagePaddingColor(true);
				if (!anim.isRunning()) {
					anim.start();
				}
			} else {
				musicNote.setVisibility(View.INVISIBLE);
				updateImagePaddingColor(false);
				if (anim.isRunning()) {
					anim.stop();
				}
			}
		}
	}

	private void startVolumeAnim() {
		if (needInterrupt()) {
			return;
		}
		if (model == null) {
			return;
		}
		// An isSinging value of 1 picks the singer wave. Any other value uses the plain voice
		// wave, including other nonzero values that update treats as singing.
		int level = model.isSinging == 1 ?
				R.drawable.room_user_seat_list_item_singer_anim_bg : R.drawable.room_user_seat_list_item_voice_anim_bg;
		isAnimShowing = true;
		// Drops any other queued start, so repeated posts collapse into this one.
		removeCallbacks(startAnim);
		voiceAnim.setBackgroundResource(level);
		resetAnim(true);
	}

	private void stopVolumeAnim() {
		isAnimShowing = false;
		if (needInterrupt()) {
			return;
		}

		// Clears the wave only on an attached, visible view; the view's visibility itself is not
		// changed here.
		if (voiceAnim != null && voiceAnim.isAttachedToWindow() && voiceAnim.getVisibility() == View.VISIBLE) {
			voiceAnim.setBackgroundResource(0);
			voiceAnim.setTag(0);
		}
	}

	/**
	 * 是否为主唱位，设置头像背景
	 */
	private void updateImagePaddingColor(final boolean isSinger) {
		int res;
		if (isSinger) {
			res = getResources().getColor(R.color.public_color_FF2B64);
		} else {
			res = Color.WHITE;
		}
		headImage.setBackgroundTintList(ColorStateList.valueOf(res));
	}


	public void bind(RoomMainSeatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes pending start and stop runnables so they cannot fire after the seat leaves the
		// window.
		release();
	}

	public void update(final MicUserModel micUserModel) {
		if (micUserModel == null || micUserModel.getUserInfo() == null) {
			reset();
			return;
		}
		this.model = micUserModel;
		RoomUserInfo info = micUserModel.getUserInfo();

		// The avatar loads at TINY size with a gray oval placeholder; the frame loads at MEDIUM
		// with no placeholder.
		ImageManager.loadCircleImage(getContext(), info.getHeadphoto(), headImage, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
		ImageManager.loadCircleImage(getContext(), info.getHeadPhotoFrame(), headImageFrame, ImageManager.ImageType.MEDIUM);

		// A mute value of 0 shows the open-mic icon, -1 shows no icon, and any other value shows
		// the muted icon.
		voiceIcon.setImageResource(model.getMute() == 0 ? R.drawable.room_main_fragment_seat_voice
				: (model.getMute() == -1) ? 0 : R.drawable.room_main_fragment_seat_voice_muted);
		// A singing occupant gets the wave at volume 100, which passes the threshold of 25, along
		// with the music note.
		if (model.isSinging != 0) {
			updateVolumeAnim(100);
			resetMusicAnim(true);
		} else {
			resetMusicAnim(false);
		}

	}

	public void updateMicMute(WebSocketMessageController.MuteMicSeat muteSeat) {
		if (muteSeat == null || model == null
				|| model.getUserInfo() == null
				|| TextUtils.isEmpty(model.getUserInfo().getUserid())) {
			return;
		}

		// Skips messages that carry no change or that target another user; user ids are compared
		// case-insensitively.
		if (model.getMute() == muteSeat.mute
				|| !model.getUserInfo().getUserid().equalsIgnoreCase(muteSeat.userId)) {
			return;
		}

		model.setMute(muteSeat.mute);

		voiceIcon.setImageResource(model.getMute() == 0 ? R.drawable.room_main_fragment_seat_voice
				: (model.getMute() == -1) ? 0 : R.drawable.room_main_fragment_seat_voice_muted);
	}

	public void updateVolumeWave(io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
		// With no speakers or no occupant, a stop is posted instead of leaving a wave running.
		if (speakers == null || speakers.length == 0 || model == null || model.getUserInfo() == null) {
			post(stopAnim);
			return;
		}
		for (int i = 0; i < speakers.length; i++) {
			// In Agora volume reports, uid 0 is the local user, so it matches when the logged-in
			// user occupies this seat. Other uids are compared as strings with the occupant's user
			// id.
			if (speakers[i].uid == 0
					&& model != null
					&& model.getUserInfo() != null
					&& loginService.checkUserId(model.getUserInfo().getUserid())) {
				updateVolumeAnim(speakers[i].volume);
			} else if (String.valueOf(speakers[i].uid).equalsIgnoreCase(model.getUserInfo().getUserid())) {
				updateVolumeAnim(speakers[i].volume);
			}
		}
	}

	private void updateVolumeAnim(final int volume) {
		// For example, volume 20 is below 25 and ignored, and volume 40 is also ignored while a
		// wave is already showing.
		if (model == null || volume < VOLUME_THRESHOLD || isAnimShowing) {
			return;
		}

		// A hidden seat or a hidden window never starts the wave.
		if (getVisibility() != VISIBLE || getWindowVisibility() != VISIBLE) {
			return;
		}

		// The start runs on the next loop pass, and the stop is rescheduled to 1200 ms from now. A
		// wave therefore lasts about 1.2 s before another loud report can start a new one.
		removeCallbacks(startAnim);
		post(startAnim);
		removeCallbacks(stopAnim);
		postDelayed(stopAnim, 1200);
	}
}
