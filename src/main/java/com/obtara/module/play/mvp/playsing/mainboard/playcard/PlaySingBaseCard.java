/*
 * Builds an abstract recommendation card that shows one or two users, a song, and like and unlike
 * buttons. The constructor looks up the card's child views and wires the buttons, and bindData
 * fills those views from a DataListBean according to the subclass's getDisplayType. Button clicks
 * branch on the bean's own card type: they fill the shared trackParams map and report an analytics
 * click. Types 3 and 5 then play a one-shot Lottie and attach a listener to it, while the other
 * types hand off to the subclass through onCardClicked or onSkipCard. Touch listeners shrink the
 * whole card on press and restore it on release, queuing the restore until the shrink ends. The
 * gender helpers write animationPath, imageAssetsFolder and genderIcon, which later loopLottie
 * calls read, so they must run first.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playcard;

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
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.utils.ThrottleUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.player.Progress;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.DataListBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.KtvTaskCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LoveCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LovePlayCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.MatchFailureCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.PlayTaskCardBean;
import com.obtara.module.play.mvp.playsing.mainboard.gallery.PlaySingPlayer;
import com.obtara.module.play.mvp.playsing.mainboard.sing.card.callback.LeftActionListener;
import com.obtara.module.play.mvp.playsing.mainboard.sing.card.callback.RightActionListener;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The type parameter T appears only in bindData, which casts the value to DataListBean. T must
 * therefore be a DataListBean at runtime, or the cast throws ClassCastException. Subclasses supply
 * the display type and the click and skip actions.
 */
public abstract class PlaySingBaseCard<T> implements PlaySingPlayer.ProgressListener, View.OnClickListener {
    /**
     * Static redirect handle passed to every PatchProxy.proxy guard in this class. When a guard's
     * result reports isSupported, the guarded body is skipped, and any return value is taken from
     * that result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected RecyclerView recyclerView;
    /**
     * Card currently bound. bindData sets it, and the like and unlike click handlers read it;
     * until it is set, they do nothing but record the click.
     */
    public DataListBean cardData;
    /**
     * Neither listener is read in this class; they are stored by the chained setters and left
     * protected for subclasses.
     */
    protected LeftActionListener cardClickListener;
    protected RightActionListener cardStateListener;

    public View rootView;
    /**
     * Views of the match-failure panel. In this class, only display type 6 in bindData makes the
     * panel visible.
     */
    private FrameLayout missingLayout;
    private TextView missingCardInfoText;
    private LinearLayout missingSongNameLayout;
    private TextView missingSongNameText;
    private FrameLayout missingButton;
    private TextView missingKnownButton;

    private FrameLayout bottomLabelLayout;
    private ImageView loveAvatarRight;
    private LottieAnimationView loveEffectRight;
    private ImageView loveAvatarLeft;
    private LottieAnimationView loveEffectLeft;
    private FrameLayout avatarLoveLayout;
    private FrameLayout avatarSingleLayout;
    private ImageView starIcon;
    protected ImageView avatarImage;
    protected LottieAnimationView effectAnimation;
    protected View sexLayout;
    protected TextView ageText;
    public FrameLayout playIcon;
    protected TextView starText;
    protected TextView sexLabelText;
    protected TextView cardTitleText;
    private TextView cardLabelText;
    protected LinearLayout cardTitleLayout;
    private FrameLayout topLabelLayout;
    protected TextView singerNameText;
    protected String animationPath;
    protected String imageAssetsFolder;
    private Drawable genderIcon;
    protected View unlikeLayout;
    protected ImageView cardUnlikeIcon;
    protected ImageView unlikeIcon;
    protected TextView unlikeText;
    protected View likeLayout;
    protected ImageView likeCardIcon;
    protected ImageView likeIcon;
    protected TextView likeText;
    /**
     * Lottie view used two ways. bindData for types 3 and 5 shows it with a static drawable. The
     * like click for card types 3 and 5 hides the like icons and plays the one-shot tabcard
     * animation in it. The constructor and display types 1, 2 and 6 hide it.
     */
    LottieAnimationView loadingAnimation;
    /**
     * 动画实例
     */
    private ValueAnimator scaleAnimator;
    /**
     * Animator built on each release while a press animator exists. It becomes queuedScaleAnimator
     * if the press animation is still running; otherwise it is started at once.
     */
    private ValueAnimator nextScaleAnimator;
    /**
     * Release animation waiting for the press animation to end. The end listener in
     * startScaleAnimation starts it and then sets this field to null, so it runs only once.
     */
    private ValueAnimator queuedScaleAnimator;
    protected PlaySingSongInfo songInfo;
    /**
     * One reusable map for analytics parameters. Each reporting branch clears it before filling
     * it, so values from an earlier click never leak into the next report. Because it is a raw
     * Map, any key and value types are accepted.
     */
    private Map trackParams = new HashMap();

