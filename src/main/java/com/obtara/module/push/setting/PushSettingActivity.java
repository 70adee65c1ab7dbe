/*
 * Shows the push notification settings screen. Each time the screen resumes, it checks whether the
 * system allows notifications for the app. When they are blocked, it shows a tip that opens the
 * system settings and cancels any pending settings request. When they are allowed, it loads the
 * server-side push settings and builds the rows by hand into a LinearLayout. mCurrentState
 * remembers the last checked state, so returning to the screen only reloads when the permission
 * has changed, while each row's view holder sends its own changes to the server.
 */
package com.obtara.module.push.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.page.PageNode;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.module.core.component.components.LoadingPlaceholderFragment;
import com.obtara.module.core.component.components.lifecycle.extension.RxAndroidLifecycle;
import com.obtara.module.push.R;
import com.obtara.module.push.api.PushApi;
import com.obtara.module.push.setting.holder.PushChatMessageItemViewHolder;
import com.obtara.module.push.setting.holder.PushSettingItemViewHolder;
import com.obtara.module.push.setting.holder.PushSortTitleViewHolder;

import io.reactivex.disposables.Disposable;

/**
 * 推送通知设置
 *
 */
@Route(path = "/push/setting")
public class PushSettingActivity extends BaseActivity {

    /**
     * Last seen permission state: -1 before the first check, then 1 for enabled or 0 for disabled;
     * starting at -1 means the first onResume never matches and always builds the view.
     */
    private int mCurrentState = -1;

    private View mNotificationsOpenTips;
    private LinearLayout mPushSetContainer;
    /**
     * Pending settings request, kept so it can be disposed when notifications get turned off.
     */
    private Disposable mSubscribe;

