/*
 * Runs the screen where a user captions a finished recording, picks public or private, sets
 * whether others may cooperate on it, then publishes it or saves it as a draft. initView binds
 * every view and listener, and initData then fills them from the Record passed through
 * showForResult, so initData relies on views that initView has already assigned. The network
 * receiver registered in onCreate calls startMixUploadWork, which fetches a pre-work id once and
 * creates and enqueues the shared mixUploadTask. The publish, back, draft and privacy actions each
 * check that task before using it. mRecord, mixUploadTask and the switch-touched flag are the
 * state these paths share.
 */
package com.obtara.module.play.mvp.mvp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.NetworkUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.Preconditions;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.stats.DataStats;
import com.obtara.common.res.UISwitchButton;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.model.UploadTaskInfo;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.mention.ClawAtMentionBean;
import com.obtara.common.sdk.mention.ClawTopicBean;
import com.obtara.common.sdk.mention.MentionTokenizer;
import com.obtara.common.sdk.mention.MentionUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageDataModel;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.common.sdk.utils.keyboard.KeyboardHeightObserver;
import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.bus.event.WorkPublishedEvent;
import com.obtara.common.service.publish.bean.model.PlayTypeChecks;
import com.obtara.common.service.claw.bean.TopicInfo;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;
import com.obtara.module.core.storage.AudioFileHelper;
import com.obtara.module.play.R;
import com.obtara.module.play.contract2.PlaySingViewMarker;
import com.obtara.module.play.mix.upload.MixUploadTask;
import com.obtara.module.play.mode.PlaySingModeUtil;
import com.obtara.module.play.mvp.model.PlaySingDraft;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.mvp.presenter.PublishWorkActivityPresenter;
import com.obtara.module.play.upload.common.UploadAPI;
import com.obtara.module.record.db.RecordOpenHelper;
import com.obtara.module.search.fragment.SearchFriendsContainerDialogFragment;
import com.obtara.module.search.fragment.SearchTopicContainerDialogFragment;

import app.upload.task.UploadManager;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 作品发布页面
 */
@Route(path = "/play/PlaySingPublish")
public class PublishWorkActivity extends BaseActivity<PublishWorkActivityPresenter> implements PlaySingViewMarker {
    /**
     * Intent extra key for the serialized Record; showForResult writes it and initData reads it
     * back.
     */
    private static final String KEY_RECORD = "record";
    /**
     * Result extra set on back press; it holds the typed description, or the hint when nothing was
     * typed.
     */
    public static final String KEY_WORK_TITLE = "work_title";
    /**
     * Result extra set on back press, copied from the record's allow-cooperate flag.
     */
    public static final String KEY_IS_ALLOW_COOPERATE = "key_is_allow_cooperate";
    /**
     * Upper bound on description length, enforced both by the text watcher and before inserting a
     * friend or topic mention.
     */
    private static final int MAX_TEXT_COUNT = 140;

    // 用于判断是否手动点击过 switchButton
    private boolean checkAllowCooperateSwitchButton = false;

    /**
     * Mention-aware editor; getWorkTitle turns its plain content, or its hint, into the work
     * title.
     */
    private MentionsEditText workDescET;
    private TextView textCountTV;

    private ImageView coverIV;
    private TextView bottomAtTv;
    private TextView bottomTopicTv;

    /**
     * Stays null until startMixUploadWork receives a pre-work id, so every use of it is guarded by
     * a null check.
     */
    MixUploadTask mixUploadTask;
    private KeyboardHeightObserver keyboardHelper;
    /**
     * Statistics source read from the intent; it is copied onto the record and sent as "clksrc" in
     * click reports.
     */
    String mRecordOriginSource;

    /**
     * Request code the caller's fragment receives in onActivityResult.
     */
    public static final int PUBLISH_FINISH_COMPLETE_REQUEST = 101;
    private Record mRecord;
    private TextView mPublishPrivateTv;     //发布私密内容的按钮
    private TextView mPublishPublicTv;      //发布公共内容的按钮
    /**
     * Preferences key that stays 0 until the user first picks private; after that the
     * private-content reminder is no longer shown.
     */
    public static final String PUBLISH_PRIVATE = "publish_private";
    private View allowCooperateLayout;
    private UISwitchButton allowCooperateSwitchButton;

