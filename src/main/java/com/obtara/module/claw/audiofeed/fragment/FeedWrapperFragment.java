/*
 * Hosts the home screen's tab pager, with two fixed tabs (follow, then found) followed by any H5
 * tabs from ModifyTabsManager, each shown in the web service's fragment class. initData must run
 * after onViewCreated: it injects weexService, builds the adapter over the bound views, selects
 * the saved or default tab, registers a local receiver that rebuilds the tab list, and refreshes
 * the hot tab on publish events. Each page change updates the child visibility hints and stores
 * the tab tag in lastTabName, so a later initData can restore it. The toolbar buttons open a user
 * search dialog, a QR scan that first asks for camera permission, or the post screen.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.stats.DataStats;
import com.stats.DataStats;
import com.obtara.common.res.badger.badger.BadgeView;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.res.zxing.CustomCaptureActivity;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.webview.Reloadable;
import com.obtara.common.service.webview.WebViewService;
import com.obtara.common.service.weex.WXInstanceProvider;
import com.obtara.common.service.weex.WeexService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.abs.Refreshable;
import com.obtara.module.claw.audiofeed.bean.ModifyTabsModel;
import com.obtara.module.claw.audiofeed.play.FeedVideoPlayer;
import com.obtara.module.claw.audiofeed.utils.FeedFlag;
import com.obtara.module.claw.audiofeed.utils.ModifyTabsManager;
import com.obtara.module.claw.common.PublishSuccessEvent;
import com.obtara.module.claw.found.ui.fragment.FoundFragment;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.claw.search.match.SearchUserMatchFragment;
import com.obtara.module.claw.search.result.SearchUserResultFragment;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.core.component.searchbar.SearchBarDialogFragment;
import com.obtara.module.core.component.searchbar.machine.MachineFactory;
import com.obtara.module.core.component.searchbar.machine.base.StateMachine;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordFragment;
import com.obtara.module.core.component.tools.RemindManager;
import com.obtara.module.core.component.utils.WeexPageEvents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func0;

/**
 * 首页tab容器，包括关注、发现及下发的H5 tab
 */

