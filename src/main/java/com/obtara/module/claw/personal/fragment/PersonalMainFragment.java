/*
 * Shows a user's personal page: a collapsing header with profile, counts and group info sits above
 * three tabs held in a ViewPager (works, likes, and a Weex-rendered moments feed). onCreate
 * injects the router arguments. onViewCreated resolves the user id, finds the views, and wires the
 * app bar, title, tabs and pager. initData creates the PersonalPresenter, which calls back through
 * the UserInfoView methods with counts, profile data and upload results. Whether the id belongs to
 * the logged-in user decides the title icons, the analytics labels and which statistics are shown.
 * Scrolling fades the title bar in, and over-scroll progress 0 reloads the presenter and every
 * tab.
 */
package com.obtara.module.claw.personal.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.statusbar.StatusBarUtils;
import com.stats.DataStats;
import com.stats.DataStats;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.imagepicker.ImagePickerBuilder;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.crop.ImageCropActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ImagePickUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.weex.WXInstanceProvider;
import com.obtara.common.service.weex.WeexService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.userinfo.view.UserInfoView;
import com.obtara.module.claw.main.mvp.model.work.InvitationFriendDialog;
import com.obtara.module.claw.main.mvp.model.work.WorkInfoModel;
import com.obtara.module.claw.common.PublishSuccessEvent;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.claw.personal.model.Config;
import com.obtara.module.claw.personal.model.UserPersonalNumModel;
import com.obtara.module.claw.personal.presenter.PersonalPresenter;
import com.obtara.module.claw.personal.utils.AppBarLayoutOverScrollViewBehavior;
import com.obtara.module.claw.personal.view.PersonalHeaderView;
import com.obtara.module.claw.personal.view.PersonalGroupView;
import com.obtara.module.claw.personal.view.PersonalMainInfoView;
import com.obtara.module.claw.personal.view.PersonalTitleView;
import com.obtara.module.claw.publish.bean.EmptyPublishBean;
import com.obtara.module.claw.report.model.UserInfoHolder;
import com.obtara.module.claw.report.ui.ReportParams;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.component.tools.RemindManager;
import com.obtara.module.core.component.utils.WeexPageEvents;
import com.obtara.module.core.component.widget.progress.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

import rx.schedulers.Schedulers;

/**
 * Registered at the router path /claw/personalpage, and also opened by class name through
 * showPersonalPage. The same class serves both the logged-in user's own page and other users'
 * pages.
 */
@Route(path = "/claw/personalpage")
public class PersonalMainFragment extends BaseFragment<PersonalPresenter> implements UserInfoView {

    /**
     * Argument key other pages use to pass the user id. onViewCreated falls back to it when the
     * router argument userid is empty, and initViewPager puts it into the bundle of the works and
     * likes tabs.
     */
    public static final String KEY_USER_ID = "key_user_id";
    private static final String TAB_WORK = "work";
    private static final String TAB_LIKE = "liked";
    private static final String TAB_DYNAMIC = "dynamic";
    private static final String CLKSRC = "clksrc";
    /**
     * Fraction of the app bar's scroll range past which updateTitleBar switches to dark icons and
     * a fully opaque title bar; below it the bar fades in proportionally.
     */
    private static final float THRESHOLD_RATIO = 0.6f;

    private TabLayout mTabLayout;
    private AppBarLayout mAppBarLayout;
    /**
     * Taken from the app bar's layout params in initAppBar; it reports over-scroll progress for
     * refreshing and is initialised again whenever user info arrives.
     */
    private AppBarLayoutOverScrollViewBehavior appBarLayoutBehavior;
    private ViewPager mViewpager;
    private PersonalHeaderView mViewHeader;
    private PersonalTitleView mViewTitle;
    private PersonalMainInfoView mViewInformation;
    private PersonalGroupView mViewGroup;
    /**
     * Post-moment button, visible only while the moments tab is selected.
     */
    private ImageView send_dynamic;

    private PagerInfo<Class<? extends Fragment>> mWorkFragmentInfo;  // 作品
    private PagerInfo<Class<? extends Fragment>> mLikeFragmentInfo;  // 喜欢
    private PagerInfo<Class<? extends Fragment>> trendFramentInfo;  //  动态
    /**
     * Rebuilt from the three tab infos on every count update in setPersonalNumView and handed to
     * the adapter.
     */
    private List<PagerInfo<Class<? extends Fragment>>> mPagerInfoList = new ArrayList<>();
    private CommonPagerAdapter mPagerAdapter;

