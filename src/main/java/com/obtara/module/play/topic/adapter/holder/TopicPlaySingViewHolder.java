/*
 * Binds one play-sing card in a topic list: background, lyric with key scales from a
 * ChordScheduler, singer header with follow state, and taps for preview play, demonstration
 * playback and recording. Playback runs through the PostPlayHelper singleton. play() registers a
 * listener that copies each state and progress value into the bean and drives updateView.
 * updateView toggles the pause icon, the looping background animation and lyric scheduling. stop()
 * sets state 0 and runs the same update. onBindViewHolder must run before any click or play(),
 * because all of them read mPlaySingSongInfo and mPosition set there.
 */
package com.obtara.module.play.topic.adapter.holder;

import com.alibaba.android.arouter.launcher.ARouter;
import rx.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortavio.songstudio.melparser.KeyScale;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.PermissionUtil;
import com.utils.DeviceInfo;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.GlideRequests;
import com.obtara.common.sdk.ImageManager.ImageManager;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.holder.PlaySingBaseViewHolder;
import com.obtara.module.play.mvp.playsing.mainboard.playback.WorkMediaFactory;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaySingUserWork;
import com.obtara.module.play.mvp.playsing.widget.ChordLrcPresenter;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;
import com.obtara.module.play.topic.pager.TopicPlaySingPager;
import com.obtara.module.play.topic.adapter.helper.ChordScheduler;
import com.obtara.module.play.topic.autoplay.AutoPlayable;
import com.obtara.module.play.topic.autoplay.PlayableCard;
import com.obtara.module.play.topic.autoplay.PostPlayHelper;
import com.obtara.module.play.topic.widget.NestedClawPlaysingLrcView;
import com.obtara.module.play.topic.widget.TopicUserHeadView;

import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Implements AutoPlayable by exposing the bound bean as a PlayableCard and the item view as the
 * video container. It also hands itself to PostPlayHelper.playHolder on tap.
 */
public class TopicPlaySingViewHolder extends PlaySingBaseViewHolder<PlaySingSongInfo> implements AutoPlayable {

    /**
     * Both services are looked up through ARouter once, in the constructor.
     */
    ClawService clawService;
    LoginService mLoginService;

    private TextView
            mPlaySingCardGv,
            mDemonstrationBtn;

    /**
     * Frame-animation backgrounds picked by position modulo 10. For example, position 12 gets
     * index 2, the third drawable.
     */
    private final int[] mCardGradientBg = new int[] {
            R.drawable.playsing_card_animation_list1,
            R.drawable.playsing_card_animation_list2,
            R.drawable.playsing_card_animation_list3,
            R.drawable.playsing_card_animation_list4,
            R.drawable.playsing_card_animation_list5,
            R.drawable.playsing_card_animation_list6,
            R.drawable.playsing_card_animation_list7,
            R.drawable.playsing_card_animation_list8,
            R.drawable.playsing_card_animation_list9,
            R.drawable.playsing_card_animation_list10 };

    private ImageView
            mPlaySingPauseIv,
            mGaussianBlurIV;

    /**
     * Package-private so PlayBackSubscriber and the permission listeners can read the bound song
     * and position. Both are reset on each bind.
     */
    PlaySingSongInfo mPlaySingSongInfo;
    int mPosition;

    private TopicUserHeadView mSingerView;
    private TextView mPlaySingBottomPlayTv;

    /**
     * Provided by the creator. It returns key scales per song and position, and schedules or
     * cancels lyric progress.
     */
    private ChordScheduler mLyricController;

    /**
     * Non-null only while the background animation runs; stopGradientShaderColor nulls it.
     */
    private AnimationDrawable mCardBgGradientAnimator;
    private NestedClawPlaysingLrcView mPlaySingLyricView;
    private PlaySingLyricWrapper mPlaySingLyricWrapper;

