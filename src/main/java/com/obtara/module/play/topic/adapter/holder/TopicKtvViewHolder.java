/*
 * Renders one karaoke song card in a topic page's horizontal list and lets an autoplay controller
 * play and stop its preview. onBindViewHolder stores the item, picks a gradient background by
 * position, loads the lyrics, fills either the solo singer header or the duet header, wires the
 * click listeners and reports a show event. Playback goes through the shared PostPlayHelper: play
 * registers a listener that moves lyric progress, the play/pause icon and the background
 * animation, and stop returns the card to the lyric start time. The bound item is shared state
 * that play, stop and every listener read, so binding must happen before any of them runs.
 */
package com.obtara.module.play.topic.adapter.holder;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.PermissionUtil;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.ImageManager.GlideRequests;
import com.obtara.common.sdk.ImageManager.ImageManager;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.ktv.KtvUserWork;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.holder.PlaySingBaseViewHolder;
import com.obtara.module.play.mvp.playsing.mainboard.playback.WorkMediaFactory;
import com.obtara.module.play.mvp.playsing.widget.CooperateHeadsView;
import com.obtara.module.play.topic.adapter.helper.LyricScroller;
import com.obtara.module.play.topic.autoplay.AutoPlayable;
import com.obtara.module.play.topic.autoplay.PlayableCard;
import com.obtara.module.play.topic.autoplay.PostPlayHelper;
import com.obtara.module.play.topic.bean.TopicKtvItem;
import com.obtara.module.play.topic.pager.TopicPlaySingPager;
import com.obtara.module.play.topic.widget.NestedKtvLrcView;
import com.obtara.module.play.topic.widget.TopicUserHeadView;

import java.util.Map;

public class TopicKtvViewHolder extends PlaySingBaseViewHolder<TopicKtvItem> implements AutoPlayable {

    /**
     * Ten animation-list backgrounds, reused in turn by adapter position so that neighbouring
     * cards differ.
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
            R.drawable.playsing_card_animation_list10,
    };

    /**
     * Item from the latest bind. Click and follow listeners read this field when they fire, not
     * when they were set, so they always act on the current item of a recycled holder.
     */
    TopicKtvItem mKtvSongInfo;
    /**
     * Background animation that is running, or null. It is kept so that stopGradientShaderColor
     * can halt it before another starts or when playback stops.
     */
    private AnimationDrawable mCardBgGradientAnimator;

    private ImageView mPlayPauseIv;
    private ImageView mGaussianBlurIV;//高斯模糊背景
    private NestedKtvLrcView mKtvLyricView;//歌词展示
    private TextView mCardGv;//背景渐变色
    private final LyricScroller mKtvLyricController;//歌词时间控制
    private TextView mPlaySingBottomPlayTv;//底部开始唱歌按钮
    private TopicUserHeadView mSingerView;//头像头衔控件 单唱
    private CooperateHeadsView mCooperateHeadsView;//头像头衔控件 合唱
    /**
     * Adapter position from the last bind, sent as the "line" value in every click report.
     */
    int mPosition;

    /**
     * Resolved through the router once for each holder and then used for login checks and for
     * telling the current user's own id apart from others.
     */
    LoginService mLoginService = (LoginService) ARouter.getInstance()
            .build("/login/service/LoginService").navigation();

