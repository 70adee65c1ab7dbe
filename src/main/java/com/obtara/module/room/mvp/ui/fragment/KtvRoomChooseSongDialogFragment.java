/*
 * Shows a bottom dialog, full width and 540 dp high, whose ViewPager holds two song tabs built
 * from SongChooseFragment and KtvSongChooseFragment. Both pages get one shared Bundle carrying the
 * source tag and the session info. The host should call setSessionInfo and setTabNumber before the
 * view is created, because getPagerInfos and initView read them only at that time. Later,
 * updateTabNumber relabels tab 1 with a coloured count, and updateKtvSongChooseFragmentDate
 * refreshes the KtvSongChooseFragment page. The dialog is dismissed whenever the fragment stops or
 * is destroyed.
 */
package com.obtara.module.room.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jess.arms.base.BaseDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.ui.fragment.choosesong.KtvSongChooseFragment;
import com.obtara.module.room.mvp.ui.fragment.songlist.SongChooseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: ktv主界面，已点/点歌 弹窗
 */

public class KtvRoomChooseSongDialogFragment extends BaseDialogFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    public static final String TAG = "KtvRoomChooseSongDialogFragment";
    public static final String SOURCE = "SOURCE";
    public static final String SESSION_INFO = "sessionInfo";
    /**
     * Static redirect consulted by every PatchProxy.proxy call here. When a call reports support,
     * the redirect's result is returned instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;
    private SessionInfo sessionInfo;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CommonPagerAdapter commonPagerAdapter;
    private int tabNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 26299, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for the title-less
        // look to apply.
        setStyle(STYLE_NO_TITLE, R.style.Claw_Comment_DataSheet);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 26300, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        rootView = inflater.inflate(R.layout.room_dialog_ktv_choose_song, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 26301, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 26302, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // setStatusBarColor exists only from API 21, so older devices keep their default
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().setStatusBarColor(ResourceUtils.getColor(com.obtara.module.core.R.color.public_color_transparent));
            }
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            // 设置宽度为屏宽、靠近屏幕底部。
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DeviceUtils2.dpIntToPx(540));
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 26304, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // Closes the dialog whenever the fragment stops, so it does not come back when the host
        // returns to the foreground.
        dismiss();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 26305, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        dismiss();
    }

    private CommonPagerAdapter createViewPagerAdapter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 26306, new Class[]{}, CommonPagerAdapter.class);
        if (result.isSupported) {
            return (CommonPagerAdapter) result.result;
        }
        // Child fragment manager is used so the page fragments belong to this dialog and go away
        // with it.
        return new CommonPagerAdapter(getChildFragmentManager(), getContext(), getPagerInfos());
    }

    private List<PagerInfo<Class<? extends Fragment>>> getPagerInfos() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 26307, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        // Order matters: index 0 is the song library and index 1 is KtvSongChooseFragment, which
        // initView opens and updateTabNumber labels.
        List<PagerInfo<Class<? extends Fragment>>> pagerInfoList = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SOURCE, TAG);
        // The same session object goes in under two keys, so either key finds it in the shared
        // bundle.
        bundle.putSerializable("bd_sessioninfo", getSessionInfo());
        bundle.putSerializable(SESSION_INFO, getSessionInfo());

        // The tag strings given here are what indexOfByTag searches for in
        // updateKtvSongChooseFragmentDate, so they must stay identical.
        PagerInfo<Class<? extends Fragment>> songLibraryPagerInfo = new PagerInfo<>(SongChooseFragment.class, ResourceUtils.getString(R.string.room_ktv_choose_song_click_song), "SongChooseFragment", bundle);
        PagerInfo<Class<? extends Fragment>> customPagerInfo = new PagerInfo<>(KtvSongChooseFragment.class, ResourceUtils.getString(R.string.room_ktv_choose_song_choose_song), "KtvSongChooseFragment", bundle);
        pagerInfoList.add(songLibraryPagerInfo);
        pagerInfoList.add(customPagerInfo);
        return pagerInfoList;
    }


    /**
     * These page and tab callbacks are registered in initView but do nothing; tab text changes
     * only through updateTabNumber.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void initView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 26303, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        commonPagerAdapter = createViewPagerAdapter();
        viewPager.setAdapter(commonPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        // Opens on the second page, KtvSongChooseFragment, instead of the first.
        viewPager.setCurrentItem(1);

        // Uses the count given to setTabNumber before the view existed, or 0 by default.
        updateTabNumber(tabNumber);
    }

    private CharSequence calculateCount(int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 26310, new Class[]{int.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        String countString = "";
        // Clamps the shown count to 0..99: -3 gives "0", 42 gives "42", and 150 gives "99".
        if (count <= 0) {
            countString = "0";
        } else if (count <= 99) {
            countString = count + "";

        } else {
            countString = "99";
        }
        return countString;
    }


    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }


    /**
     * 刷新已点歌曲 保证ui界面的一致
     */
    public void updateKtvSongChooseFragmentDate() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 26311, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Needs initView to have run, because it reads commonPagerAdapter and viewPager. The
        // lookup returns null while the page fragment has not been created, and then nothing is
        // refreshed.
        KtvSongChooseFragment songChooseFragment = (KtvSongChooseFragment) commonPagerAdapter.findFragment(viewPager.getId(), commonPagerAdapter.indexOfByTag("KtvSongChooseFragment"));
        if (songChooseFragment != null) {
            songChooseFragment.refresh();
        }
    }

    /**
     * 已点歌曲显示数量改变
     *
     * @param tabNumber
     */
    public void setTabNumber(int tabNumber) {
        // Only stores the value for initView; once the view exists, updateTabNumber is the call
        // that changes the label.
        this.tabNumber = tabNumber;
    }

    /**
     * tab显示数量 下标从0开始
     *
     * @param count
     */
    @SuppressLint("StringFormatInvalid")
    public void updateTabNumber(int count) {
        if (PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 26308, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds text such as "已点 5", or "已点 99" for any count above 99.
        CharSequence noticeCount = count == 0 ? "0" : calculateCount(count);
        SpannableString text = getKtvChooseSongCountSpannableString("已点", noticeCount);
        // Before the view exists, or when there is no tab 1, the call does nothing.
        if (tabLayout != null && tabLayout.getTabAt(1) != null) {
            //从0开始算
            tabLayout.getTabAt(1).setText(text);
        }

    }

    private SpannableString getKtvChooseSongCountSpannableString(CharSequence text, CharSequence time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, time}, this, changeQuickRedirect, false, 26309, new Class[]{CharSequence.class, CharSequence.class}, SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        // Index 2 skips the two leading label characters, so for "已点 5" the span covers " 5": size
        // 13 dp in the public_color_26D3D3 colour. The label must stay two characters long for
        // this offset to hold.
        SpannableString builder = new SpannableString(text + " " + time);
        builder.setSpan(new AbsoluteSizeSpan(DeviceUtils2.dpIntToPx(13)), 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.public_color_26D3D3)), 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
