/*
 * Builds the grid of on-mic users for a multi-person room. The constructor inflates the layout
 * once, using the fragment's activity and root view, and records whether the room is a group chat
 * room. attachAnchorList later passes that flag to the adapter, wires the adapter into the
 * layout's RecyclerView, and adds the layout to the given FrameLayout.
 */
package com.obtara.module.room.mvp.ui.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.ui.adapter.MicRoomAnchorAdapter;
import com.obtara.module.room.mvp.ui.fragment.RoomMicFragment;
import com.obtara.module.room.mvp.ui.widget.MicRoomIterDecoration;

/**
 * 多人房麦上用户辅助类
 */

public class MicRoomAnchorHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;

    private boolean groupChatRoom;

    public MicRoomAnchorHelper(RoomMicFragment roomMicFragment) {
        // Inflated with attachToRoot false, so the view only gets a parent when attachAnchorList
        // adds it.
        this.rootView = LayoutInflater.from(roomMicFragment.getActivity())
                .inflate(R.layout.mic_room_anchor_layout, (ViewGroup) roomMicFragment.getmRootView(), false);
        this.groupChatRoom = roomMicFragment.isGroupChatRoom();
    }

    public void attachAnchorList(FrameLayout parent, MicRoomAnchorAdapter roomAnchorAdapter) {
        // When the Robust patch proxy reports the call as handled, the patched code has run
        // instead, so the body is skipped.
        if (PatchProxy.proxy(new Object[]{parent, roomAnchorAdapter}, this, changeQuickRedirect, false, 27045, new Class[]{FrameLayout.class, MicRoomAnchorAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        roomAnchorAdapter.setGroupRoom(groupChatRoom);
        RecyclerView recyclerView = rootView.findViewById(R.id.mic_room_user_rv);
        // Four columns scrolling vertically; the decoration gets the same span count and a spacing
        // of 0 dp.
        recyclerView.setLayoutManager(new GridLayoutManager(ArmsUtils.getContext(), 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(roomAnchorAdapter);
        recyclerView.addItemDecoration(new MicRoomIterDecoration(4, ArmsUtils.dip2px(ArmsUtils.getContext(), 0f)));
        // The parent check stops a repeated call from adding the same view twice, which would
        // throw because a View can have only one parent.
        if (null == rootView.getParent()) {
            // The width -1 is MATCH_PARENT; the height is fixed at 175 dp, and the layout is
            // centered in the parent.
            FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(-1, ArmsUtils.dip2px(ArmsUtils.getContext(), 175));
            rootParams.gravity = Gravity.CENTER;
            parent.addView(rootView, rootParams);
        }
    }
}
