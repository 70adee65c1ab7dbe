/*
 * Hosts a tab strip over a ViewPager for teenager mode, with one tab holding the hot sing-song
 * list. The layout is inflated through initView and createView. Once the activity is created and
 * the view exists, initTabLayout finds the tab layout and pager, builds the adapter through
 * refreshPagerTabState and links the tabs to the pager. The adapter uses the child fragment
 * manager, so the page fragments belong to this fragment.
 */
package com.obtara.module.claw.teenagers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.base.BaseFragment;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.module.claw.R;

public class TeenagerPlaySingFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void initTabLayout() {
        tabLayout = getView().findViewById(R.id.teenager_tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager = getView().findViewById(R.id.teenager_view_pager);
        // The adapter must be built before setAdapter, because pagerAdapter is still null until
        // refreshPagerTabState runs.
        refreshPagerTabState();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private FragmentPagerAdapter pagerAdapter;

    /**
     * titles and fragments are parallel arrays, and getCount comes from titles. Both need the same
     * length, or getItem or getPageTitle throws for an index past the end of the shorter one.
     */
    class SingPagerAdapter extends FragmentPagerAdapter {

        String[] titles = {"弹唱歌曲"};
        /**
         * The page fragment is created once, together with the adapter, and getItem returns that
         * same instance each time.
         */
        Fragment[] fragments = {new TeenagerPlaySingListHotFragment()};

        public SingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void refreshPagerTabState() {
        // 构建适配器
        pagerAdapter = new SingPagerAdapter(getChildFragmentManager());
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.teenager_play_sing_fragment, container, false);
    }

    @Override
    protected boolean isReportPageNodeShow() {
        return super.isReportPageNodeShow();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initTabLayout calls getView() without a null check, so it is skipped when no view was
        // created.
        if (getView() == null) {
            return;
        }
        initTabLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

}