public class FeedWrapperFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Tags carried by PagerInfo entries and looked up with indexOfByTag. The fixed list here only
     * adds follow and moment, so hot, rank and findfriend resolve only when an H5 tab from
     * ModifyTabsManager has that tab name.
     */
    public static final String FEED_TAB_MOMENT = "moment";
    public static final String FEED_TAB_FOLLOW = "follow";
    public static final String FEED_TAB_HOT = "hot";
    public static final String FEED_TAB_BILLBOARD = "rank";
    public static final String FEED_TAB_MATCH_FRIEND = "findfriend";
    /**
     * Local broadcast actions sent when the search dialog's view is created and when it is
     * dismissed.
     */
    public static final String HOME_SEARCH_SHOW_ACTION = "home_search_show_action";
    public static final String HOME_SEARCH_DISS_ACTION = "home_search_diss_action";

    /**
     * Filled by ARouter.inject in initData. onPageSelected calls warmUp on it, so pages must not
     * change before initData has run.
     */
    @Autowired(name = "/weex/service/WeexService")
    WeexService weexService;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CommonPagerAdapter mPagerAdapter;

    /**
     * Created on first use and then reused, so each searchPeople call overwrites the hint text in
     * the same bundle.
     */
    private Bundle mSourceBundle;

    /**
     * Builds a new state machine with new record, match and result fragments on each call, so
     * every search dialog gets its own fragment instances.
     */
    private Func0<StateMachine<?, ?>> mCreateMachineCall = () ->
            MachineFactory.createMachine(
                    SearchRecordFragment.newInstance(SearchRecordCache.SearchRecordType.PEOPLE),
                    new SearchUserMatchFragment(),
                    new SearchUserResultFragment()
            );

    private ImageView findPeopleIv;
    private ImageView scan;
    private ImageView claw_send_dynamic;

    /**
     * Created lazily from the first view passed in, and cleared in onDestroyView so a recreated
     * view gets new badges.
     */
    private BadgeView mDynamicTabBadge;
    private BadgeView mFellowTabBadge;
    private FeedTabReceiver mReceiver;
    /**
     * Tag of the last requested or selected tab. It is kept across view recreation; when it is
     * empty, initData falls back to rank.
     */
    private String lastTabName;


    /**
     * The adapter uses the child fragment manager, so the tab fragments belong to this fragment.
     */
    private CommonPagerAdapter createViewPagerAdapter() {
        return new CommonPagerAdapter(getChildFragmentManager(), getContext(), getPagerInfos());
    }

    /**
     * Keeps only models of type H5 with a non-empty URL. Each becomes a page of the web service's
     * fragment class, titled by getName and tagged by getTabName, with the URL and the display
     * flags in its bundle. An empty or missing tab list gives an empty result.
     */
    private List<PagerInfo<Class<? extends Fragment>>> getActivityPagerInfos() {
        List<PagerInfo<Class<? extends Fragment>>> activityInfo = new ArrayList<>();
        List<ModifyTabsModel> mActivityModel = ModifyTabsManager.getInstance().tabs;
        if (ValidationUtils.isNotEmptyCollection(mActivityModel)) {
            // Looked up once per call, and only when there are tabs to build.
            WebViewService service = (WebViewService) ARouter.getInstance().build("/webview/service/BrowserService").navigation();
            for (ModifyTabsModel modifyTabsModel : mActivityModel) {
                if ("H5".equals(modifyTabsModel.getType()) && !TextUtils.isEmpty(modifyTabsModel.getUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", modifyTabsModel.getUrl());
                    bundle.putBoolean("enable_bug5497", true);
                    bundle.putString("tabName", modifyTabsModel.getTabName());
                    bundle.putString("isFullscreen", "1");
                    activityInfo.add(new PagerInfo<>(service.getWebFragment().getClass(), modifyTabsModel.getName(), modifyTabsModel.getTabName(), bundle));
                }
            }
        }
        return activityInfo;
    }

    /**
     * Order matters here: follow is page 0 and moment is page 1, and switchTab falls back to page
     * 0 when a tag is not found.
     */
    private List<PagerInfo<Class<? extends Fragment>>> getFixedPagerInfos() {
        List<PagerInfo<Class<? extends Fragment>>> pagerInfo = new ArrayList<>();
        // 关注FellowFeedFragment
        pagerInfo.add(new PagerInfo<>(FellowFeedFragment.class, getString(R.string.claw_home_fellow), FEED_TAB_FOLLOW));
        // 发现
        pagerInfo.add(new PagerInfo<>(FoundFragment.class, getString(R.string.claw_home_found), FEED_TAB_MOMENT));
        return pagerInfo;
    }

    /**
     * The fixed tabs always come first, so H5 tabs start at index 2; with three H5 tabs the pager
     * has five pages.
     */
    private List<PagerInfo<Class<? extends Fragment>>> getPagerInfos() {
        List<PagerInfo<Class<? extends Fragment>>> pagerInfo = new ArrayList<>();
        pagerInfo.addAll(getFixedPagerInfos());
        pagerInfo.addAll(getActivityPagerInfos());
        return pagerInfo;
    }

    @SuppressWarnings("ConstantConditions")
    private BadgeView getTabBadge(View view) {
        // Starts at count 0 in the top-right corner of the target view, with no margin.
        BadgeView badgeView = new BadgeView(getContext());
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setBadgeCount(0);
        badgeView.setTargetView(view);
        badgeView.setBadgeMargin(0, 0, 0, 0);
        return badgeView;
    }

    private void initTabPager() {
        // The offscreen limit equals the page count, so every page is kept once created and
        // findFragment can reach any tab; with 2 fixed and 3 H5 tabs the limit is 5. The page
        // listener is added before setupWithViewPager, and the tab listener after it.
        mPagerAdapter = createViewPagerAdapter();
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setTabMode(0);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(this);
    }

    public static FeedWrapperFragment newInstance() {
        return new FeedWrapperFragment();
    }

    /**
     * Data passed through setData is ignored.
     */
    @Override
    public void setData(@Nullable Object o) {

    }

    @Override
    protected void updatePageNodeAndReportPageShow() {
        super.updatePageNodeAndReportPageShow();
        DataStats.onEvent(ArmsUtils.getContext(), "indextab_show");
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_home_feed_wrapper, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binds the views and click listeners. The scan button is hidden at once, so its click
        // branch runs only if something shows it again. The status bar placeholder is resized to
        // the status bar height.
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.viewPager);
        findPeopleIv = view.findViewById(R.id.claw_find_people_iv);
        findPeopleIv.setOnClickListener(this::onClick);
        scan = view.findViewById(R.id.claw_scan);
        scan.setOnClickListener(this::onClick);
        claw_send_dynamic = view.findViewById(R.id.claw_send_dynamic);
        claw_send_dynamic.setOnClickListener(this::onClick);
        scan.setVisibility(View.GONE);

        View statusBarView = view.findViewById(R.id.status_bar_view);
        statusBarView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getContext());
    }

    @Override
    public void initData(@Nullable Bundle arg0) {
        // Injection comes first, because the page change that switchTab triggers can reach
        // onPageSelected, which uses weexService.
        ARouter.getInstance().inject(this);
        initTabPager();
        // When lastTabName is empty, rank is selected; no fixed tab has that tag, so switchTab
        // lands on page 0 unless an H5 tab is tagged rank.
        if (!TextUtils.isEmpty(lastTabName)) {
            switchTab(lastTabName);// 恢复上次选中的tab
        } else {
            switchTab(FEED_TAB_BILLBOARD);
        }
        // Called before showFellowRedPoint, which needs the adapter and tab layout built by
        // initTabPager.
        registerPersonInfoReceiver();
        showFellowRedPoint();

        // Bound to the fragment lifecycle and delivered on the main thread. On each publish event,
        // only a hot tab fragment that is a WXInstanceProvider gets a page refresh, with
        // isPublishMoment set to 1.
        RxBus.getInstance().observeOfType(PublishSuccessEvent.class)
                .compose(provideLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PublishSuccessEvent>() {
                    @Override
                    public void accept(PublishSuccessEvent event) throws Exception {
                        Fragment fragment = mPagerAdapter.findFragment(mViewPager.getId(), mPagerAdapter.indexOfByTag(FEED_TAB_HOT));
                        if (fragment instanceof WXInstanceProvider) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("isPublishMoment", "1");
                            WeexPageEvents.firePageRefresh((WXInstanceProvider) fragment, params);
                        }
                    }
                });
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Names the page node used for action reports; appComponent is not used.
        setPageNode(new com.jess.arms.base.page.PageNode("首页tab"));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Only when the tab being left is the hot tab and holds a Weex page is that page told it
        // went out, with the moment tag passed along.
        int hotPosition = mPagerAdapter.indexOfByTag(FEED_TAB_HOT);
        Fragment fragment = mPagerAdapter.findFragment(mViewPager.getId(), hotPosition);
        if (hotPosition == tab.getPosition() && fragment instanceof WXInstanceProvider) {
            WeexPageEvents.firePageOut((WXInstanceProvider) fragment, FEED_TAB_MOMENT);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the local receiver that initData registered, if there is one.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(ArmsUtils.getContext()).unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Visibility hints are updated before the posted Weex check. The warm-up runs only when
        // the selected page is the hot tab and its fragment is a WXInstanceProvider.
        notifyFragmentVisible(position);
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = mPagerAdapter.findFragment(mViewPager.getId(), position);
                    if (position == mPagerAdapter.indexOfByTag(FEED_TAB_HOT) && fragment instanceof WXInstanceProvider) {
                    weexService.warmUp();
                }
            }
        });
        // Reports a show event named from the tab title, then stores the page's tag so initData
        // can restore this tab.
        ActionNodeReport.reportShow("首页tab_" + mPagerAdapter.getPagerInfo(position).title + "tab");
        lastTabName = mPagerAdapter.getPagerInfo(position).tag.toString();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void notifyFragmentVisible(int position) {
        // Sets the visible hint to true only on the page at position and to false on the others,
        // skipping pages not yet created. Passing -1, as searchPeople does, hides every page.
        for (int count = 0; count < mPagerAdapter.getCount(); count++) {
            Fragment fragment = mPagerAdapter.findFragment(mViewPager.getId(), count);
            if (fragment != null) {
                if (position == count) {
                    fragment.setUserVisibleHint(true);
                } else {
                    fragment.setUserVisibleHint(false);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;

    private void searchPeople() {
        // Returns early when there is no context or when the host activity is no longer valid. The
        // dialog is shown with the context cast to FragmentActivity, so the host must be one.
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Activity不可用时不弹出搜索框
        if (context instanceof Activity && !ActivityUtils.isActivityValid((Activity) context)) {
            return;
        }
        if (mSourceBundle == null) {
            mSourceBundle = new Bundle();
        }
        mSourceBundle.putString(SearchBarDialogFragment.ARGUMENT_DEFAULT_HINT_TEXT, "搜索昵称、ID");
        BaseDialogFragment searchBarDialogFragment = SearchBarDialogFragment.newInstance(mCreateMachineCall.call(), mSourceBundle);
        // While the dialog is open, FeedFlag.enabled is true and every tab is hinted not visible;
        // on dismiss, only the current page is made visible again. Each change is also broadcast
        // locally.
        searchBarDialogFragment.addDialogStateChangeListener(new BaseDialogFragment.DialogStateChangeListener() {
            @Override
            public void onDialogViewCreated() {
                FeedFlag.enabled = true;
                notifyFragmentVisible(-1);
                LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(new Intent(HOME_SEARCH_SHOW_ACTION));
            }

            @Override
            public void onDialogDismiss() {
                FeedFlag.enabled = false;
                notifyFragmentVisible(mViewPager.getCurrentItem());
                LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(new Intent(HOME_SEARCH_DISS_ACTION));
            }
        });
        searchBarDialogFragment.show((FragmentActivity)getContext(), "searchDialog");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the post screen through ARouter and reports the click.
        if (id == R.id.claw_send_dynamic) {
            ARouter.getInstance().build(Uri.parse("/claw/postmoment")).navigation(getActivity());
            ActionNodeReport.reportClick("首页tab","发动态");
        } else if (id == R.id.claw_scan) {
            // Without camera permission, it shows a toast when a rationale is due and otherwise
            // requests the permission; the scan then starts from onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.CAMERA)) {
                    Toast.makeText(getActivity(), "please give me the permission", Toast.LENGTH_SHORT).show();
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                            CAMERA_PERMISSION_REQUEST_CODE);
                }
            } else {
                // Scans QR codes only, in any orientation, using the app's custom capture
                // activity.
                com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(getActivity());
                integrator.setDesiredBarcodeFormats(new String[]{"QR_CODE"});
                integrator.setOrientationLocked(false);
                integrator.setCaptureActivity(CustomCaptureActivity.class);
                integrator.initiateScan();
            }
        } else if (id == R.id.claw_find_people_iv) {
            // Opens the search dialog, then reports the click both as an action node and as a
            // stats event.
            searchPeople();
            ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getFragmentPagePath((Fragment) this), "找人");
            DataStats.onEvent("indextab_finduser_click");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the same QR scan as onClick when the first result is granted. An empty result
        // array, which Android returns when the request is interrupted, counts as denied and shows
        // the failure toast.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(getActivity());
                    integrator.setDesiredBarcodeFormats(new String[]{"QR_CODE"});
                    integrator.setOrientationLocked(false);
                    integrator.setCaptureActivity(CustomCaptureActivity.class);
                    integrator.initiateScan();
                } else {
                    Toast.makeText(getActivity(), "request camara permission fail!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the shared feed video player whenever this fragment pauses.
        FeedVideoPlayer.getInstance().stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 关注显示小圆点
    public void showFellowRedPoint() {
        // Shows the follow tab badge when the new moment count plus the follow feed count is above
        // zero and follow is not the current page. Either count may be null: with moment 3 and
        // follow null the total is 3, and with moment null only the follow count is used. The
        // title gets 10dp of right padding for the badge and loses it when the badge is hidden.
        TabLayout.Tab tab = mTabLayout.getTabAt(mPagerAdapter.indexOfByTag(FEED_TAB_FOLLOW));
        if (tab != null) {
            TextView textView = tabTextView(tab.view);
            Integer momentFeedNum = RemindManager.getInstance().getNewMomentFeedNum();
            Integer followFeedNum = RemindManager.getInstance().getNewFeedNums().get("newFeedNum");
            if (momentFeedNum != null && followFeedNum != null) {
                followFeedNum += momentFeedNum;
            } else if (momentFeedNum != null) {
                followFeedNum = momentFeedNum;
            }
            if (followFeedNum != null && followFeedNum > 0 && !currentFellowPosition()) {
                textView.setPadding(0, 0, UiUtils.dpToPx(10), 0);
                getFeedTabBadge(textView).setBadge();
            } else {
                textView.setPadding(0, 0, 0, 0);
                getFeedTabBadge(textView).setBadgeGone();
            }
        }
    }

    /** The title TextView inside a material tab's view. */
    private static TextView tabTextView(android.view.ViewGroup tabView) {
        // Returns the first TextView child. When there is none, it returns a new detached
        // TextView, so callers need no null check but their changes to it are never shown.
        for (int i = 0; i < tabView.getChildCount(); i++) {
            if (tabView.getChildAt(i) instanceof TextView) {
                return (TextView) tabView.getChildAt(i);
            }
        }
        return new TextView(tabView.getContext());
    }

    public boolean currentFellowPosition() {
        // True when the pager's current page index equals the follow tab's index.
        return mViewPager.getCurrentItem() == mPagerAdapter.indexOfByTag(FEED_TAB_FOLLOW);
    }

    public BadgeView getFeedTabBadge(View view) {
        // Later calls return the same badge whatever view is passed; the view matters only on the
        // first call after creation or after onDestroyView.
        if (mFellowTabBadge == null) {
            mFellowTabBadge = getTabBadge(view);
        }
        return mFellowTabBadge;
    }

    public BadgeView getDynamicBadge(View view) {
        if (mDynamicTabBadge == null) {
            mDynamicTabBadge = getTabBadge(view);
        }
        return mDynamicTabBadge;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFellowTabBadge = null;
        mDynamicTabBadge = null;
    }

    public void switchTab(final String tabName) {
        // The tag is recorded at once and the switch is posted.
        lastTabName = tabName;
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // An unknown tag falls back to page 0, which is the follow tab.
                int index = mPagerAdapter.indexOfByTag(tabName);
                if (index < 0) {
                    index = 0;
                }
                // 主页的分页 tab 的tab ,设置页面来源bundle_source
                if (FEED_TAB_HOT.equals(tabName) && getActivity() != null && getActivity() instanceof MainActivity) {
                    Bundle bundle = mPagerAdapter.getPageBundle(index);
                    if (bundle != null) {
                        bundle.putString("bundle_source", "&tab=" + ((MainActivity) getActivity()).tab);
                    }
                }
                if (mTabLayout != null) {
                    mViewPager.setCurrentItem(index);
                    mTabLayout.setScrollPosition(index, 0, true);
                }
                // Selecting the follow tab also scrolls its feed to the top, but only when the
                // fragment is attached.
                if (FEED_TAB_FOLLOW.equals(tabName)) {
                    Fragment fragment = mPagerAdapter.findFragment(mViewPager.getId(), index);
                    if (fragment instanceof FellowFeedFragment && fragment.isAdded()) {
                        ((FellowFeedFragment) fragment).scrollToTop();
                    }
                }
            }
        });
    }

    public void setOnRefresh() {
        // Acts only on the current page and only when it is visible. Refreshable is tried before
        // Reloadable, and any other fragment is left unchanged.
        Fragment fragment = mPagerAdapter.findFragment(mViewPager.getId(), mViewPager.getCurrentItem());
        if (fragment instanceof Refreshable && fragment.isVisible()) {
            ((Refreshable) fragment).onRefreshing();
        } else
        if (fragment instanceof Reloadable && fragment.isVisible()) {
            ((Reloadable) fragment).reload();
        }
    }

    private void registerPersonInfoReceiver() {
        // The null check keeps this to a single registration per fragment instance.
        if (mReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("broadcast_feed_add_tab");
            mReceiver = new FeedTabReceiver();
            LocalBroadcastManager.getInstance(ArmsUtils.getContext()).registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Inner receiver that reads the adapter and the pager list of the enclosing fragment.
     */
    class FeedTabReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On broadcast_feed_add_tab it rebuilds the list from ModifyTabsManager, and replaces
            // the adapter's list only when the page count differs. A new list with the same count
            // leaves the adapter as it was. Exceptions are printed and swallowed.
            String action = intent.getAction();
            try {
                if ("broadcast_feed_add_tab".equals(action)) {
                    List<PagerInfo<Class<? extends Fragment>>> pagerInfos = getPagerInfos();
                    if (pagerInfos.size() != mPagerAdapter.getCount()) {
                        mPagerAdapter.setPagerInfos(pagerInfos);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



}
