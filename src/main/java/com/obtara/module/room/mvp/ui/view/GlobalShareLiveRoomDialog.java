/*
 * Shows a bottom dialog with two tabs, a share page and a mutual-follow list, paged in a
 * ViewPager. showShareDialog packs the room id and session info into the arguments bundle, and
 * getPagerInfos passes that same bundle to both page fragments. onCreateView inflates the layout,
 * onViewCreated wires the pager and tabs, and onStart places and sizes the window.
 */
package com.obtara.module.room.mvp.ui.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obtara.common.res.tablayout.TabLayout;
import com.obtara.common.sdk.utils.BundleUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.component.architecture.pager.adapter.CommonPagerAdapter;
import com.obtara.module.core.component.architecture.pager.adapter.PagerInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.base.ui.RoomBaseDialogFragment;
import com.obtara.module.room.mvp.ui.fragment.LiveRoomFollowListFragment;
import com.obtara.module.room.mvp.ui.fragment.ShareLiveRoomPasswordFragment;

import java.util.ArrayList;
import java.util.List;

public class GlobalShareLiveRoomDialog extends RoomBaseDialogFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CommonPagerAdapter mPagerAdapter;
    public static final String ARG_ROOM_SESSION_INFO = "arg_session_info"; // 房间信息
    public static final String ARG_PLAY_MODE = "arg_play_mode";

    private CommonPagerAdapter createViewPagerAdapter() {
        // The child fragment manager ties the page fragments' lifecycles to this dialog instead of
        // the host activity.
        return new CommonPagerAdapter(getChildFragmentManager(), getContext(), getPagerInfos());
    }

    private List<PagerInfo<Class<? extends Fragment>>> getPagerInfos() {
        List<PagerInfo<Class<? extends Fragment>>> pagerInfoList = new ArrayList<>();
        // Both pages get the dialog's own arguments, so they read the room id and session info
        // from the same keys; tab order follows the order of this list.
        pagerInfoList.add(new PagerInfo(ShareLiveRoomPasswordFragment.class, ResourceUtils.getString3(R.string.room_share_wechat_qq), getArguments()));
        pagerInfoList.add(new PagerInfo(LiveRoomFollowListFragment.class, ResourceUtils.getString3(R.string.room_follow_each_other), getArguments()));
        return pagerInfoList;
    }

    public static void showShareDialog(FragmentManager fragmentManager, String roomId, SessionInfo sessionInfo) {
        GlobalShareLiveRoomDialog dialog = new GlobalShareLiveRoomDialog();
        // The room id goes under the literal key "arg_pass_word", the key the pages must read it
        // from. The session info must be Serializable to go into the bundle.
        Bundle arg = BundleUtils.buildBundle("arg_pass_word", roomId);
        arg.putSerializable(ARG_ROOM_SESSION_INFO, sessionInfo);
        dialog.setArguments(arg);
        dialog.show(fragmentManager, GlobalShareLiveRoomDialog.class.getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the title bar is removed
        // and the custom theme is applied.
        setStyle(STYLE_NO_TITLE, R.style.mydialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_global_share_tab_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is sized in onStart: full width, with a fixed height of 500 dp.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Slides in from the bottom and stays anchored to the bottom edge.
        window.setWindowAnimations(R.style.public_animate_bottom_dialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(500));
        window.setGravity(Gravity.BOTTOM);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.room_invite_tab_dialog_tb);
        viewPager = view.findViewById(R.id.room_invite_view_pager);
        // The adapter needs the arguments bundle, so it is built only once the view exists and the
        // arguments are set.
        mPagerAdapter = createViewPagerAdapter();
        viewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