    /**
     * The caller gets RESULT_OK after a draft save, or RESULT_CANCELED with the title and
     * cooperate extras after a back press.
     */
    public static void showForResult(Fragment fragment, Record record, String originSource) {
        Intent starter = new Intent(fragment.getContext(), PublishWorkActivity.class);
        starter.putExtra(KEY_RECORD, record);
        starter.putExtra("extra_statistic_record_origin_source", originSource);
        fragment.startActivityForResult(starter, PUBLISH_FINISH_COMPLETE_REQUEST);
    }

    /**
     * Falls back to the hint, which initData sets to a random lyric word. For example, with an
     * empty editor and the hint "moon", the title is "moon".
     */
    private String getWorkTitle() {
        String title = MentionUtils.getContent(workDescET);
        if(TextUtils.isEmpty(title)) {
            title = workDescET.getHint().toString();
        }
        return title;
    }

    @Override
    public void finish() {
        // Pairs with the slide-in set in onCreate, so the page leaves by sliding down.
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public boolean useStatusBar() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return ArmsUtils.getColor(this, R.color.public_black);
    }

    @Override
    protected boolean darkStatusBar() {
        return false;
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.play_activity_publish_work;
    }

    /**
     * Page name used in every click report and passed to the search dialogs; its value depends on
     * whether the record is for-TA.
     */
    public String getPname() {
        return mRecord.getExtra().isPlaySingForTA() ? "弹唱_弹琴发布页" : "创作流程_发布页";
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The record and origin source come from the extras written by showForResult.
        mRecord = (Record) getIntent().getSerializableExtra(KEY_RECORD);
        mRecordOriginSource = getIntent().getStringExtra("extra_statistic_record_origin_source");
        if (!ValidationUtils.isNull(mRecord)){
            mRecord.setPublishSource(mRecordOriginSource);
        }
        // The cover is 120dp wide, and its height follows the record's cover ratio. With a 360px
        // width and a ratio of 0.75, the height is 360 / 0.75 = 480px.
        int coverWidth = ArmsUtils.dip2px(ArmsUtils.getContext(), 120);
        int coverHeight = (int) (coverWidth / mRecord.getCoverRatio());
        ViewGroup.LayoutParams lp = coverIV.getLayoutParams();
        lp.width = coverWidth;
        lp.height = coverHeight;
        coverIV.setLayoutParams(lp);

        // Built-in asset used whenever the draft has no cover path.
        String cover = "file:///android_asset/claw_bg_default_cover.png";
        if (mRecord != null && mRecord.getPlaySingDraft() != null
                && !TextUtils.isEmpty(mRecord.getPlaySingDraft().getCover())) {
            cover = mRecord.getPlaySingDraft().getCover();
        }

        ImageManager.ImageOptions imageOptions = ImageManager.ImageOptions.obtain();
        // Memory and disk caching are both off, so the cover file is decoded afresh on each load
        // instead of coming from a cached copy.
        imageOptions.setSkipMemoryCache(true);
        imageOptions.setDiskCacheStrategy(DiskCacheStrategy.NONE);
        imageOptions.setRoundedCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, getResources().getDisplayMetrics()));
        imageOptions.setView(coverIV);
        ImageManager.loadWithOptions(this, cover, imageOptions);

        // The lyric is split on spaces and one word is picked at random. With three words,
        // Math.random() * 3 truncates to index 0, 1 or 2.
        String[] lyrics = mRecord.getSong().getSimpleLyric().split(" ");
        String randomLyric = "";
        if (lyrics.length > 0) {
            randomLyric = lyrics[(int) (Math.random() * lyrics.length)];
            workDescET.setHint(randomLyric);
        }

        // When a saved title exists, it is restored. Unless the record already carries a random
        // lyric, the picked word is appended: "Hi" with "moon" gives "Hi moon ". The cursor is
        // then moved to the end.
        String workTitle = mRecord.getPlaySingDraft().getWorkTitle();
        if (workTitle != null) {
            String content = mRecord.getExtra().hasRandomLyric() ? workTitle : (workTitle + " " + randomLyric + " ");
            MentionUtils.setContent(workDescET, content);
            workDescET.setSelection(workDescET.getText().toString().length());
        }
        // onTextChanged records where the last insertion began and how long it was, so
        // afterTextChanged can undo exactly that insertion. Pasting 5 characters at 138 gives 143
        // > 140, so 138..143 is deleted. The deletion fires the watcher again, and that pass only
        // refreshes the counter.
        workDescET.addTextChangedListener(new TextWatcher() {
            int changeStart;
            int changeCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeStart = start;
                changeCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > MAX_TEXT_COUNT) {
                    SnackbarUtils.showMessage(PublishWorkActivity.this, "最多输入" + MAX_TEXT_COUNT + "个字");
                    workDescET.getEditableText().delete(changeStart, changeStart + changeCount);
                }
                textCountTV.setText(workDescET.length() + "/140");
            }
        });

        // For-TA records hide the cooperation row. Otherwise the switch shows the saved flag, and
        // because no touch has happened yet, this setChecked does not write back into the record.
        if (mRecord.getExtra().isPlaySingForTA()){
            this.allowCooperateLayout.setVisibility(View.GONE);
        }else {
            this.allowCooperateSwitchButton.setChecked(mRecord.getExtra().isAllowCooperate());
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        workDescET = (MentionsEditText) findViewById(R.id.play_desc);
        // The tokenizer is what produces the "@" and "#" query tokens handled below.
        workDescET.setTokenizer(new MentionTokenizer());

        // Typing "@" or "#" opens the friend or topic search with isFromEdit true, so the pick
        // replaces the typed token. No suggestion list is returned, because the choice comes from
        // the dialogs.
        workDescET.setQueryTokenReceiver(new QueryTokenReceiver() {
            @NonNull
            @Override
            public List<String> onQueryReceived(@NonNull QueryToken queryToken) {
                //根据不同的“@”、”#“弹出不同页面
                if ("@".equals(queryToken.getTokenString())) {
                    showSearchDialogFragment(true);
                } else if ("#".equals(queryToken.getTokenString())) {
                    showSearchTopicDialogFragment(true);
                }
                return null;
            }
        });
        textCountTV = (TextView) findViewById(R.id.play_text_count);
        // Refreshes the counter from the text string passed to each mention callback.
        workDescET.addMentionWatcher(new MentionsEditText.MentionWatcher() {
            @Override
            public void onMentionAdded(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
                textCountTV.setText(s.length() + "/140");
            }

            @Override
            public void onMentionDeleted(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
                textCountTV.setText(s.length() + "/140");
            }

            @Override
            public void onMentionPartiallyDeleted(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
                textCountTV.setText(s.length() + "/140");
            }

        });
        coverIV = (ImageView) findViewById(R.id.image_cover);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.save_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
            }
        });
        // Publishing needs a network and an existing upload task. The title and source are written
        // into the record first, then the task's text changes are subscribed under a loading
        // dialog, and UploadWorkSubscriber handles the outcome.
        findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkUnavailable()) {
                    SnackbarUtils.showFailure(PublishWorkActivity.this, "当前网络不给力");
                    return;
                }

                String workDesc = getWorkTitle();
                mRecord.getPlaySingDraft().setWorkTitle(workDesc);
                //添加统计
                mRecord.setPublishSource(mRecordOriginSource);
                // The task exists only after a pre-work id has been fetched, so without it the
                // user is asked to retry.
                if (mixUploadTask == null) {
                    SnackbarUtils.showMessage(PublishWorkActivity.this, "网络不给力，请重试");
                } else {
                    hideInputMethod();
                    mixUploadTask.getMessage().getTextChanges()
                            .compose(Rx1LoadingTransformers.withLoading(v.getContext(), "发布中...", false))
                            .subscribe(new UploadWorkSubscriber(PublishWorkActivity.this, true, v));
                    ActionNodeReport.reportClick(getPname(), "发布", PublishStatisticUtils
                            .buildPublishParams(mRecord, mixUploadTask.getMessage().getStatisticSource(), mRecordOriginSource));
                    DataStats.onEvent("publish_upload");
                }
            }
        });

        // Opens the keyboard on the description 500 ms after the views are bound.
        workDescET.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod();
            }
        }, 500);

        // Shows the cooperation explanation, hiding the keyboard first so it does not cover the
        // dialog.
        findViewById(R.id.tip_view).setOnClickListener(v -> {
            String message = "1、允许我的作品被用于系统配对，并优先匹配与我合作效果优质的用户\n"
                    + "2、允许其他小伙伴共同创作为作品添加和声、弹琴、打鼓\n"
                    + "3、合作会重新生成作品，不会影响原始作品";
            String title = "允许合作";
            KeyboardUtils.hideKeyboard(PublishWorkActivity.this);
            DialogHelper.showDialog(v.getContext(), message, title, "我知道了", true,
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
        });

        allowCooperateLayout = findViewById(R.id.allow_join_layout);
        allowCooperateSwitchButton = (UISwitchButton) findViewById(R.id.allow_join_switch_button);
        // Changes reach the record only once the user has touched the switch. Programmatic
        // setChecked calls before that leave the record's flag alone.
        allowCooperateSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkAllowCooperateSwitchButton){
                    mRecord.getExtra().setAllowCooperate(isChecked);
                }
            }
        });
        // Marks the switch as user-touched. Returning false lets the switch still handle the touch
        // itself.
        allowCooperateSwitchButton.setOnTouchListener((v, event) -> {
            checkAllowCooperateSwitchButton = true;
            return false;
        });

        // The floating buttons open the same searches with isFromEdit false, so the mention is
        // inserted without a typed token, and the click is reported.
        bottomAtTv = (TextView) findViewById(R.id.bottomAtTv);
        bottomAtTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialogFragment(false);
                ActionNodeReport.reportClick(getPname(), "at好友", MapUtil.toMap("clksrc", mRecordOriginSource));
            }
        });
        bottomTopicTv = (TextView) findViewById(R.id.bottomTopicTv);
        bottomTopicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchTopicDialogFragment(false);
                ActionNodeReport.reportClick(getPname(), "话题", MapUtil.toMap("clksrc", mRecordOriginSource));
            }
        });
        // While the keyboard is open, both floating buttons sit 8dp above it. They are hidden
        // again when it closes. The observer is unregistered in onDestroy.
        keyboardHelper = new KeyboardHeightObserver(this);
        keyboardHelper.register();
        keyboardHelper.setListener(new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                bottomAtTv.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottomAtTv.getLayoutParams();
                lp.bottomMargin = keyboardHeight + UiUtils.dpToPx(8);
                bottomAtTv.setLayoutParams(lp);

                bottomTopicTv.setVisibility(View.VISIBLE);
                lp = (ViewGroup.MarginLayoutParams) bottomTopicTv.getLayoutParams();
                lp.bottomMargin = UiUtils.dpToPx(8) + keyboardHeight;
                bottomTopicTv.setLayoutParams(lp);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                bottomAtTv.setVisibility(View.GONE);
                bottomTopicTv.setVisibility(View.GONE);
            }
        });
        mPublishPublicTv = (TextView) findViewById(R.id.play_publish_public);
        // Switching to public clears the private flag and highlights this button. If the user
        // never touched the switch, it turns cooperation on; either way the switch is re-enabled.
        mPublishPublicTv.setOnClickListener(v -> {
            mRecord.setIsPrivate(0);
            processPublisStatus();
            if (!checkAllowCooperateSwitchButton){
                this.allowCooperateSwitchButton.setChecked(true);
            }
            allowCooperateSwitchButton.setEnabled(true);
        });
        mPublishPrivateTv = (TextView) findViewById(R.id.play_publish_publish_private);
        // Switching to private shows the legal reminder only while the preference is still 0, then
        // sets it to 1 so the reminder appears once. An untouched switch is turned off and
        // disabled, while a touched one is left as the user set it.
        mPublishPrivateTv.setOnClickListener(v -> {
            mRecord.setIsPrivate(1);
            processPrivateState();
            if (AppPrefs.getPrefs().getInt(PUBLISH_PRIVATE, 0) == 0) { //弹框提示
                DialogHelper.showDialog(PublishWorkActivity.this, "私密内容发布也需要遵守国家互联网法律规范", "", "知道了",
                        new DismissDialogListener(PublishWorkActivity.this));
            }
            AppPrefs.getPrefs().putInt(PUBLISH_PRIVATE, 1);
            if (!checkAllowCooperateSwitchButton){
                allowCooperateSwitchButton.setEnabled(false);
                allowCooperateSwitchButton.setChecked(false);
            }
        });
        // The default is on. Since the switch has not been touched, the record is not changed, and
        // initData can still override the switch for non-TA records.
        allowCooperateSwitchButton.setChecked(true);
        allowCooperateSwitchButton.requestLayout();
    }

    /*封禁时弹框，可选择存草稿*/
    final void showForbiddenDialog(Context context) {
        // Offers saving a draft as the only way forward while publishing is blocked.
        hideInputMethod();
        DialogHelper.showConfirmDialog(context, "封禁中，无法发布作品", "", "存草稿", "取消",
                (dialog, which) -> saveDraft(), (dialog, which) -> dialog.dismiss());
    }

    /*隐藏input显示*/
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /*弹出input显示*/
    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Shows the keyboard with SHOW_FORCED so it appears even without a direct tap on the
        // editor.
        imm.showSoftInput(workDescET, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    /*mentionDialogFragment 使用了compatFragmentManager*/
    private void showSearchDialogFragment(final boolean isFromEdit) {
        // Hides the keyboard, then opens the friend search with the page name as "clksrc".
        hideInputMethod();
        Bundle bundle = new Bundle();
        bundle.putString("clksrc", getPname());

        final SearchFriendsContainerDialogFragment dialogFragment = new SearchFriendsContainerDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "SearchFriendsContainerDialogFragment");
        dialogFragment.setUserInfoConsumer(new Consumer<UserInfo>() {
            @Override
            public void accept(final UserInfo userInfo) throws Exception {
                dialogFragment.dismiss();
                // A nickname costs its length plus one character. With 130 characters present and
                // a 10-character nickname, 141 > 140, so the mention is rejected and nothing is
                // inserted.
                if ((workDescET.length() + userInfo.getNickname().length() + 1) > MAX_TEXT_COUNT) {
                    SnackbarUtils.showMessage(PublishWorkActivity.this, "最多输入" + MAX_TEXT_COUNT + "个字");
                    return;
                }
                if (workDescET != null) {
                    if (isFromEdit) {
                        workDescET.insertMention(new ClawAtMentionBean(userInfo.getUserid(), userInfo.getNickname()));
                    } else {
                        workDescET.insertMentionWithoutToken(new ClawAtMentionBean(userInfo.getUserid(), userInfo.getNickname()));
                    }
                    // After insertion the text is trimmed to the limit and the counter refreshed.
                    // The keyboard returns 300 ms later.
                    MentionUtils.limitLength(workDescET, MAX_TEXT_COUNT);
                    textCountTV.setText(workDescET.length() + "/" + MAX_TEXT_COUNT);
                }
                workDescET.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInputMethod();
                    }
                }, 300);
            }
        });
    }

    private void showSearchTopicDialogFragment(final boolean isFromEdit) {
        // Works the same way as the friend search, except the dialog is dismissed only when the
        // topic fits. A topic that would exceed the limit leaves the dialog open.
        hideInputMethod();
        Bundle bundle = new Bundle();
        bundle.putString("clksrc", getPname());

        final SearchTopicContainerDialogFragment dialogFragment = new SearchTopicContainerDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), "SearchTopicContainerDialogFragment");
        dialogFragment.setUserInfoConsumer(new Consumer<TopicInfo>() {
            @Override
            public void accept(TopicInfo userInfo) throws Exception {
                if ((workDescET.length() + userInfo.getTopic().length() + 1) > MAX_TEXT_COUNT) {
                    SnackbarUtils.showMessage(PublishWorkActivity.this, "最多输入" + MAX_TEXT_COUNT + "个字");
                    return;
                }
                dialogFragment.dismiss();
                if (workDescET != null) {
                    if (isFromEdit) {
                        workDescET.insertMention(new ClawTopicBean(userInfo.getTopic()));
                    } else {
                        workDescET.insertMentionWithoutToken(new ClawTopicBean(userInfo.getTopic()));
                    }
                    MentionUtils.limitLength(workDescET, MAX_TEXT_COUNT);
                    textCountTV.setText(workDescET.length() + "/" + MAX_TEXT_COUNT);
                }
                workDescET.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInputMethod();
                    }
                }, 300);
            }
        });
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

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    /**
     * Left empty; publish and back show their own loading dialogs through Rx1LoadingTransformers.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Persists the record with its current title and a timestamp, reports RESULT_OK, cancels any
     * running upload, navigates home and sends the draft click statistics.
     */
    private void saveDraft() {
        mRecord.getPlaySingDraft().setWorkTitle(getWorkTitle());
        // The timestamp is stored in seconds: 1234567 ms becomes 1234.
        mRecord.setRecordtime(System.currentTimeMillis() / 1000);
        RecordOpenHelper.getInstance(PublishWorkActivity.this).saveRecord(mRecord, Record.class);
        setResult(RESULT_OK);
        if (mixUploadTask != null) {
            mixUploadTask.cancel();
        }
        SnackbarUtils.showToast(PublishWorkActivity.this, "作品已保存在草稿箱，请在个人主页查看", -1, 1);
        gotoHome();
        ActionNodeReport.reportClick(getPname(), "存草稿", MapUtil.toMultiMap(
                MapUtil.KV.of("procid", mRecord.getRecordId()),
                MapUtil.KV.of("guitarmode", PlaySingModeUtil.toSingMode(mRecord.getPlaySingMode())),
                MapUtil.KV.of("autoplay", mRecord.getPlaySingDraft().isAutoPlay() ? 1 : 0)),
                MapUtil.toMap("clksrc", mRecordOriginSource));
        DataStats.onEvent("publish_savedraft");
    }

    @Override
    public void onBackPressed() {
        // The extras are filled by the anonymous Intent's initializer block and set before either
        // branch below, so the caller receives them however the page closes.
        setResult(RESULT_CANCELED, new Intent() {
            {
                String title = (getWorkTitle());

                putExtra(KEY_WORK_TITLE,
                        TextUtils.isEmpty(title)
                                ? workDescET.getHint().toString()
                                : title); // 获取输入框的文本，没有就是 hint的文本
                putExtra(KEY_IS_ALLOW_COOPERATE,
                        mRecord.getExtra().isAllowCooperate()); // 是否允许合作
            }
        });
        hideInputMethod();
        if (mixUploadTask != null) {
            // With an upload task, the page closes only after the task's paused stream completes
            // on the main thread, under a loading dialog. Any exception from closing is only
            // printed. Without a task, the page closes at once.
            mixUploadTask.getPausedChanges()
                    .compose(Rx1LoadingTransformers.withLoading(this, "请稍后...", false))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            try {
                                PublishWorkActivity.super.onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Deep-links through ARouter to the main page with the follow key and the create-center tab.
     */
    private void gotoHome() {
        //跳转claw主页面
        ARouter.getInstance().build(Uri.parse("claw:///claw/main?key=follow&mainTab=createcenter")).navigation(this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy. Because connectivity
        // broadcasts are sticky, the current state arrives right after registration.
        registerNetworkReceiver(this);
        this.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInputMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver(this);
        // Balances the register call made in initView.
        keyboardHelper.unregister();
    }

    /**
     * Marks the pending upload message as public when a task exists, and highlights the public
     * button while dimming the private one.
     */
    private void processPublisStatus() {
        if (mixUploadTask != null) {
            mixUploadTask.getMessage().setIsPrivate(0);
        }
        mPublishPrivateTv.setTextColor(Color.parseColor("#FFAAAAAA"));
        mPublishPublicTv.setTextColor(Color.parseColor("#FF32E6E6"));
    }

    /**
     * The mirror of processPublisStatus: highlights private and marks the task's message as
     * private.
     */
    private void processPrivateState() {
        mPublishPrivateTv.setTextColor(Color.parseColor("#FF32E6E6"));
        mPublishPublicTv.setTextColor(Color.parseColor("#FFAAAAAA"));
        if (mixUploadTask != null) {
            mixUploadTask.getMessage().setIsPrivate(1);
        }
    }

    /**
     * Null until registerNetworkReceiver runs, which is why unregistering checks for it.
     */
    private NetworkReceiver mNetworkReceiver;

    public void registerNetworkReceiver(Context context) {
        mNetworkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mNetworkReceiver, filter);
    }

    public void unregisterNetworkReceiver(Context context) {
        if (mNetworkReceiver != null) {
            context.unregisterReceiver(mNetworkReceiver);
        }
    }

    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any network type other than -1 starts the upload work. Repeated broadcasts are
            // absorbed by the null check in startMixUploadWork.
            if (-1 != NetworkUtils.updateNetworkType()) {
                startMixUploadWork();
            }
        }
    }

    /**
     * Creates the upload task only once. The pre-work id fetch is retried once through
     * onErrorResumeNext with a second identical request.
     */
    private void startMixUploadWork() {
        if (mixUploadTask != null) {
            return;
        }

        Subscription dispose = ServiceLocator.getInstance().getService(UploadAPI.class).fetchPreWorkId()
            .onErrorResumeNext(ServiceLocator.getInstance().getService(UploadAPI.class).fetchPreWorkId())
            .subscribe(new ErrorToastSubscriber<String>(true) {
                @Override
                public void onNext(String preWorkId) {
                    super.onNext(preWorkId);
                    Log.i(TAG, "upload----preWorkId: " + preWorkId);
                    // Several broadcasts can start overlapping fetches before any completes, so
                    // the task is checked again when an id arrives.
                    if (mixUploadTask != null) {
                        return;
                    }

                    // The manager is started before the new task is enqueued. The message id
                    // labels the task for statistics.
                    UploadManager.getInstance().start();
                    mixUploadTask = MixUploadTask.create(mRecord, preWorkId);
                    //统计
                    mixUploadTask.getMessage().setMessageId("创作流程_发布页");
                    UploadManager.getInstance().enqueue(mixUploadTask);

                    // Brings the privacy buttons and the switch in line with the record. Private
                    // disables the switch and unchecks it, while public only checks it. Either
                    // setChecked changes the record only if the user already touched the switch.
                    if (mRecord.getIsPrivate() == 1) {
                        processPrivateState();
                        allowCooperateSwitchButton.setEnabled(false);
                        allowCooperateSwitchButton.setChecked(false); // 私密强制不允许合作
                    } else {
                        //默认是公开形式
                        processPublisStatus();

                        allowCooperateSwitchButton.setChecked(true); // 公开默认允许合作
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    Log.e(TAG, "upload----获取preWorkId失败: ");
                }
            });

        // Adds the fetch to the activity's subscription list.
        mSubscriptions.add(dispose);
    }

    /**
     * Copying and posting of audio files happens only for partner-type records in state 22 (still
     * uploading) that have a draft source type of 0.
     */
    public void saveAndGetMatchPlayWork(MixUploadTask uploadTask, String workId) {
        // In that case the audio and accompaniment files are copied to files named after the
        // record's workid. An UploadTaskInfo holding those paths and the target audio path is then
        // posted on RxBus. A failed copy is only printed, and the info is still posted.
        if (uploadTask.getState() == 22 && !uploadTask.isRunning()) {
            //弹唱或弹琴草稿箱
            Record record = uploadTask.getMessage().getRecord();
            if (record.getPlaySingDraft().getDraftCreateSourceType() == PlaySingDraft.DRAFT_CREATE_SOURCE_NORMAL) {
                if (PlayTypeChecks.isPartnerType(record.getPlaySingMode())) {
                    String targetAudioPath = record.getDraft().getmPlaysingRecordStr();
                    File srcFile = uploadTask.getMessage().getAudioFile();
                    File dstFile = AudioFileHelper.getAudioFile(String.valueOf(record.getWorkid()), 6);
                    File acc = uploadTask.getMessage().getAccompFile();
                    File accFile = AudioFileHelper.getAudioFile(String.valueOf(record.getWorkid()), 4);
                    try {
                        FileUtil2.copyFile(srcFile, dstFile);
                        FileUtil2.copyFile(acc, accFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    UploadTaskInfo uploadTaskInfo = new UploadTaskInfo(String.valueOf(workId), dstFile.getAbsolutePath(),
                            accFile.getAbsolutePath(), targetAudioPath);
                    RxBus.getInstance().post(uploadTaskInfo);
                }
            }
        }
        // For every task, the work id becomes the message title and the message is flagged as
        // dismissed.
        uploadTask.getMessage().setTitle(workId);
        uploadTask.getMessage().setDismissed(true);   //合成成功

        // The draft's files and the image picker's cached data are cleared here only when the upload
        // has already finished (state 24); otherwise the upload task clears them when it ends.
        if (uploadTask.isRunning()) {
            // This clearing runs only while uploadTask.isRunning() returns true. Navigation home
            // and the published event then follow in every case.
            uploadTask.getMessage().dismiss();
            ImageDataModel.getInstance().clear();
        }
        gotoHome();
        EventBusManager.getInstance().post(new WorkPublishedEvent());
        CLog.d(TAG, "合成成功：");
    }
}
