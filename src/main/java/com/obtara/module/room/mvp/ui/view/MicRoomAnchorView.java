/*
 * Builds a four-column grid of anchor items from a layout inflated once per instance and places
 * it, 170dp tall and centered, inside a FrameLayout that the caller supplies.
 */
package com.obtara.module.room.mvp.ui.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.ui.adapter.MicRoomAnchorAdapter;
import com.obtara.module.room.mvp.ui.fragment.RoomMicFragment;
import com.obtara.module.room.mvp.ui.widget.MicRoomIterDecoration;

public class MicRoomAnchorView {

    private View anchorView;

    public MicRoomAnchorView(RoomMicFragment fragment) {
        // The fragment's root is passed only to get proper layout params; false keeps the view
        // detached until attachAnchorView adds it.
        anchorView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.mic_room_anchor_layout, (ViewGroup) fragment.getmRootView(), false);
    }

    public void attachAnchorView(FrameLayout rootView, MicRoomAnchorAdapter anchorAdapter) {

        RecyclerView userRv = anchorView.findViewById(R.id.mic_room_user_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ArmsUtils.getContext(), 4, LinearLayoutManager.VERTICAL, false);
        userRv.setLayoutManager(gridLayoutManager);

        userRv.setAdapter(anchorAdapter);
        // Spacing of 0dp across four columns, matching the grid span.
        userRv.addItemDecoration(new MicRoomIterDecoration(4, ArmsUtils.dip2px(ArmsUtils.getContext(), 0)));

        // A view can have only one parent, so later calls rebind the layout manager and adapter
        // but add the view only once.
        if (anchorView.getParent() == null) {
            // 没有attached
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ArmsUtils.dip2px(ArmsUtils.getContext(), 170));
            params.gravity = Gravity.CENTER;
            rootView.addView(anchorView, params);
        }
    }

}
