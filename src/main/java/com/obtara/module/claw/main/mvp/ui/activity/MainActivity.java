/*
 * Hosts the app's five bottom tabs (feed, room, create center, message, personal), keeping one
 * fragment per tab and switching between them with hide/show transactions. Each fragment is tagged
 * with its tab index, so after recreation the same instances are taken back from the
 * FragmentManager. The start tab comes from the intent extras, the server config or the saved
 * index. Unread counts from the message service and reminder events drive the tab badges and the
 * launcher icon badge. Startup also begins background cache loading, the server config fetch (then
 * update check, emoji path and clipboard link routing), a draft check and a permission prompt.
 */
package com.obtara.module.claw.main.mvp.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dradevia.karaoke.HuaweiAudioKitHelper;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.event.ActivityVisibilityEvent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.XLogUtils;
import com.jess.arms.utils.os.Screen;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obtara.common.sdk.utils.StringUtils2;
import com.utils.DesUtils;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.badger.badger.BadgeView;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.res.model.ValueHolder;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.player.proxy.ProxyFactory;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.service.core.model.StatusCodes;
import com.obtara.common.service.core.model.StatusResult;
import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.callback.RedPointCallback;
import com.obtara.common.service.callback.Refreshable;
import com.obtara.common.service.base.TabSwitcher;
import com.obtara.common.service.claw.bean.StartTab;
import com.obtara.common.service.im.bean.ChatRequestCallbackEvent;
import com.obtara.common.service.im.bean.UserEvent;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.play.bean.PlaySnapshot;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.common.service.push.service.IPushProvider;
import com.obtara.common.service.room.service.RoomService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.common.like.CommentLikeStore;
import com.obtara.module.claw.common.like.WorkLikeStore;
import com.obtara.module.claw.audiofeed.fragment.FeedWrapperFragment;
import com.obtara.module.claw.audiofeed.presenter.FeedCache;
import com.obtara.module.claw.audiofeed.utils.ModifyTabsManager;
import com.obtara.module.claw.audiofeed.utils.RecordActivityChecker;
import com.obtara.module.claw.audiofeed.utils.SyncReceiverRegistrar;
import com.obtara.module.claw.audiofeed.view.floatview.MatchPopManager;
import com.obtara.module.claw.main.mvp.view.MainView;
import com.obtara.module.claw.main.di.DaggerMainComponent;
import com.obtara.module.claw.main.di.MainComponent;
import com.obtara.module.claw.main.mvp.presenter.MainPresenter;
import com.obtara.module.claw.main.mvp.ui.fragment.EmptyTabFragment;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.claw.report.ui.BlackListManager;
import com.obtara.module.claw.report.ui.FeedWorkManager;
import com.obtara.module.claw.teenagers.dialog.TeenagersDialogFragment;
import com.obtara.module.claw.userdata.UserDataManager;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.core.component.db.UserDataOpenHelper;
import com.obtara.module.core.component.serverconfig.ServerConfig;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;
import com.obtara.module.core.component.tools.RemindManager;
import com.obtara.module.core.component.tools.RemindUpdateEvent;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.record.db.RecordOpenHelper;
import com.obtara.module.update.UpdateManager;
import com.obtara.module.update.UpdateModel;

import app.logreport.LogReporter;
import app.upload.state.UploadStateHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.leolin.shortcutbadger.ShortcutBadger;

import org.simple.eventbus.Subscriber;

import rx.Observable;
import rx.schedulers.Schedulers;

@Route(path = "/claw/main")
public class MainActivity extends BaseActivity<MainPresenter> implements MainView, View.OnClickListener {
    /**
     * Set in onCreate before super.onCreate; play, message and room may be default proxies when
     * their module does not provide the service.
     */
    protected PlayService playService;
    protected MessageService messageService;
    protected RoomService roomService;

    /**
     * One fragment per tab, indexed by the tab constants below and kept in the same order as
     * mImageTabs.
     */
    private List<Fragment> mFragments;
    private List<ImageView> mImageTabs;
    /**
     * The fragment currently on screen; selectTab hides it before showing another, and it is null
     * until the first selection.
     */
    private Fragment currFragment;
    private ImageView add_one_picture;
    //首页消息小红点tab的图标
    private ImageView imageViewIm;
    /**
     * Lottie view that temporarily replaces the message tab icon when a ValueHolder "OK" event
     * arrives.
     */
    private LottieAnimationView add_one_animation;
    /**
     * Tab indices serve three roles: positions in mFragments and mImageTabs, and, through
     * String.valueOf, the fragment tags "0" to "4".
     */
    public final int HOME_CURRENT_TAB = 0;
    public final int HOME_ROOM_TAB = 1;
    public final int HOME_CREATECENTER_TAB = 2;
    private final int HOME_MESSAGE_TAB = 3;
    private final int PERSONAL_CURRENT_TAB = 4;
    /**
     * Saved in onSaveInstanceState and passed to selectTab after recreation.
     */
    private int currTabIndex;
    BadgeView mFeedTabBadge;
    private BadgeView mMessageTabBadge;
    /**
     * Time of the last back press, used for the press-twice-to-exit check; starts at 0, so the
     * first press only shows the tip.
     */
    private long mPressedTime;
    /**
     * Sum of message, fan and comment counts, shown on the message tab and the launcher icon.
     */
    private int messageTabUnreadCount = 0;
    /**
     * Two flags combined in showMessageAndNoticeRedPoint to choose between a numbered badge, a
     * plain dot, or no badge.
     */
    private boolean isHasNoticeRemind;
    private boolean isHasMessageRemind;
    private boolean isShowTeenagerModelDialog;
    private RxErrorHandler mRxErrorHandler;
    private UpdateManager tortavioUpdateAgent;

