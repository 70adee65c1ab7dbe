/*
 * Runs the message home screen: a tab bar over a two-page pager (a notice page whose fragment
 * class comes from ClawService, then the chat list), a chat-match entrance, a start-chat button
 * and a banner for disabled notifications. The presenter loads the match entrance here, again in
 * onResume after a StatusResult code 0 or 1 arrives on RxBus, and again on every connectivity
 * broadcast; getMatchEntrance stores the remaining chances in count. Tapping the entrance disables
 * it and asks the presenter for user info; getUserInfo then opens the match screen or the
 * complete-info dialog. Red points and tab focus find tabs by the tags "tab_notice" and
 * "tab_chat", so initTabPager must have built the adapter first.
 */
package com.obtara.module.im.message.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.NetworkUtils;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.obtara.common.res.badger.badger.BadgeView;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.core.model.StatusResult;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.callback.RedPointCallback;
import com.obtara.common.service.callback.Refreshable;
import com.obtara.common.service.base.TabSwitcher;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.im.bean.UserEvent;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.component.tools.RemindManager;
import com.obtara.module.im.R;
import com.obtara.module.im.message.bean.MatchEntrance;
import com.obtara.module.im.message.dialog.CompleteInfoDialogFragment;
import com.obtara.module.im.message.maintab.MessageListFragment;
import com.obtara.module.im.message.presenter.MessageTabFragmentPresenter;
import com.obtara.module.im.message.view.ChatMatchView;
import com.obtara.module.im.message.view.NotificationView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 消息首页的tab：通知和聊天
 */
public class MessageTabFragment extends BaseFragment<MessageTabFragmentPresenter> implements Refreshable, TabSwitcher, RedPointCallback {
    /**
     * Tabs mirror mViewPager's pages through setupWithViewPager, so tab index and page index
     * always match.
     */
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Created on first use and cached, so repeated red-point updates reuse one badge per tab
     * instead of stacking new ones.
     */
    private BadgeView mNoticeTabBadge;
    private BadgeView mMessageTabBadge;
    private CommonPagerAdapter mPagerAdapter;
    private ChatMatchView chatMatchView;
    private NotificationView mViewNotification;
    /**
     * Becomes true on the first page selection and is never reset; after that, updateTabFocus with
     * no reminders leaves the current tab alone.
     */
    private boolean isPageSelected = false;
    private ImageView mImgStartChat;
    /**
     * Set from the RxBus subscription and cleared by onResume after it reloads the match entrance.
     */
    private boolean needRefresh;
    private NetworkReceiver mNetworkReceiver;
    private LoginService mLoginService;
    /**
     * Remaining match chances from the last loaded entrance; getUserInfo reads it. It stays 0
     * until an entrance arrives, so a tap before that shows the daily-limit message.
     */
    private int count = 0;
    /**
     * Written only by updateMsgRemind and read only by updateTabFocus, so new reminder flags move
     * no tab until updateTabFocus runs.
     */
    private boolean isHasNoticeRemind;
    private boolean isHasMessageRemind;