    /**
     * Builds the card around an inflated layout: it looks up the child views, sets a starting
     * visibility state, and installs the click and touch listeners. The layout must contain every
     * id looked up here. A missing one leaves a null field, and the first call on that field
     * throws NullPointerException.
     */
    @SuppressLint("ClickableViewAccessibility")
    public PlaySingBaseCard(final View view) {

        LoginService service = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        ClawService clawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();

        rootView = view;
        missingLayout = view.findViewById(R.id.missing);
        missingCardInfoText = view.findViewById(R.id.missing_cardInfo);
        missingSongNameLayout = view.findViewById(R.id.missing_songName);
        missingSongNameText = view.findViewById(R.id.missing_songName_tv);
        missingButton = view.findViewById(R.id.missing_btn);
        missingKnownButton = view.findViewById(R.id.missing_known);

        bottomLabelLayout = view.findViewById(R.id.play_sing_item_buttom_lable);
        loveAvatarRight = view.findViewById(R.id.play_sing_item_iv_love_avatar_right);
        loveEffectRight = view.findViewById(R.id.play_sing_item_iv_love_effect_right);
        loveAvatarLeft = view.findViewById(R.id.play_sing_item_iv_love_avatar_left);
        loveEffectLeft = view.findViewById(R.id.play_sing_item_iv_love_effect_left);
        avatarLoveLayout = view.findViewById(R.id.play_sing_item_iv_avatar_love_fl);
        avatarSingleLayout = view.findViewById(R.id.play_sing_item_iv_avatar_single_fl);
        starIcon = view.findViewById(R.id.play_sing_item_iv_star);
        avatarImage = view.findViewById(R.id.play_sing_item_iv_avatar);
        effectAnimation = view.findViewById(R.id.play_sing_item_iv_effect);
        sexLayout = view.findViewById(R.id.play_sing_item_sex_ll);
        ageText = view.findViewById(R.id.play_sing_item_card_age);
        playIcon = view.findViewById(R.id.play_sing_item_play_icon);
        starText = view.findViewById(R.id.play_sing_item_card_star);
        sexLabelText = view.findViewById(R.id.play_sing_item_sex_ll_lable);
        cardTitleText = view.findViewById(R.id.play_sing_item_card_title);
        cardLabelText = view.findViewById(R.id.play_sing_item_card_label);
        cardTitleLayout = view.findViewById(R.id.play_sing_item_card_title_ll);
        topLabelLayout = view.findViewById(R.id.play_sing_item_top_lable);
        singerNameText = view.findViewById(R.id.play_sing_item_card_singer_name);

        unlikeLayout = view.findViewById(R.id.play_sing_item_card_unlike_fl);
        cardUnlikeIcon = view.findViewById(R.id.play_sing_item_card_unlike_iv);
        unlikeIcon = view.findViewById(R.id.play_sing_item_unlike_iv);
        unlikeText = view.findViewById(R.id.play_sing_item_unlike_rv);
        likeLayout = view.findViewById(R.id.play_sing_item_like_card_fl);
        likeCardIcon = view.findViewById(R.id.play_sing_item_like_card_iv);
        likeIcon = view.findViewById(R.id.play_sing_item_like_iv);
        likeText = view.findViewById(R.id.play_sing_item_like_rv);
        loadingAnimation = view.findViewById(R.id.play_sing_loading_image);

        // Starting state: like icons shown and loading view hidden, the same state bindData
        // restores for display types 1 and 2.
        likeCardIcon.setVisibility(View.VISIBLE);
        likeIcon.setVisibility(View.VISIBLE);

        loadingAnimation.setVisibility(View.GONE);

        // Like button. Card types 3 and 5 stay on the card and run a one-shot loading Lottie with
        // an animator listener attached. Types 1 and 2 report the pairing click and then call
        // onCardClicked. Any other type calls onCardClicked without a report. This handler has no
        // fast-click throttle, unlike the unlike handler.
        likeLayout.setOnClickListener(v -> {
            // Guard: when the redirect handles the click, only the click tracking runs. The
            // tracking call is repeated on every return path, so each click is recorded once.
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21816, new Class[]{View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // No card bound yet because bindData has not run: record the click and do nothing
            // else.
            if (cardData == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Branches on the bean's own card type rather than getDisplayType, so the reaction
            // follows the data that was bound.
            if (cardData.getCardType() == 3) {
                // The loading view replaces the like icons. pauseAnimation halts a run left from
                // an earlier click before playLottie loads the composition and plays it from the
                // start.
                loadingAnimation.setVisibility(View.VISIBLE);
                loadingAnimation.pauseAnimation();
                likeCardIcon.setVisibility(View.INVISIBLE);
                likeIcon.setVisibility(View.INVISIBLE);
                playLottie(loadingAnimation, "lottie/tabcard/images",
                        "lottie/tabcard/data.json");

                // Ids default to empty strings, so this report always carries all five keys, even
                // when the love card or one of its works is null. Example: a love card with only a
                // master work reports the master id and play type, plus empty slave id, slave user
                // id and slave play type.
                String masterWorkId = "";
                String slaveWorkId = "";
                String slaveUid = "";
                trackParams.clear();
                LoveCardBean loveCard = cardData.getLoveCard();
                if (loveCard != null) {
                    if (loveCard.getMasterWork() != null) {
                        masterWorkId = loveCard.getMasterWork().getWorkid();
                    }
                    if (loveCard.getSlaveWork() != null) {
                        slaveWorkId = loveCard.getSlaveWork().getWorkid();
                        slaveUid = loveCard.getSlaveWork().getUser().getUserid();
                    }
                }
                trackParams.put("masterworkId", masterWorkId);
                trackParams.put("slaveWorkId", slaveWorkId);
                trackParams.put("slaveuserid", slaveUid);
                // Play types use the same null checks as the ids, so a missing master or slave
                // work gives an empty play type instead of an exception.
                trackParams.put("masterplaytype",loveCard != null && loveCard.getMasterWork() != null ? loveCard.getMasterWork().getPlayType() : "");
                trackParams.put("slaveplaytype",loveCard != null && loveCard.getSlaveWork() != null ? loveCard.getSlaveWork().getPlayType() : "");
                ActionNodeReport.reportClick("弹唱交友tab","自动合成合唱卡_喜欢",trackParams);

                // SwitchViewsAnimListener receives this card instance, so its callbacks can reach
                // the card's views and methods while the loading Lottie runs.
                loadingAnimation.addAnimatorListener(new SwitchViewsAnimListener(
                        PlaySingBaseCard.this));
            } else if (cardData.getCardType() == 5) {
                loadingAnimation.setVisibility(View.VISIBLE);
                loadingAnimation.pauseAnimation();
                likeCardIcon.setVisibility(View.INVISIBLE);
                likeIcon.setVisibility(View.INVISIBLE);
                playLottie(loadingAnimation, "lottie/tabcard/images",
                        "lottie/tabcard/data.json");

                String masterWorkId = "";
                String slaveWorkId = "";
                String slaveUid = "";
                trackParams.clear();
                LovePlayCardBean lovePlayCard = cardData.getLovePlayCard();
                if (lovePlayCard != null) {
                    if (lovePlayCard.getMasterWork() != null) {
                        masterWorkId = lovePlayCard.getMasterWork().getWorkid();
                    }
                    if (lovePlayCard.getSlaveWork() != null) {
                        slaveWorkId = lovePlayCard.getSlaveWork().getWorkid();
                        slaveUid = lovePlayCard.getSlaveWork().getUser().getUserid();
                    }
                }
                trackParams.put("masterworkId", masterWorkId);
                trackParams.put("slaveWorkId", slaveWorkId);
                trackParams.put("slaveuserid", slaveUid);
                trackParams.put("masterplaytype",lovePlayCard != null && lovePlayCard.getMasterWork() != null ? lovePlayCard.getMasterWork().getPlayType() : "");
                trackParams.put("slaveplaytype",lovePlayCard != null && lovePlayCard.getSlaveWork() != null ? lovePlayCard.getSlaveWork().getPlayType() : "");
                ActionNodeReport.reportClick("弹唱交友tab","自动合成弹唱卡_喜欢",trackParams);
                loadingAnimation.addAnimatorListener(new RevealViewsAnimListener(
                        PlaySingBaseCard.this));
            } else if (cardData.getCardType() == 2) {
                trackParams.clear();
                String slaveUserId = "";
                String workId = "";
                PlayTaskCardBean playTaskCard = cardData.getPlayTaskCard();
                if (playTaskCard != null) {
                    workId = playTaskCard.getWorkid();
                    slaveUserId = playTaskCard.getUser().getUserid();
                }
                trackParams.put("workid", workId);
                trackParams.put("slaveuserid", slaveUserId);
                trackParams.put("masterplaytype",playTaskCard != null ? playTaskCard.getPlayType() : "");
                ActionNodeReport.reportClick("弹唱交友tab","弹唱弹琴任务卡_为ta弹琴",trackParams);
                onCardClicked(cardData);
            } else if (cardData.getCardType() == 1) {
                trackParams.clear();
                String slaveUserId = "";
                String workId = "";
                KtvTaskCardBean ktvTaskCard = cardData.getKtvTaskCard();
                if(ktvTaskCard != null){
                    workId = ktvTaskCard.getWorkid();
                    slaveUserId = ktvTaskCard.getUser().getUserid();
                }
                trackParams.put("workid", workId);
                trackParams.put("slaveuserid", slaveUserId);
                trackParams.put("masterplaytype", ktvTaskCard != null ? ktvTaskCard.getPlayType() : "");
                ActionNodeReport.reportClick("弹唱交友tab", "k歌合唱任务卡_k歌配对", trackParams);
                onCardClicked(cardData);
            } else {
                // Types other than 1, 2, 3 and 5 skip reporting and go straight to onCardClicked.
                onCardClicked(cardData);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Unlike button. For types 1, 2, 3 and 5 it reports a dislike or next event built from the
        // same fields as the like handler. It then calls onSkipCard whatever the card type, and it
        // never shows the loading Lottie.
        unlikeLayout.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21815, new Class[]{View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Clicks that ThrottleUtils reports as too fast are dropped: nothing is reported and
            // onSkipCard is not called, but the click is still tracked at the end.
            if (!ThrottleUtils.isFastClick()) {
                if (cardData == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Parameter building here matches the like handler field for field, so like and
                // dislike reports for the same card carry the same keys.
                if (cardData.getCardType() == 3) {
                    String masterWorkId = "";
                    String slaveWorkId = "";
                    String slaveUid = "";
                    trackParams.clear();
                    LoveCardBean loveCard = cardData.getLoveCard();
                    if (loveCard != null) {
                        if (loveCard.getMasterWork() != null) {
                            masterWorkId = loveCard.getMasterWork().getWorkid();
                        }
                        if (loveCard.getSlaveWork() != null) {
                            slaveWorkId = loveCard.getSlaveWork().getWorkid();
                            slaveUid = loveCard.getSlaveWork().getUser().getUserid();
                        }
                    }
                    trackParams.put("masterworkId", masterWorkId);
                    trackParams.put("slaveWorkId", slaveWorkId);
                    trackParams.put("slaveuserid", slaveUid);
                    trackParams.put("masterplaytype",loveCard != null && loveCard.getMasterWork() != null ? loveCard.getMasterWork().getPlayType() : "");
                    trackParams.put("slaveplaytype",loveCard != null && loveCard.getSlaveWork() != null ? loveCard.getSlaveWork().getPlayType() : "");
                    ActionNodeReport.reportClick("弹唱交友tab","自动合成合唱卡_不喜欢",trackParams);
                } else if (cardData.getCardType() == 5) {
                    String masterWorkId = "";
                    String slaveWorkId = "";
                    String slaveUid = "";
                    trackParams.clear();
                    LovePlayCardBean lovePlayCard = cardData.getLovePlayCard();
                    if (lovePlayCard != null) {
                        if (lovePlayCard.getMasterWork() != null) {
                            masterWorkId = lovePlayCard.getMasterWork().getWorkid();
                        }
                        if (lovePlayCard.getSlaveWork() != null) {
                            slaveWorkId = lovePlayCard.getSlaveWork().getWorkid();
                            slaveUid = lovePlayCard.getSlaveWork().getUser().getUserid();
                        }
                    }
                    trackParams.put("masterworkId", masterWorkId);
                    trackParams.put("slaveWorkId", slaveWorkId);
                    trackParams.put("slaveuserid", slaveUid);
                    trackParams.put("masterplaytype",lovePlayCard != null && lovePlayCard.getMasterWork() != null ? lovePlayCard.getMasterWork().getPlayType() : "");
                    trackParams.put("slaveplaytype",lovePlayCard != null && lovePlayCard.getSlaveWork() != null ? lovePlayCard.getSlaveWork().getPlayType() : "");
                    ActionNodeReport.reportClick("弹唱交友tab","自动合成弹唱卡_不喜欢",trackParams);
                } else if (cardData.getCardType() == 2) {
                    trackParams.clear();
                    String slaveUserId = "";
                    String workId = "";
                    PlayTaskCardBean playTaskCard = cardData.getPlayTaskCard();
                    if (playTaskCard != null) {
                        workId = playTaskCard.getWorkid();
                        slaveUserId = playTaskCard.getUser().getUserid();
                    }
                    trackParams.put("workid", workId);
                    trackParams.put("slaveuserud", slaveUserId);
                    trackParams.put("masterplaytype",playTaskCard != null ? playTaskCard.getPlayType() : "");
                    ActionNodeReport.reportClick("弹唱交友tab","弹唱弹琴任务卡_下一个",trackParams);
                } else if (cardData.getCardType() == 1) {
                    trackParams.clear();
                    String slaveUserId = "";
                    String workId = "";
                    KtvTaskCardBean ktvTaskCard = cardData.getKtvTaskCard();
                    if(ktvTaskCard != null){
                        workId = ktvTaskCard.getWorkid();
                        slaveUserId = ktvTaskCard.getUser().getUserid();
                    }
                    trackParams.put("workid", workId);
                    trackParams.put("slaveuserud", slaveUserId);
                    trackParams.put("masterplaytype", ktvTaskCard != null ? ktvTaskCard.getPlayType() : "");
                    ActionNodeReport.reportClick("弹唱交友tab", "k歌合唱任务卡_下一个", trackParams);
                }
                // Runs after the report, so the reported ids are read from cardData before
                // onSkipCard does anything with the card.
                onSkipCard();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Press feedback. On down, the whole card shrinks from its current scale to 0.97 over 170
        // ms; on up or cancel, a restore to 1.0 over 160 ms is queued. Returning false leaves the
        // event unconsumed, so the click listener above still fires.
        likeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the redirect handles the touch, its boolean becomes the touch result and
                // the feedback is skipped.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 21822, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startScaleAnimation(rootView.getScaleX(), 0.97f, 170);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The start value is the scale at release. If the shrink is still running,
                    // that value is replaced by the current scale when the queued animator is
                    // finally started.
                    queueScaleAnimation(rootView.getScaleX(), 1.0f, 160);
                }
                return false;
            }
        });
        // Acknowledgement button on the match-failure panel: it only calls onSkipCard, with no
        // analytics report.
        missingKnownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21823, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                onSkipCard();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same press-shrink feedback as the like button, applied to the whole card while this
        // button is pressed.
        missingKnownButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 21824, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startScaleAnimation(rootView.getScaleX(), 0.97f, 170);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    queueScaleAnimation(rootView.getScaleX(), 1.0f, 160);
                }
                return false;
            }
        });
        // Same press feedback for the unlike button. The shrink and restore act on rootView, not
        // on the pressed button itself.
        unlikeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 21825, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startScaleAnimation(rootView.getScaleX(), 0.97f, 170);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    queueScaleAnimation(rootView.getScaleX(), 1.0f, 160);
                }
                return false;
            }
        });

        ViewTreeObserver vto2 = rootView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }

    /**
     * 开始动画
     *
     * @param startScale   启始缩放值
     * @param finalScale   终点缩放值
     * @param duration     动画时间
     */
    private void startScaleAnimation(float startScale, float finalScale, int duration) {
        // Replaces scaleAnimator with a fresh animator on each press; its end listener is what
        // releases a queued restore. Example: a press at 0 ms runs 1.0 to 0.97 until 170 ms. A
        // release at 100 ms queues the restore, which this listener starts at 170 ms from 0.97 to
        // 1.0 over 160 ms, ending near 330 ms.
        if (PatchProxy.proxy(new Object[]{new Float(startScale), new Float(finalScale), new Integer(duration)}, this, changeQuickRedirect, false, 21806, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        scaleAnimator = createScaleAnimator(startScale, finalScale, duration);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 21826, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Starts the queued restore only if it is not already running, then clears the
                // field so a later end event cannot start it twice.
                if (queuedScaleAnimator != null && !queuedScaleAnimator.isRunning()) {
                    // Restarts from the card's current scale rather than the value captured at
                    // release, so the restore begins where the shrink stopped and the card does
                    // not jump.
                    queuedScaleAnimator.setFloatValues(rootView.getScaleX(), 1f);
                    queuedScaleAnimator.start();
                    queuedScaleAnimator = null;
                }
            }
        });
        scaleAnimator.start();
    }

    /**
     * 当动画执行了就把动画加入到队列中业务逻辑继续执行
     */
    private void queueScaleAnimation(float startScale, float finalScale, int duration) {
        // Called on release or cancel. If no press animator has ever been created, nothing
        // happens. Otherwise a restore animator is built; it waits in queuedScaleAnimator while
        // the press animation runs, or starts at once if that animation has ended.
        if (PatchProxy.proxy(new Object[]{new Float(startScale), new Float(finalScale), new Integer(duration)}, this, changeQuickRedirect, false, 21807, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (scaleAnimator != null) {
            nextScaleAnimator = createScaleAnimator(startScale, finalScale, duration);
            if (scaleAnimator.isRunning()) {
                queuedScaleAnimator = nextScaleAnimator;
            } else {
                // The press has already finished, for example after a long hold, so the restore
                // runs immediately from the scale captured at release, which is 0.97 after a
                // complete shrink.
                nextScaleAnimator.start();
            }
        }
    }

    /**
     * 创建动画
     */
    private ValueAnimator createScaleAnimator(float startScale, float finalScale, int duration) {
        // Builds, but does not start, a float animator that applies every frame to rootView
        // through applyScale; callers decide when to start it.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(startScale), new Float(finalScale), new Integer(duration)}, this, changeQuickRedirect, false, 21808, new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE}, ValueAnimator.class);
        if (result.isSupported) {
            return (ValueAnimator) result.result;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startScale, finalScale);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 21827, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }

                float scaleValue = (float) animation.getAnimatedValue();
                applyScale(scaleValue);

            }
        });
        // Duration in milliseconds, as ValueAnimator.setDuration takes it. The callers pass 170
        // for the press and 160 for the release.
        valueAnimator.setDuration(duration);

        return valueAnimator;
    }

    /**
     * Scales rootView uniformly. The same value goes to X and Y, so a 0.97 frame shrinks both axes
     * by 3 percent around the view's pivot.
     */
    private void applyScale(float scaleX) {
        if (PatchProxy.proxy(new Object[]{new Float(scaleX)}, this, changeQuickRedirect, false, 21809, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        rootView.setScaleX(scaleX);
        rootView.setScaleY(scaleX);
    }

    /**
     * Prepares an effect Lottie for endless repeat. It makes the view visible, parses the JSON
     * composition from assets synchronously on the calling thread, and points image lookups at
     * imgPath. Unlike playLottie, it does not call playAnimation.
     */
    private void loopLottie(LottieAnimationView lottieView, String imgPath, String
            jsonName) {
        if (PatchProxy.proxy(new Object[]{lottieView, imgPath, jsonName}, this, changeQuickRedirect, false, 21810, new Class[]{LottieAnimationView.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        lottieView.setVisibility(View.VISIBLE);
        lottieView.setComposition(com.airbnb.lottie.LottieComposition.Factory.fromFileSync(lottieView.getContext(), jsonName));
        lottieView.setImageAssetsFolder(imgPath);
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * One-shot variant: it loads the composition the same way as loopLottie but leaves the repeat
     * count unchanged and starts playback immediately. The like handler relies on this to start
     * the loading view it has just made visible.
     */
    private void playLottie(LottieAnimationView lottieView, String imgPath, String
            jsonName) {
        if (PatchProxy.proxy(new Object[]{lottieView, imgPath, jsonName}, this, changeQuickRedirect, false, 21811, new Class[]{LottieAnimationView.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        lottieView.setVisibility(View.VISIBLE);
        lottieView.setComposition(com.airbnb.lottie.LottieComposition.Factory.fromFileSync(lottieView.getContext(), jsonName));
        lottieView.setImageAssetsFolder(imgPath);
        lottieView.playAnimation();
    }

    /**
     * Binds a card: stores it in cardData for the click handlers, sets the recommendation label,
     * then fills views by getDisplayType. Display types 1 and 2 show one user, 3 and 5 show two
     * users, and 6 shows the failure panel. Any other value updates only the label.
     */
    public void bindData(T data, int type) {

        if (PatchProxy.proxy(new Object[]{data, new Integer(type)}, this, changeQuickRedirect, false, 21812, new Class[]{Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Unchecked cast: a non-DataListBean argument throws here, before any view changes.
        cardData = (DataListBean) data;

        // Only the first match recommendation is shown, and a null or empty list hides the label.
        // Example: a list of three strings displays just the first one.
        if(cardData.getMatchRecommendations() !=null && !cardData.getMatchRecommendations().isEmpty()){
            sexLabelText.setVisibility(View.VISIBLE);
            sexLabelText.setText(cardData.getMatchRecommendations().get(0));
        }else{
            sexLabelText.setVisibility(View.GONE);
        }
        // The subclass's display type chooses the layout. The bean accessor used in each case
        // fixes which part of the DataListBean is read.
        switch (getDisplayType()) {
            // Single-user task card: resets the like area, switches to the single avatar layout,
            // and loads the KTV task's user and song.
            case 1:
                loadingAnimation.setVisibility(View.GONE);
                likeCardIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.VISIBLE);
                avatarSingleLayout.setVisibility(View.VISIBLE);
                avatarLoveLayout.setVisibility(View.GONE);
                likeIcon.setImageResource(R.drawable.play_sing_item_cooperation);
                KtvTaskCardBean ktvTaskCard = cardData.getKtvTaskCard();
                ktvTaskCard.getWorkid();
                // User details are filled only when the task has a user. Without one, the age,
                // star and title views keep whatever an earlier binding put there.
                if (ktvTaskCard.getUser() != null) {
                    // Gender resolution, the effect loop and both image loads all require a
                    // non-empty avatar URL. resolveGenderBackground must run before loopLottie,
                    // because it sets the animationPath and imageAssetsFolder that loopLottie
                    // reads.
                    if (!TextUtils.isEmpty(ktvTaskCard.getUser().getHeadphoto())) {
                        resolveGenderBackground(ktvTaskCard.getUser().getGender());
                        // Stops the effect left from a previous binding before the new composition
                        // is set.
                        effectAnimation.cancelAnimation();
                        loopLottie(effectAnimation, imageAssetsFolder, animationPath);
                        ImageManager.loadObject(starIcon.getContext(),
                                resolveGenderStarIcon(ktvTaskCard.getUser().getGender()), starIcon);
                        ImageManager.loadCircleImage(avatarImage.getContext(),
                                ktvTaskCard.getUser().getHeadphoto(),
                                avatarImage, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
                    }
                    // genderIcon comes from resolveGenderBackground. Bounds are set to 12 dp
                    // square because setCompoundDrawables draws with the drawable's own bounds.
                    // When the avatar URL was empty, this is the icon an earlier resolve left
                    // behind, or null on a first bind, in which case no icon is set.
                    if (genderIcon != null) {
                        genderIcon.setBounds(0, 0, DeviceUtils2.dpIntToPx(12),
                                DeviceUtils2.dpIntToPx(12));
                        ageText.setCompoundDrawables(genderIcon, null, null, null);
                    }
                    // Age is shown with a suffix: for example, 23 becomes "23 岁". A negative age
                    // hides the text entirely.
                    ageText.setText(ktvTaskCard.getUser().getAge() + " 岁");
                    starText.setText(ktvTaskCard.getUser().getConstellation());
                    if (ktvTaskCard.getUser().getAge() < 0) {
                        ageText.setVisibility(View.GONE);
                    } else {
                        ageText.setVisibility(View.VISIBLE);
                    }
                    if (ktvTaskCard.getKtvSong() != null) {
                        // The song name is wrapped in 《》 brackets; an empty name gives empty text.
                        cardTitleText.setText(TextUtils.isEmpty(ktvTaskCard.getKtvSong().getName()) ? "" : "《" + ktvTaskCard.getKtvSong().getName() + "》");
                        // The subtitle is the artist, a space, then the duration multiplied by
                        // 1000 and formatted by StringUtils2; for example, 215 is passed as
                        // 215000. An empty artist clears the line even when a duration exists.
                        singerNameText.setText(TextUtils.isEmpty(ktvTaskCard.getKtvSong().getArtist()) ? "" : ktvTaskCard.getKtvSong().getArtist() + " " + StringUtils2.formatDuration(ktvTaskCard.getKtvSong().getDuration() * 1000));
                    }
                }
                loadingAnimation.setVisibility(View.GONE);
                break;
            // Play task card: the same single-user steps as type 1 using the play task bean, with
            // the piano image as the like icon.
            case 2:
                loadingAnimation.setVisibility(View.GONE);
                likeCardIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.VISIBLE);
                likeIcon.setImageResource(R.drawable.play_sing_item_play_piano);
                avatarSingleLayout.setVisibility(View.VISIBLE);
                avatarLoveLayout.setVisibility(View.GONE);
                PlayTaskCardBean playTaskCard = cardData.getPlayTaskCard();
                playTaskCard.getWorkid();
                if (playTaskCard.getUser() != null) {
                    if (!TextUtils.isEmpty(playTaskCard.getUser().getHeadphoto())) {
                        resolveGenderBackground(playTaskCard.getUser().getGender());
                        effectAnimation.cancelAnimation();
                        loopLottie(effectAnimation, imageAssetsFolder, animationPath);
                        ImageManager.loadObject(starIcon.getContext(),
                                resolveGenderStarIcon(playTaskCard.getUser().getGender()), starIcon);
                        ImageManager.loadCircleImage(avatarImage.getContext(),
                                playTaskCard.getUser().getHeadphoto(),
                                avatarImage, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
                    }
                    if (genderIcon != null) {
                        genderIcon.setBounds(0, 0, DeviceUtils2.dpIntToPx(12), DeviceUtils2.dpIntToPx(12));
                        ageText.setCompoundDrawables(genderIcon, null, null, null);
                    }
                    ageText.setText(playTaskCard.getUser().getAge() + " 岁");
                    starText.setText(playTaskCard.getUser().getConstellation());
                    if (playTaskCard.getUser().getAge() < 0) {
                        ageText.setVisibility(View.GONE);
                    } else {
                        ageText.setVisibility(View.VISIBLE);
                    }
                    if (playTaskCard.getKtvSong() != null) {
                        cardTitleText.setText(TextUtils.isEmpty(playTaskCard.getKtvSong().getName()) ? "" : "《" + playTaskCard.getKtvSong().getName() + "》");
                        singerNameText.setText(TextUtils.isEmpty(playTaskCard.getKtvSong().getArtist()) ? "" : playTaskCard.getKtvSong().getArtist() + " " + StringUtils2.formatDuration(playTaskCard.getKtvSong().getDuration() * 1000));

                    }
                }
                loadingAnimation.setVisibility(View.GONE);
                break;
            // Two-user chorus card. It styles the corner label, shows the loading view with a
            // static drawable, and switches to the paired avatar layout. The slave user goes into
            // the right avatar and the master user into the left.
            case 3:
                // Clears any color filter so the static drawable shows in its own colors.
                loadingAnimation.clearColorFilter();
                loadingAnimation.setImageResource(R.drawable.bg_solid_red_corner_trans_16);
                // Color.parseColor takes #RRGGBB here and #AARRGGBB in type 5.
                cardLabelText.setTextColor(Color.parseColor("#FF548F"));
                cardLabelText.setVisibility(View.VISIBLE);
                cardLabelText.setText("K歌合唱");
                cardLabelText.setBackground(ResourceUtils.getDrawable(R.drawable.play_sing_item_card_chorus_label));
                loadingAnimation.setVisibility(View.VISIBLE);
                likeCardIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.VISIBLE);

                ImageManager.loadImage(starIcon.getContext(), R.drawable.play_sing_star_love, starIcon);
                avatarSingleLayout.setVisibility(View.GONE);
                avatarLoveLayout.setVisibility(View.VISIBLE);
                likeIcon.setImageResource(R.drawable.play_sing_item_like_normal);
                LoveCardBean loveCard = cardData.getLoveCard();
                if (loveCard != null) {
                    if (loveCard.getMasterWork() != null) {
                        loveCard.getMasterWork().getWorkid();
                    }
                    if (loveCard.getSlaveWork() != null) {
                        loveCard.getSlaveWork().getWorkid();
                    }
                }
                // Age, star sign and gender icon come from the slave work's user; the master work
                // provides only the left avatar and its effect.
                if (loveCard != null && loveCard.getSlaveWork() != null) {
                    if (loveCard.getSlaveWork().getUser() != null) {
                        resolveGenderBackground(loveCard.getSlaveWork().getUser().getGender());
                        if (genderIcon != null) {
                            genderIcon.setBounds(0, 0, DeviceUtils2.dpIntToPx(12), DeviceUtils2.dpIntToPx(12));
                            ageText.setCompoundDrawables(genderIcon, null, null, null);
                        }
                        ageText.setText(loveCard.getSlaveWork().getUser().getAge() + " 岁");
                        starText.setText(loveCard.getSlaveWork().getUser().getConstellation());

                        loveAvatarLeft.setVisibility(View.GONE);
                        loveAvatarLeft.setVisibility(View.VISIBLE);
                        // The slave user's photo goes into the right avatar view, while its effect
                        // loops in loveEffectLeft.
                        ImageManager.loadCircleImage(loveAvatarRight.getContext(), loveCard.getSlaveWork().getUser().getHeadphoto(),
                                loveAvatarRight, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
                        // Resolved again right before loopLottie, so animationPath and
                        // imageAssetsFolder match the slave user's gender for loveEffectLeft.
                        resolveGenderBackground(loveCard.getSlaveWork().getUser().getGender());
                        loopLottie(loveEffectLeft, imageAssetsFolder, animationPath);
                        if (loveCard.getSlaveWork().getUser().getAge() < 0) {
                            ageText.setVisibility(View.GONE);
                        } else {
                            ageText.setVisibility(View.VISIBLE);
                        }
                    }
                    if (loveCard.getMasterWork() != null) {
                        if (loveCard.getMasterWork().getUser() != null) {
                            ImageManager.loadCircleImage(loveAvatarLeft.getContext(), loveCard.getMasterWork().getUser().getHeadphoto(),
                                    loveAvatarLeft, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
                            loveEffectRight.cancelAnimation();
                            // Re-resolves with the master user's gender so loveEffectRight loads
                            // that gender's Lottie. This overwrites the slave's values in the
                            // shared fields, including genderIcon, after the age text has already
                            // used them.
                            resolveGenderBackground(loveCard.getMasterWork().getUser().getGender());
                            loopLottie(loveEffectRight, imageAssetsFolder, animationPath);
                        }
                    }
                }
                break;
            // Two-user play chorus card: the same layout steps as type 3 using the
            // LovePlayCardBean, with its own label color, text and background.
            case 5:
                //清空光圈的颜色
                loadingAnimation.clearColorFilter();
                loadingAnimation.setImageResource(R.drawable.bg_solid_red_corner_trans_16);
                cardLabelText.setVisibility(View.VISIBLE);
                cardLabelText.setTextColor(Color.parseColor("#FF04BFBF"));
                cardLabelText.setVisibility(View.VISIBLE);
                cardLabelText.setText("弹唱合唱");
                cardLabelText.setBackground(ResourceUtils.getDrawable(R.drawable.play_sing_item_card_humai_label));
                loadingAnimation.setVisibility(View.VISIBLE);
                likeCardIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.VISIBLE);

                ImageManager.loadImage(starIcon.getContext(), R.drawable.play_sing_star_love, starIcon);
                avatarSingleLayout.setVisibility(View.GONE);
                avatarLoveLayout.setVisibility(View.VISIBLE);
                likeIcon.setImageResource(R.drawable.play_sing_item_like_normal);
                LovePlayCardBean lovePlayCard = cardData.getLovePlayCard();
                if (lovePlayCard != null && lovePlayCard.getSlaveWork() != null) {
                    if (lovePlayCard.getSlaveWork().getUser() != null) {
                        resolveGenderBackground(lovePlayCard.getSlaveWork().getUser().getGender());
                        if (genderIcon != null) {
                            genderIcon.setBounds(0, 0, DeviceUtils2.dpIntToPx(12), DeviceUtils2.dpIntToPx(12));
                            ageText.setCompoundDrawables(genderIcon, null, null, null);
                        }
                        ageText.setText(lovePlayCard.getSlaveWork().getUser().getAge() + " 岁");
                        starText.setText(lovePlayCard.getSlaveWork().getUser().getConstellation());

                        loveAvatarLeft.setVisibility(View.GONE);
                        loveAvatarLeft.setVisibility(View.VISIBLE);
                        ImageManager.loadCircleImage(loveAvatarRight.getContext(), lovePlayCard.getSlaveWork().getUser().getHeadphoto(),
                                loveAvatarRight, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
                        loopLottie(loveEffectLeft, imageAssetsFolder, animationPath);
                        if (lovePlayCard.getSlaveWork().getUser().getAge() < 0) {
                            ageText.setVisibility(View.GONE);
                        } else {
                            ageText.setVisibility(View.VISIBLE);
                        }
                    }
                    if (lovePlayCard.getMasterWork() != null) {
                        if (lovePlayCard.getMasterWork().getUser() != null) {
                            ImageManager.loadCircleImage(loveAvatarLeft.getContext(), lovePlayCard.getMasterWork().getUser().getHeadphoto(),
                                    loveAvatarLeft, ImageManager.ImageType.TINY, R.drawable.claw_bg_circle_default_gray);
                            loveEffectRight.cancelAnimation();
                            // No gender is resolved for the master user in this case. The loop
                            // therefore uses the paths last set by resolveGenderBackground, which
                            // come from the slave user's gender when that user exists.
                            loopLottie(loveEffectRight, imageAssetsFolder, animationPath);
                        }
                    }
                }
                break;
            // Match-failure card: hides the top label, title row, bottom label and loading view.
            case 6:
                topLabelLayout.setVisibility(View.GONE);
                cardTitleLayout.setVisibility(View.GONE);
                bottomLabelLayout.setVisibility(View.GONE);
                loadingAnimation.setVisibility(View.GONE);

                // Shows the failure panel, its song-name row and its button. The panel's texts are
                // set below only when the bean supplies them.
                missingLayout.setVisibility(View.VISIBLE);
                missingSongNameLayout.setVisibility(View.VISIBLE);
                missingButton.setVisibility(View.VISIBLE);

                MatchFailureCardBean matchFailureCard = cardData.getMatchFailureCard();
                // Texts are replaced only when non-blank, so a blank song name or card info keeps
                // the text already in the view. A null failure bean leaves both texts unchanged.
                if (matchFailureCard != null) {

                    String headInfo = matchFailureCard.getHeadInfo();
                    CommonUtils.isBlank(headInfo);
                    String songName = matchFailureCard.getSongName();
                    if (!CommonUtils.isBlank(songName)) {
                        missingSongNameText.setText(songName);
                    }

                    String cardInfo = matchFailureCard.getCardInfo();
                    if (!CommonUtils.isBlank(cardInfo)) {
                        missingCardInfoText.setText(cardInfo);
                    }
                }
        }
    }

    /**
     * 卡片的展示类型
     */
    public abstract int getDisplayType();

    /**
     * 当前组件被选中
     */
    public abstract void onCardClicked(DataListBean data);

    /**
     * Called by the unlike button after its report and by the failure panel's acknowledgement
     * button.
     */
    public abstract void onSkipCard();

    /**
     * The player's progress callbacks are empty here; subclasses override the ones they need.
     */
    @Override
    public void onPlayChanged(boolean isPlaying) {

    }

    @Override
    public void renderProgress(Progress progress) {

    }

    @Override
    public void onBuffer(boolean isBuffering) {

    }

    /**
     * Maps a gender code to Lottie paths, a gender icon and a background drawable id: 0 picks the
     * woman assets, 1 the man assets, and any other value the no-sex assets. It writes
     * animationPath, imageAssetsFolder and genderIcon as side effects, and the callers in this
     * class ignore the returned id.
     */
    private Object resolveGenderBackground(int gender) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(gender)}, this, changeQuickRedirect, false, 21813, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }

        int resblackground;
        switch (gender) {
            case 0:
                animationPath = "lottie/tabcard/woman/woman.json";
                imageAssetsFolder = "lottie/tabcard/woman/images";
                resblackground = R.drawable.play_sing_item_card_woman_bg;

                genderIcon = ResourceUtils.getDrawable(R.drawable.play_sing_item_card_woman_icon);
                break;
            case 1:
                animationPath = "lottie/tabcard/man/play_sing_man.json";
                imageAssetsFolder = "lottie/tabcard/man/images";
                resblackground = R.drawable.play_sing_item_card_man_bg;
                genderIcon = ResourceUtils.getDrawable(R.drawable.play_sing_item_card_man_icon);
                break;
            // This branch does not assign genderIcon, so for any other code the icon from the last
            // resolved gender, or null, stays in place.
            default:
                animationPath = "lottie/tabcard/nosex/nosex.json";
                imageAssetsFolder = "lottie/tabcard/nosex/images";
                resblackground = R.drawable.play_sing_item_card_no_sex_bg;
                break;
        }
        return resblackground;
    }

    /**
     * Picks the star icon drawable id using the same gender codes: 0 woman, 1 man, anything else
     * no-sex. It has no side effects, and bindData passes the boxed id to ImageManager.loadObject.
     */
    private Object resolveGenderStarIcon(int gender) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(gender)}, this, changeQuickRedirect, false, 21814, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }

        int resblackground;
        switch (gender) {
            case 0:
                resblackground = R.drawable.play_sing_star_woman;
                break;
            case 1:
                resblackground = R.drawable.play_sing_star_man;
                break;
            default:
                resblackground = R.drawable.play_sing_star_no_sex;
                break;
        }
        return resblackground;
    }

    /**
     * Exposes the single-user effect Lottie so code outside bindData can control it.
     */
    public LottieAnimationView getEffectAnimation() {
        return effectAnimation;
    }

    /**
     * Chained setter: returns this card so both listeners can be set in one expression.
     */
    public PlaySingBaseCard setCardClickListener(LeftActionListener cardClickListener) {
        this.cardClickListener = cardClickListener;
        return this;
    }

    public PlaySingBaseCard setCardStateListener(RightActionListener cardStateListener) {
        this.cardStateListener = cardStateListener;
        return this;
    }

    /**
     * Click callback of the OnClickListener this class implements; it only records the click for
     * analytics. The constructor's buttons use their own listeners, not this one.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
