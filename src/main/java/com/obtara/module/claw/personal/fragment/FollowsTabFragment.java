/*
 * Shows one user's fans and follows as two tabs over a ViewPager, with the user's nickname as the
 * title and a button that opens a people-search dialog. initView finds the views, and initAdapter
 * then resolves the user id and starting tab from the arguments and builds the two pages, which
 * share one argument bundle. initData creates the presenter with that id and starts the profile
 * and count loads. setTitleView and setTabLayout, the UserPersonalView callbacks, put the nickname
 * in the title and the counts in the tab titles. For the signed-in user's own list, a switch also
 * stores the personal-statistics setting and sends it to the server.
 */
package com.obtara.module.claw.personal.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.widget.UISwitchButton;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.claw.report.model.ReportItem;
import com.obtara.module.claw.userinfo.view.UserPersonalView;
import com.obtara.module.claw.personal.model.UserPersonalNumModel;
import com.obtara.module.claw.personal.presenter.FollowsTabPresenter;
import com.obtara.module.claw.search.match.SearchUserMatchFragment;
import com.obtara.module.claw.search.result.SearchUserResultFragment;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.component.searchbar.SearchBarDialogFragment;
import com.obtara.module.core.component.searchbar.machine.MachineFactory;
import com.obtara.module.core.component.searchbar.machine.base.StateMachine;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func0;

@Route(path = "/claw/fanslist")
public class FollowsTabFragment extends BaseFragment<FollowsTabPresenter> implements UserPersonalView {

    /**
     * The adapter puts the fans page first and the follow page second, so these values match
     * ViewPager positions and the TAB_POS argument.
     */
    public static final int TAB_FANS = 0;
    public static final int TAB_FOLLOW = 1;
    /**
     * Argument key for the starting tab index, read in initAdapter with a default of 0.
     */
    public static final String TAB_POS = "tab_pos";

    /**
     * Filled from the route argument "userid"; initAdapter gives "key_user_id" precedence over it.
     */
    @Autowired(name = "userid")
    String mUserId;

    @Autowired(name = "/login/service/LoginService")
    LoginService mLoginService;

    private TabLayout mFansTabLayout;
    private ViewPager mFollowsViewPager;
    private CommonPagerAdapter mPagerAdapter;
    private List<PagerInfo<Class<? extends Fragment>>> mPagerInfoList = new ArrayList<>();
    private MyTitleBar mTitleBar;
    private UISwitchButton mLiveRoomSwitch;
    private View mPrivateView;

    @Override
    public void setData(@Nullable Object data) {

    }

    private PagerInfo<Class<? extends Fragment>> mFollowFragemntInfo;
    private PagerInfo<Class<? extends Fragment>> mFansFragmentInfo;