    public TopicPlaySingViewHolder(View itemView, ChordScheduler lyricController) {
        super(itemView);
        mLoginService = (LoginService) ARouter.getInstance().build(
                "/login/service/LoginService"
        ).navigation();
        clawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();

        mLyricController = lyricController;

        mPlaySingCardGv = itemView.findViewById(R.id.playsing_card_gv);
        mDemonstrationBtn = itemView.findViewById(R.id.demonstration_btn);
        mSingerView = itemView.findViewById(R.id.playsing_card_singer_head_view);
        mPlaySingBottomPlayTv = itemView.findViewById(R.id.playsing_bottom_play_tv);

        mPlaySingPauseIv = itemView.findViewById(R.id.playsing_card_pause_iv);
        mGaussianBlurIV = itemView.findViewById(R.id.gaussian_blur);

        mPlaySingLyricView = itemView.findViewById(R.id.playsing_song_lrc);
        // The lyric view is wrapped by a ChordLrcPresenter; later lyric loading and scheduling go
        // through this wrapper rather than the view.
        mPlaySingLyricWrapper = new ChordLrcPresenter(mPlaySingLyricView, false, false);
        mPlaySingLyricWrapper.setMode(0);
    }

    /**
     * Inflates without attaching to parent; the list attaches item views itself.
     */
    public static TopicPlaySingViewHolder create(ViewGroup parent, ChordScheduler lyricController) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView =
                layoutInflater.inflate(
                        R.layout.play_topic_playsing_card_song_item_view, parent, false);
        return new TopicPlaySingViewHolder(itemView, lyricController);
    }

    @Override
    public void onBindViewHolder(PlaySingSongInfo bean, final int position) {
        CLog.d("PlaySingSongViewHolder", "onBindViewHolder position = " + position + " info = " + bean);

        mPlaySingSongInfo = bean;
        mPosition = position;

        // Same modulo rule as the drawable array, so positions 0 and 10 share a background.
        mPlaySingCardGv.setBackgroundResource(mCardGradientBg[position%mCardGradientBg.length]);

        //展示示范开关
        if (bean != null && bean.isPlaybackEnable()) {
            mDemonstrationBtn.setVisibility(View.VISIBLE);
        } else {
            mDemonstrationBtn.setVisibility(View.GONE);
        }

        // lyric
        List<KeyScale> keyScales = mLyricController.getKeyScales(bean, position);
        // Key scales are handed to the wrapper before the lyric loads. The load's completion
        // callback does nothing.
        mPlaySingLyricWrapper.setKeyScales(keyScales);
        mPlaySingLyricWrapper.loadLyric(mPlaySingSongInfo.getLyric(), o -> {});

        // Non-playable cards keep the icon's space (INVISIBLE). Playable ones start unselected,
        // the not-playing look.
        if (supportPlay()) {
            // 可演唱
            mPlaySingPauseIv.setVisibility(View.VISIBLE);
            mPlaySingPauseIv.setSelected(false);
        } else {
            // 不能演唱
            mPlaySingPauseIv.setVisibility(View.INVISIBLE);
        }

        // Header and listeners are rebuilt on every bind, so a reused holder reflects the new
        // song.
        setHeadAreaData(bean, position);
        setViewListeners();

        reportItemBrowse();
    }

    /**
     * Reports a show event under a fixed page name on every bind. Rebinding the same position
     * reports again.
     */
    private void reportItemBrowse() {
        Map<String, Object> queryParams = TopicPlaySingPager.buildQueryParams();
        queryParams.put("songid:", mPlaySingSongInfo.getSongid());
        queryParams.put("line", mPosition);
        ActionNodeReport.reportShow("话题主页_片段tab", "片段", queryParams);
    }

    /**
     * 设置歌手详情数据
     *
     * @param data
     * @param position
     */
    private void setHeadAreaData(PlaySingSongInfo data, int position) {
        // When the recommended work lists any partner, only the hint text is bound. Visibility,
        // blur image and follow button keep whatever an earlier bind left.
        if (data.getRecommendWork().getPartner() != null
                && data.getRecommendWork().getPartner().size() != 0) {
            mSingerView.bindSinger("", "", R.string.play_topic_playsing_hint);

        } else {
            mSingerView.setVisibility(View.VISIBLE);
            mPlaySingBottomPlayTv.setVisibility(View.VISIBLE);

            String nickName = "";
            String headPhotoUrl = "";
            if (data.getRecommendWork() != null) {
                UserBase user = data.getRecommendWork().getUser();
                if (user != null) {
                    mSingerView.setUserId(user.getUserid());
                }

                // A null user gives an empty nickname and photo; only a non-null user sets the
                // header's user id.
                nickName = user == null ? "" : user.getNickname();
                headPhotoUrl = user == null ? "" : user.getHeadphoto();

                mSingerView.bindSinger(nickName, headPhotoUrl, R.string.play_topic_playsing_hint);

                // With no photo, the blur view is cleared so a reused card shows no earlier image.
                // Otherwise the small-size photo is loaded and blurred with radius 250 and
                // sampling 1.
                final String coverUrl = user == null ? null : user.getHeadphoto();
                if (coverUrl == null)
                    mGaussianBlurIV.setImageDrawable(null);
                else {
                    RequestOptions options = new RequestOptions();
                    GlideRequests.with(itemView)
                            .load(ImageManager.getDisplayUrl(coverUrl, ImageManager.ImageType.SMALL))
                            .apply(options)
                            .transform(new BlurTransformation(250, 1))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    mGaussianBlurIV.setImageDrawable(resource);
                                }
                            });
                }

            } else {
                mSingerView.bindSinger("", "", R.string.play_topic_playsing_hint);
            }

            // Follow state is refreshed here only for non-partner cards; play() refreshes it for
            // every card.
            updateUserRelationView(data);
        }
    }

    private void setViewListeners() {
        //查看示范作品
        mDemonstrationBtn.setOnClickListener(view -> {
            // Drops repeated taps as judged by DeviceInfo.isFastClickWithin with 550 ms, and taps
            // while the card is not fully visible.
            if (DeviceInfo.isFastClickWithin(550L)) {
                return;
            }

            if (!isItemViewFullVisible()) {
                return;
            }

            if (mPlaySingSongInfo != null && mPlaySingSongInfo.isPlaybackEnable()) {
                // The config URL is fetched on the io scheduler and delivered on the main thread
                // behind a loading indicator. It is then handed to PlayBackSubscriber, which opens
                // the playback page.
                PlaySingAPI playSingAPI = ServiceLocator.getInstance().getService(PlaySingAPI.class);
                playSingAPI.loadConfig(mPlaySingSongInfo.getRecommendWork().getConfig())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(Rx1LoadingTransformers.withLoading(view.getContext(), "请稍后..."))
                        .subscribe(new PlayBackSubscriber(TopicPlaySingViewHolder.this,true)); // 加载配置
            } else {
                SnackbarUtils.showMessage(ResourceUtils.getString(R.string.playsing_back_no_resource_hint));
            }
        });

        // One listener covers the lyric view, pause icon, singer row and whole item. Non-playable
        // cards clear all four, so a reused holder keeps no earlier song's handler.
        if (supportPlay()) {
            View.OnClickListener clickListener = v -> {
                clickStartOrStopPlay(v);
            };

            mPlaySingLyricView.setClickListener(clickListener);
            mPlaySingPauseIv.setOnClickListener(clickListener);
            mSingerView.findViewById(R.id.playsing_singer_info_rl).setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
        } else {
            mPlaySingLyricView.setClickListener(null);
            mPlaySingPauseIv.setOnClickListener(null);
            mSingerView.findViewById(R.id.playsing_singer_info_rl).setOnClickListener(null);
            itemView.setOnClickListener(null);
        }

        mPlaySingBottomPlayTv.setOnClickListener(v -> {
            // The same value 100 goes to both the request and PlaySingRecordPermissionListener,
            // whose match on it gates navigation.
            int REQUEST_DEFAULT_RECORDER__CODE = 100;
            String[] permissions = new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            // The request is made against the app's current top activity, not the item view's
            // context.
            Activity topActivity = AppManager.getInstance().getTopActivity();
            PermissionUtil.makeSurePermissions(
                    topActivity,
                    REQUEST_DEFAULT_RECORDER__CODE,
                    permissions,
                    "权限说明",
                    "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等",
                    new PlaySingRecordPermissionListener(this, REQUEST_DEFAULT_RECORDER__CODE, permissions));
        });

        // 个人信息
        mSingerView.setFollowSingerListener(new TopicUserHeadView.FollowSingerListener() {
            @Override
            public void onFollowClick() {
                // Following requires login. When logged out, the login page opens and no follow is
                // sent.
                if (!mLoginService.isLoggedIn()) {
                    mLoginService.openLoginPage(itemView.getContext());
                    return;
                }

                // On success the followed animation plays and a click carrying the followed user's
                // id is reported. Failures go to ErrorToastSubscriber with toasts on.
                UserBase user = mPlaySingSongInfo.getRecommendWork().getUser();
                FollowManager.getInstance().follow(user.getUserid())
                        .subscribe(new ErrorToastSubscriber<Object>(true) {
                            @Override
                            public void onNext(Object result) {

                                mSingerView.showFollowedAnimation();

                                Map<String, Object> queryParams = TopicPlaySingPager.buildQueryParams();
                                queryParams.put("songid", mPlaySingSongInfo.getSongid());
                                queryParams.put("line", mPosition);
                                queryParams.put("puserid", user.getUserid());
                                ActionNodeReport.reportClick(PageNames.getViewPagePath(itemView), "片段_关注", queryParams);
                            }
                        });
            }

            @Override
            public void onHeadClick(String userId) {
                // Only reports the head click, with the user id supplied by the header view.
                Map<String, Object> queryParams = TopicPlaySingPager.buildQueryParams();
                queryParams.put("songid", mPlaySingSongInfo.getSongid());
                queryParams.put("line", mPosition);
                queryParams.put("puserid", userId);
                ActionNodeReport.reportClick(PageNames.getViewPagePath(itemView), "片段_头像", queryParams);
            }
        });
    }

    /**
     * Chooses by the bean's own play state. A playing card stops and resets the shared player;
     * otherwise this holder is played at its current layout position, which can differ from
     * mPosition once the list changes. The click is reported either way.
     */
    private void clickStartOrStopPlay(View v) {
        if (((PlayableCard)mPlaySingSongInfo).isPlaying()) {
            PostPlayHelper.getInstance().stopAndReset();
        } else {
            PostPlayHelper.getInstance().playHolder(getLayoutPosition(), this, true);
        }

        Map<String, Object> queryParams = TopicPlaySingPager.buildQueryParams();
        queryParams.put("songid", mPlaySingSongInfo.getSongid());
        queryParams.put("line", mPosition);
        ActionNodeReport.reportClick(PageNames.getViewPagePath(itemView), "片段_弹唱", queryParams);
    }

    /**
     * Stops any running animation first, then loops the view's current background. That background
     * must be an AnimationDrawable, which it is after bind sets one from mCardGradientBg.
     */
    private void startGradientShaderColor(TextView cardGvTextView) {
        stopGradientShaderColor();
        mCardBgGradientAnimator = (AnimationDrawable) cardGvTextView.getBackground();
        mCardBgGradientAnimator.setOneShot(false);
        // 以第一帧的时长作为退出淡出时长
        if (mCardBgGradientAnimator.getNumberOfFrames() > 0) {
            // For example, a first frame of 300 ms gives a 300 ms exit fade.
            mCardBgGradientAnimator.setExitFadeDuration(mCardBgGradientAnimator.getDuration(0));
        }
        mCardBgGradientAnimator.start();
    }

    /**
     * Safe to call repeatedly; after the first call the field is null and nothing happens.
     */
    private void stopGradientShaderColor() {
        if (mCardBgGradientAnimator != null) {
            mCardBgGradientAnimator.stop();
            mCardBgGradientAnimator = null;
        }
    }

    /**
     * Playable only when the recommended work has a song. The bound bean and its recommended work
     * must be non-null.
     */
    private boolean supportPlay() {
        return ValidationUtils.isNotNull(mPlaySingSongInfo.getRecommendWork().getSong());
    }

    /**
     * A missing work or user leaves selfCheck false, followCheck 0 and no photo. For someone
     * else's work followCheck is 1 when already following, otherwise 0, and isRoomType converts it
     * for the header.
     */
    private void updateUserRelationView(PlaySingSongInfo data) {
        PlaySingUserWork workInfo = data.getRecommendWork();
        boolean selfCheck = false;
        String headPhotoUrl = null;
        int followCheck = 0;
        final boolean userNull = workInfo == null || data.getRecommendWork().getUser() == null;
        if (!userNull) {
            UserBase user = data.getRecommendWork().getUser();
            selfCheck = mLoginService.checkUserId(user.getUserid());

            headPhotoUrl = user.getHeadphoto();

            // 和自己没关系的才要显示关注等
            if (!selfCheck) {
                followCheck = FollowManager.getInstance().isFollowing(user.getUserid()) ? 1 : 0;
            }
        }

        mSingerView.updateFollowButton(selfCheck, FollowManager.getInstance().isRoomType(followCheck), headPhotoUrl);
    }

    /**
     * Only states 1 and 6, and states 0, 2 and 3, change the view. Any other state leaves it
     * unchanged.
     */
    private void updateView(int playState) {
        // The playing group selects the icon, loops the background and schedules lyric progress
        // for this song and position. The stop group undoes all three.
        switch (playState) {
            case 1:
            case 6:
                // 播放中
                mPlaySingPauseIv.setSelected(true);
                startGradientShaderColor(mPlaySingCardGv);
                mLyricController.schedule(mPlaySingSongInfo, mPosition, mPlaySingLyricWrapper);
                break;
            case 0:
            case 2:
            case 3:

                mPlaySingPauseIv.setSelected(false);
                stopGradientShaderColor();
                mLyricController.cancel();

                break;
        }
    }

    @Override
    public PlayableCard getCardBean() {
        // Cast succeeds only if the bound PlaySingSongInfo is a PlayableCard; the click, play and
        // stop paths all rely on this.
        return (PlayableCard) mPlaySingSongInfo;
    }

    @Override
    public View getVideoContainer() {
        return itemView;
    }

    @Override
    public void play() {

        // Covers partner cards, whose bind skipped the follow refresh.
        updateUserRelationView(mPlaySingSongInfo);

        // Registered on every play() call. Each state change updates the view first, then stores
        // the state in the bean; progress updates only touch the bean.
        PostPlayHelper.getInstance().setPlayStateListener(new PostPlayHelper.PlayStateListener() {
            @Override
            public void onPlayStateChanged(int type, int playState) {
                updateView(playState);
                PlayableCard playableCard = (PlayableCard) mPlaySingSongInfo;
                playableCard.setPlayState(playState);
            }

            @Override
            public void onProgressChanged(int curPosition, int totalTime) {
                PlayableCard playableCard = (PlayableCard) mPlaySingSongInfo;
                playableCard.setProgress(curPosition);
            }
        });

        // 获取播放链接
        PlaySingUserWork playSingWorkInfo = mPlaySingSongInfo.getRecommendWork();
        if (playSingWorkInfo != null) {
            // The media source's name is used as the play URL. A blank URL, or a missing work,
            // only logs and starts nothing.
            NamedValue namedValue = WorkMediaFactory.createMediaSource(playSingWorkInfo);
            String playUrl = namedValue.getName();

            CLog.d("PlaySingSongViewHolder", "onPageSelected start = " + playUrl);

            if (!StringUtils.isBlank(playUrl)) {
                PostPlayHelper.getInstance().playUrl(playUrl);
            }
        } else {
            String playUrl = null;
            CLog.d("PlaySingSongViewHolder", "onPageSelected start = " + playUrl);
        }
    }

    @Override
    public void stop() {
        // Setting state 0 routes through updateView's stop group, clearing the selected icon,
        // background animation and lyric schedule without touching PostPlayHelper.
        PlayableCard playable = getCardBean();
        playable.setPlayState(0);
        updateView(playable.getPlayState());
    }

}