    @Autowired(name = "/login/service/LoginService")
    LoginService mLoginService;

    @Autowired(name = "userid")
    String mUserId;//用户id

    @Autowired(name = CLKSRC)  //查看用户信息点击来源
    String clksrc;

    @Autowired(name = "index")
    String index;

    @Autowired(name = "/weex/service/WeexService")
    WeexService weexService;
    private View mStatusBar;
    private LoadingDialog mLoadingDialog;

    @Autowired(name = "workid")
    public String workid;

    /**
     * Lazily creates the cancelable loading dialog. hideProgressDialog drops the reference after
     * dismissing, so the next show builds a fresh one.
     */
    private LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getContext());
            mLoadingDialog.initView();
            mLoadingDialog.setCancelable(true);
        }
        return mLoadingDialog;
    }

    /**
     * Builds "title count" with the separating space and the count coloured and sized to 14dp. For
     * title "Works" and count "12" the text is "Works 12", and both spans cover indexes 5 to 8. An
     * empty count leaves the title plus a trailing space.
     */
    private SpannableString getTabString(CharSequence num, String title) {
        SpannableString mBaseSpanStr = new SpannableString(title + " " + num);
        mBaseSpanStr.setSpan(new ForegroundColorSpan(ResourceUtils.getColor3(R.color.public_base_color_4_dark)),
                title.length(), mBaseSpanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBaseSpanStr.setSpan(new AbsoluteSizeSpan(14, true), title.length(), mBaseSpanStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mBaseSpanStr;
    }

    private void hideProgressDialog() {
        try {
            // Only a dialog that is showing is dismissed and forgotten; any exception from
            // dismissing is printed and swallowed.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAppBar() {
        // Every offset change recomputes the title bar's look from how far the bar is collapsed.
        mAppBarLayout.addOnOffsetChangedListener(
                (AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> updateTitleBar(verticalOffset));
        // The layout must attach AppBarLayoutOverScrollViewBehavior to the app bar, or this cast
        // fails.
        appBarLayoutBehavior = (AppBarLayoutOverScrollViewBehavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        appBarLayoutBehavior.setOnProgressChangeListener((progress, isPullUpOrDragDown) -> {
            // Progress 0 from the over-scroll behavior triggers a full refresh: header data
            // through the presenter, then the content of all three tabs.
            if (progress == 0f) {
                if (mPresenter != null) {
                    mPresenter.loadData();
                }
                refreshWorkAndLikeData();
            }
        });
    }

    private void initTabLayout() {
        // All three callbacks are empty; selecting a tab works through the pager binding below.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Binds the tabs to mViewpager, which has no adapter yet at this point; initViewPager sets
        // the adapter afterwards.
        mTabLayout.setupWithViewPager(mViewpager);
    }

    private void initTitleView() {
        // Starts with white icons and a transparent background to match the fully expanded header.
        // isInit true lets the own-page variant move the share icon and attach the
        // background-change click once.
        if (mLoginService.checkUserId(mUserId)) {
            showMyselfTitleWhiteView(true);
        } else {
            showGuestTitleWhiteView();
        }
        mViewTitle.setBgAlpha(0);
    }

    private void initViewPager() {
        // The works and likes tabs share one bundle carrying the user id under KEY_USER_ID.
        Bundle workBuddle = new Bundle();
        workBuddle.putString(KEY_USER_ID, mUserId);
        mWorkFragmentInfo = new PagerInfo<>(PersonalWorksFragment.class, "",
                workBuddle);

        mLikeFragmentInfo = new PagerInfo<>(PersonalLikeFragment.class, "",
                workBuddle);

        // The moments tab is a Weex page loaded from weex/personal_news.js, with the user id
        // appended as a query parameter; its fragment class comes from the Weex service.
        Bundle newsBundle = weexService.createBundle(null, "",
                "weex/personal_news.js", "&userid=" + mUserId, false, false);
        // Tagged TAB_DYNAMIC so onPageSelected can find its position with indexOfByTag.
        trendFramentInfo = new PagerInfo<>(weexService.getFragmentClass(), "",
                TAB_DYNAMIC, newsBundle);

        // Page order is works 0, likes 1, moments 2. refreshWorkAndLikeData, initData, switchTab
        // and setPersonalNumView all rely on these positions.
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), getContext(), mWorkFragmentInfo,
                mLikeFragmentInfo, trendFramentInfo) {
            @Override
            public Fragment getItem(int position) {
                Fragment image = super.getItem(position);
                getPageTitle(position);
                return image;
            }
        };
        // The limit equals the page count (3), so ViewPager keeps every tab's fragment alive and
        // findFragment can reach pages that are not visible.
        mViewpager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The post-moment button is shown only while the moments tab is selected, and each
                // such selection is reported as a show event.
                if (mPagerAdapter.indexOfByTag(TAB_DYNAMIC) == position) {//动态tab
                    ActionNodeReport.reportShow("个人主页", "个人主页_动态tab");
                    send_dynamic.setVisibility(View.VISIBLE);
                } else {
                    send_dynamic.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewpager.setAdapter(mPagerAdapter);
    }

    public static PersonalMainFragment newInstance() {
        return new PersonalMainFragment();
    }

    private void refreshWorkAndLikeData() {
        // Nothing can be refreshed until initViewPager has created the adapter.
        if (mPagerAdapter == null) {
            return;
        }
        // Each position is checked with instanceof, which is also false for a page whose fragment
        // does not exist yet, so only created tabs are reloaded.
        if (mPagerAdapter.findFragment(mViewpager.getId(), 0) instanceof PersonalWorksFragment) {
            PersonalWorksFragment workFragment = (PersonalWorksFragment) mPagerAdapter.findFragment(
                    mViewpager.getId(), 0);
            if (workFragment != null) {
                workFragment.getPresenter().reload();
            }
        }

        if (mPagerAdapter.findFragment(mViewpager.getId(), 1) instanceof PersonalLikeFragment) {
            PersonalLikeFragment likeFragment = (PersonalLikeFragment) mPagerAdapter.findFragment(
                    mViewpager.getId(), 1);
            if (likeFragment != null) {
                likeFragment.getPresenter().reload();
            }
        }

        // The Weex tab gets a page refresh event with no parameters, unlike the publish refresh in
        // initData, which passes isPublishMoment.
        if (mPagerAdapter.findFragment(mViewpager.getId(), 2) instanceof WXInstanceProvider) {
            WXInstanceProvider wxInstance = (WXInstanceProvider) mPagerAdapter.findFragment(
                    mViewpager.getId(), 2);
            WeexPageEvents.firePageRefresh(wxInstance, new HashMap<>());
        }
    }

    /**
     * Dark icon set for another user's page once the header has collapsed past THRESHOLD_RATIO.
     */
    private void showGuestTitleBlackView() {
        mViewTitle.getImgBack().setVisibility(View.VISIBLE);
        mViewTitle.getImgBack().setImageResource(R.drawable.icon_back_black);
        mViewTitle.getImgShare().setImageResource(R.drawable.icon_share_black);
        mViewTitle.getImgSetting().setImageResource(R.drawable.icon_more_black1);
    }

    private void showGuestTitleWhiteView() {
        mViewTitle.getImgBack().setVisibility(View.VISIBLE);
        mViewTitle.getImgBack().setImageResource(R.drawable.icon_back_white);
        mViewTitle.getImgShare().setImageResource(R.drawable.icon_share_white);
        mViewTitle.getImgSetting().setImageResource(R.drawable.icon_more_white);
    }

    private void showMyselfTitleBlackView() {
        // In MainActivity the page has no back button and shows settings. In any other host it
        // gets a back button, hides settings and pins share to the right edge.
        if (getActivity() instanceof MainActivity) {
            mViewTitle.getImgBack().setVisibility(View.GONE);
            mViewTitle.getImgSetting().setVisibility(View.VISIBLE);
        } else {
            mViewTitle.getImgBack().setVisibility(View.VISIBLE);
            mViewTitle.getImgBack().setImageResource(R.drawable.icon_back_black);
            mViewTitle.getImgSetting().setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewTitle.getImgShare().getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mViewTitle.getImgShare().setLayoutParams(layoutParams);
        }
        mViewTitle.getImgShare().setVisibility(View.VISIBLE);
        mViewTitle.getImgChangeBg().setVisibility(View.VISIBLE);
        mViewTitle.getImgSetting().setImageResource(R.drawable.icon_setting_black);
        mViewTitle.getImgShare().setImageResource(R.drawable.icon_share_black);
        mViewTitle.getImgChangeBg().setImageResource(R.drawable.icon_change_bg_black);
    }

    /**
     * isInit is true only from initTitleView. updateTitleBar passes false on every offset change
     * below the threshold, so the layout rule and the click listener are set only once rather than
     * on each scroll.
     */
    private void showMyselfTitleWhiteView(boolean isInit) {
        if (getActivity() instanceof MainActivity) {
            mViewTitle.getImgBack().setVisibility(View.GONE);
            mViewTitle.getWalletIv().setVisibility(View.VISIBLE);
            mViewTitle.getImgSetting().setVisibility(View.VISIBLE);
        } else {
            mViewTitle.getImgBack().setVisibility(View.VISIBLE);
            mViewTitle.getWalletIv().setVisibility(View.GONE);
            mViewTitle.getImgBack().setImageResource(R.drawable.icon_back_white);
            mViewTitle.getImgSetting().setVisibility(View.GONE);
            if (isInit) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewTitle.getImgShare().getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mViewTitle.getImgShare().setLayoutParams(layoutParams);
            }
        }
        mViewTitle.getImgShare().setImageResource(R.drawable.icon_share_white);
        mViewTitle.getImgSetting().setImageResource(R.drawable.icon_setting_white);
        mViewTitle.getImgChangeBg().setImageResource(R.drawable.icon_change_bg_white);
        mViewTitle.getImgChangeBg().setVisibility(View.VISIBLE);
        if (isInit)
            mViewTitle.getImgChangeBg().setOnClickListener(v -> mViewHeader.showBackgroundDialog());

    }

    /**
     * Opens the page with an empty click source.
     */
    public static void showPersonalPage(Context context, Bundle bundle) {
        showPersonalPage(context, bundle, "");
    }

    /**
     * 展示个人主页
     *
     * @param context context
     * @param bundle  bundle
     * @param clksrc  来源
     */
    public static void showPersonalPage(Context context, Bundle bundle, String clksrc) {
        // A null bundle is replaced so the click source can always be stored; onViewCreated reads
        // it back under CLKSRC.
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString(CLKSRC, clksrc);
        // Hosts the fragment in CommonFragmentActivity by class name; onAttach then turns off that
        // activity's fit-system-windows.
        CommonFragmentActivity.show(context, PersonalMainFragment.class.getName(), bundle, false);
    }

    /**
     * Sets the message and shows the shared loading dialog, creating it if needed. If showing
     * fails, the error is printed and the dialog is still returned.
     */
    private LoadingDialog showProgressDialog(String message) {
        try {
            getLoadingDialog().setMessage(message);
            getLoadingDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getLoadingDialog();
    }

    private void updateTitleBar(int verticalOffset) {
        // ratio is how far the app bar is collapsed. With a total scroll range of 400 px, offset
        // -300 gives 0.75, past the 0.6 threshold, so icons turn dark and both bars become opaque.
        // Offset -120 gives 0.3: white icons, status bar alpha 0.3, and title background alpha 76
        // (0.3 × 255, truncated).
        float ratio = (float) (-verticalOffset) / mAppBarLayout.getTotalScrollRange();
        int gradualChangeAlpha = (int) (ratio * 255);

        if (ratio >= THRESHOLD_RATIO) {
            if (mLoginService.checkUserId(mUserId)) {
                showMyselfTitleBlackView();
            } else {
                showGuestTitleBlackView();
            }
            mStatusBar.setAlpha(1f);
            mViewTitle.setBgAlpha(255);
            mViewTitle.getTextName().setAlpha(1);
        } else {
            if (mLoginService.checkUserId(mUserId)) {
                showMyselfTitleWhiteView(false);
            } else {
                showGuestTitleWhiteView();
            }
            mStatusBar.setAlpha(ratio);

            mViewTitle.setBgAlpha(gradualChangeAlpha);
            mViewTitle.getTextName().setAlpha(ratio);
        }
    }

    @Override
    public void bgUploadFail(String message) {
        // Case 103 of onActivityResult already put the picked image into the background view, so
        // on failure it is restored from the logged-in user's stored data.
        hideProgressDialog();
        SnackbarUtils.showFailure(getContext(), ResourceUtils.getString3(R.string.claw_bg_set_fail));
        if (mLoginService != null) {
            mViewHeader.setImgHeadBg(mLoginService.getLoginResult().getUser());
        }
    }

    @Override
    public void bgUploadSucceed() {
        hideProgressDialog();
        SnackbarUtils.showSuccess(getContext(), ResourceUtils.getString3(R.string.claw_bg_set_success));
    }

    /**
     * 查询是否展示关注量，被关注量，赞数量
     */
    public void getUserConfig() {
        // Fetches the showPersonalStatistic switch and caches it in preferences under
        // pref_personal_state. A null result or an error only logs and leaves the stored value
        // unchanged.
        ServiceLocator.getInstance().getService(UserApi.class).getConfig("showPersonalStatistic")
                .subscribe(new rx.functions.Action1<Config>() {
                    @Override
                    public void call(Config value) {
                        if (value != null) {
                            AppPrefs.getPrefs().putBoolean("pref_personal_state",
                                    value.isShowPersonalStatistic());
                            CLog.d(TAG, "onNext value=" + value.isShowPersonalStatistic());
                        }
                    }
                }, (e) -> {
                    CLog.d(TAG, "error !!");
                });
    }

    @Override
    public void headPhotoUploadFail(String message) {
        hideProgressDialog();
        SnackbarUtils.showFailure(getContext(), message);
    }

    @Override
    public void headPhotoUploadSucceed(UserBase userBase) {
        // The header was already previewing the local image; here it is set from the returned user
        // data.
        SnackbarUtils.showSuccess(getContext(), ResourceUtils.getString3(R.string.claw_photo_set_success));
        hideProgressDialog();
        mViewHeader.setImgHead(userBase);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The presenter is bound to the user id resolved in onViewCreated and shared with the
        // title and header views, so those views must already be found.
        mPresenter = new PersonalPresenter(this, mUserId);
        mViewTitle.setPresenter(mPresenter);
        mViewHeader.setPresenter(mPresenter);

        //观察 动态发表
        RxBus.getInstance().observeOfType(PublishSuccessEvent.class)
                .compose(this.<PublishSuccessEvent>provideLifecycleProvider().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PublishSuccessEvent>() {
                    // After a moment is published, the moments tab at position 2 is refreshed with
                    // isPublishMoment set to "1". The subscription is bound to the fragment
                    // lifecycle and delivered on the main thread.
                    @Override
                    public void accept(PublishSuccessEvent publishEvent) throws Exception {
                        //刷新动态
                        Fragment weexFragment = mPagerAdapter.findFragment(mViewpager.getId(), 2);
                        if (weexFragment instanceof WXInstanceProvider) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("isPublishMoment", "1");
                            WeexPageEvents.firePageRefresh((WXInstanceProvider) weexFragment,
                                    map);
                        }
                    }
                });

        // index is mapped twice. "0" goes to 2 and then the default, tab 0; "1" goes to 0, tab 1;
        // "2" goes to 1, tab 2; any other non-empty value goes to -1, tab 0. An empty or missing
        // index leaves the pager where it is.
        if (!TextUtils.isEmpty(index)) {
            int in = -1;
            switch (index) {
                case "0":
                    in = 2;
                    break;
                case "1":
                    in = 0;
                    break;
                case "2":
                    in = 1;
                    break;
            }
            switch (in) {
                case 0:
                    mViewpager.setCurrentItem(1);
                    break;
                case 1:
                    mViewpager.setCurrentItem(2);
                    break;
                default:
                    mViewpager.setCurrentItem(0);
                    break;
            }
        }


        //获取作品信息
        if (!TextUtils.isEmpty(workid)) {
            // Uses RxJava 1: the fetch runs on the IO scheduler, the result arrives on the main
            // thread, and the subscription is kept in the base class's mSubscriptions. On success,
            // an invitation dialog for that work is shown.
            mSubscriptions.add(ServiceLocator.getInstance().getService(WorkInfoModel.class)
                    .fetchWorkInfo(workid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorToastSubscriber<WorkInfo>(true) {
                        @Override
                        public void onNext(WorkInfo workInfo) {
                            super.onNext(workInfo);
                            InvitationFriendDialog dialog = new InvitationFriendDialog(getContext());
                            dialog.setWorkInfo(workInfo);
                            dialog.show();
                            dialog.bindViews();
                        }
                    })
            );
        }


    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.claw_fragment_personal, container, false);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 113:   //修改头像
                // The cropped avatar is read back from the photo path the header holds, not from
                // the Intent.
                ImageBean imageBean = ImagePickUtils.getImageBean(mViewHeader.getPhotoPath());
                if (imageBean == null) {
                    return;
                }
                String photoPath = imageBean.getImagePath();
                ImageManager.loadRoundedImage(getContext(), photoPath, mViewHeader.getHeadPhoto());
                File file = new File(photoPath);
                // Upload starts only if the file exists and a presenter is set. The preview above
                // is shown either way, and the upload callbacks dismiss the dialog.
                if (file.exists() && mPresenter != null) {
                    showProgressDialog("正在上传头像");
                    mPresenter.uploadPhoto(file);
                } else {
                    showMessage("图片异常");
                }
                break;
            case 101:  //裁剪头像
                // Request 101 does not upload. It opens the crop editor on the header's photo path
                // with request code 113, whose result is handled by the first case.
                ImagePickerBuilder builder = new ImagePickerBuilder();
                builder.setPickType(ImagePickType.MULTI);
                builder.setCameraEnabled(true);
                builder.setMaxSize(10L);
                builder.setMaxNum(1);
                builder.setCropRect(1, 1, 0, 0);
                builder.startEditPathFromFragment(this, 113, mViewHeader.getPhotoPath(), ImageCropActivity.class);
                break;
            case 102:  //设置头像
                if (data == null) {
                    return;
                }
                // Crop results arrive as an ImageBean under the cropPath extra; a missing Intent
                // or bean ends handling silently.
                ImageBean headBean = (ImageBean) data.getParcelableExtra("cropPath");
                if (headBean == null) {
                    return;
                }
                String headPath = headBean.getImagePath();
                ImageManager.loadRoundedImage(getContext(), headPath, mViewHeader.getHeadPhoto());
                // file is the variable declared under case 113; switch cases share one scope, so
                // here it is only assigned.
                file = new File(headPath);
                if (file.exists() && mPresenter != null) {
                    showProgressDialog("正在上传头像");
                    mPresenter.uploadPhoto(file);
                } else {
                    showMessage("图片异常");
                }
                break;
            case 103:  //修改背景
                if (data == null) {
                    return;
                }
                //显示选中图片项
                ImageBean path = (ImageBean) data.getParcelableExtra("cropPath");
                if (path == null) {
                    return;
                }
                String cropPath = path.getImagePath();
                // The background preview is shown before uploading; bgUploadFail restores it if
                // the upload fails.
                ImageManager.loadObject(getContext(), cropPath, mViewHeader.getBgIv());
                file = new File(cropPath);
                if (file.exists() && mPresenter != null) {
                    showProgressDialog("背景设置中");
                    mPresenter.uploadPersonalBg(file);
                } else {
                    showMessage("图片异常");
                }
                //打点 背景选择
                ActionNodeReport.reportClick("背景更换弹窗", "从手机相册选择");
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For the CommonFragmentActivity host, fit-system-windows is turned off; the page sizes
        // its own status bar placeholder in onViewCreated.
        if (context instanceof CommonFragmentActivity) {
            ((CommonFragmentActivity) context).setFitSystemWindows(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Autowired fields from the arguments and router services; this must happen
        // before onViewCreated reads mUserId and mLoginService.
        ARouter.getInstance().inject(this);
        Map<String, Integer> map = RemindManager.getInstance().getNoticeNums();
        Integer number = map.get("noticeNum");
        Map<String, Object> extras = new HashMap<>();
        if (number != null && number > 0) {
            extras.put("redtype", 1);
        } else {
            extras.put("redtype", 0);
        }
        // Temporary page node; onViewCreated replaces it with one carrying the user and the click
        // source.
        setPageNode(new PageNode("我tab"));
    }

    @Subscriber
    public void onEvent(UserInfoHolder userInfoHolder) {

        // User info events update only the information view; holders without user info are
        // ignored.
        if (userInfoHolder.getUserInfo() != null) {
            mViewInformation.setUserInfo(userInfoHolder.getUserInfo());
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, header data, all tabs and the statistics switch
        // are reloaded.
        if (!hidden && mPresenter != null) {
            mPresenter.loadData();
            refreshWorkAndLikeData();
            getUserConfig();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onResume() {
        super.onResume();
        // Header data and the statistics switch are reloaded on every resume.
        if (mPresenter != null) {
            mPresenter.loadData();
        }
        getUserConfig();

        // Only on another user's page, each resume subscribes, bound to the lifecycle, to
        // EmptyPublishBean events, which switch the pager to the moments tab.
        if (mLoginService != null && !TextUtils.isEmpty(mUserId) && !mLoginService.checkUserId(mUserId)) {
            RxBus.getInstance().observeOfType(EmptyPublishBean.class)
                    .compose(this.<EmptyPublishBean>provideLifecycleProvider().bindToLifecycle())
                    .subscribe(emptyPublishBean -> {
                        switchTab(TAB_DYNAMIC);
                    });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The user id comes from the router argument userid, else from KEY_USER_ID in the
        // arguments, else the logged-in user's id; if none of these is available it stays empty.
        if (TextUtils.isEmpty(mUserId)) {
            if (getArguments() != null && getArguments().containsKey(KEY_USER_ID)) {
                mUserId = getArguments().getString(KEY_USER_ID);
            } else if (mLoginService != null) {
                mUserId = mLoginService.getUserId();
            }

        }
        Map<String, String> nodeData = new HashMap<>();
        // entertype is wo on one's own page and other otherwise; together with puserid and clksrc
        // it forms the analytics page node.
        if (mLoginService.checkUserId(mUserId)) {
            nodeData.put("entertype", "wo");
        } else {
            nodeData.put("entertype", "other");
        }
        nodeData.put("puserid", mUserId);
        // A clksrc argument, such as one put by showPersonalPage, overrides the router-injected
        // value.
        if (getArguments() != null && getArguments().containsKey(CLKSRC)) {
            clksrc = getArguments().getString(CLKSRC);
        }
        nodeData.put(CLKSRC, clksrc);
        setPageNode(new PageNode("个人主页", nodeData));

        mViewInformation = view.findViewById(R.id.view_personal_information);
        // Child views receive the resolved id and click source before any data arrives; the group
        // view also learns whether this is the user's own page.
        mViewInformation.setUserId(mUserId);
        mViewInformation.setClksrc(clksrc);
        mViewGroup = view.findViewById(R.id.view_personal_group);
        mViewGroup.setUserId(mUserId);
        mViewGroup.setClickSrc(clksrc);
        mViewGroup.setMe(mLoginService.checkUserId(mUserId));
        mViewHeader = view.findViewById(R.id.view_personal_header);
        mViewHeader.setFragment(PersonalMainFragment.this);
        mViewTitle = view.findViewById(R.id.view_personal_title);
        mViewTitle.setUserId(mUserId);
        mViewpager = view.findViewById(R.id.view_pager);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mAppBarLayout = view.findViewById(R.id.layout_app_bar);
        // Order matters: these calls need the views found above, and the tab layout is bound to
        // the pager before the pager gets its adapter.
        initAppBar();
        initTitleView();
        initTabLayout();
        initViewPager();
        mStatusBar = view.findViewById(R.id.status_bar_view);
        // The status bar placeholder is sized to the real status bar and starts transparent;
        // updateTitleBar fades it in.
        mStatusBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getContext());
        mStatusBar.setAlpha(0f);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The toolbar spans the status bar plus a 50dp bar, both in pixels.
        toolbar.getLayoutParams().height = mStatusBar.getLayoutParams().height + UiUtils.dpToPx(50);
        send_dynamic = view.findViewById(R.id.send_dynamic);
        send_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the post-moment page and reports the click with the page owner's id.
                ARouter.getInstance().build(Uri.parse("/claw/postmoment"))
                        .navigation(getActivity());
                ActionNodeReport.reportClick("个人主页_动态tab", "发动态", MapUtil.toMap("puserid", mUserId));
            }
        });
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    protected void updatePageNodeAndReportPageShow() {
        super.updatePageNodeAndReportPageShow();
        // One's own page reports wotab_show and personpage_show with type 主态. Another user's page
        // reports personpage_show with type 客态. Nothing is sent while the id or the login service
        // is missing.
        if (mLoginService != null && !TextUtils.isEmpty(mUserId)) {
            if (mLoginService.checkUserId(mUserId)) {
                DataStats.onEvent(ArmsUtils.getContext(), "wotab_show");
                DataStats.onEvent("personpage_show", MapUtil.toMap("type", "主态"));
            } else {
                DataStats.onEvent("personpage_show", MapUtil.toMap("type", "客态"));
            }
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void setPersonalNumView(UserPersonalNumModel model) {
        // Counts go to the information and header views and into the three tab titles.
        mViewInformation.setPersonalNumModel(model);
        mViewHeader.setPersonalNumModel(model);
        // A zero count gives empty count text, so the title becomes the label plus a trailing
        // space; non-zero counts are formatted by UiUtils.formatCount.
        mWorkFragmentInfo.setTitle(getTabString(model.getWork() == 0 ? "" : UiUtils.formatCount(model.getWork()),
                ResourceUtils.getString3(R.string.claw_original_work)).toString());
        mLikeFragmentInfo.setTitle(getTabString(model.getLike() == 0 ? "" : UiUtils.formatCount(model.getLike()),
                ResourceUtils.getString3(R.string.claw_praise)).toString());
        trendFramentInfo.setTitle(getTabString(model.getMoment() != 0 ? UiUtils.formatCount(model.getMoment()) : "",
                ResourceUtils.getString3(R.string.claw_home_trend)).toString());
        // The list is rebuilt in the fixed order works, likes, moments and handed to the adapter
        // together with the new titles.
        mPagerInfoList.clear();
        mPagerInfoList.add(mWorkFragmentInfo);
        mPagerInfoList.add(mLikeFragmentInfo);
        mPagerInfoList.add(trendFramentInfo);
        mPagerAdapter.setPagerInfos(mPagerInfoList);
    }


    @Override
    public void setUserInfoView(UserInfo userInfo) {
        mViewHeader.setUserInfo(userInfo);
        mViewInformation.setUserInfo(userInfo);
        mViewGroup.setUserInfo(userInfo);
        mViewTitle.getTextName().setText(userInfo.getNickname());
        mViewTitle.setUserInfo(userInfo);
        // Nickname and uniqid are stored in the ReportParams singleton as source and content.
        ReportParams.getInstance().setSource(userInfo.getNickname());
        ReportParams.getInstance().setContent(userInfo.getUniqid());
        //取手机号
        List<UserInfo.Account> list = userInfo.getAccountList();
        if (ValidationUtils.isNotEmptyCollection(list)) {
            // Every account of type phone overwrites the ReportParams user id, so with several
            // phone accounts the last one in the list wins.
            for (int i = 0; i < list.size(); i++) {
                if (!StringUtils.isBlank(list.get(i).getType())
                        && "phone".equals(list.get(i).getType()))
                    ReportParams.getInstance().setUserId(list.get(i).getAccount());
            }
        }

        // Posted to the information view's queue so the behavior is initialised after this method
        // has filled all header views.
        mViewInformation.post(new Runnable() {
            @Override
            public void run() {
                appBarLayoutBehavior.initial(mAppBarLayout);
            }
        });

        //首先，判断是否是客态，动态接口判断是否需要隐藏信息
        CLog.d("PersonalMainInfoView", "mUserInfo.isShowPersonalStatistic()==" + userInfo.isShowPersonalStatistic());
        // Statistics visibility changes only on another user's page. The fans, follow and praise
        // rows are hidden when isShowPersonalStatistic is false and shown otherwise; one's own
        // page leaves them as they are.
        if (!mLoginService.checkUserId(mUserId) && userInfo != null) {
            if (!userInfo.isShowPersonalStatistic()) {

                if (mViewInformation != null) {
                    if (mViewInformation.fansLayout != null)
                        mViewInformation.fansLayout.setVisibility(View.GONE);
                    if (mViewInformation.followLayout != null)
                        mViewInformation.followLayout.setVisibility(View.GONE);
                    if (mViewInformation.praiseLayout != null)
                        mViewInformation.praiseLayout.setVisibility(View.GONE);
                    CLog.d("PersonalMainInfoView", "hide !!!");
                }
            } else {
                if (mViewInformation != null) {
                    if (mViewInformation.fansLayout != null)
                        mViewInformation.fansLayout.setVisibility(View.VISIBLE);
                    if (mViewInformation.followLayout != null)
                        mViewInformation.followLayout.setVisibility(View.VISIBLE);
                    if (mViewInformation.praiseLayout != null)
                        mViewInformation.praiseLayout.setVisibility(View.VISIBLE);
                    CLog.d("PersonalMainInfoView", "show !!!");
                }
            }
        }
    }




    public void switchTab(final String tabName) {
        // Switching is posted to the main thread, so callers on any thread, including the RxBus
        // callback in onResume, can use it.
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Nothing happens before the view exists or for an empty name; names other than
                // work, liked and dynamic are ignored.
                if (mTabLayout == null || TextUtils.isEmpty(tabName)) {
                    return;
                }
                if (tabName.equals(TAB_WORK)) {
                    mViewpager.setCurrentItem(0);
                } else if (tabName.equals(TAB_LIKE)) {
                    mViewpager.setCurrentItem(1);
                } else if (tabName.equals(TAB_DYNAMIC)) {
                    mViewpager.setCurrentItem(2);
                }
            }
        });
    }

}