    @Override
    public View initView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_meesage_tab, container, false);
        // Kept so checkPushNotificationDisable can show or hide the banner on later resumes.
        mViewNotification = view.findViewById(R.id.view_notification);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPageNode(new com.jess.arms.base.page.PageNode("消息tab"));
        //状态码为0或1时，在下次onResume时重新加载匹配入口
        RxBus.getInstance()
                .observeOfType(StatusResult.class)
                .compose(this.provideLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    // Codes other than 0 and 1 are ignored. The subscription is bound until
                    // ON_DESTROY, so it stops with the fragment.
                    switch (status.getCode()) {
                        case 1:
                        case 0:
                            needRefresh = true;
                            break;
                    }
                });

        // Used only in loadMatch, to pass the current user id to the presenter.
        mLoginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        mPresenter = new MessageTabFragmentPresenter(this);
        // First load of the match entrance; onResume and NetworkReceiver repeat this call later.
        mPresenter.loadMatchEntranceInfo();

        mTabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any selection counts, whether from a swipe or from switchTab calling
                // setCurrentItem.
                isPageSelected = true;
            }
        });

        mImgStartChat = view.findViewById(R.id.img_start_chat);
        mImgStartChat.setOnClickListener(v -> CommonFragmentActivity.show(getContext(), StartChatFragment.class.getName(), true));
        View statusBarView = view.findViewById(R.id.status_bar_view);
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        // Sizes the spacer view to the system status bar height by editing its existing layout
        // params.
        lp.height = StatusBarUtils.getStatusBarHeight(getContext());
        chatMatchView = view.findViewById(R.id.chatMatchView);
        chatMatchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMatch();
            }
        });
        // The entrance is forced visible here; getMatchEntrance only changes its content.
        chatMatchView.setVisibility(View.VISIBLE);
        // Reports the entrance as shown once for each view creation.
        ActionNodeReport.reportShow("消息tab_聊天tab", "聊天匹配支持");
        // Uses the fragment's context; onDestroyView unregisters the receiver with the same kind
        // of call.
        registerNetworkReceiver(getContext());
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Must run before the red-point and focus calls, which look tabs up by tag through
        // mPagerAdapter.
        initTabPager();
        updateTabFocus();
        showNoticeRedPoint();
        showMessageRedPoint();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with registerNetworkReceiver in onViewCreated, so broadcasts stop reaching a
        // destroyed view.
        unregisterNetworkReceiver(getContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the fragment is shown again, the reminder flags pick the tab once more.
            updateTabFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the entrance that loadMatch disabled, for example after coming back from the
        // chat-match screen.
        setClickAble(true);
        // A pending status change forces a full reload. Otherwise only the head photos refresh,
        // and count and title keep their last values.
        if (needRefresh) {
            mPresenter.loadMatchEntranceInfo();
            needRefresh = false;
        } else {
            if (chatMatchView != null) {
                chatMatchView.refreshHeadphotos();
            }
        }

        checkPushNotificationDisable();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (chatMatchView != null) {
            // Stops the entrance animation while the fragment is not visible.
            chatMatchView.stopAnimation();
        }
    }

    //首次初始化tab
    private void initTabPager() {
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), getContext(), getPagerInfos());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(0);
    }

    private List<PagerInfo<Class<? extends Fragment>>> getPagerInfos() {
        ClawService clawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
        List<PagerInfo<Class<? extends Fragment>>> pagerInfos = new ArrayList<>();
        // List order fixes the positions: notice is page 0 and chat is page 1. The third argument
        // is the tag that indexOfByTag matches.
        pagerInfos.add(new PagerInfo(clawService.getFragmentClass(),
                getString(R.string.im_notice), "tab_notice"));
        pagerInfos.add(new PagerInfo(MessageListFragment.class,
                getString(R.string.im_chat), "tab_chat"));

        return pagerInfos;
    }

    private void checkPushNotificationDisable() {
        // The default of 0 means the check runs on every call when the key is missing. When the
        // stored time is still in the future, the banner keeps whatever visibility it already has.
        long nextShowTips = AppPrefs.getPrefs().getLong("next_show_open_notification_tips_time", 0);
        long now = System.currentTimeMillis();
        if (now > nextShowTips) {
            // Asks the system whether app notifications are enabled; the banner shows only when
            // they are off.
            boolean enabled = NotificationManagerCompat.from(ArmsUtils.getContext()).areNotificationsEnabled();
            if (enabled) {
                mViewNotification.setVisibility(View.GONE);
            } else {
                mViewNotification.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void switchTab(String tag) {
        if (mPagerAdapter == null) {
            return;
        }

        int position = mPagerAdapter.indexOfByTag(tag);
        // An unknown tag falls back to page 0, which is the notice tab.
        if (position < 0) {
            position = 0;
        }
        if (mTabLayout != null) {
            // Moves the pager and also selects the tab, so both stay in step even if the tab bar's
            // listener missed the change.
            mViewPager.setCurrentItem(position);
            TabLayout.Tab itemTab = mTabLayout.getTabAt(position);
            if (itemTab != null) {
                itemTab.select();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Rechecks the notification banner each time the hosting pager makes this fragment
            // visible.
            checkPushNotificationDisable();
        }
    }

    private BadgeView getNoticeTabBadge(View badgeTargetView) {
        if (mNoticeTabBadge == null) {
            mNoticeTabBadge = getTabBadge(badgeTargetView);
        }
        return mNoticeTabBadge;
    }

    private BadgeView getMessageTabBadge(View badgeTargetView) {
        if (mMessageTabBadge == null) {
            mMessageTabBadge = getTabBadge(badgeTargetView);
        }
        return mMessageTabBadge;
    }

    /**
     * Builds a badge anchored to the top-right of the tab title with a zero count and zero
     * margins; the callers decide whether it shows as a dot, a number or nothing.
     */
    private BadgeView getTabBadge(View badgeTargetView) {
        BadgeView tabRedPoint = new BadgeView(getContext());
        tabRedPoint.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        tabRedPoint.setBadgeCount(0);
        tabRedPoint.setTargetView(badgeTargetView);
        tabRedPoint.setBadgeMargin(0, 0, 0, 0);
        return tabRedPoint;
    }

    /**
     * The tab's title (material's tab view holds it without an id; once a badge is set on it, it
     * stands first in the badge's frame).
     */
    private static TextView tabText(TabLayout.Tab tab) {
        return firstText(tab.view);
    }

    /**
     * Searches depth-first in child order and returns the first TextView found, or null when the
     * group has none.
     */
    private static TextView firstText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
            TextView text = child instanceof ViewGroup ? firstText((ViewGroup) child) : null;
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Override
    public void showNoticeRedPoint() {
        if (mTabLayout != null && mPagerAdapter != null) {
            TabLayout.Tab tab = mTabLayout.getTabAt(mPagerAdapter.indexOfByTag("tab_notice"));
            if (tab != null) {
                TextView badgeTargetView = tabText(tab);
                Map<?, ?> newNumMap = RemindManager.getInstance().getNoticeNums();
                // Cast from RemindManager's map. A missing key or a value of 0 or less hides the
                // badge; any positive value shows a plain dot, not a number, with 10dp of right
                // padding on the title to make room.
                Integer count = (Integer) newNumMap.get("noticeNum");
                if (count != null && count > 0) {
                    badgeTargetView.setPadding(0,0, UiUtils.dpToPx(10),0);
                    getNoticeTabBadge(badgeTargetView).setBadge();
                } else {
                    badgeTargetView.setPadding(0,0,0,0);
                    getNoticeTabBadge(badgeTargetView).setBadgeGone();
                }
            }
        }
    }

    @Override
    public void showMessageRedPoint() {
        if (mTabLayout != null && mPagerAdapter != null) {
            TabLayout.Tab tab = mTabLayout.getTabAt(mPagerAdapter.indexOfByTag("tab_chat"));
            if (tab != null) {
                TextView badgeTargetView = tabText(tab);
                UserEvent event = UserEvent.getUserEvent();
                // Sums three counters; for example 3 messages, 1 fan and 2 comments gives 6. A
                // numbered badge then shows with 15dp of right padding, and a sum of 0 hides it.
                int unRead = event.getTotaleMessageCount() + event.getFansCnt() + event.getCommentCount();
                if (unRead > 0) {
                    badgeTargetView.setPadding(0,0, UiUtils.dpToPx(15),0);
                    getMessageTabBadge(badgeTargetView).setBadgeCount(unRead);
                } else {
                    badgeTargetView.setPadding(0,0,0,0);
                    getMessageTabBadge(badgeTargetView).setBadgeGone();
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Forwards the refresh to the page now on screen, but only when that page implements
        // Refreshable; it needs initTabPager to have set mPagerAdapter.
        Fragment fragment = mPagerAdapter.findFragment(mViewPager.getId(), mViewPager.getCurrentItem());
        if (fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
        }
    }

    private void loadMatch() {
        // Blocks repeated taps while the user info loads. The click is re-enabled by the limit
        // message, by dismissing the dialog, or by the next onResume.
        setClickAble(false);
        mPresenter.loadUserInfo(mLoginService.getUserId());
        ActionNodeReport.reportClick("消息tab_聊天tab", "聊天匹配");
    }

    public void getMatchEntrance(MatchEntrance matchEntrance) {
        if (matchEntrance != null) {
            final List<String> headphotoUrls = matchEntrance.getHeadphotos();
            // A null entrance only clears the head photos; count and title keep their previous
            // values.
            count = matchEntrance.getLeftchance();
            chatMatchView.setCount(count);
            chatMatchView.setTitle(matchEntrance.getText());
            chatMatchView.setHeadphotos(headphotoUrls);
        } else {
            chatMatchView.setHeadphotos(null);
        }
    }

    public void getUserInfo(UserInfo userInfo) {
        int gender = userInfo.getGender();
        int age = userInfo.getAge();
        // Both fields must pass (gender not 2 and age not -1) to reach the match screen, and count
        // must then be positive. Otherwise the dialog is shown with a flag that records which
        // check failed.
        if (gender != 2 && age != -1) {
            if (count > 0) {
                ARouter.getInstance().build(Uri.parse("/chat/chatMatch")).withInt("gender", gender).navigation(getActivity());
            } else {
                SnackbarUtils.showMessage("今日已达匹配上限");
                setClickAble(true);
            }
        } else {
            int flag;
            // Trace: gender 2 with age -1 gives flag 0; gender other than 2 (so age is -1) gives
            // flag 2; gender 2 with any other age gives flag 1.
            if (gender == 2 && age == -1) {
                flag = 0;
            } else if (gender != 2) {
                flag = 2;
            } else {
                flag = 1;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("flag", flag);
            // Passes the current chance count and gender to the dialog along with the flag.
            bundle.putSerializable("count", count);
            bundle.putSerializable("sex", gender);
            showCompleteInfoDialog(bundle);
        }
    }

    public void showCompleteInfoDialog(Bundle bundle) {
        CompleteInfoDialogFragment dialogFragment = new CompleteInfoDialogFragment();
        Bundle args = new Bundle();
        // A null bundle still gives the dialog an empty, non-null argument set.
        if (null != bundle) {
            args.putAll(bundle);
        }
        dialogFragment.setArguments(args);
        dialogFragment.show(getChildFragmentManager(), "ShowCompleteInfoDialog");
        // Dismissing the dialog re-enables the entrance that loadMatch disabled.
        dialogFragment.setDissAction(new Action1() {
            @Override
            public void call(Object o) {
                setClickAble(true);
            }
        });
    }

    public void setClickAble(boolean clickAble) {
        // Needs chatMatchView, which onViewCreated sets; onResume calls this too.
        chatMatchView.setClickable(clickAble);
    }

    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any network type other than -1 reloads the entrance, so every connectivity change of
            // that kind triggers a new request.
            if (-1 != com.android.volley.NetworkUtils.updateNetworkType()) {
                if (mPresenter != null) {
                    mPresenter.loadMatchEntranceInfo();
                }
            }
        }
    }

    public void registerNetworkReceiver(Context context) {
        mNetworkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mNetworkReceiver, filter);
    }

    public void unregisterNetworkReceiver(Context context) {
        // Skips the call when no receiver was ever registered.
        if (mNetworkReceiver != null)
            context.unregisterReceiver(mNetworkReceiver);
    }

    @Override
    public void updateMsgRemind(boolean isHasNoticeRemind, boolean isHasMessageRemind) {
        this.isHasNoticeRemind = isHasNoticeRemind;
        this.isHasMessageRemind = isHasMessageRemind;
    }

    public void updateTabFocus() {
        // Priority: both reminders or only messages pick chat, only notices pick notice, and with
        // no reminders chat is picked only if the user has never selected a page.
        if (isHasNoticeRemind && isHasMessageRemind) {
            switchTab("tab_chat");
        } else if (isHasNoticeRemind) {
            switchTab("tab_notice");
        } else if (isHasMessageRemind) {
            switchTab("tab_chat");
        } else if (!isPageSelected) {
            switchTab("tab_chat");
        }
    }
}
