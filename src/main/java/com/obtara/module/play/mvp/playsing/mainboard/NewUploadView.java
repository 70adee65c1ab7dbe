/*
 * Shows the upload progress strip in the feed and, once an upload ends, plays a falling-picture
 * animation and opens a share sheet for the finished work. refreshUploadList collects pending
 * tasks from PlayService, and handleUploadInfo binds only the first, whose RxJava 1 progress and
 * state streams drive UploadProgressSubscriber and UploadStateSubscriber. A TitledIndex posted on
 * state 24 comes back through subscribeEvents to one of the on* gates, which either refresh the
 * list or fetch the work from PlaySingAPI and show the sheet after a delay. setAndroidLifecycle
 * must run before binding, since subscribeEvents composes with that lifecycle.
 */
package com.obtara.module.play.mvp.playsing.mainboard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.os.Screen;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.utils.DeviceInfo;
import com.obtara.common.res.event.MixCompletedEvent;
import com.obtara.common.res.model.LabelModel;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ToastingObserver;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.status.TitledIndex;
import com.obtara.common.service.rx.event.UploadRefreshEvent;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.bean.MergeNoticeMessage;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.service.ShareDialog;
import com.obtara.common.service.share.service.ShareService;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.ProgressUploadInfo;

import app.upload.task.UploadTaskState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;

