/*
 * Binds a song card that shows the recommended work's cover blurred behind a singer header with a
 * follow action, plus a sing button that asks for recording and storage permissions. Playback goes
 * through the one player controller held by PlaySingMediaPlayerManager. onPageSelected starts or
 * resumes this work's media source, registers the holder as a progress listener and, for video
 * works, moves the manager's texture view into this card. onPageUnselected stops or pauses
 * playback, unregisters the listener and empties the layout. onBindViewHolder must run before the
 * page callbacks, because they read mPlaySingSongInfo.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.PermissionUtil;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.ImageManager.ImageManager;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.common.sdk.utils.ClickThrottle;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.PlaySingMediaPlayerManager;
import com.obtara.module.play.mvp.playsing.mainboard.playback.VideoPlayerController;
import com.obtara.module.play.mvp.playsing.mainboard.playback.WorkMediaFactory;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaySingUserWork;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.module.play.mvp.playsing.widget.UserHeadView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Collections;

public class PlaySingCardMagicPlaybackViewHolder extends PlaySingBaseViewHolder<PlaySingSongInfo> implements PlaySingMediaPlayerManager.PlayProgressListener {

    private ImageView mBackgroundImg;
    private TextView mPlaySingBtn;
    private FrameLayout mPlayWorkLayout;
    private ImageView mPlayWorkIcon;
    private UserHeadView mSingerView;

    /**
     * Set by clickStartOrStopPlay and cleared by every onPlayChanged, so a play-state change
     * counts as user-driven only when it follows a tap.
     */
    private boolean mClickFromUser;
    /**
     * Set when playback stops after a tap. While it is true, a later non-first selection does not
     * start playback. It is cleared on bind, on a first selection and whenever playback starts.
     */
    private boolean mManualPauseFlag;

    private PlaySingSongInfo mPlaySingSongInfo;


    /**
     * Looked up by route path through ARouter when the holder is constructed. It serves the follow
     * click's login check and the own-work test in updateUserRelationView.
     */
    LoginService mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    public PlaySingCardMagicPlaybackViewHolder(View view) {
        super(view);
        mBackgroundImg = view.findViewById(R.id.background_img);

        mPlaySingBtn = view.findViewById(R.id.play);
        mPlayWorkLayout = view.findViewById(R.id.play_work_layout);
        mPlayWorkIcon = view.findViewById(R.id.play_state_icon);
        mSingerView = view.findViewById(R.id.playsing_card_singer_head_view);
    }

    public static PlaySingCardMagicPlaybackViewHolder create(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new PlaySingCardMagicPlaybackViewHolder(layoutInflater.inflate(R.layout.playsing_card_magic_play_item_view, parent, false));
    }


    @Override
    public void onBindViewHolder(PlaySingSongInfo item, int position) {
        super.onBindViewHolder(item, position);
        mPlaySingSongInfo = item;
        // A rebound holder must not inherit a manual pause remembered for the item it showed
        // before.
        mManualPauseFlag = false;
        PlaySingUserWork work = item.getRecommendWork();

        if (work != null) {

            // Glide applies these in order: crop to fill the view, blur (radius 50, sampling 1),
            // then round the corners by 12dp.
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(
                    new CenterCrop(),
                    new BlurTransformation(50, 1),
                    new RoundedCornersTransformation(UiUtils.dpToPx(12), 0));
            ImageManager.loadImage(itemView.getContext(), work.getCover(), mBackgroundImg,
                    ImageManager.ImageType.ORIGINAL, multiTransformation);

            work.getUser();
        }
        // Name and photo default to empty strings, so setSingerInfo gets non-null values when the
        // work or its user is missing.
        String singerName = "";
        String singerImgUrl = "";
        if (item.getRecommendWork() != null) {
            UserBase user = item.getRecommendWork().getUser();
            if (user != null) {
                mSingerView.setUserId(user.getUserid());
            }
            if (user != null) {
                singerName = user.getNickname();
            }
            if (user != null) {
                singerImgUrl = user.getHeadphoto();
            }
            mSingerView.setSingerInfo(singerName, singerImgUrl, position);
        } else {
            mSingerView.setSingerInfo(singerName, singerImgUrl, position);
        }
        updateUserRelationView(item);
        // The listener reads mPlaySingSongInfo at click time, so it acts on whatever item is bound
        // when tapped. A logged-out user is sent to the login page and no follow request is made.
        // On success the header switches to its followed state.
        mSingerView.setFollowSingerListener(new UserHeadView.FollowListener() {
            @Override
            public void onFollowClick() {
                if (!mLoginService.isLoggedIn()) {
                    mLoginService.openLoginPage(itemView.getContext());
                    return;
                }
                UserBase user = mPlaySingSongInfo.getRecommendWork().getUser();
                FollowManager.getInstance().follow(user.getUserid()).subscribe(new ErrorToastSubscriber(true) {
                    @Override
                    public void onNext(Object o) {
                        mSingerView.showFollowedState();
                    }
                });
            }

            @Override
            public void onHeadClick(String s) {
                ActionNodeReport.reportClick("创作首页", "弹唱卡片_头像");
            }
        });
        // Two gates apply: a 500 ms ClickThrottle, then a 550 ms fast-click check. The click
        // report runs whenever the first gate passes, even if the activity or work is missing, but
        // not when the fast-click check returns early from the lambda.
        mPlaySingBtn.setOnClickListener(v -> {
            if (ClickThrottle.getInstance().tryAcquire(500)) {
                Activity activity = ActivityUtils.findActivity(v.getContext());
                if (activity != null && work != null) {
                    //防止快速点击
                    if (DeviceInfo.isFastClickWithin(550L)) {
                        return;
                    }
                    // The request goes to the top activity with code 100. The callback receives
                    // the same code, permissions, work and item, so it has what it needs to act on
                    // the result.
                    String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    PermissionUtil.makeSurePermissions(AppManager.getAppManager().getTopActivity(), 100, permissions, "权限说明",
                            "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等",
                            new PlaySingRecordPermissionCallback(this, 100, permissions, work, item));
                }
                ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getViewPagePath(this.itemView), "回放卡片_弹唱", Collections.singletonMap("songid", mPlaySingSongInfo.getSongid()));
            }

        });

        // The pause icon starts hidden on each bind. Tapping either the cover or the play layout
        // toggles playback through the same handler.
        mPlayWorkIcon.setVisibility(View.GONE);
        View.OnClickListener onClickListener = v -> {
            clickStartOrStopPlay(v);
        };
        mBackgroundImg.setOnClickListener(onClickListener);
        mPlayWorkLayout.setOnClickListener(onClickListener);
    }

    /**
     * mine is true when the singer's id matches the logged-in user. Follow status is looked up
     * only for other users, so it stays false for one's own work. The boolean maps to 1 or 0 for
     * isRoomType, and avatarUrl stays null when there is no work or user.
     */
    private void updateUserRelationView(PlaySingSongInfo item) {
        boolean mine = false;
        boolean isFollowing = false;
        PlaySingUserWork work = item.getRecommendWork();
        String avatarUrl = null;
        if (work != null && item.getRecommendWork().getUser() != null) {
            UserBase user = item.getRecommendWork().getUser();
            mine = mLoginService.checkUserId(user.getUserid());
            avatarUrl = user.getHeadphoto();
            if (!mine) {
                isFollowing = FollowManager.getInstance().isFollowing(user.getUserid());
            }
        }
        mSingerView.updateFollowButton(mine, FollowManager.getInstance().isRoomType(isFollowing ? 1 : 0), avatarUrl);
    }


    /**
     * Toggles playback of the shared player and shows the paused icon while it is not playing.
     */
    private void clickStartOrStopPlay(View v) {
        // Set before the click is forwarded, so the onPlayChanged that results from it is
        // attributed to the user.
        mClickFromUser = true;
        View.OnClickListener onClickListener = PlaySingMediaPlayerManager.getInstance().getMediaHolder();
        // The manager's controller doubles as the click handler. The tap is forwarded only when
        // the card is fully visible; otherwise only the icon is refreshed.
        if (onClickListener != null && isItemViewFullVisible()) {
            onClickListener.onClick(v);
        }
        // The icon reflects the state read after the click: hidden while playing, shown otherwise,
        // including when no controller exists.
        boolean playing = onClickListener != null && PlaySingMediaPlayerManager.getInstance().getMediaHolder().isPlaying();
        if (playing) {
            mPlayWorkIcon.setVisibility(View.GONE);
        } else {
            mPlayWorkIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A first selection always plays this work's source. A later selection, unless the user
     * paused, resumes when the controller already holds this source and otherwise plays it afresh.
     * The holder then listens for progress, and a video work gets the shared texture view.
     */
    @Override
    public void onPageSelected(boolean isFirstSelectedPosition) {
        CLog.d("PlaySingCardMagicPlaybackViewHolder", "onPageSelected position = " + getAdapterPosition() + " isFirstSelected = " + isFirstSelectedPosition + " info = " + mPlaySingSongInfo);
        PlaySingMediaPlayerManager playSingMediaPlayerManager = PlaySingMediaPlayerManager.getInstance();
        VideoPlayerController mediaHolder = playSingMediaPlayerManager.getMediaHolder();
        if (mediaHolder != null) {
            PlaySingUserWork work = mPlaySingSongInfo.getRecommendWork();
            if (work != null) {
                if (isFirstSelectedPosition) {
                    NamedValue namedValue = WorkMediaFactory.createMediaSource(work);
                    CLog.d("PlaySingCardMagicPlaybackViewHolder", "onPageSelected start = " + namedValue.getName());
                    mediaHolder.play(namedValue.getName());
                    mPlayWorkIcon.setVisibility(View.GONE);
                } else {
                    if (!mManualPauseFlag) {
                        String start = WorkMediaFactory.createMediaSource(work).getName();
                        // Resume only when the current URL is non-empty and equals this work's
                        // source name. For example, swiping back to a card whose work is still
                        // loaded resumes it, while any other URL restarts playback with this
                        // source.
                        if (!TextUtils.isEmpty(mediaHolder.getCurrentUrl()) && ValidationUtils.isEqual(start, mediaHolder.getCurrentUrl())) {
                            mediaHolder.resumePlayback();
                            mPlayWorkIcon.setVisibility(View.GONE);
                        } else {
                            CLog.d("PlaySingCardMagicPlaybackViewHolder", "onPageSelected 2 start = " + start);
                            mediaHolder.play(start);
                            mPlayWorkIcon.setVisibility(View.GONE);
                        }
                    }
                }
                // Registered on every selection that has a controller and a work; onPageUnselected
                // removes it only when a controller exists.
                playSingMediaPlayerManager.addProgressListener(this);

                CLog.d("PlaySingCardMagicPlaybackViewHolder", "is video:" + work.isVideo());
                if (work.isVideo()) {
                    VideoTextureView videoTextureView = PlaySingMediaPlayerManager.getInstance().getTextureView();
                    // The texture view is detached first because an Android View can have only one
                    // parent; addView throws IllegalStateException if it is still attached
                    // elsewhere.
                    playSingMediaPlayerManager.detachTextureView();
                    // Centered, full height, with width from the content.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    CLog.d("PlaySingCardMagicPlaybackViewHolder", "addView");
                    mPlayWorkLayout.addView(videoTextureView, layoutParams);
                    mPlayWorkLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Both flags reset after the first selection has started playback, so taps from an earlier
        // visit do not carry over.
        if (isFirstSelectedPosition) {
            mManualPauseFlag = false;
            mClickFromUser = false;
        }
        updateUserRelationView(mPlaySingSongInfo);
        // The header's sound indicator follows the controller's current state, and is off when
        // there is no controller.
        mSingerView.setSoundPlaying(mediaHolder != null && mediaHolder.isPlaying());
    }

    /**
     * Detaching and clearing the layout run even without a controller, so the card always ends up
     * with an empty, hidden play layout.
     */
    @Override
    public void onPageUnselected() {
        CLog.d("PlaySingCardMagicPlaybackViewHolder", "onPageUnselected position = " + getAdapterPosition() + " info = " + mPlaySingSongInfo);
        PlaySingMediaPlayerManager playSingMediaPlayerManager = PlaySingMediaPlayerManager.getInstance();
        VideoPlayerController mediaHolder = playSingMediaPlayerManager.getMediaHolder();
        if (mediaHolder != null) {
            mediaHolder.stopOrPause(true);
            playSingMediaPlayerManager.removeProgressListener(this);
        }
        playSingMediaPlayerManager.detachTextureView();
        mPlayWorkLayout.removeAllViews();
        mPlayWorkLayout.setVisibility(View.GONE);
    }

    /**
     * Playing hides the icon and drops any manual pause. A stop counts as manual only when a tap
     * set mClickFromUser first. The flag is cleared on every call, so one tap is consumed by one
     * change.
     */
    @Override
    public void onPlayChanged(boolean playing) {
        if (playing) {
            mPlayWorkIcon.setVisibility(View.GONE);
            mManualPauseFlag = false;
        } else {
            if (mClickFromUser) {
                mManualPauseFlag = true;
            }
        }
        mClickFromUser = false;
        if (mPlaySingSongInfo.getRecommendWork() != null) {
            UserBase user = mPlaySingSongInfo.getRecommendWork().getUser();
            if (user != null) {
                // The header indicator changes only when the work's user has a non-empty head
                // photo.
                if (!TextUtils.isEmpty(user.getHeadphoto())) {
                    mSingerView.setSoundPlaying(playing);
                }
            }
        }
    }

    /**
     * Buffering is not shown on this card.
     */
    @Override
    public void onBuffer(boolean buffering) {

    }

    /**
     * Progress updates are ignored; the listener is kept only for play-state changes.
     */
    @Override
    public void renderProgress(PlaybackProgress playbackProgress) {

    }
}
