/*
 * Binds one play-along song card in a paged gallery: the song title, a lyric list, single or duet
 * singer heads with follow buttons, a blurred avatar background and an animated gradient. Gallery
 * page events drive shared playback through the PlaySingMediaPlayerManager singleton.
 * onPageSelected starts or resumes this card's audio and registers for progress, and
 * onPageUnselected pauses it and unregisters. clickStartOrStopPlay and onPlayChanged together
 * record whether a pause came from the user, and that decides whether a later selection restarts
 * audio. onBindViewHolder must run before any page or progress callback, since they all read
 * mPlaySingSongInfo.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.PermissionUtil;
import com.utils.DeviceInfo;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.bumptech.glide.Glide;
import com.obtara.common.sdk.ImageManager.ImageManager;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.adapter.PlaysingLyricAdapter;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.PlaySingMediaPlayerManager;
import com.obtara.module.play.mvp.playsing.mainboard.playback.VideoPlayerController;
import com.obtara.module.play.mvp.playsing.mainboard.playback.WorkMediaFactory;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaySingUserWork;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.mvp.playsing.widget.CooperateHeadsView;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;
import com.obtara.module.play.mvp.playsing.widget.UserHeadView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.obtara.common.res.snackbar.SnackbarHelper;

public class PlaySingSongViewHolder extends PlaySingBaseViewHolder<PlaySingSongInfo> implements PlaySingMediaPlayerManager.PlayProgressListener,
        View.OnClickListener {

    // 歌词滚动的最小间隔
    private static final int SCROLL_TO_DEFAULT_POS_DURATION = 5000;

    /**
     * Both services are resolved by ARouter path when the holder is built. The login service gates
     * follow clicks and the claw service handles the duet join button.
     */
    LoginService mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    ClawService clawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();

    private TextView mPlaySingCardGv;
    private TextView mDemonstrationBtn;
    private RelativeLayout mSongLrcRl;
    //去唱单人的
    private UserHeadView mSingerView;
    //去唱双人的
    private CooperateHeadsView mCooperateHeadsView;
    //去唱单人的播放按钮
    private TextView mPlaySingBottomPlayTv;
    private TextView mPlaySingBottomPlayTv2;
    private ImageView mPlaySingPauseIv;
    private ImageView mGaussianBlurIV;
    private TextView mPlaySingSongNameTv;
    private RecyclerView mPlaySingLyricRv;
    private PlaysingLyricAdapter mPlaySingLyricAdapter;
    private PlaySingLyricWrapper mPlaySingLyricWrapper = new PlaySingLyricWrapper();  //获取歌词
    /**
     * Ten gradient backgrounds picked by adapter position modulo the array length, so position 13
     * gets the fourth entry. startGradientShaderColor casts the background to AnimationDrawable,
     * so each entry must be an animation list.
     */
    private final int[] mCardGradientBg = {
            R.drawable.playsing_card_animation_list1,
            R.drawable.playsing_card_animation_list2,
            R.drawable.playsing_card_animation_list3,
            R.drawable.playsing_card_animation_list4,
            R.drawable.playsing_card_animation_list5,
            R.drawable.playsing_card_animation_list6,
            R.drawable.playsing_card_animation_list7,
            R.drawable.playsing_card_animation_list8,
            R.drawable.playsing_card_animation_list9,
            R.drawable.playsing_card_animation_list10};

    /**
     * The animation currently running on the card background, or null when stopped, kept so that
     * stopping ends exactly the one that was started.
     */
    private AnimationDrawable mCardBgGradientAnimator;
    PlaySingSongInfo mPlaySingSongInfo;
    /**
     * Set only by onPlayChanged when a pause follows a user tap. While it is true, a selection not
     * caused by a click neither restyles the card nor touches audio, and the pause icon stays
     * visible.
     */
    private boolean mManualPauseFlag;  //手动暂停
    /**
     * Reset to 0 by scrollLrcToFirstLine, so the renderProgress throttle starts over on each page
     * change.
     */
    private float mLastScrollLrcTime;  //上次滚动歌词的时间
    /**
     * Raised before a tap is forwarded to the player and cleared after the next onPlayChanged, so
     * only the state change following a tap counts as manual.
     */
    private boolean mClickFromUser;  //点击启动暂停，true用户，false自动

    /**
     * Only the duet join button gets its listener here. Every other listener is reattached on each
     * bind by setViewListeners, because they act on the currently bound song.
     */
    public PlaySingSongViewHolder(View itemView) {
        super(itemView);
        mPlaySingCardGv = itemView.findViewById(R.id.playsing_card_gv);
        mDemonstrationBtn = itemView.findViewById(R.id.demonstration_btn);
        mSongLrcRl = itemView.findViewById(R.id.playsing_card_song_lrc_rl);
        mSingerView = itemView.findViewById(R.id.playsing_card_singer_head_view);
        mCooperateHeadsView = itemView.findViewById(R.id.playsing_card_cooperate_heads_view);
        mPlaySingBottomPlayTv = itemView.findViewById(R.id.playsing_bottom_play_tv);
        mPlaySingBottomPlayTv2 = itemView.findViewById(R.id.playsing_bottom_play_tv2);
        mPlaySingPauseIv =  itemView.findViewById(R.id.playsing_card_pause_iv);
        mGaussianBlurIV =  itemView.findViewById(R.id.gaussian_blur);
        mPlaySingSongNameTv =  itemView.findViewById(R.id.playsing_song_name_tv);//歌曲名

        mPlaySingLyricRv =  itemView.findViewById(R.id.playsing_song_lrc_view);
        mPlaySingLyricRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        mPlaySingLyricAdapter = new PlaysingLyricAdapter(itemView.getContext());
        mPlaySingLyricRv.setAdapter(mPlaySingLyricAdapter);
        mPlaySingBottomPlayTv2.setOnClickListener(this);
    }

    /**
     * Marks the tap as user-made, then forwards it to the shared media holder as a play/pause
     * toggle only when this card is fully on screen; taps on a partly scrolled card reach no
     * player.
     */
    private void clickStartOrStopPlay(View view) {
        mClickFromUser = true;
        View.OnClickListener onClickListener = PlaySingMediaPlayerManager.getInstance().getMediaHolder();
        if (onClickListener != null) {
            if (isItemViewFullVisible()) {
                onClickListener.onClick(view);
            }
        }
    }

    /**
     * Inflates the card layout without attaching it, leaving attachment to the RecyclerView.
     */
    public static PlaySingSongViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PlaySingSongViewHolder(inflater.inflate(R.layout.play_playsing_card_song_item_view, parent, false));
    }

    @Override
    public void onBuffer(boolean isBuffering) {
        CLog.d("mira playsing", "onBuffer isBuffer = " + isBuffering);
    }

    @Override
    public void renderProgress(PlaybackProgress playProgress) {
        long duration = playProgress.getPosition();
        if (mPlaySingSongInfo.mLyricLineTime.size() == 0 || duration - mLastScrollLrcTime <= SCROLL_TO_DEFAULT_POS_DURATION) {
            return;
        }
        CLog.d("mira playsing", "renderProgress playProgress = " + duration);

        for (int i = mPlaySingSongInfo.mLyricLineTime.size() - 1; i >= 0; --i) {
            if (duration >= mPlaySingSongInfo.mLyricLineTime.get(i)) {
                int totalAdapterItemCount = mPlaySingLyricRv.getAdapter().getItemCount();
                break;
            }
        }
        mLastScrollLrcTime = duration;
    }

    @Override
    public void onPageSelected(boolean userClicked) {
        // A click always restyles the card and resets the lyric scroll. Without a click this
        // happens only when the user had not paused the card.
        if (userClicked || !mManualPauseFlag) {//自动暂停或者非手动暂停
            pageSelectedViewState(mPlaySingSongInfo);
            scrollLrcToFirstLine();
        }

        updateUserRelationView(mPlaySingSongInfo);

        //播放控制器切换接口
        PlaySingMediaPlayerManager mediaPlayerManager = PlaySingMediaPlayerManager.getInstance();
        VideoPlayerController videoPlayerController = mediaPlayerManager.getMediaHolder();
        mediaPlayerManager.detachTextureView();
        if (videoPlayerController != null) {
            PlaySingUserWork playSingUserWork = mPlaySingSongInfo.getRecommendWork();
            if (playSingUserWork != null) {
                // A click-driven selection always plays the work's media source from the start.
                // Otherwise the card resumes if the controller already holds the same URL, plays
                // anew if not, and leaves audio alone after a manual pause.
                if (userClicked) {
                    NamedValue audioName = WorkMediaFactory.createMediaSource(playSingUserWork);
                    CLog.d("PlaySingSongViewHolder",  "onPageSelected start = " + audioName.getName());
                    videoPlayerController.play(audioName.getName());
                } else if (!mManualPauseFlag) {
                    String audioName = WorkMediaFactory.createMediaSource(playSingUserWork).getName();
                    // Returning to the same card after an automatic pause finds a matching current
                    // URL, so it resumes at the old position instead of restarting.
                    if (TextUtils.isEmpty(videoPlayerController.getCurrentUrl()) || !ValidationUtils.isEqual(audioName, videoPlayerController.getCurrentUrl())) {
                        CLog.d("PlaySingSongViewHolder", "onPageSelected 2 start = " + audioName);
                        videoPlayerController.play(audioName);
                    } else {
                        videoPlayerController.resumePlayback();
                    }
                }
                // Registers after the play call so that renderProgress receives this card's
                // positions; onPageUnselected removes it again.
                mediaPlayerManager.addProgressListener(this);
            }
        }

        // Playback was just started explicitly, so both pause-tracking flags are cleared.
        if (userClicked) {
            mManualPauseFlag = false;
            mClickFromUser = false;
        }
    }

    @Override
    public void onPageUnselected() {
        // Resets visuals and lyric scroll, then calls stopOrPause(true) on the shared controller
        // and stops listening to progress. When there is no controller, the listener list is not
        // touched.
        CLog.d("PlaySingSongViewHolder", "onPageUnselected position = " + getAdapterPosition() + " info = " + mPlaySingSongInfo);
        pageUnselectedViewState();
        scrollLrcToFirstLine();

        PlaySingMediaPlayerManager mediaPlayerManager = PlaySingMediaPlayerManager.getInstance();
        VideoPlayerController videoPlayerController = mediaPlayerManager.getMediaHolder();
        if (videoPlayerController != null) {
            videoPlayerController.stopOrPause(true);
            mediaPlayerManager.removeProgressListener(this);
        }
    }

    @Override
    public void onPlayChanged(boolean playing) {
        CLog.d("mira playsing", "onPlayChanged isPlaying = " + playing);
        // A pause counts as manual only when a tap set mClickFromUser just before. Pauses caused
        // by page changes leave mManualPauseFlag unchanged.
        if (playing) {
            pageSelectedViewState(mPlaySingSongInfo);
            mManualPauseFlag = false;
        } else {
            if (mClickFromUser) {
                mManualPauseFlag = true;
            }
            pageUnselectedViewState();
        }
        mClickFromUser = false;
    }

    @Override
    public void onClick(final View v) {
        // The duet join button reports the click, then hands the recommended work and the item's
        // page path to the claw service. The context is cast to FragmentActivity, so the card must
        // be hosted in one.
        if (v.getId() == R.id.playsing_bottom_play_tv2) {
            ActionNodeReport.reportClick("创作首页", "弹唱卡片_加入乐队");

            clawService.publishWork(mPlaySingSongInfo.getRecommendWork(), (FragmentActivity) itemView.getContext(), PageNames.getViewPagePath(itemView));
        }
    }

    /**
     * Hides the pause icon and starts the gradient. Both head views start their sound animation
     * only when the work's user has a non-empty head photo.
     */
    private void pageSelectedViewState(PlaySingSongInfo playSingSongInfo) {
        mPlaySingPauseIv.setVisibility(View.GONE);
        startGradientShaderColor(mPlaySingCardGv);
        if (playSingSongInfo.getRecommendWork() != null) {
            UserBase userBase = playSingSongInfo.getRecommendWork().getUser();
            if (userBase != null && !TextUtils.isEmpty(userBase.getHeadphoto())) {
                mSingerView.startSoundAnimation();
                mCooperateHeadsView.startSoundAnimation();
            }
        }
    }

    /**
     * Shows the pause icon only after a manual pause, and stops the gradient and both head
     * animations. Bind calls this so that each recycled card starts in the stopped look.
     */
    private void pageUnselectedViewState() {
        mPlaySingPauseIv.setVisibility(mManualPauseFlag ? View.VISIBLE : View.GONE);
        stopGradientShaderColor();
        mSingerView.stopSoundAnimation();
        mCooperateHeadsView.stopSoundAnimation();
    }

    /**
     * Clearing mLastScrollLrcTime lets the next progress update past 5000 get through the
     * renderProgress throttle.
     */
    private void scrollLrcToFirstLine() {
        mLastScrollLrcTime = 0;
        mPlaySingLyricRv.smoothScrollToPosition(0);
    }

    @Override
    public void onBindViewHolder(PlaySingSongInfo playSingSongInfo, int position) {
        CLog.d("PlaySingSongViewHolder", "onBindViewHolder position = " + position + " info = " + playSingSongInfo);
        mPlaySingSongInfo = playSingSongInfo;
        // Rebinding clears the manual pause, so a recycled card never carries over a pause from
        // the song it showed before.
        mManualPauseFlag = false;
        // set playsing card adapter gradient bg
        mPlaySingCardGv.setBackgroundResource(mCardGradientBg[position % mCardGradientBg.length]);
        pageUnselectedViewState();
        if (playSingSongInfo != null && playSingSongInfo.isPlaybackEnable()) {
            mDemonstrationBtn.setVisibility(View.VISIBLE);
        } else {
            mDemonstrationBtn.setVisibility(View.GONE);
        }
        // The song name is parsed as styled text and cut by StringUtils.ellipsize with a limit of
        // 10 before it fills the title format string.
        mPlaySingSongNameTv.setText(String.format(ResourceUtils.getString(R.string.playsing_feed_card_song_title),
                StringUtils.ellipsize(PlaySingFileUtils.parseStyledText(playSingSongInfo.getName()).toString(), 10)));

        // parse time line
        setLyricLineTime(playSingSongInfo);

        // fetch lyric
        mPlaySingLyricAdapter.setPlaysingLyricList(new ArrayList<>());
        // Captured so the asynchronous lyric callback can tell whether this holder was rebound to
        // another song meanwhile. The check compares identity, not equals.
        final PlaySingSongInfo boundInfo = playSingSongInfo;
        mPlaySingLyricWrapper.loadLyric(mPlaySingSongInfo.getLyric(), hasLyric -> {
            if (hasLyric && boundInfo == mPlaySingSongInfo) {
                // Splits the built lyric text on newlines and drops empty lines, so "a\n\nb" shows
                // two rows.
                String[] lyricArray = mPlaySingLyricWrapper.buildText().toString().split("\n");
                List<String> lyricList = new ArrayList<>();
                for (String lrc : lyricArray) {
                    if (!TextUtils.isEmpty(lrc)) {
                        lyricList.add(lrc);
                    }
                }
                mPlaySingLyricAdapter.setPlaysingLyricList(lyricList);
            }
        });

        //单人去唱or双人去唱
        if (playSingSongInfo.getRecommendWork() == null || playSingSongInfo.getRecommendWork().getPartner() == null || playSingSongInfo.getRecommendWork().getPartner().size() == 0) {
            //单人去唱
            mSingerView.setVisibility(View.VISIBLE);
            mPlaySingBottomPlayTv.setVisibility(View.VISIBLE);
            mCooperateHeadsView.setVisibility(View.GONE);
            mPlaySingBottomPlayTv2.setVisibility(View.GONE);

            // Only the work's user feeds the single-singer view. A missing user gives an empty
            // name and photo, and the user id is set only when a user exists.
            if (playSingSongInfo.getRecommendWork() != null) {
                UserBase userBase = playSingSongInfo.getRecommendWork().getUser();
                if (userBase != null) {
                    mSingerView.setUserId(userBase.getUserid());
                }
                mSingerView.setSingerInfo(userBase == null ? "" : userBase.getNickname(),
                        userBase == null ? "" : userBase.getHeadphoto(), position);

                //设置背景图片
                String imgUrl = userBase == null ? null : userBase.getHeadphoto();
                // A missing head photo clears the blur view. Otherwise a small-size image is
                // loaded, blurred with radius 250 and sampling 1, and shown once Glide delivers
                // it.
                if (imgUrl == null) {
                    mGaussianBlurIV.setImageDrawable(null);
                } else {
                    RequestOptions requestOptions = new RequestOptions();
                    Glide.with(itemView)
                            .load(ImageManager.getDisplayUrl(imgUrl, ImageManager.ImageType.SMALL))
                            .apply(requestOptions)
                            .transform(new BlurTransformation(250, 1))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transtion) {
                                    mGaussianBlurIV.setImageDrawable(drawable);
                                }
                            });
                }
            } else {
                mSingerView.setSingerInfo("", "", position);
            }

            // The follow button is set from the bound info right away, and onPageSelected
            // refreshes it again.
            updateUserRelationView(mPlaySingSongInfo);


        } else {
            //双人去唱
            mSingerView.setVisibility(View.GONE);
            mPlaySingBottomPlayTv.setVisibility(View.GONE);
            mCooperateHeadsView.setVisibility(View.VISIBLE);
            mPlaySingBottomPlayTv2.setVisibility(View.VISIBLE);

            // The duet head views show the whole partner list, but follow state comes from the
            // first partner only. An empty partner list hides the heads.
            if (mPlaySingSongInfo.getRecommendWork() != null) {
                if (mPlaySingSongInfo.getRecommendWork().getPartner() != null && mPlaySingSongInfo.getRecommendWork().getPartner().size() != 0) {
                    //设置头像
                    mCooperateHeadsView.setHeadViewData(mPlaySingSongInfo.getRecommendWork().getPartner());
                    updatePartnerUserRelationView(mPlaySingSongInfo.getRecommendWork().getPartner().get(0));
                } else {
                    //隐藏头像
                    mCooperateHeadsView.hideHeadViews();
                }
            }
        }
        setViewListeners();
    }

    /**
     * Computes lyric line start times once per song info and caches them on it. Each
     * comma-separated fitChord entry gives the number before its first underscore, minus the
     * song's start time; an empty entry counts as 0. For example, "12000_C,15000_G" with start
     * time 10000 gives [2000, 5000]. An empty result is rebuilt on the next bind, and a
     * non-numeric prefix makes Integer.parseInt throw.
     */
    private void setLyricLineTime(PlaySingSongInfo playSingSongInfo) {
        if (playSingSongInfo.mLyricLineTime.size() == 0) {
            List<Integer> lyricLineTime = new ArrayList<>();
            String fitChord = playSingSongInfo.getFitChord();
            if (!TextUtils.isEmpty(fitChord)) {
                String[] chords = fitChord.split(",");
                String beginTime;
                for (String chord: chords) {
                    beginTime = TextUtils.isEmpty(chord) ? "0" : chord.split("_")[0];
                    lyricLineTime.add(Integer.parseInt(beginTime) - (int) playSingSongInfo.getStartTime());
                }
            }
            playSingSongInfo.mLyricLineTime = lyricLineTime;
        }
    }

    /**
     * Reattaches every click and follow listener on each bind. Each one reads mPlaySingSongInfo
     * when clicked, so it acts on whatever song is bound at that moment.
     */
    private void setViewListeners() {
        //跟着弹唱
        mDemonstrationBtn.setOnClickListener(view -> {
            // Ignores taps within 550 ms of the previous one and taps on a card that is not fully
            // visible.
            if (DeviceInfo.isFastClickWithin(550L)) {
                return;
            }
            if (!isItemViewFullVisible()) {
                return;
            }

            // Loads the work's playback config on an io thread behind a loading dialog and
            // delivers it on the main thread. Without playback support, a snackbar hint is shown
            // instead.
            if (mPlaySingSongInfo != null && mPlaySingSongInfo.isPlaybackEnable()) {
                ServiceLocator.getInstance().getService(PlaySingAPI.class)
                        .loadConfig(mPlaySingSongInfo.getRecommendWork().getConfig())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(Rx1LoadingTransformers.withLoading(view.getContext(), "请稍后..."))
                        .subscribe(new PlaybackConfigSubscriber(this, true));
                return;
            }
            SnackbarHelper.show(ResourceUtils.getString(R.string.playsing_back_no_resource_hint));
        });

        // lyric
        mPlaySingLyricAdapter.setmLyricItemClickListeners(() -> clickStartOrStopPlay(mPlaySingLyricRv));

        // The lyric area, the singer info row and the song name all share one play/pause toggle.
        View.OnClickListener onClickListener = view -> clickStartOrStopPlay(view);
        mSongLrcRl.setOnClickListener(onClickListener);
        mSingerView.findViewById(R.id.playsing_singer_info_rl).setOnClickListener(onClickListener);

        mPlaySingSongNameTv.setOnClickListener(onClickListener);
        // 请求录音和存储权限
        mPlaySingBottomPlayTv.setOnClickListener(view -> {
            // Requests record-audio and storage permissions with request code 100 against the
            // current foreground activity. PlaySingSongPermissionCallback receives the same code
            // and permission list.
            String[] permissions = new String[] {Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionUtil.makeSurePermissions(AppManager.getAppManager().getCurrentActivity(),100, permissions, "权限说明",
                    "猫爪需要获取录音、文件存储权限，以保证作品的上传和保存等",
                    new PlaySingSongPermissionCallback(this, 100, permissions));
        });

        mSingerView.setFollowSingerListener(new UserHeadView.FollowListener() {
            @Override
            public void onFollowClick() {
                // Logged-out users are sent to the login page instead. For a logged-in user, the
                // singer view shows the followed state only when FollowManager emits, while the
                // click report is sent right away whatever the follow outcome.
                if (!mLoginService.isLoggedIn()) {
                    mLoginService.openLoginPage(itemView.getContext());
                } else {
                    final UserBase singerInfo = mPlaySingSongInfo.getRecommendWork().getUser();

                    FollowManager.getInstance().follow(singerInfo.getUserid()).subscribe(new ErrorToastSubscriber<Object>(true) {
                        @Override
                        public void onNext(Object o) {
                            mSingerView.showFollowedState();
                        }
                    });
                    ActionNodeReport.reportClick("创作首页", "弹唱卡片_关注", MapUtil.toMultiMap(
                            MapUtil.KV.of("puserid", singerInfo.getUserid()),
                            MapUtil.KV.of("songid", mPlaySingSongInfo.getSongid())));
                }
            }

            @Override
            public void onHeadClick(String userId) {
                ActionNodeReport.reportClick("创作首页", "弹唱卡片_头像");
            }
        });
        //双人关注
        mCooperateHeadsView.setFollowSingerListener(new CooperateHeadsView.OnFollowSingerListener() {
            @Override
            public void onFollowClick() {
                if (!mLoginService.isLoggedIn()) {
                    mLoginService.openLoginPage(itemView.getContext());
                } else {
                    // Follows the first partner, falling back to the work's user when the partner
                    // list is empty.
                    final UserBase userBase = mPlaySingSongInfo.getRecommendWork().getPartner().size() > 0
                            ? (UserBase) mPlaySingSongInfo.getRecommendWork().getPartner().get(0)
                            : mPlaySingSongInfo.getRecommendWork().getUser();

                    FollowManager.getInstance().follow(userBase.getUserid()).subscribe(new ErrorToastSubscriber<Object>(true) {
                        @Override
                        public void onNext(Object o) {
                            mCooperateHeadsView.onFollowed();
                        }
                    });
                }
            }
        });
    }

    private void startGradientShaderColor(TextView gvView) {
        // Stops any running animation first, then loops the background set in bind. The exit fade
        // equals the first frame's duration, so each outgoing frame fades over one frame time. The
        // cast fails if the background is not an AnimationDrawable.
        stopGradientShaderColor();
        Drawable animatorDrawable = gvView.getBackground();
        mCardBgGradientAnimator = (AnimationDrawable) animatorDrawable;
        mCardBgGradientAnimator.setOneShot(false);
        if (mCardBgGradientAnimator.getNumberOfFrames() > 0) {
            mCardBgGradientAnimator.setExitFadeDuration(mCardBgGradientAnimator.getDuration(0));
        }
        mCardBgGradientAnimator.start();
    }

    private void stopGradientShaderColor() {
        if (mCardBgGradientAnimator != null) {
            mCardBgGradientAnimator.stop();
            mCardBgGradientAnimator = null;
        }
    }

    /**
     * 双人关注状态更新
     */
    private void updatePartnerUserRelationView(UserInfo userInfo) {
        boolean followedChecked = false; //关注标记
        int followType;

        // When checkUserId returns true, the following lookup is skipped and type 0 is used.
        // Otherwise the type is 1 if FollowManager reports following. isRoomType turns the type
        // into the flag passed to the heads view along with the partner's photo.
        followedChecked = mLoginService.checkUserId(userInfo.getUserid());
        String uri = userInfo.getHeadphoto();

        if (!followedChecked) {
            // check follow type when not followed checked
            followType = FollowManager.getInstance().isFollowing(userInfo.getUserid()) ? 1 : 0;
        } else {
            followType = 0;
        }
        mCooperateHeadsView.updateFollowButton(followedChecked, FollowManager.getInstance().isRoomType(followType), uri);
    }

    /**
     * 单人关注状态更新
     */
    private void updateUserRelationView(PlaySingSongInfo playSingSongInfo) {

        // These defaults (not checked, type 0, no photo) are used when the work or its user is
        // missing, so the follow button is still updated.
        boolean followedChecked = false; //关注标记
        int followType = 0;
        String uri = null;
        if (playSingSongInfo.getRecommendWork() != null && playSingSongInfo.getRecommendWork().getUser() != null) {
            UserBase userBase = playSingSongInfo.getRecommendWork().getUser();

            followedChecked = mLoginService.checkUserId(userBase.getUserid());

            uri = userBase.getHeadphoto();

            if (!followedChecked) {
                // check follow type when not followed checked
                followType = FollowManager.getInstance().isFollowing(userBase.getUserid()) ? 1 : 0;
            }
        }
        mSingerView.updateFollowButton(followedChecked, FollowManager.getInstance().isRoomType(followType),uri);

    }
}