import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public class NewUploadView extends FrameLayout {

    /**
     * Hot-patch redirect read by the PatchProxy check that opens most methods; when a patch
     * reports the call as supported, the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView titleView;
    private TextView progressText;
    private TextView retryButton;
    private TextView successDesText;
    private ImageView closeIcon;
    private ImageView startPicture;
    private ImageView endPicture;
    private ImageView liziImage;
    private ImageView smallPicture;
    private FrameLayout startPictureContainer;
    private FrameLayout endPictureContainer;
    private ProgressBar progressBar;
    private ConstraintLayout titleDesLayout;
    private ConstraintLayout titleDesContainer;
    private RelativeLayout uploadRootLayout;
    private LinearLayout progressLayout;
    /**
     * Avatar URL of the logged-in user, passed to bindUploadTask for the start picture.
     */
    private String headPhoto;
    private LoginService loginService;
    /**
     * Tasks of the bound ProgressUploadInfo. When bound through handleUploadInfo this is a fresh
     * one-element ArrayList, so removeFirstTask empties it without touching PlayService's list;
     * showWorkTitle and showUploadSuccess only draw while it is null or empty.
     */
    private List<? extends UploadTask> uploadTasks;
    private ProgressUploadInfo uploadInfo;
    /**
     * Epoch milliseconds. The start comes from the last MixCompletedEvent and the end is stamped
     * when a TitledIndex arrives; their difference is reported as uptime. With no
     * MixCompletedEvent yet, the start stays 0 and uptime equals the current epoch time.
     */
    private long uploadStartTime;
    private long uploadEndTime;
    private AndroidLifecycle lifecycle;
    /**
     * Non-null while a sheet opened by one of the showShareDialog* methods is showing; each on*
     * gate refuses to start another sheet while it is set.
     */
    private Dialog shareDialog;
    /**
     * Success animation in flight, if any; playSuccessAnimation cancels it before building a new
     * one.
     */
    private AnimatorSet animatorSet;
    /**
     * File path of the first task bound through handleUploadInfo, used as the work name by
     * showWorkTitle.
     */
    private String currentWorkId;
    private String pendingWorkId;

    private boolean filterUploadSuccess = true;
    /**
     * Set to false when an on* gate skips its popup and true when one starts it. While true,
     * handleUploadInfo ignores an empty task list; while false, an empty list with a pendingWorkId
     * leads to onUploadRetry.
     */
    private boolean popupShown = true;

    /**
     * RxJava 2 event-bus subscriptions made by subscribeEvents; each call clears and refills this
     * set.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * RxJava 1 subscriptions for work-info fetches and the constructor's subject hook. clear() on
     * detach leaves it usable, but unsubscribe() on ON_DESTROY makes every later add unsubscribe
     * at once, so fetches started after that never deliver.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * RxJava 1 subscriptions to the bound task's progress and state streams. Cleared on each bind
     * and on ON_DESTROY.
     */
    private CompositeSubscription taskSubscriptions = new CompositeSubscription();

    /**
     * Set by ARouter.inject in the constructor; stays null when the route does not resolve.
     */
    @Autowired(name = "/share/service/ShareService")
    ShareService shareService;

    public NewUploadView(@NonNull Context context) {
        this(context, null);
    }

    public NewUploadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUploadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Order matters. initViews inflates the layout and reads the logged-in user, so it must
     * succeed before registration and injection run. The four-argument FrameLayout constructor
     * needs API 21.
     */
    public NewUploadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
        EventBus.getDefault().register(this);
        // Fills shareService; without this every share request is skipped by the isNotEmpty
        // checks.
        ARouter.getInstance().inject(this);
        final PublishSubject<Void> subject = PublishSubject.create();
        // This action runs once when subscriptions is cleared or unsubscribed, pushing a null onto
        // the local subject.
        subscriptions.add(Subscriptions.create(() -> {
            if (PatchProxy.proxy(new Object[]{subject}, null, changeQuickRedirect, true, 21644, new Class[]{PublishSubject.class}, Void.TYPE).isSupported) {
                return;
            }
            subject.onNext(null);
        }));
    }

    /**
     * Stops pending work fetches held in subscriptions after detach; the set stays open for adds
     * after a later attach. taskSubscriptions and the event-bus disposables keep running here.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21642, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * Stores the lifecycle and subscribes the four event-bus listeners. A null argument stores
     * null and returns without subscribing, and a later bindUploadInfo then fails in
     * subscribeEvents. Calling it again resubscribes the bus listeners and adds one more lifecycle
     * observer.
     */
    public void setAndroidLifecycle(AndroidLifecycle androidLifecycle) {
        if (PatchProxy.proxy(new Object[]{androidLifecycle}, this, changeQuickRedirect, false, 21643, new Class[]{AndroidLifecycle.class}, Void.TYPE).isSupported) {
            return;
        }
        this.lifecycle = androidLifecycle;
        if (lifecycle != null) {
            subscribeEvents();
        }
        if (androidLifecycle == null) {
            return;
        }
        // The lifecycle observer only acts on ON_DESTROY; other events pass through handleEvent
        // unchanged.
        androidLifecycle.lifecycle().subscribe(new ToastingObserver() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleEvent(Lifecycle.Event event) {
                if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 21672, new Class[]{Lifecycle.Event.class}, Void.TYPE).isSupported) {
                    return;
                }
                // unsubscribe rather than clear, so subscriptions rejects later adds;
                // taskSubscriptions is only cleared and can be refilled by a rebind.
                if (event == Lifecycle.Event.ON_DESTROY && subscriptions != null) {
                    subscriptions.unsubscribe();
                    taskSubscriptions.clear();
                }
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21673, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleEvent((Lifecycle.Event) obj);
            }
        });
    }

    public void setFilterUploadSuccessState(boolean z) {
        this.filterUploadSuccess = z;
    }

    /**
     * Entry point for a TitledIndex with index 3 and for a TaskEvent carrying a publish task. The
     * skip path still refreshes the list, so the strip updates even when no sheet appears.
     */
    private void onUploadFinished(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21626, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // shareDialog is non-null from show until the sheet's dismiss(), so this blocks
        // a second sheet over an open one.
        if (getContext() == null || shareDialog != null || DeviceInfo.isFastClick()) {
            popupShown = false;
            setFilterUploadSuccessState(true);
            refreshUploadList();
            return;
        }
        // Shows the title now, then fetches the work through loadWorkForShareDialog and opens
        // the sheet 2000 ms later.
        showUploadStatus(workId);
        popupShown = true;
    }

    /**
     * Entry point for a TitledIndex with index 1 or 2. After this gate passes, the animation plays
     * and onUploadSuccessShow checks the same gate 500 ms later, so a sheet opened in between
     * suppresses the second one.
     */
    private void onUploadFinishedDelayed(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21634, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getContext() == null || shareDialog != null || DeviceInfo.isFastClick()) {
            popupShown = false;
            setFilterUploadSuccessState(true);
            refreshUploadList();
            return;
        }
        showUploadSuccessWithDelay(workId);
        popupShown = true;
    }

    /**
     * Entry point for a TitledIndex whose index is not 1, 2 or 3; on passing, the fetched work
     * goes to showShareDialogAfterSuccess, which paints the strip from the work's song name.
     */
    private void onUploadTaskDone(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21629, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getContext() == null || shareDialog != null || DeviceInfo.isFastClick()) {
            popupShown = false;
            setFilterUploadSuccessState(true);
            refreshUploadList();
            return;
        }
        loadWorkForShareDelayed(workId);
        popupShown = true;
    }

    /**
     * Reached from handleUploadInfo when the pending list is empty, popupShown is false and
     * pendingWorkId is set; it opens the 1000 ms quick sheet.
     */
    private void onUploadRetry(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21631, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getContext() == null || shareDialog != null || DeviceInfo.isFastClick()) {
            popupShown = false;
            setFilterUploadSuccessState(true);
            refreshUploadList();
            return;
        }
        loadWorkForQuickShare(workId);
        popupShown = true;
    }

    /**
     * Second gate of the animated path. Passing it fetches the work for showShareDialogDelayed, so
     * the sheet opens about 2500 ms after the TitledIndex arrived, plus the fetch time.
     */
    private void onUploadSuccessShow(final String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21633, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getContext() == null || shareDialog != null || DeviceInfo.isFastClick()) {
            popupShown = false;
            setFilterUploadSuccessState(true);
            refreshUploadList();
            return;
        }
        loadWorkForShareDialog(workId);
        popupShown = true;
    }

    /**
     * Plays two phases in sequence on smallPicture: a 480 ms pop-in (scale and alpha from 0 to 1,
     * rising 40 px, turning to 25 degrees), then a 920 ms fall to the lower left that fades out
     * and turns to 90 degrees, 1400 ms in all.
     */
    private void playSuccessAnimation(final String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21637, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        int width = Screen.mWidth;
        int height = Screen.mHeight;
        ObjectAnimator showTranslateX = ObjectAnimator.ofFloat(smallPicture, "translationX", 0.0f, 0.0f);
        ObjectAnimator showTranslateY = ObjectAnimator.ofFloat(smallPicture, "translationY", 40.0f, 0.0f);
        ObjectAnimator showScaleX = ObjectAnimator.ofFloat(smallPicture, "scaleX", 0.0f, 1.0f);
        ObjectAnimator showScaleY = ObjectAnimator.ofFloat(smallPicture, "scaleY", 0.0f, 1.0f);
        ObjectAnimator showAlpha = ObjectAnimator.ofFloat(smallPicture, "alpha", 0.0f, 1.0f);
        ObjectAnimator showRotation = ObjectAnimator.ofFloat(smallPicture, "rotation", 0.0f, 25.0f);
        // The fall distance scales with the screen; on a 1080 by 1920 screen it ends at x = -248.4
        // and y = 1728 px.
        ObjectAnimator fallTranslateX = ObjectAnimator.ofFloat(smallPicture, "translationX", 0.0f, ((float) (-width)) * 0.23f);
        ObjectAnimator fallTranslateY = ObjectAnimator.ofFloat(smallPicture, "translationY", 0.0f, ((float) height) * 0.9f);
        ObjectAnimator fallAlpha = ObjectAnimator.ofFloat(smallPicture, "alpha", 1.0f, 0.0f);
        ObjectAnimator fallRotation = ObjectAnimator.ofFloat(smallPicture, "rotation", 25.0f, 90.0f);
        AnimatorSet showSet = new AnimatorSet();
        showSet.play(showTranslateX).with(showTranslateY).with(showScaleX).with(showScaleY).with(showAlpha).with(showRotation);
        showSet.setInterpolator(new AccelerateInterpolator());
        showSet.setDuration(480L);
        AnimatorSet fallSet = new AnimatorSet();
        fallSet.play(fallTranslateX).with(fallTranslateY).with(fallAlpha).with(fallRotation);
        fallSet.setInterpolator(new AccelerateDecelerateInterpolator());
        fallSet.setDuration(920L);
        // Cancelling the old set fires its listener's onAnimationCancel, which hides smallPicture;
        // the new set's onAnimationStart shows it again.
        AnimatorSet runningSet = this.animatorSet;
        if (runningSet != null && runningSet.isRunning()) {
            this.animatorSet.cancel();
        }
        this.animatorSet = new AnimatorSet();
        this.animatorSet.play(showSet).before(fallSet);
        this.animatorSet.addListener(new Animator.AnimatorListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationCancel(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 21662, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                smallPicture.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 21661, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                smallPicture.setVisibility(GONE);
                // Posted only when a run ends normally; a cancelled run hides the picture without
                // posting.
                LabelModel labelModel = new LabelModel();
                labelModel.setValue("OK");
                FlowableEventBus.getInstance().post(labelModel);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 21660, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                smallPicture.setVisibility(VISIBLE);
            }
        });
        this.animatorSet.start();
    }

    private void showUploadStatus(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21627, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The title uses currentWorkId, the bound task's file path, while the argument is only
        // used for the fetch.
        showWorkTitle(this.currentWorkId);
        loadWorkForShareDialog(workId);
    }

    /**
     * Switches the strip to its finished look only when no task is bound (uploadTasks null or
     * empty); while a task is bound it does nothing and the state subscriber keeps control. It
     * resets the title block margin to 0, whereas showUploadSuccess uses -15.
     */
    public void showWorkTitle(String workName) {
        if (PatchProxy.proxy(new Object[]{workName}, this, changeQuickRedirect, false, 21621, new Class[]{String.class}, Void.TYPE).isSupported || workName == null) {
            return;
        }
        List<? extends UploadTask> list = this.uploadTasks;
        if (list == null || list.size() == 0) {
            progressLayout.setVisibility(VISIBLE);
            // inflate attached the layout to this view, so these lookups find the same views
            // cached by initViews.
            TextView textView = (TextView) findViewById(R.id.title);
            textView.setText("我们的作品《" + workName + "》");
            ProgressBar bar = (ProgressBar) findViewById(R.id.progress_bar);
            bar.setProgress(100);
            bar.setVisibility(GONE);
            TextView statusView = (TextView) findViewById(R.id.progressTv);
            statusView.setTextColor(Color.parseColor("#26D3D3"));
            statusView.setText("上传成功");
            ((ImageView) findViewById(R.id.closeIv)).setVisibility(VISIBLE);
            TextView desView = (TextView) findViewById(R.id.successDesTv);
            desView.setVisibility(VISIBLE);
            desView.setText("快去找Ta聊天");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleDesLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            titleDesLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Starts the animation now; the 500 ms delay lands just after the 480 ms pop-in, during the
     * fall, when the title is redrawn and the second gate runs.
     */
    public void showUploadSuccessWithDelay(final String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21635, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        runSuccessAnimation(workId);
        ThreadUtils.runDelayed(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21659, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                showWorkTitle(currentWorkId);
                onUploadSuccessShow(workId);
            }
        }, 500L);
    }

    public void hideProgressContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21620, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        progressLayout.setVisibility(GONE);
    }

    /**
     * Draws the title at once, then after 2000 ms hides the strip and asks shareService for a
     * sheet with display type 1001. The list is refreshed whether or not shareService was
     * injected.
     */
    public void showShareDialogDelayed(final WorkInfo workInfo) {
        if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 21632, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        showWorkTitle(this.currentWorkId);
        ThreadUtils.runDelayed(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21654, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                hideProgress();
                StatisticParams statisticParams = new StatisticParams();
                statisticParams.setPname("作品分享弹窗");
                statisticParams.setUmEventId("work_share_pop_click");
                // Tags the sheet's click statistics with the work id and a fixed click source.
                statisticParams.setExtraMap(MapUtil.toMultiUniversalMap(MapUtil.KV.of("workid", workInfo.getWorkid()), MapUtil.KV.of("clksrc", "上传成功分享弹窗")));
                // The ShareDialog listener mirrors the open sheet into shareDialog so the on* gates can
                // see it; dismiss() clears it again.
                ShareModel shareModel = new ShareModel(NewUploadView.this.getContext(), 101).setWorkInfo(workInfo).setDisplayType(1001).setViewTitle("发布成功 分享获得好友助力，赢取上榜机会~").setStatisticParams(statisticParams).setDisplayListener(new ShareDialog() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void dismiss() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21657, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        shareDialog = null;
                    }

                    @Override
                    public void show(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21658, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        setShareDialog((Dialog) obj);
                    }

                    public void setShareDialog(Dialog dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 21656, new Class[]{Dialog.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        shareDialog = dialog;
                    }
                }).setOnChannelClickListener(channel -> {
                    if (PatchProxy.proxy(new Object[]{new Integer(channel)}, this, changeQuickRedirect, false, 21655, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A tap while shareDialog is null or already hidden does nothing here.
                    if (!CommonUtils.isNotEmpty(shareDialog) || !shareDialog.isShowing()) {
                        return;
                    }
                    shareDialog.dismiss();
                });
                if (CommonUtils.isNotEmpty(shareService)) {
                    shareService.share(shareModel);
                }
                // Same refresh as the skip path of the on* gates, run after the share request.
                setFilterUploadSuccessState(true);
                refreshUploadList();
            }
        }, 2000L);
    }

    public void hideProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21622, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        progressLayout.setVisibility(GONE);
    }

    /**
     * Same sheet as showShareDialogDelayed but after 1000 ms, without redrawing the title or
     * hiding the strip first.
     */
    public void showShareDialogQuick(final WorkInfo workInfo) {
        if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 21630, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadUtils.runDelayed(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21692, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                StatisticParams statisticParams = new StatisticParams();
                statisticParams.setPname("作品分享弹窗");
                statisticParams.setUmEventId("work_share_pop_click");
                statisticParams.setExtraMap(MapUtil.toMultiUniversalMap(MapUtil.KV.of("workid", workInfo.getWorkid()), MapUtil.KV.of("clksrc", "上传成功分享弹窗")));
                ShareModel shareModel = new ShareModel(NewUploadView.this.getContext(), 101).setWorkInfo(workInfo).setDisplayType(1001).setViewTitle("发布成功 分享获得好友助力，赢取上榜机会~").setStatisticParams(statisticParams).setDisplayListener(new ShareDialog() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void dismiss() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21695, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        shareDialog = null;
                    }

                    @Override
                    public void show(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21696, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        setShareDialog((Dialog) obj);
                    }

                    public void setShareDialog(Dialog dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 21694, new Class[]{Dialog.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        shareDialog = dialog;
                    }
                }).setOnChannelClickListener(channel -> {
                    if (PatchProxy.proxy(new Object[]{new Integer(channel)}, this, changeQuickRedirect, false, 21693, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (!CommonUtils.isNotEmpty(shareDialog) || !shareDialog.isShowing()) {
                        return;
                    }
                    shareDialog.dismiss();
                });
                // With shareService null no sheet opens, yet the list still refreshes below.
                if (CommonUtils.isNotEmpty(shareService)) {
                    shareService.share(shareModel);
                }
                setFilterUploadSuccessState(true);
                refreshUploadList();
            }
        }, 1000L);
    }

    /**
     * Paints the strip from workInfo at once, then after 2000 ms hides it and opens the same sheet
     * as the other two showShareDialog* methods.
     */
    public void showShareDialogAfterSuccess(final WorkInfo workInfo) {
        if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 21628, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        showUploadSuccess(workInfo);
        ThreadUtils.runDelayed(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21687, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                hideProgressContainer();
                StatisticParams statisticParams = new StatisticParams();
                statisticParams.setPname("作品分享弹窗");
                statisticParams.setUmEventId("work_share_pop_click");
                statisticParams.setExtraMap(MapUtil.toMultiUniversalMap(MapUtil.KV.of("workid", workInfo.getWorkid()), MapUtil.KV.of("clksrc", "上传成功分享弹窗")));
                ShareModel shareModel = new ShareModel(NewUploadView.this.getContext(), 101).setWorkInfo(workInfo).setDisplayType(1001).setViewTitle("发布成功 分享获得好友助力，赢取上榜机会~").setStatisticParams(statisticParams).setDisplayListener(new ShareDialog() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void dismiss() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21690, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        shareDialog = null;
                    }

                    @Override
                    public void show(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21691, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        setShareDialog((Dialog) obj);
                    }

                    public void setShareDialog(Dialog dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 21689, new Class[]{Dialog.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        shareDialog = dialog;
                    }
                }).setOnChannelClickListener(channel -> {
                    if (PatchProxy.proxy(new Object[]{new Integer(channel)}, this, changeQuickRedirect, false, 21688, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (!CommonUtils.isNotEmpty(shareDialog) || !shareDialog.isShowing()) {
                        return;
                    }
                    shareDialog.dismiss();
                });
                if (CommonUtils.isNotEmpty(shareService)) {
                    shareService.share(shareModel);
                }
                setFilterUploadSuccessState(true);
                refreshUploadList();
            }
        }, 2000L);
    }

    /**
     * Fetches the work and, for each item, schedules showShareDialogAfterSuccess and stores the
     * current time in ms under upload_success_show_share_dialog. The fetch is held in
     * subscriptions, so detach stops it; errors are left to ToastingSubscriber.
     */
    public void loadWorkForShareDelayed(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21639, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        subscriptions.add(PlaySingAPI.getWorkInfo(workId).subscribe(new ToastingSubscriber(true) {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleWorkInfo(WorkInfo workInfo) {
                if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 21664, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                showShareDialogAfterSuccess(workInfo);
                // The stamp is written when the sheet is scheduled, not when it appears.
                PrefsHelper.getDefault().setLong("upload_success_show_share_dialog", System.currentTimeMillis());
            }

            @Override
            public void onCompleted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21666, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 21665, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(throwable);
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21667, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleWorkInfo((WorkInfo) obj);
            }
        }));
    }

    /**
     * Same fetch and stamp as loadWorkForShareDelayed, but the result goes to
     * showShareDialogDelayed.
     */
    public void loadWorkForShareDialog(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21640, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        subscriptions.add(PlaySingAPI.getWorkInfo(workId).subscribe(new ToastingSubscriber(true) {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleWorkInfo(WorkInfo workInfo) {
                if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 21668, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                showShareDialogDelayed(workInfo);
                PrefsHelper.getDefault().setLong("upload_success_show_share_dialog", System.currentTimeMillis());
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21669, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleWorkInfo((WorkInfo) obj);
            }
        }));
    }

    /**
     * Same fetch and stamp again, with the result going to the 1000 ms showShareDialogQuick.
     */
    public void loadWorkForQuickShare(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21641, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        subscriptions.add(PlaySingAPI.getWorkInfo(workId).subscribe(new ToastingSubscriber(true) {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleWorkInfo(WorkInfo workInfo) {
                if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 21670, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                showShareDialogQuick(workInfo);
                PrefsHelper.getDefault().setLong("upload_success_show_share_dialog", System.currentTimeMillis());
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21671, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleWorkInfo((WorkInfo) obj);
            }
        }));
    }

    public void runSuccessAnimation(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21636, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        playSuccessAnimation(workId);
    }

    /**
     * Rebuilds the pending list from PlayService and passes it to handleUploadInfo. Worked case
     * with tasks in states 22, 24, 26 and 102: 102 is skipped, 24 and 26 each schedule a 2000 ms
     * hide of the strip, 26 is also removed from the iterated list, and only the 22 task ends up
     * pending and gets bound.
     */
    public void refreshUploadList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21638, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The navigation result is dereferenced right away, so the play service route must
        // resolve.
        PlayService playService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
        ProgressUploadInfo progressUploadInfo = new ProgressUploadInfo();
        // getSongItems() is called twice; removals act on the list returned by the second call.
        if (CommonUtils.isNotEmpty(playService.getSongItems())) {
            List pendingTasks = new ArrayList();
            Iterator<? extends UploadTask> iterator = playService.getSongItems().iterator();
            while (iterator.hasNext()) {
                UploadTask task = iterator.next();
                if (task.getState() != 102) {
                    if (task.getState() == 26 || task.getState() == 24) {
                        // One hide runnable is posted per matching task, so two such tasks post
                        // two identical hides.
                        ThreadUtils.runDelayed(new Runnable() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21663, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                progressLayout.setVisibility(GONE);
                                smallPicture.setVisibility(GONE);
                            }
                        }, 2000L);
                        if (task.getState() == 26) {
                            iterator.remove();
                        }
                    } else if (this.filterUploadSuccess) {
                        if (task.getState() == 24) {
                            iterator.remove();
                        } else {
                            pendingTasks.add(task);
                        }
                    } else {
                        pendingTasks.add(task);
                    }
                }
            }
            // With nothing pending the info carries no tasks, which handleUploadInfo treats as
            // empty.
            if (!CommonUtils.isEmpty(pendingTasks)) {
                progressUploadInfo.setMixUploadTasks(pendingTasks);
            }
        }
        handleUploadInfo(progressUploadInfo);
    }

    /**
     * Inflates the layout into this view and caches its children. titleDesLayout and
     * titleDesContainer are both R.id.titleDes, so margin changes through either reach the same
     * view.
     */
    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 21613, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.play_home_feed_upload_new_item, this);
        progressLayout = (LinearLayout) view.findViewById(R.id.layout_progress);
        // The strip starts hidden; onProgress, showWorkTitle and showUploadSuccess make it
        // visible.
        progressLayout.setVisibility(GONE);
        // The head photo is read once here, so a later change is not picked up by this view. This
        // needs a logged-in session, because getLoginResult().getUser() is dereferenced.
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        headPhoto = loginService.getLoginResult().getUser().getHeadphoto();
        titleDesLayout = (ConstraintLayout) view.findViewById(R.id.titleDes);
        titleView = (TextView) view.findViewById(R.id.title);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressText = (TextView) view.findViewById(R.id.progressTv);
        retryButton = (TextView) view.findViewById(R.id.retryUploadTv);
        closeIcon = (ImageView) view.findViewById(R.id.closeIv);
        successDesText = (TextView) view.findViewById(R.id.successDesTv);
        startPictureContainer = (FrameLayout) view.findViewById(R.id.progress_start_picture_fl);
        endPictureContainer = (FrameLayout) view.findViewById(R.id.progress_end_picture_fl);
        endPicture = (ImageView) view.findViewById(R.id.progress_end_picture);
        startPicture = (ImageView) view.findViewById(R.id.progress_start_picture);
        liziImage = (ImageView) view.findViewById(R.id.li_zi_imageView);
        titleDesContainer = (ConstraintLayout) view.findViewById(R.id.titleDes);
        smallPicture = (ImageView) view.findViewById(R.id.small_picture);
        uploadRootLayout = (RelativeLayout) view.findViewById(R.id.new_upload_View);
    }

    /**
     * Binds only the first pending task, wrapped in a new one-element ProgressUploadInfo, and
     * records its file path as currentWorkId. On empty input, nothing changes while popupShown is
     * true or pendingWorkId is empty, so the strip keeps what it showed; otherwise onUploadRetry
     * runs for pendingWorkId.
     */
    public void handleUploadInfo(ProgressUploadInfo progressUploadInfo) {
        if (PatchProxy.proxy(new Object[]{progressUploadInfo}, this, changeQuickRedirect, false, 21624, new Class[]{ProgressUploadInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CommonUtils.isEmpty(progressUploadInfo) || CommonUtils.isEmpty(progressUploadInfo.getMixUploadTasks())) {
            if (popupShown || TextUtils.isEmpty(this.pendingWorkId)) {
                return;
            }
            onUploadRetry(this.pendingWorkId);
            return;
        }
        ProgressUploadInfo firstTaskInfo = new ProgressUploadInfo();
        List firstTask = new ArrayList<>();
        firstTask.add(progressUploadInfo.getMixUploadTasks().get(0));
        this.currentWorkId = ((UploadTask) progressUploadInfo.getMixUploadTasks().get(0)).getFilePath();
        firstTaskInfo.setMixUploadTasks(firstTask);
        bindUploadInfo(firstTaskInfo);
    }

    /**
     * Needs at least one task, since get(0) throws on an empty list. It binds that task, then
     * subscribeEvents resets the bus listeners, which needs lifecycle to be set.
     */
    public void bindUploadInfo(ProgressUploadInfo progressUploadInfo) {
        if (PatchProxy.proxy(new Object[]{progressUploadInfo}, this, changeQuickRedirect, false, 21614, new Class[]{ProgressUploadInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.uploadTasks = progressUploadInfo.getMixUploadTasks();
        this.uploadInfo = progressUploadInfo;
        bindUploadTask(this.uploadTasks.get(0), this.uploadInfo, this.headPhoto, this.subscriptions);
        subscribeEvents();
    }

    /**
     * Listens on FlowableEventBus for four event types, each bound to the lifecycle. Only the
     * MixCompletedEvent stream is moved to the main thread. The earlier subscriptions are
     * disposed first, so each call leaves exactly four.
     */
    private void subscribeEvents() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21623, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.disposables.clear();
        // Each bus stream is composed with bindToLifecycle, so it ends with the lifecycle given to
        // setAndroidLifecycle.
        this.disposables.add(FlowableEventBus.getInstance().observe(UploadTaskState.TaskEvent.class).compose(this.lifecycle.bindToLifecycle()).subscribe(new Consumer() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onTaskEvent(UploadTaskState.TaskEvent taskEvent) throws Exception {
                if (PatchProxy.proxy(new Object[]{taskEvent}, this, changeQuickRedirect, false, 21679, new Class[]{UploadTaskState.TaskEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only tasks with index 3 count. With a publish task its tag serves as the work id
                // for both the notice and the gate, and its record must be an AutoMergeMessage or
                // the cast throws.
                if (taskEvent.getTask() != null && taskEvent.getTask().getIndex() == 3) {
                    if (taskEvent.getTask().getPublishTask() != null) {
                        String tag = taskEvent.getTask().getPublishTask().getTag();
                        AutoMergeMessage autoMergeMessage = (AutoMergeMessage) taskEvent.getTask().getPublishTask().getRecord();
                        sendMergeNotice(tag, autoMergeMessage);
                        onUploadFinished(tag);
                        return;
                    }
                    // Without a publish task there is no popup, only a refresh.
                    setFilterUploadSuccessState(true);
                    refreshUploadList();
                }
            }

            @Override
            public void accept(Object obj) throws Exception {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21680, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onTaskEvent((UploadTaskState.TaskEvent) obj);
            }
        }));
        this.disposables.add(FlowableEventBus.getInstance().observe(TitledIndex.class).compose(this.lifecycle.bindToLifecycle()).subscribe(new Consumer() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onTitledIndex(TitledIndex titledIndex) throws Exception {
                if (PatchProxy.proxy(new Object[]{titledIndex}, this, changeQuickRedirect, false, 21681, new Class[]{TitledIndex.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Example: a start of 10000 and an end of 14500 report an uptime of 4500 ms.
                uploadEndTime = System.currentTimeMillis();
                ActionNodeReport.reportClick("创作流程_发布页", "上传完成", MapUtil.toMultiUniversalMap(MapUtil.KV.of("uptime", Long.valueOf(uploadEndTime - uploadStartTime))));
                // Index 1 or 2 takes the animated path, 3 the immediate path and any other value
                // the fetch-and-paint path. UploadStateSubscriber does not post index 3 itself.
                if (titledIndex.getIndex() != 1 && titledIndex.getIndex() != 2) {
                    if (titledIndex.getIndex() == 3) {
                        onUploadFinished(titledIndex.getTitle());
                    } else {
                        onUploadTaskDone(titledIndex.getTitle());
                    }
                } else {
                    onUploadFinishedDelayed(titledIndex.getTitle());
                }
            }

            @Override
            public void accept(Object obj) throws Exception {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21682, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onTitledIndex((TitledIndex) obj);
            }
        }));
        this.disposables.add(FlowableEventBus.getInstance().observe(UploadRefreshEvent.class).compose(this.lifecycle.bindToLifecycle()).subscribe(new Consumer() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onRefreshEvent(UploadRefreshEvent refreshEvent) throws Exception {
                if (PatchProxy.proxy(new Object[]{refreshEvent}, this, changeQuickRedirect, false, 21683, new Class[]{UploadRefreshEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Close taps post UploadRefreshEvent, so a closed task leaves the strip through
                // this refresh.
                setFilterUploadSuccessState(true);
                refreshUploadList();
            }

            @Override
            public void accept(Object obj) throws Exception {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21684, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onRefreshEvent((UploadRefreshEvent) obj);
            }
        }));
        this.disposables.add(FlowableEventBus.getInstance().observe(MixCompletedEvent.class).compose(this.lifecycle.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onMixCompleted(MixCompletedEvent mixCompletedEvent) throws Exception {
                if (PatchProxy.proxy(new Object[]{mixCompletedEvent}, this, changeQuickRedirect, false, 21685, new Class[]{MixCompletedEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (CommonUtils.isEmpty(Long.valueOf(mixCompletedEvent.getTimestamp()))) {
                    return;
                }
                // Kept for the next TitledIndex's uptime; a later MixCompletedEvent overwrites it.
                uploadStartTime = mixCompletedEvent.getTimestamp();
            }

            @Override
            public void accept(Object obj) throws Exception {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21686, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onMixCompleted((MixCompletedEvent) obj);
            }
        }));
    }

    /**
     * Resets the strip, picks the avatar layout or the text-only layout from the attempt count,
     * moves the task's progress and state streams into taskSubscriptions, wires retry and close,
     * and then applies the task's current state. Attempt counts 1 to 3 need a non-empty
     * getUsers(), since the first user's head photo is loaded.
     */
    public void bindUploadTask(final UploadTask transferTask, ProgressUploadInfo progressUploadInfo, final String headPhotoUrl, CompositeSubscription compositeSubscription) {
        if (PatchProxy.proxy(new Object[]{transferTask, progressUploadInfo, headPhotoUrl, compositeSubscription}, this, changeQuickRedirect, false, 21615, new Class[]{UploadTask.class, ProgressUploadInfo.class, String.class, CompositeSubscription.class}, Void.TYPE).isSupported) {
            return;
        }
        retryButton.setVisibility(GONE);
        closeIcon.setVisibility(INVISIBLE);
        titleView.setText("《" + transferTask.getFilePath() + "》");
        successDesText.setVisibility(GONE);
        if (transferTask.getAttemptCount() == 1 || transferTask.getAttemptCount() == 2 || transferTask.getAttemptCount() == 3) {
            titleView.setText("我们的作品《" + transferTask.getFilePath() + "》");
            ImageManager.loadCircleImage(endPicture.getContext(), transferTask.getUsers().get(0).getHeadphoto(), endPicture, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
            ImageManager.loadCircleImage(startPicture.getContext(), headPhotoUrl, startPicture, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
            ImageManager.loadObject(liziImage.getContext(), R.drawable.play_li_zi_ainimal_slow2, liziImage);
        } else {
            titleView.setText("《" + transferTask.getFilePath() + "》");
            // -15 pulls the title block left into the space of the hidden avatars; showWorkTitle
            // sets it back to 0.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleDesContainer.getLayoutParams();
            layoutParams.setMargins(-15, 0, 0, 0);
            titleDesContainer.setLayoutParams(layoutParams);
            startPictureContainer.setVisibility(GONE);
            endPictureContainer.setVisibility(GONE);
            endPicture.setVisibility(GONE);
            startPicture.setVisibility(GONE);
            liziImage.setVisibility(GONE);
        }
        // Clearing first leaves only this task's streams live, so an earlier task can no longer
        // move the strip.
        taskSubscriptions.clear();
        // The progress subscriber gets the attempt count as its taskState, which decides whether
        // avatars appear during progress. The state subscriber gets the file path as uploadId and
        // the retry count, as a string, as workId, which its success fetches use.
        taskSubscriptions.add(transferTask.getProgressSpeedChanges().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new UploadProgressSubscriber(transferTask.getFilePath(), progressUploadInfo, transferTask.getAttemptCount())));
        taskSubscriptions.add(transferTask.getStateChanges().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new UploadStateSubscriber(transferTask.getFilePath(), String.valueOf(transferTask.getRetryCount()), transferTask.getAttemptCount(), transferTask.getUsers(), compositeSubscription)));
        retryButton.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21653, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // In state 24 the button shares instead of retrying. In any other state it resubmits
                // the task and restores the layout for the task's index.
                if (transferTask.getState() == 24) {
                    // The retry count, as a string, is used as the work id for the fetch.
                    shareWorkDirectly(String.valueOf(transferTask.getRetryCount()), transferTask);
                } else {
                    ActionNodeReport.reportClick("弹唱交友tab", "重新上传");
                    // reset() runs before the layout is restored, so the progress and state
                    // streams drive the strip again as the task restarts.
                    transferTask.reset();
                    if (transferTask.getAttemptCount() == 1 || transferTask.getAttemptCount() == 2 || transferTask.getAttemptCount() == 3) {
                        titleView.setText("我们的作品《" + transferTask.getFilePath() + "》");
                        startPictureContainer.setVisibility(VISIBLE);
                        endPictureContainer.setVisibility(VISIBLE);
                        startPicture.setVisibility(VISIBLE);
                        endPicture.setVisibility(VISIBLE);
                        liziImage.setVisibility(VISIBLE);
                        ImageManager.loadCircleImage(endPicture.getContext(), transferTask.getUsers().get(0).getHeadphoto(), endPicture, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
                        ImageManager.loadCircleImage(startPicture.getContext(), headPhotoUrl, startPicture, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
                        ImageManager.loadObject(liziImage.getContext(), R.drawable.play_li_zi_ainimal_slow, liziImage);
                    } else {
                        titleView.setText("《" + transferTask.getFilePath() + "》");
                        startPictureContainer.setVisibility(GONE);
                        endPictureContainer.setVisibility(GONE);
                        endPicture.setVisibility(GONE);
                        startPicture.setVisibility(GONE);
                        liziImage.setVisibility(GONE);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21674, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // State 24 removes the task and any other state cancels it; both paths then drop
                // the bound entry and post UploadRefreshEvent, which re-runs refreshUploadList
                // through subscribeEvents.
                if (transferTask.getState() == 24) {
                    transferTask.remove();
                } else if (!CommonUtils.isEmpty(transferTask)) {
                    transferTask.cancel();
                }
                removeFirstTask();
                FlowableEventBus.getInstance().post(new UploadRefreshEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Applies the task's state at bind time with the task itself, so in state 24 the task is
        // also removed.
        updateTaskState(Integer.valueOf(transferTask.getState()), transferTask);
    }

    /**
     * Moves the progress bar and the avatar markers for the bound task. taskState holds the
     * attempt count passed as index; values 1 to 3 show the avatars on every tick.
     */
    public class UploadProgressSubscriber extends Subscriber {

        public static ChangeQuickRedirect changeQuickRedirect;

        String workId;
        int taskState;

        public UploadProgressSubscriber(String workName, ProgressUploadInfo progressUploadInfo, int index) {
            this.workId = workName;
            this.taskState = index;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 21697, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            throwable.printStackTrace();
        }

        public void onProgress(Double value) {
            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 21698, new Class[]{Double.class}, Void.TYPE).isSupported) {
                return;
            }
            progressLayout.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            // The value is a fraction and is truncated: 0.42 gives 42 and 0.999 gives 99.
            int progress = (int) (value.doubleValue() * 100.0d);
            progressText.setTextColor(Color.parseColor("#AAAAAA"));
            progressText.setText("发布中");
            progressBar.setProgress(progress);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) startPictureContainer.getLayoutParams();
            // Example: a 600 px bar at 50 gives left margins of 315 for the start picture and 203
            // for the particle image; before layout the width is 0, giving 15 and -97.
            layoutParams.setMargins((progressBar.getWidth() * progress) / 100 + 15, 0, 0, 0);
            startPictureContainer.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams liziParams = (RelativeLayout.LayoutParams) liziImage.getLayoutParams();
            liziParams.setMargins((progressBar.getWidth() * progress) / 100 - 97, -34, 0, 0);
            liziImage.setLayoutParams(liziParams);
            if (taskState == 1 || taskState == 2 || taskState == 3) {
                startPictureContainer.setVisibility(VISIBLE);
                endPictureContainer.setVisibility(VISIBLE);
                startPicture.setVisibility(VISIBLE);
                endPicture.setVisibility(VISIBLE);
                liziImage.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onNext(Object obj) {
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21699, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            onProgress((Double) obj);
        }
    }

    /**
     * Maps a task state onto the strip. Each call first hides the close icon, retry button and
     * description, and each branch shows what it needs; states not listed keep just that reset.
     * transferTask may be null, as from UploadStateSubscriber, in which case state 24 skips
     * remove() and state 22 skips the progress value.
     */
    private void updateTaskState(Integer state, UploadTask transferTask) {
        if (PatchProxy.proxy(new Object[]{state, transferTask}, this, changeQuickRedirect, false, 21617, new Class[]{Integer.class, UploadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        closeIcon.setVisibility(INVISIBLE);
        retryButton.setVisibility(GONE);
        successDesText.setVisibility(GONE);
        if (state.intValue() == 24) {
            if (transferTask != null) {
                transferTask.remove();
            }
            closeIcon.setVisibility(VISIBLE);
            progressText.setTextColor(Color.parseColor("#26D3D3"));
            progressText.setText("上传成功");
            successDesText.setVisibility(VISIBLE);
            successDesText.setText("分享获得好友助力，赢取上榜机会");
            progressBar.setVisibility(GONE);
            // Dropping the bound entry lets showWorkTitle and showUploadSuccess draw afterwards.
            removeFirstTask();
        } else if (state.intValue() == 26 || state.intValue() == 16 || state.intValue() == 6) {
            // State 6 gets its own status text and states 16 and 26 share the other; all three
            // show retry and close and hide the avatars.
            if (state.intValue() == 6) {
                progressText.setText("上传错误");
            } else {
                progressText.setText("上传失败");
            }
            progressText.setTextColor(ResourceUtils.getColor(R.color.claw_red));
            retryButton.setVisibility(VISIBLE);
            closeIcon.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            successDesText.setVisibility(VISIBLE);
            successDesText.setText("好像有点问题，请稍后再试~");
            startPictureContainer.setVisibility(GONE);
            endPictureContainer.setVisibility(GONE);
            endPicture.setVisibility(GONE);
            startPicture.setVisibility(GONE);
            liziImage.setVisibility(GONE);
        } else if (state.intValue() == 102) {
            // State 102 hides the whole strip instead of updating it.
            setFilterUploadSuccessState(true);
            progressLayout.setVisibility(GONE);
            smallPicture.setVisibility(GONE);
        } else if (state.intValue() == 0) {
            progressText.setTextColor(ResourceUtils.getColor(R.color.public_base_color_4_dark));
            progressText.setText("等待上传");
            progressBar.setVisibility(GONE);
            startPictureContainer.setVisibility(GONE);
            endPictureContainer.setVisibility(GONE);
            endPicture.setVisibility(GONE);
            startPicture.setVisibility(GONE);
            liziImage.setVisibility(GONE);
        } else if (state.intValue() == 22) {
            // Only this branch sets progressText visible again; the others change only its text
            // and color.
            progressBar.setVisibility(VISIBLE);
            progressText.setVisibility(VISIBLE);
            if (transferTask != null) {
                // getProgress() is a fraction, so 0.3 shows 30.
                int speed = (int) (transferTask.getProgress() * 100.0d);
                progressText.setTextColor(Color.parseColor("#AAAAAA"));
                progressText.setText("发布中");
                progressBar.setProgress(speed);
            }
        }
    }

    /**
     * Fetches the work, opens a share sheet, then removes the task and drops the bound entry. The
     * fetch is not added to subscriptions, so it still delivers after detach. If the share service
     * route resolves to null, the task stays in place.
     */
    private void shareWorkDirectly(String workId, final UploadTask transferTask) {
        if (PatchProxy.proxy(new Object[]{workId, transferTask}, this, changeQuickRedirect, false, 21616, new Class[]{String.class, UploadTask.class}, Void.TYPE).isSupported) {
            return;
        }
        PlaySingAPI.getWorkInfo(workId).subscribe(new ToastingSubscriber(true) {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleWorkInfo(WorkInfo workInfo) {
                if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 21675, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNext(workInfo);
                ShareService shareService = (ShareService) ARouter.getInstance().build("/share/service/ShareService").navigation();
                if (shareService == null) {
                    return;
                }

                StatisticParams statisticParams = new StatisticParams();
                statisticParams.setPname("作品分享弹窗");
                statisticParams.setUmEventId("work_share_pop_click");
                statisticParams.setExtraMap(MapUtil.toMultiUniversalMap(MapUtil.KV.of("workid", workInfo.getWorkid()), MapUtil.KV.of("clksrc", "上传成功分享弹窗")));
                // Two view titles and no display type, unlike the showShareDialog* sheets. This
                // listener ignores show and dismiss, so shareDialog is not set and the on* gates
                // do not see this sheet.
                shareService.share(new ShareModel(titleView.getContext(), 101).setWorkInfo(workInfo).setViewTitle("分享作品链接至").setViewTitle2("分享作品视频至").setStatisticParams(statisticParams).setDisplayListener(new ShareDialog() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void show(Object obj) {
                    }
                }));
                // Removal follows the share request at once, whether or not a sheet appears.
                transferTask.remove();
                removeFirstTask();
            }

            @Override
            public void onCompleted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21676, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 21677, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onError(throwable);
            }

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21678, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleWorkInfo((WorkInfo) obj);
            }
        });
    }

    /**
     * Drops entry 0 of uploadTasks, which through handleUploadInfo is its own one-element list;
     * no-op when the list is null or empty.
     */
    public void removeFirstTask() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21618, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<? extends UploadTask> list = this.uploadTasks;
        if (list == null || list.size() == 0) {
            return;
        }
        this.uploadTasks.remove(0);
    }

    /**
     * Like showWorkTitle, but titled with the work's song name, using the -15 margin and a
     * different description. It is skipped for a null workInfo or while a task is bound, and
     * getSong() must be non-null.
     */
    public void showUploadSuccess(WorkInfo workInfo) {
        if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 21619, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (workInfo != null) {
            List<? extends UploadTask> list = this.uploadTasks;
            if (list == null || list.size() == 0) {
                progressLayout.setVisibility(VISIBLE);
                ((TextView) findViewById(R.id.title)).setText("《" + workInfo.getSong().getName() + "》");
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleDesLayout.getLayoutParams();
                layoutParams.setMargins(-15, 0, 0, 0);
                titleDesLayout.setLayoutParams(layoutParams);
                ProgressBar bar = (ProgressBar) findViewById(R.id.progress_bar);
                bar.setProgress(100);
                bar.setVisibility(GONE);
                TextView statusView = (TextView) findViewById(R.id.progressTv);
                statusView.setTextColor(Color.parseColor("#26D3D3"));
                statusView.setText("上传成功");
                ((ImageView) findViewById(R.id.closeIv)).setVisibility(VISIBLE);
                TextView desView = (TextView) findViewById(R.id.successDesTv);
                desView.setVisibility(VISIBLE);
                desView.setText("分享获得好友助力，赢取上榜机会");
            }
        }
    }

    /**
     * Builds a notice addressed to the partner named in the AutoMergeMessage, signed with the
     * logged-in user's nickname, and hands it to the IM service. message must be non-null, since
     * it is dereferenced without a check.
     */
    private void sendMergeNotice(String workId, AutoMergeMessage message) {
        if (PatchProxy.proxy(new Object[]{workId, message}, this, changeQuickRedirect, false, 21625, new Class[]{String.class, AutoMergeMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        MessageService messageService = (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();
        MergeNoticeMessage noticeMessage = new MergeNoticeMessage();
        noticeMessage.setTargetId(message.getPartnerUserId());
        noticeMessage.setPublisherNickName(loginService.getLoginResult().getUser().getNickname());
        noticeMessage.setWorkName(message.getWorkName());
        noticeMessage.setWorkId(workId);
        messageService.showMergeNotice(noticeMessage);
    }

    /**
     * Reacts to state changes of the bound task. shareType holds the attempt count and chooses the
     * follow-up on state 24. partners must be non-empty for shareType 1 or 2, because the first
     * partner is read.
     */
    public class UploadStateSubscriber extends Subscriber {

        public static ChangeQuickRedirect changeQuickRedirect;

        List<UserBase> partners;
        CompositeSubscription workSubscription;
        /**
         * Resolved for each subscriber; the logged-in user must still be present when the work
         * fetch returns.
         */
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        String workId;
        int shareType;
        String uploadId;

        public UploadStateSubscriber(String uploadId, String workId, int shareType, List<UserBase> partners, CompositeSubscription compositeSubscription) {
            this.uploadId = uploadId;
            this.workId = workId;
            this.shareType = shareType;
            this.partners = partners;
            this.workSubscription = compositeSubscription;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable throwable) {
            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 21700, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            throwable.printStackTrace();
        }

        @Override
        public void onNext(Object obj) {
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21702, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            onStateChanged((Integer) obj);
        }

        public void onStateChanged(Integer state) {
            if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 21701, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            if (state.intValue() == 24) {
                // workId becomes the TitledIndex title, which the gates in subscribeEvents pass on
                // as the work id.
                TitledIndex titledIndex = new TitledIndex(this.workId);
                titledIndex.setIndex(this.shareType);
                if (this.shareType != 3) {
                    FlowableEventBus.getInstance().post(titledIndex);
                }
                int type = this.shareType;
                if (type != 1 && type != 2) {
                    if (type == 3) {
                        // workSubscription is the view's subscriptions set passed in by
                        // bindUploadTask, so detach and ON_DESTROY stop these fetches too.
                        this.workSubscription.add(PlaySingAPI.getWorkInfo(this.workId).subscribe(new ToastingSubscriber(true) {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void handleWorkInfo(WorkInfo workInfo) {
                                if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 21705, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                workInfo.getIsPrivate();
                            }

                            @Override
                            public void onNext(Object obj) {
                                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21706, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                handleWorkInfo((WorkInfo) obj);
                            }
                        }));
                    }
                } else {
                    this.workSubscription.add(PlaySingAPI.getWorkInfo(this.workId).subscribe(new ToastingSubscriber(true) {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void handleWorkInfo(final WorkInfo workInfo) {
                            if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 21703, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            MessageService messageService = (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();
                            messageService.markRead(UploadStateSubscriber.this.partners.get(0).getUserid());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("workid", UploadStateSubscriber.this.workId);
                            bundle.putSerializable("songname", workInfo.getSong().getName());
                            bundle.putSerializable("worktitle", workInfo.getTitle());
                            bundle.putSerializable("cover", workInfo.getCover());
                            bundle.putSerializable("targetId", UploadStateSubscriber.this.partners.get(0).getUserid());
                            // The user's nickname and head photo are read again when the fetch
                            // returns, not at subscribe time.
                            bundle.putSerializable("username", UploadStateSubscriber.this.loginService.getLoginResult().getUser().getNickname());
                            bundle.putSerializable("headphoto", UploadStateSubscriber.this.loginService.getLoginResult().getUser().getHeadphoto());
                            bundle.putSerializable("partnername", UploadStateSubscriber.this.partners.get(0).getNickname());
                            bundle.putSerializable("partnerphoto", UploadStateSubscriber.this.partners.get(0).getHeadphoto());
                            // Only a work with isPrivate 0 is pushed; the click report below runs
                            // either way.
                            if (workInfo.getIsPrivate() == 0) {
                                messageService.handlePushBundle(bundle);
                            }
                            // shareType 1 and 2 differ only in the soctask value of the report.
                            int currentType = shareType;
                            if (currentType == 1) {
                                ActionNodeReport.reportClick("弹唱交友tab", "生成聊天", MapUtil.toMultiMap(MapUtil.KV.of("soctask", "qin"), MapUtil.KV.of("targetid", UploadStateSubscriber.this.partners.get(0).getUserid()), MapUtil.KV.of("masterplaytype", workInfo.getPlayType())));
                            } else if (currentType == 2) {
                                ActionNodeReport.reportClick("弹唱交友tab", "生成聊天", MapUtil.toMultiMap(MapUtil.KV.of("soctask", "chorus"), MapUtil.KV.of("targetid", UploadStateSubscriber.this.partners.get(0).getUserid()), MapUtil.KV.of("masterplaytype", workInfo.getPlayType())));
                            }
                        }

                        @Override
                        public void onNext(Object obj) {
                            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 21704, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            handleWorkInfo((WorkInfo) obj);
                        }
                    }));
                }
            }
            // Runs for every state, after any follow-up for state 24 has started; passing null
            // keeps updateTaskState from calling remove().
            updateTaskState(state, null);
        }
    }
}
