/*
 * Bottom dialog with two tabs, the user's works and liked works, each a fragment page in a
 * ViewPager that a TabLayout mirrors. A posted task looks up both page fragments by tag and hands
 * each the same callBackAction, so the caller must set it before that task runs. On dismiss,
 * dissAction is called, any playing audio is paused and the fragment's own dismiss handling still
 * runs. The window is restyled in onStart, so the layout and listener are applied again each time
 * the fragment starts.
 */
package com.obtara.module.claw.publish.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.base.page.PageNode;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.R;
import com.obtara.module.claw.app.player.AudioPlayerManager;
import com.obtara.module.claw.publish.fragment.PersonalLikeFragment;
import com.obtara.module.claw.publish.fragment.PersonalWorkFragment;
import com.obtara.module.core.component.architecture.pager.adapter.AddWorkPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 朋友圈 发布页"添加作品"弹窗
 */
public class AddWorkDialogFragment extends BaseDialogFragment
        implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private AddWorkPagerAdapter addWorkPagerAdapter;

    /**
     * Tags given to the two pages in getPagerInfos and used again through indexOfByTag to find
     * those fragments.
     */
    public static final String tab1 = "TAB1";
    public static final String tab2 = "TAB2";

    /**
     * Passed to both child fragments; read when the posted task runs, not when the view is
     * created.
     */
    private Action1<WorkInfo> callBackAction;
    /**
     * Raw Action1 called with an empty string when the dialog is dismissed; it may be null.
     */
    private Action1 dissAction;

    private WorkInfo workInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Claw_Comment_DataSheet);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.claw_dialog_add_work, container, true);
        initView(contentView);
        setPageNode(new PageNode("动态发布页_添加作品页"));
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // setStatusBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= 21) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor3(
                        R.color.public_color_transparent));
            }

            // Anchors the window to the bottom at full width and a fixed height of 500dp.
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = -1000;
            params.gravity = Gravity.BOTTOM;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    UiUtils.dpToPx(getContext(), 500.0F));
            // Touching outside the window dismisses it, which also runs the dismiss listener
            // below.
            boolean isCancelTouch = true;
            dialog.setCanceledOnTouchOutside(isCancelTouch);

            // Setting this listener replaces the one DialogFragment installed, so it forwards to
            // this fragment's onDismiss at the end to keep that handling; pausing here stops audio
            // started from either list.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dissAction != null) {
                        dissAction.call("");
                    }
                    if (AudioPlayerManager.getInstance().isPlaying()) {
                        AudioPlayerManager.getInstance().pause();
                    }
                    AddWorkDialogFragment.this.onDismiss(dialog);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 初始化视图
     */
    private void initView(View contentView) {
        mTabLayout = (TabLayout) contentView.findViewById(R.id.tabLayout);
        mTabLayout.setTabMode(1);
        mViewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        addWorkPagerAdapter = createViewPagerAdapter();
        mViewPager.setAdapter(addWorkPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // Deferred to a post so the pager has attached its page fragments before findFragment
        // looks them up by pager id and tab index.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                PersonalWorkFragment fragment1 = (PersonalWorkFragment) addWorkPagerAdapter
                        .findFragment(mViewPager.getId(),
                                addWorkPagerAdapter.indexOfByTag(tab1));
                PersonalLikeFragment fragment2 = (PersonalLikeFragment) addWorkPagerAdapter
                        .findFragment(mViewPager.getId(),
                                addWorkPagerAdapter.indexOfByTag(tab2));
                fragment1.setAction(callBackAction);
                fragment2.setAction(callBackAction);
            }
        });

        // The tabs take their titles and selection from the pager's pages.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(this);
    }

    private AddWorkPagerAdapter createViewPagerAdapter() {
        return new AddWorkPagerAdapter(getChildFragmentManager(), getContext(),
                getPagerInfos());
    }

    /**
     * Page order is fixed: my works tagged tab1 first, liked works tagged tab2 second, both
     * getting this dialog's arguments.
     */
    private List<PagerInfo<Class<? extends Fragment>>> getPagerInfos() {
        List<PagerInfo<Class<? extends Fragment>>> pagerInfos = new ArrayList<>();
        pagerInfos.add(new PagerInfo(PersonalWorkFragment.class,
                ResourceUtils.getString3(R.string.claw_publish_my_work),
                tab1, getArguments()));
        pagerInfos.add(new PagerInfo(PersonalLikeFragment.class,
                ResourceUtils.getString3(R.string.claw_publish_my_like),
                tab2, getArguments()));
        return pagerInfos;
    }

    public Action1<WorkInfo> getCallBackAction() {
        return callBackAction;
    }

    /**
     * Must be called before the view is created and the posted lookup runs, or the child fragments
     * get null.
     */
    public void setCallBackAction(Action1<WorkInfo> callBackAction) {
        this.callBackAction = callBackAction;
    }

    public void setDissAction(
            Action1 action1) {
        this.dissAction = action1;
    }

    /**
     * This and the following tab and page callbacks satisfy the two listener interfaces and do
     * nothing; syncing tabs with pages comes from setupWithViewPager.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
