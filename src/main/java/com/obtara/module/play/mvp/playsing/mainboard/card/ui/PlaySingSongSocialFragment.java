/*
 * Drives the sing-and-make-friends tab: it hosts a child CardFragment, swaps texts in a single
 * header slot, shows an upload panel and decides when to prompt the user to share a freshly
 * uploaded work. Nearly all input arrives as RxBus events subscribed in onCreate and bound to the
 * fragment's lifecycle, and upload-count events choose between a fly-away animation, an auto-merge
 * cooperation prompt and a plain share prompt. Every prompt path passes the same guard: focus, an
 * attached context, no open dialog and the fast-click check. A blocked prompt clears
 * isShowShareDialog so that updateViewUpload can retry with lastUpdateWorkId once the upload list
 * is empty. mShareDialog is set and cleared by the share display listener and blocks new prompts
 * while a dialog is open.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.os.Screen;
import com.task.core.event.TaskEvents;
import com.utils.DeviceInfo;
import com.obtara.common.res.event.FillGuideHideEvent;
import com.obtara.common.res.holder.LongHolder;
import com.obtara.common.res.holder.UserInfoHolder;
import com.obtara.common.res.model.ValueHolder;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.model.LabeledCounter;
import com.obtara.common.service.rx.event.ShareRefreshEvent;
import com.obtara.common.service.rx.event.UploadRefreshEvent;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.bean.MergeNoticeMessage;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.service.ShareDialog;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.ShowPlaySingOrKSongActivity;
import com.obtara.module.play.mvp.playsing.mainboard.UploadView;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.GotoFillSexAndAgeHeadInfoEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.GotoFillViewShowCountSingle;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.LoadEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.MatchHeadInfoEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.MatchSuccessHeadInfoEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.ProgressUploadInfo;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.SendLastUserInfoEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.UploadHeadTextEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.VideoCardHeadInfoEvent;
import com.obtara.module.play.mvp.playsing.mainboard.card.ui.swipe.CardFragment;
import com.obtara.module.play.mvp.playsing.mainboard.feed.presenter.SongSocialPresenter;
import com.obtara.module.play.mvp.playsing.mainboard.feed.presenter.UserInfoPresenter;
import com.obtara.module.play.mvp.playsing.util.DateCountUtils;
import com.obtara.module.play.mvp.playsing.util.PlaySingGuideUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Header slot rule: header_text and gotoFillSexAndAgeHeaderText take turns being visible, and
 * updateViewUpload hides both while it shows an upload panel. Most event handlers below check one
 * label's visibility before toggling the other.
 */
