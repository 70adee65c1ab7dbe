/*
 * Bottom dialog that loads prop tabs from MediaAPI, shows one PropListFragment page per tab and
 * forwards prop selections to a listener. onActivityCreated subscribes to getVideoToyItems and
 * builds the pager and tab layout when the list arrives. Once the tab layout first has a width,
 * every tab whose version differs from the one saved in AppPrefs gets a red-dot badge. The
 * selected tab index lives in an activity-scoped ObjectProvider holder, so a reopened dialog
 * returns to it. The subscription is cancelled in onDestroy.
 */
package com.tortavio.shootvideo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.api.MediaAPI;
import com.tortavio.models.PropTabInfo;
import com.obtara.module.play.mvp.shortvideo.prop.EffectAsset;
import com.tortavio.shootvideo.TabBadgeUtils;
import com.tortavio.shootvideo.listener.EmptyTabSelectedListener;
import com.tortavio.shootvideo.listener.PropSelectedListener;
import com.jess.arms.base.BaseDialogFragment;
import com.obtara.common.res.badger.badger.BadgeView;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.cache.ValueHolder;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.adapter.CommonStatePagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.ktv.R;

import java.util.List;

import rx.Subscription;
import rx.functions.Func0;

public class ShortVideoPropDialogFragment extends BaseDialogFragment implements PropSelectedListener {
    /**
     * The ObjectProvider key under which an activity can register a PropSelectedListener; onAttach
     * tries it third.
     */
    public static final String KEY_PROPSELECTED_LISTENER = "KEY_PROPSELECTED_LISTENER";
    /**
     * Badges currently shown, keyed by tab index; an entry is removed when its tab is selected.
     */
    private SparseArray<BadgeView> mBadgeViewMap = new SparseArray<>();
    private PropSelectedListener mOnPropSelectedListener;
    private Subscription mSubscribe;

    /**
     * An activity-scoped holder of the last selected tab index, created with -1 for none. It
     * outlives this dialog and is shared by any instance opened on the same activity.
     */
    private ValueHolder<Integer> getSelectedTabInfo() {
        return ObjectProvider.of(getActivity()).getOrCreate("selected_tab_position", new Func0<ValueHolder<Integer>>() {
            @Override
            public ValueHolder<Integer> call() {
                return new ValueHolder<>(-1);
            }
        });
    }

    public static ShortVideoPropDialogFragment newInstance() {
        return new ShortVideoPropDialogFragment();
    }

