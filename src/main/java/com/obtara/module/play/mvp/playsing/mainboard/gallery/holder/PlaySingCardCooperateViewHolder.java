/*
 * Shows one duet (cooperate) song card in a paged sing feed: the song title, a scrollable lyric
 * list, partner avatars and an animated gradient background. onBindViewHolder fills the views from
 * a PlaySingSongInfo, caches the lyric line times on that info, loads the lyric lines into the
 * adapter and attaches click listeners. onPageSelected and onPageUnselected drive the shared
 * PlaySingMediaPlayerManager player, and they add or remove this holder as its progress listener.
 * The player then calls back onPlayChanged and renderProgress. mClickFromUser and mManualPauseFlag
 * carry a user's pause across these callbacks, so a paused card stays paused until it is selected
 * with delay or played again.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import rx.android.schedulers.AndroidSchedulers;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.page.PageNames;
import com.jess.arms.utils.CLog;
import com.utils.DeviceInfo;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.player.NamedValue;
import com.obtara.common.sdk.player.PlaybackProgress;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;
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

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * Implements the player manager's progress listener so the shared player can report play state and
 * position back to the card. onClick handles only the avatar row and the bottom play text, which
 * the constructor wires to it.
 */
public class PlaySingCardCooperateViewHolder extends PlaySingBaseViewHolder<PlaySingSongInfo> implements PlaySingMediaPlayerManager.PlayProgressListener, View.OnClickListener {
    private TextView mPlaySingCardGv;
    private TextView mDemonstrationBtn;
    private RelativeLayout mSongLrcRl;
    private CooperateHeadsView mCooperateHeadsView;
    private TextView mPlaySingBottomPlayTv;
    private ImageView mPlaySingPauseIv; // 暂停图标
    private ImageView mGaussianBlurIV; // 高斯模糊背景
    private TextView mPlaySingSongNameTv;
    private RecyclerView mPlaySingLyricRv;
    private PlaysingLyricAdapter mPlaySingLyricAdapter;
    PlaySingSongInfo mPlaySingSongInfo;
    /**
     * Set in onPlayChanged when a stop follows a user click. It is cleared on bind, when playback
     * starts and after a delayed selection.
     */
    private boolean mManualPauseFlag; // 是否手动暂停状态
    private boolean mClickFromUser; // 是否点击产生的暂停播放状态
    LoginService mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    /**
     * Looked up by route path when the holder is created; onClick uses it to publish the
     * recommended work.
     */
    ClawService clawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();

    /**
     * Bind picks an entry by position modulo 10, so position 13 uses list4.
     * startGradientShaderColor casts the resulting background to AnimationDrawable, so every entry
     * must be an animation list.
     */
    private final int[] mCardGradientBg = {R.drawable.playsing_card_animation_list1,
            R.drawable.playsing_card_animation_list2,
            R.drawable.playsing_card_animation_list3, R.drawable.playsing_card_animation_list4,
            R.drawable.playsing_card_animation_list5, R.drawable.playsing_card_animation_list6,
            R.drawable.playsing_card_animation_list7, R.drawable.playsing_card_animation_list8,
            R.drawable.playsing_card_animation_list9, R.drawable.playsing_card_animation_list10};

    // 上次滚动歌词的时间
    private float mLastScrollLrcTime;

    /**
     * Non-null only while the card background animation runs; stopGradientShaderColor nulls it, so
     * stopping twice does nothing.
     */
    private AnimationDrawable mCardBgGradientAnimator;

    //歌词
    private PlaySingLyricWrapper mPlaySingLyricWrapper = new PlaySingLyricWrapper();

    /**
     * Looks up the views and builds the lyric list with its adapter. The remaining listeners are
     * attached on every bind by setViewListeners.
     */
    public PlaySingCardCooperateViewHolder(View itemView) {
        super(itemView);

        mPlaySingCardGv = itemView.findViewById(R.id.playsing_card_gv);
        mDemonstrationBtn = itemView.findViewById(R.id.demonstration_btn);
        mSongLrcRl = itemView.findViewById(R.id.playsing_card_song_lrc_rl);
        mCooperateHeadsView = itemView.findViewById(R.id.playsing_card_cooperate_heads_view);
        mPlaySingBottomPlayTv = itemView.findViewById(R.id.playsing_bottom_play_tv);
        mPlaySingPauseIv = itemView.findViewById(R.id.playsing_card_pause_iv);
        mGaussianBlurIV = itemView.findViewById(R.id.gaussian_blur);
        mPlaySingSongNameTv = itemView.findViewById(R.id.playsing_song_name_tv);
        mPlaySingLyricRv = itemView.findViewById(R.id.playsing_song_lrc_view);
        // The list is vertical and not reversed, so position 0 is the first lyric line, which
        // scrollLrcToFirstLine targets.
        mPlaySingLyricRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        mPlaySingLyricAdapter = new PlaysingLyricAdapter(itemView.getContext());
        mPlaySingLyricRv.setAdapter(mPlaySingLyricAdapter);

        mCooperateHeadsView.setOnClickListener(this);
        mPlaySingBottomPlayTv.setOnClickListener(this);
    }

