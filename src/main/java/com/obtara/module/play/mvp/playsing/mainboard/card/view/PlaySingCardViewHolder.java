/*
 * Binds one feed card's data into a card view and handles its like, next and acknowledge buttons.
 * bindData casts the item to DataListBean and fills the view according to the subclass's
 * getDisplayType(): single-avatar task cards (1, 2), two-avatar chorus cards (3, 5) or the
 * no-match card (6). configureSexStyle must run before loopLottie, because it writes the avatar
 * animation path and image folder that loopLottie then reads. Like and next clicks switch on
 * dataBean.getCardType(), send an ActionNodeReport click event built in the shared paramsMap, and
 * then hand the card to subclass hooks or to Lottie end listeners. Touch listeners on the buttons
 * shrink and restore the whole card through a press/release pair of ValueAnimators that share
 * state.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.view;

import com.alibaba.android.arouter.launcher.ARouter;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.utils.ThrottleUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.DataListBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.KtvTaskCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LoveCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LovePlayCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.MatchFailureCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.PlayTaskCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.feed.view.listener.LeftClickListener;
import com.obtara.module.play.mvp.playsing.mainboard.feed.view.listener.RightClickListener;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.PlaySingMediaPlayerManager;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base for the card holders: subclasses supply getDisplayType, handleCardAction,
 * dismissCard and the callbacks of the two implemented interfaces, and this class keeps the shared
 * binding, reporting and press-scale logic.
 */
public abstract class PlaySingCardViewHolder<T> implements PlaySingMediaPlayerManager.PlayProgressListener, View.OnClickListener {
    /**
     * Animator for the current press-down shrink; releaseAnimation does nothing while this is
     * null, so a release is only animated after at least one press.
     */
    private ValueAnimator scaleAnimator;
    /**
     * Most recent release animator, rebuilt on every release from the card's scale at that moment.
     */
    private ValueAnimator endScaleValueAnimator;
    /**
     * Release animator held back because the press animator was still running; the press
     * animator's end listener starts it and then clears this field.
     */
    private ValueAnimator cancelAnimator;
    /**
     * Gender icon chosen by configureSexStyle and drawn left of the age text; the default gender
     * branch does not assign it, so it keeps the icon from an earlier call.
     */
    private Drawable sexDrawable;
    /**
     * Lottie JSON asset path for the avatar glow, written only by configureSexStyle and read by
     * the loopLottie calls in bindData.
     */
    protected String mAvatarAnimationPath;
    /**
     * Image asset folder that goes with mAvatarAnimationPath; both are set together for each
     * gender case.
     */
    protected String mAvatarImageFolder;
    protected ImageView avatarImage;
    protected LottieAnimationView effectAnimation;
    protected View sexLayout;
    protected TextView ageText;
    public FrameLayout playIconLayout;
    protected TextView starText;
    protected TextView sexText;
    protected TextView titleText;
    private TextView labelText;
    protected LinearLayout titleLayout;
    private FrameLayout topLabelLayout;

    protected TextView singerNameText;
    protected View unlikeCardLayout;
    protected ImageView unlikeCardIcon;
    protected ImageView unlikeIcon;
    protected TextView unlikeCountText;
    protected View likeCardLayout;
    protected ImageView likeCardIcon;
    protected ImageView likeIcon;
    protected TextView likeCountText;

    private ImageView starIcon;
    private FrameLayout avatarSingleLayout;
    private FrameLayout avatarLoveLayout;
    private ImageView loveAvatarLeft;
    private LottieAnimationView loveEffectLeft;
    private ImageView loveAvatarRight;
    private LottieAnimationView loveEffectRight;

    private FrameLayout bottomLabelLayout;

    /****暂无匹配到演唱***/
    private FrameLayout missingLayout;
    private TextView missingCardInfo;
    private LinearLayout missingSongNameLayout;
    private TextView missingSongName;
    private FrameLayout missingButtonLayout;
    private TextView missingKnownView;


    //点赞后的loading
    LottieAnimationView loadingAnimation;

    protected LeftClickListener cardListener;
    protected RightClickListener stateListener;
    /**
     * Card bound by the latest bindData call; the like listener returns early while it is null,
     * and both click listeners branch on its card type.
     */
    public DataListBean dataBean;
    protected PlaySingSongInfo songInfo;
    protected RecyclerView recyclerView;
    public View rootView;
    /**
     * Scratch map reused for every click report; each report path clears it first so keys from the
     * previous card type do not leak into the next event.
     */
    private Map paramsMap = new HashMap();

    /**
     * Shows the view, loads the composition synchronously from the given asset path, points image
     * lookups at imagePath and starts a single playback; used for the loading animation after a
     * like.
     */
    private void playLottieOnce(LottieAnimationView lottieAnimationView, String imagePath, String animationPath) {
        lottieAnimationView.setVisibility(View.VISIBLE);
        LottieComposition composition = LottieComposition.Factory.fromFileSync(lottieAnimationView.getContext(), animationPath);
        lottieAnimationView.setComposition(composition);
        lottieAnimationView.setImageAssetsFolder(imagePath);
        lottieAnimationView.playAnimation();

    }

