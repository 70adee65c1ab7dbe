/*
 * Shows a horizontal strip of followed users as one row of the room home list. The row's item view
 * is itself a RecyclerView: the outer adapter hands it a List<Follower> on bind, and the inner
 * FollowerAdapter turns each entry into an avatar card. Each card's label, wave color and
 * background follow the room's play mode. Tapping a card routes to that user's room through
 * ARouter, first leaving the current room when the viewer is in one as a non-host, and then sends
 * a click report.
 */
package com.obtara.module.room.home.adapter;

import com.obtara.common.sdk.utils.DimenUtil;

import com.utils.DeviceInfo;

import com.obtara.common.sdk.utils.ThreadUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.room.RoomEvent;
import com.obtara.common.res.room.RoomManager;
import com.obtara.common.res.snackbar.SnackbarHelper;
import com.obtara.common.res.widget.AutoWaveCircle;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.model.Follower;
import com.obtara.module.room.mvp.ui.activity.RoomBaseActivity;

import java.util.List;

public class FollowerViewHolder extends BaseViewHolder<List<Follower>> {

    /**
     * The same object as itemView, kept cast to RecyclerView so each bind can reach its adapter.
     */
    private final RecyclerView mRecyclerView;
    private LoginService loginService;

    private FollowerViewHolder(View itemView) {
        super(itemView);
        mRecyclerView = (RecyclerView) itemView;
        // Looked up once per holder; the click handler below reads the current user id from it.
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    /**
     * Builds the row in code rather than from a layout. The
     * StaggeredGridLayoutManager.LayoutParams let the outer staggered grid mark this row full
     * span. With 20dp of padding, the top gets half (10dp) and the bottom the full 20dp.
     */
    public static FollowerViewHolder create(ViewGroup parent) {
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        recyclerView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = DimenUtil.dp2px(parent.getContext(), 20f);
        recyclerView.setPadding(0, padding / 2, 0, padding);
        return new FollowerViewHolder(recyclerView);
    }

    @Override
    public void onBindViewHolder(List<Follower> followers, int position) {
        // A recycled row already carries the adapter from an earlier bind, so the adapter is only
        // created the first time. The layout manager and the spacing decoration are attached in
        // the same branch, so later binds do not add them again.
        FollowerAdapter adapter = (FollowerAdapter) mRecyclerView.getAdapter();
        if (adapter == null) {
            adapter = new FollowerAdapter();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addItemDecoration(new SpacesItemDecoration());
        }
        // The new list replaces the old one wholesale, and notifyDataSetChanged rebinds every card
        // because no diff is computed.
        adapter.followers = followers;
        adapter.notifyDataSetChanged();
    }

    private class FollowerAdapter extends RecyclerView.Adapter<FollowerAdapter.FollowerItemViewHolder> {

        public List<Follower> followers;

        @Override
        public void onBindViewHolder(FollowerItemViewHolder holder, int position) {
            // position comes from this inner strip, so it indexes the followers list directly.
            holder.bind(followers.get(position), position);
        }

        @Override
        public int getItemCount() {
            return ObjectUtils.size(followers);
        }

        @NonNull
        @Override
        public FollowerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FollowerItemViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.room_follower_recycle_item, parent, false)
            );
        }

        private class FollowerItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView headPhoto;
            private TextView nickname;
            private AutoWaveCircle waveCircle;
            private ImageView roomTypeIv;

            public FollowerItemViewHolder(View itemView) {
                super(itemView);
                headPhoto = itemView.findViewById(R.id.follower_headphoto);
                nickname = itemView.findViewById(R.id.follower_nickname);
                waveCircle = itemView.findViewById(R.id.follower_wave_circle);
                roomTypeIv = itemView.findViewById(R.id.follower_room_type_iv);
            }

            /**
             * Fills one card from the follower's room user data and wires its tap. When
             * getRoomUserBase is empty, the method returns before touching any view or listener.
             */
            public void bind(Follower follower, int position) {
                Follower.RoomUserBase roomUserBase = follower.getRoomUserBase();
                if (ObjectUtils.isEmpty(roomUserBase)) {
                    return;
                }
                UserBase user = roomUserBase.getUserInfo();
                ImageManager.loadImage(itemView.getContext(), user.getHeadphoto(), headPhoto, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
                // Nicknames longer than five characters are cut to the first five plus an
                // ellipsis; for example "abcdefg" shows as "abcde...", while "abcde" stays as it
                // is.
                nickname.setText(user.getNickname().length() > 5 ? user.getNickname().substring(0, 5) + "..." : user.getNickname());
                // Each known play mode sets the label image, the wave circle color and the avatar
                // background together. For any other mode, all three keep what the view already
                // had, while the label is still made visible below.
                if (roomUserBase.getPlaymode() == RoomBaseActivity.ROOM_KTV_TYPE) {
                    roomTypeIv.setImageResource(R.drawable.room_ktv_follow_label);
                    waveCircle.setDefaultColor(Color.parseColor("#FF2B64"));
                    headPhoto.setBackgroundResource(R.drawable.room_follower_bg);
                } else if (roomUserBase.getPlaymode() == RoomBaseActivity.ROOM_PK_TYPE) {
                    roomTypeIv.setImageResource(R.drawable.room_pk_follow_label);
                    waveCircle.setDefaultColor(Color.parseColor("#7F71F6"));
                    headPhoto.setBackgroundResource(R.drawable.room_follower_pk_bg);
                } else if (roomUserBase.getPlaymode() == RoomBaseActivity.ROOM_MIC_TYPE) {
                    roomTypeIv.setImageResource(R.drawable.room_mic_follow_label);
                    waveCircle.setDefaultColor(Color.parseColor("#14B5E8"));
                    headPhoto.setBackgroundResource(R.drawable.room_follower_mic_bg);
                }
                roomTypeIv.setVisibility(View.VISIBLE);
                // Only an online status of exactly "1" shows the wave circle; any other value,
                // null included, hides it.
                if ("1".equals(user.getOnlineStatus())) {
                    waveCircle.setVisibility(View.VISIBLE);
                } else {
                    waveCircle.setVisibility(View.GONE);
                }
                itemView.setOnClickListener(v -> {
                    // Ignores taps that DeviceInfo.isFastClick reports as coming too quickly.
                    if (DeviceInfo.isFastClick()) {
                        return;
                    }
                    if (StringUtils.isEmpty(roomUserBase.getRoomUrl())) {
                        return;
                    }
                    // The switch is refused only when all of these hold: the viewer is in a room,
                    // that room's host and info are known, the viewer is the host, and the target
                    // URL does not contain the current room's URL. A host can therefore still tap
                    // through to their own room.
                    if (RoomManager.getInstance().isInRoom()
                            && !ObjectUtils.isEmpty(RoomManager.getInstance().getHostUser())
                            && !ObjectUtils.isEmpty(RoomManager.getInstance().getCurrentRoomInfo())
                            && RoomManager.getInstance().getHostUser().getUserid().equals(loginService.getUserId())
                            && !roomUserBase.getRoomUrl().contains(RoomManager.getInstance().getCurrentRoomInfo().getRoomUrl())) {
                        SnackbarHelper.showMessage("你正在自己创建的房间中，无法进入其它房间");
                        return;
                    }
                    Uri uri = Uri.parse(roomUserBase.getRoomUrl());
                    if (ObjectUtils.isEmpty(uri)) {
                        return;
                    }
                    try {
                        // A non-host viewer already in a room first posts an exit event and
                        // navigates 500 ms later, so the exit is posted before the new room opens.
                        // A host, or anyone not in a room, navigates at once.
                        if (RoomManager.getInstance().isInRoom()) {
                            if (!loginService.getUserId().equals(RoomManager.getInstance().getHostUser().getUserid())) {
                                FlowableEventBus.getInstance().post(new RoomEvent("exit"));
                                ThreadUtils.postDelayed(() -> ARouter.getInstance().build(uri).navigation(), 500L);
                            } else {
                                ARouter.getInstance().build(uri).navigation();
                            }
                        } else {
                            ARouter.getInstance().build(uri).navigation();
                        }
                    } catch (Exception e) {
                        // Routing failures are only printed; the click report below is still sent.
                        e.printStackTrace();
                    }
                    // The room id comes from the URL's sessionid query parameter and is null when
                    // the URL has none.
                    String roomId = uri.getQueryParameter("sessionid");
                    ActionNodeReport.reportClick(PageNames.getViewPagePath(itemView), "我关注的人", MapUtil.toMap("roomid", roomId));
                });
            }
        }
    }

    /**
     * Adds a 7dp left offset to the first card only, so the strip starts inset from the edge;
     * later cards get no extra gap from this decoration.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration() {
            space = ArmsUtils.dip2px(ArmsUtils.getContext(), 7);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildPosition gives the card's adapter position; every position other than 0 gets
            // a zero left offset.
            if (parent.getChildPosition(view) == 0) {
                outRect.left = space;
            } else {
                outRect.left = 0;
            }
        }
    }
}