    public static TopicKtvViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new TopicKtvViewHolder(inflater.inflate(R.layout
                .play_topic_ktv_song_item_view, parent, false));
    }

    /**
     * Looks up every child view once. The duet header is set to show partner text and hide its
     * sound icon here rather than on each bind.
     */
    public TopicKtvViewHolder(View root) {
        super(root);
        mCardGv = root.findViewById(R.id.playsing_card_gv);
        mSingerView = root.findViewById(R.id.playsing_card_singer_head_view);
        mCooperateHeadsView = root.findViewById(R.id.card_cooperate_heads_view);
        mCooperateHeadsView.showPartnerText();
        mCooperateHeadsView.hideSoundIcon();
        mPlaySingBottomPlayTv = root.findViewById(R.id.playsing_bottom_play_tv);
        mPlayPauseIv = root.findViewById(R.id.playsing_card_pause_iv);
        mGaussianBlurIV = root.findViewById(R.id.gaussian_blur);//高斯模糊背景
        mKtvLyricView = root.findViewById(R.id.ktv_lrc_view);//歌词展示
        mKtvLyricController = new LyricScroller();
        // The lyric scroller is bound to this lyric view for the holder's whole life; later
        // loadLyric calls only swap the content.
        mKtvLyricController.setup(root.getContext(), mKtvLyricView);
    }

    @Override
    public PlayableCard getCardBean() {
        // The bound item serves as the autoplay controller's card bean, so it holds the play state
        // and progress that the listener below writes.
        return mKtvSongInfo;
    }

    @Override
    public View getVideoContainer() {
        // The whole card is handed over as the playback container.
        return itemView;
    }

    @Override
    public void play() {
        // Progress starts at the lyric scroller's start time rather than zero, so a preview begins
        // at the lyric section shown.
        mKtvSongInfo.setProgress(mKtvLyricController.getStartTime());
        PostPlayHelper.getInstance().setPlayStateListener(new PostPlayHelper.PlayStateListener() {
            @Override
            public void onPlayStateChanged(int lastState, int currentState) {
                // On state 6 the lyrics are reset and the player seeks back to the start time, so
                // playback continues from the start of the shown section instead of running on.
                // updateView then treats state 6 like state 1.
                if (currentState == 6) {
                    mKtvLyricController.reset();
                    PostPlayHelper.getInstance().seekTo(mKtvLyricController
                            .getStartTime());
                }
                updateView(currentState);
                mKtvSongInfo.setPlayState(currentState);
            }

            @Override
            public void onProgressChanged(int currentPosition, int duration) {
                // The same position feeds the item and the lyric scroller, which keeps the
                // highlighted line in step with the audio.
                mKtvSongInfo.setProgress(currentPosition);
                mKtvLyricController.updateProgress(currentPosition, duration);
            }
        });
        KtvUserWork recommendWork = mKtvSongInfo.getRecommendWork();
        if (recommendWork != null) {
            // The media source's name is the address passed to playUrl. A blank name leaves the
            // listener registered but starts nothing.
            NamedValue namedValue = WorkMediaFactory.createMediaSource
                    (recommendWork);
            CLog.d("KtvSongViewHolder", "onPageSelected start = " + namedValue
                    .getName());
            if (!StringUtils.isBlank(namedValue.getName())) {
                PostPlayHelper.getInstance().playUrl(namedValue.getName());
            }
        } else {
            CLog.d("KtvSongViewHolder", "onPageSelected start = null");
        }
    }

    @Override
    public void stop() {
        // Undoes play: progress goes back to the lyric start time, lyrics scroll to the top and
        // state 3 makes updateView clear the icon and stop the animation.
        mKtvSongInfo.setProgress(mKtvLyricController.getStartTime());
        mKtvLyricController.scrollToTop();
        mKtvSongInfo.setPlayState(3);
        updateView(mKtvSongInfo.getPlayState());
    }

    @Override
    public void onBindViewHolder(TopicKtvItem info, int position) {
        CLog.d("KtvSongViewHolder", "onBindViewHolder position = " + position +
                " info = " + info);
        mKtvSongInfo = info;
        mPosition = position;
        //设置卡片渐变色
        mCardGv.setBackgroundResource(mCardGradientBg[position % mCardGradientBg
                .length]);
        //加载歌词
        mKtvLyricController.loadLyric(mKtvSongInfo);
        // Cards whose work has no song attached show no play control, and an INVISIBLE icon keeps
        // its place in the layout.
        if (supportPlay()) {
            mPlayPauseIv.setVisibility(View.VISIBLE);
            mPlayPauseIv.setSelected(false);
        } else {
            mPlayPauseIv.setVisibility(View.INVISIBLE);
        }
        setHeadAreaData(info, position);
        // Must follow the item and position assignments above, because supportPlay and the
        // listeners read those fields.
        setViewListeners();
        reportItemBrowse();
    }


    /**
     * 设置点击事件
     */
    private void setViewListeners() {
        // Listeners are set or cleared on every bind, so a recycled holder for a card that cannot
        // play drops the previous card's play clicks. The lyric view, icon, singer area and whole
        // card share one handler.
        if (supportPlay()) {
            View.OnClickListener onClickListener = v -> clickStartOrStopPlay();
            mKtvLyricView.setClickListener(onClickListener);
            mPlayPauseIv.setOnClickListener(onClickListener);
            mSingerView.findViewById(R.id.playsing_singer_info_rl)
                    .setOnClickListener(onClickListener);
            itemView.setOnClickListener(onClickListener);
        } else {
            mKtvLyricView.setClickListener(null);
            mPlayPauseIv.setOnClickListener(null);
            mSingerView.findViewById(R.id.playsing_singer_info_rl)
                    .setOnClickListener(null);
            itemView.setOnClickListener(null);
        }

        mPlaySingBottomPlayTv.setOnClickListener(v -> {
            // Taps within 550 ms of the previous one are ignored, so one press does not open the
            // permission flow twice.
            if (DeviceInfo.isFastClickWithin(550L)) {
                return;
            }
            String[] stringPermissions = {
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // Microphone and storage permissions are requested with request code 100. The listener
            // receives this holder and the same code and permission list so it can match the
            // result.
            PermissionUtil.makeSurePermissions(AppManager.getInstance().getTopActivity(), 100,
                    stringPermissions, "权限说明", "音趣需要获取录音、文件存储权限，以保证作品的上传和保存等",
                    new KtvRecordPermissionListener(this, 100, stringPermissions));

        });

        mSingerView.setFollowSingerListener(new TopicUserHeadView.FollowSingerListener() {
            @Override
            public void onFollowClick() {
                // Users who are not logged in are sent to the login page and nothing is followed.
                if (!mLoginService.isLoggedIn()) {
                    mLoginService.openLoginPage(itemView.getContext());
                    return;
                }
                final UserBase user = mKtvSongInfo.getRecommendWork().getUser();
                FollowManager.getInstance().follow(user.getUserid())
                        .subscribe(new ErrorToastSubscriber(true) {
                            @Override
                            public void onNext(Object o) {
                                // Animation and click report come only after the follow request
                                // emits. Errors are shown as a toast by the subscriber.
                                mSingerView.showFollowedAnimation();
                                Map<String, Object> map = TopicPlaySingPager.buildQueryParams();
                                map.put("songid", mKtvSongInfo.getSongId());
                                map.put("line", mPosition);
                                map.put("puserid", user.getUserid());
                                ActionNodeReport.reportClick(PageNames.getViewPagePath
                                        (itemView), "片段_关注", map);
                            }
                        });
            }

            @Override
            public void onHeadClick(String userId) {
                // A head tap only reports. The userId comes from the header view, not from the
                // item.
                Map<String, Object> map = TopicPlaySingPager.buildQueryParams();
                map.put("songid", mKtvSongInfo.getSongId());
                map.put("line", mPosition);
                map.put("puserid", userId);
                ActionNodeReport.reportClick(PageNames.getViewPagePath
                        (itemView), "片段_头像", map);
            }
        });

        mCooperateHeadsView.setFollowSingerListener(new CooperateHeadsView.OnFollowSingerListener() {
            @Override
            public void onFollowClick() {
                if (!mLoginService.isLoggedIn()) {
                    mLoginService.openLoginPage(itemView.getContext());
                    return;
                }
                UserBase user;
                // In a duet the first partner is followed, and the work's owner is followed only
                // when the partner list is empty.
                if (mKtvSongInfo.getRecommendWork().getPartner().size() > 0) {
                    user = mKtvSongInfo.getRecommendWork().getPartner().get(0);
                } else {
                    user = mKtvSongInfo.getRecommendWork().getUser();
                }

                FollowManager.getInstance().follow(user.getUserid())
                        .subscribe(new ErrorToastSubscriber(true) {
                            @Override
                            public void onNext(Object o) {
                                // The button changes only after the follow request emits a result.
                                mCooperateHeadsView.onFollowed();
                            }
                        });
            }
        });
    }

    //点击开始或停止播放
    private void clickStartOrStopPlay() {
        // Works as a toggle on the item's state: a playing card stops and resets the shared
        // player, otherwise the helper is asked to play this holder at its layout position. A
        // click report is sent in both cases.
        if (mKtvSongInfo.isPlaying()) {
            PostPlayHelper.getInstance().stopAndReset();
        } else {
            PostPlayHelper.getInstance().playHolder(getLayoutPosition(), this, true);
        }
        Map<String, Object> map = TopicPlaySingPager.buildQueryParams();
        map.put("songid", mKtvSongInfo.getSongId());
        map.put("line", mPosition);
        ActionNodeReport.reportClick(PageNames.getViewPagePath(itemView), "片段_弹唱", map);
    }

    /**
     * 是否支持播放
     */
    private boolean supportPlay() {
        // True when the recommended work has a song attached. Both the icon visibility and the
        // listener setup depend on this.
        return ValidationUtils.isNotNull(mKtvSongInfo.getRecommendWork()
                .getKtvSong());
    }

    private void updateView(int status) {
        // States 1 and 6 show the selected (playing) icon and animate the background. States 2 and
        // 3 reverse that, and any other state leaves the view unchanged.
        switch (status) {
            case 1:
            case 6:
                mPlayPauseIv.setSelected(true);
                startGradientShaderColor(mCardGv);
                break;
            case 2:
            case 3:
                mPlayPauseIv.setSelected(false);
                stopGradientShaderColor();
                break;
        }
    }

    private void startGradientShaderColor(TextView mCardGv) {
        // Any earlier animation is stopped first so at most one is referenced. The cast depends on
        // the background set in onBindViewHolder being one of the animation-list drawables.
        stopGradientShaderColor();
        mCardBgGradientAnimator = (AnimationDrawable) mCardGv
                .getBackground();
        // Loops without end, and the exit fade equals the first frame's duration, so each frame
        // cross-fades into the next instead of jumping.
        mCardBgGradientAnimator.setOneShot(false);
        if (mCardBgGradientAnimator.getNumberOfFrames() > 0) {
            mCardBgGradientAnimator.setExitFadeDuration(mCardBgGradientAnimator
                    .getDuration(0));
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
     * 更新头部头衔数据
     *
     * @param info     条目数据
     * @param position 位置信息
     */
    private void setHeadAreaData(TopicKtvItem info, int position) {
        //设置头部信息
        if (info.getRecommendWork() == null || info.getRecommendWork().getPartner() == null
                || info.getRecommendWork().getPartner().size() == 0) {
            mSingerView.setVisibility(View.VISIBLE);
            mCooperateHeadsView.setVisibility(View.GONE);
            // Stays null when there is no work, which leaves the singer header unbound and clears
            // the blurred background below.
            UserBase user = null;
            if (info.getRecommendWork() != null) {
                user = info.getRecommendWork().getUser();
                if (user != null) {
                    mSingerView.setUserId(user.getUserid());
                }
                // A missing user binds empty name and photo strings instead of skipping the
                // header.
                mSingerView.bindSinger(user == null ?
                        "" : user.getNickname(), user == null ? "" : user.getHeadphoto(), R.string.play_topic_ktv_hint);
            }


            String url = user == null ? null : user.getHeadphoto();
            // Clearing the image stops a recycled holder from showing the previous card's blurred
            // avatar when this card has no photo.
            if (url == null) {
                mGaussianBlurIV.setImageDrawable(null);
            } else {
                RequestOptions options = new RequestOptions();
                // The small version of the avatar is loaded and blurred into the backdrop. The
                // request is tied to itemView through GlideRequests.with.
                GlideRequests.with(itemView)
                        .load(ImageManager.getDisplayUrl(url,
                                ImageManager.ImageType.SMALL))
                        .apply(options).transform(new BlurTransformation
                        (250, 1)).into(new
                        SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable
                                                                resource, @Nullable Transition<? super Drawable>
                                                                transition) {
                                mGaussianBlurIV.setImageDrawable(resource);
                            }
                        });
            }
            updateUserRelationView(info);
        } else {
            mSingerView.setVisibility(View.GONE);
            mCooperateHeadsView.setVisibility(View.VISIBLE);
            if (info.getRecommendWork() != null) {
                if (info.getRecommendWork().getPartner() == null
                        || info.getRecommendWork().getPartner().size() == 0) {
                    mCooperateHeadsView.hideSoundIcon();
                } else {
                    // The header gets the whole partner list, while the follow button state comes
                    // only from the first partner.
                    mCooperateHeadsView.setHeadViewData(info
                            .getRecommendWork().getPartner());
                    updatePartnerUserRelationView(info
                            .getRecommendWork().getPartner().get(0));
                }
            }
        }
    }

    private void updatePartnerUserRelationView(UserInfo userInfo) {
        // The current user sees no follow action for themself, and their follow state stays 0.
        boolean isSelf = mLoginService.checkUserId(userInfo.getUserid());
        String headUrl = userInfo.getHeadphoto();
        int followState = 0;
        if (!isSelf) {
            // Follow state is 1 if the current user already follows this partner, otherwise 0.
            // isRoomType turns it into the frame flag passed to the header.
            followState = FollowManager.getInstance().isFollowing(userInfo.getUserid()) ? 1 : 0;
        }
        boolean headFrameType = FollowManager.getInstance().isRoomType(followState);
        mCooperateHeadsView.updateFollowButton(isSelf, headFrameType, headUrl);
    }

    private void updateUserRelationView(TopicKtvItem info) {
        // Defaults mean a card without a work or user shows as not self, not followed and with no
        // photo.
        boolean isSelf = false;
        int followState = 0;
        String headUrl = null;
        KtvUserWork work = info.getRecommendWork();
        if (work != null && info.getRecommendWork().getUser() != null) {
            UserBase user = info.getRecommendWork().getUser();
            isSelf = mLoginService.checkUserId(user.getUserid());
            headUrl = user.getHeadphoto();
            if (!isSelf) {
                followState = FollowManager.getInstance().isFollowing(user.getUserid()) ? 1 : 0;
            }
        }
        boolean headFrameType = FollowManager.getInstance().isRoomType(followState);
        mSingerView.updateFollowButton(isSelf, headFrameType, headUrl);
    }

    private void reportItemBrowse() {
        // A show event is sent on every bind, so scrolling back to a card reports it again.
        Map<String, Object> lMapTrack = TopicPlaySingPager.buildQueryParams();
        lMapTrack.put("songid:", mKtvSongInfo.getSongId());
        lMapTrack.put("line", mPosition);
        ActionNodeReport.reportShow("话题主页_k歌tab", "片段", lMapTrack);
    }
}