    /**
     * Builds "text num". For example, text "Fans" and num "12" give "Fans 12", and the colour and
     * 14dp size spans run from index 4 (the space) to 7, so only the count part is styled.
     */
    private SpannableString getTabString(CharSequence num, String text) {

        String tabtemp = text + " " + num;

        SpannableString spannableString = new SpannableString(tabtemp);

        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.public_base_color_4_dark)),
                text.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(
                new AbsoluteSizeSpan(14, true),
                text.length(),
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;

    }

    private boolean init = true;
    private Bundle mSourceBundle;

    private void initAdapter() {
        // The first injection fills mUserId from "userid" and sets mLoginService; the lines below
        // may overwrite mUserId.
        ARouter.getInstance().inject(this);
        if (getArguments() != null) {
            pos = getArguments().getInt(TAB_POS, 0);
            // Overwrites the injected id without a check, so arguments lacking "key_user_id" leave
            // mUserId null at this point.
            mUserId = getArguments().getString("key_user_id");
            // Injecting again puts the "userid" value back, so "key_user_id" wins when set and
            // "userid" is the fallback.
            if (TextUtils.isEmpty(mUserId)) {
                //未传入key_user_id时重新注入
                ARouter.getInstance().inject(this);
            }
        }
        // Both pages receive this same Bundle instance, so each child list reads the same
        // "key_user_id".
        Bundle bundle = new Bundle();
        bundle.putString("key_user_id", mUserId);

        mFansFragmentInfo = new PagerInfo<>(FansFragment.class, ResourceUtils.getString(R.string.claw_fans), bundle);
        mFollowFragemntInfo = new PagerInfo<>(FollowFragment.class, ResourceUtils.getString(R.string.claw_follow), bundle);

        // Page order here fixes the tab indexes: 0 is fans and 1 is follow.
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), getContext(), mFansFragmentInfo, mFollowFragemntInfo);
        mFollowsViewPager.setAdapter(mPagerAdapter);
        mFollowsViewPager.setOffscreenPageLimit(1);
        mFansTabLayout.setupWithViewPager(mFollowsViewPager);
        // Opens the page chosen by pos. ViewPager clamps a value outside 0..1 to the nearest page.
        mFollowsViewPager.setCurrentItem(pos);
    }

    private void initTitleBar() {
        mTitleBar.setLeftDrawable(R.drawable.icon_back_black);

        mTitleBar.setRightDrawable(R.drawable.icon_add_friend);
        mTitleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPeople();
            }
        });
    }

    /**
     * Returns early when there is no context or its Activity is no longer valid, because the
     * dialog is shown on that Activity.
     */
    private void searchPeople() {

        Context context = getContext();
        if (context == null) {
            return;
        }

        if (context instanceof Activity && !ActivityUtils.isActivityValid((Activity) context)) {
            return;
        }

        // The source bundle is created once and reused, so later searches only overwrite the hint
        // entry.
        if (mSourceBundle == null) {
            mSourceBundle = new Bundle();
        }
        mSourceBundle.putString(SearchBarDialogFragment.ARGUMENT_DEFAULT_HINT_TEXT, "搜索昵称、ID");

        // mCreateMachineCall builds a new state machine, with new record, match and result pages,
        // for each search.
        BaseDialogFragment searchBarDialogFragment = SearchBarDialogFragment
                .newInstance(mCreateMachineCall.call(), mSourceBundle);

        searchBarDialogFragment.addDialogStateChangeListener(new BaseDialogFragment.DialogStateChangeListener() {
            @Override
            public void onDialogDismiss() {
                // On close, posts ReportItem(true) on the event bus and removes the shown flag
                // from the Activity's object store.
                EventBusManager.getInstance().post(new ReportItem(true));
                ObjectProvider.of((Activity) getContext()).remove("is_search_dialog_shown");
            }

            @Override
            public void onDialogViewCreated() {
                // Removes any earlier flag, then stores true under "is_search_dialog_shown" for
                // the Activity while the dialog is up; onDialogDismiss removes it again.
                ObjectProvider.of((Activity) getContext()).remove("is_search_dialog_shown");
                ObjectProvider.of((Activity) getContext()).getOrCreate("is_search_dialog_shown", new Func0<Boolean>() {
                    @Override
                    public Boolean call() {
                        return true;
                    }
                });
            }
        });

        searchBarDialogFragment.show((FragmentActivity) getContext(), "searchDialog");

    }

    /**
     * Reused for every switch report; it is cleared first, so only the "switch" entry is sent.
     */
    private Map<String, Integer> param = new HashMap<>();

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The presenter gets mUserId as it stands when this runs, then loads the profile and the
        // fan and follow counts.
        mPresenter = new FollowsTabPresenter(this, mUserId);
        mPresenter.loadUserInfo();
        mPresenter.loadPersonalNum();

        // With no user id, neither the private view nor the switch is touched.
        if (!TextUtils.isEmpty(mUserId)) {
            // For a user other than the signed-in one, the private section is hidden and the
            // switch never gets a listener.
            if (!mLoginService.checkUserId(mUserId)) {
                //不是自己
                mPrivateView.setVisibility(View.GONE);
                return;
            } else {
                mPrivateView.setVisibility(View.VISIBLE);
            }
            // The stored state is applied before the listener is attached, so restoring it sends
            // no config request and no report.
            mLiveRoomSwitch.setChecked(AppPrefs.getPrefs().getBoolean("pref_personal_state", false));
            mLiveRoomSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The server result is only logged; the local pref below is written at once,
                // whether or not the request succeeds.
                ServiceLocator.getInstance().getService(UserApi.class)
                        .setConfig("showPersonalStatistic", isChecked)
                        .subscribe(res -> {
                            if (res != null) {
                                CLog.d(TAG, "onNext value=" + res.isShowPersonalStatistic());
                            }
                        }, e -> {
                            CLog.d(TAG, "error !!");
                        });
                param.clear();
                param.put("switch", isChecked ? 1 : 0);
                // The page name comes from pos, the starting tab in the arguments, not from the
                // tab showing now.
                ActionNodeReport.reportClick(pos == TAB_FANS ? "被关注列表页" : "关注列表页", "展示开关", param);
                AppPrefs.getPrefs().putBoolean("pref_personal_state", isChecked);
            });
        }
    }

    /**
     * Starting tab index from TAB_POS; it is 0 (TAB_FANS) when the argument is absent.
     */
    private int pos = 0;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be found before initTitleBar and initAdapter run, because both use them.
        View view = inflater.inflate(R.layout.claw_fragment_follows_tab, container, false);
        mFansTabLayout = view.findViewById(R.id.fans_tablayout);
        mFollowsViewPager = view.findViewById(R.id.fans_viewpager);
        mTitleBar = view.findViewById(R.id.title_bar);
        mLiveRoomSwitch = view.findViewById(R.id.look_room_switch);
        mPrivateView = view.findViewById(R.id.claw_fans_private_layout);
        initTitleBar();
        initAdapter();
        return view;
    }


    /**
     * Each tab title becomes "name count", with the count formatted by UiUtils.formatCount. The
     * list is rebuilt with the same two PagerInfo objects in fans-then-follow order, so the tab
     * indexes do not change.
     */
    @Override
    public void setTabLayout(UserPersonalNumModel userPersonalNumInfo) {

        SpannableString fansString = getTabString(UiUtils.formatCount(userPersonalNumInfo.getFans()), ResourceUtils.getString(R.string.claw_fans));
        mFansFragmentInfo.setTitle(fansString.toString());

        SpannableString followString = getTabString(UiUtils.formatCount(userPersonalNumInfo.getFollow()), ResourceUtils.getString(R.string.claw_follow));
        mFollowFragemntInfo.setTitle(followString.toString());

        mPagerInfoList.clear();
        mPagerInfoList.add(mFansFragmentInfo);
        mPagerInfoList.add(mFollowFragemntInfo);
        mPagerAdapter.setPagerInfos(mPagerInfoList);

    }

    @Override
    public void setTitleView(UserInfo userInfo) {
        mTitleBar.setTitleText(userInfo.getNickname());
    }

    //创建状态机
    private Func0<StateMachine<?, ?>> mCreateMachineCall = new Func0<StateMachine<?, ?>>() {
        @Override
        public StateMachine<?, ?> call() {
            // Each call returns a new machine over new fragments for people search records,
            // matching and results.
            return MachineFactory.createMachine(SearchRecordFragment.newInstance(SearchRecordCache.SearchRecordType.PEOPLE),
                    new SearchUserMatchFragment(),
                    new SearchUserResultFragment());
        }
    };

    /**
     * isFans is stored as the starting tab index, so pass TAB_FANS or TAB_FOLLOW;
     * CommonFragmentActivity hosts the page by class name, with "key_user_id" set.
     */
    public static void showFollowTabFragment(Context context, int isFans, String userId) {

        Bundle bundle = new Bundle();
        bundle.putInt(TAB_POS, isFans);
        bundle.putString("key_user_id", userId);
        CommonFragmentActivity.show(context, FollowsTabFragment.class.getName(), bundle);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

}
