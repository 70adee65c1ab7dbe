/*
 * Shows one emotion package's banner, name, description and emoticon grid, and lets a logged-in
 * user add the package to the local collection. The package arrives in one of two ways. As a
 * serialized extra, init fills the page at once; as a name, EmotionDownloader resolves it and
 * posts it back to WeakActivityHandler. The downloader reports its results as numbered messages on
 * that handler, and these drive updatePkgState; mPkgState is the shared state that gates onClick.
 * A finished download is added to EmotionManager's list, saved through EmotionPackageStore and
 * announced with a keyboard update broadcast.
 */
package com.obtara.module.claw.emoji.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.util.BroadcastUtils;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.res.emoji.util.PKG_STATE;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.widget.MyGridView;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.emoji.adapter.EmotionGridAdapter;
import com.obtara.module.claw.emotion.EmotionDownloader;
import com.obtara.module.claw.emotion.EmotionPackageStore;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * emotion detail
 */
@Route(path = "/claw/emotiondetail")
public class EmotionDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Older intent keys, read directly in onCreate; when present they override the values injected
     * from the route extras.
     */
    public static final String INTENT_KEY_EMOTION = "emotion";
    public static final String INTENT_EMOTION_NAME = "emotion_id";

    /**
     * init runs only once this is non-null, which can happen later through handler message 7 when
     * the page was opened by name.
     */
    @Autowired(name = "extra_emotion_pack")
    EmotionPackage mEmotionPackage;
    @Autowired(name = "extra_emotion_pack_name")
    String mEmotionPackageName;

    ImageView bannerIv;
    TextView introTv;
    TextView mNameTv;
    MyGridView mEmotionGrid;
    TextView mAddPackBtn;
    ProgressBar mProgressBar;


    /**
     * Button labels for the TO_PAY, TO_DOWNLOAD and HAS_DOWNLOAD states; the pay label starts
     * empty and nothing here fills it.
     */
    private SpannableStringBuilder mPayText = new SpannableStringBuilder();
    private SpannableStringBuilder mDownloadText = new SpannableStringBuilder("添加");
    private SpannableStringBuilder mHasDownloadText = new SpannableStringBuilder("已添加");

    /**
     * Created by the field initializer, so it exists before onCreate passes it to the downloader.
     */
    private Handler mHandler = new WeakActivityHandler(this);

    private EmotionDownloader mController;

    /**
     * Starts at TO_PAY, in which onClick does nothing, until the computed package state or a
     * handler message moves it.
     */
    private PKG_STATE mPkgState = PKG_STATE.TO_PAY;

    private MyTitleBar mTitleBar;

    private EmotionGridAdapter mGridAdapter;

    /**
     * Resolved once, when the class is loaded, through ARouter's service lookup, and shared by
     * every instance.
     */
    static LoginService sLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    /**
     * Opens this screen with the whole package serialized under the key the injector reads, so the
     * page renders without a lookup.
     */
    public static void show(Context context, EmotionPackage ep) {
        ARouter.getInstance().build("/claw/emotiondetail")
                .withSerializable("extra_emotion_pack", ep)
                .navigation();
    }

    /**
     * Opens this screen with only the package name, which onCreate hands to
     * EmotionDownloader.loadEmotionPackage.
     */
    public static void show(Context context, String emotionPackageName) {
        ARouter.getInstance().build("/claw/emotiondetail")
                .withString("extra_emotion_pack_name", emotionPackageName)
                .navigation();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.claw_emotion_detail_activity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate so the fields hold the route extras before the legacy
        // intent keys below can override them.
        ARouter.getInstance().inject(this);
        mAddPackBtn = findViewById(R.id.add_package);
        bannerIv = findViewById(R.id.emotion_intro_iv);
        introTv = findViewById(R.id.emotion_intro_tv);

        mNameTv = findViewById(R.id.name);

        mProgressBar = findViewById(R.id.download_progress_bar);
        mEmotionGrid = findViewById(R.id.emotion_grid);
        mTitleBar = findViewById(R.id.myTitleBar);
        mTitleBar.setSimpleMode("商店");

        // Receives the activity's weak handler, so the downloader's results reach
        // WeakActivityHandler as messages.
        mController = new EmotionDownloader(this, getUiHandler());

        ImageManager.loadObject(EmotionDetailActivity.this, R.drawable.default_avatar_song_banner, bannerIv);
        // Keeps a 32:13 width-to-height ratio; on a 1080-pixel-wide screen, 1080 * 13 / 32 gives
        // 438 after integer division.
        int bannerHeight = ArmsUtils.getScreenWidth(ArmsUtils.getContext()) * 13 / 32;
        bannerIv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));

        Intent intent = getIntent();
        if (intent.hasExtra(INTENT_KEY_EMOTION)) {
            mEmotionPackage = (EmotionPackage) intent.getSerializableExtra(INTENT_KEY_EMOTION);
        }
        if (intent.hasExtra(INTENT_EMOTION_NAME)) {
            mEmotionPackageName = intent.getStringExtra(INTENT_EMOTION_NAME);
        }

        // Both branches can run. A package given directly is shown at once, while a name also
        // starts a lookup whose answer re-runs init through message 7.
        if (mEmotionPackage != null) {
            init();
        }
        if (!TextUtils.isEmpty(mEmotionPackageName)) {
            mController.loadEmotionPackage(mEmotionPackageName);
        }

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    public Handler getUiHandler() {
        return mHandler;
    }


    /**
     * Holds the activity weakly so queued downloader messages do not keep a closed page in memory;
     * messages that arrive after the activity is collected or while it is finishing are dropped.
     */
    public static class WeakActivityHandler extends Handler {

        private WeakReference<EmotionDetailActivity> activityRef;

        public WeakActivityHandler(EmotionDetailActivity activity) {
            activityRef = new WeakReference<EmotionDetailActivity>(activity);
        }


        // Handles the message codes posted by EmotionDownloader
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {

            EmotionDetailActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // When msg.obj carries a package, it replaces the current one and init rebuilds
                // the page; a null obj leaves the page as it was.
                case 7:
                    if (msg.obj != null) {
                        activity.mEmotionPackage = (EmotionPackage) msg.obj;
                        activity.init();
                    }
                    break;
                // Shows the text under the "errorcode" bundle key in a failure snackbar.
                case 4:
                    String errorMoreInfo = msg.getData().getString("errorcode");
                    SnackbarUtils.showFailure(errorMoreInfo);
                    break;
                // Adds mEmotionPackage to EmotionManager's in-memory list and saves it through
                // EmotionPackageStore before broadcasting the keyboard update. It then switches
                // the button to the disabled added label.
                case 1:
                    SnackbarUtils.showMessage("表情下载成功！");
                    EmotionManager.getInstance().emotionPackages.add(activity.mEmotionPackage);
                    EmotionPackageStore.getInstance().saveEmotionPackage(activity.mEmotionPackage);
                    BroadcastUtils.sendKeyboardUpdate();
                    activity.updatePkgState(PKG_STATE.HAS_DOWNLOAD);
                    break;
                // msg.arg1 goes straight to the progress bar as its progress value.
                case 5:
                    activity.updateDownloadProgress(msg.arg1);
                    break;

                // Restores the add button. When arg1 is 1 it starts the download at once; any
                // other arg1 leaves the user to tap again.
                case 2:
                    activity.updatePkgState(PKG_STATE.TO_DOWNLOAD);
                    Boolean isNetSuc = (msg.arg1 == 1);
                    if (isNetSuc) {
                        activity.downloadEmotion();
                    }
                    break;
                // Returns the button to the add state without starting anything.
                case 6:
                    activity.updatePkgState(PKG_STATE.TO_DOWNLOAD);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a running download before teardown.
        mController.cancelDownloadIfRunning();
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels an in-progress download first, then finishes and consumes the key, so the
        // default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mController.isDownloading()) {
                mController.cancelDownload();
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Asks the downloader to fetch mEmotionPackage, then swaps the add button for the progress bar
     * and marks the state DOWNLOADING, which makes the button unclickable.
     */
    private void downloadEmotion() {
        if (mEmotionPackage != null) {
            mController.downloadEmotionPackage(mEmotionPackage);
        }
        if (mAddPackBtn == null) return;
        // The button stays hidden and the bar visible until HAS_DOWNLOAD or TO_DOWNLOAD swaps them
        // back.
        mAddPackBtn.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        updatePkgState(PKG_STATE.DOWNLOADING);
    }

    @Override
    public void onClick(View v) {
        // Taps act only in TO_DOWNLOAD. A user who is not logged in is sent to the login page
        // instead, and the download waits for the storage-permission callback.
        if (v.getId() == R.id.add_package) {
            if (mPkgState == PKG_STATE.TO_DOWNLOAD) {
                if (sLoginService.isLoggedIn()) {
                    com.jess.arms.base.PermissionUtils.requestStoragePermissions(this, new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            if (mEmotionPackage != null) {
                                // A coin value of 0 calls purchaseEmotion(..., true), whose answer
                                // starts the download. A non-zero value goes straight to download.
                                if (ParseUtils.parseIntOrZero(mEmotionPackage.getCoins()) == 0) {
                                    mController.purchaseEmotion(mEmotionPackage, true);
                                    return;
                                }
                            }
                            downloadEmotion();
                        }
                    });
                } else {
                    sLoginService.openLoginPage(EmotionDetailActivity.this);
                }
            }
        }

    }

    /**
     * Always records the state first, so onClick sees it even when the views are missing. Each
     * state then sets the button's text, visibility and clickability, and HAS_DOWNLOAD also greys
     * out and disables the button.
     */
    @SuppressLint("NewApi")
    private void updatePkgState(PKG_STATE pkgState) {
        mPkgState = pkgState;
        if (mAddPackBtn == null) return;
        if (pkgState == PKG_STATE.TO_PAY) {
            mAddPackBtn.setText(mPayText);
        } else if (pkgState == PKG_STATE.TO_DOWNLOAD) {
            mProgressBar.setVisibility(View.GONE);
            mAddPackBtn.setVisibility(View.VISIBLE);
            mAddPackBtn.setClickable(true);
            mAddPackBtn.setText(mDownloadText);
        } else if (pkgState == PKG_STATE.HAS_DOWNLOAD) {

            mProgressBar.setVisibility(View.GONE);
            mAddPackBtn.setVisibility(View.VISIBLE);
            mAddPackBtn.setText(mHasDownloadText);
            mAddPackBtn.setClickable(false);
            mAddPackBtn.setTextColor(ResourceUtils.getColor(R.color.public_base_txt_gray4));
            mAddPackBtn.setEnabled(false);
        } else if (pkgState == PKG_STATE.DOWNLOADING) {
            mAddPackBtn.setClickable(false);
        }
    }

    private void updateDownloadProgress(int prog) {
        if (null == mProgressBar) return;
        mProgressBar.setProgress(prog);
    }

    /**
     * Does nothing unless the banner view was found. Otherwise it fills the header from
     * mEmotionPackage, computes the package state off the main thread and builds a fresh grid
     * adapter; each call, including the one from message 7, adds another state subscription.
     */
    private void init() {
        if (bannerIv == null) return;

        ImageManager.loadImage(this, mEmotionPackage.getIntroImagePath(), bannerIv, ImageManager.ImageType.ORIGINAL, R.drawable.default_avatar_song_banner);
        mNameTv.setText(mEmotionPackage.getName());
        introTv.setText(mEmotionPackage.getDesc());
        mTitleBar.setTitleText(mEmotionPackage.getName());

        // PkgStateOnSubscribe reads EmotionManager.getPackageState on a computation thread. The
        // single result is delivered on the main thread to updatePkgState, and errors are
        // swallowed.
        Observable<PKG_STATE> stateObservable = Observable.create(new PkgStateOnSubscribe());
        Subscription subscription = stateObservable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PKG_STATE>() {
                    @Override
                    public void onNext(PKG_STATE pkgState) {
                        updatePkgState(pkgState);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
        // Registered in the inherited mSubscriptions collection.
        mSubscriptions.add(subscription);

        // The click listener is attached only here, so the button ignores taps until a package has
        // been loaded.
        mAddPackBtn.setOnClickListener(this);

        mGridAdapter = new EmotionGridAdapter(this);
        mEmotionGrid.setAdapter(mGridAdapter);
        // Custom-tab packages load their descriptions asynchronously and refresh the grid from the
        // callback's msg.obj; other tabs fill the grid straight away.
        if (mEmotionPackage.getTabType() == EmotionPackage.TabType.TAB_CUSTOM) {
            EmotionManager.loadPackageDescs(this, mEmotionPackage, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.obj != null) {
                        refresh((EmotionPackage) msg.obj);
                    }
                    return false;
                }
            });
        } else {
            refresh(mEmotionPackage);
        }
    }

    /**
     * Emits exactly one state for mEmotionPackage and then completes.
     */
    private class PkgStateOnSubscribe implements Observable.OnSubscribe<PKG_STATE> {
        @Override
        public void call(Subscriber<? super PKG_STATE> subscriber) {
            PKG_STATE state = EmotionManager.getPackageState(mEmotionPackage);

            subscriber.onNext(state);
            subscriber.onCompleted();
        }
    }

    /**
     * Posts to the UI thread, so it can be called from the descriptions callback on whatever
     * thread that runs.
     */
    public void refresh(final EmotionPackage emo) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGridAdapter.setEmotionPackage(emo);
            }
        });
    }
}
