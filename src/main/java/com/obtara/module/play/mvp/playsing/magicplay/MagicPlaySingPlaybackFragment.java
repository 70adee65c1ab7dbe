/*
 * Plays back a song's recommended work with the singer's avatar, name and follow button, an
 * instrument label that opens the play-sing config dialog, and a button that starts recording with
 * the same config. startPlayBackPage packs the arguments into a Bundle for CommonFragmentActivity,
 * and onCreateView reads them into mSong and mConfigModel. onActivityCreated relies on mSong
 * already being set, then builds the VideoPlayerController and starts the video. The controller
 * reports back through onPlayChanged and onPlayCompleted, and onDestroy pauses it.
 */
package com.obtara.module.play.mvp.playsing.magicplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.LiuHaiUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.VideoTextureView;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.core.component.architecture.pager.pagingext.PageVisibilityHelper;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;
import com.obtara.module.play.mvp.playsing.fragment.PlaySingConfigDialogFragment;
import com.obtara.module.play.mvp.playsing.mainboard.playback.VideoPlayerController;
import com.obtara.module.play.mvp.playsing.mainboard.playback.WorkMediaFactory;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.PlaySingUserWork;

public class MagicPlaySingPlaybackFragment extends BaseFragment implements View.OnClickListener, VideoPlayerController.PlaybackCallback, VideoPlayerController.OnPlayCompletedListener {

    /**
     * Argument keys shared by startPlayBackPage and the readers in onCreate and onCreateView.
     */
    public static final String FROM_FOR_CLKSRC = "from_for_clksrc";
    public static final String FROM_FOR_SOURCE = "from_for_source";
    public static final String CONFIG_MODEL_EXTRA = "config_model_extra";
    private PlaySingSongInfo mSong;
    private ConfigModel mConfigModel;
    private ImageView mImgPlaySingCardPause;
    private ViewGroup mPlaybackContainer;
    private TextView mTvFollow;
    private TextView mImgPersonName;
    private ImageView mImgPersonHead;
    private TextView mCommonLeftTv;
    private VideoPlayerController mPlayerHelper;

    private PlaySingConfigDialogFragment playSingConfigDialogFragment;
    private PlaySingConfig mPlaySingConfig;
    private UserBase mSinger;

    private LoginService mLoginService;

