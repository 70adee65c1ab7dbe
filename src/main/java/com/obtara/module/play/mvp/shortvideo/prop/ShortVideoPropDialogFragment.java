/*
 * Bottom dialog that fetches effect tabs from PlaySingAPI, builds one PropListFragment page per
 * tab and forwards each selection to its own resolved listener. The response reaches
 * initTabLayout, which fills the ViewPager and TabLayout and, once the tab strip has a width,
 * badges tabs whose stored version is out of date. The chosen tab position lives in a ValueHolder
 * in the activity's ObjectProvider, so a later dialog in the same activity reopens on the last
 * tab. Child pages find this fragment as their parent listener, and the clear button sends the id
 * -1 asset along the same path.
 */
package com.obtara.module.play.mvp.shortvideo.prop;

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
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.base.BaseDialogFragment;
import com.obtara.common.res.badger.badger.BadgeView;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.cache.ObjectProvider;
import com.obtara.module.core.cache.ValueHolder;
import com.obtara.module.core.component.architecture.pager.adapter.CommonStatePagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.shortvideo.prop.helper.TabBadgeUtils;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;

public class ShortVideoPropDialogFragment extends BaseDialogFragment implements PropSelectedListener {

    /**
     * Activity ObjectProvider key for a listener object, used when neither the parent fragment nor
     * the host context implements PropSelectedListener; the list pages check the same key.
     */
    public static final String KEY_PROPSELECTED_LISTENER = "KEY_PROPSELECTED_LISTENER";

    private Subscription mSubscribe;
    private PropSelectedListener mOnPropSelectedListener;
    /**
     * Badges currently shown, keyed by tab position; an entry is removed once its tab is selected.
     */
    private SparseArray<BadgeView> mBadgeViewMap = new SparseArray<>();

