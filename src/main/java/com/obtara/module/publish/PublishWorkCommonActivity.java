/*
 * Runs the publish screen for a recorded work: the user writes a description of at most 140
 * characters that may contain @-user and #-topic mentions, then publishes it or saves it as a
 * draft. initView wires the mention editor, the character counter, the buttons and a keyboard
 * observer that floats the @ and topic buttons above the keyboard. initData hands the intent
 * extras to the presenter, sizes the cover from the presenter's ratio, picks a random lyric line
 * as the hint, and installs the watcher that enforces the length limit. Publishing, drafts and the
 * pending upload task all go through the presenter, which calls back through the PublishView
 * methods. A connectivity receiver is registered in onCreate and removed in onDestroy, and
 * subclasses hook in through onNetWorkEnable, getPreWorkTitle and initCoverView.
 */
package com.obtara.module.publish;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.NetworkUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.Preconditions;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.mention.ClawAtMentionBean;
import com.obtara.common.sdk.mention.ClawTopicBean;
import com.obtara.common.sdk.mention.MentionTokenizer;
import com.obtara.common.sdk.mention.MentionUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardHeightObserver;
import com.obtara.common.service.claw.bean.TopicInfo;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.core.R;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;
import com.obtara.module.search.fragment.SearchFriendsContainerDialogFragment;
import com.obtara.module.search.fragment.SearchTopicContainerDialogFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 作品发布页面，界面视图只有文案布局
 */
@Route(path = "/core/play_sing_publish")
public class PublishWorkCommonActivity<P extends PublishWorkCommonPresenter> extends BaseActivity<P> implements PublishView {

    private static final String KEY_RECORD = "record";
    /**
     * Extra keys of the cancel result that onBackPressed returns to the caller.
     */
    public static final String KEY_IS_ALLOW_COOPERATE = "key_is_allow_cooperate";
    public static final String KEY_WORK_TITLE = "work_title";
    public static final int PUBLISH_FINISH_COMPLETE_REQUEST = 101;
    /**
     * Holds the plain text together with its mention spans, and its length is what the
     * 140-character limit counts.
     */
    protected MentionsEditText workDescET;
    protected TextView textCountTV;
    protected ImageView coverIV;
    protected TextView bottomAtTv;
    protected TextView bottomTopicTv;
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    protected KeyboardHeightObserver keyboardHelper;
    /**
     * Read from the intent in initData and null when that extra is absent. It is passed to publish
     * and sent as "clksrc" with each floating-button click report.
     */
    protected String mRecordOriginSource;

    /**
     * Enforced by the TextWatcher and shown as "n/140". The mention dialogs repeat the same limit
     * as the literal 140.
     */
    private static final int MAX_TEXT_COUNT = 140;