    /**
     * putSerializable requires both the song and the ConfigModel to be Serializable, and
     * onCreateView casts them back under the same keys.
     */
    public static void startPlayBackPage(Context context, PlaySingSongInfo playSingSongInfo, ConfigModel model, String fromForClksrc, String fromForSouce) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_playsing_songinfo", playSingSongInfo);
        bundle.putSerializable(CONFIG_MODEL_EXTRA, model);
        bundle.putBoolean("SHOW_TITLE_BAR", false);
        bundle.putBoolean("title_bar_title_show_mini_player", false);
        bundle.putString(MagicPlaySingPlaybackFragment.FROM_FOR_CLKSRC, fromForClksrc);
        bundle.putString(MagicPlaySingPlaybackFragment.FROM_FOR_SOURCE, fromForSouce);
        CommonFragmentActivity.show(context, MagicPlaySingPlaybackFragment.class.getName(), bundle);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is applied only on devices without a notch, and is skipped when the instance
        // is a PageVisibilityListener.
        if (!LiuHaiUtils.hasNotchScreen(getActivity())) {
            if (!(this instanceof PageVisibilityHelper.PageVisibilityListener)) {
                Window window = getActivity().getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // Resolved by path through ARouter. It is used later for the own-user check in setUserInfo
        // and the login check on follow.
        mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        BundleUtils.getString(getArguments(), MagicPlaySingPlaybackFragment.FROM_FOR_SOURCE, "弹唱首页");
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View sourceView = inflater.inflate(R.layout.play_fragment_play_sing_magic_play_back_layout, container, false);
        initView(sourceView);
        // Without arguments both fields stay null, so initPlaySingConfig leaves the label
        // untouched and setUserInfo returns early.
        if (getArguments() != null) {
            mSong = (PlaySingSongInfo) getArguments().getSerializable("extra_playsing_songinfo");
            mConfigModel = (ConfigModel) getArguments().getSerializable(CONFIG_MODEL_EXTRA);
        }
        // Both calls must come after initView, since they write into the views it looked up.
        initPlaySingConfig();
        setUserInfo();
        return sourceView;
    }

    private void initPlaySingConfig() {
        if (mConfigModel != null && mConfigModel.getPlayInfo() != null) {
            // Kept for the config dialog and for the record-page navigation. The label shows this
            // config's instrument name.
            mPlaySingConfig = mConfigModel.getPlayInfo().getPlaySingConfig();
            String instrumentName = mPlaySingConfig.getInstrumentName();
            mCommonLeftTv.setText(instrumentName);
        }
    }

    private void initView(View sourceView) {
        ImageView closeIV = sourceView.findViewById(R.id.img_close);
        closeIV.setOnClickListener(this);

        mImgPersonHead = sourceView.findViewById(R.id.img_person_head);
        mImgPersonName = sourceView.findViewById(R.id.img_person_name);
        mTvFollow = sourceView.findViewById(R.id.tv_follow);

        mTvFollow.setOnClickListener(this);

        mCommonLeftTv = sourceView.findViewById(R.id.playsing_bottom_common_left_tv);
        mCommonLeftTv.setTextSize(12);
        mCommonLeftTv.setOnClickListener(this);
        Drawable noRedPoint = ResourceUtils.getDrawable(R.drawable.play_allow_down);
        mCommonLeftTv.setCompoundDrawablesWithIntrinsicBounds(null, null, noRedPoint, null);
        mCommonLeftTv.setCompoundDrawablePadding((int) UiUtils.dpToPxFloat(3));

        TextView commonRightTv = sourceView.findViewById(R.id.playsing_bottom_common_right_tv);
        commonRightTv.setVisibility(View.GONE);

        TextView playTv = sourceView.findViewById(R.id.playsing_bottom_play_tv);
        playTv.setTextSize(16);
        // The play button launches same-config recording, and the record tip is forced visible as
        // a playback marker with a red dot.
        playTv.setText("弹唱同款");
        playTv.setOnClickListener(this);

        TextView tipsTv = sourceView.findViewById(R.id.record_tips);
        tipsTv.setVisibility(View.VISIBLE);
        tipsTv.setText("回放中");
        Drawable redPoint = ResourceUtils.getDrawable(R.drawable.shape_red_radius_2);
        tipsTv.setCompoundDrawablesWithIntrinsicBounds(redPoint, null, null, null);
        tipsTv.setCompoundDrawablePadding((int) UiUtils.dpToPxFloat(4));

        mPlaybackContainer = sourceView.findViewById(R.id.playback_container);

        // Taps anywhere on the video container reach onClick, which forwards them to the player
        // controller.
        mPlaybackContainer.setOnClickListener(this);

        mImgPlaySingCardPause = sourceView.findViewById(R.id.iv_play_sing_card_pause);

    }

    private void setUserInfo() {
        // mSinger is set only when the song, its work and the user are all present; otherwise no
        // avatar or name is filled in.
        if (mSong != null && mSong.getRecommendWork() != null && mSong.getRecommendWork().getUser() != null) {
            mSinger = mSong.getRecommendWork().getUser();
        }
        if (mSinger == null) {
            return;
        }
        ImageManager.loadCircleImage(getContext(), mImgPersonHead, mSinger.getHeadphoto(), ImageManager.ImageType.SMALL, R.drawable.public_oval_gray_eee);
        mImgPersonName.setText(mSinger.getNickname());
        boolean isAttention = FollowManager.getInstance().isFollowing(mSinger.getUserid());
        boolean isMine = mLoginService.checkUserId(mSinger.getUserid());
        // The button is hidden by default and shows the follow label only when the singer is
        // neither the logged-in user nor already followed in FollowManager.
        mTvFollow.setVisibility(View.GONE);
        if (!isMine && !isAttention) {
            mTvFollow.setVisibility(View.VISIBLE);
            mTvFollow.setText(ResourceUtils.getString(R.string.follow));
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        VideoTextureView videoTextureView = new VideoTextureView(getContext());
        // This fragment serves as the playback callback and, through PlayCompletionDetector, as
        // the completion listener. The texture view is created here but attached only when there
        // is a work to play.
        mPlayerHelper = new VideoPlayerController(null, new VideoPlayerController.PlayCompletionDetector(null, this), this, videoTextureView);
        PlaySingUserWork recommendWork = mSong.getRecommendWork();
        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) mPlaybackContainer.getLayoutParams();
        // The top and bottom margins are copied from PlaySingRecordActivity's static cover
        // heights.
        p.topMargin = PlaySingRecordActivity.sTopCoverHeight;
        p.bottomMargin = PlaySingRecordActivity.sBottomCoverHeight;
        mPlaybackContainer.setLayoutParams(p);
        if (recommendWork != null) {
            // The media source comes from WorkMediaFactory, and its name is what the controller
            // plays. Without a recommended work nothing plays and the container stays empty.
            NamedValue media = WorkMediaFactory.createMediaSource(recommendWork);
            mPlayerHelper.play(media.getName());
            FrameLayout.LayoutParams textureParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mPlaybackContainer.addView(videoTextureView, textureParams);
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void onClick(View v) {
        // Each branch matches a click listener set in initView.
        int id = v.getId();
        if (id == R.id.playback_container) {
            mPlayerHelper.onClick(v);
        } else if (id == R.id.playsing_bottom_common_left_tv) {
            // The dialog is created on the first tap and reused. The config is handed over only at
            // creation and is null if the ConfigModel had no play info.
            if (playSingConfigDialogFragment == null) {
                playSingConfigDialogFragment = new PlaySingConfigDialogFragment();
                playSingConfigDialogFragment.setPlaysingConfig(mPlaySingConfig);
            }
            playSingConfigDialogFragment.show(getChildFragmentManager(), "");
        } else if (id == R.id.playsing_bottom_play_tv) {
            // Opens the record page with this config passed directly as a Serializable, a null
            // config URL and the use-config flag set, then calls finishActivity.
            ARouter.getInstance().build("/play/record")
                    .withBoolean("extra_playsing_use_config", true)
                    .withString("songid", String.valueOf(mSong.getSongid()))
                    .withString("extra_playsing_config_url", null)
                    .withSerializable("extra_playsing_config", mPlaySingConfig)
                    .navigation();
            this.finishActivity();
        } else if (id == R.id.tv_follow) {
            // Order of checks: no singer does nothing, a logged-out user is sent to the login
            // page, and an already followed singer does nothing.
            if (mSinger == null) return;
            if (!mLoginService.isLoggedIn()) {// 用户未登录
                mLoginService.openLoginPage(getContext());
                return;
            }
            boolean isAttention = FollowManager.getInstance().isFollowing(mSinger.getUserid());
            if (!isAttention) {// 未关注, 去关注
                // The subscription is added to getSubscriptions(). On success the button reads
                // followed for 2000 ms, then is hidden.
                getSubscriptions().add(FollowManager.getInstance().follow(mSinger.getUserid()).subscribe(new ErrorToastSubscriber<Object>() {
                    @Override
                    public void onNext(Object obj) {
                        super.onNext(obj);
                        // 关注成功要显示
                        mTvFollow.setText(ResourceUtils.getString(R.string.followed));
                        mTvFollow.postDelayed(() -> mTvFollow.setVisibility(View.GONE), 2000);
                    }
                }));
            }
        } else if (id == R.id.img_close) {
            // getActivity() is null once the fragment is detached, and then close does nothing.
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }


    }

    @Override
    public void onDestroy() {
        // Only pauses. mPlayerHelper is null if onActivityCreated never ran.
        super.onDestroy();
        if (mPlayerHelper != null) {
            mPlayerHelper.pausePlayback();
        }
    }


    @Override
    public void onPlayChanged(boolean playing) {
        // The pause icon is visible exactly while playback is stopped.
        mImgPlaySingCardPause.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBuffer(boolean shouldShowBg) {

    }

    @Override
    public void onPlayCompleted() {
        mPlayerHelper.resumePlayback();
    }
}