    public static ShortVideoPropDialogFragment newInstance() {
        return new ShortVideoPropDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_short_video_prop_dialog, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The clear button sends the id -1 "no effect" asset straight to this dialog's own
        // listener.
        view.findViewById(R.id.clear_prop_btn).setOnClickListener(v -> mOnPropSelectedListener.onPropSelected(EffectAsset.createOriginalEffectAsset()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar and the BottomDialog style; width, height and gravity are set later in
        // onStart.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tab list drives initTabLayout and errors are only printed; the subscription is kept
        // so onDestroy can unsubscribe.
        mSubscribe = ServiceLocator.getInstance().getService(PlaySingAPI.class)
                .getVideoToyItems().subscribe((Action1<? super List<PropTabInfo>>) infos -> {
                    initTabLayout(infos);
                }, (Action1<Throwable>) Throwable::printStackTrace);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late response from calling initTabLayout after the fragment is
        // destroyed.
        if (mSubscribe != null) mSubscribe.unsubscribe();
    }

    private void initTabLayout(List<PropTabInfo> infos) {
        // A null or empty tab list leaves the dialog without pages.
        if (ValidationUtils.isEmptyCollection(infos)) {
            return;
        }
        ViewPager viewPager = getView().findViewById(R.id.view_pager);
        CommonStatePagerAdapter moveToAdapter = new CommonStatePagerAdapter(getChildFragmentManager(), getContext());
        int selectIndex = 0;
        // Each tab becomes a PropListFragment page whose arguments carry its PropTabInfo; when
        // several tabs are flagged selected, the last one becomes the default.
        for (int i = 0; i < infos.size(); i++) {
            PropTabInfo propTabInfo = infos.get(i);
            if (propTabInfo.isSelected()) {
                selectIndex = i;
            }
            Bundle bundle = BundleUtils.buildBundle(PropListFragment.ARGUMENT_TAB_INFO, propTabInfo);
            PagerInfo pagerInfo = new PagerInfo(PropListFragment.class, propTabInfo.getName(), bundle);
            moveToAdapter.addPagerInfo(pagerInfo);
        }
        viewPager.setAdapter(moveToAdapter);
        // A position remembered from an earlier tab selection in this activity overrides the
        // server default; the initial value -1 means none is remembered yet.
        if (getSelectedTabInfo().get() >= 0) {
            selectIndex = getSelectedTabInfo().get();
        }
        viewPager.setCurrentItem(selectIndex, false);

        TabLayout tabLayout = getView().findViewById(R.id.tab_layout);
        // 1: fixed tabs, 0: scrollable tabs
        tabLayout.setTabMode(infos.size() <= 5 ? 1 : 0);
        tabLayout.setupWithViewPager(viewPager);

        final int finalSelectIndex = selectIndex;
        // Badges need laid-out tab views, so the work waits for a global layout with a non-zero
        // width, then unregisters itself so it runs once.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tabLayout.getWidth() > 0) {
                    tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showTabRedDot(tabLayout, infos, finalSelectIndex);
                }
            }
        });
    }

    private void showTabRedDot(TabLayout tabLayout, List<PropTabInfo> infos, int selectIndex) {
        // Tabs whose version differs from the last seen one get a badge, except the selected tab
        for (int i = 0; i < infos.size(); i++) {
            PropTabInfo propTabInfo = infos.get(i);
            // The last seen version per tab is stored under short_video_prop_ plus the tab key; a
            // missing entry reads as null.
            String savedVersion = AppPrefs.getPrefs().getString("short_video_prop_" + propTabInfo.getKey(), null);
            if (!ValidationUtils.isEqual(propTabInfo.getVersion(), savedVersion)) {
                // The tab open now counts as seen: its version is saved and it gets no badge.
                if (i == selectIndex) {
                    AppPrefs.getPrefs().putString("short_video_prop_" + propTabInfo.getKey(), propTabInfo.getVersion());
                } else {
                    BadgeView tabBadge = TabBadgeUtils.createTabBadge(tabLayout, i);
                    if (tabBadge != null) {
                        // New badges get count -1 and are cleared with 0 on selection below; the
                        // map lets the selection handler find them.
                        tabBadge.setBadgeCount(-1);
                        mBadgeViewMap.append(i, tabBadge);
                    }
                }
            }
        }
        tabLayout.addOnTabSelectedListener(new PropTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a badged tab clears its badge, drops it from the map and saves the
                // tab's version so the badge stays away next time; every selection also records
                // its position for the next opening.
                int position = tab.getPosition();
                BadgeView badgeView = mBadgeViewMap.get(position);
                if (badgeView != null) {
                    badgeView.setBadgeCount(0);
                    mBadgeViewMap.remove(tab.getPosition());
                    PropTabInfo propTabInfo = infos.get(position);
                    AppPrefs.getPrefs().putString("short_video_prop_" + propTabInfo.getKey(), propTabInfo.getVersion());
                }
                getSelectedTabInfo().set(position);
            }
        });
    }

    private ValueHolder<Integer> getSelectedTabInfo() {
        // Shared per activity under "selected_tab_position", holding -1 when first created.
        return ObjectProvider.of(getActivity()).getOrCreate("selected_tab_position",
                new Func0<ValueHolder<Integer>>() {
                    @Override
                    public ValueHolder<Integer> call() {
                        return new ValueHolder<>(-1);
                    }
                });
    }

    /**
     * Pages call this as their parent listener; the asset, nullable per the annotation, is passed
     * on unchanged.
     */
    @Override
    public void onPropSelected(@Nullable EffectAsset effectAsset) {
        mOnPropSelectedListener.onPropSelected(effectAsset);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same lookup order as the list pages: parent fragment, host context, then the object
        // under KEY_PROPSELECTED_LISTENER; with none found, attaching throws.
        if (getParentFragment() instanceof PropSelectedListener) {
            mOnPropSelectedListener = (PropSelectedListener) getParentFragment();
        } else if (context instanceof PropSelectedListener) {
            mOnPropSelectedListener = (PropSelectedListener) context;
        } else {
            if (ObjectProvider.of(getActivity()).getOrDefault(KEY_PROPSELECTED_LISTENER, null) == null) {
                throw new RuntimeException("context must implements OnPropSelectedListener!");
            }
            mOnPropSelectedListener = (PropSelectedListener) ObjectProvider.of(getActivity()).getOrDefault(KEY_PROPSELECTED_LISTENER, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart, when the dialog window exists; a null window
        // keeps the default layout.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and content height, with no dimming behind, pinned to the bottom of the
        // screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
    }
}