    @Override
    protected boolean isReportPageNodeShow() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageNode(new PageNode("推送通知设置页"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking here rather than in onCreate catches a permission the user changed in system
        // settings before coming back.
        updateViewState();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.push_setting_activity;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        MyTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.applyDefaults();
        titleBar.setTitleText("推送通知");

        mNotificationsOpenTips = findViewById(R.id.open_push_layout);
        mPushSetContainer = findViewById(R.id.push_set_container);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {

    }

    private void updateViewState() {
        boolean isEnable = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();

        // 状态不变直接返回
        if (mCurrentState == (isEnable ? 1 : 0)) {
            return;
        }

        if (isEnable) {
            mNotificationsOpenTips.setVisibility(View.GONE);
            mPushSetContainer.setVisibility(View.VISIBLE);
            // Each change to enabled issues a fresh request, and the old rows are replaced once it
            // returns.
            getPushSettingInfo();
        } else {
            mPushSetContainer.setVisibility(View.GONE);
            mNotificationsOpenTips.setVisibility(View.VISIBLE);
            mNotificationsOpenTips.setOnClickListener(v -> ActivityUtils.openNotificationSettings(PushSettingActivity.this));
            // Dropping the in-flight request keeps its result from filling the hidden container.
            if (mSubscribe != null && !mSubscribe.isDisposed()) {
                mSubscribe.dispose();
                mSubscribe = null;
            }
        }

        // Stored after the views change so the next resume compares against what is shown.
        mCurrentState = (isEnable ? 1 : 0);
    }

    /**
     * 获取推送设置信息
     */
    private void getPushSettingInfo() {
        // The placeholder transformer shows a loading view in content_container while waiting, and
        // the result is discarded once the activity is destroyed; errors are only printed.
        mSubscribe = PushApi.getPushAuth()
                .compose(LoadingPlaceholderFragment.bindToLifecycle(getSupportFragmentManager(), RxAndroidLifecycle.createLifecycleProvider(this), R.id.content_container))
                .compose(this.provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(this::inflateSettingItem, Throwable::printStackTrace);
    }

    /**
     * 当前设置状态
     *
     * @param pushSettingInfo 设置信息
     */
    private void inflateSettingItem(PushSettingInfo pushSettingInfo) {
        // Caches the DM value under the same pref key that the chat item writes after a change.
        AppPrefs.getPrefs().putInt("pref_receive_message_state", pushSettingInfo.getDm());

        // Clearing first keeps a reload from appending a second set of rows.
        mPushSetContainer.removeAllViews();

        //显示消息通知设置
        // 互动消息
        PushSortTitleViewHolder interactiveTitleVH = PushSortTitleViewHolder.create(mPushSetContainer);
        interactiveTitleVH.onBindViewHolder("互动消息", 0);
        mPushSetContainer.addView(interactiveTitleVH.itemView);

        //回应被赞
        PushSettingItemViewHolder respondPraisedViewHolder = PushSettingItemViewHolder.create(mPushSetContainer);
        // The tag is the key sent to setPushAuth when the switch is toggled, matching the JSON
        // name of the server field.
        respondPraisedViewHolder.onBindViewHolder(new PushSettingItem("回应被赞", "com_like", pushSettingInfo.getCommentLike()), 1);
        mPushSetContainer.addView(respondPraisedViewHolder.itemView);

        //作品被赞
        PushSettingItemViewHolder worksPraisedHolder = PushSettingItemViewHolder.create(mPushSetContainer);
        worksPraisedHolder.onBindViewHolder(new PushSettingItem("作品被赞", "work_like", pushSettingInfo.getWorkLike()), 1);
        mPushSetContainer.addView(worksPraisedHolder.itemView);

        //新粉丝
        PushSettingItemViewHolder newFansViewHolder = PushSettingItemViewHolder.create(mPushSetContainer);
        newFansViewHolder.onBindViewHolder(new PushSettingItem("新粉丝", "newFans", pushSettingInfo.getNewFans()), 1);
        mPushSetContainer.addView(newFansViewHolder.itemView);

        //回应
        PushSettingItemViewHolder commentReplyHolder = PushSettingItemViewHolder.create(mPushSetContainer);
        commentReplyHolder.onBindViewHolder(new PushSettingItem("回应", "com_reply", pushSettingInfo.getCommentReply()), 1);
        mPushSetContainer.addView(commentReplyHolder.itemView);

        //被@
        PushSettingItemViewHolder aTHolder = PushSettingItemViewHolder.create(mPushSetContainer);
        aTHolder.onBindViewHolder(new PushSettingItem("被@", "at", pushSettingInfo.getAt()), 1);
        mPushSetContainer.addView(aTHolder.itemView);

        //关注人的动态
        PushSortTitleViewHolder concernedTitleVH = PushSortTitleViewHolder.create(mPushSetContainer);
        concernedTitleVH.onBindViewHolder("关注人的动态", 0);
        mPushSetContainer.addView(concernedTitleVH.itemView);

        PushSettingItemViewHolder followCreateWorkHolder = PushSettingItemViewHolder.create(mPushSetContainer);
        followCreateWorkHolder.onBindViewHolder(new PushSettingItem("关注的人发布作品", "follow_create_work", pushSettingInfo.getFollowCreateWork()), 1);
        mPushSetContainer.addView(followCreateWorkHolder.itemView);

        // 私信消息
        PushSortTitleViewHolder privateMessageTitleVH = PushSortTitleViewHolder.create(mPushSetContainer);
        privateMessageTitleVH.onBindViewHolder("私信消息", 0);
        mPushSetContainer.addView(privateMessageTitleVH.itemView);

        PushChatMessageItemViewHolder chatMessageViewHolder = PushChatMessageItemViewHolder.create(mPushSetContainer);
        // DM has three values (0, 1, 2), so it uses the chat item with three buttons instead of an
        // on/off switch.
        chatMessageViewHolder.onBindViewHolder(new PushChatSettingItem("DM", pushSettingInfo.getDm()), 1);
        mPushSetContainer.addView(chatMessageViewHolder.itemView);
    }
}