    /**
     * Runs at the end of every bind and replaces the listeners from the previous item. The lambdas
     * read mPlaySingSongInfo when clicked, not when attached.
     */
    @SuppressWarnings("unchecked")
    private void setViewListeners() {
        mDemonstrationBtn.setOnClickListener(v -> {
            // Drops a click that comes within 550 ms of the last one, or while the card is only
            // partly visible.
            if (DeviceInfo.isFastClickWithin(550L) || !isItemViewFullVisible()) {
                return;
            }
            if (mPlaySingSongInfo != null && mPlaySingSongInfo.isPlaybackEnable()) {
                // Loads the recommended work's config on the IO scheduler and delivers the result
                // on the main thread, with a loading dialog shown meanwhile; PlayBackSubscriber
                // handles the result. This relies on getRecommendWork() being non-null whenever
                // playback is enabled.
                ServiceLocator.getInstance().getService(PlaySingAPI.class).loadConfig(mPlaySingSongInfo.getRecommendWork().getConfig()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(Rx1LoadingTransformers.withLoading(v.getContext(), "请稍后...")).subscribe(new PlayBackSubscriber(this, true));
            } else {
                SnackbarUtils.showMessage(ResourceUtils.getString(R.string.playsing_back_no_resource_hint));
            }
        });

        // Taps on a lyric line, on the lyric container or on the song name all toggle playback
        // through the same path.
        mPlaySingLyricAdapter.setmLyricItemClickListeners(() -> clickStartOrStopPlay(mPlaySingLyricRv));

        View.OnClickListener listener = view -> clickStartOrStopPlay(view);

        mSongLrcRl.setOnClickListener(listener);
        mPlaySingSongNameTv.setOnClickListener(listener);
    }

    /**
     * Sets mClickFromUser before delegating, so the next onPlayChanged(false) counts as a manual
     * pause. The flag stays set even when the click is ignored, until the next play change or a
     * delayed selection clears it.
     */
    private void clickStartOrStopPlay(View view) {
        mClickFromUser = true;

        // The shared media holder is a VideoPlayerController that also acts as a click listener,
        // and its click toggles start and stop.
        View.OnClickListener onClickListener = PlaySingMediaPlayerManager.getInstance().getMediaHolder();
        // 不是full非自动播放模式中断暂停点击
        if (onClickListener != null && isItemViewFullVisible()) {
            onClickListener.onClick(view);
        }
    }

    /**
     * Inflates without attaching to the parent, because the RecyclerView attaches item views
     * itself.
     */
    public static PlaySingCardCooperateViewHolder create(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new PlaySingCardCooperateViewHolder(layoutInflater.inflate(R.layout.play_playsing_card_cooperate_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaySingSongInfo playSingSongInfo, int position) {
        CLog.d("PlaySingSongViewHolder", "onBindViewHolder position = " + position + " info = " + playSingSongInfo);
        mPlaySingSongInfo = playSingSongInfo;
        mManualPauseFlag = false;
        // For example, position 23 gives 23 % 10 = 3, so list4 is used.
        mPlaySingCardGv.setBackgroundResource(mCardGradientBg[position % mCardGradientBg.length]);

        // Called after mManualPauseFlag is reset, so the pause icon is hidden and any animation
        // left from the previous item is stopped.
        pageUnselectedViewState();

        if (playSingSongInfo != null && playSingSongInfo.isPlaybackEnable()) {
            mDemonstrationBtn.setVisibility(View.VISIBLE);
        } else {
            mDemonstrationBtn.setVisibility(View.GONE);
        }

        // The styled name is turned into plain text, shortened with a limit of 10, and put into
        // the title format string.
        mPlaySingSongNameTv.setText(String.format(ResourceUtils.getString(R.string.playsing_feed_card_song_title), StringUtils.ellipsize(PlaySingFileUtils.parseStyledText(playSingSongInfo.getName()).toString(), 10)));

        // The line times are computed once and cached on the song info, and renderProgress reads
        // them later.
        setLyricLineTime(playSingSongInfo);
        //解析歌词
        mPlaySingLyricWrapper.loadLyric(mPlaySingSongInfo.getLyric(), success -> {
            if (success) {
                String buildLrc = mPlaySingLyricWrapper.buildText().toString();
                String[] itemData = buildLrc.split("\n");
                List<String> retData = new ArrayList<>();
                for (String singleItem : itemData) {
                    if (!TextUtils.isEmpty(singleItem)) {
                        retData.add(singleItem);
                    }
                }
                mPlaySingLyricAdapter.setPlaysingLyricList(retData);

                if (mPlaySingLyricWrapper.currentSpan() != null) {
                    mPlaySingLyricWrapper.currentSpan().handler.update(true);
                }
            }
        });

        // With no recommended work the avatar row is left as the recycled view had it; an empty or
        // null partner list hides it.
        if (playSingSongInfo.getRecommendWork() != null) {
            if (playSingSongInfo.getRecommendWork().getPartner() != null
                    && playSingSongInfo.getRecommendWork().getPartner().size() > 0) {
                mCooperateHeadsView.setHeadViewData(playSingSongInfo.getRecommendWork().getPartner());
            } else {
                mCooperateHeadsView.hideHeadViews();
            }
        }

        setViewListeners();
    }


    /**
     * With delay, the selected state is restored and the work's media plays from its source every
     * time, and then both flags are cleared. Without delay, a manually paused card keeps its pause
     * icon and nothing plays. Otherwise it resumes if the player already holds this URL, or starts
     * a fresh play. Example: the user pauses, swipes away and back without delay, so
     * mManualPauseFlag is still true and the card stays paused.
     */
    @Override
    public void onPageSelected(boolean delay) {
        if (delay || !mManualPauseFlag) {
            pageSelectedViewState(mPlaySingSongInfo);
            scrollLrcToFirstLine();
        }

        PlaySingMediaPlayerManager playerManager = PlaySingMediaPlayerManager.getInstance();
        VideoPlayerController mediaPlayer = playerManager.getMediaHolder();
        // Runs on every selection, before any start or resume and whether or not a player exists.
        playerManager.detachTextureView();
        if (mediaPlayer != null) {
            final PlaySingUserWork recommendWork = mPlaySingSongInfo.getRecommendWork();
            if (recommendWork != null) {
                if (delay) {
                    final NamedValue namedValue = WorkMediaFactory.createMediaSource(recommendWork);
                    CLog.d("PlaySingSongViewHolder", "onPageSelected start = " + namedValue.getName());
                    mediaPlayer.play(namedValue.getName());
                } else {
                    //前歌曲播放未暂停
                    if (!mManualPauseFlag) {
                        String url = WorkMediaFactory.createMediaSource(recommendWork).getName();
                        // Resumes only when the player already has this exact URL loaded; an empty
                        // current URL always leads to a fresh play.
                        if (!TextUtils.isEmpty(mediaPlayer.getCurrentUrl()) && ValidationUtils.isEqual(url, mediaPlayer.getCurrentUrl())) {
                            mediaPlayer.resumePlayback();
                        } else {
                            CLog.d("PlaySingSongViewHolder", "onPageSelected 2 start = " + url);
                            mediaPlayer.play(url);
                        }
                    }
                }

                // Registered only when both a player and a recommended work exist;
                // onPageUnselected removes it.
                playerManager.addProgressListener(this);
            }
        }

        // Clearing the flags here keeps an earlier manual pause from blocking later non-delayed
        // selections.
        if (delay) {
            // 手动状态重置
            mManualPauseFlag = false;
            mClickFromUser = false;
        }
    }

    /**
     * Resets the view state and the lyric scroll, then pauses the shared player and removes this
     * listener so that renderProgress stops for this card. The pause icon still reflects
     * mManualPauseFlag.
     */
    @Override
    public void onPageUnselected() {
        CLog.d("PlaySingSongViewHolder", "onPageUnselected position = " + getAdapterPosition() + " info = " + mPlaySingSongInfo);
        pageUnselectedViewState();
        scrollLrcToFirstLine();

        PlaySingMediaPlayerManager playerManager = PlaySingMediaPlayerManager.getInstance();
        VideoPlayerController mediaPlayer = playerManager.getMediaHolder();
        if (mediaPlayer != null) {
            mediaPlayer.stopOrPause(true);
            playerManager.removeProgressListener(this);
        }
    }

    @Override
    public void onBuffer(boolean buffering) {
        CLog.d("bruce playsing", "onBuffer isBuffer = " + buffering);
    }

    /**
     * On a stop, the manual flag is set before pageUnselectedViewState so the pause icon appears.
     * Clearing mClickFromUser at the end means only the first play change after a click counts as
     * the user's.
     */
    @Override
    public void onPlayChanged(boolean start) {
        CLog.d("bruce playsing", "onPlayChanged isPlaying = " + start);
        if (start) {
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


    // 整理歌词行时间点
    private void setLyricLineTime(PlaySingSongInfo playSingSongInfo) {
        // Built only when the cache is empty. fitChord is split on commas, and the part before "_"
        // in each mark is parsed and offset by the start time. Example: "12000_a,15000_b" with
        // start time 10000 gives [2000, 5000]. A blank mark gives 0 minus the start time, and a
        // non-numeric mark throws NumberFormatException. An empty fitChord stores an empty list,
        // so it is rebuilt on the next bind.
        if (playSingSongInfo.mLyricLineTime.size() == 0) {
            List<Integer> lineTimeArray = new ArrayList<>();
            if (!TextUtils.isEmpty(playSingSongInfo.getFitChord())) {
                String[] timeMarkArray = playSingSongInfo.getFitChord().split(",");
                for (String timeMark : timeMarkArray) {
                    String time = TextUtils.isEmpty(timeMark) ? "0" : timeMark.split("_")[0];
                    lineTimeArray.add(Integer.parseInt(time) - (int) playSingSongInfo.getStartTime());
                }
            }
            playSingSongInfo.mLyricLineTime = lineTimeArray;// 整理歌词行时间点
        }
    }

    /**
     * Resetting the throttle to 0 lets the next progress past 5000 pass the check in
     * renderProgress.
     */
    private void scrollLrcToFirstLine() {
        mLastScrollLrcTime = 0;
        mPlaySingLyricRv.smoothScrollToPosition(0);
    }

    /**
     * Hides the pause icon and starts the background animation. The avatar sound animation runs
     * only if the work's user has a non-empty head photo.
     */
    private void pageSelectedViewState(PlaySingSongInfo playSingSongInfo) {
        mPlaySingPauseIv.setVisibility(View.GONE);
        startGradientShaderColor(mPlaySingCardGv);

        if (playSingSongInfo.getRecommendWork() != null){
            UserBase user = playSingSongInfo.getRecommendWork().getUser();
            if(user != null && !TextUtils.isEmpty(user.getHeadphoto())){
                mCooperateHeadsView.startSoundAnimation();
            }
        }
    }


    /**
     * The pause icon follows mManualPauseFlag, so callers must update the flag before calling
     * this.
     */
    private void pageUnselectedViewState() {
        mPlaySingPauseIv.setVisibility(mManualPauseFlag ? View.VISIBLE : View.GONE);
        stopGradientShaderColor();
        mCooperateHeadsView.stopSoundAnimation();
    }

    // 启动动画
    private void startGradientShaderColor(TextView view) {
        stopGradientShaderColor();
        mCardBgGradientAnimator = (AnimationDrawable) view.getBackground();
        mCardBgGradientAnimator.setOneShot(false);
        if (mCardBgGradientAnimator.getNumberOfFrames() > 0) {
            mCardBgGradientAnimator.setExitFadeDuration(mCardBgGradientAnimator.getDuration(0));
        }
        mCardBgGradientAnimator.start();

    }

    // 停止动画
    private void stopGradientShaderColor() {
        if (mCardBgGradientAnimator != null) {
            mCardBgGradientAnimator.stop();
            mCardBgGradientAnimator = null;
        }
    }

    /**
     * Acts only when line times exist and the progress is more than 5000 past the last recorded
     * value. It searches back from the last line for the latest line already reached. Example:
     * times [2000, 5000, 9000] and progress 6000 stop at index 1. After a seek backward, nothing
     * happens until the progress passes the last value by 5000 again.
     */
    @Override
    public void renderProgress(final PlaybackProgress progress) {
        long playProgress = progress.getPosition();
        if (mPlaySingSongInfo.mLyricLineTime.size() > 0) {
            if (playProgress - mLastScrollLrcTime > 5000) {// 间隔超过5000才再次滚动
                CLog.d("bruce playsing", "renderProgress playProgress = " + playProgress);
                int i = mPlaySingSongInfo.mLyricLineTime.size() - 1;
                for (;i >= 0; i--) {
                    if (playProgress >= mPlaySingSongInfo.mLyricLineTime.get(i)) {
                        int visibleLength = mPlaySingLyricRv.getAdapter().getItemCount();
                        break;
                    }
                }

                mLastScrollLrcTime = playProgress;
            }
        }
    }

    /**
     * Both views publish the recommended work through clawService with the page path. The cast
     * requires the item's context to be a FragmentActivity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.playsing_bottom_play_tv || v.getId() == R.id.playsing_card_cooperate_heads_view){
            PlaySingUserWork recommendWork = mPlaySingSongInfo.getRecommendWork();
            clawService.publishWork(recommendWork, (FragmentActivity)itemView.getContext(),PageNames.getViewPagePath(itemView));
        }
    }
}