    @Override
    protected boolean darkStatusBar() {
        return false;
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.common_play_activity_publish_work;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        workDescET = findViewById(R.id.play_desc);
        workDescET.setTokenizer(new MentionTokenizer());
        // Only a token whose string is exactly "@" or "#" opens a search dialog. That dialog gets
        // fromTextChange=true so the picked item replaces the typed token, and any other token
        // does nothing.
        workDescET.setQueryTokenReceiver(new QueryTokenReceiver() {
            @NonNull
            @Override
            public List<String> onQueryReceived(@NonNull QueryToken queryToken) {
                if ("@".equals(queryToken.getTokenString())) {
                    showSearchDialogFragment(true);
                } else if ("#".equals(queryToken.getTokenString())) {
                    showSearchTopicDialogFragment(true);
                }
                return null;
            }
        });
        textCountTV = findViewById(R.id.play_text_count);
        // Keeps the counter in step when mention spans are added or removed, using the length of
        // the string passed with each event.
        workDescET.addMentionWatcher(new MentionsEditText.MentionWatcher() {
            @Override
            public void onMentionAdded(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
                textCountTV.setText(s.length() + "/" + MAX_TEXT_COUNT);
            }

            @Override
            public void onMentionDeleted(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
                textCountTV.setText(s.length() + "/" + MAX_TEXT_COUNT);
            }

            @Override
            public void onMentionPartiallyDeleted(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
                textCountTV.setText(s.length() + "/" + MAX_TEXT_COUNT);
            }
        });
        coverIV = findViewById(R.id.image_cover);
        findViewById(R.id.title_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.save_draft).setOnClickListener(v -> saveDraft());
        // With no network this shows a failure snackbar and returns before the presenter is
        // called. Otherwise it publishes getWorkTitle(), which falls back to the hint when the
        // text is empty.
        findViewById(R.id.publish).setOnClickListener((v) -> {
            if (NetworkUtils.isNetworkUnavailable()) {
                SnackbarUtils.showFailure(this, "当前网络不给力");
                return;
            }
            String workTitle = getWorkTitle();
            mPresenter.publish(workTitle, mRecordOriginSource);
        });
        // Posted on the editor so the keyboard request runs after initView, once the view is in
        // place, rather than during setup.
        workDescET.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod();
            }
        }, 500);

        // The floating buttons pass fromTextChange=false, so the picked item is inserted at the
        // cursor without consuming a typed token.
        bottomAtTv = findViewById(R.id.bottomAtTv);
        bottomAtTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialogFragment(false);
                ActionNodeReport.reportClick("创作流程_发布页", "at好友", MapUtil.toMap("clksrc", mRecordOriginSource));
            }
        });
        bottomTopicTv = findViewById(R.id.bottomTopicTv);
        bottomTopicTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchTopicDialogFragment(false);
                ActionNodeReport.reportClick("创作流程_发布页", "话题", MapUtil.toMap("clksrc", mRecordOriginSource));
            }
        });
        // When the keyboard shows, both floating buttons sit 8dp above it. For example, an 800px
        // keyboard at density 3 gives a bottom margin of 800 + 24 = 824px; when it hides, they are
        // removed with GONE.
        keyboardHelper = new KeyboardHeightObserver(this);
        keyboardHelper.register();
        keyboardHelper.setListener(new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                bottomAtTv.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomAtTv.getLayoutParams();
                params.bottomMargin = UiUtils.dpToPx(8) + keyboardHeight;
                bottomAtTv.setLayoutParams(params);

                bottomTopicTv.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams paramsTopicTv = (ViewGroup.MarginLayoutParams) bottomTopicTv.getLayoutParams();
                paramsTopicTv.bottomMargin = keyboardHeight + UiUtils.dpToPx(8);
                bottomTopicTv.setLayoutParams(paramsTopicTv);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                bottomAtTv.setVisibility(View.GONE);
                bottomTopicTv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        mRecordOriginSource = intent.getStringExtra("extra_statistic_record_origin_source");

        // Must run first, because the cover ratio, cover and lyric read below all come from the
        // presenter's data.
        mPresenter.initData(intent.getExtras());

        // The cover is 120dp wide and its height is that width divided by the ratio. For example,
        // at density 2 with ratio 0.75 it is 240px wide and 320px high.
        int width = 120;
        int h = (int) (ArmsUtils.dip2px(ArmsUtils.getContext(), width) / mPresenter.getCoverRatio());
        ViewGroup.LayoutParams params = coverIV.getLayoutParams();
        params.width = ArmsUtils.dip2px(ArmsUtils.getContext(), width);
        params.height = h;
        coverIV.setLayoutParams(params);
        initCoverView();

        // The lyric is split on newlines if it has any, otherwise on carriage returns, otherwise
        // on spaces. split returns at least one element, so an empty lyric yields one empty line
        // and an empty hint.
        String lyric = mPresenter.getSimpleLyric();
        String[] lines;
        if (lyric.contains("\n")) {
            lines = lyric.split("\\n");
        } else if (lyric.contains("\r")) {
            lines = lyric.split("\\r");
        } else {
            lines = lyric.split(" ");
        }
        String line = "";
        int len = lines.length;
        if (len > 0) {
            // Math.random() lies in [0,1), so for 3 lines the index is 0, 1 or 2.
            line = lines[(int) (Math.random() * len)];
            workDescET.setHint(line);
        }

        // A null prefill leaves the editor empty. When the presenter has no random lyric, the
        // chosen hint line is appended with a space on each side, and the cursor moves to the end.
        String preWorkTitle = getPreWorkTitle();
        if (preWorkTitle != null) {
            if (!mPresenter.hasRandomLyric()) {
                preWorkTitle += " " + line + " ";
            }
            MentionUtils.setContent(workDescET, preWorkTitle);
            workDescET.setSelection(workDescET.getText().toString().length());
        }

        // onTextChanged records where the last edit inserted text and how many characters it
        // added. If the result exceeds 140, afterTextChanged deletes exactly that inserted range.
        // For example, pasting 5 characters into 138 gives 143, and deleting positions 138 to 143
        // restores 138. That deletion re-enters the watcher with a legal length, so the loop stops
        // there.
        workDescET.addTextChangedListener(new TextWatcher() {
            int start;
            int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > MAX_TEXT_COUNT) {
                    SnackbarUtils.showMessage(PublishWorkCommonActivity.this, "最多输入140个字");
                    workDescET.getEditableText().delete(start, start + count);
                }
                textCountTV.setText(workDescET.length() + "/" + MAX_TEXT_COUNT);
            }
        });
    }

    /**
     * Subclasses may replace how the cover is shown. By default it loads the presenter's cover
     * with an 8dp value passed to the cropped loader.
     */
    protected void initCoverView() {
        ImageManager.loadCroppedImage(this, mPresenter.getCover(), coverIV, UiUtils.dpToPx(8));
    }

    /**
     * Subclasses return text to prefill the description, and null skips prefilling.
     */
    protected String getPreWorkTitle() {
        return null;
    }

    /**
     * Sent as the cooperation flag in the cancel result and fixed to true here.
     */
    private boolean isAllowCooperate() {
        return true;
    }

    /**
     * The keyboard is hidden before the dialog opens. Confirming saves a draft, which also leaves
     * the page, and cancelling only dismisses the dialog.
     */
    @Override
    public void showForbiddenDialog(Context context) {
        hideInputMethod();
        DialogHelper.showConfirmDialog(context, "封禁中，无法发布作品", "",
                "存草稿", "取消", (dialogInterface, i) -> saveDraft(), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });

    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Marks the result OK and cancels any pending mix upload before the presenter stores the
        // draft. It then shows a toast and routes home.
        setResult(Activity.RESULT_OK);
        if (mPresenter.getMixUploadTask() != null) {
            mPresenter.getMixUploadTask().cancel();
        }
        mPresenter.saveDraft();
        SnackbarUtils.showToast(this, "作品已保存在草稿箱，请在个人主页查看", -1, 1);

        gotoHome();
    }

    /**
     * Called by the receiver whenever connectivity changes to a state with a network, and empty by
     * default.
     */
    protected void onNetWorkEnable() {

    }

    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1: no network available
            if (-1 != NetworkUtils.updateNetworkType()) {
                onNetWorkEnable();
            }
        }
    }

    /**
     * Set by registerNetworkReceiver, and the null check in unregister skips the call if no
     * receiver was ever created.
     */
    protected NetworkChangeReceiver mNetworkReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetworkReceiver(this);
        // The bottom slide-in pairs with the slide-out that finish plays.
        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
        setPageNode(new com.jess.arms.base.page.PageNode("k歌_录音发布页"));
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
    protected void onDestroy() {
        // Undoes both registrations made during creation so neither outlives the activity.
        super.onDestroy();
        unregisterNetworkReceiver(this);
        keyboardHelper.unregister();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page loses the foreground, including when a search
        // dialog covers it.
        hideInputMethod();
    }

    public void registerNetworkReceiver(Context mContext) {
        mNetworkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mNetworkReceiver, filter);
    }

    public void unregisterNetworkReceiver(Context mContext) {
        if (mNetworkReceiver != null) {
            mContext.unregisterReceiver(mNetworkReceiver);
        }
    }

    /**
     * A null intent is rejected by Preconditions before any activity is started.
     */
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
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public com.jess.arms.base.page.PageNodeOwner getPageLayerNode() {
        return this;
    }

    /**
     * The bottom slide-out runs for every finish, including the one triggered by the back press.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        // The anonymous Intent subclass fills its extras in an instance initializer with the
        // title, or the hint when the title is empty, and the fixed cooperation flag.
        setResult(Activity.RESULT_CANCELED, new Intent() {
            {
                String workTitle = getWorkTitle();
                this.putExtra(KEY_WORK_TITLE, TextUtils.isEmpty(workTitle) ? workDescET.getHint().toString() : workTitle);
                this.putExtra(KEY_IS_ALLOW_COOPERATE, isAllowCooperate());
            }
        });
        hideInputMethod();
        // When an upload task exists, isFinished is queried on an IO thread behind a
        // non-cancelable loading dialog. The back press completes on the main thread only after
        // that query finishes, and the Boolean itself is not inspected.
        if (mPresenter.getMixUploadTask() != null) {
            rx.Observable.fromCallable(mPresenter.getMixUploadTask()::isFinished).subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(Rx1LoadingTransformers.withLoading(PublishWorkCommonActivity.this, "请稍后...", false))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            try {
                                // Any exception from the deferred back press is printed instead of
                                // propagating out of the subscriber.
                                PublishWorkCommonActivity.super.onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void gotoHome() {
        // Opens the main screen through an ARouter URI whose query parameters select the tabs.
        ARouter.getInstance().build(Uri.parse("claw:///claw/main?key=follow&mainTab=createcenter"))
                .navigation(PublishWorkCommonActivity.this);
    }

    @Override
    public String getWorkTitle() {
        // Serializes the text with its mentions, and an empty result falls back to the hint, which
        // is the randomly chosen lyric line.
        String res = MentionUtils.getContent(workDescET);
        if (TextUtils.isEmpty(res)) {
            res = workDescET.getHint().toString();
        }
        return res;
    }

    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard even when it was not requested implicitly.
        imm.showSoftInput(workDescET, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the keyboard before opening the friend search dialog, which is tagged with this page
     * as the click source.
     */
    private void showSearchDialogFragment(boolean fromTextChange) {
        hideInputMethod();
        Bundle itemBundle = new Bundle();
        itemBundle.putString("clksrc", "创作流程_发布页");
        SearchFriendsContainerDialogFragment fragment = new SearchFriendsContainerDialogFragment();
        fragment.setArguments(itemBundle);
        fragment.show(getSupportFragmentManager(), SearchFriendsContainerDialogFragment.class.getSimpleName());
        fragment.setUserInfoConsumer(new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo userInfo) throws Exception {
                // The dialog is closed before the length check, so a rejected pick also returns
                // without reopening the keyboard.
                fragment.dismiss();
                // The extra 1 is for the "@" prefix. For example, 130 characters plus a
                // 10-character nickname gives 141, which is rejected.
                int newLength = workDescET.length() + userInfo.getNickname().length() + 1;
                if (newLength > 140) {
                    SnackbarUtils.showMessage(PublishWorkCommonActivity.this, "最多输入140个字");
                    return;
                } else if (workDescET != null) {
                    if (fromTextChange) {
                        workDescET.insertMention(new ClawAtMentionBean(userInfo.getUserid(), userInfo.getNickname()));
                    } else {
                        workDescET.insertMentionWithoutToken(new ClawAtMentionBean(userInfo.getUserid(), userInfo.getNickname()));
                    }
                    // limitLength then trims the text to 140 if the inserted span still pushes it
                    // over.
                    MentionUtils.limitLength(workDescET, 140);
                    textCountTV.setText(workDescET.length() + "/" + MAX_TEXT_COUNT);
                }

                // The keyboard comes back 300ms after the pick, once the dialog is gone.
                workDescET.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInputMethod();
                    }
                }, 300);
            }
        });
    }

    /**
     * 打开搜索话题界面（跳转搜索话题列表界面）
     */
    private void showSearchTopicDialogFragment(boolean fromTextChange) {
        // Same flow as the friend picker, but a topic that is too long leaves the dialog open so
        // another can be chosen. The dialog is closed only on success.
        hideInputMethod();
        Bundle itemBundle = new Bundle();
        itemBundle.putString("clksrc", "创作流程_发布页");
        SearchTopicContainerDialogFragment fragment = new SearchTopicContainerDialogFragment();
        fragment.setArguments(itemBundle);
        fragment.show(getSupportFragmentManager(), SearchTopicContainerDialogFragment.class.getSimpleName());
        fragment.setUserInfoConsumer(new Consumer<TopicInfo>() {
            @Override
            public void accept(TopicInfo topicInfo) throws Exception {
                // The extra 1 is for the "#" prefix. For example, 135 characters plus a
                // 5-character topic gives 141, which is rejected.
                int newLength = workDescET.length() + topicInfo.getTopic().length() + 1;
                if (newLength > 140) {
                    SnackbarUtils.showMessage(PublishWorkCommonActivity.this, "最多输入140个字");
                } else {
                    fragment.dismiss();
                    if (workDescET != null) {
                        if (fromTextChange) {
                            workDescET.insertMention(new ClawTopicBean(topicInfo.getTopic()));
                        } else {
                            workDescET.insertMentionWithoutToken(new ClawTopicBean(topicInfo.getTopic()));
                        }
                        MentionUtils.limitLength(workDescET, 140);
                        textCountTV.setText(workDescET.length() + "/" + MAX_TEXT_COUNT);
                    }
                    workDescET.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showInputMethod();
                        }
                    }, 300);
                }
            }
        });


    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the decor view's window token so the keyboard closes whichever view holds focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