    /**
     * The top-level tab name read by routeByName; when empty on a fresh start, the server config
     * chooses the tab.
     */
    @Autowired(name = "mainTab")
    public String mainTab;
    /**
     * Filled from the intent extra "key" and passed to routeByName as the inner tab name.
     */
    @Autowired(name = "key")
    public String subTab;
    @Autowired(name = "tab")
    public String tab;
    protected LoginService loginService;

    /**
     * Set on the first processClipRoute call; after permissions are granted, the clipboard is
     * checked again only if this is true.
     */
    private boolean hasProcessClipRoute;

    private static final String LOTTIE_ANIMATION_JSON = "lottie/card/message_add_one_rotation.json";
    private static final String LOTTIE_ANIMATION_IMAGE = "lottie/card/images";

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }


    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.claw_activity_main;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The order of adds must match the tab constants, because onClick maps a view to its tab
        // with indexOf.
        mImageTabs = new ArrayList<>();
        mImageTabs.add(findViewById(R.id.imageViewHome));
        mImageTabs.add(findViewById(R.id.imageViewRoom));
        mImageTabs.add(findViewById(R.id.imageViewRecord));
        mImageTabs.add(findViewById(R.id.imageViewIm));
        mImageTabs.add(findViewById(R.id.imageViewMe));
        for (ImageView imageTab : mImageTabs) {
            imageTab.setOnClickListener(this);
        }
        add_one_picture = (ImageView) findViewById(R.id.add_one_picture);
        // Same view as mImageTabs index 3, kept in its own field because the animations hide it,
        // show it and rotate it.
        imageViewIm = (ImageView) findViewById(R.id.imageViewIm);
        add_one_animation = (LottieAnimationView) findViewById(R.id.add_one_animation);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Must run before route, which reads mainTab and subTab.
        ARouter.getInstance().inject(this);

        // A ValueHolder whose value is "OK" swaps the message icon for the Lottie animation;
        // bindToLifecycle ends the subscription with the activity.
        RxBus.getInstance().observeOfType(ValueHolder.class)
                .compose(this.<ValueHolder>provideLifecycleProvider().bindToLifecycle())
                .subscribe(new Consumer<ValueHolder>() {
                    @Override
                    public void accept(ValueHolder valueHolder) throws Exception {
                        if (valueHolder.getValue().equals("OK")) {
                            add_one_animation.setVisibility(View.VISIBLE);
                            imageViewIm.setVisibility(View.GONE);
                            playLottieAnim(add_one_animation);
                        }
                    }
                });
        mFragments = new ArrayList<>();
        // Fresh start: new fragments, with tabFragment putting an EmptyTabFragment where a module
        // service returns no fragment.
        if (savedInstanceState == null) {
            mFragments.add(FeedWrapperFragment.newInstance());//作品
            mFragments.add(tabFragment(roomService.getFragment()));//房间
            mFragments.add(tabFragment(playService.getPlayFragment()));//创作中心
            mFragments.add(tabFragment(messageService.getMessageFragment()));//消息
            mFragments.add(PersonalMainFragment.newInstance());//个人中心
        } else {//FragmentManager管理后，取出对应的fragment
            Fragment fragment1 = getSupportFragmentManager().findFragmentByTag(String.valueOf(HOME_CURRENT_TAB));
            if (fragment1 == null) {
                mFragments.add(FeedWrapperFragment.newInstance());
            } else {
                mFragments.add(fragment1);
            }
            Fragment fragment2 = getSupportFragmentManager().findFragmentByTag(String.valueOf(HOME_ROOM_TAB));
            if (fragment2 == null) {
                mFragments.add(tabFragment(roomService.getFragment()));
            } else {
                mFragments.add(fragment2);
            }
            Fragment fragment3 = getSupportFragmentManager().findFragmentByTag(String.valueOf(HOME_CREATECENTER_TAB));
            if (fragment3 == null) {
                mFragments.add(tabFragment(playService.getPlayFragment()));
            } else {
                mFragments.add(fragment3);
            }
            Fragment fragment4 = getSupportFragmentManager().findFragmentByTag(String.valueOf(HOME_MESSAGE_TAB));
            if (fragment4 == null) {
                mFragments.add(tabFragment(messageService.getMessageFragment()));
            } else {
                mFragments.add(fragment4);
            }
            Fragment fragment5 = getSupportFragmentManager().findFragmentByTag(String.valueOf(PERSONAL_CURRENT_TAB));
            if (fragment5 == null) {
                mFragments.add(PersonalMainFragment.newInstance());
            } else {
                mFragments.add(fragment5);
            }
        }
        // Fresh start routes from the extras or the server config; on restore the saved index is
        // reselected, and getInt gives 0 if the key is missing. currFragment is still null at this
        // point, so no previous fragment is hidden.
        if (savedInstanceState == null) {
            route();
        } else {
            int curTabIndex = savedInstanceState.getInt("curTabIndex");
            selectTab(curTabIndex);
        }
        initDelay();
        initAsync();
        initEvent();
        checkUnCompleteDraft();
        getPermissions();
        // Initialises the audio helper singleton; it is destroyed in onDestroy.
        HuaweiAudioKitHelper.getInstance().init();
    }

    /**
     * Shows the explanation dialog only when at least one of the three permissions is missing. The
     * confirm button starts the system request; the other button does nothing.
     */
    private void getPermissions() {
        String[] permis = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        boolean hasPerm = PermissionUtils.hasPermissions(this, permis);
        if (!hasPerm) {
            DialogHelper.showConfirmDialog(MainActivity.this, "猫爪需要获取存储和设备权限，以保证伴奏/作品/图片等素材的上传和保存、版本更新、用户信息安全等", "权限说明",
                    "授权", "不授权", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // hasPerm is always false here, because the dialog is only shown when
                            // permissions are missing.
                            CLog.d("push_dev", "hasPhoneStatePermission = " + hasPerm);
                            PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                                @Override
                                public void onRequestPermissionSuccess() {
                                    CLog.d("push_dev", "hasPhoneStatePermission onRequestPermissionSuccess invoke");
                                    // Looked up only after the grant; the provider is null when no
                                    // service is registered at "/push/service", so tags are then
                                    // skipped.
                                    IPushProvider provider = (IPushProvider) ARouter.getInstance().build("/push/service").navigation();
                                    if (provider != null) {
                                        provider.setTags(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                                    }
                                    if (playService != null) playService.release();
                                    // Checks the clipboard again after the grant, but only if the
                                    // config callback has already run processClipRoute once.
                                    if (hasProcessClipRoute) processClipRoute();
                                }

                                @Override
                                public void onRequestPermissionFailure(List<String> permissions) {

                                }

                                @Override
                                public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {

                                }
                            }, new RxPermissions(MainActivity.this), mRxErrorHandler, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                        }
                    });
        }
    }

    /**
     * Shows a one-time notice when the draft scan reports a draft whose notice flag was set. The
     * subscription is stored in mSubscriptions, and errors are ignored.
     */
    private void checkUnCompleteDraft() {
        mSubscriptions.add(getRecordDraft().subscribe(
                new rx.Subscriber<PlaySnapshot>() {
                    @Override
                    public void onNext(PlaySnapshot playSnapshot) {
                        if (playSnapshot != null && playSnapshot.isEnabled()) {
                            DialogHelper.showDialog(MainActivity.this, "你有未完成的作品，可以在草稿箱继续编辑", "提示", "我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }
        ));
    }

    /**
     * Scans all records on the io scheduler and delivers one snapshot on the main thread.
     * Unavailable records are deleted; available ones add their cover. The first available record
     * flagged for the notice has its flag cleared and saved. Example: A unavailable, B available
     * without the flag, C available with it gives snapshot(2, [B cover, C cover], true, C's id);
     * with no flagged record the id stays -1.
     */
    private Observable<PlaySnapshot> getRecordDraft() {
        return Observable.create(new Observable.OnSubscribe<PlaySnapshot>() {
            @Override
            public void call(rx.Subscriber<? super PlaySnapshot> subscriber) {
                List<RecordBase> list = RecordOpenHelper.getInstance(ArmsUtils.getContext()).listRecords(false);
                RecordBase record;
                List<String> imageCounts = new ArrayList<>();
                int recordId = -1;
                boolean itemEnabled = false;
                for (int i = 0; i < list.size(); i++) {
                    record = list.get(i);
                    if (record != null) {
                        record.toObject();
                        if (record.isRecordAvailable()) {
                            imageCounts.add(record.getDraft().getCover());
                            // The !itemEnabled check limits the update to the first flagged draft;
                            // later flagged drafts keep their flag for a later launch.
                            if (record.getDraft().isNeedShowUnCompleteToast() && !itemEnabled) {
                                itemEnabled = true;
                                recordId = record.getRecordId();
                                // The flag is cleared on the record returned by processRecord, and
                                // that record is written back with updateRecord.
                                RecordBase recordBase = RecordOpenHelper.getInstance(ArmsUtils.getContext()).processRecord(record.getType(), record);
                                recordBase.getDraft().setNeedShowUnCompleteToast(false);
                                RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(recordBase);
                            }
                        } else {
                            RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(record);
                        }
                    }
                }
                subscriber.onNext(new PlaySnapshot(imageCounts.size(), imageCounts, itemEnabled, recordId));
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Loads the like, follow, comment-like and blacklist caches and refreshes messages on the io
     * scheduler; errors go to ToastErrorObserver.
     */
    private void initAsync() {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Object> e) throws Exception {
                WorkLikeStore.getInstance().loadFromDatabase();
                FollowManager.getInstance().loadFollows();
                CommentLikeStore.getInstance().loadFromDatabase();
                BlackListManager.getInstance().loadBlackList();
                messageService.refresh();

                // A positive stored value is passed, with the user id, to LogReporter.reportLogs;
                // 0 or a missing value clears expired logs instead.
                long should_report_log_time = AppPrefs.getPrefs().getLong("key_should_report_log", 0L);
                if (should_report_log_time > 0) {
                    LogReporter reporter = new LogReporter();
                    reporter.reportLogs(loginService.getUserId(), should_report_log_time);
                } else {
                    XLogUtils.clearExpiredXLog();
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ToastErrorObserver<Object>() {
        });
    }

    private void initDelay() {
        CommonUtils.postToActivity(this, new Runnable() {
            @Override
            public void run() {
                initConfigParams();
                if (playService != null) {
                    playService.resetPlayState();
                }
            }
        });
    }

    /**
     * Update check, emoji path and clipboard routing wait for the server config callback because
     * each reads ServerConfigManager.getConfig(); the three calls after it do not wait.
     */
    private void initConfigParams() {
        ServerConfigManager.fetchConfig(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                checkUpdate();
                initEmotion();
                processClipRoute();
            }
        });

        checkUserDBExist();
        SyncReceiverRegistrar.getInstance().register();
        ModifyTabsManager.getInstance().loadTabs();
    }

    //用户数据库不存在或版本过低时重新下载，返回是否需要下载
    public boolean checkUserDBExist() {
        // The version is stored per user id. Example: the file exists but the stored version is 1,
        // so the data is downloaded and true is returned; with the file present and version 2 or
        // higher, the local data is loaded.
        boolean exists = ArmsUtils.getContext().getDatabasePath(UserDataOpenHelper.getDbName()).exists();
        int dbVersion = AppPrefs.getPrefs().getInt("download_user_data_db_version" + loginService.getUserId(), 0);
        if (exists && dbVersion >= 2) {
            UserDataManager.getInstance().loadUserData();
            return false;
        }
        UserDataManager.getInstance().download();
        return true;
    }

    private static final String CLIP_KEY = "YOUR_DES_KEY";
    private static final String CLIP_VI = "12345678";

    private synchronized void processClipRoute() {
        hasProcessClipRoute = true;
        if (ServerConfigManager.getConfig().getDisableClipRoute() == 0 && !StringUtils2.isClipboardEmpty(this)) {
            String content = getClipboardContentByDES(StringUtils2.getClipboardText(this));
            if (content.startsWith("claw://")) {
                StringUtils2.clearClipboard(this);
                ARouter.getInstance().build(Uri.parse(content)).navigation();
            }
        }
    }

    private static String getClipboardContentByDES(String clipboardContent) {
        String content = "";
        try {
            byte[] clipContent = AppFileUtils.base64Decode(clipboardContent);
            if (!ValidationUtils.isNull(clipContent)) {
                content = DesUtils.decryptDes(clipContent, CLIP_KEY, CLIP_VI);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * The emoji URL prefix is also written to prefs under "emotion_base_path".
     */
    private void initEmotion() {
        EmotionManager.getInstance().setBasePath(ServerConfigManager.getConfig().getEmoUrlPrefix());
        AppPrefs.getPrefs().putString("emotion_base_path", ServerConfigManager.getConfig().getEmoUrlPrefix());
    }

    /**
     * Starts the update flow only when the update URL and MD5 are both non-empty and the config
     * version code is at least the stored one; that code is then stored. Example: stored 0, config
     * 120 starts the update and stores 120; a later config of 110 is skipped, while 120 again
     * passes, because equal values are allowed.
     */
    private void checkUpdate() {
        ServerConfig config = ServerConfigManager.getConfig();
        String updateUrl = config.getUpdateurl();
        String updateMd5 = config.getUpdatemd5();
        boolean result = false;
        int svc = AppPrefs.getPrefs().getInt("server_version_code", 0);
        if (!TextUtils.isEmpty(updateUrl) && !TextUtils.isEmpty(updateMd5) && config.getVersioncode() >= svc) {
            AppPrefs.getPrefs().putInt("server_version_code", config.getVersioncode());
            result = true;
        }
        if (result) {
            UpdateModel model = new UpdateModel();
            model.setUpdateInfo(config.getUpdateinfo());
            // The config's mustupdate value is used as the update type.
            model.setUpdateType(config.getMustupdate());
            model.setUpdateMd5(config.getUpdatemd5());
            model.setUpdateUrl(config.getUpdateurl());

            tortavioUpdateAgent = new UpdateManager();
            tortavioUpdateAgent.checkUpdate(this, model);
        }
    }

    /**
     * Chat events refresh the message badge; reminder events refresh the feed dot and the notice
     * badge on the main thread until ON_DESTROY.
     */
    @SuppressLint("CheckResult")
    private void initEvent() {
        setUpOnChatEvent();

        RxBus.getInstance().observeOfType(RemindUpdateEvent.class)
                .compose(this.<RemindUpdateEvent>provideLifecycleProvider().
                        bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    showFeedRedPoint();
                    updateNoticeUnreadBadge();
                });
        initMatchEvent();
    }

    /**
     * A StatusResult with code 0 attaches the match pop-up to the top activity with auto-show on,
     * unless that activity is a recording screen.
     */
    private void initMatchEvent() {
        RxBus.getInstance().observeOfType(StatusResult.class)
                .compose(this.<StatusResult>provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StatusResult>() {
                    @Override
                    public void accept(StatusResult statusResult) throws Exception {
                        if (statusResult.getCode() == 0) {
                            Activity topActivity = AppManager.getInstance().getTopActivity();
                            /*是录制页面不显示*/
                            if (RecordActivityChecker.isRecordActivity(topActivity)) {
                                return;
                            }
                            ActionNodeReport.reportClick("匹配提醒条", "弹起");
                            MatchPopManager floatViewManager = MatchPopManager.getInstance();
                            floatViewManager.setChatEvent(statusResult);
                            floatViewManager.setAutoShow(true);
                            floatViewManager.attachTo(AppManager.getInstance().getTopActivity());
                        }
                    }
                });
    }

    private void runAddOneAnimal() {
        AddOneAnimation();
    }

    /**
     * The outer animator set, replaced each time AddOneAnimation runs.
     */
    AnimatorSet set;

    /**
     *   加一动画
     */
    private void AddOneAnimation() {
        // Moves the "+1" picture up from -10 to -60 px while fading from 1 to 0, with X fixed at
        // -0.28 of the screen width (for example, 1080 px gives -302.4) and scale kept at 1.
        // Screen.mWidth is set by Screen.initialize in onCreate.
        int width = Screen.mWidth;
        PropertyValuesHolder img_translationX = PropertyValuesHolder.ofFloat("translationX", width * -0.28f, width * -0.28f);
        PropertyValuesHolder img_translationY = PropertyValuesHolder.ofFloat("translationY", -10, -60);
        PropertyValuesHolder img_transparent = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0);
        PropertyValuesHolder img_scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1);
        PropertyValuesHolder img_scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.0f);

        Animator animator1 = ObjectAnimator.ofPropertyValuesHolder(add_one_picture, img_translationX, img_translationY, img_transparent, img_scaleX, img_scaleY);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(animator1);
        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                add_one_picture.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                add_one_picture.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                add_one_picture.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("rotation", 0f, 5f, 0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageViewIm, propertyValuesHolder);
        imageViewIm.setPivotX(0); //设置动画支点位置
        imageViewIm.setPivotY(50); //设置动画支点位置

        set = new AnimatorSet();
        set.play(animatorSet1);
        // Duration set on the AnimatorSet applies to its child animations, so the move and fade
        // take 800 ms.
        set.setDuration(800);
        if (set != null && set.isRunning()) {
            set.cancel();
        }
        // Both the inner and outer listeners hide the picture on end or cancel, so it does not
        // stay visible if the animation is cut short.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                add_one_picture.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                add_one_picture.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();

    }

    /**
     *   im消息lottie动画
     */
    private void playLottieAnim(LottieAnimationView add_one_animation) {
        // Loads the composition synchronously from assets on each call. When playback ends, the
        // "+1" animation runs and the Lottie view is reset.
        add_one_animation.setComposition(LottieComposition.Factory.fromFileSync(ArmsUtils.getContext(), LOTTIE_ANIMATION_JSON));
        add_one_animation.setImageAssetsFolder(LOTTIE_ANIMATION_IMAGE);
        add_one_animation.playAnimation();
        add_one_animation.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                runAddOneAnimal();
                cancelLottieAnim(add_one_animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * lottie取消动画
     */
    private void cancelLottieAnim(LottieAnimationView add_one_animation) {
        // Rewinds to frame 0 and restores the message icon, reversing the swap made by the
        // ValueHolder handler.
        add_one_animation.cancelAnimation();
        add_one_animation.setFrame(0);
        imageViewIm.setVisibility(View.VISIBLE);
        add_one_animation.setVisibility(View.GONE);
    }

    /**
     * Returns without changing the flags when there is no "noticeNum" entry or the fragments are
     * not built yet; otherwise a count above 0 sets the notice flag.
     */
    private void updateNoticeUnreadBadge() {
        Integer num = RemindManager.getInstance().getNoticeNums().get("noticeNum");
        if (num == null || ValidationUtils.isEmptyCollection(mFragments)) {
            return;
        }
        isHasNoticeRemind = num > 0 ? true : false;
        showMessageAndNoticeRedPoint();
        updateMsgTabFocus();
    }

    /**
     * Example: 2 messages, 1 fan and 0 comments give a count of 3, which sets the message flag and
     * shows 3 on the tab and the launcher icon.
     */
    private void updateMessageUnreadBadge() {
        messageService.resume();
        UserEvent userEvent = messageService.getUserEvent();
        if (userEvent == null) { // no message module in the app: the counts stay at 0
            userEvent = UserEvent.getUserEvent();
        }
        messageTabUnreadCount = userEvent.getTotaleMessageCount() + userEvent.getFansCnt() + userEvent.getCommentCount();
        isHasMessageRemind = messageTabUnreadCount > 0 ? true : false;
        showMessageAndNoticeRedPoint();
        updateMsgTabFocus();

    }

    private void showMessageAndNoticeRedPoint() {
        // The launcher badge is removed first, so it stays cleared unless there is a message count
        // to apply.
        ShortcutBadger.removeCount(getApplicationContext());
        //先显示消息+通知小红点
        if (isHasMessageRemind && isHasNoticeRemind) {
            ShortcutBadger.applyCount(getApplicationContext(), messageTabUnreadCount);
            getMessageTabBadge().setBadgeCount(messageTabUnreadCount);
        } else if (this.isHasMessageRemind) { //后显示消息小红点
            ShortcutBadger.applyCount(getApplicationContext(), messageTabUnreadCount);
            getMessageTabBadge().setBadgeCount(messageTabUnreadCount);
        } else if (this.isHasNoticeRemind) { //后显示动态通知小红点
            getMessageTabBadge().setBadge();
        } else { //都取消
            getMessageTabBadge().setBadgeGone();
        }
        // Only a message fragment that implements RedPointCallback is told to refresh its own
        // dots.
        Fragment messageTabFragment = mFragments.get(HOME_MESSAGE_TAB);
        if (messageTabFragment instanceof RedPointCallback) {
            RedPointCallback messageFragment = (RedPointCallback) messageTabFragment;
            messageFragment.showMessageRedPoint();
            messageFragment.showNoticeRedPoint();
        }
    }

    /**
     * Passes the notice and message flags to the message fragment only while the user is logged
     * in.
     */
    private void updateMsgTabFocus() {
        Fragment mainFragment = mFragments.get(HOME_MESSAGE_TAB);
        if (mainFragment instanceof RedPointCallback && loginService.isLoggedIn()) {
            ((RedPointCallback) mainFragment).updateMsgRemind(this.isHasNoticeRemind, this.isHasMessageRemind);
        }
    }

    /**
     * With a new-feed count above 0: if the fragment is not added, only the tab badge is set; if
     * it is added but hidden, both the fragment dot and the tab badge are set; if it is visible,
     * both are set only when currentFellowPosition() is false. With a null or 0 count, the tab
     * badge is hidden and an added fragment refreshes its dot.
     */
    public void showFeedRedPoint() {
        Integer num = RemindManager.getInstance().getNewFeedNums().get("newFeedNum");
        if (ValidationUtils.isNotEmptyCollection(mFragments)
                && mFragments.get(HOME_CURRENT_TAB) instanceof FeedWrapperFragment) {
            FeedWrapperFragment feedFellowFragment = (FeedWrapperFragment) mFragments.get(HOME_CURRENT_TAB);
            if (num != null && num > 0) {
                if (feedFellowFragment.isAdded()) {
                    if (feedFellowFragment.isVisible()) {
                        if (!feedFellowFragment.currentFellowPosition()) {
                            feedFellowFragment.showFellowRedPoint();
                            getFeedTabBadge().setBadge();
                        }
                    } else {
                        feedFellowFragment.showFellowRedPoint();
                        getFeedTabBadge().setBadge();
                    }
                } else {
                    getFeedTabBadge().setBadge();
                }
            } else {
                getFeedTabBadge().setBadgeGone();
                if (feedFellowFragment.isAdded()) {
                    feedFellowFragment.showFellowRedPoint();
                }
            }
        }
    }

    /**
     * Each badge starts at count 0, sits at the top centre of its icon, and uses a left margin of
     * 19 for the message tab and 15 for the feed tab.
     */
    private BadgeView getTabBadge(View targetView, boolean message) {
        BadgeView tabBadge = new BadgeView(this);
        tabBadge.setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tabBadge.setBadgeCount(0);
        tabBadge.setTargetView(targetView);
        if (message) {
            tabBadge.setBadgeMargin(19, 5, 0, 0);
        } else {
            tabBadge.setBadgeMargin(15, 5, 0, 0);
        }
        return tabBadge;
    }

    /**
     * Created on first use and reused afterwards; the message badge works the same way.
     */
    private BadgeView getFeedTabBadge() {
        if (mFeedTabBadge == null) {
            mFeedTabBadge = getTabBadge(findViewById(R.id.imageViewHome), false);
        }
        return mFeedTabBadge;
    }

    private BadgeView getMessageTabBadge() {
        if (mMessageTabBadge == null) {
            mMessageTabBadge = getTabBadge(findViewById(R.id.imageViewIm), true);
        }
        return mMessageTabBadge;
    }

    /**
     * Writes the current upload state to the "lastClickType" prefs with commit, which writes
     * synchronously; called on double-back exit and in onDestroy.
     */
    private void saveLastClick() {
        SharedPreferences sharedPreferences = ArmsUtils.getContext().getSharedPreferences("lastClickType",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("lastClick", UploadStateHolder.getInstance().getState());
        editor.commit();
    }

    private void setUpOnChatEvent() {
        // Uses the older RxJava 1 bus; the subscription is stored in mSubscriptions, and each chat
        // callback event recounts the unread messages on the main thread.
        mSubscriptions.add(LegacyRxBus.getInstance()
                .observeOfType(ChatRequestCallbackEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<ChatRequestCallbackEvent>() {
                    @Override
                    public void onNext(ChatRequestCallbackEvent chatRequestCallbackEvent) {
                        updateMessageUnreadBadge();
                    }
                }));
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        MainComponent.Builder mactivityBuilder = DaggerMainComponent.builder();
        mactivityBuilder.appComponent(appComponent);
        mactivityBuilder.mainView(this);
        // Injects the presenter through Dagger; the error handler is kept for the permission
        // request in getPermissions.
        mactivityBuilder.build().inject(this);

        mRxErrorHandler = appComponent.rxErrorHandler();
    }


    @Override
    public void showLoading() {

    }


    @Override
    public void hideLoading() {

    }


    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }


    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }


    @Override
    public void killMyself() {
        finish();
    }

    private void exitApp() {
        messageService.initMessage(this);
        saveLastClick();
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits. Example: a press at 10000 shows the tip and stores
        // 10000; a press at 11500 (1500 later) exits; a press at 12500 instead would show the tip
        // again.
        long mNowTime = System.currentTimeMillis();//获取第一次按键时间
        if ((mNowTime - mPressedTime) > 2000) {//比较两次按键时间差
            ArmsUtils.makeText(getApplicationContext(), getString(R.string.public_exit_tips) +
                    ArmsUtils.getString(getApplicationContext(), R.string.claw_app_name));
            mPressedTime = mNowTime;
        } else {//退出程序
            // Runs before super.onBackPressed so the message service call and the state save
            // happen while the activity is still alive.
            exitApp();
            super.onBackPressed();
        }
    }

    /** The tab's fragment, or an empty one while its module is not in the app. */
    private static Fragment tabFragment(@Nullable Fragment fragment) {
        return fragment != null ? fragment : new EmptyTabFragment();
    }

    /**
     * Updates the selected state of every tab icon, but changes fragments only for the target. It
     * adds the target with its index tag the first time, shows it if it is hidden, and does
     * nothing if it is already visible. commitNowAllowingStateLoss runs the transaction at once
     * and is allowed after state has been saved.
     */
    @Override
    public void selectTab(int position) {
        for (int i = 0; i < mImageTabs.size(); i++) {
            if (i == position) {
                Fragment fragment = mFragments.get(i);
                //尚未添加至activity
                if (!fragment.isAdded()) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (currFragment != null) {
                        transaction.hide(currFragment);
                    }
                    transaction.add(R.id.contentLayout, fragment, String.valueOf(i)).commitNowAllowingStateLoss();
                } else if (fragment.isHidden()) { //已添加但是被隐藏，则直接显示
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (currFragment != null) {
                        transaction.hide(currFragment);
                    }
                    transaction.show(fragment).commitNowAllowingStateLoss();
                }
                currFragment = fragment;
                currTabIndex = position;
                mImageTabs.get(i).setSelected(true);
            } else {
                mImageTabs.get(i).setSelected(false);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Tapping the feed or message tab again while it is visible refreshes it. One shared 2000
        // ms throttle applies to both tabs, so a refresh of one blocks a refresh of the other for
        // two seconds.
        int position = mImageTabs.indexOf(v);
        //处理各个fragment自己的业务逻辑
        if (position == HOME_CURRENT_TAB) {
            //连续刷新
            if (mFragments.get(position) instanceof FeedWrapperFragment && mFragments.get(position).isVisible()
                    && (System.currentTimeMillis() - lastRefreshTime) > 2000) {
                lastRefreshTime = System.currentTimeMillis();
                ((FeedWrapperFragment) mFragments.get(position)).setOnRefresh();
            }
        } else if (position == HOME_MESSAGE_TAB) {
            if (mFragments.get(position) instanceof Refreshable && mFragments.get(position).isVisible()
                    && (System.currentTimeMillis() - lastRefreshTime) > 2000) {
                lastRefreshTime = System.currentTimeMillis();
                ((Refreshable) mFragments.get(position)).refresh();
            }
        }
        // The tab switch itself goes through the presenter.
        mPresenter.selectTab(position);
    }

    /**
     * Time of the last tab-tap refresh; it starts at 0, so the first tap is never throttled.
     */
    private long lastRefreshTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // a module whose service is not in the app answers with no-op defaults, and its tab stays empty
        playService = ProxyFactory.createOrDefault((PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation(), PlayService.class);
        messageService = ProxyFactory.createOrDefault((MessageService) ARouter.getInstance().build("/im/service/IMService").navigation(), MessageService.class);
        // The login service is not wrapped in a default proxy, so it can be null; onResume checks
        // for that before using it.
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        roomService = ProxyFactory.createOrDefault((RoomService) ARouter.getInstance().build("/room/service/RoomService").navigation(), RoomService.class);
        // Services are looked up before super.onCreate so they are set before any base-class setup
        // runs.
        super.onCreate(savedInstanceState);
        // Screen.mWidth, used by AddOneAnimation, depends on this call.
        Screen.initialize(ArmsUtils.getContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver, clears the feed caches, releases the pop-up and the audio
        // helper, saves the upload state and stops playback.
        SyncReceiverRegistrar.getInstance().unregister();
        FeedCache.clear();
        FeedWorkManager.getInstance().clearFeedInfos();
        FeedWorkManager.getInstance().clearWorkInfos();
        HuaweiAudioKitHelper.getInstance().destroy();
        MatchPopManager.release();
        saveLastClick();
        playService.stopPlay();
    }

    @Subscriber
    public void onEvent(ActivityVisibilityEvent event) {
        // When visible, the match pop-up is attached to the top activity with auto-show off,
        // unless that activity is a recording screen; otherwise it is detached from the top
        // activity.
        if (event.isVisible()) {
            Activity topActivity = AppManager.getInstance().getTopActivity();
            /*是录制页面不显示*/
            if (RecordActivityChecker.isRecordActivity(topActivity)) {
                return;
            }
            MatchPopManager floatViewManager = MatchPopManager.getInstance();
            floatViewManager.setAutoShow(false);
            floatViewManager.attachTo(topActivity);
        } else {
            MatchPopManager.getInstance().detach(AppManager.getInstance().getTopActivity());
        }
    }

    @Subscriber
    public void onLogoutEvent(int code) {
        // Only StatusCodes.NO_CONTENT is acted on: the caches and play state are cleared on the
        // computation scheduler, and finish runs right away without waiting for that work.
        if (code == StatusCodes.NO_CONTENT) {
            io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(io.reactivex.ObservableEmitter<Object> e) throws Exception {
                    WorkLikeStore.getInstance().clearCache();
                    FollowManager.getInstance().clearAll();
                    CommentLikeStore.getInstance().clearCache();
                    BlackListManager.getInstance().clearCache();
                    playService.clearState();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(new ToastErrorObserver());
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so inject reads the new extras; extras missing from the new
        // intent reset their fields to null.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        // Passing false means an unknown or empty mainTab leaves the current tab unchanged instead
        // of switching to the create center.
        routeByUri(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The started flag ensures polling is started once across resumes while logged in.
        if (loginService != null && loginService.isLoggedIn() && !RemindManager.getInstance().started.get()) {
            RemindManager.getInstance().started.set(true);
            RemindManager.getInstance().startPolling();
        }

        // 青少年模式
        if (loginService != null &&
                loginService.isLoggedIn() &&
                loginService.getUserId() != null) {
            // The preference key is the user id itself. It is set to true before the dialog is
            // shown, so each user sees the dialog once.
            String key = loginService.getUserId();
            isShowTeenagerModelDialog = AppPrefs.getPrefs().getBoolean(key, false);
            if (!isShowTeenagerModelDialog) {
                AppPrefs.getPrefs().putBoolean(key, true);
                TeenagersDialogFragment teenagersDialog = new TeenagersDialogFragment();
                teenagersDialog.show(getSupportFragmentManager(), "TeenagersDialogFragment");
            }
        }

        // Recounts unread messages on each resume and hides the keyboard after 300 ms.
        updateMessageUnreadBadge();
        CommonUtils.postToMainThreadDelayed(() -> KeyboardUtils.hideKeyboard(MainActivity.this), 300);
    }

    private void route() {
        if (TextUtils.isEmpty(mainTab)) {
            routeByServiceConfig();
        } else {
            routeByUri(true);
        }
    }

    private void routeByServiceConfig() {
        StartTab startTab = ServerConfigManager.getConfig().getStartTab();
        // Without a configured start tab, the create center (index 2) is shown.
        if (startTab == null || TextUtils.isEmpty(startTab.getMainTab())) {
            selectTab(HOME_CREATECENTER_TAB);
        } else {
            routeByName(startTab.getMainTab(), startTab.getSubTab(), true);
        }
    }

    private void routeByUri(boolean isCreate) {
        routeByName(mainTab, subTab, isCreate);
    }

    /**
     * Maps names to tabs: homepage 0, roompage 1, createcenter 2, message or notice 3, my 4.
     * Example: ("homepage", "follow") selects tab 0 and then calls switchTab("follow") on the feed
     * fragment. Calling equals on the constant keeps a null name safe. An unknown name selects tab
     * 2 only on a fresh start.
     */
    private void routeByName(String maintab, String subtab, boolean isCreate) {
        if ("homepage".equals(maintab)) {
            selectTab(0);
            if (!TextUtils.isEmpty(subtab)) {
                Fragment fragment = mFragments.get(HOME_CURRENT_TAB);
                if (fragment instanceof FeedWrapperFragment) {
                    ((FeedWrapperFragment) fragment).switchTab(subtab);
                }
            }
        } else if ("createcenter".equals(maintab)) {
            selectTab(2);
            if (!TextUtils.isEmpty(subtab)) {
                Fragment fragment = mFragments.get(HOME_CREATECENTER_TAB);
                if (fragment instanceof TabSwitcher) {
                    ((TabSwitcher) fragment).switchTab(subtab);
                }
            }
        } else if ("my".equals(maintab)) {
            selectTab(4);
            if (!TextUtils.isEmpty(subtab)) {
                Fragment fragment = mFragments.get(PERSONAL_CURRENT_TAB);
                if (fragment instanceof PersonalMainFragment) {
                    ((PersonalMainFragment) fragment).switchTab(subtab);
                }
            }
        } else if ("message".equals(maintab)) {
            selectTab(3);
            // The message and notice branches ignore subtab and use a fixed inner tab;
            // currFragment is already the message fragment after selectTab.
            if (currFragment instanceof TabSwitcher) {
                ((TabSwitcher) currFragment).switchTab("tab_chat");
            }
        } else if ("notice".equals(maintab)) {
            selectTab(3);
            if (currFragment instanceof TabSwitcher) {
                ((TabSwitcher) currFragment).switchTab("tab_notice");
            }
        } else if ("roompage".equals(maintab)) {
            selectTab(1);
        } else if (isCreate) {
            selectTab(2);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存当前视图
        outState.putInt("curTabIndex", currTabIndex);
    }
}