public class PlaySingSongSocialFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Profile opened by a click on the fill guide. It stays null until a UserInfoHolder event
     * reaches setUserInfo, which then rebroadcasts it as a SendLastUserInfoEvent.
     */
    private UserInfo userInfo;

    /**
     * Current upload-success animation, kept so that a new run can cancel one still in progress
     * before replacing it.
     */
    AnimatorSet set;

    /**
     * Looked up by route path in onCreate and used only to open the user profile from the fill
     * guide.
     */
    ClawService mClawService;

    /**
     * Looked up in onCreate. It supplies the user id for loading user info and for the guide
     * counter key, and the nickname for merge notices.
     */
    LoginService mLoginService;

    /**
     * Assigned by ARouter.getInstance().inject(this) in onCreate through an injector in the same
     * package that writes the field directly, so the field must stay non-private. It may be null,
     * so share calls check it before use.
     */
    @Autowired(name = "/share/service/ShareService")
    ShareService shareService;

    // 本地最后更新workid
    private String lastUpdateWorkId;

    /**
     * Upload panel bound in initSingAndSongBtn. It shows progress, the success text and the
     * finished work.
     */
    private UploadView mViewUpload;

    /**
     * Buttons that open the sing activity, each on its own tab.
     */
    private TextView k_song, play_sing;

    /**
     * Picture moved by progressSuccessAnimation. Its start callback shows it, and its end or
     * cancel callback hides it again.
     */
    private ImageView small_picture;

    /**
     * Drives share dialogs and upload-progress refreshes. Several handlers recreate it if it is
     * null.
     */
    private SongSocialPresenter playSharePresenter;

    /**
     * Loads the logged-in user's info once in onCreate.
     */
    private UserInfoPresenter playSingSongSocialPresenter;

    private TextView header_text;

    //如果已经弹出分享弹窗 这里设为true  不再弹出
    private boolean isShowShareDialog = true;
    /**
     * File path of the first pending upload task, captured in updateViewUpload and shown as the
     * success text after an upload. It stays null until an upload list with tasks has been seen.
     */
    private String workName;
    /**
     * Upload start time in milliseconds, taken from the latest non-null LongHolder event. The
     * upload-finished handler reports endTime minus this value as uptime, so it stays 0 if no
     * LongHolder has arrived.
     */
    private long startTime;
    private long endTime;
    /**
     * Share dialog currently shown. The display listener's show callback sets it and its dismiss
     * callback clears it, and while it is non-null every prepare method skips its prompt.
     */
    private Dialog mShareDialog;
    /**
     * Guide label that invites the user to fill in age and sex. It takes header_text's place and
     * opens the profile on click.
     */
    private TextView gotoFillSexAndAgeHeaderText;

    /**
     * Returns null until the child CardFragment has been added in initView. The cast assumes
     * nothing else occupies that container.
     */
    private CardFragment getPlaySingCardFragment() {
        return (CardFragment) getChildFragmentManager().findFragmentById(R.id.play_sing_card_fragment);
    }

    /**
     * Binds the header, upload panel and button views from the inflated layout. It runs from
     * onActivityCreated, so the view fields that event handlers use are null before then, and a
     * missing view leaves them all unbound.
     */
    private void initSingAndSongBtn() {
         if (getView() != null) {
            header_text = getView().findViewById(R.id.header_text);
             gotoFillSexAndAgeHeaderText = getView().findViewById(R.id.goto_fill_sex_and_age_header_text);
            small_picture = getView().findViewById(R.id.small_picture);
            k_song = getView().findViewById(R.id.k_song);
            play_sing = getView().findViewById(R.id.play_sing);
            mViewUpload = getView().findViewById(R.id.view_upload);
            k_song.setOnClickListener(this);
            play_sing.setOnClickListener(this);
            gotoFillSexAndAgeHeaderText.setOnClickListener(this);
            }
    }

    private void kSongAutoMerge(String workId) {
        // Same four-part guard as the other prepare methods: the fragment has focus, is attached,
        // has no share dialog open and is outside the fast-click window. All four must hold for
        // the prompt to be shown now.
        if (fragmentIsFocus(this) && getContext() != null && mShareDialog == null && !DeviceInfo.isFastClick()) {
            showAutoMergeSuccess(workId);
            // Runs after showAutoMergeSuccess returns and records that the cooperation dialog was
            // requested.
            isShowShareDialog = true;
        } else {
            // A skipped prompt clears the flag so that updateViewUpload or findUpdateUploadList
            // can later offer the come-here share for lastUpdateWorkId, once the upload list is
            // empty.
            isShowShareDialog = false;
            playSharePresenter.setFilterEnabled(true);
            //如果由于快速点击过滤 仍然刷新列表
            playSharePresenter.updateUploadProgress();
        }
    }

    /**
     * Starts the fly-away animation. The cooperation share prompt follows 500 ms later through
     * prepareShareCooperation, which checks the guard again at that time.
     */
    private void prepareAnimal(String workId) {
        if (fragmentIsFocus(this) && getContext() != null && mShareDialog == null && !DeviceInfo.isFastClick()) {
            showCooperationSuccessAnimation(workId);
            isShowShareDialog = true;
        } else {
            isShowShareDialog = false;
            playSharePresenter.setFilterEnabled(true);
            //如果由于快速点击过滤 仍然刷新列表
            playSharePresenter.updateUploadProgress();
        }
    }

    /**
     * Plain share path, used for upload counts other than 1, 2 and 3.
     */
    private void prepareShare(String workId) {
        if (fragmentIsFocus(this) && getContext() != null && mShareDialog == null && !DeviceInfo.isFastClick()) {
            playSharePresenter.showShareDialog(workId);
            isShowShareDialog = true;
        } else {
            isShowShareDialog = false;
            playSharePresenter.setFilterEnabled(true);
            //如果由于快速点击过滤 仍然刷新列表
            playSharePresenter.updateUploadProgress();
        }
    }

    /**
     * Retry path, reached from the empty-upload-list checks with lastUpdateWorkId after an earlier
     * prompt was skipped.
     */
    private void prepareShareComeHere(String workId) {
        if (fragmentIsFocus(this) && getContext() != null && mShareDialog == null && !DeviceInfo.isFastClick()) {
            playSharePresenter.showComeHereShareDialog(workId);
            isShowShareDialog = true;
        } else {
            isShowShareDialog = false;
            playSharePresenter.setFilterEnabled(true);
            //如果由于快速点击过滤 仍然刷新列表
            playSharePresenter.updateUploadProgress();
        }
    }

    /**
     * Runs from the delayed task in showCooperationSuccessAnimation. A dialog opened or focus lost
     * during those 500 ms blocks the prompt and clears the flag.
     */
    private void prepareShareCooperation(String workId) {
        if (fragmentIsFocus(this) && getContext() != null && mShareDialog == null && !DeviceInfo.isFastClick()) {
            playSharePresenter.showCooperationShareDialog(workId);
            isShowShareDialog = true;
        } else {
            isShowShareDialog = false;
            playSharePresenter.setFilterEnabled(true);
            //如果由于快速点击过滤 仍然刷新列表
            playSharePresenter.updateUploadProgress();
        }
    }

    /**
     * Two-phase animation of small_picture lasting 1400 ms in total: a 480 ms pop-in followed by a
     * 920 ms fall toward the lower left.
     */
    private void progressSuccessAnimation(String workId) {
        int width = Screen.mWidth;
        int height = Screen.mHeight;

        // Phase one raises the picture 40 px to its resting place while scaling it from 0 to 1,
        // fading it in and tilting it to 25 degrees. The X translation stays at 0.
        ObjectAnimator translationX1 = ObjectAnimator.ofFloat(small_picture, "translationX", 0f, 0f);
        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(small_picture, "translationY", 40f, 0f);
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(small_picture, "scaleX", 0f, 1f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(small_picture, "scaleY", 0f, 1f);
        ObjectAnimator alphaA1 = ObjectAnimator.ofFloat(small_picture, "alpha", 0f, 1f);
        ObjectAnimator rotate1 = ObjectAnimator.ofFloat(small_picture, "rotation", 0f, 25f);

        // Phase two offsets are fractions of the screen. On a 1080 x 2340 screen the picture moves
        // 1080 * 0.23 = 248.4 px left and 2340 * 0.9 = 2106 px down, fading out while turning from
        // 25 to 90 degrees.
        ObjectAnimator translationX2 = ObjectAnimator.ofFloat(small_picture, "translationX", 0f, -(width * 0.23f));
        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(small_picture, "translationY", 0f, height * 0.9f);
        ObjectAnimator alphaA2 = ObjectAnimator.ofFloat(small_picture, "alpha", 1f, 0.0f);
        ObjectAnimator rotate2 = ObjectAnimator.ofFloat(small_picture, "rotation", 25f, 90f);

        AnimatorSet set1 = new AnimatorSet();

//            快动画
        set1.play(translationX1)
                .with(translationY1)
                .with(scaleX1)
                .with(scaleY1)
                .with(alphaA1)
                .with(rotate1);
        set1.setInterpolator(new AccelerateInterpolator());
        set1.setDuration(480);

        AnimatorSet set2 = new AnimatorSet();
//            慢动画
        set2.play(translationX2)
                .with(translationY2)
                .with(alphaA2)
                .with(rotate2);
        set2.setInterpolator(new AccelerateDecelerateInterpolator());
        set2.setDuration(920);

        // Cancelling a running set fires its listener's cancel callback, which hides the picture.
        // The new set's start callback then shows it again.
        if (set != null && set.isRunning()) {
            set.cancel();
        }
        // A fresh set on each call means each listener is attached to exactly one set, because the
        // old set is replaced rather than reused.
        set = new AnimatorSet();
        // before() starts set2 only after set1 ends, so the two phases run in sequence.
        set.play(set1).before(set2);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                small_picture.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the picture is hidden again, and a ValueHolder holding OK is posted
                // on RxBus for other subscribers.
                small_picture.setVisibility(View.GONE);
                ValueHolder obj = new ValueHolder();
                obj.setValue("OK");
                RxBus.getInstance().post(obj);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                small_picture.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Sends the partner named in the merge message a notice with this user's nickname, the work
     * name and the work id through the IM service. It expects a logged-in user, because the
     * nickname is read from the login result without checks.
     */
    private void sendAutoMessageNoticeToOther(String workId, AutoMergeMessage mergeMessage) {
        MessageService service = (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();
        MergeNoticeMessage mergeNoticeMessage = new MergeNoticeMessage();
        mergeNoticeMessage.setTargetId(mergeMessage.getPartnerUserId());
        mergeNoticeMessage.setPublisherNickName(mLoginService.getLoginResult().getUser().getNickname());
        mergeNoticeMessage.setWorkName(mergeMessage.getWorkName());
        mergeNoticeMessage.setWorkId(workId);
        service.showMergeNotice(mergeNoticeMessage);
    }

    /**
     * Auto-merge success skips the animation. It shows the success text for workName and asks the
     * presenter for the cooperation share dialog at once.
     */
    private void showAutoMergeSuccess(String workId) {
        mViewUpload.showSuccessText(workName);
        playSharePresenter.showCooperationShareDialog(workId);
    }

    /**
     * Passes the last received userInfo, which is still null if no UserInfoHolder event has
     * arrived.
     */
    private void showPersonalInfoActivity() {
        mClawService.openUserProfile(getContext(), userInfo);
    }

    /**
     * Inflates the tab layout without attaching it to the container. initView adds the card
     * fragment after this.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.playsing_social_fragment, container, false);
    }

    /**
     * Retries the come-here prompt when no upload tasks remain, that is, the info is null or its
     * task list is empty. It also needs no prompt requested yet, a known last work id and focus.
     * For example, a blocked prompt for work w1 followed by an empty list prompts for w1.
     */
    public void findUpdateUploadList(ProgressUploadInfo progressUploadInfo) {
        if ((ValidationUtils.isNull(progressUploadInfo) || ValidationUtils.isEmptyCollection(progressUploadInfo.getMixUploadTasks()))
                && !isShowShareDialog && !TextUtils.isEmpty(lastUpdateWorkId) && fragmentIsFocus(this)) {
            prepareShareComeHere(lastUpdateWorkId);
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = createView(inflater, container, savedInstanceState);
        // Adds the card fragment only when the child manager has none, so a restored child is not
        // added twice. commitAllowingStateLoss lets the commit go through even after state has
        // been saved.
        if (getPlaySingCardFragment() == null) {
            getChildFragmentManager().beginTransaction().add(R.id.play_sing_card_fragment, CardFragment.getInstance()).commitAllowingStateLoss();
        }
        return rootView;
    }

    @Override
    protected boolean isReportPageNodeShow() {
        return super.isReportPageNodeShow();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an inflated view there is nothing to bind, and the view fields stay null.
        if (getView() == null) {
            return;
        }
        initSingAndSongBtn();
    }

    @Override
    public void onClick(View v) {
        // The two buttons open ShowPlaySingOrKSongActivity with different tab_tag extra values,
        // and the guide label opens the profile. Each click is also reported.
        int viewId = v.getId();
        if (viewId == R.id.k_song) {
            Intent intent = new Intent(getContext(), ShowPlaySingOrKSongActivity.class);
            intent.putExtra("tab_tag", "K歌");
            getContext().startActivity(intent);
            ActionNodeReport.reportClick("弹唱交友tab","k歌");
        } else if (viewId == R.id.play_sing) {
            Intent intent = new Intent(getContext(), ShowPlaySingOrKSongActivity.class);
            intent.putExtra("tab_tag", "弹唱");
            getContext().startActivity(intent);
            ActionNodeReport.reportClick("弹唱交友tab","弹唱");
        }else if (viewId == R.id.goto_fill_sex_and_age_header_text) {
            showPersonalInfoActivity();
            ActionNodeReport.reportClick("弹唱交友tab","年龄性别引导");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置pageNode
        setPageNode(new com.jess.arms.base.page.PageNode("唱歌交友首页"));
        // Screen must be initialized before progressSuccessAnimation reads its width and height.
        Screen.initialize(getContext());
        // Injection fills shareService. It must run before any share sheet is built.
        ARouter.getInstance().inject(this);
        mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        mClawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
        // The presenters are created before the subscriptions below, because their handlers call
        // them.
        playSharePresenter = new SongSocialPresenter(this);
        playSingSongSocialPresenter = new UserInfoPresenter(this);
        playSingSongSocialPresenter.loadUserInfo(mLoginService.getUserId());

        // Each subscription is bound to the fragment lifecycle and added to mCompositeDisposable.
        // Subscriptions without observeOn, like this one, run on the thread that posts the event,
        // while the header handlers switch to the main thread.
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(TaskEvents.ResultEvent.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .subscribe(new Consumer<TaskEvents.ResultEvent>() {
                    @Override
                    public void accept(TaskEvents.ResultEvent action) throws Exception {
                        // Only results whose attempt count is exactly 3 are handled. Results with
                        // any other count are dropped without action.
                        if (action.getResult() != null && action.getResult().getAttemptCount() == 3) {
                            if (action.getResult().getMessage() != null) {
                                // The message title carries the work id, and the record must be an
                                // AutoMergeMessage or the cast throws.
                                String workId = action.getResult().getMessage().getTitle();
                                AutoMergeMessage msg = (AutoMergeMessage) action.getResult().getMessage().getRecord();
                                sendAutoMessageNoticeToOther(workId, msg);
                                // The partner notice goes out before the local prompt, so it is
                                // sent even when the guard blocks the cooperation dialog.
                                kSongAutoMerge(workId);
                            }else{
                                //刷新上传状态
                                playSharePresenter.setFilterEnabled(true);
                                playSharePresenter.updateUploadProgress();
                            }
                        }
                    }
                }));

        //上传进度完成
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(LabeledCounter.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .subscribe(new Consumer<LabeledCounter>() {
                    @Override
                    public void accept(LabeledCounter labeledCounter) throws Exception {
                        // Uptime is measured against startTime from the latest LongHolder event.
                        // For example, a start of 10000 and an end of 25000 report 15000 ms.
                        endTime = System.currentTimeMillis();
                        ActionNodeReport.reportClick("创作流程_发布页", "上传完成",
                                MapUtil.toMultiUniversalMap(MapUtil.KV.of("uptime", endTime - startTime)));
                        // Counts 1 and 2 play the animation and 3 takes the auto-merge path. Every
                        // other count, including 0 and anything above 3, shows the plain share
                        // dialog. In each case the label is passed on as the work id.
                        if (labeledCounter.getCount() == 1 || labeledCounter.getCount() == 2) {//播放动画
                            prepareAnimal(labeledCounter.getLabel());
                        } else if (labeledCounter.getCount() == 3) {//弹出分享
                            kSongAutoMerge(labeledCounter.getLabel());
                        } else {
                            prepareShare(labeledCounter.getLabel());
                        }
                    }
                }));

        mCompositeDisposable.add(RxBus.getInstance().observeOfType(UploadRefreshEvent.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .subscribe(new Consumer<UploadRefreshEvent>() {
                    @Override
                    public void accept(UploadRefreshEvent uploadRefreshEvent) throws Exception {
                        // Recreates the presenter if it has been cleared, then refreshes the
                        // upload progress with filtering enabled.
                        if (playSharePresenter == null) {
                            playSharePresenter = new SongSocialPresenter(PlaySingSongSocialFragment.this);
                        }
                        playSharePresenter.setFilterEnabled(true);
                        playSharePresenter.updateUploadProgress();
                    }
                }));

        mCompositeDisposable.add(RxBus.getInstance().observeOfType(LoadEvent.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoadEvent>() {
                    @Override
                    public void accept(LoadEvent loadEvent) throws Exception {
                        // Status 1 and status 3 each have their own text. Any other status falls
                        // back to the third message.
                        if (loadEvent.getLoadStatus() == 1) {
                            header_text.setText("音乐喵友雷达搜索中…");
                        } else if (loadEvent.getLoadStatus() == 3) {
                                    header_text.setText("发布公开作品，开启好友匹配");
                        }else {
                            header_text.setText("通过你的作品寻找与你交汇的人");
                        }
                    }
                }));

        //匹配好友头布局更新消息
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(MatchHeadInfoEvent.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MatchHeadInfoEvent>() {
                    @Override
                    public void accept(MatchHeadInfoEvent matchHeadInfoEvent) throws Exception {
                        // Only events for an unsuccessful match with non-blank text change the
                        // header. The guide label is hidden, but header_text's own visibility is
                        // left as it was.
                        if(!matchHeadInfoEvent.getMatchSuccess()) {
                            String headInfo = matchHeadInfoEvent.getHeadInfo();
                            if(!ValidationUtils.isBlank(headInfo)) {
                                header_text.setText(headInfo);
                                if (gotoFillSexAndAgeHeaderText.getVisibility() == View.VISIBLE) {
                                    gotoFillSexAndAgeHeaderText.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }));

        //上传头布局文案更新消息
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(UploadHeadTextEvent.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadHeadTextEvent>() {
                    @Override
                    public void accept(UploadHeadTextEvent uploadHeadTextEvent) throws Exception {
                        String headInfo = uploadHeadTextEvent.getHeadInfo();
                        // Blank text is ignored, so the current header text stays.
                        if(!ValidationUtils.isBlank(headInfo)) {
                            header_text.setText(headInfo);
                        }
                    }
                }));

        //匹配成功头布局更新消息
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(MatchSuccessHeadInfoEvent.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MatchSuccessHeadInfoEvent>() {
                    @Override
                    public void accept(MatchSuccessHeadInfoEvent matchSuccessHeadInfoEvent) throws Exception {
                        // A match success always takes the slot back from the guide label, even
                        // when its text is then discarded below.
                        if (gotoFillSexAndAgeHeaderText.getVisibility() == View.VISIBLE) {
                            gotoFillSexAndAgeHeaderText.setVisibility(View.GONE);
                            header_text.setVisibility(View.VISIBLE);
                        }
                        String headInfo = matchSuccessHeadInfoEvent.getHeadInfo();
                        // The tag picks which card type to compare. The text is applied only when
                        // the event's bean equals the card currently shown by the child
                        // CardFragment, so events for a card that is no longer current are
                        // dropped. Tags other than loveCard and lovePlayCard change nothing.
                        if (matchSuccessHeadInfoEvent.getTag().equals("loveCard")) {
                            if (ValidationUtils.isEqual(matchSuccessHeadInfoEvent.getLoveCardBean(), getPlaySingCardFragment().getCurrentLoveCardBean())) {
                                if(!ValidationUtils.isBlank(headInfo)) {
                                    header_text.setText(headInfo);
                                }
                            }
                        } else if (matchSuccessHeadInfoEvent.getTag().equals("lovePlayCard")) {
                            if (ValidationUtils.isEqual(matchSuccessHeadInfoEvent.getLovePlayCardBean(), getPlaySingCardFragment().getCurrentLovePlayCardBean())) {
                                if(!ValidationUtils.isBlank(headInfo)) {
                                    header_text.setText(headInfo);
                                }
                            }
                        }
                    }
                }));

        //视频卡片刷新头布局消息
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(VideoCardHeadInfoEvent.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoCardHeadInfoEvent>() {
                    @Override
                    public void accept(VideoCardHeadInfoEvent videoCardHeadInfoEvent) throws Exception {
                        String headInfo = videoCardHeadInfoEvent.getHeadInfo();
                        // Hiding resets the header to 14 sp regular but keeps its text. Showing
                        // with non-blank text sets that text at 20 sp fake bold. When not hiding,
                        // the guide label is hidden even if the text is blank.
                        if(videoCardHeadInfoEvent.getHide()){
                            header_text.setTextSize(14);
                            header_text.getPaint().setFakeBoldText(false);
                        }else{
                            if(!ValidationUtils.isBlank(headInfo)) {
                                header_text.setText(headInfo);
                                header_text.setTextSize(20);
                                header_text.getPaint().setFakeBoldText(true);
                            }
                            if (gotoFillSexAndAgeHeaderText.getVisibility() == View.VISIBLE) {
                                gotoFillSexAndAgeHeaderText.setVisibility(View.GONE);
                            }
                        }
                    }
                }));

        //引导填入年龄和性别的头布局消息
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(GotoFillSexAndAgeHeadInfoEvent.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GotoFillSexAndAgeHeadInfoEvent>() {
                    @Override
                    public void accept(GotoFillSexAndAgeHeadInfoEvent gotoFillSexAndAgeHeadInfoEvent) throws Exception {
                        // The guide only replaces a visible header. While an upload panel has
                        // hidden the header, the guide is neither shown nor counted.
                        if (gotoFillSexAndAgeHeadInfoEvent.isShowFillSexAndAgeView()) {
                            if (header_text.getVisibility() == View.VISIBLE) {
                                gotoFillSexAndAgeHeaderText.setVisibility(View.VISIBLE);
                                header_text.setVisibility(View.GONE);

                                //记录引导的展示次数
                                saveShowCount();
                                //埋点
                                ActionNodeReport.reportShow("弹唱交友tab","年龄性别引导");
                            }
                        } else {
                            // A false flag gives the slot back to header_text, but only if the
                            // guide is currently showing.
                            if (gotoFillSexAndAgeHeaderText.getVisibility() == View.VISIBLE) {
                                gotoFillSexAndAgeHeaderText.setVisibility(View.GONE);
                                header_text.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }));

        //告知用户信息
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(UserInfoHolder.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoHolder>() {
                    @Override
                    public void accept(UserInfoHolder userInfoHolder) throws Exception {
                        // Null user info is ignored, so the last stored value is kept.
                        if (!ValidationUtils.isNull(userInfoHolder.getUserInfo())) {
                            setUserInfo(userInfoHolder.getUserInfo());
                        }
                    }
                }));

        mCompositeDisposable.add(RxBus.getInstance().observeOfType(FillGuideHideEvent.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FillGuideHideEvent>() {
                    @Override
                    public void accept(FillGuideHideEvent fillGuideHideEvent) throws Exception {
                        if(gotoFillSexAndAgeHeaderText.getVisibility() == View.VISIBLE){
                            header_text.setVisibility(View.VISIBLE);
                            gotoFillSexAndAgeHeaderText.setVisibility(View.GONE);
                        }
                    }
                }));

        //告知上传开始时间
        mCompositeDisposable.add(RxBus.getInstance().observeOfType(LongHolder.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LongHolder>() {
                    @Override
                    public void accept(LongHolder longHolder) throws Exception {
                        // A null value leaves the previous startTime in place.
                        if (ValidationUtils.isNull(longHolder.getValue())) {
                            return;
                        }
                        startTime = longHolder.getValue();
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscriber
    public void onEvent(ShareRefreshEvent shareRefreshEvent) {
        // Same refresh as the UploadRefreshEvent handler, reached through the @Subscriber event
        // bus instead of RxBus.
        if (playSharePresenter == null) {
            playSharePresenter = new SongSocialPresenter(this);
        }
        playSharePresenter.setFilterEnabled(true);
        playSharePresenter.updateUploadProgress();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden state is forwarded to the child card fragment as its user-visible hint.
        if (hidden) {
            if (getPlaySingCardFragment() != null) {
                getPlaySingCardFragment().setUserVisibleHint(false);
            }
        } else {
            if (getPlaySingCardFragment() != null) {
                getPlaySingCardFragment().setUserVisibleHint(true);
            }
            // On becoming visible, the upload list is refreshed only if header_text is showing.
            // While the upload panel or the fill guide holds the slot, no refresh is made.
            if (header_text.getVisibility() == View.VISIBLE) {
                if (playSharePresenter == null) {
                    playSharePresenter = new SongSocialPresenter(this);
                }
                playSharePresenter.setFilterEnabled(true);
                playSharePresenter.updateUploadProgress();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open share dialog whenever the fragment pauses.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void runAnimal(String workId) {
        progressSuccessAnimation(workId);
    }

    /**
     * Sets the work id that the come-here retry in updateViewUpload and findUpdateUploadList uses.
     */
    public void setLastUpdateWorkId(String lastUpdateWorkId) {
        this.lastUpdateWorkId = lastUpdateWorkId;
    }

    /**
     * Stores the user info and rebroadcasts it as a SendLastUserInfoEvent so that other
     * subscribers receive the latest value.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        SendLastUserInfoEvent sendLastUserInfoEvent = new SendLastUserInfoEvent();
        sendLastUserInfoEvent.setUserInfo(this.userInfo);
        RxBus.getInstance().post(sendLastUserInfoEvent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Sets the page node label to the tab name.
     */
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        setPageNode(new com.jess.arms.base.page.PageNode("弹唱交友tab"));
    }

    /**
     * Starts the 1400 ms animation. After 500 ms, while the animation is still running, it shows
     * the success text and sends the cooperation prompt through the guard again.
     */
    public void showCooperationSuccessAnimation(String workId) {
        runAnimal(workId);
        CommonUtils.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                mViewUpload.showSuccessText(workName);
                prepareShareCooperation(workId);
            }
        }, 500);
    }

    /**
     * Shows the finished work in the upload panel at once. After 2000 ms it hides the progress and
     * opens the share sheet, and the delayed task captures workInfo for the statistics and
     * callbacks.
     */
    public void showShareDialog(WorkInfo workInfo) {
        mViewUpload.showWorkSuccess(workInfo);
        CommonUtils.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                mViewUpload.hideProgress();
                // Statistics for clicks in the share sheet carry the work id, the click source and
                // the page location.
                StatisticParams statisticParams = new StatisticParams();
                statisticParams.setPname("作品分享弹窗");
                statisticParams.setUmEventId("work_share_pop_click");
                statisticParams.setExtraMap(MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("workid", workInfo.getWorkid()),
                        MapUtil.KV.of("clksrc", "上传成功分享弹窗"),
                        MapUtil.KV.of("loc", com.jess.arms.base.page.PageNames.collectExtraParams((PlaySingSongSocialFragment.this)))
                ));
                ShareModel shareModel = new ShareModel(getContext(), 101)
                        .setWorkInfo(workInfo)
                        .setDisplayType(1001)
                        .setViewTitle("发布成功 分享获得好友助力，赢取上榜机会~")
                        .setStatisticParams(statisticParams)
                        .setDisplayListener(new ShareDialog<Dialog>() {
                            // The share dialog callbacks keep mShareDialog in sync. Show stores
                            // the dialog and reports the impression, and dismiss clears it so that
                            // later prompts pass the guard again.
                            @Override
                            public void dismiss() {
                                mShareDialog = null;
                            }

                            @Override
                            public void show(Dialog view) {
                                mShareDialog = view;
                                ActionNodeReport.reportShow("作品分享弹窗", "弹出",
                                        MapUtil.toMap("workid", workInfo.getWorkid()),
                                        MapUtil.toMap("clksrc", "上传成功分享弹窗"),
                                        MapUtil.toMap("loc", com.jess.arms.base.page.PageNames.collectExtraParams((PlaySingSongSocialFragment.this)))
                                );
                            }
                        })
                        .setOnChannelClickListener(channelId -> {
                            // Picking any share channel closes the dialog.
                            if (ValidationUtils.isNotNull(mShareDialog) && mShareDialog.isShowing()) {
                                mShareDialog.dismiss();
                            }
                        });
                // Without an injected share service no sheet is shown, but the list refresh below
                // still runs.
                if (ValidationUtils.isNotNull(shareService)) shareService.share(shareModel);
                //如果弹出弹窗刷新列表
                playSharePresenter.setFilterEnabled(true);
                playSharePresenter.updateUploadProgress();
            }
        }, 2000);
    }

    /**
     * Come-here variant: opens the same share sheet after 1000 ms and does not touch the upload
     * panel.
     */
    public void showShareDialogComeHere(WorkInfo workInfo) {
        CommonUtils.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                StatisticParams statisticParams = new StatisticParams();
                statisticParams.setPname("作品分享弹窗");
                statisticParams.setUmEventId("work_share_pop_click");
                statisticParams.setExtraMap(MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("workid", workInfo.getWorkid()),
                        MapUtil.KV.of("clksrc", "上传成功分享弹窗"),
                        MapUtil.KV.of("loc", com.jess.arms.base.page.PageNames.collectExtraParams(PlaySingSongSocialFragment.this))

                ));
                ShareModel shareModel = new ShareModel(getContext(), 101)
                        .setWorkInfo(workInfo)
                        .setDisplayType(1001)
                        .setViewTitle("发布成功 分享获得好友助力，赢取上榜机会~")
                        .setStatisticParams(statisticParams)
                        .setDisplayListener(new ShareDialog<Dialog>() {
                            @Override
                            public void dismiss() {
                                mShareDialog = null;
                            }

                            @Override
                            public void show(Dialog view) {
                                mShareDialog = view;
                                ActionNodeReport.reportShow("作品分享弹窗", "弹出",
                                        MapUtil.toMap("workid", workInfo.getWorkid()),
                                        MapUtil.toMap("clksrc", "上传成功分享弹窗"),
                                        MapUtil.toMap("loc", com.jess.arms.base.page.PageNames.collectExtraParams((PlaySingSongSocialFragment.this)))
                                );
                            }
                        }).setOnChannelClickListener(channelId -> {
                            if (ValidationUtils.isNotNull(mShareDialog) && mShareDialog.isShowing()) {
                                mShareDialog.dismiss();
                            }
                        });
                if (ValidationUtils.isNotNull(shareService)) shareService.share(shareModel);
                //如果弹出弹窗刷新列表
                playSharePresenter.setFilterEnabled(true);
                playSharePresenter.updateUploadProgress();
            }
        }, 1000);
    }

    /**
     * Cooperation variant: shows the success text for workName at once. After 2000 ms it hides the
     * whole progress layout, rather than just the progress, and opens the same share sheet.
     */
    public void showShareDialogCooperation(WorkInfo workInfo) {
        mViewUpload.showSuccessText(workName);
        CommonUtils.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                mViewUpload.hideProgressLayout();
                StatisticParams statisticParams = new StatisticParams();
                statisticParams.setPname("作品分享弹窗");
                statisticParams.setUmEventId("work_share_pop_click");
                statisticParams.setExtraMap(MapUtil.toMultiUniversalMap(
                        MapUtil.KV.of("workid", workInfo.getWorkid()),
                        MapUtil.KV.of("clksrc", "上传成功分享弹窗"),
                        MapUtil.KV.of("loc", com.jess.arms.base.page.PageNames.collectExtraParams((PlaySingSongSocialFragment.this)))
                ));
                ShareModel shareModel = new ShareModel(getContext(), 101)
                        .setWorkInfo(workInfo)
                        .setDisplayType(1001)
                        .setViewTitle("发布成功 分享获得好友助力，赢取上榜机会~")
                        .setStatisticParams(statisticParams)
                        .setDisplayListener(new ShareDialog<Dialog>() {
                            @Override
                            public void dismiss() {
                                mShareDialog = null;
                            }

                            @Override
                            public void show(Dialog view) {
                                mShareDialog = view;
                                ActionNodeReport.reportShow("作品分享弹窗", "弹出",
                                        MapUtil.toMap("workid", workInfo.getWorkid()),
                                        MapUtil.toMap("clksrc", "上传成功分享弹窗"),
                                        MapUtil.toMap("loc", com.jess.arms.base.page.PageNames.collectExtraParams((PlaySingSongSocialFragment.this)))
                                );
                            }
                        })
                        .setOnChannelClickListener(channelId -> {
                            if (ValidationUtils.isNotNull(mShareDialog) && mShareDialog.isShowing()) {
                                mShareDialog.dismiss();
                            }
                        });
                if (ValidationUtils.isNotNull(shareService)) shareService.share(shareModel);
                //如果弹出弹窗刷新列表
                playSharePresenter.setFilterEnabled(true);
                playSharePresenter.updateUploadProgress();
            }
        }, 2000);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    public void updateViewUpload(ProgressUploadInfo progressUploadInfo) {
        // Non-null info with at least one task shows the upload panel and hides both header
        // labels. Otherwise header_text returns.
        if (!ValidationUtils.isNull(progressUploadInfo) && !ValidationUtils.isEmptyCollection(progressUploadInfo.getMixUploadTasks())) {
            header_text.setVisibility(View.GONE);
            gotoFillSexAndAgeHeaderText.setVisibility(View.GONE);
            // 显示上传悬浮框
            ProgressUploadInfo progressUploadInfoTmp = new ProgressUploadInfo();
            // Only the first task is shown. With three pending tasks the panel receives a
            // one-element list holding the first, and workName takes that task's file path.
            List<UploadTask> uploadTaskList = new ArrayList<>();
            this.workName = progressUploadInfo.getMixUploadTasks().get(0).getFilePath();
            uploadTaskList.add(progressUploadInfo.getMixUploadTasks().get(0));
            progressUploadInfoTmp.setMixUploadTasks(uploadTaskList);
            mViewUpload.setUploadInfo(progressUploadInfoTmp, this);
        } else {
            // The guide label is not restored here, and header_text takes the slot.
            header_text.setVisibility(View.VISIBLE);
            // Same retry rule as findUpdateUploadList: a previously skipped prompt is offered
            // again for lastUpdateWorkId.
            if (!isShowShareDialog && !TextUtils.isEmpty(lastUpdateWorkId) && fragmentIsFocus(this)) {
                prepareShareComeHere(lastUpdateWorkId);
            }
        }
    }

    //保存年龄性别引导的当日展示次数
    public void saveShowCount() {
        // Marks the guide as shown in the shared singleton before counting.
        GotoFillViewShowCountSingle.getSingle().setShow(true);
        // The key joins today's date and the user id with #, so each user gets a separate count
        // per day. A count of 2 under that key becomes 3.
        String dataKey = PlaySingGuideUtils.getTodayDate() + "#" + mLoginService.getUserId();
        DateCountUtils.putDateCount(dataKey, DateCountUtils.getDateCount(dataKey) + 1);
    }
}