    /**
     * Same loading steps as playLottieOnce, but sets the repeat count to -1 so the animation
     * repeats without end, and does not call playAnimation itself.
     */
    private void loopLottie(LottieAnimationView lottieAnimationView, String imagePath, String animationPath) {
        lottieAnimationView.setVisibility(View.VISIBLE);
        LottieComposition composition = LottieComposition.Factory.fromFileSync(lottieAnimationView.getContext(), animationPath);
        lottieAnimationView.setComposition(composition);
        lottieAnimationView.setImageAssetsFolder(imagePath);
        lottieAnimationView.setRepeatCount(-1);
    }

    /**
     * Looks up every child view by id, puts the like area into its idle state, and wires the click
     * and touch listeners; two services are resolved through ARouter paths and kept only in local
     * variables.
     */
    @SuppressLint("ClickableViewAccessibility")
    public PlaySingCardViewHolder(View itemView) {
        LoginService serviceLogin = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        ClawService claw = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
        rootView = itemView;

        missingLayout = itemView.findViewById(R.id.missing);
        missingCardInfo = itemView.findViewById(R.id.missing_cardInfo);
        missingSongNameLayout = itemView.findViewById(R.id.missing_songName);
        missingSongName = itemView.findViewById(R.id.missing_songName_tv);
        missingButtonLayout = itemView.findViewById(R.id.missing_btn);
        missingKnownView = itemView.findViewById(R.id.missing_known);


        bottomLabelLayout = itemView.findViewById(R.id.play_sing_item_buttom_lable);


        //合唱
        loveAvatarRight = itemView.findViewById(R.id.play_sing_item_iv_love_avatar_right);
        loveEffectRight = itemView.findViewById(R.id.play_sing_item_iv_love_effect_right);
        loveAvatarLeft = itemView.findViewById(R.id.play_sing_item_iv_love_avatar_left);
        loveEffectLeft = itemView.findViewById(R.id.play_sing_item_iv_love_effect_left);
        avatarLoveLayout = itemView.findViewById(R.id.play_sing_item_iv_avatar_love_fl);
        avatarSingleLayout = itemView.findViewById(R.id.play_sing_item_iv_avatar_single_fl);

        starIcon = itemView.findViewById(R.id.play_sing_item_iv_star);
        avatarImage = itemView.findViewById(R.id.play_sing_item_iv_avatar);
        effectAnimation = itemView.findViewById(R.id.play_sing_item_iv_effect);
        sexLayout = itemView.findViewById(R.id.play_sing_item_sex_ll);
        ageText = itemView.findViewById(R.id.play_sing_item_card_age);
        playIconLayout = itemView.findViewById(R.id.play_sing_item_play_icon);
        starText = itemView.findViewById(R.id.play_sing_item_card_star);
        sexText = itemView.findViewById(R.id.play_sing_item_sex_ll_lable);

        titleText = itemView.findViewById(R.id.play_sing_item_card_title);
        labelText = itemView.findViewById(R.id.play_sing_item_card_label);
        titleLayout = itemView.findViewById(R.id.play_sing_item_card_title_ll);
        topLabelLayout = itemView.findViewById(R.id.play_sing_item_top_lable);
        singerNameText = itemView.findViewById(R.id.play_sing_item_card_singer_name);
        unlikeCardLayout = itemView.findViewById(R.id.play_sing_item_card_unlike_fl);
        unlikeCardIcon = itemView.findViewById(R.id.play_sing_item_card_unlike_iv);
        unlikeIcon = itemView.findViewById(R.id.play_sing_item_unlike_iv);
        unlikeCountText = itemView.findViewById(R.id.play_sing_item_unlike_rv);
        likeCardLayout = itemView.findViewById(R.id.play_sing_item_like_card_fl);
        likeCardIcon = itemView.findViewById(R.id.play_sing_item_like_card_iv);
        likeIcon = itemView.findViewById(R.id.play_sing_item_like_iv);
        likeCountText = itemView.findViewById(R.id.play_sing_item_like_rv);
        loadingAnimation = itemView.findViewById(R.id.play_sing_loading_image);


        // Idle like state: both like icons are visible and the loading animation is hidden; the
        // like click reverses this for chorus cards, and bindData restores it.
        likeCardIcon.setVisibility(View.VISIBLE);
        likeIcon.setVisibility(View.VISIBLE);
        loadingAnimation.setVisibility(View.GONE);
        // Like click: chorus card types 3 and 5 play a one-shot loading animation in place of the
        // like icons and defer the rest to an end listener, while every other type reports (types
        // 2 and 1 only) and then calls handleCardAction at once.
        likeCardLayout.setOnClickListener(v -> {
            if (dataBean == null) {
                return;
            }
            // Type 3 reads its ids from getLoveCard(); missing master or slave works leave the
            // matching report value as an empty string.
            if (dataBean.getCardType() == 3) {
                //动效

                loadingAnimation.setVisibility(View.VISIBLE);
                // Pausing before playLottieOnce stops any playback still running from an earlier
                // like before the composition is replaced.
                loadingAnimation.pauseAnimation();
                likeCardIcon.setVisibility(View.INVISIBLE);
                likeIcon.setVisibility(View.INVISIBLE);

                playLottieOnce(loadingAnimation, "lottie/tabcard/images", "lottie/tabcard/data.json");

                // Keys for chorus cards are masterworkId, slaveWorkId and slaveuserid, and each
                // defaults to "" when the source object is absent.
                paramsMap.clear();
                String masterworkId = "";
                String slaveWorkId = "";
                String slaveuserid = "";
                LoveCardBean loveCard = dataBean.getLoveCard();
                if (loveCard != null) {
                    if (loveCard.getMasterWork() != null) {
                        masterworkId = loveCard.getMasterWork().getWorkid();
                    }
                    if (loveCard.getSlaveWork() != null) {
                        slaveWorkId = loveCard.getSlaveWork().getWorkid();
                        slaveuserid = loveCard.getSlaveWork().getUser().getUserid();
                    }
                }
                paramsMap.put("masterworkId", masterworkId);
                paramsMap.put("slaveWorkId", slaveWorkId);
                paramsMap.put("slaveuserid", slaveuserid);
                ActionNodeReport.reportClick("弹唱交友tab", "自动合成合唱卡_喜欢", paramsMap);


                //动画结束回调
                loadingAnimation.addAnimatorListener(new CardFlipEndListener(PlaySingCardViewHolder.this));

            } else if (dataBean.getCardType() == 5) {

                loadingAnimation.setVisibility(View.VISIBLE);
                loadingAnimation.pauseAnimation();
                likeCardIcon.setVisibility(View.INVISIBLE);
                likeIcon.setVisibility(View.INVISIBLE);
                playLottieOnce(loadingAnimation, "lottie/tabcard/images", "lottie/tabcard/data.json");
                paramsMap.clear();
                String masterworkId = "";
                String slaveWorkId = "";
                String slaveuserid = "";
                LovePlayCardBean lovePlayCard = dataBean.getLovePlayCard();
                if (lovePlayCard != null) {
                    if (lovePlayCard.getMasterWork() != null) {
                        masterworkId = lovePlayCard.getMasterWork().getWorkid();
                    }
                    if (lovePlayCard.getSlaveWork() != null) {
                        slaveWorkId = lovePlayCard.getSlaveWork().getWorkid();
                        slaveuserid = lovePlayCard.getSlaveWork().getUser().getUserid();
                    }
                }
                paramsMap.put("masterworkId", masterworkId);
                paramsMap.put("slaveWorkId", slaveWorkId);
                paramsMap.put("slaveuserid", slaveuserid);
                ActionNodeReport.reportClick("弹唱交友tab", "自动合成弹唱卡_喜欢", paramsMap);
                //动画结束回调
                loadingAnimation.addAnimatorListener(new CardFlipEndListener2(PlaySingCardViewHolder.this));

            } else {

                // Only task types 2 and 1 are reported here; any other type, including the
                // no-match card, goes straight to handleCardAction without an event.
                if (dataBean.getCardType() == 2) {
                    paramsMap.clear();
                    String workid = "";
                    String slaveuserid = "";
                    PlayTaskCardBean playTaskCard = dataBean.getPlayTaskCard();
                    if (playTaskCard != null) {
                        workid = playTaskCard.getWorkid();
                        slaveuserid = playTaskCard.getUser().getUserid();
                    }
                    paramsMap.put("workid", workid);
                    paramsMap.put("slaveuserid", slaveuserid);
                    ActionNodeReport.reportClick("弹唱交友tab", "弹唱弹琴任务卡_为ta弹琴", paramsMap);
                } else if (dataBean.getCardType() == 1) {
                    paramsMap.clear();
                    String workid = "";
                    String slaveuserid = "";
                    KtvTaskCardBean ktvTaskCard = dataBean.getKtvTaskCard();
                    if (ktvTaskCard != null) {
                        workid = ktvTaskCard.getWorkid();
                        slaveuserid = ktvTaskCard.getUser().getUserid();
                    }
                    paramsMap.put("workid", workid);
                    paramsMap.put("slaveuserid", slaveuserid);
                    ActionNodeReport.reportClick("弹唱交友tab", "k歌合唱任务卡_k歌配对", paramsMap);
                }

                // Subclass hook that runs right away for non-chorus cards; chorus cards do not
                // call it from this listener.
                handleCardAction(dataBean);
            }


        });

        //下一个
        unlikeCardLayout.setOnClickListener(v -> {
            // Clicks that ThrottleUtils reports as too fast are dropped before anything is
            // reported or dismissed.
            if (ThrottleUtils.isFastClick()) {
                return;
            }

            // The next button reports the same ids as the like button for each type, but with the
            // dislike or next action labels.
            if (dataBean.getCardType() == 3) {


                paramsMap.clear();
                String masterworkId = "";
                String slaveWorkId = "";
                String slaveuserid = "";
                LoveCardBean loveCard = dataBean.getLoveCard();
                if (loveCard != null) {
                    if (loveCard.getMasterWork() != null) {
                        masterworkId = loveCard.getMasterWork().getWorkid();
                    }
                    if (loveCard.getSlaveWork() != null) {
                        slaveWorkId = loveCard.getSlaveWork().getWorkid();
                        slaveuserid = loveCard.getSlaveWork().getUser().getUserid();
                    }
                }
                paramsMap.put("masterworkId", masterworkId);
                paramsMap.put("slaveWorkId", slaveWorkId);
                paramsMap.put("slaveuserid", slaveuserid);
                ActionNodeReport.reportClick("弹唱交友tab", "自动合成合唱卡_不喜欢", paramsMap);

            } else if (dataBean.getCardType() == 5) {

                paramsMap.clear();
                String masterworkId = "";
                String slaveWorkId = "";
                String slaveuserid = "";
                LovePlayCardBean lovePlayCard = dataBean.getLovePlayCard();
                if (lovePlayCard != null) {
                    if (lovePlayCard.getMasterWork() != null) {
                        masterworkId = lovePlayCard.getMasterWork().getWorkid();
                    }
                    if (lovePlayCard.getSlaveWork() != null) {
                        slaveWorkId = lovePlayCard.getSlaveWork().getWorkid();
                        slaveuserid = lovePlayCard.getSlaveWork().getUser().getUserid();
                    }
                }
                paramsMap.put("masterworkId", masterworkId);
                paramsMap.put("slaveWorkId", slaveWorkId);
                paramsMap.put("slaveuserid", slaveuserid);
                ActionNodeReport.reportClick("弹唱交友tab", "自动合成弹唱卡_不喜欢", paramsMap);

            } else {


                // The task-card events here use the key "slaveuserud" for the user id, unlike the
                // like-button events.
                if (dataBean.getCardType() == 2) {
                    paramsMap.clear();
                    String workid = "";
                    String slaveuserid = "";
                    PlayTaskCardBean playTaskCard = dataBean.getPlayTaskCard();
                    if (playTaskCard != null) {
                        workid = playTaskCard.getWorkid();
                        slaveuserid = playTaskCard.getUser().getUserid();
                    }
                    paramsMap.put("workid", workid);
                    paramsMap.put("slaveuserud", slaveuserid);
                    ActionNodeReport.reportClick("弹唱交友tab", "弹唱弹琴任务卡_下一个", paramsMap);
                } else if (dataBean.getCardType() == 1) {
                    paramsMap.clear();
                    String workid = "";
                    String slaveuserid = "";
                    KtvTaskCardBean ktvTaskCard = dataBean.getKtvTaskCard();
                    if (ktvTaskCard != null) {
                        workid = ktvTaskCard.getWorkid();
                        slaveuserid = ktvTaskCard.getUser().getUserid();
                    }
                    paramsMap.put("workid", workid);
                    paramsMap.put("slaveuserud", slaveuserid);
                    ActionNodeReport.reportClick("弹唱交友tab", "k歌合唱任务卡_下一个", paramsMap);
                }


            }
            // Every next click that passes the throttle ends in dismissCard, whatever the card
            // type.
            dismissCard();


        });


        // Press feedback on the whole card: down shrinks rootView to 0.97 over 170 ms, and up or
        // cancel restores it to 1.0 over 160 ms; returning false lets the click listener still
        // receive the tap.
        likeCardLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        pressAnimation(rootView.getScaleX(), 0.97f, 170);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        releaseAnimation(rootView.getScaleX(), 1.0f, 160);
                        break;

                }
                return false;
            }
        });


        // Acknowledge button on the no-match layout; it only dismisses the card and sends no
        // report.
        missingKnownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCard();
            }
        });
        // Same press-scale feedback as the like button, starting from rootView's scale at the time
        // of the event.
        missingKnownView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        pressAnimation(rootView.getScaleX(), 0.97f, 170);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        releaseAnimation(rootView.getScaleX(), 1.0f, 160);
                        break;

                }
                return false;
            }
        });


        // Same press-scale feedback for the next button.
        unlikeCardLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        pressAnimation(rootView.getScaleX(), 0.97f, 170);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        releaseAnimation(rootView.getScaleX(), 1.0f, 160);
                        break;

                }
                return false;
            }
        });


        itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

    }

    /**
     * Builds a restore animator; if the press shrink is still running, the animator is parked in
     * cancelAnimator so the two animations do not fight over rootView's scale, otherwise it starts
     * right away.
     */
    private void releaseAnimation(float startScale, float endScale, int duration) {
        if (scaleAnimator != null) {
            endScaleValueAnimator = createScaleAnimator(startScale, endScale, duration);
            // For example, a tap released 100 ms into the 170 ms shrink is parked here, and it
            // starts when the shrink ends.
            if (scaleAnimator.isRunning()) {
                cancelAnimator = endScaleValueAnimator;
            } else {
                endScaleValueAnimator.start();
            }

        }
    }

    /**
     * Starts a shrink from the current scale, so a press during a running restore continues from
     * wherever the card is.
     */
    private void pressAnimation(float startScale, float endScale, int duration) {
        scaleAnimator = createScaleAnimator(startScale, endScale, duration);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On shrink end, a parked restore that has not already started is retargeted from
                // the card's actual scale to 1.0, started, and then cleared so it cannot run
                // twice.
                if (cancelAnimator != null && (!cancelAnimator.isRunning())) {
                    cancelAnimator.setFloatValues(rootView.getScaleX(), 1.0f);
                    cancelAnimator.start();
                    cancelAnimator = null;
                }
            }
        });
        scaleAnimator.start();
    }

    /**
     * Creates an unstarted float animator whose per-frame value goes to setCardScale, so both
     * press and release change X and Y scale together.
     */
    private ValueAnimator createScaleAnimator(float startScale, float endScale, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startScale, endScale);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setCardScale(value);
            }
        });
        //设置动画
        valueAnimator.setDuration(duration);
        return valueAnimator;
    }

    /**
     * Scales the whole card evenly around its pivot.
     */
    private void setCardScale(float scale) {
        rootView.setScaleX(scale);
        rootView.setScaleY(scale);
    }


    /**
     * The position argument is not read; the item must be a DataListBean, because the cast fails
     * for any other type.
     */
    public void bindData(T data, int position) {
        dataBean = (DataListBean) data;
        // Only the first match recommendation is shown, cast to CharSequence; a null or empty list
        // hides the label.
        if (dataBean.getMatchRecommendations() != null && !dataBean.getMatchRecommendations().isEmpty()) {
            sexText.setVisibility(View.VISIBLE);
            sexText.setText((CharSequence) dataBean.getMatchRecommendations().get(0));
        } else {
            sexText.setVisibility(View.GONE);
        }

        // Layout is picked by the subclass's display type, not by dataBean.getCardType(), while
        // the click listeners use the card type.
        switch (getDisplayType()) {
            // Single-avatar task card: resets the like area, shows the single avatar frame and
            // uses the cooperation like icon.
            case 1:
                loadingAnimation.setVisibility(View.GONE);
                likeCardIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.VISIBLE);
                avatarSingleLayout.setVisibility(View.VISIBLE);
                avatarLoveLayout.setVisibility(View.GONE);
                likeIcon.setImageResource(R.drawable.play_sing_item_cooperation);

                // getKtvTaskCard() is dereferenced without a check here, while the user and song
                // objects are checked for null.
                KtvTaskCardBean ktvTaskCard = dataBean.getKtvTaskCard();
                ktvTaskCard.getWorkid();
                if (ktvTaskCard.getUser() != null) {
                    //头像 显示图片
                    if (!TextUtils.isEmpty(ktvTaskCard.getUser().getHeadphoto())) {
                        configureSexStyle(ktvTaskCard.getUser().getGender());
                        effectAnimation.cancelAnimation();
                        // Must come after configureSexStyle, because the path and folder passed
                        // here are the ones it just set for this user's gender.
                        loopLottie(effectAnimation, mAvatarImageFolder, mAvatarAnimationPath);
                        ImageManager.loadObject(starIcon.getContext(), getSexStarIcon(ktvTaskCard.getUser().getGender()), starIcon);
                        ImageManager.loadCircleImage(avatarImage.getContext(), ktvTaskCard.getUser().getHeadphoto(), avatarImage, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
                    }

                    // When the head photo was empty, configureSexStyle did not run in this bind,
                    // so the icon applied here is whatever an earlier call left.
                    if (sexDrawable != null) {
                        // setCompoundDrawables draws using the drawable's own bounds, so they are
                        // fixed to 12 dp square before it is attached.
                        sexDrawable.setBounds(0, 0, UiUtils.dpToPx(12), UiUtils.dpToPx(12));
                        ageText.setCompoundDrawables(sexDrawable, null, null, null);
                    }

                    // Age is printed as a number plus a suffix, for example 23 gives "23 岁";
                    // negative ages are hidden just below.
                    ageText.setText(ktvTaskCard.getUser().getAge() + " 岁");
                    starText.setText(ktvTaskCard.getUser().getConstellation());

                    if (ktvTaskCard.getUser().getAge() < 0) {
                        ageText.setVisibility(View.GONE);
                    } else {
                        ageText.setVisibility(View.VISIBLE);
                    }

                    if (ktvTaskCard.getKtvSong() != null) {
                        // A non-empty name is wrapped in title brackets, for example Moon becomes
                        // 《Moon》; an empty name gives an empty title.
                        String songName = TextUtils.isEmpty(ktvTaskCard.getKtvSong().getName()) ? "" : "《" + ktvTaskCard.getKtvSong().getName() + "》";
                        titleText.setText(songName);
                        // The artist line appears only when an artist is set; the duration is
                        // multiplied by 1000 before formatDuration, so 215 is passed as 215000.
                        String artist = TextUtils.isEmpty(ktvTaskCard.getKtvSong().getArtist()) ? "" : ktvTaskCard.getKtvSong().getArtist() + " " + StringUtils.formatDuration(ktvTaskCard.getKtvSong().getDuration() * 1000);
                        singerNameText.setText(artist);
                    }
                }
                // loadingAnimation is hidden again after binding, so a like animation left over
                // from an earlier bind is not shown on a task card.
                loadingAnimation.setVisibility(View.GONE);
                break;
            // Same as case 1 but for getPlayTaskCard(), with the piano like icon.
            case 2:
                loadingAnimation.setVisibility(View.GONE);
                likeCardIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.VISIBLE);
                likeIcon.setImageResource(R.drawable.play_sing_item_play_piano);
                avatarSingleLayout.setVisibility(View.VISIBLE);
                avatarLoveLayout.setVisibility(View.GONE);
                PlayTaskCardBean playTaskCard = dataBean.getPlayTaskCard();
                playTaskCard.getWorkid();
                if (playTaskCard.getUser() != null) {
                    if (!TextUtils.isEmpty(playTaskCard.getUser().getHeadphoto())) {
                        configureSexStyle(playTaskCard.getUser().getGender());
                        effectAnimation.cancelAnimation();
                        loopLottie(effectAnimation, mAvatarImageFolder, mAvatarAnimationPath);
                        ImageManager.loadObject(starIcon.getContext(), getSexStarIcon(playTaskCard.getUser().getGender()), starIcon);
                        ImageManager.loadCircleImage(avatarImage.getContext(), playTaskCard.getUser().getHeadphoto(), avatarImage, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
                    }

                    if (sexDrawable != null) {
                        sexDrawable.setBounds(0, 0, UiUtils.dpToPx(12), UiUtils.dpToPx(12));
                        ageText.setCompoundDrawables(sexDrawable, null, null, null);
                    }
                    ageText.setText(playTaskCard.getUser().getAge() + " 岁");
                    starText.setText(playTaskCard.getUser().getConstellation());

                    if (playTaskCard.getUser().getAge() < 0) {
                        ageText.setVisibility(View.GONE);
                    } else {
                        ageText.setVisibility(View.VISIBLE);
                    }
                    if (playTaskCard.getKtvSong() != null) {
                        String songName = TextUtils.isEmpty(playTaskCard.getKtvSong().getName()) ? "" : "《" + playTaskCard.getKtvSong().getName() + "》";
                        titleText.setText(songName);
                        String artist = TextUtils.isEmpty(playTaskCard.getKtvSong().getArtist()) ? "" : playTaskCard.getKtvSong().getArtist() + " " + StringUtils.formatDuration(playTaskCard.getKtvSong().getDuration() * 1000);
                        singerNameText.setText(artist);
                    }
                }
                loadingAnimation.setVisibility(View.GONE);
                break;
            // Chorus card: shows the two-avatar frame with the love star, a pink label, and the
            // loading view shown behind the like icons with a rounded red background.
            case 3:

                // Clearing the color filter before the image is set keeps a tint from an earlier
                // bind off the new background.
                loadingAnimation.clearColorFilter();
                loadingAnimation.setImageResource(R.drawable.bg_solid_red_corner_trans_16);


                // Label color, text and background are set on every bind because case 5 writes
                // other values into the same view.
                labelText.setTextColor(Color.parseColor("#FF548F"));
                labelText.setVisibility(View.VISIBLE);
                labelText.setText("K歌合唱");
                labelText.setBackground(ResourceUtils.getDrawable(R.drawable.play_sing_item_card_chorus_label));
                loadingAnimation.setVisibility(View.VISIBLE);
                likeCardIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.VISIBLE);
                ImageManager.loadObject(starIcon.getContext(), Integer.valueOf(R.drawable.play_sing_star_love), starIcon);
                avatarSingleLayout.setVisibility(View.GONE);
                avatarLoveLayout.setVisibility(View.VISIBLE);
                likeIcon.setImageResource(R.drawable.play_sing_item_like_normal);
                // These workid calls read values without storing them; the real data comes from
                // the slave and master works below.
                LoveCardBean loveCard = dataBean.getLoveCard();
                if (loveCard != null) {
                    if (loveCard.getMasterWork() != null) {
                        loveCard.getMasterWork().getWorkid();
                    }
                    if (loveCard.getSlaveWork() != null) {
                        loveCard.getSlaveWork().getWorkid();
                    }
                }
                // Age, constellation and the gender icon come from the slave work's user; the
                // master user adds only a head photo and a glow.
                if (loveCard != null && loveCard.getSlaveWork() != null) {
                    if (loveCard.getSlaveWork().getUser() != null) {
                        // Run before the age icon is applied, so sexDrawable matches the slave
                        // user; the later master call changes it again but after ageText has been
                        // drawn.
                        configureSexStyle(loveCard.getSlaveWork().getUser().getGender());
                        if (sexDrawable != null) {
                            sexDrawable.setBounds(0, 0, UiUtils.dpToPx(12), UiUtils.dpToPx(12));
                            ageText.setCompoundDrawables(sexDrawable, null, null, null);
                        }
                        ageText.setText(loveCard.getSlaveWork().getUser().getAge() + " 岁");
                        starText.setText(loveCard.getSlaveWork().getUser().getConstellation());


                        // The two calls leave the left avatar visible in the end.
                        loveAvatarLeft.setVisibility(View.GONE);
                        loveAvatarLeft.setVisibility(View.VISIBLE);
                        // The slave user's photo goes into the right avatar, while the master's
                        // photo is loaded into the left avatar below.
                        ImageManager.loadCircleImage(loveAvatarRight.getContext(), loveCard.getSlaveWork().getUser().getHeadphoto(), loveAvatarRight, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
                        configureSexStyle(loveCard.getSlaveWork().getUser().getGender());
                        // Uses the path set by the slave-gender configureSexStyle call just above,
                        // so the left glow follows the slave's gender.
                        loopLottie(loveEffectLeft, mAvatarImageFolder, mAvatarAnimationPath);

                        if (loveCard.getSlaveWork().getUser().getAge() < 0) {
                            ageText.setVisibility(View.GONE);
                        } else {
                            ageText.setVisibility(View.VISIBLE);
                        }

                    }
                    // Master styling is applied last: the right glow is cancelled, the master's
                    // gender paths are set, and the loop is reconfigured.
                    if (loveCard.getMasterWork() != null && loveCard.getMasterWork().getUser() != null) {
                        ImageManager.loadCircleImage(loveAvatarLeft.getContext(), loveCard.getMasterWork().getUser().getHeadphoto(), loveAvatarLeft, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
                        loveEffectRight.cancelAnimation();
                        configureSexStyle(loveCard.getMasterWork().getUser().getGender());
                        loopLottie(loveEffectRight, mAvatarImageFolder, mAvatarAnimationPath);
                    }

                }


                break;
            // Same two-avatar layout as case 3 for getLovePlayCard(), with a teal label and the
            // humai label background.
            case 5:
                loadingAnimation.clearColorFilter();
                loadingAnimation.setImageResource(R.drawable.bg_solid_red_corner_trans_16);

                labelText.setVisibility(View.VISIBLE);
                labelText.setTextColor(Color.parseColor("#FF04BFBF"));
                labelText.setVisibility(View.VISIBLE);
                labelText.setText("弹唱合唱");
                labelText.setBackground(ResourceUtils.getDrawable(R.drawable.play_sing_item_card_humai_label));
                loadingAnimation.setVisibility(View.VISIBLE);
                likeCardIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.VISIBLE);
                ImageManager.loadObject(starIcon.getContext(), Integer.valueOf(R.drawable.play_sing_star_love), starIcon);
                avatarSingleLayout.setVisibility(View.GONE);
                avatarLoveLayout.setVisibility(View.VISIBLE);
                likeIcon.setImageResource(R.drawable.play_sing_item_like_normal);
                LovePlayCardBean lovePlayCard = dataBean.getLovePlayCard();
                // Without a slave work, none of the avatars, age or constellation are updated, so
                // the views keep their earlier content.
                if (lovePlayCard != null && lovePlayCard.getSlaveWork() != null) {
                    if (lovePlayCard.getSlaveWork().getUser() != null) {
                        configureSexStyle(lovePlayCard.getSlaveWork().getUser().getGender());
                        if (sexDrawable != null) {
                            sexDrawable.setBounds(0, 0, UiUtils.dpToPx(12), UiUtils.dpToPx(12));
                            ageText.setCompoundDrawables(sexDrawable, null, null, null);
                        }
                        ageText.setText(lovePlayCard.getSlaveWork().getUser().getAge() + " 岁");
                        starText.setText(lovePlayCard.getSlaveWork().getUser().getConstellation());


                        loveAvatarLeft.setVisibility(View.GONE);
                        loveAvatarLeft.setVisibility(View.VISIBLE);
                        ImageManager.loadCircleImage(loveAvatarRight.getContext(), lovePlayCard.getSlaveWork().getUser().getHeadphoto(), loveAvatarRight, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
                        // The single configureSexStyle call above, for the slave's gender, has
                        // already set the paths used by this loop.
                        loopLottie(loveEffectLeft, mAvatarImageFolder, mAvatarAnimationPath);

                        if (lovePlayCard.getSlaveWork().getUser().getAge() < 0) {
                            ageText.setVisibility(View.GONE);
                        } else {
                            ageText.setVisibility(View.VISIBLE);
                        }

                    }
                    if (lovePlayCard.getMasterWork() != null && lovePlayCard.getMasterWork().getUser() != null) {
                        ImageManager.loadCircleImage(loveAvatarLeft.getContext(), lovePlayCard.getMasterWork().getUser().getHeadphoto(), loveAvatarLeft, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
                        loveEffectRight.cancelAnimation();
                        configureSexStyle(lovePlayCard.getMasterWork().getUser().getGender());
                        loopLottie(loveEffectRight, mAvatarImageFolder, mAvatarAnimationPath);
                    }

                }

                break;

            // No-match card: hides the top label, title, bottom label and loading views and shows
            // the missing-match panel with its song name and button.
            case 6:
                topLabelLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                bottomLabelLayout.setVisibility(View.GONE);
                loadingAnimation.setVisibility(View.GONE);
                missingLayout.setVisibility(View.VISIBLE);
                missingSongNameLayout.setVisibility(View.VISIBLE);
                missingButtonLayout.setVisibility(View.VISIBLE);

                MatchFailureCardBean matchFailureCard = dataBean.getMatchFailureCard();
                if (matchFailureCard != null) {
                    ValidationUtils.isBlank(matchFailureCard.getHeadInfo());
                    String songName = matchFailureCard.getSongName();
                    // Blank values leave the song name and card info text as they were, so only
                    // non-blank values replace them.
                    if (!ValidationUtils.isBlank(songName)) {
                        missingSongName.setText(songName);
                    }

                    String cardInfo = matchFailureCard.getCardInfo();
                    if (!ValidationUtils.isBlank(cardInfo)) {
                        missingCardInfo.setText(cardInfo);
                    }


                }

                break;

            default:
                break;
        }

    }

    /**
     * Subclass-chosen layout selector for bindData; values 1, 2, 3, 5 and 6 have branches, and any
     * other value leaves the view as it was apart from the recommendation label.
     */
    protected abstract int getDisplayType();

    /**
     * Called by the like listener for every card type except 3 and 5, after any report for types 2
     * and 1.
     */
    public abstract void handleCardAction(DataListBean dataMsgBean);

    /**
     * Returns this so the listener setters can be chained after construction.
     */
    public PlaySingCardViewHolder setCardListener(LeftClickListener cardListener) {
        this.cardListener = cardListener;
        return this;
    }

    public PlaySingCardViewHolder setStateListener(RightClickListener rightClickListener) {
        this.stateListener = rightClickListener;
        return this;
    }


    /**
     * Called by the next button after its report and by the no-match acknowledge button.
     */
    public abstract void dismissCard();

    /**
     * Exposes the single-avatar glow view so outside code can control its playback.
     */
    public LottieAnimationView getEffectAnimation() {
        return effectAnimation;
    }

    /**
     * Picks the avatar glow assets, the gender icon and a background resource for a gender: 1
     * selects the man set, 0 the woman set, and any other value the no-sex set.
     */
    private Object configureSexStyle(int gender) {
        Object cardBackground;
        switch (gender) {
            case 1:
                mAvatarAnimationPath = "lottie/tabcard/man/play_sing_man.json";
                mAvatarImageFolder = "lottie/tabcard/man/images";
                cardBackground = R.drawable.play_sing_item_card_man_bg;
                //性别
                sexDrawable = ResourceUtils.getDrawable(R.drawable.play_sing_item_card_man_icon);
                break;
            case 0:
                mAvatarAnimationPath = "lottie/tabcard/woman/woman.json";
                mAvatarImageFolder = "lottie/tabcard/woman/images";
                cardBackground = R.drawable.play_sing_item_card_woman_bg;
                sexDrawable = ResourceUtils.getDrawable(R.drawable.play_sing_item_card_woman_icon);
                break;
            // The fallback changes only the animation path, folder and background; sexDrawable
            // keeps its earlier value.
            default:
                mAvatarAnimationPath = "lottie/tabcard/nosex/nosex.json";
                mAvatarImageFolder = "lottie/tabcard/nosex/images";
                cardBackground = R.drawable.play_sing_item_card_no_sex_bg;
                break;
        }
        return cardBackground;
    }

    /**
     * Maps gender to a star drawable id with the same 1, 0 and fallback split as
     * configureSexStyle; the id is passed to ImageManager.loadObject.
     */
    private Object getSexStarIcon(int gender) {
        Object cardStar;
        switch (gender) {
            case 1:
                cardStar = R.drawable.play_sing_star_man;
                break;
            case 0:
                cardStar = R.drawable.play_sing_star_woman;
                break;
            default:
                cardStar = R.drawable.play_sing_star_no_sex;
                break;
        }
        return cardStar;
    }


}