    private void initTabLayout(final List<PropTabInfo> propTabInfoList) {
        // With an empty list the dialog shows no pages or tabs.
        if (ValidationUtils.isEmptyCollection(propTabInfoList)) {
            return;
        }

        ViewPager viewPager = getView().findViewById(R.id.view_pager);
        CommonStatePagerAdapter pagerAdapter = new CommonStatePagerAdapter(getChildFragmentManager(), getContext());
        int position = 0;

        // The starting position is the last tab flagged as selected in the list. For example,
        // flags on tabs 1 and 3 give 3, and no flags give 0.
        for (int i = 0; i < propTabInfoList.size(); i++) {
            PropTabInfo propTabInfo = propTabInfoList.get(i);
            if (propTabInfo.isSelected()) {
                position = i;
            }
            pagerAdapter.addPagerInfo(
                    new PagerInfo<>(PropListFragment.class,
                            propTabInfo.getName(),
                            BundleUtils.buildBundle("argument_tab_info", propTabInfo)));
        }
        viewPager.setAdapter(pagerAdapter);
        // A remembered index in the activity holder overrides the flagged tab; the initial -1
        // keeps the flagged one.
        if (getSelectedTabInfo().get() >= 0) {
            position = getSelectedTabInfo().get();
        }
        // Passing false switches the page without a scroll animation.
        viewPager.setCurrentItem(position, false);

        final TabLayout tabLayout = getView().findViewById(R.id.tab_layout);
        final int selectedPosition = position;
        // Tab mode is 1 for five or fewer tabs and 0 for more, so 6 tabs give 0.
        tabLayout.setTabMode(propTabInfoList.size() <= 5 ? 1 : 0);
        tabLayout.setupWithViewPager(viewPager);

        // 在TabLayout的tab都初始化后执行，按需显示红点计数
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes can run before the tabs are measured. The listener waits for a
                // non-zero width, then removes itself so badges are added only once.
                if (tabLayout.getWidth() > 0) {
                    tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showTabRedDot(tabLayout, propTabInfoList, selectedPosition);
                }
            }
        });
    }

    private void showTabRedDot(final TabLayout tabLayout, final List<PropTabInfo> propTabInfoList, int selectPosition) {
        for (int i = 0; i < propTabInfoList.size(); i++) {
            PropTabInfo propTabInfo = propTabInfoList.get(i);
            // A tab's last seen version is stored under "short_video_prop_" plus its key. A
            // missing entry reads as null, so the tab counts as new unless its version is equal to
            // null.
            String preVersion = AppPrefs.getPrefs().getString("short_video_prop_" + propTabInfo.getKey(), null);
            if (!ValidationUtils.isEqual(propTabInfo.getVersion(), preVersion)) {
                // The tab opened first is marked as seen at once instead of getting a badge.
                if (i == selectPosition) {
                    AppPrefs.getPrefs().putString("short_video_prop_" + propTabInfo.getKey(), propTabInfo.getVersion());
                } else {
                    BadgeView badgeView = TabBadgeUtils.addBadge(tabLayout, i);
                    if (badgeView != null) {
                        // New tabs get a badge count of -1; selecting the tab later sets it to 0.
                        badgeView.setBadgeCount(-1);
                        mBadgeViewMap.append(i, badgeView);
                    }
                }
            }
        }

        // Selecting a badged tab clears its badge, drops it from the map and saves its current
        // version, so it shows no dot next time. Every selection, badged or not, is stored in the
        // activity holder.
        tabLayout.addOnTabSelectedListener(new EmptyTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int selectedPosition = tab.getPosition();
                BadgeView badgeView = mBadgeViewMap.get(selectedPosition);
                if (badgeView != null) {
                    badgeView.setBadgeCount(0);
                    mBadgeViewMap.remove(tab.getPosition());
                    PropTabInfo seletedPropTabInfo = propTabInfoList.get(selectedPosition);
                    AppPrefs.getPrefs().putString("short_video_prop_" + seletedPropTabInfo.getKey(), seletedPropTabInfo.getVersion());
                }
                getSelectedTabInfo().set(selectedPosition);
            }

        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initTabLayout calls getView(), so it needs the view to exist when the result arrives.
        // Errors are only printed, which leaves the dialog empty.
        mSubscribe = ServiceLocator.getInstance().getService(MediaAPI.class)
                .getVideoToyItems()
                .subscribe(propTabInfoList -> initTabLayout(propTabInfoList), Throwable::printStackTrace);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from the parent fragment first, then the host context, then the
        // ObjectProvider entry. If none provides one, attaching throws.
        if (getParentFragment() instanceof PropSelectedListener) {
            mOnPropSelectedListener = (PropSelectedListener) getParentFragment();
        } else if (context instanceof PropSelectedListener) {
            mOnPropSelectedListener = (PropSelectedListener) context;
        } else if (ObjectProvider.of(getActivity()).getOrDefault(KEY_PROPSELECTED_LISTENER, null) != null) {
            mOnPropSelectedListener = (PropSelectedListener) ObjectProvider.of(getActivity()).getOrDefault(KEY_PROPSELECTED_LISTENER, null);
        } else {
            throw new RuntimeException("context must implements OnPropSelectedListener!");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_short_video_prop_dialog, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubscribe != null) {
            // Unsubscribing stops a result that arrives after destruction from reaching
            // initTabLayout.
            mSubscribe.unsubscribe();
        }
    }

    @Override
    public void onPropSelected(@Nullable EffectAsset effect) {
        // Passes a selection made through this dialog on to the listener resolved in onAttach.
        mOnPropSelectedListener.onPropSelected(effect);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Full width, content height, no dimming behind, anchored to the bottom; a null window
        // skips all of this.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The clear button reports the original effect asset to the same listener that receives
        // prop choices.
        view.findViewById(R.id.clear_prop_btn).setOnClickListener(v ->
                mOnPropSelectedListener.onPropSelected(EffectAsset.createOriginalEffectAsset()));
    }

}
